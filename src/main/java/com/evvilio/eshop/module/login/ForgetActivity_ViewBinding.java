/*
 * Wires ForgetActivity's layout: four edit texts and two buttons are looked up by id in source and
 * assigned to the target's fields, and tvGetCode and tvConfirm each get a debouncing listener that
 * forwards to widgetClick, which tells them apart by view id. The required lookups fail at bind
 * time if the layout lacks any id, and unbind releases nothing.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class ForgetActivity_ViewBinding implements Unbinder {
    public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
        target.cetAccount = Utils.findRequiredViewAsType(source, R.id.cetAccount, "field 'cetAccount'", CusEditText.class);
        target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
        // The same view is stored in tvGetCode and given the click listener, so the field and the
        // clickable button are one object.
        View getCodeView = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'widgetClick'");
        target.tvGetCode = Utils.castView(getCodeView, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
        target.cetPwdConfirm = Utils.findRequiredViewAsType(source, R.id.cetPwdConfirm, "field 'cetPwdConfirm'", CusEditText.class);
        // As with tvGetCode, a single lookup serves both the tvConfirm field and its listener.
        View confirmView = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'widgetClick'");
        target.tvConfirm = Utils.castView(confirmView, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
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
