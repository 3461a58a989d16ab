/*
 * Holds a video list item and keeps the player view, looked up by its id inside the item.
 */
package com.evvilio.eshop.module.goods.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.evvilio.eshop.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public StandardGSYVideoPlayer videoPlayer;

    public VideoViewHolder(View view) {
        super(view);
        videoPlayer = view.findViewById(R.id.player);
    }
}
