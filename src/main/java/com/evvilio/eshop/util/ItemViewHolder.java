/*
 * Sets a row click listener once, when the holder is created, and passes the clicked view and the
 * holder's current adapter position. getAdapterPosition can be NO_POSITION (-1) during layout
 * changes. A null listener ignores clicks.
 */
package com.evvilio.eshop.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.base.listener.OnItemClickListener;

/**
 * 适配器ViewHolder
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView, final OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,getAdapterPosition());
                }
            }
        });
    }
}
