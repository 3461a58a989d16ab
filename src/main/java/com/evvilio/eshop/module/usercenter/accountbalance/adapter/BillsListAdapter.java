/*
 * Renders one balance bill row: subject and creation time go straight to their text views, and the
 * amount is formatted as currency with a sign and colour chosen by the bill type.
 */
package com.evvilio.eshop.module.usercenter.accountbalance.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResBillsListInfo;
import com.evvilio.eshop.util.AppUtils;

public class BillsListAdapter extends BaseQuickAdapter<ResBillsListInfo, BaseViewHolder> {

    public BillsListAdapter(int responseId, Context context) {
        super(responseId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBillsListInfo item) {

        // An amount that is null or not numeric fails to parse and is shown as zero instead of
        // breaking the row.
        double amount = 0;
        try{
            amount = Double.parseDouble(item.getAmount());
        }catch (Exception e){}
        String sAmount = AppUtils.formatCurrency("", amount);
        // Only type "in" gets "+" and orange; any other type, null included, gets "-" and grey.
        if ("in".equals(item.getType())){
            sAmount = "+" +sAmount;
        }else {
            sAmount = "-" +sAmount;
        }

        helper.setText(R.id.tvSubject, item.getSubject())
                .setText(R.id.tvAmount, sAmount)
                .setText(R.id.tvDate, item.getCreateTime())
                .setTextColor(R.id.tvAmount, Color.parseColor("in".equals(item.getType()) ? "#ff570d" :"#8a8a8a"));
    }
}
