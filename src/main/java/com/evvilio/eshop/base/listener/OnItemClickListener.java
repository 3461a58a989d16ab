/*
 * Reports a tapped list item's view and position to the listener.
 */
package com.evvilio.eshop.base.listener;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
