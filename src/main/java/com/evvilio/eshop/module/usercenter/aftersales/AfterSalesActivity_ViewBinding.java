/*
 * Wires AfterSalesActivity to its layout. It looks up the tab bar, the pager and the search field
 * by id into the activity's fields, and it sends clicks on the back and search views to
 * widgetClick through ButterKnife's debouncing listener. Each lookup is a required one, so a
 * layout without any of these ids fails when the activity binds.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class AfterSalesActivity_ViewBinding implements Unbinder {
    public AfterSalesActivity_ViewBinding(final AfterSalesActivity target, View source) {
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_status, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_status, "field 'mViewPager'", ViewPager.class);
        target.cetKeys = Utils.findRequiredViewAsType(source, R.id.cetKeys, "field 'cetKeys'", CusEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    /**
     * Nothing is cleared here, so the bound fields and click listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
