/*
 * Connects PasswordActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity field. The three visibility icons and the confirm button get
 * debouncing click listeners that all call widgetClick, which tells them apart by view id. The
 * three password fields get no listener here because their text watchers are added by the
 * activity, and unbind leaves fields and listeners as they are.
 */
package com.evvilio.eshop.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class PasswordActivity_ViewBinding implements Unbinder {
    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        // A missing or wrongly typed view makes the lookup fail with a message that names the
        // field in quotes.
        target.cetOldPwd = Utils.findRequiredViewAsType(source, R.id.cetOldPwd, "field 'cetOldPwd'", CusEditText.class);
        View oldPwdVisView = Utils.findRequiredView(source, R.id.ivOldPwdVis, "field 'ivOldPwdVis' and method 'widgetClick'");
        target.ivOldPwdVis = Utils.castView(oldPwdVisView, R.id.ivOldPwdVis, "field 'ivOldPwdVis'", ImageView.class);
        // Each listener forwards the clicked view unchanged, so widgetClick's switch on getId
        // picks the branch.
        oldPwdVisView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
        View pwdVisView = Utils.findRequiredView(source, R.id.ivPwdVis, "field 'ivPwdVis' and method 'widgetClick'");
        target.ivPwdVis = Utils.castView(pwdVisView, R.id.ivPwdVis, "field 'ivPwdVis'", ImageView.class);
        pwdVisView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.cetPwdConfirm = Utils.findRequiredViewAsType(source, R.id.cetPwdConfirm, "field 'cetPwdConfirm'", CusEditText.class);
        View pwdConfirmVisView = Utils.findRequiredView(source, R.id.ivPwdConfirmVis, "field 'ivPwdConfirmVis' and method 'widgetClick'");
        target.ivPwdConfirmVis = Utils.castView(pwdConfirmVisView, R.id.ivPwdConfirmVis, "field 'ivPwdConfirmVis'", ImageView.class);
        pwdConfirmVisView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        View confirmView = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'widgetClick'");
        target.tvConfirm = Utils.castView(confirmView, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        // The confirm listener only forwards the click; validation and submission happen in
        // widgetClick.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
    }


    @Override
    public void unbind() {
    }
}
