/*
 * Places RecyclerView items left to right and starts a new row when the next item would pass the
 * right padding edge. onLayoutChildren lays out every item in one pass and records the content
 * height. canScrollVertically and scrollVerticallyBy read that height, and both layout and
 * scrolling keep verticalOffset between 0 and content height minus view height.
 */
package com.evvilio.eshop.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局的 LayoutManager：item 从左到右排列，一行放不下就换行（如规格标签）。
 * Every item is laid out (the lists are short). With a wrap_content RecyclerView the height follows
 * the rows; in a shorter one the rows scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * How far the content is scrolled up, in pixels; each child is placed at its row y minus this
     * value.
     */
    private int verticalOffset;
    /**
     * Content height from the last layout, padding included; zero when there are no items.
     */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching everything first lets each pass rebuild every position from scratch.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view) + getMarginsHorizontal(view);
            int height = getDecoratedMeasuredHeight(view) + getMarginsVertical(view);
            // The x > left-padding test keeps an item wider than the row on a row of its own
            // instead of opening an empty row. Example: width 300 and padding 10 give maxRight
            // 290; items 120 wide start at x 10 and 130, and the third would end at 370, so it
            // wraps.
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y - verticalOffset, x + width, y - verticalOffset + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // Keeps the offset valid after the content got shorter.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // Example: content 500, view 400 and offset 150 give maxOffset 100, so the children shift
        // down 50.
        if (verticalOffset > maxOffset) {
            offsetChildrenVertical(verticalOffset - maxOffset);
            verticalOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return totalHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // Returning less than dy tells RecyclerView that the edge was reached; offset 80, max 100
        // and dy 50 consume only 20.
        int target = Math.max(0, Math.min(maxOffset, verticalOffset + dy));
        int consumed = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    private int getMarginsHorizontal(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private int getMarginsVertical(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }
}
