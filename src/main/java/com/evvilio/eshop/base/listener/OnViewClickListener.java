/*
 * Single-method click callback receiving the view that was clicked.
 */
package com.evvilio.eshop.base.listener;

import android.view.View;

/**
 * 视图点击回调（如加载失败后的重试）
 */
public interface OnViewClickListener {
    void onClick(View view);
}
