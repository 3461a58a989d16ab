/*
 * FrameLayout that caps its measured height. The cap is computed once in the constructors. It
 * comes from an optional max-height dimension and a ratio of the screen height, defaulting to 0.6,
 * and the smaller of the two is used. onMeasure rewrites the parent's height spec against that cap
 * before the normal FrameLayout measuring runs.
 */
package com.evvilio.eshop.widget.bottompop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evvilio.eshop.R;

/**
 * 限制高度上限的FrameLayout。
 */
public class MaxHeightFrameLayout extends FrameLayout {
    private float maxHeightRatio = .6f;
    /**
     * 0 means no explicit cap was given; after computeMaxHeight it holds the final cap in pixels.
     */
    private float maxHeight = 0;

    /**
     * No attributes are read here, so the cap is always 0.6 of the screen height.
     */
    public MaxHeightFrameLayout(Context context) {
        super(context);
        computeMaxHeight();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int[] attributeIds = R.styleable.MaxHeightFrameLayout;
        TypedArray arr = context.obtainStyledAttributes(attrs, attributeIds);
        int n = arr.getIndexCount();
        for (int i = 0; i < n; i++) {
            // getIndex returns a position within the styleable array, so 0 and 1 refer to its
            // first and second declared attributes.
            int attr = arr.getIndex(i);
            if (attr == 0) {
                // 最大高度
                maxHeight = arr.getDimension(attr, 0.f);
            } else if (attr == 1) {
                // 最大高度占屏幕高度的比例
                maxHeightRatio = arr.getFloat(attr, 0.6f);
            }
        }
        // The TypedArray is recycled once every attribute has been read.
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY and AT_MOST cap the size and keep the parent's mode. So an EXACTLY parent
        // still gets exact sizing, just at no more than maxHeight. UNSPECIFIED becomes AT_MOST maxHeight.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                // With a cap of 1200 px, an EXACTLY or AT_MOST size of 1500 becomes 1200, while
                // 800 stays 800.
                if (height > maxHeight) {
                    height = (int) maxHeight;
                }
                break;
            case View.MeasureSpec.AT_MOST:
                if (height > maxHeight) {
                    height = (int) maxHeight;
                }
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // The cap is applied as an upper bound, not a fixed size, so content shorter than
                // the cap still wraps.
                height = (int) maxHeight;
                heightMode = View.MeasureSpec.AT_MOST;
                break;
        }
        // The cap is truncated to whole pixels, so 1199.6 becomes 1199.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        computeMaxHeight();
    }

    /**
     * For a 2000 px screen at ratio 0.6, no attribute gives 1200, an attribute of 900 gives
     * min(900, 1200) = 900, and an attribute of 1500 is cut to 1200.
     */
    private void computeMaxHeight() {
        if (maxHeight <= 0) {
            maxHeight = maxHeightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, maxHeightRatio * getScreenHeight(getContext()));
        }
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        computeMaxHeight();
    }

    /**
     * The height is read only at construction, so the cap is not updated if the display size
     * changes later.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
