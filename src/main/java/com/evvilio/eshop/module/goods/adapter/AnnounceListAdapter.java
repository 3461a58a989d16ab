/*
 * Binds each announcement to a row: tvSubject gets its title, and tvDate gets the publish_at
 * string resource formatted with its creation time.
 */
package com.evvilio.eshop.module.goods.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResAnnounceListInfo;

public class AnnounceListAdapter extends BaseQuickAdapter<ResAnnounceListInfo, BaseViewHolder> {

    private Context context;

    public AnnounceListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResAnnounceListInfo item) {
        // The Context from the constructor is used only to resolve this format string, so it must
        // be non-null whenever rows bind.
        helper.setText(R.id.tvSubject, item.getTitle())
                .setText(R.id.tvDate, context.getResources().getString(R.string.publish_at, item.getCreateTime()));
    }

}
