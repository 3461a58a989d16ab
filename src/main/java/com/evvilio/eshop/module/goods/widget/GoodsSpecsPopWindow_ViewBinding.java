/*
 * Binds a GoodsSpecsPopWindow to its inflated layout. The constructor looks up each required view
 * in source by id and assigns it directly to the target field of the same role. It then attaches a
 * DebouncingOnClickListener to the close, minus, plus, cart and order views, and each listener
 * forwards the clicked view to target.functions, which switches on the id.
 */
package com.evvilio.eshop.module.goods.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;

/**
 * Writes the target's fields directly, which works only because those fields are not private and
 * both classes share a package.
 */
public class GoodsSpecsPopWindow_ViewBinding implements Unbinder {

    public GoodsSpecsPopWindow_ViewBinding(final GoodsSpecsPopWindow target, View source) {
        // A missing view or one of the wrong type makes findRequiredViewAsType fail; the quoted
        // field name appears in that error.
        target.mRivThumb = Utils.findRequiredViewAsType(source, R.id.rivThumb, "field 'mRivThumb'", RoundedImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'mNameTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mPriceTv'", TextView.class);
        target.mStockTv = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'mStockTv'", TextView.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'tvWarning'", TextView.class);
        target.mCateRecy = Utils.findRequiredViewAsType(source, R.id.recy_cate, "field 'mCateRecy'", RecyclerView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTotalTv'", TextView.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.etCount, "field 'mNumberTv'", EditText.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);


        // Listeners are attached only after all fields are assigned, so functions always sees
        // bound views. ButterKnife's debouncing drops a click that arrives while an earlier one is
        // still being handled.
        Utils.findRequiredView(source, R.id.ivClose, "method 'functions'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });

        Utils.findRequiredView(source, R.id.ivReduce, "method 'functions'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });

        Utils.findRequiredView(source, R.id.ivAdd, "method 'functions'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });

        Utils.findRequiredView(source, R.id.tvCarSpecs, "method 'functions'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });

        Utils.findRequiredView(source, R.id.tvOrderSpecs, "method 'functions'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.functions(p0);
            }
        });

    }

    /**
     * Leaves the bound fields and click listeners in place.
     */
    @Override
    public void unbind() {
    }

}
