/*
 * Shows a non-cancelable dialog that asks for an email address and asks the invoice API to send an
 * invoice there for the set order ID. The constructor builds the dialog; callers then chain
 * setOrderId and show. Send validates the input locally and shows a warning on bad input,
 * otherwise it calls the API; completion toasts the address and closes, while a server message
 * appears in the same warning line.
 */
package com.evvilio.eshop.module.usercenter.invoice.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.widget.CusEditText;

public class SendEmailDialog {

    private Context context;
    private AlertDialog dialog;

    /**
     * Read when Send is tapped, not when the dialog is built, so setOrderId may come after
     * construction; it stays 0 if never set.
     */
    private int orderId;
    private TextView emailWarning;

    public SendEmailDialog(Context context) {
        this.context = context;

        initDialog();
    }

    private void initDialog() {
        if (dialog != null) {
            return;
        }
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.dialog_sent_email, null, false);
        final CusEditText emailInput = (CusEditText) ViewFinder.findView(contentView, R.id.cetEmail);
        emailWarning = (TextView) ViewFinder.findView(contentView, R.id.tvEmailWarning);
        TextView cancel = (TextView) ViewFinder.findView(contentView, R.id.tvCancel);
        TextView sentEmail = (TextView) ViewFinder.findView(contentView, R.id.tvSent);
        emailWarning.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sentEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String email = ToastUtils.getTrimmedText(emailInput);
                if (!isValidEmail(email)) {
                    emailWarning.setVisibility(View.VISIBLE);
                } else {
                    emailWarning.setVisibility(View.GONE);
                    sendEmail(email);
                }
            }
        });
        // setCancelable(false) means back presses and outside taps don't close it; only Cancel or
        // a finished send do.
        dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog).setView(
                contentView).setCancelable(false).create();
    }

    public SendEmailDialog show() {
        if (dialog != null) {
            // A transparent window background lets the inflated layout's own background show
            // instead of the theme's frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        return this;
    }

    public SendEmailDialog setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public static boolean isValidEmail(String email) {
        if (AppUtils.isBlank(email)) {
            return false;
        }
        String regex = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
        return email.matches(regex);
    }

    private void sendEmail(final String email) {
        ApiManager.getInstance().subscribeData(
                ApiManager.getInstance().getInvoiceApi().sendInvoiceEmail(orderId, email),
                new ProgressSubscriber<>(new ResultCallback<Object>() {
                    // Success feedback sits here rather than in onSuccess; the toast names the
                    // address the invoice went to.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        ToastUtils.showToast(context.getResources().getString(R.string.sent_to_email, email));
                        dismiss();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                    }

                    // Errors keep the dialog open and show the message under the input so the user
                    // can correct the address and send again.
                    @Override
                    protected void showMessage(String msg) {
                        emailWarning.setVisibility(View.VISIBLE);
                        emailWarning.setText(msg);
                    }
                }, context));
    }

    public void dismiss() {
        // Checking isShowing lets dismiss be called repeatedly, as after a successful send
        // followed by the fragment's teardown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
