/*
 * Shows the loading layout as a dialog in the caller's theme; all setup happens in the
 * constructor.
 */
package com.evvilio.eshop.widget;

import android.app.Dialog;
import android.content.Context;

import com.evvilio.eshop.R;

/**
 * 请求进行中显示的加载对话框（转圈图标和"加载中"文字）。A touch outside does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
