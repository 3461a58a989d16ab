/*
 * Builds a two-button confirm dialog whose views are inflated once in the private constructor and
 * then reconfigured through chained setters. getInstance keeps one dialog per Context, so the same
 * object serves every use from that Context, and title, texts and listeners from the last use stay
 * until init() runs. The button handlers installed once in the constructor read the listener
 * fields at click time, so listeners set later take effect. updateDivider and setStyle derive the
 * divider and the button colours from the current visibility and style.
 */
package com.evvilio.eshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvilio.eshop.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 确认对话框：标题、内容，左边取消按钮、右边确认按钮。
 * There is one dialog per Context: getInstance(context) returns the same dialog until it is
 * collected, so a caller can build and show it, and a button listener can dismiss it through
 * getInstance(context).dismiss(). init() puts it back to its defaults before a new use. Both buttons
 * close the dialog first and then run their listener.
 */
public class ConfirmDialog extends Dialog {

    /** 确认按钮突出显示（默认） */
    private static final int STYLE_POSITIVE = 0;
    /** 取消按钮突出显示 */
    private static final int STYLE_NEGATIVE = 1;

    /**
     * Keys are held weakly and values through WeakReference, so the map keeps neither the Context
     * nor the dialog alive.
     */
    private static final Map<Context, WeakReference<ConfirmDialog>> instances = new WeakHashMap<>();

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;
    private View vButtonDivider;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public static ConfirmDialog getInstance(Context context) {
        WeakReference<ConfirmDialog> ref = instances.get(context);
        // A reference whose dialog was collected yields null, and a new dialog replaces it.
        ConfirmDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
            instances.put(context, new WeakReference<>(dialog));
        }
        return dialog;
    }

    private ConfirmDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.tvConfirmTitle);
        tvMessage = (TextView) findViewById(R.id.tvConfirmMessage);
        tvNegative = (TextView) findViewById(R.id.tvConfirmNegative);
        tvPositive = (TextView) findViewById(R.id.tvConfirmPositive);
        vButtonDivider = findViewById(R.id.vConfirmDivider);
        // The handler reads negativeListener when clicked, not when installed; with no listener
        // the button only closes the dialog.
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        // init runs last because it needs every view found above.
        init();
    }

    /**
     * 恢复默认：无标题、空内容、默认按钮文字、两个按钮都显示、无监听、可取消。
     */
    public ConfirmDialog init() {
        tvTitle.setText(null);
        tvTitle.setVisibility(View.GONE);
        tvMessage.setText(null);
        tvNegative.setText(R.string.widget_cancel);
        tvPositive.setText(R.string.widget_confirm);
        positiveListener = null;
        negativeListener = null;
        tvNegative.setVisibility(View.VISIBLE);
        tvPositive.setVisibility(View.VISIBLE);
        updateDivider();
        setStyle(STYLE_POSITIVE);
        // Resets cancelability, so a setCancelable(false) from an earlier use does not carry over.
        setCancelable(true);
        return this;
    }

    /**
     * A title set here is shown; without one the title line stays hidden.
     */
    public ConfirmDialog setTitle(String title) {
        // A null title still shows the title line, empty.
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        tvNegative.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        tvPositive.setText(text);
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * Takes a View visibility constant, for example View.GONE to leave only the cancel button; the
     * divider follows.
     */
    public ConfirmDialog setConfirmVisibility(int visibility) {
        tvPositive.setVisibility(visibility);
        updateDivider();
        return this;
    }

    public ConfirmDialog setCancelVisibility(int visibility) {
        tvNegative.setVisibility(visibility);
        updateDivider();
        return this;
    }

    /**
     * STYLE_POSITIVE shows the confirm button in the accent colour, STYLE_NEGATIVE the cancel
     * button.
     */
    public ConfirmDialog setStyle(int style) {
        // Any style other than STYLE_NEGATIVE accents the confirm button, so an unknown value such
        // as 5 behaves like STYLE_POSITIVE.
        int accent = ContextCompat.getColor(getContext(), R.color.widget_accent_text);
        int normal = ContextCompat.getColor(getContext(), R.color.widget_normal_text);
        tvPositive.setTextColor(style == STYLE_NEGATIVE ? normal : accent);
        tvNegative.setTextColor(style == STYLE_NEGATIVE ? accent : normal);
        return this;
    }

    private void updateDivider() {
        // The divider shows only when both buttons are VISIBLE; hiding either, with GONE or
        // INVISIBLE, hides it.
        boolean both = tvNegative.getVisibility() == View.VISIBLE && tvPositive.getVisibility() == View.VISIBLE;
        vButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }
}
