/*
 * Shows an unfiltered list of recommended products in a two-column grid inside the home screen,
 * and leaves paging, loading and item clicks to BaseRecySupportFragment through the hooks it
 * overrides. Pull-to-refresh is disabled; instead, the refresh hooks tell a parent HomeFragment to
 * stop its own refresh. Tapping a product's cart icon fetches its detail and opens the spec
 * picker, whose callbacks hand the choice to CartManager.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.goods.adapter.GoodsListAdapter;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.widget.GoodsSpecsPopWindow;
import com.evvilio.eshop.module.main.fragment.HomeFragment;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;

import io.reactivex.Observable;

import java.util.List;

public class RecommendListFragment extends BaseRecySupportFragment {

    /**
     * Created in initViews and created again by showSpecs if it is still missing.
     */
    private GoodsSpecsPopWindow specsPopWindow;

    @BindView(R.id.line_recy_base)
    protected LinearLayout llRoot;


    private void initSpecsPopWindow() {
        specsPopWindow = new GoodsSpecsPopWindow(getActivity());
        specsPopWindow.setOnSpecsSelectListener(new GoodsSpecsPopWindow.OnSpecsSelectListener() {
            @Override
            public void onSkuQuantityChanged(ResProductDetailInfo.SkusBean skuInfo, int quantity) {
                // Sku切换
            }

            @Override
            public void onAddToCart(int skuId, List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
                CartManager.getInstance(getActivity()).addToCart(skuId, specs, quantity);
            }

            @Override
            public void onBuyNow(ResProductDetailInfo product, ResProductDetailInfo.SkusBean skuInfo, List<ResProductDetailInfo.SpecsBean> specs, int quantity) {
                CartManager.getInstance(getActivity()).addToCart(product, skuInfo, specs, quantity);
            }
        });
    }


    /**
     * Only the cart icon reacts to child clicks; taps on the item itself are handled in
     * onItemClicked.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        GoodsListAdapter adapter = new GoodsListAdapter(null, getContext());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ResProductListInfo product = (ResProductListInfo) adapter.getItem(position);
                if (view.getId() == com.evvilio.eshop.R.id.ivCar) {
                    // 点击购物车
                    requestSpecs(product);
                }
            }
        });
        return adapter;
    }

    /**
     * The base setup runs first, so the swipe layout is in place before it is disabled.
     */
    @Override
    public void initViews() {
        super.initViews();
        // 禁用刷新
        getSwipeLayout().setEnabled(false);

        initSpecsPopWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recy_base;
    }

    /**
     * Resuming, becoming visible and being hidden all end the parent's refresh instead of
     * reloading this list.
     */
    @Override
    protected void onResumeRefresh() {
        refreshHome();
    }

    @Override
    protected void onVisibleRefresh() {
        refreshHome();
    }

    @Override
    protected void onHiddenRefresh() {
        refreshHome();
    }

    /**
     * Lets outside callers reload the list through the base class's onRefresh, since
     * pull-to-refresh is turned off.
     */
    public void refreshList() {
        onRefresh();
    }

    /**
     * Acts only when nested in a HomeFragment; otherwise it does nothing.
     */
    public void refreshHome() {
        // 刷新
        if (getParentFragment() instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) getParentFragment();
            fragment.stopRefresh();
        }
    }

    /**
     * 刷新样式
     *
     * @param products
     * @return
     */
    protected List<ResProductListInfo> applyStyle(List<ResProductListInfo> products) {
        // Stamps style 2 on every product so items match the two-column grid. The same list is
        // returned after being changed in place, and an empty or null list passes through
        // unchanged.
        if (!AppUtils.isListEmpty(products)) {
            for (ResProductListInfo product : products) {
                product.setStyle(2);
            }
        }

        return products;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Besides creating the two-column grid, this turns off item animations and attaches the
     * adapter to the RecyclerView again. It assumes the adapter already exists when the base class
     * asks for the layout manager.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setItemAnimator(null);
        getAdapter().onAttachedToRecyclerView(getRecyclerView());
        return layoutManager;
    }

    /**
     * Each call requests the base class's current page and page size, with the keyword and both
     * group filters left null.
     */
    @Override
    public Observable<BaseResponse<List<ResProductListInfo>>> getObservable() {
        return ApiManager.getInstance().getProductService().getProductList(getPageSize(), getPage(), null, null, null);
    }

    @Override
    protected List convertData(Object data) {
        // The raw response is taken to be a product list and is styled before it goes back to the
        // base class.
        List<ResProductListInfo> products = (List<ResProductListInfo>) data;
        applyStyle(products);
        return products;
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        final ResProductListInfo product = (ResProductListInfo) adapter.getItem(position);
        if (product == null) {
            return;
        }
        GoodsDetailActivity.showGoodsDetail(getContext(), product.getId());
    }

    /**
     * Fills the picker with the fetched detail and shows it at the bottom centre of the root
     * layout.
     */
    private void showSpecs(ResProductDetailInfo info) {
        if (specsPopWindow == null) {
            initSpecsPopWindow();
        }
        specsPopWindow.setProductDetail(info);
        if (specsPopWindow != null) {
            specsPopWindow.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The picker opens only once the detail request succeeds.
     */
    private void requestSpecs(ResProductListInfo product) {
        // 请求规格值数据
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getProductDetail(product.getId()), new ProgressSubscriber<>(new ResultCallback<ResProductDetailInfo>() {
            @Override
            protected void onSuccess(ResProductDetailInfo data) {
                // 显示规格选择框
                showSpecs(data);
            }
        }, getContext()));
    }

    public static RecommendListFragment newInstance() {
        RecommendListFragment fragment = new RecommendListFragment();
        return fragment;
    }

}
