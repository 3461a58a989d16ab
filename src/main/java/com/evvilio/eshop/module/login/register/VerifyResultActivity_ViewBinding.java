/*
 * Fills VerifyResultActivity's four view fields from the inflated layout and sends clicks on
 * tvBack and tvSubmitAgain to its widgetClick, which tells them apart by id. The fields are
 * assigned before any listener is set. A layout lacking any of the six ids makes the constructor
 * fail, naming the quoted field or method.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.WarpLinearLayout;

public class VerifyResultActivity_ViewBinding implements Unbinder {

    public VerifyResultActivity_ViewBinding(final VerifyResultActivity target, View source) {
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.llPhotos = Utils.findRequiredViewAsType(source, R.id.llPhotos, "field 'llPhotos'", LinearLayout.class);
        target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);
        View view;
        // These two views are only click sources, so one local reference is reused for both and no
        // field keeps them.
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSubmitAgain, "method 'widgetClick'");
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
