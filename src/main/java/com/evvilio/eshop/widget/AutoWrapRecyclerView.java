/*
 * Measures a RecyclerView as tall as all its items, for use inside another scrolling view.
 */
package com.evvilio.eshop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 高度随内容撑开的 RecyclerView，用于嵌在可滚动的页面或列表项里：它总是按全部内容的高度测量，
 * so every item is laid out and the outer view does the scrolling.
 */
public class AutoWrapRecyclerView extends RecyclerView {

    public AutoWrapRecyclerView(Context context) {
        super(context);
    }

    public AutoWrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can hold; with AT_MOST the list takes its full content height while the width
        // spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
