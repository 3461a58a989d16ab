/*
 * A popup that lets the user enter a non-negative quantity with at most two decimal places and
 * passes it to a CountInputListener. Callers attach the listener and preset the value with
 * setCount or setCountWithInputType. initViews installs a text watcher that rolls back any edit
 * leaving more than two digits after the point. Both buttons go through widgetClick, which closes
 * the popup before calling the listener; confirm instead shows a toast and stays open when the
 * number is negative.
 */
package com.evvilio.eshop.module.goods.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.bottompop.BasePopupWindow;

import java.math.BigDecimal;

public class CountInputDialog extends BasePopupWindow {

    @BindView(R.id.etCount)
    protected EditText etCount;
    @BindView(R.id.tvCancel)
    protected TextView tvCancel;
    @BindView(R.id.tvConfirm)
    protected TextView tvConfirm;

    public interface CountInputListener {
        void onCountConfirmed(double count);

        void cancel();
    }

    /**
     * Optional; each callback checks it for null, so the dialog works without one.
     */
    private CountInputListener listener;

    public CountInputDialog(Activity activity) {
        super(activity);
    }

    @Override
    public float getBackgroundAlpha() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_count_input;
    }

    public CountInputDialog setListener(CountInputListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initViews() {
        tvCancel.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        tvConfirm.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        etCount.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text and change position taken before each edit, used to roll back
            // an edit that breaks the two-decimal rule.
            private String lastText;
            private int lastCursor;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                lastCursor = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // 判断是否包含小数点，最多保留两位小数
                if (text != null && text.contains(".")) {
                    // Digits after the first point plus the point itself; for example typing 4
                    // into "1.23" gives "1.234", 5 - 1 = 4 > 3, so the text reverts to "1.23".
                    if (text.length() - text.indexOf(".") > 3) {
                        // The watcher is detached while restoring, otherwise setText would call
                        // afterTextChanged again on its own rollback.
                        etCount.removeTextChangedListener(this);
                        etCount.setText(lastText);
                        etCount.addTextChangedListener(this);
                        // Restores the cursor to where the rejected edit began.
                        etCount.setSelection(lastCursor);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tvCancel, R.id.tvConfirm})
    protected void widgetClick(View v) {
        // The click is dropped when ClickThrottle.isFastClick returns true.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvCancel: //取消
                cancelInput();
                break;
            case R.id.tvConfirm: //确定
                confirmInput();
                break;
        }
    }

    private void cancelInput() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }


    private void confirmInput() {
        // Empty or unparseable input falls back to 0.0, which counts as a valid confirmation.
        double count = 0.0;

        if (!AppUtils.isBlank(etCount.getText().toString())) {
            try {
                count = Double.parseDouble(etCount.getText().toString());
            } catch (Exception e) {
                count = 0.0;
            }
        }
        // Zero is accepted; only a negative value keeps the popup open.
        if (count >= 0) {
            dismiss();
            if (listener != null) {
                listener.onCountConfirmed(count);
            }
        } else {
            ToastUtils.showToast(getActivity().getResources().getString(R.string.number_cannot_less_than_zero));
        }

    }

    /**
     * 设置数值
     */
    public void setCount(double count) {
        setCountWithInputType(count, InputType.TYPE_CLASS_NUMBER);
    }


    /**
     * 设置数值和输入法类型，如果需要输入小数，需要传入InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
     */
    public void setCountWithInputType(double count, int inputType) {
        // Does nothing while etCount is still null.
        if (etCount != null) {
            etCount.setSelection(etCount.getText().toString().length());
            // Rounds half-up to two decimals, e.g. 2.345 becomes 2.35 and 3.0 becomes "3.0", which
            // the next step trims to "3".
            String sCount = new BigDecimal(count).
                    setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            if (sCount.endsWith(".0")) {
                sCount = sCount.replace(".0", "");
            }
            etCount.setText(sCount);
            etCount.setSelection(etCount.getText().toString().length());
            // The input type is applied after the text is set, so TYPE_CLASS_NUMBER alone blocks
            // typing a decimal point from then on.
            etCount.setInputType(inputType);
        }
    }
}
