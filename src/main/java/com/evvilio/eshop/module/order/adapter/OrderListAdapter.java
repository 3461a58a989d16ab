/*
 * Binds each order to a list row: order number, status, amount paid, a coloured product count, and
 * a nested list of its first two products. Each row also gets a set of action buttons chosen from
 * the order's capability flags, plus a selection checkbox. Every click is passed to the one
 * OnOrderOperateListener set through setListener, and the adapter itself changes no data.
 * Selection is only drawn here from info.isSelected(), so the listener must flip that flag and
 * refresh the row.
 */
package com.evvilio.eshop.module.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.model.response.ResOrderListInfo;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;

public class OrderListAdapter extends BaseQuickAdapter<ResOrderListInfo, BaseViewHolder> {

    /**
     * Rebuilt on every bind and used only inside convert, so its value after a bind belongs to the
     * last row bound.
     */
    private SpannableString totalCountText;
    private Context context;
    /**
     * May be null, so every click handler below checks it before calling.
     */
    private OnOrderOperateListener listener;

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public OrderListAdapter setListener(OnOrderOperateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context is kept to read resources and inflate the option buttons.
     */
    public OrderListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ResOrderListInfo info) {
        Resources resources = context.getResources();
        // With the library's setGone(id, visible), the checkbox shows only when the order can be
        // closed and its status value is "cancel", and stays gone for every other row.
        holder.setText(R.id.tvOrderNos, resources.getString(R.string.order_no, info.getNumber()))
                .setText(R.id.tvStatus, info.getStatus().getText())
                .setText(R.id.tvTotalAmount
                        , context.getResources().getString(R.string.actual_payment, AppUtils.formatYuan(info.getProductTotalFee())))
                .setImageResource(R.id.ivBox, info.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def)
                .setGone(R.id.ivBox, info.getIsCanClose() == 1 && "cancel".equals(info.getStatus().getValue()));
        // The formatted string must hold one "[" before one "]" around the count. For "Total [5]
        // items", start is 6 and the "]" is at 8, so end is 7. After both brackets are removed,
        // "5" sits at 6 to 7, which is exactly the span range.
        String text = context.getResources().getString(R.string.total_goods_count, info.getSumQuantity());
        int start = text.indexOf("[");
        int end = text.indexOf("]") - 1;
        text = text.replace("[", "").replace("]", "");
        totalCountText = new SpannableString(text);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#1a1a1a"));
        // The exclusive-exclusive flags keep text inserted at either edge from taking on the
        // colour.
        totalCountText.setSpan(color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvTotalCount = holder.getView(R.id.tvTotalCount);
        tvTotalCount.setText(totalCountText);

        // The goods list sits inside a row of a scrolling list, so vertical scrolling is turned
        // off and the outer list handles every scroll gesture.
        AutoWrapRecyclerView arvGoods = holder.getView(R.id.arvGoods);
        arvGoods.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //嵌套在订单列表中，禁止竖直滚动
                return false;
            }
        });
        // A fresh child adapter and click listener are made on each bind, so a recycled row never
        // keeps the previous order's products or callbacks.
        BaseQuickAdapter adapter = new OrderListChildAdapter(R.layout.item_order_list_child, context);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The item comes from the child adapter at the clicked position and is
                    // reported together with this row's order.
                    ResOrderListInfo.OrderProductsBean item = (ResOrderListInfo.OrderProductsBean) adapter.getItem(position);
                    listener.onProductClick(info, item);
                }
            }
        });
        arvGoods.setAdapter(adapter);

        //判断列表是否为空
        if (!AppUtils.isListEmpty(info.getOrderProducts())) {
            // At most two products are shown. With five products, subList(0, 2) is displayed and
            // llDetail is made visible, while with two or fewer the whole list is shown and
            // llDetail is hidden.
            adapter.setNewData(info.getOrderProducts().size() > 2
                    ?
                    info.getOrderProducts().subList(0, 2)
                    :
                    info.getOrderProducts());
            holder.setGone(R.id.llDetail, info.getOrderProducts().size() > 2);
        } else {
            // Clearing the child data here matters because the row may be recycled from an order
            // that had products.
            adapter.setNewData(null);
            holder.setGone(R.id.llDetail, false);
        }

        // The position is read when the click happens, not at bind time, so the listener gets the
        // row's current place even after items have shifted.
        holder.getView(R.id.ivBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCheckChanged(info, holder.getAdapterPosition());
                }
            }
        });

        //添加操作按钮
        addOptionButtons(info, holder.getView(R.id.wllOptions));

    }

    /**
     * Rebuilds the row's action buttons from the order's flags, in a fixed order: cancel, view
     * invoice, delete, copy, pay, confirm receipt, remind shipment. The first four use the grey
     * outline style and the last three use the filled main style. Each button carries the order id
     * parsed as an int in its tag, so info.getId() must be a decimal integer string, or parseInt
     * throws during binding.
     */
    private void addOptionButtons(final ResOrderListInfo info, WarpLinearLayout wllOptions) {
        // Recycled rows still hold the previous order's buttons, so the buttons must be cleared
        // before any are added.
        wllOptions.removeAllViews();
        // Each optional button is shown only when its flag equals exactly 1, so any other value
        // hides it.
        if (1 == info.getIsCanCancel()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvLogistic = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvLogistic.setText(R.string.cancel_order);
            tvLogistic.setTextColor(context.getResources().getColor(R.color.text_hint));
            tvLogistic.setBackgroundResource(R.drawable.box_divider_gray20);
            tvLogistic.setTag(Integer.parseInt(info.getId()));
            tvLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onCancel(id);
                    }
                }
            });
            wllOptions.addView(view);
        }

        // Unlike the others, this button hands the whole order to the listener, because the
        // listener takes the order rather than an id.
        if ("invoiced".equals(info.getInvoiceStatus())) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvLogistic = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvLogistic.setText(R.string.show_invoice_details);
            tvLogistic.setTextColor(context.getResources().getColor(R.color.text_hint));
            tvLogistic.setBackgroundResource(R.drawable.box_divider_gray20);
            tvLogistic.setTag(Integer.parseInt(info.getId()));
            tvLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onShowInvoice(info);
                    }
                }
            });
            wllOptions.addView(view);
        }

        if (1 == info.getIsCanClose()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvLogistic = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvLogistic.setText(R.string.delete_order);
            tvLogistic.setTextColor(context.getResources().getColor(R.color.text_hint));
            tvLogistic.setBackgroundResource(R.drawable.box_divider_gray20);
            tvLogistic.setTag(Integer.parseInt(info.getId()));
            tvLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onDelete(id);
                    }
                }
            });
            wllOptions.addView(view);
        }

        // The copy button has no condition, so every row shows it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
        final TextView tvLogistic = (TextView) ViewFinder.findView(view, R.id.tvOption);
        tvLogistic.setText(R.string.copy_order);
        tvLogistic.setTextColor(context.getResources().getColor(R.color.text_hint));
        tvLogistic.setBackgroundResource(R.drawable.box_divider_gray20);
        tvLogistic.setTag(Integer.parseInt(info.getId()));
        tvLogistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = (int) view.getTag();
                if (listener != null) {
                    listener.onCopy(id);
                }
            }
        });
        wllOptions.addView(view);

        if (1 == info.getIsCanPay()) {
            // The same local view variable is reused for the highlighted buttons, and each
            // inflation is added before the next one replaces it.
            view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvPay = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvPay.setText(R.string.pay_now);
            tvPay.setTextColor(context.getResources().getColor(R.color.white));
            tvPay.setBackgroundResource(R.drawable.bg_round_main20);
            tvPay.setTag(Integer.parseInt(info.getId()));
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onPay(id);
                    }
                }
            });
            wllOptions.addView(view);
        }

        if (1 == info.getIsCanReceipt()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvPay = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvPay.setText(R.string.confirm_order);
            tvPay.setTextColor(context.getResources().getColor(R.color.white));
            tvPay.setBackgroundResource(R.drawable.bg_round_main20);
            tvPay.setTag(Integer.parseInt(info.getId()));
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onConfirmReceipt(id);
                    }
                }
            });
            wllOptions.addView(view);
        }

        if (1 == info.getIsCanRemindShip()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_option_button, null, false);
            final TextView tvPay = (TextView) ViewFinder.findView(view, R.id.tvOption);
            tvPay.setText(R.string.expedite);
            tvPay.setTextColor(context.getResources().getColor(R.color.white));
            tvPay.setBackgroundResource(R.drawable.bg_round_main20);
            tvPay.setTag(Integer.parseInt(info.getId()));
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    if (listener != null) {
                        listener.onExpedite(id);
                    }
                }
            });
            wllOptions.addView(view);
        }
    }

    /**
     * Receives every action from a row. Order ids are passed as the int parsed from the order's id
     * string, and onCheckChanged and onShowInvoice receive the order object itself.
     */
    public interface OnOrderOperateListener {

        /**
         * Called when the row's checkbox is tapped, with the adapter position read at tap time.
         * The receiver is expected to toggle the order's selected flag and refresh that position.
         */
        void onCheckChanged(ResOrderListInfo info, int position);

        //订单商品项点击时
        void onProductClick(ResOrderListInfo info, ResOrderListInfo.OrderProductsBean item);

        //支付按钮点击时
        void onPay(int orderId);

        //删除订单按钮点击时
        void onDelete(int orderId);

        //复制订单按钮点击时
        void onCopy(int orderId);

        //取消订单按钮点击时
        void onCancel(int orderId);

        //提醒发货按钮点击时
        void onExpedite(int orderId);

        //确认收货按钮点击时
        void onConfirmReceipt(int orderId);

        //查看发票按钮点击时
        void onShowInvoice(ResOrderListInfo info);
    }

}
