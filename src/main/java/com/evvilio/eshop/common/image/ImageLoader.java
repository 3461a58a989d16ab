/*
 * Wraps Glide so a caller can load an image URL into an ImageView with one call. Both methods
 * build a RequestOptions that shows the same default drawable while loading and on failure, and
 * that turns off Glide's disk cache, so each load fetches from the URL again. loadRounded also
 * crops and rounds the image and fades it in.
 */
package com.evvilio.eshop.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evvilio.eshop.R;

/**
 * @description 图片加载的封装类
 */
public class ImageLoader {

    /**
     * Plain load with no transform and no transition. Glide.with(context) ties the request to that
     * context's lifecycle, and into(imageView) replaces any earlier request on the same view.
     */
    public static void load(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_pic_default) // 默认图片
                .placeholder(R.drawable.ic_pic_default) // 默认图片
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * radiusDp is passed to RoundedCorners unchanged, with no dp-to-pixel conversion here. Uses the same
     * placeholders and cache strategy as load.
     */
    public static void loadRounded(Context context, String url, ImageView imageView, int radiusDp) {
        // Glide applies the transforms in the order given. The image is center-cropped to fill the
        // view first, and the corners are then rounded on that cropped result, so cropping cannot
        // cut the rounded corners off.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_pic_default) // 默认图片
                .placeholder(R.drawable.ic_pic_default) // 默认图片
                .diskCacheStrategy(DiskCacheStrategy.NONE) // 此方法设置用于此请求资源的策略缓存
                .transform(new CenterCrop(), new RoundedCorners(radiusDp));
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
