package com.evvilio.eshop.module.usercenter.accountbalance.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResBillsListInfo;
import com.evvilio.eshop.module.usercenter.accountbalance.AccountBalanceActivity;
import com.evvilio.eshop.module.usercenter.accountbalance.adapter.BillsListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * 账户余额-余额明细 columns
 */
public class BillsListFragment extends BaseRecySupportFragment<ResBillsListInfo, List<ResBillsListInfo>> {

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
    public void initViews() {
        super.initViews();
        getSwipeLayout().setEnabled(false);
    }

    /**
     * Pull-to-refresh is turned off in initViews. The host's pull reloads the first page through
     * the base onRefresh and load-more loads the next page; these hooks only report the end of a
     * refresh (or a failed one, or a failed load-more) to the host activity.
     */
    @Override
    protected void onRefreshStart() {
        finishRefreshing();
    }

    @Override
    protected void onLoadMoreFail() {
        finishRefreshing();
    }

    @Override
    protected void onRefreshFail() {
        finishRefreshing();
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Does nothing unless the host activity is an AccountBalanceActivity.
     */
    public void finishRefreshing() {
        if (getActivity() instanceof AccountBalanceActivity)
            ((AccountBalanceActivity) getActivity()).refreshComplete();
    }

    @Override
    protected List<ResBillsListInfo> convertData(List<ResBillsListInfo> response) {
        List<ResBillsListInfo> datas = response;
        processData(datas);
        return datas;
    }

    /**
     * Only in-place changes to the list reach the adapter. convertData returns the list it
     * passed in, not this result.
     */
    protected List<ResBillsListInfo> processData(List<ResBillsListInfo> datas) {
        return datas;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Observable<BaseResponse<List<ResBillsListInfo>>> getObservable() {
        // Page and page size come from the paging state kept by the base list fragment.
        return ApiManager.getInstance().getAccountApi().getBalanceList(getPageSize(), getPage());
    }
}
