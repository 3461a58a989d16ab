/*
 * Binds cart entries: each row shows the name, a specs line, the unit price, the quantity, a
 * selection box and a thumbnail, and reports taps on ivBox, ivReduce, tvCount, ivAdd and tvClean
 * as child clicks. Expired entries (isExpired == 1) hide the box and show tvExpired instead.
 * updateExpiredLabel shows the llExpired header only on an expired row that starts the list or
 * follows a non-expired row. One StringBuilder is reused across binds to join the spec values.
 */
package com.evvilio.eshop.module.goods.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.model.response.ResShopCartInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

/**
 * 购物车适配器
 */
public class ShopCarAdapter extends BaseQuickAdapter<ResShopCartInfo, BaseViewHolder> {

    private Context context;
    /**
     * Reused buffer, cleared at the start of every convert so that no text carries over between
     * rows.
     */
    private StringBuilder specsBuilder;

    public ShopCarAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        this.specsBuilder = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, ResShopCartInfo item) {

        specsBuilder.delete(0, specsBuilder.length());
        String specs = "";
        // With no specs, specs stays empty and the specifications string is formatted with an
        // empty value.
        if (!AppUtils.isListEmpty(item.getSpecs())) {
            for (ResShopCartInfo.SpecsBean spec : item.getSpecs()) {
                specsBuilder.append(spec.getValue()).append(AppConfig.fullWidthComma);
            }
            // Each value is followed by AppConfig.fullWidthComma, and then one trailing character
            // is cut off; for values S and Red this leaves only the separator between them when
            // that separator is one character long.
            specs = specsBuilder.toString().substring(0, specsBuilder.length() - 1);
        }
        //更新购物车条目
        helper.setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvSpec, context.getResources().getString(R.string.specifications, specs))
                .setText(R.id.tvUnitPrice, AppUtils.formatYuan(item.getPrice()))
                .setText(R.id.tvCount, String.valueOf(item.getQuantity()))
                .setImageResource(R.id.ivBox, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def)
                .setGone(R.id.ivBox, item.getIsExpired() == 1 ? false : true)
                .setGone(R.id.tvExpired, item.getIsExpired() == 1 ? true : false)
                .addOnClickListener(R.id.ivBox)
                .addOnClickListener(R.id.ivReduce)
                .addOnClickListener(R.id.tvCount)
                .addOnClickListener(R.id.ivAdd)
                .addOnClickListener(R.id.tvClean);
        //商品图片
        if (!AppUtils.isBlank(item.getProductCover())) {
            // A blank cover URL shows the default picture instead of starting a load, which also
            // replaces any image left from a recycled row.
            ImageLoader.load(context, item.getProductCover(), (ImageView) helper.getView(R.id.ivThumb));
        } else {
            helper.setImageResource(R.id.ivThumb, R.drawable.ic_pic_default);
        }
        //更新已失效标签
        updateExpiredLabel(helper, item);
    }

    /**
     * 更新已失效标签
     */
    private void updateExpiredLabel(BaseViewHolder helper, ResShopCartInfo item) {
        // The header decision compares this row with the one directly above it.
        int curPos = helper.getAdapterPosition();
        int prePos = curPos - 1;
        boolean is_cur_exp = item.getIsExpired() == 1;
        // The first row shows the header whenever it is expired, since there is no row above it.
        if (curPos == 0 && is_cur_exp) {
            helper.setGone(R.id.llExpired, true);
        } else if (prePos >= 0 && prePos < getItemCount()) {
            ResShopCartInfo lastSc = getItem(prePos);
            if (lastSc.getIsExpired() != 1 && is_cur_exp) {
                helper.setGone(R.id.llExpired, true);
            } else {
                helper.setGone(R.id.llExpired, false);
            }
        } else {
            // Reached for an unexpired first row, or when prePos falls outside 0 to getItemCount -
            // 1 (for example, a position of -1); the header stays hidden.
            helper.setGone(R.id.llExpired, false);
        }
    }
}
