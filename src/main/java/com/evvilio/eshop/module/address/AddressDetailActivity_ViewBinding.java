/*
 * Binds AddressDetailActivity's four form inputs (name, phone, details, default checkbox), its
 * region label and its add button to the activity's fields. It wires clicks on tvAdd and
 * llAddressInfo to widgetClick, which tells them apart by id. The binding keeps a reference to the
 * activity until unbind, which clears that reference and every bound field.
 */
package com.evvilio.eshop.module.address;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class AddressDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value marks a binding that has already
     * been released.
     */
    private AddressDetailActivity target;

    public AddressDetailActivity_ViewBinding(AddressDetailActivity target, View source) {
        this.target = target;

        View view;
        target.cetName = Utils.findRequiredViewAsType(source, R.id.cetName, "field 'cetName'", CusEditText.class);
        target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.cetDetails = Utils.findRequiredViewAsType(source, R.id.cetDetails, "field 'cetDetails'", CusEditText.class);
        target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cbDefault, "field 'cbDefault'", CheckBox.class);
        // tvAdd is both stored in a field and given a listener, so the lookup and cast are split
        // into two steps.
        view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'widgetClick'");
        target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        // llAddressInfo only opens the region chooser through widgetClick; no field holds it.
        view = Utils.findRequiredView(source, R.id.llAddressInfo, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddressDetailActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the binding no longer holds the activity, even while
        // the fields below are being cleared.
        this.target = null;

        // Nulling the view fields stops the activity from keeping its views reachable after it is
        // unbound.
        target.cetName = null;
        target.cetPhone = null;
        target.tvAddress = null;
        target.cetDetails = null;
        target.cbDefault = null;
        target.tvAdd = null;
    }
}
