/*
 * With change animations off, notifyItemChanged rebinds the existing holder in place rather than
 * cross-fading.
 */
package com.evvilio.eshop.base.refresh;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 列表默认动画：增删移动照常，关闭条目刷新时的闪烁（change动画）
 */
public class DefaultRecyAnimator extends DefaultItemAnimator {
    public DefaultRecyAnimator() {
        setSupportsChangeAnimations(false);
    }
}
