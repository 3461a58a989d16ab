/*
 * Adds no behaviour to AppCompatEditText; the constructors pass their arguments straight to it.
 */
package com.evvilio.eshop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 项目统一使用的输入框，行为与普通 EditText 相同。
 */
public class CusEditText extends AppCompatEditText {

    public CusEditText(Context context) {
        super(context);
    }

    public CusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
