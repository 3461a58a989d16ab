/*
 * Draws one selectable area name per row and highlights the entry whose selected flag is set.
 */
package com.evvilio.eshop.module.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResDistrictInfo;

/**
 * The stored context is needed only to resolve the highlight colour resource while binding.
 */
public class AreaQuickAdapter extends BaseQuickAdapter<ResDistrictInfo, BaseViewHolder> {
    private Context context;

    public AreaQuickAdapter( int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDistrictInfo item) {
        // A selected item is drawn bold in main_color, and an unselected one in normal weight with
        // a fixed dark grey. Every row is restyled on each bind, so recycled views never keep a
        // stale highlight.
        helper.setText(R.id.tv_area_choose, item.getName())
                .setTextColor(R.id.tv_area_choose, item.isSelected() ? context.getResources().getColor(R.color.main_color) : Color.parseColor("#1e2629"))
                .setTypeface(R.id.tv_area_choose, item.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
