/*
 * Shows a paged list of after-sales records for one status, in a pull-to-refresh recycler run by
 * the base fragment. For each page the base class calls getObservable, which sends the stored
 * status and keyword with its page size and page number; convertData then hands the result to the
 * adapter. newInstance puts the status in the arguments and initOther copies it into a field,
 * while setKeyword replaces the keyword and reloads. The adapter's row and button callbacks either
 * open the detail screen, send a cancel request, or switch the host activity to its first tab.
 */
package com.evvilio.eshop.module.usercenter.aftersales.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.evvilio.eshop.module.usercenter.aftersales.ASDetailActivity;
import com.evvilio.eshop.module.usercenter.aftersales.AfterSalesActivity;
import com.evvilio.eshop.module.usercenter.aftersales.adapter.AfterSalesHistoryAdapter;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AfterSalesHistoryFragment extends BaseRecySupportFragment {

    /**
     * Key that newInstance writes and initOther reads; both must use this same string.
     */
    private static String STATUS_KEY = "status";

    /**
     * Search text sent with every page request; it stays null until setKeyword sets it.
     */
    private String keyword;
    /**
     * Status filter sent with every page request; it stays null when no arguments were supplied.
     */
    private String status = null;

    @Override
    protected BaseQuickAdapter createAdapter() {
        AfterSalesHistoryAdapter adapter = new AfterSalesHistoryAdapter(R.layout.item_after_sales_history, getContext());
        // A product tap opens the record's detail, cancel sends the request in confirmAfterSale,
        // and apply asks the host activity to show its order tab.
        adapter.setListener(new AfterSalesHistoryAdapter.OnHistoryActionListener() {
            @Override
            public void onProductClick(ResSalesListInfo resSalesListInfo, ResSalesListInfo.AfterSaleProductsBean afterSaleProductsBean) {
                openDetail(resSalesListInfo);
            }

            @Override
            public void onCancelAfterSale(ResSalesListInfo resSalesListInfo) {
                confirmAfterSale(resSalesListInfo);
            }

            @Override
            public void onApplyAfterSale(ResSalesListInfo resSalesListInfo) {
                showOrderTab(resSalesListInfo);
            }
        });
        return adapter;
    }

    @Override
    protected void initOther() {
        super.initOther();
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so a fragment built without the key
            // keeps a null status.
            status = getArguments().getString(STATUS_KEY);
        }
    }

    /**
     * Public entry for the host activity, which reloads through the base onRefresh.
     */
    public void refresh() {
        onRefresh();
    }

    /**
     * Hook for subclasses; here the list comes back unchanged.
     */
    protected List<ResSalesListInfo> filterData(List<ResSalesListInfo> resSalesListInfos) {
        return resSalesListInfos;
    }

    @Override
    public Observable<BaseResponse<List<ResSalesListInfo>>> getObservable() {
        // Built anew on each call, so the status, keyword, page size and page in effect at request
        // time are the ones sent.
        return ApiManager.getInstance().getAfterSalesApi()
                .getAfterSalesRecords(status, keyword, getPageSize(), getPage());
    }

    private void showOrderTab(ResSalesListInfo item) {
        // Does nothing unless the host is AfterSalesActivity and the record has at least one order
        // number.
        if ((getActivity() instanceof AfterSalesActivity) && !AppUtils.isListEmpty(item.getOrderNumbers())) {
            AfterSalesActivity activity = (AfterSalesActivity) getActivity();
            // Opens tab 0 with the first order number only; for numbers ["A1", "B2"] it passes
            // "A1".
            activity.showTab(0, item.getOrderNumbers().get(0));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recy_base;
    }

    /**
     * Stores the status in the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static AfterSalesHistoryFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(STATUS_KEY, status);
        AfterSalesHistoryFragment fragment = new AfterSalesHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List convertData(Object data) {
        // Unchecked cast; the data is the list type that getObservable's response declares.
        List<ResSalesListInfo> list = (List<ResSalesListInfo>) data;
        filterData(list);
        return list;
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int pos) {
        // Returns without opening anything when no item is found at pos.
        ResSalesListInfo item = (ResSalesListInfo) adapter.getItem(pos);
        if (item == null) return;
        openDetail(item);
    }

    // 确认售后
    private void confirmAfterSale(ResSalesListInfo salesListInfo) {
        // The record id goes to cancelAfterSales as a string, and ProgressSubscriber shows
        // progress while the request runs.
        ApiManager.getInstance().subscribeData(ApiManager.getInstance().getAfterSalesApi()
                .cancelAfterSales(String.valueOf(salesListInfo.getId())), new ProgressSubscriber<>(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object o) {
            }

            @Override
            protected void onComplete() {
                // Posts a DataRefreshEvent tagged with AfterSalesActivity so the subscribers for
                // that class reload, then shows the success toast.
                super.onComplete();
                // 发送刷新数据事件
                EventBus.getDefault().post(new DataRefreshEvent(AfterSalesActivity.class));
                // 操作成功
                ToastUtils.showToast(getString(R.string.operate_success));
            }
        }, getContext()));
    }

    private void openDetail(ResSalesListInfo afterSaleBean) {
        // The detail screen gets only the record id and loads everything else itself.
        ASDetailActivity.showASDetail(getContext(), afterSaleBean.getId());
    }

    public void setKeyword(String keyword) {
        if (keyword != null) {
            // A non-null keyword equal to the current one returns early, so no second reload
            // happens; null always gets stored and reloads.
            if (keyword.equals(this.keyword)) return;
        }
        this.keyword = keyword;
        onRefresh();
    }
}
