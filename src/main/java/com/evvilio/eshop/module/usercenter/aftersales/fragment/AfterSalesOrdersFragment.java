/*
 * Shows a paged list of after-sales orders filtered by an order number and lets the user choose
 * which products to return and how many. getObservable fetches a page and convertData passes it to
 * prepareOrders, which sets each product's count to its returnable quantity and wraps order-level
 * products into one extra shipment per order. Tap callbacks from the nested adapters toggle order,
 * shipment and product flags and keep selectedOrder as the single order that holds selections,
 * clearing the flags of a previously selected order. The count dialog edits one product's count.
 * The confirm button packs selected products with positive counts into a request that is sent as
 * JSON to the service-choice screen.
 */
package com.evvilio.eshop.module.usercenter.aftersales.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.request.ReqASProductSelInfo;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.module.goods.widget.CountInputDialog;
import com.evvilio.eshop.module.usercenter.aftersales.ASChooseServiceActivity;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesGoodsAdapter;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesOrdersAdapter;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后-订单列表
 */
public class AfterSalesOrdersFragment extends BaseRecySupportFragment {
    /**
     * Argument key that initOther reads and setOrderNoFilter rewrites.
     */
    private static String ARG_ORDER_NO = "orderNo";

    @BindView(R.id.llRoot)
    protected LinearLayout llRoot;
    @BindView(R.id.llBottom)
    protected LinearLayout llBottom;

    /**
     * Order number passed to every list request.
     */
    private String orderNoFilter = null;
    /**
     * The one order whose shipments or products may carry selection flags. Handlers clear another
     * order's flags before replacing it, and null means nothing is selected.
     */
    private ResASOrderListInfo selectedOrder;

    private CountInputDialog countDialog;
    /**
     * Product whose count the dialog is editing; showCountInput sets it and the confirm callback
     * reads it.
     */
    private ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean selectedProduct;

    @OnClick(R.id.tvConfirm)
    protected void widgetClick(View v){
        switch (v.getId()){
            case R.id.tvConfirm:
                submitAfterSalesSelection();
                break;
        }
    }

    /**
     * 如果有选择退货商品，显示售后服务选择
     */
    private void submitAfterSalesSelection() {
        // With no selected order there is nothing to pack, so the user is asked to pick goods
        // first.
        if (selectedOrder == null) {
            ToastUtils.showToast(getString(R.string.selected_goods_after_sales));
            return;
        }
        //封装请求实体类
        ReqASProductSelInfo info = new ReqASProductSelInfo();
        ResASOrderListInfo order = selectedOrder;
        if (order != null && !AppUtils.isListEmpty(order.getOrderShipAfSales())) {
            for (int shipIndex = 0; shipIndex < selectedOrder.getOrderShipAfSales().size(); shipIndex++) {
                ResASOrderListInfo.OrderShipAfSalesBean shipProduct = selectedOrder.getOrderShipAfSales().get(shipIndex);
                if (!AppUtils.isListEmpty(shipProduct.getShipProductAfterSales())) {
                    for (int productIndex = 0; productIndex < shipProduct.getShipProductAfterSales().size(); productIndex++) {
                        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product =
                                shipProduct.getShipProductAfterSales().get(productIndex);
                        // Unselected products are skipped whatever their count.
                        if (!product.isSelected()) {
                            continue;
                        }

                        // A shipment with a blank number counts as order-level goods and goes to
                        // the order map; a shipment with a number goes to the shipment map. Keys
                        // are the product id with an ID_ prefix, so product 12 with count 2.5
                        // becomes ID_12 mapped to 2.5.
                        if(!AppUtils.isBlank(shipProduct.getNumber())){
                            if(info.getShipAfterSales()==null)
                                info.setShipAfterSales(new HashMap<>());

                            // The map is created before this count check, so a selected product
                            // with count 0 leaves an empty map rather than null.
                            if(product.getCurCount()>0){
                                info.getShipAfterSales().put("ID_"+product.getId(), product.getCurCount());
                            }
                        }else{
                            if(info.getOrderAfSales()==null)
                                info.setOrderAfSales(new HashMap<>());

                            if(product.getCurCount()>0){
                                info.getOrderAfSales().put("ID_"+product.getId(), product.getCurCount());
                            }
                        }
                    }
                }
            }
        }
        // Both null and empty maps count as no goods, which covers products that were selected but
        // all had count 0.
        if((info.getOrderAfSales()==null || info.getOrderAfSales().size()==0)
                &&(info.getShipAfterSales()==null || info.getShipAfterSales().size()==0)){
            ToastUtils.showToast(getString(R.string.after_sales_goods_qty_zero));
            return;
        }
        // The request reaches the next screen as a JSON string.
        ASChooseServiceActivity.showASChooseService(getContext(),new Gson().toJson(info));
    }

    private void dismissCountDialog() {
        // Only a dialog that is currently showing is dismissed.
        if (countDialog != null && countDialog.isShowing()) {
            countDialog.dismiss();
        }
    }

    private void createCountDialog(){
        countDialog = new CountInputDialog(getActivity());
        countDialog.setListener(new CountInputDialog.CountInputListener() {

            @Override
            public void onCountConfirmed(double count) {
                // The dialog can be confirmed before any count tap has set a product.
                if (selectedProduct == null) {
                    return;
                }
                // Counts above the returnable quantity are refused and leave the product
                // unchanged. With 3 allowed, entering 4 only shows a toast, while a negative entry
                // is stored as 0.
                if (count > selectedProduct.getAllowedReturn()) {
                    String tip = getContext().getResources().getString(R.string.is_max_count);
                    ToastUtils.showToast(tip);
                    return;
                }
                selectedProduct.setCurCount(count<0?0:count);
                // A count change leaves every selection flag as it is, so the selected order is
                // kept while any of its products is still selected (the shipment flags alone
                // would drop a product-level selection).
                setSelectedOrder(selectedOrder);
                // The product row lives in nested adapters that are rebuilt on each bind, so the
                // whole outer list is redrawn.
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 刷新选中订单
     */
    private void refreshSelectedOrder() {
        // Recomputes from the shipment flags alone. An order's flag becomes true only when it has
        // shipments and every one is selected: shipments [selected, selected] give true, and
        // [selected, unselected] give false. selectedOrder ends on an order that has a selected
        // shipment, or stays null.
        selectedOrder = null;
        if(!AppUtils.isListEmpty(getAdapter().getData())){
            for (int i = 0; i < getAdapter().getData().size(); i++) {
                ResASOrderListInfo order = (ResASOrderListInfo) getAdapter().getData().get(i);
                boolean isAllSelected = false;
                if (!AppUtils.isListEmpty(order.getOrderShipAfSales())) {
                    isAllSelected = true;
                    for (int shipIndex = 0; shipIndex < order.getOrderShipAfSales().size(); shipIndex++) {
                        ResASOrderListInfo.OrderShipAfSalesBean shipProduct = order.getOrderShipAfSales().get(shipIndex);
                        if(shipProduct.isSelected()){
                            selectedOrder = order;
                        }else {
                            isAllSelected = false;
                        }
                        if(selectedOrder!=null&&!isAllSelected)break;
                    }
                }
                if(isAllSelected!=order.isSelected()){//设置全选状态
                    order.setSelected(isAllSelected);
                }
            }

            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter(){
        // Every tap callback from the order, shipment and goods levels arrives here, because the
        // orders adapter passes this listener down to its nested adapters.
        AfterSalesOrdersAdapter adapter = new AfterSalesOrdersAdapter(R.layout.item_after_sales_orders, getContext());
        adapter.setOrderActionListener(new AfterSalesOrdersAdapter.OrderActionListener() {

            @Override
            public void onCountClick(AfterSalesGoodsAdapter adapter, int position) {
                showCountInput(adapter, position);
            }

            @Override
            public void onShippingClick(ResASOrderListInfo order, ResASOrderListInfo.OrderShipAfSalesBean shipping) {
                onShippingSelected(order, shipping);
            }

            @Override
            public void onOrderClick(ResASOrderListInfo order, int position) {
                onOrderSelected(order, position);
            }

            @Override
            public void onProductClick(ResASOrderListInfo order, ResASOrderListInfo.OrderShipAfSalesBean shipping, ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product, int position) {
                onProductSelected(order, shipping, product, position);
            }
        });
        return adapter;
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void initOther(){
        super.initOther();

        // newInstance stores the filter in the arguments; a fragment built any other way keeps the
        // null filter.
        if (getArguments() != null) {
            orderNoFilter = getArguments().getString(ARG_ORDER_NO);
        }
        // The bottom bar stays hidden until the first page arrives; prepareOrders then shows it
        // only if that page has orders.
        llBottom.setVisibility(View.GONE);

        // Created once when the view is set up and reused for every count tap.
        createCountDialog();
    }

    public void refresh(){
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // The count dialog is dismissed before super.onDestroyView() runs.
        dismissCountDialog();
        // The dialog is shown at llRoot, which belongs to the view being destroyed.
        super.onDestroyView();
    }

    @Override
    public int getLayoutId(){
        return R.layout.fragment_after_sales_orders;
    }

    @Override
    public Observable<BaseResponse<List<ResASOrderListInfo>>> getObservable(){
        // Page size and page number come from the refresh base class, which drives paging.
        return ApiManager.getInstance().getAfterSalesApi()
                .getAfterSalesOrders(orderNoFilter, getPageSize(), getPage());
    }

    @Override
    protected List convertData(Object t){
        // prepareOrders changes the raw response list in place, and the same list is returned.
        List<ResASOrderListInfo> orders = (List<ResASOrderListInfo>)t;
        prepareOrders(orders);
        return orders;
    }

    public static AfterSalesOrdersFragment newInstance(String orderNo){
        Bundle bundle = new Bundle();
        // initOther reads the filter back from these arguments.
        bundle.putString(ARG_ORDER_NO, orderNo);
        AfterSalesOrdersFragment fragment = new AfterSalesOrdersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected List<ResASOrderListInfo> prepareOrders(List<ResASOrderListInfo> orders){
        // A first page replaces the list, so the old selection is dropped; later pages keep it.
        if(getPage()==1){//刷新
            selectedOrder = null;

            llBottom.setVisibility(AppUtils.isListEmpty(orders)?View.GONE:View.VISIBLE);
        }
        if (!AppUtils.isListEmpty(orders)) {
            for (int orderIndex=0; orderIndex < orders.size(); orderIndex++) {
                ResASOrderListInfo order = orders.get(orderIndex);
                List<ResASOrderListInfo.OrderShipAfSalesBean> shippings = order.getOrderShipAfSales();
                if(!AppUtils.isListEmpty(shippings)){
                    for (int shipIndex = 0; shipIndex < shippings.size(); shipIndex++) {
                        ResASOrderListInfo.OrderShipAfSalesBean shipProduct = shippings.get(shipIndex);
                        if (!AppUtils.isListEmpty(shipProduct.getShipProductAfterSales())) {
                            for (ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product:
                                    shipProduct.getShipProductAfterSales()) {
                                // Every product starts with its full returnable quantity as the
                                // count to return.
                                product.setCurCount(product.getAllowedReturn());//可退货数量
                            }
                        }
                    }
                }

                //如果订单直接商品退货，添加到出货单中，作为虚拟出货单
                if(!AppUtils.isListEmpty(order.getOrderProductAfSales())){
                    // An order that has only order-level products gets a new shipments list, so
                    // the extra shipment has somewhere to go.
                    if(shippings==null){
                        shippings = new ArrayList<>();
                        order.setOrderShipAfSales(shippings);
                    }
                    ResASOrderListInfo.OrderShipAfSalesBean shipment = new ResASOrderListInfo.OrderShipAfSalesBean();
                    // The extra shipment's id is the negated order id, so order "57" gives -57,
                    // and its number is left unset. The order id must parse as an integer or this
                    // throws NumberFormatException.
                    shipment.setId(-Integer.parseInt(order.getId()));
                    List<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean> shipProductList = new ArrayList<>();
                    for (int i = 0; i < order.getOrderProductAfSales().size(); i++) {
                        shipProductList.add(toShipProduct(order.getOrderProductAfSales().get(i)));
                    }
                    shipment.setShipProductAfterSales(shipProductList);
                    // Appended after the real shipments, so it is listed last.
                    shippings.add(shipment);
                }
            }
        }
        return orders;
    }

    private ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean toShipProduct(ResASOrderListInfo.OrderProductAfSalesBean orderProduct) {
        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean shipProduct = new ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean();
        shipProduct.setAllowedReturn(orderProduct.getAllowedReturn());
        shipProduct.setCurCount(orderProduct.getAllowedReturn());
        // The product id must also parse as an integer; the submit keys are built from this id.
        shipProduct.setId(Integer.parseInt(orderProduct.getId()));

        // Only the display fields copied below are filled in the new nested bean.
        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean orderProductBean
                = new ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean();
        orderProductBean.setProductId(orderProduct.getProductId());
        orderProductBean.setBuyPrice(orderProduct.getBuyPrice());
        orderProductBean.setBuyQuantity(orderProduct.getBuyQuantity());
        orderProductBean.setCoverImage(orderProduct.getCoverImage());
        orderProductBean.setName(orderProduct.getName());
        orderProductBean.setUnitName(orderProduct.getUnitName());
        orderProductBean.setSpecs(orderProduct.getSpecs());
        shipProduct.setOrderProduct(orderProductBean);

        return shipProduct;
    }

    private void showCountInput(AfterSalesGoodsAdapter adapter, int position) {
        ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean item = adapter.getItem(position);

        if(countDialog==null)return;
        // Remembered so the confirm callback knows which product's count to change.
        selectedProduct = item;
        // Number input with the decimal flag, matching the double count that the dialog returns.
        countDialog.setCountWithInputType(item.getCurCount(), InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countDialog.showAtLocation(llRoot, Gravity.CENTER, 0, 0);

    }

    /**
     * 选择所有出货商品，或清空出货订单商品，同时订单或者其他出货单置空
     * @param order 当前操作订单
     * @param item 当前操作出货单
     */
    private void onShippingSelected(ResASOrderListInfo order, ResASOrderListInfo.OrderShipAfSalesBean item) {
        //选中：如果其他订单的出货单选中，全部清空，并全选当前出货单商品
        //未选中：反选出货单商品；如果出货单商品全部未选中，移除订单
        if (item.isSelected()) {
            // The shipments adapter flips the flag before calling here, so this branch handles a
            // shipment that was just selected.
            if (selectedOrder != null) {
                boolean isAllUnselect = true;
                // Looks for a shipment of the current selectedOrder with the tapped shipment's id.
                // If none matches, the tap belongs to another order, and every shipment and
                // product of the old order is cleared.
                for (int j = 0; j < selectedOrder.getOrderShipAfSales().size(); j++) {
                    if (selectedOrder.getOrderShipAfSales().get(j).getId() == item.getId()) {
                        isAllUnselect = false;
                        break;
                    }
                }
                if (isAllUnselect) {
                    for (int j = 0; j < selectedOrder.getOrderShipAfSales().size(); j++) {
                        ResASOrderListInfo.OrderShipAfSalesBean shipParent = selectedOrder.getOrderShipAfSales().get(j);
                        shipParent.setSelected(false);
                        setProductsSelected(shipParent, false);
                    }
                }
            }
            // Selecting a shipment selects all of its products and makes its order the selected
            // one.
            setProductsSelected(item, true);
            selectedOrder = order;
        } else {
            setProductsSelected(item, false);
            // After this shipment's products are cleared, the order stays selected only if a
            // product elsewhere in it is still selected.
            setSelectedOrder(order);
        }
        getAdapter().notifyDataSetChanged();
    }

    private void setSelectedOrder(ResASOrderListInfo targetOrder){
        // A null target clears the selection; an order with no shipments leaves the selection
        // unchanged.
        if(targetOrder == null){
            selectedOrder = null;
            return;
        } else if(targetOrder == null || AppUtils.isListEmpty(targetOrder.getOrderShipAfSales())){
            return;
        }

        // The scan stops at the first selected product found in any shipment.
        boolean isOneSelected = false;
        for (int r = 0; r < targetOrder.getOrderShipAfSales().size(); r++) {
            ResASOrderListInfo.OrderShipAfSalesBean ship = targetOrder.getOrderShipAfSales().get(r);
            if(ship!=null && !AppUtils.isListEmpty(ship.getShipProductAfterSales())){
                for (int s = 0; s < ship.getShipProductAfterSales().size(); s++) {
                    boolean isProductSelected = ship.getShipProductAfterSales().get(s).isSelected();
                    if(isProductSelected) {
                        isOneSelected = true;
                        break;
                    }
                }
            }
            if(isOneSelected) break;
        }
        //如果还有商品被选中，则保持订单被选中
        if(isOneSelected) this.selectedOrder = targetOrder;
        //否则清空选中订单
        else this.selectedOrder = null;
    }

    /**
     * 选择出货单，选中所有出货单商品，或者未选中清空出货单商品
     * @param order 当前出货单
     * @param selected 是否选中
     */
    private void setProductsSelected(ResASOrderListInfo.OrderShipAfSalesBean order, boolean selected) {
        // Only product flags are set; the shipment's own flag is left to the caller.
        if (order != null && !AppUtils.isListEmpty(order.getShipProductAfterSales())) {
            for (int index = 0; index < order.getShipProductAfterSales().size(); index++) {
                order.getShipProductAfterSales().get(index).setSelected(selected);
            }
        }
    }

    /**
     * 对商品的点击事件
     * @param parent 当前订单
     * @param item 当前出货单
     */
    private void onProductSelected(ResASOrderListInfo parent, ResASOrderListInfo.OrderShipAfSalesBean item, ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean product, int position) {
        /*
        * 选中商品情景:全选中出货单,订单选中(如果其他订单,出货单,商品清空)
        * */
        product.setSelected(!product.isSelected());
        // The goods adapter only forwards the tap, so the flip above is the only toggle of the
        // product flag.
        if (product.isSelected()) {
            //选中商品时,检查其他订单是否选中,如有,清除其他订单选中状态
            if(selectedOrder!=null &&!selectedOrder.getId().equals(parent.getId())){
                // Order ids are compared with equals, so a tap inside the already selected order
                // keeps that order's other selections.
                for (int s = 0; s < selectedOrder.getOrderShipAfSales().size(); s++){//出货单
                    ResASOrderListInfo.OrderShipAfSalesBean shipParent = selectedOrder.getOrderShipAfSales().get(s);
                    shipParent.setSelected(false);
                    setProductsSelected(shipParent, false);
                }
            }
            selectedOrder = parent;

            //检查出货单商品是否全选中
            boolean isAllSelected = true;
            // The shipment flag follows its products: with 3 products, selecting the third after
            // the other two sets it, and otherwise it stays false.
            for (int r = 0; r < item.getShipProductAfterSales().size(); r++) {//商品
                boolean isSelected = item.getShipProductAfterSales().get(r).isSelected();
                if(!isSelected){
                    isAllSelected = false;
                    break;
                }
            }
            item.setSelected(isAllSelected);
        }else{//商品清空，出货单，订单，是否选中更新
            // An unselected product means neither its shipment nor its order can be fully
            // selected.
            parent.setSelected(false);
            item.setSelected(false);
            setSelectedOrder(parent);
        }

        getAdapter().notifyDataSetChanged();
    }

    /**
     * 选择所有订单，和订单出货,或清空订单出货单商品,同时其他订单置空
     * @param item 当前操作订单对象
     * @param position 当前操作订单位于列表上的位置
     */
    private void onOrderSelected(ResASOrderListInfo item, int position) {
        // Orders with no shipments skip the flag changes, but refreshSelectedOrder still runs.
        if(!AppUtils.isListEmpty( item.getOrderShipAfSales())){
            // Switching to a different order clears the previous order's shipment and product flags.
            if (!item.isSelected() && selectedOrder!= null && !item.getId().equals(selectedOrder.getId())) {
                for (int ship = 0; ship < selectedOrder.getOrderShipAfSales().size(); ship++) {
                    selectedOrder.getOrderShipAfSales().get(ship).setSelected(false);
                    setProductsSelected(selectedOrder.getOrderShipAfSales().get(ship), false);
                }
            }
            for (int ship = 0; ship < item.getOrderShipAfSales().size(); ship++) {
                // Every shipment and its products take the inverse of the order's current flag,
                // and the order flag itself is recomputed by
                // refreshSelectedOrder.
                item.getOrderShipAfSales().get(ship).setSelected(!item.isSelected());
                setProductsSelected(item.getOrderShipAfSales().get(ship), !item.isSelected());
            }
        }
        // Recomputes every order's flag and selectedOrder from the shipment flags just set, then
        // redraws the list.
        refreshSelectedOrder();
    }

    public void setOrderNoFilter(String orderNo){
        // A null filter always refreshes; a non-null filter refreshes only when it differs from
        // the current one.
        if(orderNo==null ||!orderNo.equals(orderNoFilter)) {
            // The argument write below relies on the arguments bundle that newInstance creates.
            orderNoFilter = orderNo;
            // kept in the arguments too, so a page view the pager recreates loads this filter
            getArguments().putString(ARG_ORDER_NO, orderNo);
            onRefresh();
        }
    }
}
