/*
 * Wires a RegisterActivity to its inflated layout. The constructor looks up each required view
 * under source by id, casts it to the declared widget type and stores it in the activity's fields.
 * It then routes clicks from four views to the activity's single widgetClick handler. Lookups run
 * in order, and Utils.findRequiredView throws as soon as an id is missing, naming the quoted field
 * or method in the message, so the layout must contain every listed id. unbind holds no references
 * to release.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class RegisterActivity_ViewBinding implements Unbinder {

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        target.tvTabPhone = Utils.findRequiredViewAsType(source, R.id.tvTabPhone, "field 'tvTabPhone'", TextView.class);
        target.vTabPhone = Utils.findRequiredView(source, R.id.vTabPhone, "field 'vTabPhone'");
        target.tvTabEmail = Utils.findRequiredViewAsType(source, R.id.tvTabEmail, "field 'tvTabEmail'", TextView.class);
        target.vTabEmail = Utils.findRequiredView(source, R.id.vTabEmail, "field 'vTabEmail'");
        target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'tvWarning'", TextView.class);
        target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
        View view;
        // getCode is both a bound field and a click source, so the view is fetched once into a
        // local, cast for the field, and the same instance then gets the listener.
        view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'widgetClick'");
        target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the current one has been handled.
        // Every listener here calls the same widgetClick, so that method must switch on the id of
        // the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        target.llTips = Utils.findRequiredViewAsType(source, R.id.llTips, "field 'llTips'", LinearLayout.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
        target.cetConfirmPwd = Utils.findRequiredViewAsType(source, R.id.cetConfirmPwd, "field 'cetConfirmPwd'", CusEditText.class);
        view = Utils.findRequiredView(source, R.id.tvFinished, "field 'tvFinished' and method 'widgetClick'");
        target.tvFinished = Utils.castView(view, R.id.tvFinished, "field 'tvFinished'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        // The two tab containers are click targets only; no field keeps them, so the local view
        // reference is reused and then dropped.
        view = Utils.findRequiredView(source, R.id.llTabPhone, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llTabEmail, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
