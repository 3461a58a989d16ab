/*
 * Full-screen shopping-cart host: showShopCar starts the activity with no extras, and iniData
 * loads a ShopCarFragment, created with true, into flContainer. Swipe-back and the shared toolbar
 * are both switched off for this screen.
 */
package com.evvilio.eshop.module.goods;

import android.content.Context;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.module.goods.fragment.ShopCarFragment;
import com.evvilio.eshop.util.AppUtils;

public class ShopCarActivity extends BaseSupportActivity {

    private ShopCarFragment shopCarFragment;


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_car;
    }

    /**
     * The screen has its own header, so the common title bar is not shown.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * 显示购物车
     */
    public static void showShopCar(Context context) {
        AppUtils.startActivity(context, ShopCarActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // The fragment is created once per iniData and kept in shopCarFragment after it is loaded
        // as the root.
        shopCarFragment = ShopCarFragment.newInstance(true);
        loadRootFragment(R.id.flContainer, shopCarFragment);
    }
}
