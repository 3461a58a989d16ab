/*
 * Connects a CountInputDialog to its inflated layout. It looks up the three required views by id,
 * casts them to their declared types and stores them in the dialog's fields. It also attaches a
 * debouncing click listener to each button, and each listener forwards the click to widgetClick.
 */
package com.evvilio.eshop.module.goods.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class CountInputDialog_ViewBinding implements Unbinder {

    public CountInputDialog_ViewBinding(final CountInputDialog target, View view) {
        target.etCount = Utils.findRequiredViewAsType(view, R.id.etCount, "field 'etCount'", EditText.class);
        // The lookup message names both the field and the click method, because this view serves
        // both roles.
        View memTvCancel = Utils.findRequiredView(view, R.id.tvCancel, "field 'tvCancel' and method 'widgetClick'");
        target.tvCancel = Utils.castView(memTvCancel, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        // DebouncingOnClickListener adds a second guard against repeat taps on top of the throttle
        // check in widgetClick.
        memTvCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        View memTvConfirm = Utils.findRequiredView(view, R.id.tvConfirm, "field 'tvConfirm' and method 'widgetClick'");
        target.tvConfirm = Utils.castView(memTvConfirm, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        memTvConfirm.setOnClickListener(new DebouncingOnClickListener() {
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
