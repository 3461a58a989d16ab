package com.evvilio.eshop.module.usercenter.message.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResMsgListInfo;

/**
 * 消息列表适配器
 * One row per message: title, date and a dot while the status is "unread". In edit mode every
 * row also shows its checkbox, ticked by the item's own selected flag, which MsgListActivity
 * flips; the activity notifies the adapter after each change.
 */
public class MsgListAdapter extends BaseQuickAdapter<ResMsgListInfo, BaseViewHolder> {

    private Context context;
    private boolean editMode = false;

    public MsgListAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    /**
     * Only stores the mode; the caller redraws the list.
     */
    public MsgListAdapter setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResMsgListInfo item) {
        boolean unread = "unread".equals(item.getStatus());
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvDate, item.getCreateTime())
                .setTextColor(R.id.tvTitle, context.getResources().getColor(unread ? R.color.text_black : R.color.text_gray))
                .setGone(R.id.vUnread, unread)
                .setImageResource(R.id.ivCheck, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def)
                .setGone(R.id.ivCheck, editMode);
    }
}
