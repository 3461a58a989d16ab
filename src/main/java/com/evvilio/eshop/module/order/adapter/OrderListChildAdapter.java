/*
 * Binds one product of an order into the nested goods list: name, specs joined with a full-width
 * comma, unit price, quantity such as "x3", and the cover image or a default picture when none is
 * set.
 */
package com.evvilio.eshop.module.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.common.image.ImageLoader;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.model.response.ResOrderListInfo;

public class OrderListChildAdapter extends BaseQuickAdapter<ResOrderListInfo.OrderProductsBean, BaseViewHolder> {

    private Context context;

    /**
     * A single builder is shared by all binds and emptied at the start of each one, so binds must
     * not overlap.
     */
    private StringBuilder specsBuilder;

    public OrderListChildAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        specsBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder holder, ResOrderListInfo.OrderProductsBean bean) {
        //获取实际显示的规格
        specsBuilder.delete(0, specsBuilder.length());
        String specs = "";
        if (!AppUtils.isListEmpty(bean.getSpecs())) {
            // Each spec value is followed by the separator. For specs "Red" and "XL" the builder
            // holds "Red，XL，".
            for (ResOrderListInfo.OrderProductsBean.SpecsBean specsBean : bean.getSpecs()) {
                specsBuilder.append(specsBean.getValue()).append(AppConfig.fullWidthComma);
            }
            // Dropping the last char removes the trailing separator, assuming it is one char long,
            // so "Red，XL，" becomes "Red，XL". With no specs, specs stays empty.
            specs = specsBuilder.substring(0, specsBuilder.length() - 1);
        }
        holder.setText(R.id.subject, bean.getName())
                .setText(R.id.tvSpecs, context.getResources().getString(R.string.specifications, specs))
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(bean.getBuyPrice()))
                .setText(R.id.tvCount, "x" + bean.getBuyQuantity());

        // A blank cover path shows the default picture, which also replaces any image left in a
        // recycled row.
        if (!AppUtils.isBlank(bean.getCoverImage())) {
            ImageLoader.load(context, bean.getCoverImage(), (ImageView) holder.getView(R.id.thumb));
        } else {
            holder.setImageResource(R.id.thumb, R.drawable.ic_pic_default);
        }

    }

}
