package com.evvilio.eshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvilio.eshop.R;

/**
 * 底部弹出的操作菜单：一列选项加一个取消按钮。
 * Use: new ActionSheetDialog(context), then builder(), then addSheetItem(..) for each row, then
 * show(). Tapping a row closes the sheet and reports the row's position (0 for the first row).
 */
public class ActionSheetDialog extends Dialog {

    /**
     * 选项文字颜色
     */
    public enum ActionSheetColor {
        BLACK("#333333");

        private final String color;

        ActionSheetColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface ActionSheetListener {
        void onItemClick(int which);
    }

    private LinearLayout llItems;
    private int mode;

    public ActionSheetDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    /**
     * System UI flags for the sheet's window, applied when it shows (e.g. 4098 =
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY keeps the navigation bar
     * hidden). 0 leaves the window as it is.
     */
    public ActionSheetDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Builds the sheet: full width at the bottom of the screen, sliding in, with the cancel button.
     */
    public ActionSheetDialog builder() {
        setContentView(R.layout.dialog_action_sheet);
        llItems = (LinearLayout) findViewById(R.id.llSheetItems);
        findViewById(R.id.tvSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, ActionSheetColor color, final ActionSheetListener listener) {
        // Rows sit between dividers: n rows take 2n - 1 children.
        final int position = (llItems.getChildCount() + 1) / 2;
        if (llItems.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_divider));
            llItems.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor(color.getColor()));
        item.setBackgroundResource(R.drawable.widget_bg_sheet_item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.widget_sheet_item_height);
        llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (mode != 0) {
            getWindow().getDecorView().setSystemUiVisibility(mode);
        }
    }
}
