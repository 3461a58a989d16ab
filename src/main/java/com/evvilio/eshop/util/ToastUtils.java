/*
 * Helpers that use the application context from MyApplication: showing toasts, reading resources
 * and screen size, converting dp to pixels, and reading trimmed text from views.
 */
package com.evvilio.eshop.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvilio.eshop.app.MyApplication;

public class ToastUtils {

	/**
	 * One Toast is shared across all calls, so a new message replaces the text of the current one
	 * instead of queueing behind it.
	 */
	private static Toast toast;

	public static Context getAppContext(){
		return MyApplication.getAppContext();
	}

	public static int getScreenHeight() {
		return MyApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static void showToast(String msg){
		if(toast==null){
			toast = Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}

	public static String getString(int resId){
		return getAppContext().getResources().getString(resId);
	}

	public static int dpToPx(float dpValue) {
		final float scale = getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which is 28.
		return (int) (dpValue * scale + 0.5);
	}

	public static String getTrimmedText(EditText editText){
		// A null view gives null rather than an empty string.
		if(editText==null)return null;
		return editText.getText().toString().trim();
	}

	public static String getTrimmedText(TextView textView){
		if(textView==null) return null;
		return textView.getText().toString().trim();
	}
}
