/*
 * Binds each fee row to its view: shipment number, order number, pay-status text, fee type,
 * formatted amount, date, and a checkbox icon drawn from the item's selected flag. The status text
 * is red when the status value is "unpaid" and near-black otherwise. Taps on the checkbox and the
 * row's pay button go to the item-child click listener set by the hosting list.
 */
package com.evvilio.eshop.module.usercenter.fee.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResFeesListInfo;
import com.evvilio.eshop.util.AppUtils;

public class FeeListAdapter extends BaseQuickAdapter<ResFeesListInfo, BaseViewHolder> {

    public FeeListAdapter(int layoutResId, Context context) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResFeesListInfo item) {
        // BaseQuickAdapter's setGone(id, visible) shows the view when the flag is true. So a row
        // with isCanPay == 1 shows the checkbox and the option area and hides vLeft, and any other
        // row shows only vLeft.
        helper.setText(R.id.tvShipmentNum, item.getShipNumber())
                .setText(R.id.tvOrderNo, item.getOrderNumber())
                .setText(R.id.tvStatus, item.getPayStatus().getText())
                .setText(R.id.tvFeeName, item.getType())
                .setText(R.id.tvFeeAmount, AppUtils.formatYuan((Object) item.getAmount()))
                .setText(R.id.tvDate, item.getCreateTime())
                .setImageResource(R.id.ivBox, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def)
                .setTextColor(R.id.tvStatus, Color.parseColor(
                        ("unpaid".equals(item.getPayStatus().getValue()) ? "#e72c15" : "#1a1a1a")))
                .setGone(R.id.ivBox, item.getIsCanPay() == 1)
                .setGone(R.id.vLeft, !(item.getIsCanPay() == 1))
                .setGone(R.id.llOption, item.getIsCanPay() == 1)
                .addOnClickListener(R.id.ivBox)
                .addOnClickListener(R.id.tvPay);
    }
}
