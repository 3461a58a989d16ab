/*
 * Lists the shipments of an order, one card per ResShipmentListInfo, with status, total, shipment
 * number and date, courier details, attachments and a nested list of shipped goods. Each bind
 * rebuilds the attachment links and a fresh inner CreateOrderAdapter, converting each shipped
 * product into a ResShopCartInfo so the product row layout can be reused. Taps on the logistics,
 * confirm and pay buttons are registered as child clicks, while attachment taps go to the listener
 * set through setListener.
 */
package com.evvilio.eshop.module.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResShipmentListInfo;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListAdapter extends BaseQuickAdapter<ResShipmentListInfo, BaseViewHolder> {

    /**
     * Read when an attachment is tapped rather than when it is bound, so calling setListener after
     * rows are shown still takes effect; while it is null, taps do nothing.
     */
    private OnAttachmentClickListener listener;
    private Context context;

    public DeliveryListAdapter(int layoutResId, Context ctx) {
        super(layoutResId);
        this.context = ctx;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public DeliveryListAdapter setListener(OnAttachmentClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResShipmentListInfo item) {
        // In setGone the boolean means show: true makes the view VISIBLE, false makes it GONE. So
        // the number and date rows appear only when filled, and the confirm and pay buttons only
        // when their flags equal 1.
        helper
                .setText(R.id.tvStatus, item.getStatus().getText())
                .setText(R.id.tvTotalAmount, context.getResources().getString(R.string.total_money, AppUtils.formatYuan(item.getProductTotalFee())))
                .setText(R.id.tvDeliveryNum, item.getNumber())
                .setText(R.id.tvDeliveryDate, item.getShipTime())
                .setGone(R.id.llShipNum, !AppUtils.isBlank(item.getNumber()))
                .setGone(R.id.llShipDate, !AppUtils.isBlank(item.getShipTime()))
                .setGone(R.id.llAttachments, !AppUtils.isListEmpty(item.getAttachment()))
                .setGone(R.id.tvConfirm, 1 == item.getIsCanReceipt())
                .setGone(R.id.tvPay, 1 == item.getIsCanPay())
                .addOnClickListener(R.id.tvViewLogistics)//查看物流
                .addOnClickListener(R.id.tvConfirm)//确认收货
                .addOnClickListener(R.id.tvPay);//去付款
        // Courier rows and the view-logistics button appear only for express delivery with at
        // least one express order and a status other than waitship; only the first express order's
        // company and tracking number are shown. Both other paths hide the same three views so a
        // recycled card does not keep them visible.
        if ("express".equals(item.getDeliveryMethod().getValue())) {//发货方式
            if (!AppUtils.isListEmpty(item.getShipExpressorders()) && !"waitship".equals(item.getStatus().getValue())) {//快递物流信息
                helper
                        .setText(R.id.tvCompany, item.getShipExpressorders().get(0).getExpress().getName())
                        .setText(R.id.tvShippingNos, item.getShipExpressorders().get(0).getExpressNumber())
                        .setGone(R.id.llCourier, true)
                        .setGone(R.id.llTracking, true)
                        .setGone(R.id.tvViewLogistics, true);
            } else {
                helper
                        .setGone(R.id.llCourier, false)
                        .setGone(R.id.llTracking, false)
                        .setGone(R.id.tvViewLogistics, false);
            }
        } else {
            helper
                    .setGone(R.id.llCourier, false)
                    .setGone(R.id.llTracking, false)
                    .setGone(R.id.tvViewLogistics, false);
        }
        WarpLinearLayout attachmentsLayout = helper.getView(R.id.wllAttachments);//附件
        AutoWrapRecyclerView goodsRecyclerView = helper.getView(R.id.rvDeliveryGoods);//商品RecyclerView
        // Both helpers run on every bind because holders are recycled and must drop the previous
        // shipment's attachments and goods.
        addAttachments(attachmentsLayout, item);
        bindGoods(goodsRecyclerView, item);
    }

    /**
     * 添加附件
     */
    private void addAttachments(WarpLinearLayout attachmentLayout, ResShipmentListInfo item) {
        // Cleared before the empty check, so a shipment without attachments also removes links
        // left over from an earlier bind.
        attachmentLayout.removeAllViews();
        if (AppUtils.isListEmpty(item.getAttachment())) {
            return;
        }
        for (int i = 0; i < item.getAttachment().size(); i++) {
            // An attachment is skipped unless its URL is non-blank and contains a "/", so the
            // visible count can be lower than the list size.
            if (!AppUtils.isBlank(item.getAttachment().get(i).getUrl()) && item.getAttachment().get(i).getUrl().contains("/")) {
                attachmentLayout.addView(createAttachmentView(item.getAttachment().get(i).getName(), item.getAttachment().get(i).getUrl()));
            }
        }
    }

    private View createAttachmentView(String attachName, String attachUrl) {
        // Inflated with a null parent, so the root gets no layout params from the XML; they are
        // set by hand before returning.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attachment_list, null, false);
        TextView attachmentTV = ViewFinder.findView(view, R.id.tvAttachment);
        attachmentTV.setText(attachName);
        attachmentTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // The URL travels on the view's tag and is read back in onClick, so one listener shape
        // serves every attachment.
        attachmentTV.setTag(attachUrl);
        attachmentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                if (listener != null && !AppUtils.isBlank(url)) {
                    listener.onAttachmentClick(url);
                }
            }
        });
        // Makes each attachment row fill the width of the wrapping layout and wrap its content
        // vertically.
        view.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 商品
     */
    private void bindGoods(AutoWrapRecyclerView recyclerView, ResShipmentListInfo item) {
        //设置适配器
        BaseQuickAdapter<ResShopCartInfo, BaseViewHolder> adapter = new CreateOrderAdapter(R.layout.item_create_order, context);
        // A new inner adapter is created on each bind.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResShopCartInfo cartInfo = (ResShopCartInfo) adapter.getItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
        //LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Removing the item animator stops change animations when the nested list is filled again
        // on rebind.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        //商品数据
        List<ResShopCartInfo> goodsData = null;
        if (!AppUtils.isListEmpty(item.getOrderShipProducts())) {
            goodsData = new ArrayList<>();
            for (int i = 0; i < item.getOrderShipProducts().size(); i++) {
                goodsData.add(toCartInfo(item.getOrderShipProducts().get(i)));
            }
        }
        adapter.setNewData(goodsData);
    }

    /**
     * Maps a shipped product onto the cart model CreateOrderAdapter expects. The quantity is the
     * number shipped in this shipment, while the price, specs and total fee come from the order
     * product.
     */
    private ResShopCartInfo toCartInfo(ResShipmentListInfo.OrderShipProductsBean productData) {
        ResShopCartInfo cartInfo = new ResShopCartInfo();
        cartInfo.setProductId(productData.getOrderProduct().getProductId());
        cartInfo.setProductName(productData.getOrderProduct().getName());
        cartInfo.setProductCover(productData.getOrderProduct().getCoverImage());
        cartInfo.setPrice(productData.getOrderProduct().getBuyPrice());
        cartInfo.setQuantity(productData.getShipQuantity());
        cartInfo.setSpecs(productData.getOrderProduct().getSpecs());
        cartInfo.setTotalFee(productData.getOrderProduct().getTotalFee());
        return cartInfo;
    }

    /**
     * Implemented by the screen that owns the list; it gets the URL of the tapped attachment,
     * never blank.
     */
    public interface OnAttachmentClickListener {
        void onAttachmentClick(String url);
    }
}
