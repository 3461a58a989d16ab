/*
 * Banner adapter that mixes image and video slides. getItemViewType reads each BannerTemp's own
 * view type, onCreateHolder inflates banner_video for type 2 and banner_image for any other value,
 * and onBindView loads content into the matching holder. Every bound holder is also recorded in
 * holders under its position.
 */
package com.evvilio.eshop.module.goods.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.R;
import com.evvilio.eshop.model.temp.BannerTemp;
import com.evvilio.eshop.module.goods.holder.ImageViewHolder;
import com.evvilio.eshop.module.goods.holder.VideoViewHolder;
import com.evvilio.eshop.common.image.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerMediaAdapter extends BannerAdapter<BannerTemp, RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Position-to-holder record filled in onBindView; append replaces any earlier entry for the
     * same position, so a rebound position keeps its latest holder.
     */
    private SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();

    public BannerMediaAdapter(Context context, List<BannerTemp> datas) {
        super(datas);
        this.context = context;
    }

    // 更新BannerItemView数据的回调方法
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerTemp data, int position, int size) {
        // 视图类型 2 为视频，其余为图片
        if (holder.getItemViewType() != 2) {
            // The cast relies on onCreateHolder applying the same type rule, so any type other
            // than 2 always gets an ImageViewHolder.
            ImageViewHolder iHolder = (ImageViewHolder) holder;
            holders.append(position, iHolder);
            //图片加载
            ImageLoader.load(context, data.getThumb(), iHolder.imageView);
        } else {
            VideoViewHolder vHolder = (VideoViewHolder) holder;
            holders.append(position, vHolder);
            //视频加载
            vHolder.videoPlayer.setUp(data.getVideoUrl(), true, null);
            // The back and fullscreen controls are hidden so the player works as an inline slide.
            ImageView backBtn = vHolder.videoPlayer.getBackButton();
            backBtn.setVisibility(View.GONE);
            ImageView fullscreenButton = vHolder.videoPlayer.getFullscreenButton();
            fullscreenButton.setVisibility(View.GONE);
            // 设置封面
            ImageView thumb = new ImageView(context);
            // A fresh ImageView is built on every bind and loaded with the same thumb URL that
            // image slides use, then set as the player's cover.
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(context, data.getThumb(), thumb);
            vHolder.videoPlayer.setThumbImageView(thumb);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getRealData converts the adapter position to the data index before the item's type is
        // read.
        return getRealData(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType != 2) {
            View view = BannerUtils.getView(parent, R.layout.banner_image);
            holder = new ImageViewHolder(view);
        } else {
            View view = BannerUtils.getView(parent, R.layout.banner_video);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

}
