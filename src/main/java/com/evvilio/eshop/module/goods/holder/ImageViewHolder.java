/*
 * Holds an image list item whose root view is itself the ImageView.
 */
package com.evvilio.eshop.module.goods.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
