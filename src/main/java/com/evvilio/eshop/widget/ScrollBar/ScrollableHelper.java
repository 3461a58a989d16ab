package com.evvilio.eshop.widget.ScrollBar;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.base.refresh.BaseRecySupportFragment;

/**
 * Knows the scrollable view inside a ScrollableLayout's content: either a view set directly, or
 * the list of a list fragment (looked up each time, since the fragment's view may not exist yet
 * when it is set).
 */
public class ScrollableHelper {

    private View scrollableView;
    private BaseRecySupportFragment<?, ?> scrollableContainer;

    public void setCurrentScrollableView(View view) {
        this.scrollableView = view;
        this.scrollableContainer = null;
    }

    public void setCurrentScrollableContainer(BaseRecySupportFragment<?, ?> container) {
        this.scrollableContainer = container;
        this.scrollableView = null;
    }

    private View getScrollableView() {
        if (scrollableContainer != null) {
            return scrollableContainer.getRecyclerView();
        }
        return scrollableView;
    }

    /**
     * True when there is no inner scrollable view, or it is scrolled to its top.
     */
    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Hands the rest of an upward fling (velocityY > 0 scrolls the content up) to the inner view.
     */
    void fling(int velocityY) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        }
    }
}
