/*
 * Shows a paged product list that can be filtered by a group id and a keyword, in a one-column or
 * two-column staggered layout. refreshData resets to page 1 and loadData requests ten products per
 * page. showList then replaces or appends the adapter's data, decides whether more pages exist and
 * advances the page counter, while the load-more footer calls loadData for the next page. Tapping
 * an item opens its detail screen; tapping its cart icon fetches the product detail and shows a
 * spec picker whose callbacks hand off to CartManager.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.model.response.ResProductDetailInfo;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.goods.adapter.GoodsListAdapter;
import com.evvilio.eshop.module.goods.cart.CartManager;
import com.evvilio.eshop.module.goods.widget.GoodsSpecsPopWindow;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.widget.LoadingLayout;

import java.util.List;

public class GoodsListFragment extends BaseFragment {
    /**
     * Wraps rvGoods to switch between loading, empty and content states; it is created in
     * initViews, so no load may run before that.
     */
    private LoadingLayout stateView;

    // 分页
    private int page = 1;

    @BindView(R.id.llGoodsParent)
    protected LinearLayout llGoodsParent;

    @BindView(R.id.rvGoods)
    protected RecyclerView rvGoods;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout swipeLayout;

    private GoodsListAdapter adapter;

    private GoodsSpecsPopWindow specsPopWindow;

    /**
     * Bundle keys for the arguments written by newInstance and read back in initViews.
     */
    private static String styleArg = "styleDef";
    private static String loadArg = "loadDef";
    private static String groupTypeArg = "groupType";
    private static String groupIdArg = "groupId";

    /**
     * 1 selects the single-column list and 2 the two-column staggered grid; the value is also
     * stamped onto every loaded product.
     */
    private int style = 1;
    private boolean autoLoad = false;

    /**
     * Used only when groupType is set; -1 is the default when no argument is given.
     */
    private int groupId = -1;
    private String groupType = null;

    private String keyword;

    /**
     * Load-more is switched off during a refresh so the footer cannot start another page request
     * while page 1 is still loading.
     */
    private void refreshData() {
        page = 1;
        adapter.setEnableLoadMore(false);
        swipeLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Builds the adapter with no data, wires load-more, item and child clicks, and applies the
     * current style before attaching it, because updateStyle needs the adapter to exist when style
     * is 2.
     */
    private void initAdapter() {
        adapter = new GoodsListAdapter(null, getContext());
        // 设置上拉加载的监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        });
        // 设置事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final ResProductListInfo product = (ResProductListInfo) adapter.getItem(position);
                // 防止手速过快
                if (product == null || ClickThrottle.isFastClick()) {
                    return;
                }
                openDetail(product);
            }
        });
        // 子控件事件监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ResProductListInfo product = (ResProductListInfo) adapter.getItem(position);
                if (product == null) {
                    return;
                }
                if (view.getId() == com.evvilio.eshop.R.id.ivCar) {
                    // 点击购物车
                    requestSpecs(product);
                }
            }
        });
        // 设置网格样式
        updateStyle(style, false);
        // 设置适配器
        rvGoods.setAdapter(adapter);
    }

    /**
     * Add-to-cart goes to CartManager's cart request and buy-now to its order-creation path,
     * passing this fragment's Activity again on every callback; SKU changes are ignored.
     */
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

    private void initRefresh() {
        // 设置刷新控件
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void initViews2() {
        // 初始化适配器
        initAdapter();
        // 刷新设置
        initRefresh();
        // 初始化规格选择框
        initSpecsPopWindow();
    }

    /**
     * The full loading state appears only for the first page. A groupType of classify sends
     * groupId as cid, any other non-null type sends it as tid, and a null type sends neither. For
     * example, classify with id 7 requests page 1 with cid 7 and tid null.
     */
    private void loadData() {
        if (page == 1) {
            stateView.showLoading();
        }
        // 请求商品列表
        // 分页
        Integer cid = null;
        Integer tid = null;
        if (groupType != null) {
            if ("classify".equals(groupType)) {
                cid = groupId;
            } else {
                tid = groupId;
            }
        }
        // 10 is the page size that showList compares against to decide whether another page
        // exists.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getProductList(10, page, keyword, cid, tid), new ProgressSubscriber<>(new ResultCallback<List<ResProductListInfo>>() {
            @Override
            protected void onSuccess(List<ResProductListInfo> data) {
                // 设置
                if (!AppUtils.isListEmpty(data)) {
                    // Each product carries the style that is current when its page arrives.
                    for (ResProductListInfo product : data) {
                        product.setStyle(style);
                    }
                }
                showList(data);
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                // A failed page stops the spinner and the loading view; a later page can be retried
                // from the load-more footer.
                swipeLayout.setRefreshing(false);
                stateView.showContent();
                adapter.loadMoreFail();
            }
        }, getContext(), true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            style = getArguments().getInt(styleArg, 1);
            autoLoad = getArguments().getBoolean(loadArg, false);
            groupType = getArguments().getString(groupTypeArg);
            groupId = getArguments().getInt(groupIdArg, -1);
        }
        stateView = new LoadingLayout(getContext(), rvGoods);
        page = 1;
        this.initViews2();
        if (autoLoad) {
            refreshData();
        }
    }

    private void openDetail(ResProductListInfo product) {
        if (product == null) {
            return;
        }
        GoodsDetailActivity.showGoodsDetail(getContext(), product.getId());
    }

    /**
     * Builds a single-column instance that stores the keyword in the group-type argument and
     * categoryId in the group id. It loads on its own only when the keyword is not blank and
     * categoryId is not -1.
     */
    public static GoodsListFragment newInstance(String keyword, int categoryId) {
        return newInstance(1, !AppUtils.isBlank(keyword) && categoryId != -1, keyword, categoryId);
    }

    public static GoodsListFragment newInstance(int style, boolean autoLoad, String groupType, int groupId) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putInt(styleArg, style);
        args.putBoolean(loadArg, autoLoad);
        args.putString(groupTypeArg, groupType);
        args.putInt(groupIdArg, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新样式
     *
     * @param style
     * @param refresh
     */
    public void updateStyle(int style, boolean refresh) {
        // Style 2 pins the list height to the parent's measured height once that height is above
        // 0, and installs a two-column staggered grid with gap handling off. Calling
        // onAttachedToRecyclerView again lets the adapter react to the new layout manager. Any
        // other value uses a vertical list.
        this.style = style;
        if (style == 2) {
            int height = llGoodsParent != null ? llGoodsParent.getMeasuredHeight() : 0;
            if (height > 0) {
                ViewGroup.LayoutParams params = rvGoods.getLayoutParams();
                params.height = height;
                rvGoods.setLayoutParams(params);
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rvGoods.setLayoutManager(layoutManager);
            adapter.onAttachedToRecyclerView(rvGoods);
        } else {
            // 线性布局
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rvGoods.setLayoutManager(linearLayoutManager);
        }
        // Existing items are restyled in place, but the view redraws only when refresh is true, so
        // initAdapter, which attaches the adapter afterwards, passes false.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ResProductListInfo product = adapter.getData().get(i);
                product.setStyle(this.style);
            }
        }
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns without reloading when group type, id and keyword all equal the current ones,
     * treating two nulls as equal; any change stores all three and reloads from page 1. For
     * example, calling filter with classify, 7 and null twice in a row loads only once.
     */
    public void filter(String groupType, int id, String name) {
        if ((this.groupType == null && groupType == null) || (this.groupType != null && this.groupType.equals(groupType))) {
            if (groupId == id) {
                if ((this.keyword == null && name == null) || (this.keyword != null && this.keyword.equals(name))) {
                    return;
                }
            }
        }
        this.groupId = id;
        this.groupType = groupType;
        this.keyword = name;
        this.refreshData();
    }

    /**
     * The picker is created on demand, filled with the fetched detail and shown at the bottom
     * centre of the list's parent.
     */
    private void showSpecs(ResProductDetailInfo info) {
        if (specsPopWindow == null) {
            initSpecsPopWindow();
        }
        specsPopWindow.setProductDetail(info);
        if (specsPopWindow != null) {
            specsPopWindow.showAtLocation(llGoodsParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //========================= 分页数据处理 ====================

    private void showList(List<ResProductListInfo> data) {
        // Hides the pull spinner and the loading view first, since every successful page arrives
        // here.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        stateView.showContent();

        // An empty first page clears the old data and shows the empty state; later pages are
        // appended.
        if (page == 1) {
            if (data.size() > 0) {
                adapter.setNewData(data);
            } else {
                adapter.setNewData(null);
                stateView.showEmpty();
            }
        } else {
            adapter.addData(data);
        }
        // A full page of 10 or more keeps load-more open, and a shorter page ends it. For example,
        // 10 items on page 1 and then 4 on page 2 leave page at 3 with no further loads. The
        // counter advances only after a success, so a failed page is retried with the same number.
        if (data != null && data.size() >= 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        page++;
    }

    /**
     * Fetches the full product detail by id so the picker has its specs and SKUs; the picker opens
     * only when the request succeeds.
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

}
