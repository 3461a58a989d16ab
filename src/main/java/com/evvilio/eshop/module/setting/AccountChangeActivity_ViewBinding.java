/*
 * Connects AccountChangeActivity to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching activity field, and sends clicks on the get-code and save
 * views to widgetClick through debouncing listeners. unbind leaves all fields and listeners in
 * place.
 */
package com.evvilio.eshop.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class AccountChangeActivity_ViewBinding implements Unbinder {
    public AccountChangeActivity_ViewBinding(final AccountChangeActivity target, View source) {
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
        // The field cetContent takes the view with id cetAccount; the quoted text only names the
        // field in the failure message when the view is missing.
        target.cetContent = Utils.findRequiredViewAsType(source, R.id.cetAccount, "field 'cetContent'", CusEditText.class);
        target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
        // The view is fetched once as a plain View so the listener can be attached, then cast to
        // TextView for the field.
        View getCodeView = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'widgetClick'");
        target.tvGetCode = Utils.castView(getCodeView, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        View saveView = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'widgetClick'");
        target.tvSave = Utils.castView(saveView, R.id.tvSave, "field 'tvSave'", TextView.class);
        saveView.setOnClickListener(new DebouncingOnClickListener() {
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
