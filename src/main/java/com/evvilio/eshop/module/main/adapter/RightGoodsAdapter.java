/*
 * A sectioned list for the goods panel. Headers take their text from GoodsSectionInfo.header
 * through convertHead, and content rows read the wrapped item in t. A row flagged isMore shows
 * only the llMore block, and other rows show llContent with the name and a rounded cover image.
 * The list starts empty because null data is passed to the base class.
 */
package com.evvilio.eshop.module.main.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.GoodsSectionInfo;
import com.evvilio.eshop.util.AppUtils;

/** 右边的数据列表 */
public class RightGoodsAdapter extends BaseSectionQuickAdapter<GoodsSectionInfo, BaseViewHolder> {

  private Context context;
  private RequestOptions requestOptions;

  /**
   * 构造函数
   * @param layoutId  商品条目布局
   * @param sectionHeadResId 分组头部布局
   */
  public RightGoodsAdapter(int layoutId, int sectionHeadResId, Context context) {
    super(layoutId, sectionHeadResId,null);
    this.context = context;
    // The loading placeholder differs from the failure image: bg_round_divider5 while loading and
    // ic_pic_default on error, with the disk cache off.
    requestOptions = new RequestOptions()
        .placeholder(R.drawable.bg_round_divider5)
        .error(R.drawable.ic_pic_default)
        .diskCacheStrategy(DiskCacheStrategy.NONE);
  }

  //基于BaseSectionQuickAdapter 实现对应的显示内容
  @Override
  protected void convert(BaseViewHolder helper, GoodsSectionInfo item) {

    if (item.t.isMore()) {
      // 不同类型下不同显示
      helper.setGone(R.id.llMore, true).setGone(R.id.llContent, false);
    } else {
      helper.setGone(R.id.llMore, false).setGone(R.id.llContent, true);
      // 商品名称
      helper.setText(R.id.tvSubject, item.t.getName());

      // 商品图标显示
      if(!AppUtils.isBlank(item.t.getCoverImage())) {
        Glide.with(context).load(item.t.getCoverImage()).apply(requestOptions).into((RoundedImageView) helper.getView(R.id.rivThumb));
      } else {
        // A blank cover sets the default image directly, which also replaces any picture left in a
        // recycled view.
        helper.setImageResource(R.id.rivThumb, R.drawable.ic_pic_default);
      }
    }
  }

  //基于BaseSectionQuickAdapter 实现对应的头部显示内容
  @Override
  protected void convertHead(BaseViewHolder helper, GoodsSectionInfo item) {
    helper.setText(R.id.tv_header, item.header);
  }
}
