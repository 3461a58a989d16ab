/*
 * Binds the shipments of one after-sales order: a label built from the shipment number, or an
 * unshipped-goods text when that number is blank, plus the date, a checkbox icon and a nested,
 * non-scrolling goods list built on each bind. A tap on the shipment box flips the shipment's
 * selected flag here before the listener is told. Taps on a goods box or a count are only
 * forwarded, together with the parent order supplied by setOrder. Each callback reads the order
 * and listener fields at tap time, so both must be set before the user can tap.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.response.ResASOrderListInfo;

/**
 * 售后-出货单列表适配器
 */
public class AfterSalesShippingsAdapter extends BaseQuickAdapter<ResASOrderListInfo.OrderShipAfSalesBean, BaseViewHolder> {

    private Context context;
    private AfterSalesOrdersAdapter.OrderActionListener listener;
    private boolean detailsHidden = true;
    /**
     * Parent order of every shipment in this list; it is passed back in each callback.
     */
    private ResASOrderListInfo order;


    public AfterSalesShippingsAdapter(int layoutResId, Context mContext) {
        super(layoutResId);
        context = mContext;
    }

    public AfterSalesShippingsAdapter setOrderActionListener(AfterSalesOrdersAdapter.OrderActionListener listener) {
        this.listener = listener;
        return this;
    }

    public AfterSalesShippingsAdapter setDetailsHidden(boolean detailsHidden) {
        this.detailsHidden = detailsHidden;
        return this;
    }

    public AfterSalesShippingsAdapter setOrder(ResASOrderListInfo order) {
        this.order = order;
        return this;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ResASOrderListInfo.OrderShipAfSalesBean item) {
        String shippingNo = AppUtils.isBlank(item.getNumber())?context.getResources().getString(R.string.unshipped_goods):
                context.getResources().getString(R.string.shipping_nos, item.getNumber());
        // A blank date is shown as empty text rather than as the raw value.
        String shipDate = AppUtils.isBlank(item.getCreateTime())?"":item.getCreateTime();
        holder.setText(R.id.tvShippingNo, shippingNo)
                .setText(R.id.tvShippingDate, shipDate)
                .setImageResource(R.id.ivShippingBox, item.isSelected()?R.drawable.ic_cb_tick_sel:R.drawable.ic_cb_def_black)
                .setGone(R.id.ivShippingBox, detailsHidden)
                .setGone(R.id.tvShippingDate, detailsHidden);

        RecyclerView recyGoods = holder.getView(R.id.arvGoods);
        recyGoods.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final AfterSalesGoodsAdapter adapter = new AfterSalesGoodsAdapter(R.layout.item_after_sales_goods, context);
        // The details flag is passed straight on as the goods adapter's show-checkbox flag.
        adapter.setShowCheckbox(detailsHidden);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){

            @Override
            public void onItemChildClick(BaseQuickAdapter adapt, View view, int position) {
                // Only the goods box and the count view are handled; any other child id has no
                // effect.
                switch (view.getId()){
                    case R.id.ivGoodsBox:
                        onGoodsBoxClick(item, (AfterSalesGoodsAdapter) adapt, position);
                        break;
                    case R.id.tvCount:
                        if(listener!=null)listener.onCountClick((AfterSalesGoodsAdapter) adapt, position);
                        break;
                }
            }
        });
        recyGoods.setAdapter(adapter);
        adapter.setNewData(item.getShipProductAfterSales());

        holder.getView(R.id.ivShippingBox).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                toggleShippingSelected(item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * 切换订单出货单选中状态
     * @param item 出货实体
     * @param position 点击位置
     */
    private void toggleShippingSelected(ResASOrderListInfo.OrderShipAfSalesBean item, int position) {
        // The flag is flipped before the listener runs, so the listener sees the new state; for
        // example, a shipment that was unselected is reported as selected.
        item.setSelected(!item.isSelected());
        // Redraws only this row; the listener decides what else needs redrawing.
        notifyItemChanged(position);
        if(listener!=null) listener.onShippingClick(order, item);
    }

    /**
     * Looks up the tapped product and forwards it without changing its selected flag; the listener
     * toggles that flag.
     */
    private void onGoodsBoxClick(ResASOrderListInfo.OrderShipAfSalesBean item, AfterSalesGoodsAdapter adapt, int position) {
        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product = adapt.getItem(position);
        if(listener!=null) listener.onProductClick(order, item, product, position);
    }

}
