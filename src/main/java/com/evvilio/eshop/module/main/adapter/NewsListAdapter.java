/*
 * Binds one news row: the title and creation time always, and the cover thumbnail only when
 * getCoverImg is not blank.
 */
package com.evvilio.eshop.module.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResNewsListInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

/** 数据的输出并且包括对应的资讯内容 */
public class NewsListAdapter extends BaseQuickAdapter<ResNewsListInfo, BaseViewHolder> {

  private Context context;

  public NewsListAdapter(int layoutResId, Context context) {
    super(layoutResId);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, ResNewsListInfo item) {
    // 资讯标题
    helper.setText(R.id.tvSubject, item.getTitle())
        // 发布时间
        .setText(R.id.tvDate, item.getCreateTime())
        // 封面图
        .setGone(R.id.ivThumb, !AppUtils.isBlank(item.getCoverImg()));
        // The setGone call above treats its flag as visible, so ivThumb is shown only for a
        // non-blank cover and ImageLoader runs only in that case. Rows without a cover keep the
        // thumbnail hidden instead of loading an empty URL.
        if(!AppUtils.isBlank(item.getCoverImg())) {
            ImageLoader.load(context, item.getCoverImg(), (ImageView) helper.getView(R.id.ivThumb));
        }
  }
}
