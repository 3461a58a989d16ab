/*
 * Renders each uninvoiced order as a card with order and shipping numbers, total amount and a
 * nested, non-scrolling list of its goods. Every bind builds a fresh InvoiceListChildAdapter for
 * that card and forwards its row taps, together with the owning order, to the GoodsClickListener.
 * Taps on the detail link go to the adapter's child-click listener instead.
 */
package com.evvilio.eshop.module.usercenter.invoice.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.temp.InvoiceNotIssuedTemp;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;

public class InvoiceNotIssuedAdapter extends BaseQuickAdapter<InvoiceNotIssuedTemp, BaseViewHolder> {

    private Context context;
    private GoodsClickListener listener;

    protected InvoiceNotIssuedAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InvoiceNotIssuedTemp item) {
        // mContext is taken at bind time, so context stays unset until the first row is bound.
        context = mContext;
        helper.setText(R.id.tvOrderNos, context.getResources().getString(R.string.order_no, item.getOrderNum()))
                .setText(R.id.tvShippingNos, context.getResources().getString(R.string.shipping_nos, item.getShipNum()))
                .setText(R.id.tvTotalAmount, AppUtils.formatYuan(Double.valueOf(item.getTotalAmount())))
                .addOnClickListener(R.id.tvDetail);
        AutoWrapRecyclerView recycler = helper.getView(R.id.arvGoods);
        // Vertical scrolling is turned off so the nested list lays out fully inside the card and
        // the outer list handles scrolling.
        recycler.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BaseQuickAdapter recyAdapter =
                new InvoiceListChildAdapter(R.layout.item_order_list_child, context);
        recyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // listener is read at tap time, so setting it after rows are bound still works;
                // with none set, taps are ignored.
                if (listener != null) {
                    InvoiceNotIssuedTemp.GoodsItemTemp goods =
                            (InvoiceNotIssuedTemp.GoodsItemTemp) adapter.getItem(position);
                    listener.onGoodsClick(item, goods);
                }
            }
        });
        recycler.setAdapter(recyAdapter);
        // At most two goods are shown; the detail link appears when there are more.
        if (!AppUtils.isListEmpty(item.getItems())) {
            recyAdapter.setNewData(
                    item.getItems().size() > 2 ? item.getItems().subList(0, 2) : item.getItems());
            // For example, five goods show the first two with the link visible, while two goods
            // show both with the link hidden.
            helper.setGone(R.id.tvDetail, item.getItems().size() > 2);
        } else {
            // Null or empty goods clear the nested list, which matters because the view may be
            // recycled from a card that had goods.
            recyAdapter.setNewData(null);
            helper.setGone(R.id.tvDetail, false);
        }
    }

    public void setGoodsClickListener(GoodsClickListener listener) {
        this.listener = listener;
    }

    public interface GoodsClickListener {
        void onGoodsClick(InvoiceNotIssuedTemp order, InvoiceNotIssuedTemp.GoodsItemTemp goods);
    }
}
