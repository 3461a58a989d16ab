/*
 * Connects CategoryFragment to its layout. The constructor finds each required view by id in the
 * inflated source, casts it to the field's type and stores it on the fragment. It also attaches a
 * click listener to the search bar that passes taps to widgetClick.
 */
package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class CategoryFragment_ViewBinding implements Unbinder {

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {

        // findRequiredViewAsType throws rather than returning null when an id is missing or the
        // view's type does not match, so these fields are non-null once construction finishes.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout,
                "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.llContentLayout = Utils.findRequiredViewAsType(source, R.id.llContentLayout,
                "field 'llContentLayout'", LinearLayout.class);
        target.rvCates = Utils.findRequiredViewAsType(source, R.id.rvCates,
                "field 'rvCates'", RecyclerView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods,
                "field 'rvGoods'", RecyclerView.class);
        target.rlGoodsParent = Utils.findRequiredViewAsType(source, R.id.rlGoodsParent,
                "field 'rlGoodsParent'", RelativeLayout.class);




        // DebouncingOnClickListener adds ButterKnife's own debounce on top of the ClickThrottle
        // check in widgetClick.
        Utils.findRequiredView(source, R.id.llSearch, "method 'widgetClick'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.widgetClick(clicked);
                    }
                });


    }

    @Override
    public void unbind() {

    }
}
