/*
 * Binds GoodsListFragment's swipe layout, goods parent and goods list by their resource ids,
 * failing if any required view is absent; unbind releases nothing, so the fragment keeps its view
 * references.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class GoodsListFragment_ViewBinding implements Unbinder {
    /**
     * Writes straight into the target's fields, which therefore cannot be private.
     */
    public GoodsListFragment_ViewBinding(GoodsListFragment target, View source) {
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.llGoodsParent = Utils.findRequiredViewAsType(source, R.id.llGoodsParent, "field 'llGoodsParent'", LinearLayout.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // 无需释放
    }

}
