/*
 * Connects AccountBindActivity's layout to its fields: the two edit texts and tvBind are looked up
 * by id, and clicks on tvBind pass through a debouncing listener to widgetClick. The required
 * lookups fail while binding if an id is missing from source. unbind releases nothing, so the
 * fields stay set.
 */
package com.evvilio.eshop.module.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class AccountBindActivity_ViewBinding implements Unbinder {
    public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
        target.cetAccount = Utils.findRequiredViewAsType(source, R.id.cetAccount, "field 'cetAccount'", CusEditText.class);
        target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cetPwd, "field 'cetPwd'", CusEditText.class);
        View bindView = Utils.findRequiredView(source, R.id.tvBind, "field 'tvBind' and method 'widgetClick'");
        target.tvBind = Utils.castView(bindView, R.id.tvBind, "field 'tvBind'", TextView.class);
        // target is final so the anonymous listener can call widgetClick on it.
        bindView.setOnClickListener(new DebouncingOnClickListener() {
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
