/*
 * Wires a DatePopWindow to its inflated layout. The constructor looks up the heading and the five
 * picker views by id and fails when any of them is absent. It then gives ivClose, view_dismiss and
 * rlBottom each a debouncing click listener that calls functions with the clicked view, and
 * functions tells the three apart by view id.
 */
package com.evvilio.eshop.widget.bottompop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.EasyPickerView;

public class DatePopWindow_ViewBinding implements Unbinder {
    public DatePopWindow_ViewBinding(final DatePopWindow target, View source) {
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.epvYear = Utils.findRequiredViewAsType(source, R.id.epvYear, "field 'epvYear'", EasyPickerView.class);
        target.epvMonth = Utils.findRequiredViewAsType(source, R.id.epvMonth, "field 'epvMonth'", EasyPickerView.class);
        target.epvDay = Utils.findRequiredViewAsType(source, R.id.epvDay, "field 'epvDay'", EasyPickerView.class);
        target.epvHour = Utils.findRequiredViewAsType(source, R.id.epvHour, "field 'epvHour'", EasyPickerView.class);
        target.epvMinute = Utils.findRequiredViewAsType(source, R.id.epvMinute, "field 'epvMinute'", EasyPickerView.class);
        View view;
        // The same local is reused for each clickable view; every listener captures the one
        // target, so all three clicks reach the same popup.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'functions'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dismiss, "method 'functions'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });
        // rlBottom goes through functions too, where it triggers sending the date instead of
        // dismissing.
        view = Utils.findRequiredView(source, R.id.rlBottom, "method 'functions'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });
    }

    /**
     * Releases nothing: the fields and the three click listeners stay attached after unbinding.
     */
    @Override
    public void unbind() {
    }
}
