/*
 * Renders one goods line inside an uninvoiced order card: name, specifications formatted through a
 * string resource, unit price as yuan, a count prefixed with "x", and a thumbnail.
 */
package com.evvilio.eshop.module.usercenter.invoice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.temp.InvoiceNotIssuedTemp;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.common.image.ImageLoader;

public class InvoiceListChildAdapter
  extends BaseQuickAdapter<InvoiceNotIssuedTemp.GoodsItemTemp, BaseViewHolder> {

  /**
   * Taken from the constructor for resource strings and image loading, so it must be non-null.
   */
  private Context context;

  public InvoiceListChildAdapter(int layoutResId, Context context) {
    super(layoutResId);
    this.context = context;
  }

  @Override protected void convert(BaseViewHolder helper, InvoiceNotIssuedTemp.GoodsItemTemp item) {
    helper.setText(R.id.subject, item.getName())
      .setText(R.id.tvSpecs, context.getResources().getString(R.string.specifications, item.getSpecifications()))
      .setText(R.id.tvUnitPrice, AppUtils.formatYuan(Double.valueOf(item.getUnitAmount())))
      .setText(R.id.tvCount, "x" + item.getCount());
    // A blank thumb URL shows the default picture; setting it explicitly also replaces any image
    // left from a recycled row.
    if (!AppUtils.isBlank(item.getThumb())) {
      ImageLoader.load(context, item.getThumb(), (ImageView) helper.getView(R.id.thumb));
    } else {
      helper.setImageResource(R.id.thumb, R.drawable.ic_pic_default);
    }
  }
}
