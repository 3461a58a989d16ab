/*
 * Draws the standard progress bar, then paints the progress as a whole percentage centred over it
 * in 11sp dark grey text.
 */
package com.evvilio.eshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，在条的中间写出当前百分比（如 "45%"）。setProgress(int) takes 0..100 by default
 * (the bar's max).
 */
public class ProgressBarText extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public ProgressBarText(Context context) {
        this(context, null);
    }

    public ProgressBarText(Context context, AttributeSet attrs) {
        // This default style makes an instance built in code a horizontal bar.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates: progress 45 of max 200 shows 22%, and a max of 0 shows 0%.
        int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
        String text = percent + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        // Text bounds are measured from the baseline, so top is negative; a height of 20 with top
        // -9 and bottom 1 gives baseline 5 + 9 = 14, which centres the glyphs.
        float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
        canvas.drawText(text, x, y, textPaint);
    }
}
