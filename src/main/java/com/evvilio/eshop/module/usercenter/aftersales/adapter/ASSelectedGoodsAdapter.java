/*
 * Binds selected-goods rows: name, specification text, unit price formatted by
 * AppUtils.formatYuan, an "X"-prefixed count and a thumbnail, with a default image when the
 * thumbnail URL is blank.
 */
package com.evvilio.eshop.module.usercenter.aftersales.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.temp.ASSelectedGoodsInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

public class ASSelectedGoodsAdapter extends BaseQuickAdapter<ASSelectedGoodsInfo, BaseViewHolder> {

    private Context context;

    /**
     * Passes layout id 0 to the base adapter, and the constructor is protected, so instances come
     * only from this package or from subclasses.
     */
    protected ASSelectedGoodsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, ASSelectedGoodsInfo item) {
        // The context is read from each row view on every bind, not passed in through a
        // constructor.
        context = helper.itemView.getContext();

        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvSpec, context.getResources().getString(R.string.specifications, item.getSpecs()))
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(item.getUnitPrice()))
                .setText(R.id.tvCount, "X"+item.getCount());

        if (AppUtils.isBlank(item.getThumb())) {
            helper.setImageResource(R.id.ivThumb, R.drawable.ic_pic_default);
        } else {
            ImageLoader.load(context, item.getThumb(),
                    (ImageView) helper.getView(R.id.ivThumb));
        }
    }
}
