/*
 * Lists the user's issued invoices page by page through the base refresh fragment, optionally
 * filtered by an order number passed in the arguments. getObservable supplies the paged request,
 * createAdapter wires each row's send-email button to a SendEmailDialog, and tapping a row opens
 * the invoice detail screen by invoice ID. Besides the order number, the only state kept is the
 * latest dialog, which is dismissed when the view is torn down.
 */
package com.evvilio.eshop.module.usercenter.invoice.issued;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;
import com.evvilio.eshop.model.response.ResInvoiceListInfo;
import com.evvilio.eshop.module.usercenter.invoice.InvoiceDetailActivity;
import com.evvilio.eshop.module.usercenter.invoice.adapter.InvoiceIssuedListAdapter;
import com.evvilio.eshop.module.usercenter.invoice.dialog.SendEmailDialog;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppUtils;

import io.reactivex.Observable;

import java.util.List;

public class InvoiceIssuedFragment extends BaseRecySupportFragment {

    private static String ARG_ORDER_NO = "orderNo";

    /**
     * Create through this factory so the order number lives in the arguments bundle and survives
     * recreation; it may be null for an unfiltered list.
     */
    public static InvoiceIssuedFragment newInstance(String orderNo) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_NO, orderNo);
        InvoiceIssuedFragment fragment = new InvoiceIssuedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String orderNo = null;

    private SendEmailDialog sendEmailDialog;

    @Override
    protected BaseQuickAdapter createAdapter() {
        BaseQuickAdapter<ResInvoiceListInfo, BaseViewHolder> adapter = new InvoiceIssuedListAdapter(R.layout.item_invoice_issued_list, getContext());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for an out-of-range position, so a stale tap does nothing.
                ResInvoiceListInfo item = (ResInvoiceListInfo) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tvSendEmail:
                        showSendEmailDialog(item);
                        break;
                    default:
                        break;
                }
            }
        });
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from staying attached to the window once the fragment's
        // view is gone.
        if (sendEmailDialog != null) {
            sendEmailDialog.dismiss();
            sendEmailDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        ResInvoiceListInfo item = (ResInvoiceListInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        openDetail(item);
    }

    private void showSendEmailDialog(ResInvoiceListInfo item) {
        SendEmailDialog dialog = new SendEmailDialog(getContext());
        // Only the latest dialog is kept, so onDestroyView closes that one.
        sendEmailDialog = dialog;
        dialog.setOrderId(item.getId()).show();
    }

    private void openDetail(ResInvoiceListInfo item) {
        InvoiceDetailActivity.showInvoiceDetail(getContext(), item.getId());
    }

    @Override
    public void initViews() {
        // orderNo is read before super.initViews so it is set before the base class's setup runs.
        if (getArguments() != null) {
            orderNo = getArguments().getString(ARG_ORDER_NO);
        }
        super.initViews();
    }

    @Override
    public Observable<BaseResponse<List<ResInvoiceListInfo>>> getObservable() {
        // A blank filter such as "" or "  " is sent as null, so the request is not filtered by an
        // empty number.
        String orderNoStr = AppUtils.isBlank(orderNo) ? null : orderNo;
        return ApiManager.getInstance().getInvoiceApi().getInvoiceList(getPageSize(), getPage(), orderNoStr);
    }

    /**
     * Hook for subclasses; convertData returns the list it received and discards this result, so
     * changes must be made to that list in place.
     */
    protected List<ResInvoiceListInfo> processData(List<ResInvoiceListInfo> data) {
        return data;
    }

    @Override
    protected List convertData(Object data) {
        List list = (List) data;
        processData(list);
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recy_base;
    }
}
