/*
 * Feeds banner photos into a youth Banner. onCreateHolder inflates banner_home_style for each
 * page, BannerViewHolder keeps its ivThumb ImageView, and onBindView loads the photo URL through
 * Glide as a Bitmap. Width and height are computed once in the constructor from the screen width,
 * and each loaded image sets the view's height to bannerHeight. The default picture shows while
 * loading and after a failure. Disk caching is off, so images not held in memory are fetched
 * again.
 */
package com.evvilio.eshop.module.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResHomeInfo;
import com.evvilio.eshop.util.ToastUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<ResHomeInfo.StylePhotoBean.PhotosBean, HomeBannerAdapter.BannerViewHolder> {

  private Context context;
  private RequestOptions requestOptions;
  private int bannerWidth;
  private int bannerHeight ;

  public HomeBannerAdapter(List<ResHomeInfo.StylePhotoBean.PhotosBean> datas, Context context) {
    super(datas);
    this.context = context;
    //屏幕宽度减去两侧边距，高度按固定宽高比计算
    bannerWidth = ToastUtils.getScreenWidth() - ToastUtils.dpToPx(30.0F);
    // The height is the width times the fixed factor, truncated to int, so a bannerWidth of 1000
    // px gives 678 px.
    bannerHeight = (int)(bannerWidth * 0.6782106782106783);
    //配置配图参数
    requestOptions = new RequestOptions()
        .placeholder(R.drawable.ic_pic_default)
        .error(R.drawable.ic_pic_default)
        .diskCacheStrategy(DiskCacheStrategy.NONE);
  }

  @Override
  public void onBindView(BannerViewHolder holder, ResHomeInfo.StylePhotoBean.PhotosBean data, int position, int size) {
    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // A custom ViewTarget is used instead of into(imageView) so that the view's height can be set
    // at the moment the bitmap arrives.
    Glide.with(context).asBitmap().load(data.getUrl()).apply(requestOptions)
        .into(new ViewTarget<ImageView, Bitmap>(holder.imageView) {
          @Override
          public void getSize(SizeReadyCallback sizeCallback) {
            // 按原图尺寸加载
            sizeCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            super.getSize(sizeCallback);
          }

          @Override
          public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Clears any bitmap left in the recycled holder from its previous page.
            holder.imageView.setImageResource(R.drawable.ic_pic_default);
          }

          @Override
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // Only the height changes. The width stays as the layout declares it, and the
            // CENTER_CROP set above fills that box.
            params.height = bannerHeight;
            holder.imageView.setLayoutParams(params);
            holder.imageView.setImageBitmap(resource);
          }

          @Override
          public void onLoadFailed(Drawable errorDrawable) {
            holder.imageView.setImageResource(R.drawable.ic_pic_default);
          }
        });
  }

  //自定义holder显示
  public static class BannerViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public BannerViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.ivThumb);
    }
  }

  @Override
  public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    return new BannerViewHolder(BannerUtils.getView(parent, R.layout.banner_home_style));
  }

}
