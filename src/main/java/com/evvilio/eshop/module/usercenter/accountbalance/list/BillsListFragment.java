package com.evvilio.eshop.module.usercenter.accountbalance.list;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.fragment.BaseListFragment;
import com.evvilio.eshop.model.response.ResBillsListInfo;
import com.evvilio.eshop.module.usercenter.accountbalance.AccountBalanceActivity;
import com.evvilio.eshop.module.usercenter.accountbalance.adapter.BillsListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;

import java.util.List;

/**
 * 账户余额-余额明细 columns
 */
public class BillsListFragment extends BaseListFragment {

    /**
     * Creates the fragment with no arguments; nothing is read from a bundle.
     */
    public static BillsListFragment newInstance() {
        BillsListFragment fragment = new BillsListFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recy_base;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BillsListAdapter(R.layout.item_bills_list, getContext());
    }

    @Override
    protected void initView() {
        super.initView();
        getRefreshLayout().setEnabled(false);
    }

    /**
     * Pull-to-refresh is turned off in initView. Refresh, load-more and retry only report
     * completion to the host activity.
     */
    @Override
    protected void onRefresh() {
        finishRefreshing();
    }

    @Override
    protected void onLoadMore() {
        finishRefreshing();
    }

    @Override
    protected void onRetry() {
        finishRefreshing();
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Does nothing unless the host activity is an AccountBalanceActivity.
     */
    public void finishRefreshing() {
        if (getActivity() instanceof AccountBalanceActivity)
            ((AccountBalanceActivity) getActivity()).refreshComplete();
    }

    /**
     * The response must be a List, or the cast throws ClassCastException.
     */
    @Override
    protected List parseResponse(Object response) {
        List datas = (List) response;
        processData(datas);
        return datas;
    }

    /**
     * Only in-place changes to the list reach the adapter. parseResponse returns the list it
     * passed in, not this result.
     */
    protected List<ResBillsListInfo> processData(List<ResBillsListInfo> datas) {
        return datas;
    }

    @Override
    public View getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public c.a.f_2<BaseResponse<List<ResBillsListInfo>>> createObservable() {
        // Page and page size come from the paging state kept by the base list fragment.
        return ApiManager.getInstance().dataTransformer().subscribeData(getPage(), getPageSize());
    }
}
