/*
 * Shows the order confirmation page and submits the order. iniData reads the launch extras and
 * then loads confirmation data in one of two ways: by an existing order id when it is above zero,
 * or from a goods list passed as JSON. The reply fills the shipping address, pickup details,
 * product rows and totals, and is kept in orderConfirm. The delivery method, "logistics" or
 * "member", decides whether a shipping address is shown and required. Submitting rebuilds the
 * confirm request from cartItems, adds address, method, PO number, remark and the confirmed total,
 * posts a cart refresh event and opens payment.
 */
package com.evvilio.eshop.module.order;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.request.ReqOrderConfirm;
import com.evvilio.eshop.model.response.ResAddressListInfo;
import com.evvilio.eshop.model.response.ResOrderConfirmInfo;
import com.evvilio.eshop.model.response.ResOrderSubmitInfo;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.module.address.AddressActivity;
import com.evvilio.eshop.module.goods.fragment.ShopCarFragment;
import com.evvilio.eshop.module.order.adapter.CreateOrderAdapter;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.LoadingLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrderActivity extends BaseSupportActivity {
  /**
   * Keys shared by the two showCreateOrder launchers and iniData. A launch carries either the
   * goods JSON with the cart flag, or an order id.
   */
  private static String EXTRA_GOODS_JSON = "goodsJson";
  private static String EXTRA_FROM_CART = "fromCart";
  private static String EXTRA_ORDER_ID = "orderId";

  @BindView(R.id.recycler)
  protected AutoWrapRecyclerView recycler;
  @BindView(R.id.rlRoot)
  protected RelativeLayout rlRoot;
  @BindView(R.id.tvNoneAddress)
  protected TextView tvNoneAddress;
  @BindView(R.id.llAddrLayout)
  protected LinearLayout llAddrLayout;
  @BindView(R.id.tvContactInfo)
  protected TextView tvContactInfo;
  @BindView(R.id.tvAddressInfo)
  protected TextView tvAddressInfo;
  @BindView(R.id.llPickupAddrLayout)
  protected LinearLayout llPickupAddrLayout;
  @BindView(R.id.tvPickupContactInfo)
  protected TextView tvPickupContactInfo;
  @BindView(R.id.tvPickupAddressInfo)
  protected TextView tvPickupAddressInfo;
  @BindView(R.id.tvPickupDate)
  protected TextView tvPickupDate;
  @BindView(R.id.cetPo)
  protected CusEditText cetPo;
  @BindView(R.id.cetComment)
  protected CusEditText cetComment;
  @BindView(R.id.tvSubtotalCount)
  protected TextView tvSubtotalCount;
  @BindView(R.id.tvSubtotalAmount)
  protected TextView tvSubtotalAmount;
  @BindView(R.id.tvTotalCount)
  protected TextView tvTotalCount;
  @BindView(R.id.tvTotalAmount)
  protected TextView tvTotalAmount;
  @BindView(R.id.llAddressLayout)
  protected LinearLayout llAddressLayout;
  @BindView(R.id.tvDeliverySel)
  protected TextView tvDeliverySel;
  @BindView(R.id.tvPickupSel)
  protected TextView tvPickupSel;

  private CreateOrderAdapter orderAdapter;
  private LoadingLayout loadingLayout;
  private List<ResShopCartInfo> cartItems;
  private boolean fromCart;
  /**
   * -1 means no existing order. loadConfirmInfo takes the order-id path only when this is above
   * zero, so 0 also falls back to the goods path.
   */
  private int orderId = -1;

  /**
   * Either "logistics" (shipping, address required) or "member" (pickup). iniData sets it first,
   * and only switchDeliveryMethod changes it.
   */
  private String deliveryMethod;
  /**
   * Stays null until bindAddress receives an address, either from the confirmation reply or from
   * the address picker.
   */
  private ResAddressListInfo selectedAddress;

  /**
   * Last confirmation reply. submitOrder sends its total fee back, so a load must have succeeded
   * before submitting.
   */
  private ResOrderConfirmInfo orderConfirm;

  /**
   * The goods JSON is parsed as a list of ResShopCartInfo. fromCart decides whether the confirm
   * request carries cart ids or a product list.
   */
  public static void showCreateOrder(Context context, boolean fromCart, String goodsJson) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(EXTRA_FROM_CART, fromCart);
    bundle.putString(EXTRA_GOODS_JSON, goodsJson);
    AppUtils.startActivityWithBundle(context, CreateOrderActivity.class, bundle);
  }

  /**
   * No goods JSON is passed here, so the confirmation comes from reconfirmOrder for this id.
   */
  public static void showCreateOrder(Context context, int orderId) {
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_ORDER_ID, orderId);
    AppUtils.startActivityWithBundle(context, CreateOrderActivity.class, bundle);
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_create_order;
  }

  @Override
  protected void iniData() {
    super.iniData();
    if (getIntent() != null) {
      String goodsJson = getIntent().getStringExtra(EXTRA_GOODS_JSON);
      fromCart = getIntent().getBooleanExtra(EXTRA_FROM_CART, false);
      // This list is only the first request's input. bindConfirmInfo later replaces it with the
      // products the server confirmed.
      cartItems = JSON.parseArray(goodsJson, ResShopCartInfo.class);
      orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
    }
    setTitleText(getString(R.string.confirm_create_order));
    initTitleBar();
    // The loading layout covers rlRoot. Its retry reruns loadConfirmInfo, which picks the path
    // from orderId again.
    loadingLayout = new LoadingLayout(this, rlRoot);
    loadingLayout.setOnRetryListener(new OnViewClickListener() {
      @Override
      public void onClick(View view) {
        loadConfirmInfo();
      }
    });
    // Views are reset and the adapter is created before the load, so the reply binds into cleared
    // views and an existing adapter. Logistics is the starting method.
    resetViews();
    initRecyclerView();
    switchDeliveryMethod("logistics");
    loadConfirmInfo();
  }

  private void resetViews() {
    tvNoneAddress.setVisibility(View.VISIBLE);
    llAddrLayout.setVisibility(View.GONE);
    tvContactInfo.setText(null);
    tvAddressInfo.setText(null);
    tvPickupContactInfo.setText(null);
    tvPickupAddressInfo.setText(null);
    tvPickupDate.setText(null);
    // Shows zero counts and a zero amount until the confirmation arrives.
    tvSubtotalCount.setText(getString(R.string.total_count, 0));
    tvTotalCount.setText(getString(R.string.total_count, 0));
    tvSubtotalAmount.setText(AppUtils.formatYuan(0));
    tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(0)));
  }

  private void loadConfirmInfo() {
    // For example, orderId 57 calls reconfirmOrder(57), while the default -1 builds a request from
    // cartItems.
    if (orderId > 0) {
      requestConfirmByOrderId();
    } else {
      requestConfirmByCart();
    }
  }

  private void requestConfirmByOrderId() {
    loadingLayout.showLoading();
    ResultCallback<ResOrderConfirmInfo> callback = new ResultCallback<ResOrderConfirmInfo>() {
      @Override
      protected void onSuccess(ResOrderConfirmInfo data) {
        loadingLayout.showContent();
        bindConfirmInfo(data);
      }

      @Override
      protected void onError(int code, String detail) {
        loadingLayout.showError(detail);
      }
    };
    // The ProgressSubscriber runs the call against this activity, and the callback switches the
    // loading layout to content or to the error detail.
    ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().reconfirmOrder(orderId),
        new ProgressSubscriber<>(callback, this, true));
  }

  private void requestConfirmByCart() {
    loadingLayout.showLoading();
    ReqOrderConfirm requestParam = buildConfirmRequest();
    // Gson omits null fields by default, so whichever list getCartIds or buildProductList left
    // null does not appear in the body.
    RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(requestParam));
    ResultCallback<ResOrderConfirmInfo> callback = new ResultCallback<ResOrderConfirmInfo>() {
      @Override
      protected void onSuccess(ResOrderConfirmInfo data) {
        loadingLayout.showContent();
        bindConfirmInfo(data);
      }

      @Override
      protected void onError(int code, String detail) {
        loadingLayout.showError(detail);
      }
    };
    ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().confirmOrder(body),
        new ProgressSubscriber<>(callback, this, true));
  }

  private void initAdapter() {
    orderAdapter = new CreateOrderAdapter(R.layout.item_create_order, this);
  }

  private void initRecyclerView() {
    initAdapter();
    recycler.setAdapter(orderAdapter);
    // Vertical scrolling is turned off so the list does not scroll on its own. Item animation is
    // also removed.
    LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    recycler.setItemAnimator(null);
    recycler.setLayoutManager(manager);
  }

  /**
   * Replaces cartItems with the server's products, so submitOrder later builds its request from
   * what was confirmed rather than from the launch JSON.
   */
  private void bindConfirmInfo(ResOrderConfirmInfo orderConfirmInfo) {
    orderConfirm = orderConfirmInfo;
    if (orderConfirmInfo.getShipAddress() != null) {
      // 有收获地址
      bindAddress(orderConfirmInfo.getShipAddress());
    } else {
      // 没有收获地址
      tvNoneAddress.setVisibility(View.VISIBLE);
      llAddrLayout.setVisibility(View.GONE);
    }
    // 自提地址
    if (orderConfirmInfo.getPickupInfo() != null) {
      StringBuilder pickupContactInfo = new StringBuilder();
      // Missing contact or phone becomes an empty string, so the line can read as just the phone
      // after a leading space.
      pickupContactInfo.append(orderConfirmInfo.getPickupInfo().getPickupContact() == null ? "" : orderConfirmInfo.getPickupInfo().getPickupContact());
      pickupContactInfo.append(" ");
      pickupContactInfo.append(orderConfirmInfo.getPickupInfo().getPickupPhone() != null ? orderConfirmInfo.getPickupInfo().getPickupPhone() : "");
      tvPickupContactInfo.setText(pickupContactInfo.toString());
      tvPickupAddressInfo.setText(orderConfirmInfo.getPickupInfo().getPickupAddress());
      tvPickupDate.setText(orderConfirmInfo.getPickupInfo().getPickupTime());
    } else {
      tvPickupContactInfo.setText(null);
      tvPickupAddressInfo.setText(null);
    }
    // 商品信息
    cartItems = new ArrayList<>();
    // A null or empty product list leaves cartItems empty, and the adapter shows no rows.
    if (!AppUtils.isListEmpty(orderConfirmInfo.getProducts())) {
      for (int j = 0; j < orderConfirmInfo.getProducts().size(); j++) {
        ResOrderConfirmInfo.ProductsBean productsBean = orderConfirmInfo.getProducts().get(j);
        ResShopCartInfo cartInfo = toCartInfo(productsBean);
        cartItems.add(cartInfo);
      }
    }
    orderAdapter.setNewData(cartItems);
    // 总计
    tvSubtotalCount.setText(getString(R.string.total_count, orderConfirmInfo.getSumQuantity()));
    tvSubtotalAmount.setText(AppUtils.formatYuan(orderConfirmInfo.getTotalFee()));
    // 合计
    tvTotalCount.setText(getString(R.string.total_count, orderConfirmInfo.getSumQuantity()));
    tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(orderConfirmInfo.getTotalFee())));
  }

  /**
   * Maps one confirmed product to the cart shape used by the adapter and the request builders. id
   * holds the cart entry id and skuId the product bean's own id. The cover falls back to the
   * product's first image when the bean's cover is blank.
   */
  private ResShopCartInfo toCartInfo(ResOrderConfirmInfo.ProductsBean productBean) {
    ResShopCartInfo cartInfo = new ResShopCartInfo();
    cartInfo.setId(productBean.getShoppingCartId());
    cartInfo.setProductName(productBean.getProduct().getName());
    cartInfo.setProductCover(AppUtils.isBlank(productBean.getCoverImage()) ? getFirstImage(productBean.getProduct().getImages()) : productBean.getCoverImage());
    cartInfo.setSpecs(productBean.getSpecs());
    cartInfo.setSkuId(productBean.getId());
    cartInfo.setQuantity(productBean.getQuantity());
    cartInfo.setPrice(productBean.getBuyPrice());
    cartInfo.setProductId(productBean.getProductId());
    return cartInfo;
  }

  /**
   * For example, "a.jpg;b.jpg" gives "a.jpg". A string with no ";", or a blank one, is returned
   * unchanged.
   */
  private String getFirstImage(String images) {
    String first;
    if (AppUtils.isBlank(images) || !images.contains(";")) {
      first = images;
    } else {
      String[] strings = images.split(";");
      first = strings[0];
    }
    return first;
  }

  private ReqOrderConfirm buildConfirmRequest() {
    ReqOrderConfirm reqOrderConfirm = new ReqOrderConfirm();
    reqOrderConfirm.setShoppingCartIds(getCartIds());
    reqOrderConfirm.setProductList(buildProductList());
    return reqOrderConfirm;
  }

  /**
   * Filled only for cart orders; direct purchases get null. Each entry is a cart item's id as held
   * in cartItems.
   */
  private List<String> getCartIds() {
    List<String> cartIds = null;
    if (fromCart) {
      cartIds = new ArrayList<>();
      for (ResShopCartInfo cartInfo : cartItems) {
        cartIds.add(cartInfo.getId());
      }
    }
    return cartIds;
  }

  /**
   * Filled only for direct purchases. Each item sends its sku id, its quantity and a spec map
   * keyed "ID_" plus the spec id; for example, spec 3 with value id "12" becomes ID_3 → 12. Specs
   * whose isSell is not 0 are skipped, which can leave an empty map rather than null. valueId must
   * parse as an integer, or parseInt throws.
   */
  private List<ReqOrderConfirm.ProductBean> buildProductList() {
    List<ReqOrderConfirm.ProductBean> products = null;
    if (!fromCart) {
      products = new ArrayList<>();
      for (ResShopCartInfo cartInfo : cartItems) {
        String productId = cartInfo.getSkuId();
        int quantity = cartInfo.getQuantity();
        Map<String, Integer> specs = null;
        if (!AppUtils.isListEmpty(cartInfo.getSpecs())) {
          specs = new HashMap<>();
          for (ResShopCartInfo.SpecsBean specsBean : cartInfo.getSpecs()) {
            if (specsBean.getIsSell() == 0)
              specs.put("ID_" + specsBean.getSpecId(), Integer.parseInt(specsBean.getValueId()));
          }
        }
        products.add(new ReqOrderConfirm.ProductBean(productId, quantity, specs));
      }
    }
    return products;
  }

  /* 选择收货地址 */
  private void selectAddress() {
    AddressActivity.startForAddressResult(this);
  }

  /**
   * Pickup orders pass without an address. Logistics orders need one; without it a toast asks for
   * the address and nothing is sent.
   */
  private boolean checkDeliveryAddress() {
    if ("logistics".equals(deliveryMethod) && selectedAddress == null) {
      ToastUtils.showToast(getString(R.string.choose_delivery_address));
      return false;
    }
    return true;
  }

  private void submitOrder() {
    // selectedAddress is read only for logistics, and checkDeliveryAddress has already required it
    // to be non-null in that case.
    String addressId = "logistics".equals(deliveryMethod) ? selectedAddress.getId() : null;
    ReqOrderConfirm requestParam = buildConfirmRequest();
    requestParam.setAddressId(addressId);
    // Sends the total from the last confirmation back with the order.
    requestParam.setConfirmTotalFee(orderConfirm.getTotalFee());
    requestParam.setDeliveryMethod(deliveryMethod);
    requestParam.setPoNumber(ToastUtils.getTrimmedText(cetPo));
    requestParam.setMemberRemark(ToastUtils.getTrimmedText(cetComment));
    RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(requestParam));
    ResultCallback<ResOrderSubmitInfo> callback = new ResultCallback<ResOrderSubmitInfo>() {
      @Override
      protected void onSuccess(ResOrderSubmitInfo orderInfo) {
        // Posts a refresh event targeted at ShopCarFragment so its subscribers reload the cart
        // data.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DataRefreshEvent(ShopCarFragment.class));
        // The order id and total arrive as strings and are parsed here; a non-numeric value
        // throws.
        int orderId = Integer.parseInt(orderInfo.getId());
        double totalFee = Double.parseDouble(orderInfo.getTotalFee());
        CreateOrderActivity.this.getActivity();
        PayActivity.skipPay(CreateOrderActivity.this, orderId, null, totalFee, 100, true);
        // The order now exists: this page is closed so that it cannot be submitted a second time.
        close();
      }
    };
    ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().createOrder(body),
        new ProgressSubscriber<>(callback, this));
  }

  @OnClick({R.id.llAddressLayout, R.id.tvDeliveryDef, R.id.tvPickupDef, R.id.tvSubmit})
  protected void widgetClick(View view) {
    // Clicks that ClickThrottle.isFastClick reports as too fast are ignored, so a quick double tap
    // on submit does not send the request twice.
    if (!ClickThrottle.isFastClick()) {
      switch (view.getId()) {
        case R.id.llAddressLayout:
          selectAddress();
          break;
        case R.id.tvDeliveryDef:
          switchDeliveryMethod("logistics");
          break;
        case R.id.tvPickupDef:
          switchDeliveryMethod("member");
          break;
        case R.id.tvSubmit:
          if (checkDeliveryAddress())
            submitOrder();
          break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 768 is handled as the address picker's reply. On RESULT_OK with extras, the
      // parcelled address is bound; any other request code is passed to the superclass.
      case 768:
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
          ResAddressListInfo addressInfo = data.getExtras().getParcelable(AddressActivity.ADDRESS_DATA);
          bindAddress(addressInfo);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Null is ignored, which keeps any earlier address. Otherwise the address becomes
   * selectedAddress and fills two lines: name and mobile, then province, city, district, street
   * and detail joined with no separators.
   */
  private void bindAddress(final ResAddressListInfo data) {
    if (data == null) {
      return;
    }
    selectedAddress = data;
    String provinceText = data.getProvince().getName();
    String cityText = data.getCity().getName();
    String areaText = data.getDistrict().getName();
    String streetText = data.getStreet().getName();
    String detailedAddress = data.getAddress();
    tvNoneAddress.setVisibility(View.GONE);
    llAddrLayout.setVisibility(View.VISIBLE);
    tvContactInfo.setText(data.getName() + " " + data.getMobile());
    tvAddressInfo.setText(provinceText + cityText + areaText + streetText + detailedAddress);
  }

  /**
   * Toggles the two selection marks and shows either the shipping address block or the pickup
   * block. Any other method string hides both.
   */
  private void switchDeliveryMethod(String method) {
    deliveryMethod = method;
    tvDeliverySel.setVisibility("logistics".equals(method) ? View.VISIBLE : View.GONE);
    llAddressLayout.setVisibility("logistics".equals(method) ? View.VISIBLE : View.GONE);
    tvPickupSel.setVisibility("member".equals(method) ? View.VISIBLE : View.GONE);
    llPickupAddrLayout.setVisibility("member".equals(method) ? View.VISIBLE : View.GONE);
  }
}
