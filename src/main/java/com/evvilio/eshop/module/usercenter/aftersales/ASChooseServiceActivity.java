/*
 * Lets the user pick an after-sales service for goods chosen earlier, which arrive as a JSON
 * string. iniData reads that string, builds the views and posts it as the body of the confirm
 * request. A reply with orders is turned by updateView and convertOrder into the order list shown
 * by the adapter, and the refund fees of all products are summed into totalRefundFee. The reply's
 * type list decides which of the three service rows are visible. Tapping a row hands the original
 * JSON, the shown orders as JSON and the total to the completion screen, and a successful result
 * closes this one.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.response.ResASConfirmInfo;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesOrdersAdapter;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.LoadingLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写售后信息
 */
public class ASChooseServiceActivity extends BaseSupportActivity {

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;

    @BindView(R.id.arvGoods)
    protected AutoWrapRecyclerView arvGoods;

    @BindView(R.id.tvTotalAmount)
    protected TextView tvTotalAmount;

    @BindView(R.id.rlCompensate)
    protected RelativeLayout rlCompensate;

    @BindView(R.id.rlRefunds)
    protected RelativeLayout rlRefunds;

    @BindView(R.id.rlReturns)
    protected RelativeLayout rlReturns;

    /**
     * Extra key written by showASChooseService and read back in iniData; both sides must use this
     * same key.
     */
    private static String goodsJsonKey = "goodsJson";
    private AfterSalesOrdersAdapter ordersAdapter;
    private LoadingLayout stateView;
    /**
     * Stays null when the intent carries no extra, and the confirm request is then sent with an
     * empty body.
     */
    private String goodsJson = null;
    /**
     * Sum of the refund fees of every product in the last reply; updateView zeroes it and
     * convertOrder adds to it, so a retry does not count fees twice.
     */
    private double totalRefundFee = 0;

    /**
     * The adapter is kept so gotoServiceComplete can read the shown orders; the list's own
     * vertical scrolling is turned off, and the item animator is removed so that replacing the
     * data with setNewData does not animate.
     */
    private void initRecyclerView(){

        AfterSalesOrdersAdapter adapterGoods = new AfterSalesOrdersAdapter(R.layout.item_after_sales_orders, getContext());
        adapterGoods.setDetailsHidden(false);
        this.ordersAdapter = adapterGoods;
        arvGoods.setAdapter(adapterGoods);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        arvGoods.setItemAnimator(null);
        arvGoods.setLayoutManager(layoutManager);
    }

    /**
     * Must run after the views are bound and before the first request, since requestConfirmInfo
     * calls into stateView, which wraps llRoot; its retry button repeats the same request.
     */
    private void initViews(){
        initRecyclerView();
        stateView = new LoadingLayout(this, llRoot);
        this.stateView.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                requestConfirmInfo();
            }
        });
    }

    private void requestConfirmInfo() {

        // The loading state covers the page until the reply; a reply with orders shows content,
        // one with no orders shows the empty state, and an error shows its message with the retry
        // option.
        this.stateView.showLoading();
        MediaType mediaType = MediaType.parse("application/json");
        // The selected goods JSON is sent unchanged as the body, with a JSON media type.
        RequestBody requestBody = RequestBody.create(mediaType, goodsJson == null ? "" : goodsJson);
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi().confirmAfterSales(requestBody),
                new ProgressSubscriber<>(new ResultCallback<ResASConfirmInfo>() {
                    @Override
                    protected void onSuccess(ResASConfirmInfo asConfirmInfo) {
                        if(!AppUtils.isListEmpty(asConfirmInfo.getOrderAfterSales())){
                            stateView.showContent();
                            updateView(asConfirmInfo);
                        } else  stateView.showEmpty();
                    }
                    @Override
                    protected void onError(int code, String msg) {stateView.showError(msg);}
                },this,true));
    }

    /**
     * Entry point for other screens: the goods JSON travels as an intent extra under goodsJsonKey.
     */
    public static void showASChooseService(Context context, String json){
        Bundle bundle = new Bundle();
        bundle.putString(goodsJsonKey, json);
        AppUtils.startActivityWithBundle(context, ASChooseServiceActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        // The extra must be read before requestConfirmInfo, which sends it, and initViews must
        // come before that call so stateView exists.
        super.iniData();
        // get intent data
        if(getIntent() != null) {
            this.goodsJson = getIntent().getStringExtra(goodsJsonKey);
        }
        // set title
        setTitleText(getString(R.string.after_sales_service));
        initTitleBar();

        initViews();

        requestConfirmInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 听取完成售后退出
        switch (requestCode) {
            // Request code 864 with RESULT_OK closes this screen as well; 864 with any other
            // result keeps it open, and every other request code is left to the superclass.
            case 864:
                if (resultCode == RESULT_OK) {
                    close();
                }
                break;
            default: super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(value ={R.id.rlCompensate, R.id.rlRefunds, R.id.rlReturns})
    protected void widgetClick(View view){
        // Each row sends the same type string that updateView counts to decide that row's
        // visibility.
        switch (view.getId()){
            case R.id.rlCompensate:
                gotoServiceComplete("indemnity");
                break;
            case R.id.rlRefunds:
                gotoServiceComplete("refund");
                break;
            case R.id.rlReturns:
                gotoServiceComplete("return");
                break;
        }
    }

    private void gotoServiceComplete(String serviceType){
        // Nothing happens while no orders are shown, such as before the first successful reply.
        if(AppUtils.isListEmpty(this.ordersAdapter.getData())) return;
        // The converted orders are serialized with fastjson and passed along with the original
        // goods JSON and the summed refund fee.
        String ordersJson = JSON.toJSONString(ordersAdapter.getData());
        ASServiceCompleteActivity.showASServiceCompleteForResult(this, serviceType, this.goodsJson, ordersJson, totalRefundFee);
    }

    private void updateView(ResASConfirmInfo asConfirmInfo){
        List<ResASOrderListInfo> newOrders = new ArrayList<>();
        // Reset before conversion, because convertOrder adds to it for every product of the reply.
        totalRefundFee = 0;
        // 根据接口返回的JSON绘制商品订单列表
        if(!AppUtils.isListEmpty(asConfirmInfo.getOrderAfterSales())){
            for (int i = 0; i < asConfirmInfo.getOrderAfterSales().size(); i++) {
                newOrders.add(convertOrder(asConfirmInfo.getOrderAfterSales().get(i)));
            }
        }
        ordersAdapter.setNewData(newOrders);
        // Set only after the loop, since the total is built while the orders are converted.
        tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(totalRefundFee)));

        // 定义一个类型分别计算indemnity, refund, return的个数
        int count1 = 0, count2 = 0, count3 = 0;
        // Duplicates only raise a count, and only a count above zero matters; for example, values
        // refund, return, refund give 0, 2 and 1, so the compensate row is hidden and the refund
        // and return rows are shown.
        if(!AppUtils.isListEmpty(asConfirmInfo.getTypeList())){
            for (int i = 0; i < asConfirmInfo.getTypeList().size(); i++) {
                String type =  asConfirmInfo.getTypeList().get(i).getValue();
                if ("indemnity".equals(type)) count1++;
                if ("refund".equals(type)) count2++;
                if ("return".equals(type)) count3++;
            }
        }

        // 根据上面得到的类型个数, 显示或者隐藏列表
        rlCompensate.setVisibility(count1 > 0 ? View.VISIBLE : View.GONE);
        rlRefunds.setVisibility(count2 > 0 ? View.VISIBLE : View.GONE);
        rlReturns.setVisibility(count3 > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps one order of the confirm reply onto the order list model the adapter displays. The
     * numeric order id becomes a string, and each ship becomes a ship entry with its id and
     * number. Each product becomes a ship product whose current count is its return quantity and
     * whose product fields are copied across. An order without ships, or a ship without products,
     * leaves that list unset.
     */
    private ResASOrderListInfo convertOrder(ResASConfirmInfo.OrderAfterSalesBean order){
        ResASOrderListInfo newOrder = new ResASOrderListInfo();
        newOrder.setId(String.valueOf(order.getOrderId()));
        newOrder.setNumber(order.getOrderNumber());
        // 转换orderShipAfSales, 即订单下多个物流订单
        if(!AppUtils.isListEmpty(order.getShips())){
            List<ResASOrderListInfo.OrderShipAfSalesBean> newShipAfSales = new ArrayList<>();
            for (int i = 0; i < order.getShips().size(); i++) {
                ResASOrderListInfo.OrderShipAfSalesBean newShipAfSale = new ResASOrderListInfo.OrderShipAfSalesBean();
                ResASConfirmInfo.OrderAfterSalesBean.ShipsBean shipsBean = order.getShips().get(i);
                newShipAfSale.setId(shipsBean.getShipId());
                newShipAfSale.setNumber(shipsBean.getShipNumber());
                // 处理多个orderProduct
                if(!AppUtils.isListEmpty(shipsBean.getProducts())){
                    List<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean> newShipProducts = new ArrayList<>();
                    // Each product also adds its refundFee to totalRefundFee, so the fee must be a
                    // numeric string; fees "10.50" and "4.5" add 15.0.
                    for (int j = 0; j < shipsBean.getProducts().size(); j++) {
                        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean newShipProduct = new ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean();
                        ResASConfirmInfo.OrderAfterSalesBean.ShipsBean.ProductsBean productsBean = shipsBean.getProducts().get(j);
                        newShipProduct.setCurCount(productsBean.getReturnQuantity());
                        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean newProductAfSale
                                =  new ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean();
                        newProductAfSale.setSpecs(productsBean.getSpecs());
                        newProductAfSale.setProductId(productsBean.getProductId());
                        newProductAfSale.setName(productsBean.getName());
                        newProductAfSale.setUnitName(productsBean.getUnitName());
                        newProductAfSale.setCoverImage(productsBean.getCoverImage());
                        newProductAfSale.setBuyPrice(productsBean.getBuyPrice());
                        newShipProduct.setOrderProduct(newProductAfSale);
                        newShipProducts.add(newShipProduct);
                        // Calc total refund fee
                        totalRefundFee += Double.parseDouble(productsBean.getRefundFee());
                    }
                    newShipAfSale.setShipProductAfterSales(newShipProducts);
                }
                newShipAfSales.add(newShipAfSale);
            }
            newOrder.setOrderShipAfSales(newShipAfSales);
        }
        return newOrder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_as_choose_service;
    }

    /**
     * Asks the base activity to show a back button on this screen.
     */
    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
