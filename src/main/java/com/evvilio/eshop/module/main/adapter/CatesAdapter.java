/*
 * Renders a category row whose look depends on isSelected. A selected entry shows the divider and
 * a bold 15sp name in #fb4545. Other entries hide the divider and use normal 13sp text in #333333.
 */
package com.evvilio.eshop.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResCatesInfo;

/**
 * 分类Adapter
 */
public class CatesAdapter extends BaseQuickAdapter<ResCatesInfo, BaseViewHolder> {

  public CatesAdapter(int layoutResId, Context context) {
    super(layoutResId);
  }

  @Override
  protected void convert(BaseViewHolder helper, ResCatesInfo item) {
    helper.setText(R.id.tvName, item.getName())
        .setVisible(R.id.vDivider, item.isSelected())
        .setTextColor(R.id.tvName, Color.parseColor(item.isSelected() ? "#fb4545" : "#333333"));

    // Size and typeface are set on the TextView directly, because the helper chain above only sets
    // text, visibility and colour.
    TextView textView = helper.getView(R.id.tvName);
    textView.setTextSize(item.isSelected() ? 15f : 13f);
    textView.setTypeface(Typeface.defaultFromStyle(item.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
  }
}
