/*
 * Shows a product's specifications as nested lists: each outer row names a spec and holds a
 * flow-wrapped RecyclerView of its values, bound by the inner ChildTagAdapter. Tapping a value tag
 * calls OnSpecSelectedListener with the outer row's adapter position and the tag's position within
 * that row. ChildTagAdapter only draws state from each value's disable and selected flags, so a
 * selection change shows only after the data is updated and rebound.
 */
package com.evvilio.eshop.module.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.FlowLayoutManager;

/**
 * 商品规格列表适配器
 */

public class GoodsSpecsAdapter extends BaseQuickAdapter<ResProductDetailInfo.SpecsBean, BaseViewHolder> {

    private Context context;
    /**
     * Public, and also settable through setOnSpecSelectedListener; while it is null, tag taps are
     * ignored.
     */
    public OnSpecSelectedListener listener;

    public GoodsSpecsAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ResProductDetailInfo.SpecsBean item) {
        helper.setText(R.id.tv_spec, item.getName());
        RecyclerView recyclerView = (AutoWrapRecyclerView) helper.getView(R.id.auto_recy);
        // A new layout manager and a new ChildTagAdapter are created on every bind, so a recycled
        // row never keeps the previous spec's tags or listener.
        recyclerView.setLayoutManager(new FlowLayoutManager());
        ChildTagAdapter adapter = new ChildTagAdapter(R.layout.item_goods_specs_tag);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tag) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so it gives the row's current
                        // position rather than the one at bind, and it may be -1 if the row has
                        // left the adapter.
                        listener.onSpecSelected(helper.getAdapterPosition(), position);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getValues());
    }

    public void setOnSpecSelectedListener(OnSpecSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 规格选中事件
     */
    public interface OnSpecSelectedListener {
        /**
         * specPos indexes the outer spec list and specValuePos the value list inside it; for
         * example, the third value of the first spec arrives as (0, 2).
         */
        void onSpecSelected(int specPos, int specValuePos);
    }

    /**
     * 规格参数值标签适配器
     */
    public class ChildTagAdapter extends BaseQuickAdapter<ResProductDetailInfo.SpecsBean.ValuesBean, BaseViewHolder> {

        public ChildTagAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ResProductDetailInfo.SpecsBean.ValuesBean item) {
            // The click is registered for every tag, but a disabled tag is set not enabled below,
            // so it does not deliver the click.
            helper.setText(R.id.tag, item.getValue())
                    .addOnClickListener(R.id.tag);
            //更新选中规格
            if (!item.isDisable()) {//可用
                // Enabled is set in both branches because a recycled tag view may still carry the
                // other state.
                helper.getView(R.id.tag).setEnabled(true);
                // Selected tags get white text on a filled main-colour background, and unselected
                // ones get main-colour text on an outlined box.
                helper.setTextColor(R.id.tag, item.isSelected() ? Color.parseColor("#ffffff") : context.getResources().getColor(R.color.main_color))
                        .setBackgroundRes(R.id.tag, item.isSelected() ? R.drawable.bg_round_main20 : R.drawable.box_divider_main20);
            } else {//不可用
                helper.getView(R.id.tag).setEnabled(false);
                helper.setTextColor(R.id.tag, Color.parseColor("#a2a9af"))
                        .setBackgroundRes(R.id.tag, R.drawable.bg_round_grayl20);
            }
        }
    }
}
