/*
 * Shows one product row per ResShopCartInfo: name, a joined spec line, unit price, an "X" quantity
 * and a thumbnail. DeliveryListAdapter reuses it for the goods in each shipment.
 */
package com.evvilio.eshop.module.order.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

public class CreateOrderAdapter extends BaseQuickAdapter<ResShopCartInfo, BaseViewHolder> {

    private Context context;
    /**
     * Held as a field and emptied at the start of each convert instead of being created per row;
     * each bind therefore overwrites what the previous bind built.
     */
    private StringBuilder specsBuilder;

    public CreateOrderAdapter(int layoutResId, Context ctx) {
        super(layoutResId);
        this.context = ctx;
        specsBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, ResShopCartInfo item) {
        // Clears the builder first so text from the previously bound row does not leak into this
        // one.
        specsBuilder.delete(0, specsBuilder.length());
        String specs;
        if (!AppUtils.isListEmpty(item.getSpecs())) {
            for (ResShopCartInfo.SpecsBean specBean : item.getSpecs()) {
                specsBuilder.append(specBean.getValue()).append(AppConfig.fullWidthComma);
            }
            // Removes exactly one trailing character, the separator appended after the last value.
            // For values "Red" and "L" the builder holds "Red，L，" and specs becomes "Red，L".
            specs = specsBuilder.toString().substring(0, specsBuilder.length() - 1);
        } else {
            specs = "";
        }
        helper
                .setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvSpec, context.getResources().getString(R.string.specifications, specs))
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(item.getPrice()))
                .setText(R.id.tvCount, "X" + item.getQuantity());
        // The placeholder is set explicitly for a blank cover so a recycled holder does not keep
        // the previous row's image.
        if (!AppUtils.isBlank(item.getProductCover())) {
            ImageLoader.load(context, item.getProductCover(), helper.getView(R.id.ivThumb));
        } else {
            helper.setImageResource(R.id.ivThumb, R.drawable.ic_pic_default);
        }
    }
}
