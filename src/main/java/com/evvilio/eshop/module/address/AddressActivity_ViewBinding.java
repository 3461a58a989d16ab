/*
 * Binds AddressActivity's views after the base class binding has run. It looks up title_operation,
 * rlBottom, ivBox and tvAdd by id and assigns them to the activity's fields. It also routes clicks
 * on title_operation, tvAdd, llSelectAll and tvDelete to widgetClick, which tells them apart by
 * view id. A required view missing from the layout makes the lookup fail.
 */
package com.evvilio.eshop.module.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportActivity_ViewBinding;

public class AddressActivity_ViewBinding extends BaseRecySupportActivity_ViewBinding {

    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        // The base constructor runs first so the inherited bindings exist before these fields are
        // set.
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
        target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'", TextView.class);
        // The debouncing listener drops rapid repeat clicks before they reach widgetClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        target.ivBox = Utils.findRequiredViewAsType(source, R.id.ivBox, "field 'ivBox'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'widgetClick'");
        target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        // llSelectAll and tvDelete get only a click listener; no field holds them.
        view = Utils.findRequiredView(source, R.id.llSelectAll, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
    }
}
