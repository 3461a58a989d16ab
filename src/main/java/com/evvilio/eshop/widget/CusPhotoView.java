/*
 * Adds no behaviour to PhotoView; the three constructors only pass their arguments through.
 */
package com.evvilio.eshop.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览用的可缩放图片控件。
 */
public class CusPhotoView extends PhotoView {

    public CusPhotoView(Context context) {
        super(context);
    }

    public CusPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
