/*
 * Builds the category screen: a list of categories on the left and a three-column grid of goods on
 * the right, grouped into sections, with an optional banner header. initViews wraps the content
 * area and the goods grid in loading-state layouts, then loads the categories. When the categories
 * load, the first one is marked selected and its goods are loaded. Tapping a category, pulling to
 * refresh or calling refresh requests the data again, and selectedCateId carries the current
 * category between these paths. Goods responses are turned into header, product and "more" rows
 * before the adapter gets them, and banners appear as a removable adapter header.
 */
package com.evvilio.eshop.module.main.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.base.BaseFragment;
import com.evvilio.eshop.model.dto.GoodsSectionInfo;
import com.evvilio.eshop.model.response.ResCatesGoodsInfo;
import com.evvilio.eshop.model.response.ResCatesInfo;
import com.evvilio.eshop.module.goods.GoodsDetailActivity;
import com.evvilio.eshop.module.goods.GoodsListActivity;
import com.evvilio.eshop.module.main.adapter.CatesAdapter;
import com.evvilio.eshop.module.main.adapter.RightGoodsAdapter;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.widget.LoadingLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class CategoryFragment extends BaseFragment {

    /**
     * These fields are filled by CategoryFragment_ViewBinding from the inflated layout, and they
     * stay null until that binding constructor has run.
     */
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.llContentLayout)
    protected LinearLayout llContentLayout;
    @BindView(R.id.rvCates)
    protected RecyclerView rvCates;
    @BindView(R.id.rvGoods)
    protected RecyclerView rvGoods;
    @BindView(R.id.rlGoodsParent)
    protected RelativeLayout rlGoodsParent;


    /**
     * Adapter for the left list; setCates and onCateSelected set the selected flag on its items.
     */
    private CatesAdapter catesAdapter;

    /**
     * Adapter for the right grid of section rows; its header layout, when present, holds the
     * banner view.
     */
    private RightGoodsAdapter goodsAdapter;

    /**
     * Id of the category whose goods are shown; it is -100 until setCates or a tap picks a
     * category, and pull-to-refresh reloads goods for this id.
     */
    private int selectedCateId = -100;

    /**
     * Last category list from the server, which may be null or empty; pull-to-refresh uses it to
     * choose between reloading the categories and reloading the goods.
     */
    private List<ResCatesInfo> cates ;

    /**
     * Switches the goods grid between its content and empty states.
     */
    private LoadingLayout goodsStateLayout;

    /**
     * Wraps the whole content layout and shows the empty state when no categories come back.
     */
    private LoadingLayout catesStateLayout;


    /**
     * fragment布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void initViews() {

        // Both state layouts must exist before loadCates runs, because its callbacks call
        // showEmpty and showContent on them.
        catesStateLayout = new LoadingLayout(getContext(), llContentLayout);
        goodsStateLayout = new LoadingLayout(getContext(), rvGoods);

        initView();

        // The first load passes false for forceLoad, while refresh passes true; the flag is only
        // handed on to ProgressSubscriber.
        loadCates(false);
    }


    /**
     * Public way to reload everything starting from the categories, with forceLoad set to true.
     */
    public void refresh(){
        loadCates(true);
    }

    private void initView() {

        initCatesList();

        initGoodsList();

        initRefresh();
    }

    /**
     * 初始化左侧分类列表
     */
    private void initCatesList() {
        catesAdapter = new CatesAdapter(R.layout.item_cates, getContext());

        catesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored, so onCateSelected never receives one.
                ResCatesInfo cate = (ResCatesInfo) adapter.getItem(position);
                if (cate == null) {
                    return;
                }

                onCateSelected(cate, position);
            }
        });
        rvCates.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCates.setAdapter(catesAdapter);
    }

    /**
     * 初始化右侧分类商品展示列表
     */
    private void initGoodsList() {
        goodsAdapter = new RightGoodsAdapter(R.layout.item_right_goods, R.layout.item_right_goods_head, getContext());

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Header rows carry only a title, so taps on them are ignored. A product row opens
                // that product; the synthetic "more" row built in loadGoods opens a goods list
                // filtered by its group's tag.
                GoodsSectionInfo temInfo = (GoodsSectionInfo) adapter.getItem(position);
                if (temInfo.isHeader){
                    return;
                }

                if (temInfo.t.isMore()){
                    openGoodsByTag(temInfo.t.getParentInfo());
                }else {
                    openGoodsDetail(temInfo.t);
                }
            }
        });
        rvGoods.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvGoods.setAdapter(goodsAdapter);
    }


    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goods cannot be loaded without a category, so with no categories a pull reloads
                // the categories; otherwise only the selected category's goods are fetched again.
                if (cates==null||cates.size()==0){
                    loadCates(true);
                }else {
                    loadGoods(selectedCateId);
                }
            }
        });
    }

    /**
     * 跳转搜索界面
     */
    private void openSearch() {
        GoodsListActivity.showGoodsList(getContext(),-1);
    }

    @OnClick({ R.id.llSearch})
    protected void widgetClick(View view) {
        // ClickThrottle drops rapid repeat taps on the search bar.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.llSearch) {
            openSearch();
        }
    }

    private void openGoodsDetail(ResCatesGoodsInfo.GroupsBean.ProductsBean productsBean){
        GoodsDetailActivity.showGoodsDetail(getContext(), productsBean.getProductId());
    }

    private void openGoodsByTag(String parentInfo){
        // parentInfo is "type:typeId", as built in loadGoods; for example "hot:12" opens the list
        // with tag "hot" and id 12. A string that does not split into exactly two parts falls back
        // to the unfiltered list with -1, the same as search.
        String[] temArray = parentInfo.split(":");
        if (temArray==null||temArray.length!=2){
            GoodsListActivity.showGoodsList(getContext(),-1);
            return;
        }
        GoodsListActivity.showGoodsList(getContext(),temArray[0], Integer.parseInt(temArray[1]));
    }

    private void showGoods(List<GoodsSectionInfo> list) {
        // Stops any pull-to-refresh spinner once goods arrive, whatever the result.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        goodsStateLayout.showContent();

        // An empty list clears the adapter with null and switches to the empty state; loadGoods
        // switches back to content afterwards if banners exist.
        if (list.size() > 0) {
            goodsAdapter.setNewData(list);
        } else {
            goodsAdapter.setNewData(null);

            goodsStateLayout.showEmpty();
        }
    }


    /**
     * 设置分类菜单
     */
    private void setCates(List<ResCatesInfo> cates) {
        this.cates = cates;
        // With no categories the spinner is stopped here, because no goods load follows to stop
        // it.
        if (cates == null || cates.size() == 0) {
            swipeLayout.setRefreshing(false);
            catesStateLayout.showEmpty();
        } else {
            catesStateLayout.showContent();
            // Marks the first category and loads its goods, so each successful category load
            // resets the selection to the first item.
            cates.get(0).setSelected(true);
            
            catesAdapter.setNewData(cates);

            loadGoods(cates.get(0).getId());
        }
    }

    private void loadCates(boolean forceLoad) {
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getNavList()
                , new ProgressSubscriber<List<ResCatesInfo>>(new ResultCallback<List<ResCatesInfo>>() {
                    @Override
                    protected void onSuccess(List<ResCatesInfo> list) {
                        setCates(list);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The superclass handles the error; the refresh spinner is also stopped
                        // here.
                        super.onError(code, msg);

                        swipeLayout.setRefreshing(false);
                    }
                }, getContext(), forceLoad));
    }

    private void loadGoods(int cateId) {
        // Recording the id here keeps pull-to-refresh on the category just requested, including
        // the first one passed in from setCates.
        if (selectedCateId != cateId) {
            selectedCateId = cateId;
        }

        // Goods requests always pass true for forceLoad.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getProductService().getNavBannerList(cateId,8)
                , new ProgressSubscriber<>(new ResultCallback<ResCatesGoodsInfo>() {
                    @Override
                    protected void onSuccess(ResCatesGoodsInfo info) {

                        List<GoodsSectionInfo> list=new ArrayList<>();
                        // Turns the groups into rows: a header with typeName, then each product,
                        // then a "more" row when the group has at least 8 products, the same 8
                        // passed in the request. For example, a group with 8 products becomes 10
                        // rows (1 header, 8 products, 1 more), and a group with 3 becomes 4 rows
                        // with no "more".
                        if (info != null&& info.getGroups().size()>0) {
                            for (int i=0;i< info.getGroups().size();i++) {

                                list.add(new GoodsSectionInfo(true,info.getGroups().get(i).getTypeName()));
                                if (!AppUtils.isListEmpty(info.getGroups().get(i).getProducts())){
                                    for (ResCatesGoodsInfo.GroupsBean.ProductsBean temp:info.getGroups().get(i).getProducts()){
                                        list.add(new GoodsSectionInfo(temp));
                                    }
                                    if (info.getGroups().get(i).getProducts().size()>=8){
                                        ResCatesGoodsInfo.GroupsBean.ProductsBean temImage=new ResCatesGoodsInfo.GroupsBean.ProductsBean();
                                        temImage.setMore(true);
                                        // Joins type and typeId with ':' so that openGoodsByTag
                                        // can split them.
                                        temImage.setParentInfo(info.getGroups().get(i).getType()+":"+info.getGroups().get(i).getTypeId());
                                        list.add(new GoodsSectionInfo(temImage));
                                    }
                                }
                            }
                        }


                        // Goods are shown before banners; if the list was empty, the showContent
                        // below undoes the empty state so the banner header stays visible.
                        showGoods(list);
                        List<ResCatesGoodsInfo.BannersBean> banners = null;
                        if (info!=null&&!AppUtils.isListEmpty(info.getBanners())){
                            banners = info.getBanners();

                            goodsStateLayout.showContent();
                        }

                        showBanners(banners);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        swipeLayout.setRefreshing(false);
                    }

                }, getContext(), true));
    }

    private void showBanners(List<ResCatesGoodsInfo.BannersBean> banners) {
        Banner banner = null;
        View listItemView = null;
        // The banner lives in the first view of the adapter's header layout, and it is reused only
        // if that view contains R.id.banner.
        if (goodsAdapter.getHeaderLayout() != null && goodsAdapter.getHeaderLayout().getChildCount() > 0) {
            listItemView = goodsAdapter.getHeaderLayout().getChildAt(0);
            banner = (Banner) ViewFinder.findView(listItemView, R.id.banner);
        }

        // With no banners the existing header is removed. Otherwise the header is inflated and set
        // up once, and later calls only swap the data and restart the banner.
        if (banners == null || banners.size() <= 0) {
            if (listItemView != null && banner != null) {
                goodsAdapter.removeHeaderView(listItemView);
            }
        } else {
            if (listItemView == null || banner == null) {
                listItemView = LayoutInflater.from(getContext()).inflate(R.layout.header_goods_list, null, false);
                banner = (Banner) ViewFinder.findView(listItemView, R.id.banner);
                initBanner(banner);
                goodsAdapter.addHeaderView(listItemView);
            }
            banner.setDatas(banners);
            banner.start();
        }
    }

    private void initBanner(Banner bannerView) {

        // The adapter starts with null data and gets its items from setDatas in showBanners; each
        // image loads with 5dp rounded corners. The banner is registered with this fragment's
        // lifecycle and loops every 3000 ms.
        bannerView.setAdapter(new BannerImageAdapter<ResCatesGoodsInfo.BannersBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ResCatesGoodsInfo.BannersBean data, int position, int size) {
                ImageLoader.loadRounded(getContext(), data.getImage(),
                        holder.imageView, ToastUtils.dpToPx(5.0f));
            }
        })
        .addBannerLifecycleObserver(this)
        .isAutoLoop(true)
        .setLoopTime(3000)
        .setPageTransformer(new ScaleInTransformer())
        .setIndicator(new CircleIndicator(getContext()))
        .setIndicatorGravity(Gravity.CENTER_HORIZONTAL)

        .setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object banner, int position) {
                // Only BannersBean items are passed on; any other item is ignored.
                if (banner instanceof ResCatesGoodsInfo.BannersBean) {
                    ResCatesGoodsInfo.BannersBean bannerInfo = (ResCatesGoodsInfo.BannersBean) banner;
                    onBannerClick(bannerInfo);
                }
            }
        });
    }
    /**
     * 点击商品圈广告
     */
    private void onBannerClick(ResCatesGoodsInfo.BannersBean banner) {
        if (banner == null) {
            return;
        }

        // Only banners of type "product" act; their value is read as a product id, so "42" opens
        // product 42. Other types do nothing.
        if ("product".equals(banner.getType())){
            int productId = Integer.parseInt(banner.getValue());
            GoodsDetailActivity.showGoodsDetail(getContext(), productId);
        }
    }

    private void onCateSelected(ResCatesInfo cate, int position) {
        selectedCateId = cate.getId();

        // Clears every flag except the tapped position, then redraws the whole list, since the row
        // that was selected before is not tracked.
        List<ResCatesInfo> temData = catesAdapter.getData();
        for (int i=0;i<temData.size();i++){
            temData.get(i).setSelected(i == position);
        }
        catesAdapter.notifyDataSetChanged();

        // loadGoods sets selectedCateId again, to the same value.
        loadGoods(selectedCateId);

    }
}
