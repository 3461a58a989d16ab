/*
 * Connects UnderReviewActivity's tvBack view to its widgetClick handler through a debouncing
 * listener. No fields are bound, and a layout without tvBack makes the constructor fail.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class UnderReviewActivity_ViewBinding implements Unbinder {

    public UnderReviewActivity_ViewBinding(final UnderReviewActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'widgetClick'");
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
