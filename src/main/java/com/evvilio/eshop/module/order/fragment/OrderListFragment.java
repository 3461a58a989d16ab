/*
 * Shows one page-loaded list of orders, filtered by the status passed to newInstance and by an
 * optional search keyword. The base fragment pages through getObservable and feeds results through
 * convertData. The adapter's callbacks are routed to server calls (cancel, close, confirm receipt,
 * remind shipment) or to other screens (pay, reorder, invoice, detail). Batch selection is held
 * twice: in each order's selected flag and in selectedOrders, and both are kept in step by
 * loadData and toggleSelected. The bottom bar with select-all and batch delete appears only for
 * the "cancel" filter. Successful changes post a DataRefreshEvent for MyOrderActivity rather than
 * editing the list here.
 */
package com.evvilio.eshop.module.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResOrderListInfo;
import com.evvilio.eshop.module.order.CreateOrderActivity;
import com.evvilio.eshop.module.order.MyOrderActivity;
import com.evvilio.eshop.module.order.OrderDetailActivity;
import com.evvilio.eshop.module.order.adapter.OrderListAdapter;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.usercenter.invoice.InvoiceActivity;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public class OrderListFragment extends BaseRecySupportFragment {

    @BindView(R.id.rlBottom)
    protected RelativeLayout rlBottom;
    @BindView(R.id.ivAllBox)
    protected ImageView ivAllBox;

    /**
     * Bundle key shared by newInstance, which writes it, and initOther, which reads it.
     */
    private static String STATUS_ARG = "status";
    /**
     * "all" means no filter. getObservable sends it as a null status.
     */
    private String statusFilter = "all";
    private String keyword = null;

    /**
     * Orders currently ticked for batch deletion. It must match the selected flags on the adapter
     * data, and the select-all box compares its size against the loaded list's size.
     */
    private List<ResOrderListInfo> selectedOrders = new ArrayList<>();

    //全选
    private void loadData(boolean isALL) {
        // Selects every loaded order when isALL is true and clears the selection otherwise,
        // updating both the flags and selectedOrders. The whole list is redrawn afterwards because
        // every row's checkbox may change.
        if (getAdapter().getData() == null) {
            return;
        }
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            ((ResOrderListInfo) getAdapter().getData().get(i)).setSelected(isALL);
        }
        if (isALL) {
            selectedOrders.clear();
            selectedOrders.addAll(getAdapter().getData());
            ivAllBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            if (selectedOrders != null && selectedOrders.size() > 0) {
                selectedOrders.clear();
            }
            ivAllBox.setImageResource(R.drawable.ic_cb_def);
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Every listener method delegates to a private method of this fragment, so the adapter
        // holds no order logic.
        OrderListAdapter adapter = new OrderListAdapter(R.layout.item_order_list, getContext());
        adapter.setListener(new OrderListAdapter.OnOrderOperateListener() {

            @Override
            public void onProductClick(ResOrderListInfo info, ResOrderListInfo.OrderProductsBean item) {
                openOrderDetail(info);
            }

            @Override
            public void onPay(int orderId) {
                payOrder(orderId);
            }

            @Override
            public void onDelete(int orderId) {
                // Closing a single order reuses the batch call with a one-element list of its id
                // as text.
                List<String> orderIds = new ArrayList<>();
                orderIds.add(String.valueOf(orderId));
                deleteOrders(orderIds);
            }

            @Override
            public void onCopy(int orderId) {
                reorder(orderId);
            }

            @Override
            public void onCancel(int orderId) {
                cancelOrder(orderId);
            }

            @Override
            public void onExpedite(int orderId) {
                expedite(orderId);
            }

            @Override
            public void onConfirmReceipt(int orderId) {
                confirmReceipt(orderId);
            }

            @Override
            public void onCheckChanged(ResOrderListInfo info, int position) {
                toggleSelected(info, position);
            }

            @Override
            public void onShowInvoice(ResOrderListInfo info) {
                showInvoice(info);
            }
        });
        return adapter;
    }

    @Override
    protected void initOther() {
        super.initOther();
        if (getArguments() != null) {
            statusFilter = getArguments().getString(STATUS_ARG, "all");
        }
        // Only the "cancel" list shows the select-all and delete bar.
        rlBottom.setVisibility("cancel".equals(statusFilter) ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<BaseResponse<List<ResOrderListInfo>>> getObservable() {
        // Loading page 1 replaces the list, so the old selection is cleared first, before the new
        // data arrives.
        if (getPage() == 1) {
            loadData(false);
        }
        // With filter "all" and keyword "shoe", the call is getOrderList(null, "shoe", pageSize,
        // page).
        String status = "all".equals(statusFilter) ? null : statusFilter;
        return ApiManager.getInstance()
                .getOrderService()
                .getOrderList(status
                        , keyword
                        , getPageSize()
                        , getPage()
                );
    }

    @OnClick({R.id.llSelectAll, R.id.tvDelete})
    protected void widgetClick(View v) {
        // Clicks arriving in quick succession are dropped here, on top of the binding's own
        // debouncing.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llSelectAll:
                if (getAdapter().getData() == null) {
                    return;
                }
                // Acts as a toggle. With 3 of 5 orders selected the sizes differ, so all are
                // selected. With 5 of 5, everything is cleared.
                loadData(selectedOrders.size() != getAdapter().getData().size());
                break;
            case R.id.tvDelete:
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the id strings of the selected orders and closes them in one call. With nothing
     * selected it only shows a toast.
     */
    private void refresh() {
        if (AppUtils.isListEmpty(selectedOrders)) {
            ToastUtils.showToast(getString(R.string.select_orders_first));
            return;
        }
        List<String> orderIds = new ArrayList<>();
        for (ResOrderListInfo bean : selectedOrders) {
            orderIds.add(bean.getId());
        }
        deleteOrders(orderIds);
    }

    /**
     * The status given here becomes statusFilter in initOther. Without arguments the filter stays
     * "all".
     */
    public static OrderListFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(STATUS_ARG, status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void cancelOrder(int orderId) {
        ApiManager.getInstance()
                .subscribeData(ApiManager.getInstance().getOrderService().cancelOrder(orderId)
                        , new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The list is not changed locally. The posted event addressed to
                        // MyOrderActivity is what leads to new data.
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));
                        ToastUtils.showToast(OrderListFragment.this.getString(R.string.operate_success));
                    }
                }, getContext())
                );
    }

    private void deleteOrders(List<String> orderIds) {
        ApiManager.getInstance()
                .subscribeData(ApiManager.getInstance().getOrderService().closeOrders(orderIds)
                        , new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));
                        ToastUtils.showToast(OrderListFragment.this.getString(R.string.operate_success));
                    }
                }, getContext())
                );
    }

    private void confirmReceipt(int orderId) {
        ApiManager.getInstance()
                .subscribeData(ApiManager.getInstance().getOrderService().confirmOrderReceipt(orderId)
                        , new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        EventBus.getDefault().post(new DataRefreshEvent(MyOrderActivity.class));
                        ToastUtils.showToast(OrderListFragment.this.getString(R.string.operate_success));
                    }
                }, getContext())
                );
    }

    private void expedite(int orderId) {
        ApiManager.getInstance()
                .subscribeData(ApiManager.getInstance().getOrderService().remindShipment(orderId)
                        , new ProgressSubscriber<>(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Unlike the other server actions, this one posts no refresh event and
                        // only shows a toast.
                        ToastUtils.showToast(OrderListFragment.this.getString(R.string.operate_success));
                    }
                }, getContext())
                );

    }

    private void payOrder(int orderId) {
        // Pay needs the order's total, so the order is looked up by id among the loaded rows. If
        // it is not loaded, nothing happens.
        if (getAdapter() == null || AppUtils.isListEmpty(getAdapter().getData())) {
            return;
        }
        ResOrderListInfo order = null;
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            ResOrderListInfo orderListInfo = (ResOrderListInfo) getAdapter().getData().get(i);
            // Ids are compared as parsed ints because the listener receives the order id as an
            // int.
            if (Integer.parseInt(orderListInfo.getId()) == orderId) {
                order = orderListInfo;
                break;
            }
        }
        if (order == null) {
            return;
        }
        // The product total text must parse as a double, and it is passed to the pay screen as the
        // amount. The remaining arguments are fixed values.
        double totalFee = Double.parseDouble(order.getProductTotalFee());
        PayActivity.showPay(getContext(), Integer.parseInt(order.getId()), null, totalFee,
                100, false);
    }

    private void reorder(int orderId) {
        CreateOrderActivity.showCreateOrder(getContext(), orderId);
    }

    private void showInvoice(ResOrderListInfo order) {
        InvoiceActivity.showInvoice(getContext(), order.getNumber());
    }

    /**
     * Matches by parsed id rather than by reference, so a re-fetched instance of an order already
     * in selectedOrders still counts as selected.
     */
    private boolean isOrderSelected(ResOrderListInfo data) {
        boolean selected = false;
        if (AppUtils.isListEmpty(selectedOrders)) {
            return selected;
        }
        for (int i = 0; i < selectedOrders.size(); i++) {
            if (Integer.parseInt(data.getId()) == Integer.parseInt(selectedOrders.get(i).getId())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    private void openOrderDetail(ResOrderListInfo info) {
        OrderDetailActivity.showOrderDetail(getContext(), Integer.parseInt(info.getId()));
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for an out-of-range position, which is ignored.
        ResOrderListInfo order = (ResOrderListInfo) adapter.getItem(position);
        if (order == null) {
            return;
        }
        openOrderDetail(order);
    }

    /**
     * The select-all box is unticked only when the new data is non-empty, matching the cleared
     * selection from page 1.
     */
    protected List<ResOrderListInfo> resetSelectAllBox(List<ResOrderListInfo> data) {
        if (!AppUtils.isListEmpty(data)) {
            ivAllBox.setImageResource(R.drawable.ic_cb_def);
        }
        return data;
    }

    @Override
    protected List convertData(Object data) {
        // The base fragment hands in the response data untyped, and it is taken to be a list of
        // orders.
        List<ResOrderListInfo> orderList = (List<ResOrderListInfo>) data;
        resetSelectAllBox(orderList);
        return orderList;
    }

    /**
     * Flips the order's flag, then removes it from selectedOrders by id or adds it if it is not
     * already there. The row is redrawn, and the select-all box is ticked only when every loaded
     * order is selected.
     */
    private void toggleSelected(ResOrderListInfo data, int position) {
        data.setSelected(!data.isSelected());
        if (!data.isSelected()) {
            // Searched by id, so the entry removed may be a different instance of the same order.
            int realIndex = -1;
            for (int i = 0; i < selectedOrders.size(); i++) {
                if (Integer.parseInt(data.getId()) == Integer.parseInt(selectedOrders.get(i).getId())) {
                    realIndex = i;
                    break;
                }
            }
            if (realIndex >= 0 && realIndex < selectedOrders.size()) {
                selectedOrders.remove(realIndex);
            }
        } else if (!isOrderSelected(data)) {
            selectedOrders.add(data);
        }
        getAdapter().notifyItemChanged(position);
        // With 4 orders loaded, the box becomes ticked when the fourth is selected and unticked
        // again as soon as one is cleared.
        if (selectedOrders.size() == getAdapter().getData().size()) {
            ivAllBox.setImageResource(R.drawable.ic_cb_tick_sel);
        } else {
            ivAllBox.setImageResource(R.drawable.ic_cb_def);
        }
    }

    public void setKeyword(String keyword) {
        // Repeating the same non-null keyword does nothing. A null keyword is never treated as
        // unchanged, so it always triggers a refresh.
        if (keyword != null && keyword.equals(this.keyword)) {
            return;
        }
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }
}
