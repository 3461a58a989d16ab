/*
 * Binds one product line inside an after-sales record: its name, its spec values joined into the
 * specifications format string, the buy price formatted by formatYuan, an "x"-prefixed return
 * quantity, and the cover image or the default picture when the URL is blank.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.model.response.ResSalesListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

public class AfterSalesHistoryChildAdapter extends BaseQuickAdapter<ResSalesListInfo.AfterSaleProductsBean, BaseViewHolder> {

    private Context context;
    /**
     * Reused across binds and emptied at the start of each one.
     */
    private StringBuilder specBuilder;

    public AfterSalesHistoryChildAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        specBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ResSalesListInfo.AfterSaleProductsBean item) {
        specBuilder.delete(0, specBuilder.length());
        // Starts as an empty string, not null, so a product without specs still fills the
        // specifications format string, with an empty value.
        String specTxt = "";
        if (!AppUtils.isListEmpty(item.getSpecs())) {
            for (ResSalesListInfo.AfterSaleProductsBean.SpecsBean bean : item.getSpecs()) {
                specBuilder.append(bean.getValue()).append(AppConfig.fullWidthComma);
            }
            // Removes the last character, which is the whole trailing separator when the separator
            // is a single character; values A and B give A, the separator, then B.
            specTxt = specBuilder.toString().substring(0, specBuilder.length() - 1);
        }
        helper.setText(R.id.subject, item.getName())
                .setText(R.id.tvSpecs,
                        context.getResources().getString(R.string.specifications, specTxt))
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(item.getBuyPrice()))
                .setText(R.id.tvCount, "x"+item.getReturnQuantity())
        ;

        if (AppUtils.isBlank(item.getCoverImage())) {
            helper.setImageResource(R.id.thumb, R.drawable.ic_pic_default);
        } else {
            ImageLoader.load(context, item.getCoverImage(), (ImageView) helper.getView(R.id.thumb));
        }
    }
}
