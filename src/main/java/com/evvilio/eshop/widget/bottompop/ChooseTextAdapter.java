/*
 * Binds each ChooseTextInfo row of item_choose_text: the name goes to tvName, with a null name
 * shown as an empty string, and the tick image switches between the selected and default drawables
 * according to isSelected().
 */
package com.evvilio.eshop.widget.bottompop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.ChooseTextInfo;

public class ChooseTextAdapter extends BaseQuickAdapter<ChooseTextInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ChooseTextInfo item) {
        helper.setText(R.id.tvName, item.getName() == null ? "" : item.getName())
                .setImageResource(R.id.ivBox, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_tick_def);
    }

    protected ChooseTextAdapter() {
        super(R.layout.item_choose_text);
    }
}
