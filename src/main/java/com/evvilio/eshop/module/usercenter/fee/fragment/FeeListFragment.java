/*
 * Shows a paged list of fees for a data number and status and lets the user pick payable rows and
 * pay them through PayActivity. The selection is kept twice: in selectedList and in each row
 * object's selected flag. toggleItem and toggleSelectAll change both together, then call
 * updateBottomBar, which recomputes the pay label, the total amount and the select-all icon. A
 * first-page load resets the selection and shows the bottom bar only for status "unpaid" with rows
 * present. setDataNo changes the query and reloads through onRefresh.
 */
package com.evvilio.eshop.module.usercenter.fee.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResFeesListInfo;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.usercenter.fee.FeeDetailActivity;
import com.evvilio.eshop.module.usercenter.fee.adapter.FeeListAdapter;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;
import com.evvilio.eshop.util.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FeeListFragment extends BaseRecySupportFragment {
    /**
     * Argument keys written by newInstance and read back in initOther.
     */
    private static String STATUS_KEY = "status";
    private static String DATA_NO_KEY = "dataNo";

    @BindView(R.id.tvPay)
    protected TextView tvPay;
    @BindView(R.id.tvTotalAmount)
    protected TextView tvTotalAmount;
    @BindView(R.id.ivAll)
    protected ImageView ivAll;
    @BindView(R.id.rlBottom)
    protected RelativeLayout rlBottom;

    private String status;
    private String dataNo = null;
    /**
     * Holds the same objects as the adapter data, so a row's selected flag and its membership here
     * must be changed together.
     */
    private List<ResFeesListInfo> selectedList = new ArrayList<>();
    /**
     * Reused buffer for the pay button label and cleared before each rebuild.
     */
    private StringBuilder selectedText = new StringBuilder();


    /**
     * Despite its name, this only validates: it returns false and shows a toast when nothing is
     * selected, which keeps payFees from running with an empty list.
     */
    private boolean refresh() {
        boolean ret = true;
        if (AppUtils.isListEmpty(selectedList)) {
            ret = false;
            ToastUtils.showToast(getString(R.string.choose_fees_first));
        }
        return ret;
    }

    /**
     * Empties selectedList and puts the bottom bar back to a zero total, the plain pay label and
     * an unticked select-all icon. It does not touch the rows' selected flags.
     */
    private void resetSelection() {
        selectedList.clear();
        ivAll.setImageResource(R.drawable.ic_cb_def);
        tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(0)));
        tvPay.setText(R.string.pay);
    }

    @OnClick({R.id.tvPay, R.id.llAll})
    protected void widgetClick(View v) {
        // Drops rapid repeat taps before either action runs.
        if (ClickThrottle.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvPay:
                if (refresh()) {
                    payFees(selectedList);
                }
                break;
            case R.id.llAll:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    /**
     * When the selection count differs from the count of payable rows (isCanPay == 1), the
     * selection is rebuilt from those rows; otherwise every row is deselected. Empty or null data
     * does nothing.
     */
    private void toggleSelectAll() {
        List<ResFeesListInfo> datas = getAdapter().getData();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The comparison is against the payable count, not the total row count. Example: 5 rows, 3
        // payable. With 2 selected, all 3 payable rows are selected. With 3 selected, every row is
        // cleared. With no payable rows and nothing selected, the counts are equal, so the else
        // branch only clears.
        if (selectedList.size() != countPayable(datas)) {
            selectedList.clear();
            for (int i = 0; i < datas.size(); i++) {
                ResFeesListInfo info = datas.get(i);
                if (info.getIsCanPay() == 1) {
                    info.setSelected(true);
                    selectedList.add(info);
                }
            }
        } else {
            selectedList.clear();
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setSelected(false);
            }
        }
        updateBottomBar();
        // A full redraw is used because many rows' checkbox icons may have changed.
        getAdapter().notifyDataSetChanged();
    }

    private void updateBottomBar() {
        if (!AppUtils.isListEmpty(selectedList)) {
            double amount = 0D;
            // Amounts are strings parsed with Double.parseDouble, which throws on text that is not
            // a number. Example: "12.50" and "3" give 15.5, and the button then reads the pay text
            // followed by "(2)".
            for (int i = 0; i < selectedList.size(); i++) {
                amount += Double.parseDouble(selectedList.get(i).getAmount());
            }
            selectedText.delete(0, selectedText.length());
            selectedText.append(getString(R.string.pay)).append("(").append(selectedList.size()).append(")");
            tvPay.setText(selectedText.toString());
            tvTotalAmount.setText(getString(R.string.total_money, AppUtils.formatYuan(amount)));
            // The select-all icon is ticked only when every payable loaded row is selected.
            if (getAdapter().getData() != null && selectedList.size() == countPayable(getAdapter().getData())) {
                ivAll.setImageResource(R.drawable.ic_cb_tick_sel);
            } else {
                ivAll.setImageResource(R.drawable.ic_cb_def);
            }
        } else {
            resetSelection();
        }
    }

    /**
     * 跳转到PayActivity
     */
    private void payFees(List<ResFeesListInfo> feeList) {
        if (AppUtils.isListEmpty(feeList)) {
            return;
        }
        StringBuilder feeNos = new StringBuilder();
        double amount = 0D;
        for (int i = 0; i < feeList.size(); i++) {
            feeNos.append(feeList.get(i).getId());
            feeNos.append(",");
            amount += Double.parseDouble(feeList.get(i).getAmount());
        }
        if (feeNos.length() > 0) {
            feeNos.deleteCharAt(feeNos.length() - 1);
        }
        // The comma-joined ids and the summed amount are passed to the payment screen.
        PayActivity.showPay(getContext(), -1, feeNos.toString(), amount, 102, false);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        FeeListAdapter adapter = new FeeListAdapter(R.layout.item_fee_list, getContext());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored, so a stale position causes no action.
                ResFeesListInfo fee = (ResFeesListInfo) adapter.getItem(position);
                if (fee == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ivBox:
                        toggleItem(fee, position);
                        break;
                    // The row's own pay button pays just that fee, separate from selectedList, and
                    // is throttled like the bottom button.
                    case R.id.tvPay:
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        List<ResFeesListInfo> payList = new ArrayList<>();
                        payList.add(fee);
                        payFees(payList);
                        break;
                }
            }
        });
        return adapter;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Without arguments, dataNo and status stay null and are sent as such in the list request.
        if (getArguments() != null) {
            dataNo = getArguments().getString(DATA_NO_KEY);
            status = getArguments().getString(STATUS_KEY);
        }
        // Sets the initial visibility from the status alone; onDataLoaded2 refines it once the
        // first page arrives.
        rlBottom.setVisibility("unpaid".equals(status) ? View.VISIBLE : View.GONE);
    }

    protected List<ResFeesListInfo> onDataLoaded2(List<ResFeesListInfo> data) {
        // Page 1 replaces the list, so the previous selection is dropped and the bar is shown only
        // if unpaid rows actually came back.
        if (getPage() == 1) {
            resetSelection();
            if ("unpaid".equals(status) && !AppUtils.isListEmpty(data)) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
        } else {
            // Appended rows arrive unselected, so the select-all icon can no longer be shown as
            // ticked.
            if (!AppUtils.isListEmpty(data)) {
                ivAll.setImageResource(R.drawable.ic_cb_def);
            }
        }
        return data;
    }

    @Override
    public Observable<BaseResponse<List<ResFeesListInfo>>> getObservable() {
        // The request uses the current dataNo and status with the base class's page size and page
        // index.
        return ApiManager.getInstance().getOrderService().getFeesList(dataNo, status, getPageSize(), getPage());
    }

    @Override
    protected List convertData(Object body) {
        // The response body is cast unchecked to the fee list before post-processing.
        List<ResFeesListInfo> data = (List<ResFeesListInfo>) body;
        return onDataLoaded2(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fee_list;
    }

    public static FeeListFragment newInstance(String dataNo, String status) {
        Bundle args = new Bundle();
        args.putString(DATA_NO_KEY, dataNo);
        args.putString(STATUS_KEY, status);
        FeeListFragment fragment = new FeeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDataNo(String orderNo) {
        // An unchanged non-null number skips the reload. A null number always reloads, because the
        // equality test is never reached.
        if (orderNo != null && orderNo.equals(dataNo)) {
            return;
        }
        this.dataNo = orderNo;
        onRefresh();
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row outside its child buttons opens the fee's detail screen by id.
        ResFeesListInfo fee = (ResFeesListInfo) adapter.getItem(position);
        if (fee == null) {
            return;
        }
        FeeDetailActivity.showFeeDetail(getContext(), fee.getId());
    }

    private void toggleItem(ResFeesListInfo info, int position) {
        // The flag is flipped first and the list follows it. isInList checks by id so the same fee
        // is not added twice.
        info.setSelected(!info.isSelected());
        if (info.isSelected()) {
            if (!isInList(info)) {
                selectedList.add(info);
            }
        } else {
            // List.remove matches the object with equals.
            selectedList.remove(info);
        }
        updateBottomBar();
        // Only this row is redrawn, because the other rows' icons are unchanged.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Number of rows that can be paid (isCanPay == 1), the only rows select-all can tick.
     */
    private int countPayable(List<ResFeesListInfo> datas) {
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsCanPay() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reports whether a fee with the same id is already selected, by a linear scan that stops at
     * the first match.
     */
    private boolean isInList(ResFeesListInfo info) {
        boolean isIn = false;
        for (int i = 0; i < selectedList.size(); i++) {
            if (info.getId() == selectedList.get(i).getId()) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }
}
