/*
 * Binds the tab strip and the ViewPager to their ids, throwing if either is missing or of another
 * type. unbind is empty, so the fields stay set afterwards.
 */
package com.evvilio.eshop.module.usercenter.invoice;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
    public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_status, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_status, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {

    }
}
