/*
 * Fills each row of the issued-invoice list from a ResInvoiceListInfo: title, amount formatted as
 * yuan, type text and date.
 */
package com.evvilio.eshop.module.usercenter.invoice.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResInvoiceListInfo;
import com.evvilio.eshop.util.AppUtils;

public class InvoiceIssuedListAdapter extends BaseQuickAdapter<ResInvoiceListInfo, BaseViewHolder> {

    public InvoiceIssuedListAdapter(int layoutResId, Context context) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, ResInvoiceListInfo item) {
        // The send-email button shows only for types starting with "E", so "E1" shows it and "P1"
        // hides it, and getType must not be null; its taps go to the adapter's child-click
        // listener.
        helper.setText(R.id.tvCompany, item.getInvoiceTitle())
                .setText(R.id.tvAmount, AppUtils.formatYuan((Object) item.getAmount()))
                .setText(R.id.tvType, item.getTypeText())
                .setText(R.id.tvDate, item.getInvoiceDate())
                .setGone(R.id.tvSendEmail, item.getType().startsWith("E"))
                .addOnClickListener(R.id.tvSendEmail);
    }
}
