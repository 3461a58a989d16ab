package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for pdfviewpager's PDFViewPager (the library is on no registry this build reaches),
 * written from its callers in src/: a ViewPager showing one page of a PDF per item (its adapter
 * is a PDFPagerAdapter).
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
