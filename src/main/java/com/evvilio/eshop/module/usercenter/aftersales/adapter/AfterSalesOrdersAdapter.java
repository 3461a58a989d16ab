/*
 * Binds each after-sales order row: the order number, the creation date and a checkbox icon taken
 * from the order's selected flag. Each row also gets a nested, non-scrolling list of its
 * shipments, built by a new AfterSalesShippingsAdapter on every bind. The listener and the
 * detailsHidden flag set here are passed down to that nested adapter, so shipment, product and
 * count taps from inner rows reach the same OrderActionListener as order taps. The adapter only
 * reports taps; selection flags are changed by the listener.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;

/**
 * 售后-订单列表适配器
 */
public class AfterSalesOrdersAdapter extends BaseQuickAdapter<ResASOrderListInfo, BaseViewHolder> {

    private Context context;
    private OrderActionListener listener;
    /**
     * Passed unchanged to every nested shipments adapter, and used as the setGone flag of the date
     * view.
     */
    private boolean detailsHidden = true; //是否展示订单时间等信息


    public AfterSalesOrdersAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        context = mContext;
    }

    public AfterSalesOrdersAdapter setOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
        return this;
    }

    public AfterSalesOrdersAdapter setDetailsHidden(boolean detailsHidden) {
        this.detailsHidden = detailsHidden;
        return this;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ResASOrderListInfo item) {
        holder.setText(R.id.tvOrderNo, context.getResources().getString(R.string.order_no, item.getNumber()))
                .setText(R.id.tvOrderDate, item.getCreateTime())
                .setImageResource(R.id.ivOrderBox, item.isSelected()?R.drawable.ic_cb_tick_sel:R.drawable.ic_cb_def_black)
                .setGone(R.id.ivOrderBox, false)
                .setGone(R.id.tvOrderDate, detailsHidden);

        AutoWrapRecyclerView recyShippings = holder.getView(R.id.arvShippings);
        // Vertical scrolling is turned off so the inner shipments list does not scroll by itself
        // inside the outer list.
        recyShippings.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final AfterSalesShippingsAdapter adapter = new AfterSalesShippingsAdapter(R.layout.item_after_sales_shippings, context);
        adapter.setDetailsHidden(detailsHidden);
        adapter.setOrder(item);
        adapter.setOrderActionListener(listener);
        recyShippings.setAdapter(adapter);
        adapter.setNewData(item.getOrderShipAfSales());

        holder.getView(R.id.ivOrderBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap only and leaves the order's selected flag as it is; the icon
                // changes once the listener updates the flag and the list is redrawn. Nothing
                // happens if no listener was set.
                if(listener!=null)listener.onOrderClick(item, holder.getAdapterPosition());
            }
        });
    }


    /**
     * One set of callbacks shared by the order, shipment and goods levels; onCountClick passes the
     * goods adapter and row so the receiver can read the product itself.
     */
    public interface OrderActionListener{
        void onOrderClick(ResASOrderListInfo order, int position);
        void onShippingClick(ResASOrderListInfo order, ResASOrderListInfo.OrderShipAfSalesBean shipping);
        void onProductClick(ResASOrderListInfo order, ResASOrderListInfo.OrderShipAfSalesBean shipping, ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product, int position);
        void onCountClick(AfterSalesGoodsAdapter adapter, int position);
    }
}
