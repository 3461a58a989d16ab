/*
 * Routes purchase actions from the product screens. A singleton, fetched through getInstance with
 * the current Activity, either posts a chosen SKU and its selected spec values to the cart
 * service, or packs one item into the cart-item JSON shape and opens order creation for an
 * immediate purchase. Both paths first check the logged-in state and show a login prompt instead
 * when that check fails. The Activity is held only weakly and is replaced on every getInstance
 * call, so callers fetch the instance right before use. If that Activity has been collected, the
 * dialog, request or order screen is skipped without notice.
 */
package com.evvilio.eshop.module.goods.cart;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.module.goods.fragment.ShopCarFragment;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.order.CreateOrderActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.widget.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartManager {
    /**
     * Shared by every caller and created lazily, under a class lock, the first time getInstance
     * runs.
     */
    private static CartManager instance;
    /**
     * Static, so the Activity from the most recent getInstance call is the one all later work
     * uses; it is weak so the singleton does not keep a finished Activity alive.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * The message text comes from the held Activity, while the button labels come from the
     * Activity tracked by ActivityHolder; confirming dismisses the dialog and opens login.
     */
    private void showLoginDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog.getInstance(activity).init()
                .setMessage(activity.getString(R.string.need_login_first))
                .setNegativeText(ActivityHolder.getInstance().getActivityRef().getString(R.string.next_time))
                .setPositiveText(ActivityHolder.getInstance().getActivityRef().getString(R.string.login_now))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.getInstance(activity).dismiss();

                        // 跳转登录
                        LoginActivity.showLogin(activity);
                    }
                }).show();
    }

    public static CartManager getInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new CartManager();
                }
            }
        }
        return instance;
    }

    private static Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }


    /**
     * Cart path: each spec maps to the key ID_ plus its id, with the id of its first selected
     * value as the entry, or null when none is selected. For example, spec 3 with value 12
     * selected gives ID_3 to 12. With no specs the map stays null.
     */
    public void addToCart(int skuId, List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        // 规格
        Map<String, Integer> attr = null;
        if (!AppUtils.isListEmpty(specs)) {
            attr = new HashMap<>();
            for (ResProductDetailInfo.SpecsBean spec : specs) {
                Integer value = null;
                if (!AppUtils.isListEmpty(spec.getValues())) {
                    for (int i = 0; i < spec.getValues().size(); i++) {
                        ResProductDetailInfo.SpecsBean.ValuesBean value1 = spec.getValues().get(i);
                        if (value1.isSelected()) {
                            // 选中
                            value = value1.getId();
                            break;
                        }
                    }
                }
                attr.put("ID_" + spec.getId(), value);
            }
        }
        postCart(skuId, quantity, attr);
    }

    /**
     * Buy-now path: the item's spec list holds the SKU's own specs marked isSell 1, followed by
     * the first selected value of each user spec, marked isSell 0 and carrying its spec and value
     * ids.
     */
    public void addToCart(ResProductDetailInfo product, ResProductDetailInfo.SkusBean skuInfo, List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
        if (!UserInfo.getInstance().isUserInfo()) {
            showLoginDialog();
            return;
        }
        List<ResShopCartInfo> data = new ArrayList<>();
        List<ResShopCartInfo.SpecsBean> list = new ArrayList<>();
        if (!AppUtils.isListEmpty(skuInfo.getSpecs())) {
            for (ResProductDetailInfo.SkusBean.SpecsBean spe : skuInfo.getSpecs()) {
                ResShopCartInfo.SpecsBean sb = new ResShopCartInfo.SpecsBean();
                sb.setName(spe.getName());
                sb.setValue(spe.getValue());
                sb.setIsSell(1);
                list.add(sb);
            }
        }
        if (!AppUtils.isListEmpty(specs)) {
            for (ResProductDetailInfo.SpecsBean spe : specs) {
                if (!AppUtils.isListEmpty(spe.getValues())) {
                    for (ResProductDetailInfo.SpecsBean.ValuesBean vals : spe.getValues()) {
                        if (vals.isSelected()) {
                            ResShopCartInfo.SpecsBean sb = new ResShopCartInfo.SpecsBean();
                            sb.setName(spe.getName());
                            sb.setValue(vals.getValue());
                            sb.setIsSell(0);
                            sb.setSpecId(String.valueOf(spe.getId()));
                            sb.setValueId(String.valueOf(vals.getId()));
                            list.add(sb);
                            break;
                        }
                    }
                }
            }
        }
        // 商品主图
        String cover = null;
        if (!AppUtils.isBlank(product.getImages())) {
            // Images are a semicolon-separated list; its first entry, e.g. a.jpg from a.jpg;b.jpg,
            // is the fallback cover used when the SKU has no cover image of its own.
            String[] imgs = product.getImages().split(";");
            cover = imgs[0];
        }
        // 封装购物车
        ResShopCartInfo cartInfo = new ResShopCartInfo();
        cartInfo.setProductName(product.getName());
        cartInfo.setProductCover(!AppUtils.isBlank(skuInfo.getCoverImage()) ? skuInfo.getCoverImage() : cover);
        cartInfo.setSpecs(list);
        cartInfo.setSkuId(String.valueOf(skuInfo.getId()));
        cartInfo.setQuantity(quantity);
        cartInfo.setPrice(skuInfo.getStandardPrice());
        cartInfo.setProductId(String.valueOf(skuInfo.getProductId()));

        // Order creation receives a one-element list serialized with fastjson, with false as its
        // flag.
        data.add(cartInfo);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CreateOrderActivity.showCreateOrder(activity, false, JSON.toJSONString(data));
    }

    /**
     * SKU id and quantity are sent as strings and the spec map as a nested object. On success a
     * DataRefreshEvent aimed at ShopCarFragment is posted over EventBus, and then a toast confirms
     * the add.
     */
    private void postCart(int skuId, int quantity, Map<String, Integer> attr) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 加入购物车
        JSONObject param = new JSONObject();
        param.put("SkuId", String.valueOf(skuId));
        param.put("Quantity", String.valueOf(quantity));
        param.put("Attr", attr);

        RequestBody mediaType = RequestBody.create(MediaType.get("application/json"), JSON.toJSONString(param));

        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getCartService().addProduct(mediaType), new ProgressSubscriber<>(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                EventBus.getDefault().post(new DataRefreshEvent(ShopCarFragment.class));
                ToastUtils.showToast(activity.getString(R.string.shopping_cart_add_success));
            }
        }, activity));
    }
}
