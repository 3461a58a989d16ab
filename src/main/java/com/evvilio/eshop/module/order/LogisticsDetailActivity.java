/*
 * Shows tracking details for one shipment. Callers open it through the static helpers, which put a
 * logistics type and an express id into the launch bundle, and iniData reads them back before
 * building the status overlay, pull-to-refresh and route list. The initial load, pull-to-refresh
 * and the overlay's retry button all go through loadLogistics, which picks the shipping or the
 * after-sales endpoint by type. Both request callbacks end in showLogisticsInfo, which fills the
 * header texts and the route list.
 */
package com.evvilio.eshop.module.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.base.listener.OnViewClickListener;
import com.evvilio.eshop.model.response.ResLogisticsInfo;
import com.evvilio.eshop.module.order.adapter.LogisticsDetailAdapter;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.LoadingLayout;

/**
 * 物流详情
 */
public class LogisticsDetailActivity extends BaseSupportActivity {
    /**
     * Type values that select the endpoint in loadLogistics; any other value makes no request.
     */
    public  static final int SHIPS_LOGISTICS = 1; //发货物流信息
    public  static final int AFTER_SALES_LOGISTICS = 2; //售后物流信息
    /**
     * Bundle keys; showLogisticsDetail and iniData must use the same strings.
     */
    private static String EXTRA_LOGISTICS_TYPE = "logisticsType";
    private static String EXTRA_EXPRESS_ID = "expressId";

    @BindView(R.id.swipeLayout)   protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tvCurStatus)   protected TextView           tvCurStatus;
    @BindView(R.id.tvName)        protected TextView           tvName;
    @BindView(R.id.tvCourierName) protected TextView           tvCourierName;
    @BindView(R.id.tvExpressNo)   protected TextView           tvExpressNo;
    @BindView(R.id.recycler)      protected RecyclerView       recycler;

    private LoadingLayout statusHelper;
    private View emptyView;

    private LogisticsDetailAdapter adapter;
    private int logisticsType;
    /**
     * -1 is the fallback when the extra is absent; it is passed to the request unchanged.
     */
    private int expressId = -1; //物流ID
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_detail;
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    /**
     * Shortcut that always opens the shipping (not after-sales) variant.
     */
    public static void showLogisticsDetail(Context context, int expressId) {
        showLogisticsDetail(context, SHIPS_LOGISTICS, expressId);
    }

    public static void showLogisticsDetail(Context context, int logisticsType, int expressId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LOGISTICS_TYPE, logisticsType);
        bundle.putInt(EXTRA_EXPRESS_ID, expressId);
        AppUtils.startActivityWithBundle(context, LogisticsDetailActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // A missing type extra falls back to shipping logistics.
            logisticsType = getIntent().getIntExtra(EXTRA_LOGISTICS_TYPE, SHIPS_LOGISTICS);
            expressId = getIntent().getIntExtra(EXTRA_EXPRESS_ID, -1);
        }

        setTitleText(getString(R.string.logistics_detail));
        initTitleBar();

        // The overlay wraps the swipe layout and switches between loading, content and error
        // states; its retry button reloads through loadLogistics.
        statusHelper = new LoadingLayout(this, swipeLayout);
        statusHelper.setOnRetryListener(new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                loadLogistics();
            }
        });

        // The list and adapter are set up before the first load, so showLogisticsInfo always finds
        // an adapter when a response arrives.
        initSwipeRefresh();
        initRecyclerView();

        loadLogistics();
    }

    private void loadLogistics()
    {
        // There is no default branch: an unknown type such as 3 sends nothing and leaves the
        // overlay as it was.
        switch (logisticsType)
        {
            case SHIPS_LOGISTICS:
                requestShipsLogistics();
                break;
            case AFTER_SALES_LOGISTICS:
                requestAfterSalesLogistics();
                break;
        }
    }

    private void initSwipeRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLogistics();
            }
        });
    }

    private void initRecyclerView()
    {
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it only when a response has no routes.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_data,(ViewGroup)
                recycler.getParent(), false);

        adapter = new LogisticsDetailAdapter(R.layout.item_logistics_detail, this);

        recycler.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(mLayoutManager);
    }

    private void requestShipsLogistics() {
        // The loading state is shown on every request, including pull-to-refresh.
        statusHelper.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getOrderService().getLogistics(expressId),
                new ProgressSubscriber<ResLogisticsInfo>(new ResultCallback<ResLogisticsInfo>() {
                    @Override
                    protected void onSuccess(ResLogisticsInfo obj) {

                        // The refresh spinner is stopped on both success and error, so a pull
                        // never leaves it spinning.
                        statusHelper.showContent();
                        swipeLayout.setRefreshing(false);

                        showLogisticsInfo(obj);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        swipeLayout.setRefreshing(false);
                        // The error message goes into the overlay, whose retry button repeats the
                        // same request.
                        statusHelper.showError(msg);
                    }

                }, this, true));
    }

    /**
     * Same flow as requestShipsLogistics, but through the after-sales API with identical callback
     * handling.
     */
    private void requestAfterSalesLogistics() {
        statusHelper.showLoading();
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi().getLogistics(expressId),
                new ProgressSubscriber<ResLogisticsInfo>(new ResultCallback<ResLogisticsInfo>() {
                    @Override
                    protected void onSuccess(ResLogisticsInfo obj) {

                        statusHelper.showContent();
                        swipeLayout.setRefreshing(false);

                        showLogisticsInfo(obj);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        swipeLayout.setRefreshing(false);
                        statusHelper.showError(msg);
                    }

                }, this, true));
    }

    private void showLogisticsInfo(ResLogisticsInfo obj) {
        // Nested status and express objects may be null; their texts are then cleared rather than
        // left over from an earlier load.
        if (obj.getStatus() != null)
            tvCurStatus.setText(obj.getStatus().getText());
        else
            tvCurStatus.setText(null);

        if (obj.getExpress() != null)
            tvCourierName.setText(obj.getExpress().getName());
        else
            tvCourierName.setText(null);

        tvExpressNo.setText(obj.getExpressNumber());

        // tvName is always cleared and never filled here.
        tvName.setText(null);

        // A non-empty route list replaces the adapter data; an empty or null list clears the data
        // and installs the empty view instead.
        if (!AppUtils.isListEmpty(obj.getRoutes())) {
            adapter.setNewData(obj.getRoutes());
        } else {
            adapter.setNewData(null);
            adapter.setEmptyView(emptyView);
        }
    }
}
