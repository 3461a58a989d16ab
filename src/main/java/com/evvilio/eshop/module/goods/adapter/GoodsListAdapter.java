/*
 * Binds products in one of two layouts, chosen by each item's item type. Type 1 uses
 * item_goods_column with a fixed 115 dp square thumbnail, and type 2 uses item_goods_gride with a
 * square thumbnail of itemWidth. Both layouts show the name and the minimum price formatted by
 * AppUtils.formatYuan, and register ivCar as a child click. Cover images load through Glide with
 * one shared RequestOptions.
 */
package com.evvilio.eshop.module.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResProductListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ToastUtils;

import java.util.List;

/**
 * 商品列表适配器
 */

public class GoodsListAdapter extends BaseMultiItemQuickAdapter<ResProductListInfo, BaseViewHolder> {

    private Context context;
    /**
     * Grid cell edge: half of the screen width left after 20 dp; if dpToPx(20) returns 60 on a
     * 1080 px screen, this gives (1080 - 60) / 2 = 510 px.
     */
    private int itemWidth;
    private RequestOptions requestOptions;

    public GoodsListAdapter(List<ResProductListInfo> data, Context context) {
        super(data);
        this.context = context;
        LayoutInflater.from(context);
        itemWidth = (ToastUtils.getScreenWidth() - ToastUtils.dpToPx(20.0F)) / 2;
        ToastUtils.dpToPx(180.0F);
        ToastUtils.dpToPx(50.0F);
        // Shared by both layouts: a rounded placeholder while loading, a default picture on
        // failure, and no disk caching, so images are fetched again once they drop out of memory.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_round_divider5)
                .error(R.drawable.ic_pic_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The keys 1 and 2 are the same values that convert switches on.
        addItemType(1, R.layout.item_goods_column);
        addItemType(2, R.layout.item_goods_gride);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResProductListInfo item) {
        helper.setText(R.id.tvSubject, item.getName())
                .setText(R.id.tvPrice, AppUtils.formatYuan(item.getMinPrice()))
                .addOnClickListener(R.id.ivCar);

        switch (item.getItemType()) {
            case 1:
                // Column thumbnails sit in a RelativeLayout, so their params are cast to
                // RelativeLayout.LayoutParams; the size is set again on every bind because holders
                // are reused.
                ImageView ivColumn = (RoundedImageView) helper.getView(R.id.rivThumb);
                RelativeLayout.LayoutParams wlpc = (RelativeLayout.LayoutParams) ivColumn.getLayoutParams();
                wlpc.width = ToastUtils.dpToPx(115.0F);
                wlpc.height = ToastUtils.dpToPx(115.0F);
                ivColumn.setLayoutParams(wlpc);
                Glide.with(context)
                        .load(item.getCoverImage())
                        .apply(requestOptions)
                        .into((RoundedImageView) helper.getView(R.id.rivThumb));
                break;
            case 2:
                loadGridImage(helper, item);
                break;
        }
    }

    /**
     * Grid thumbnails sit in a LinearLayout; width and height both take itemWidth, so the image is
     * square and two cells fit across the screen.
     */
    private void loadGridImage(BaseViewHolder helper, ResProductListInfo item) {
        ImageView ivGride = (RoundedImageView) helper.getView(R.id.rivThumb);
        LinearLayout.LayoutParams wlpg = (LinearLayout.LayoutParams) ivGride.getLayoutParams();
        wlpg.width = wlpg.height = itemWidth;
        ivGride.setLayoutParams(wlpg);
        Glide.with(context)
                .load(item.getCoverImage())
                .apply(requestOptions)
                .into((RoundedImageView) helper.getView(R.id.rivThumb));
    }
}
