/*
 * Finds child views by id, cast unchecked to the caller's type. The cached form keeps an
 * id-to-view SparseArray in the parent's tag, so a reused row skips repeated findViewById calls.
 */
package com.evvilio.eshop.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * 根据id找到对应的控件
     *
     * @param parent 父View
     * @param viewId 控件对应的id
     */
    public static <T extends View> T findView(View parent, int viewId) {
        View view = parent.findViewById(viewId);
        return (T) view;
    }

    /**
     * 查找View,带有缓存
     *
     * @param parent 父View
     * @param viewId 控件对应的id
     */
    public static <T extends View> T findViewCached(View parent, int viewId) {
        // The parent's tag must be empty or this SparseArray, otherwise the cast throws; an id
        // that is not found is stored as null and searched again.
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            parent.setTag(viewHolder);
        }

        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = parent.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }
}
