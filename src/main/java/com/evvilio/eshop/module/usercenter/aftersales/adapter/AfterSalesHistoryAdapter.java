/*
 * Binds after-sales records. Each row shows the record number, its status text, a tip that depends
 * on the status, cancel and apply buttons, and up to two of its products in a nested list that
 * does not scroll. Button taps and product taps go to an optional OnHistoryActionListener, and a
 * product tap passes both the record and the tapped product.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;

public class AfterSalesHistoryAdapter extends BaseQuickAdapter<ResSalesListInfo, BaseViewHolder> {

    /**
     * Set through setListener, which returns the adapter for chaining; while it is null, every tap
     * is ignored.
     */
    private OnHistoryActionListener listener;

    private Context context;

    public AfterSalesHistoryAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public AfterSalesHistoryAdapter setListener(OnHistoryActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResSalesListInfo item) {

        String statusTxt = item.getStatus().getText();

        String tips;
        // The tip depends on the status value. "progress" uses the processing tip. "refunded" uses
        // the indemnity message when the type value is "indemnity" and the refund message
        // otherwise, both with apRefundFee formatted by formatYuan. Any other value, "cancel"
        // included, repeats the status text.
        switch (item.getStatus().getValue()) {
            case "progress":
                tips = context.getResources().getString(R.string.as_processing_tips);
                break;
            case "refunded":
                if ("indemnity".equals(item.getType().getValue())) {
                    tips = context.getResources().getString(R.string.indemnify_success_tips,
                            AppUtils.formatYuan(item.getApRefundFee()));
                } else {
                    tips = context.getResources().getString(R.string.refunded_success_tips,
                            AppUtils.formatYuan(item.getApRefundFee()));
                }
                break;
            case "cancel":
                tips = item.getStatus().getText();
                break;
            default:
                tips = item.getStatus().getText();
                break;

        }

        // The cancel button's visibility flag is isCanCancel == 1 and the apply button's flag is
        // afterSaleValid == 1.
        helper.setText(R.id.tvShippingNos,
                context.getResources().getString(R.string.after_sales_num, item.getNumber()))
                .setText(R.id.tvStatus, statusTxt)
                .setText(R.id.tvTips, tips)
                .setGone(R.id.tvCancel, item.getIsCanCancel() ==1)
                .setGone(R.id.tvApplyAS, item.getAfterSaleValid() ==1)
        ;

        // Listeners are attached again on each bind and capture this row's item, so a recycled row
        // never reports an earlier record.
        helper.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancelAfterSale(item);
                }
            }
        });
        helper.getView(R.id.tvApplyAS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onApplyAfterSale(item);
                }
            }
        });

        AutoWrapRecyclerView recyclerView = (AutoWrapRecyclerView) helper.getView(R.id.arvGoods);

        // Vertical scrolling is turned off in the nested list so that the outer list does the
        // scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A fresh child adapter and layout manager are created on every bind.
        BaseQuickAdapter goodsAdapter = new AfterSalesHistoryChildAdapter(R.layout.item_order_list_child, context);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    ResSalesListInfo.AfterSaleProductsBean item1 = (ResSalesListInfo.AfterSaleProductsBean) adapter.getItem(position);
                    listener.onProductClick(item, item1);
                }
            }
        });
        recyclerView.setAdapter(goodsAdapter);

        if (!AppUtils.isListEmpty(item.getAfterSaleProducts())) {
            // Shows only the first two products; subList is a view of the record's list, not a
            // copy. The detail link's visibility flag is true only when there are more than two
            // products.
            goodsAdapter.setNewData(item.getAfterSaleProducts().size() > 2 ?
                    item.getAfterSaleProducts().subList(0, 2) : item.getAfterSaleProducts());

            helper.setGone(R.id.tvDetail, item.getAfterSaleProducts().size() > 2 ? true : false);
        } else {
            // A null or empty product list clears the child rows and passes false for the detail
            // link.
            goodsAdapter.setNewData(null);
            helper.setGone(R.id.tvDetail, false);
        }
    }


    /**
     * Row actions go through these callbacks. onProductClick also receives the parent record, so
     * the receiver knows which after-sale the product belongs to.
     */
    public interface OnHistoryActionListener {
        void onProductClick(ResSalesListInfo info, ResSalesListInfo.AfterSaleProductsBean item);
        void onCancelAfterSale(ResSalesListInfo item);
        void onApplyAfterSale(ResSalesListInfo item);
    }
}
