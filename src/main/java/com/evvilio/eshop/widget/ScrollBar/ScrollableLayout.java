/*
 * Splits one vertical drag between a collapsing header and the inner scrollable view. onMeasure
 * sets maxY to the header's height, and the touch methods turn drags into scrollBy calls on the
 * layout itself. On release, a Scroller fling continues through computeScroll until the header is
 * gone, then the remaining velocity goes to the helper's view. scrollTo clamps moves to 0..maxY,
 * so getScrollY() is the header offset passed to the listener.
 */
package com.evvilio.eshop.widget.ScrollBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 吸顶滚动布局：竖直排列，第一个子视图是可以滚走的头部，其余的子视图（如标签栏和列表）在头部滚走后
 * 占满整个高度。
 * Dragging up first scrolls the header away (0..maxY = the header's height); after that the inner
 * scrollable view (see getHelper()) scrolls. Dragging down brings the header back only once the
 * inner view is at its top. The scroll listener hears every change of the header offset.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * currentY is the clamped header offset; it equals maxY once the header is fully hidden.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    /**
     * Shared by release flings and smoothScrollTo; a new touch stops whichever is running.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private OnScrollListener onScrollListener;
    private VelocityTracker velocityTracker;
    /**
     * Header height from the last measure; zero without children.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * Set once a vertical drag passes the slop, in either onInterceptTouchEvent or onTouchEvent,
     * and read on release to decide whether to fling.
     */
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * True when the header is fully shown and the inner scrollable view is at its top.
     */
    public boolean isAtTop() {
        return getScrollY() <= 0 && helper.isTop();
    }

    /**
     * Measures the header, then lays the whole layout out one header taller than its own height, so
     * the views below the header fill the screen once the header is scrolled away.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // An unspecified height lets the header take its full natural height, however tall the
            // layout is.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: an 800 px height spec and a 200 px header give an exact height of 1000.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        } else {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mainly vertical move past the slop counts; horizontal swipes stay with
                // the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // An upward drag is taken while part of the header still shows. A downward
                    // drag is taken only when the header is partly hidden and the inner view can't
                    // scroll further up; otherwise the children keep the gesture.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isTop())) {
                        dragging = true;
                        // Restarting from the current point stops the first scroll from jumping by
                        // the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = ev.getX();
                downY = lastY = ev.getY();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // A finger moving up from 500 to 480 calls scrollBy(0, 20), which hides 20
                    // more px of header; scrollTo clamps the result.
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // VelocityTracker reports a downward finger as positive; negating matches the
                // scrollY direction, so positive means hiding the header.
                int velocity = -(int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // The Y range is left open so an upward fling can run past maxY; computeScroll
                    // hands that part on.
                    scroller.fling(0, getScrollY(), 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    postInvalidateOnAnimation();
                }
                dragging = false;
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleTracker();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Velocity is passed on only when the fling's end lies beyond the header; a fling that
            // ends inside it just settles there.
            if (y >= maxY && scroller.getFinalY() > maxY) {
                // The header is gone; the inner view takes over the rest of the fling.
                int velocity = (int) scroller.getCurrVelocity();
                scrollTo(0, maxY);
                scroller.forceFinished(true);
                helper.fling(velocity);
                return;
            }
            scrollTo(0, y);
            // Each frame posts the next until the scroller finishes.
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Scrolls the header offset, kept within 0..maxY.
     */
    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(0, target);
    }

    public void smoothScrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        scroller.forceFinished(true);
        // Uses the Scroller's default duration; computeScroll drives the frames.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY());
        postInvalidateOnAnimation();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}
