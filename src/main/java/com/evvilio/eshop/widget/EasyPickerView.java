/*
 * Draws a list of strings as stacked rows moved by one pixel offset instead of View scrolling,
 * with the row at the vertical middle as the selection. While dragging, touch changes the offset
 * directly; on release a Scroller either flings to a row or animates 200 ms to a row, and
 * computeScroll feeds its position each frame into scrollOffsetTo. scrollOffsetTo clamps the
 * offset, redraws and reports onScrolling whenever the middle row changes; when the Scroller
 * stops, onScrollFinished reports onScrollEnd. All geometry is in multiples of a row height
 * derived from the selected text size.
 */
package com.evvilio.eshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚动选择器：竖直排列的一列文字，中间一行为当前选中项，上下拖动或快速滑动后停在最近的一项。
 * While it moves, the listener hears onScrolling(position of the row in the middle); when it comes
 * to rest, onScrollEnd(position). Positions index the data list.
 */
public class EasyPickerView extends View {

    public interface OnScrollChangedListener {
        void onScrolling(int position);

        void onScrollEnd(int position);
    }

    /** Rows shown: the selected one and two above and below it. */
    private static final int VISIBLE_ROWS = 5;

    private final ArrayList<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float textSize;
    private final float selectedTextSize;
    private final int textColor = Color.parseColor("#999999");
    private final int selectedTextColor = Color.parseColor("#333333");

    private OnScrollChangedListener listener;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /** Scroll position in pixels: row i is in the middle when offset == i * rowHeight. */
    private int offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * -1 means nothing reported yet, so the next offset change always reports onScrolling.
     */
    private int lastReported = -1;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list from its first entry.
     */
    public void setDataList(ArrayList<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        // Stopping the Scroller keeps computeScroll from carrying on an old fling over the new
        // list.
        scroller.forceFinished(true);
        offset = 0;
        lastReported = -1;
        invalidate();
    }

    /**
     * Swaps the list and keeps the current position. When the list got shorter than the position,
     * it moves to the last entry and reports that with onScrollEnd.
     */
    public void resetDataList(ArrayList<String> list) {
        // Read before the list changes, since getCurrentPosition clamps to the list size.
        int position = getCurrentPosition();
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        scroller.forceFinished(true);
        // At position 7 with a new list of 5, moveTo(4) reports onScrollEnd(4); with an empty list
        // moveTo(0) reports nothing.
        if (position > dataList.size() - 1) {
            moveTo(Math.max(0, dataList.size() - 1));
        } else {
            offset = position * getRowHeight();
            invalidate();
        }
    }

    /**
     * Jumps to the position at once (clamped to the list) and reports it with onScrollEnd.
     */
    public void moveTo(int position) {
        scroller.forceFinished(true);
        // For an empty list min gives -1 and max lifts it to 0.
        int target = Math.max(0, Math.min(position, dataList.size() - 1));
        offset = target * getRowHeight();
        invalidate();
        if (listener != null && !dataList.isEmpty()) {
            listener.onScrollEnd(target);
        }
    }

    private int getCurrentPosition() {
        int rowHeight = getRowHeight();
        if (rowHeight == 0 || dataList.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row: offset 250 with rows of 100 px gives 2.5, which rounds to 3.
        int position = Math.round(offset / (float) rowHeight);
        return Math.max(0, Math.min(position, dataList.size() - 1));
    }

    private int getRowHeight() {
        // For 17sp at density 3, 51 px times 2.2 is 112.2, truncated to 112 px.
        return (int) (selectedTextSize * 2.2f);
    }

    private int getMaxOffset() {
        // The offset at which the last row is in the middle; 0 for an empty or one-row list.
        return Math.max(0, dataList.size() - 1) * getRowHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding and a width of about four selected-size characters;
        // resolveSize lets an EXACTLY spec win and caps at an AT_MOST one.
        int height = resolveSize(getRowHeight() * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize((int) (selectedTextSize * 4) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        int rowHeight = getRowHeight();
        float centerX = getWidth() / 2f;
        // Middle of the area inside the padding; row i is centred here when offset equals i *
        // rowHeight.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int selected = getCurrentPosition();
        // Only rows near the middle are drawn, with one extra row on each side for rows cut by the
        // edges; offset 250 and rows of 100 give first 0 and last min(size - 1, 5).
        int first = Math.max(0, offset / rowHeight - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(dataList.size() - 1, offset / rowHeight + VISIBLE_ROWS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float rowCenter = centerY + i * rowHeight - offset;
            boolean isSelected = i == selected;
            paint.setTextSize(isSelected ? selectedTextSize : textSize);
            paint.setColor(isSelected ? selectedTextColor : textColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent + descent puts the middle of the
            // glyphs on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(i), centerX, baseline, paint);
        }
        // Lines above and below the selected row.
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStrokeWidth(1);
        // The two lines sit half a row above and below the middle and frame the selected row.
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, paint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data lets the touch go to other views.
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Moves within touchSlop don't scroll, so a slightly shaky tap still counts as a
                // tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up lowers y, raises the offset and brings later rows to the
                    // middle.
                    scrollOffsetTo(offset + (int) (lastY - y));
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because an upward fling has negative y velocity but
                    // must raise the offset; the fling stays within 0 and getMaxOffset().
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, getMaxOffset());
                    // Ends the fling on a row.
                    int rowHeight = getRowHeight();
                    // A fling ending at 530 with rows of 112 rounds 4.73 to 5 and ends at 560,
                    // then is clamped to the list.
                    int finalY = Math.round(scroller.getFinalY() / (float) rowHeight) * rowHeight;
                    scroller.setFinalY(Math.max(0, Math.min(finalY, getMaxOffset())));
                    invalidate();
                } else if (!dragging) {
                    // A tap on a row above or below the middle moves that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getRowHeight());
                    // With a height of 500 and rows of 100, a tap at y 420 gives (420 - 250) / 100
                    // = 1.7, rounded to 2, so the row two below the middle moves up; settleTo
                    // clamps the result.
                    settleTo(getCurrentPosition() + rows);
                } else {
                    // A drag released too slowly for a fling settles on the nearest row.
                    settleTo(getCurrentPosition());
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(getCurrentPosition());
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleTo(int position) {
        // Target is the clamped row times row height; the 200 ms scroll ends in onScrollFinished
        // through computeScroll.
        int target = Math.max(0, Math.min(position, dataList.size() - 1)) * getRowHeight();
        scroller.startScroll(0, offset, 0, target - offset, 200);
        invalidate();
    }

    private void scrollOffsetTo(int newOffset) {
        // Clamping keeps the middle row inside the list; onScrolling fires only when the rounded
        // row changes, not on every pixel.
        offset = Math.max(0, Math.min(newOffset, getMaxOffset()));
        int position = getCurrentPosition();
        if (listener != null && position != lastReported) {
            lastReported = position;
            listener.onScrolling(position);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the Scroller is finished, so onScrollFinished
        // runs once per scroll; postInvalidateOnAnimation asks for the next frame, which calls
        // computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollOffsetTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                onScrollFinished();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void onScrollFinished() {
        // Clearing lastReported makes the next gesture report its first row even if it is the same
        // row.
        lastReported = -1;
        if (listener != null) {
            listener.onScrollEnd(getCurrentPosition());
        }
    }
}
