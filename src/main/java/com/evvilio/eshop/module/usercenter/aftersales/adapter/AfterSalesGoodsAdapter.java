/*
 * Binds the goods rows of an after-sales shipment and lets the user change how many of each
 * product to return. Each row shows the product name, its joined spec values, the buy price and
 * the current count. showCheckbox switches between a selectable row with a stepper and a plain row
 * that only shows the count. The minus and plus views change the item's curCount in place through
 * changeCount, which caps it at allowedReturn, floors it at zero and then redraws the list. Taps
 * on the count and on the checkbox are reported as child clicks to the adapter's listener.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.model.response.ResASOrderListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.common.image.ImageLoader;

import java.math.BigDecimal;

public class AfterSalesGoodsAdapter extends BaseQuickAdapter<ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean, BaseViewHolder> {

    /**
     * Reused on every bind and emptied at the start of each, so it only ever holds one row's spec
     * text.
     */
    private StringBuilder specBuilder;
    private Context context;
    /**
     * Defaults to true; setShowCheckbox returns the adapter so the call can be chained after
     * construction.
     */
    private boolean showCheckbox = true;

    public AfterSalesGoodsAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        specBuilder = new StringBuilder();
    }

    public AfterSalesGoodsAdapter setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        return this;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean item) {
        // 整数数量去掉末尾的 ".0"
        String curCount = String.valueOf(item.getCurCount());
        // For example, 2.0 becomes "2" while 2.5 stays "2.5".
        if (curCount.endsWith(".0")) {
            curCount = curCount.replace(".0", "");
        }
        final String count = curCount;

        // Nothing more is bound for an item that has no order product.
        if (item.getOrderProduct() == null) return;

        specBuilder.delete(0, specBuilder.length());
        String specTxt = null;
        if (!AppUtils.isListEmpty(item.getOrderProduct().getSpecs())) {
            for (ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean.OrderProductBean.SpecsBean bean : item.getOrderProduct().getSpecs()) {
                specBuilder.append(bean.getValue()).append(AppConfig.fullWidthComma);
            }
            // Drops the last character, which removes the whole trailing separator when the
            // separator is a single character; with no specs, specTxt stays null.
            specTxt = specBuilder.toString().substring(0, specBuilder.length() - 1);
        }

        // showCheckbox drives the views in opposite ways: tvCurCount gets the negated flag, while
        // the number line, the box frame and the checkbox get the flag itself. The checkbox flag
        // also needs allowedReturn to be above zero.
        helper.setText(R.id.tvName, item.getOrderProduct().getName())
                .setText(R.id.tvSpec, specTxt)
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(item.getOrderProduct().getBuyPrice()))
                .setText(R.id.tvCount, count)
                .setText(R.id.tvCurCount, "x"+count)
                .setImageResource(R.id.ivGoodsBox, item.isSelected() ?
                        R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def_black)
                .setGone(R.id.tvCurCount, !showCheckbox)
                .setGone(R.id.line_num, showCheckbox)
                .setGone(R.id.ivGoodsBox, showCheckbox && item.getAllowedReturn() > 0 ? true : false)
                .setGone(R.id.flBox, showCheckbox)
                .addOnClickListener(R.id.tvCount)
                .addOnClickListener(R.id.ivGoodsBox)
            ;

        if (AppUtils.isBlank(item.getOrderProduct().getCoverImage())) {
            helper.setImageResource(R.id.ivThumb, R.drawable.ic_pic_default);
        } else {
            ImageLoader.load(context, item.getOrderProduct().getCoverImage(), (ImageView) helper.getView(R.id.ivThumb));
        }

        helper.getView(R.id.ivReduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by one and rounds to two decimals half-up, so 2.5 gives 1.5. A result
                // below zero is floored in changeCount. The listener is replaced on each bind, so
                // it always acts on the item bound at that moment.
                double v1 = item.getCurCount() - 1;
                double temp = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                changeCount(item, helper.getAdapterPosition(), temp);
            }
        });
        helper.getView(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double v1 = item.getCurCount() + 1;
                double temp = new BigDecimal(v1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                changeCount(item, helper.getAdapterPosition(), temp);
            }
        });
    }

    private void changeCount(ResASOrderListInfo.OrderShipAfSalesBean.ShipProductAfterSalesBean item, int pos, double value) {
        // The cap is checked before the floor. With allowedReturn 3 and a count of 3, plus gives
        // 4, which shows the max-count toast and keeps 3. At a count of 0, minus gives -1, which
        // is stored as 0.
        if (value > item.getAllowedReturn()) {
            ToastUtils.showToast(context.getResources().getString(R.string.is_max_count));
            return;
        }

        item.setCurCount(value < 0 ? 0 : value);
        // Redraws every row, not just the changed one.
        notifyDataSetChanged();
    }
}
