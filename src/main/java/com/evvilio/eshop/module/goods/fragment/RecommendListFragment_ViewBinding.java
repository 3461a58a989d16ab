/*
 * Lets the base binding attach the shared list views first, then binds the root linear layout used
 * to anchor the spec picker.
 */
package com.evvilio.eshop.module.goods.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.refresh.BaseRecySupportFragment_ViewBinding;

public class RecommendListFragment_ViewBinding extends BaseRecySupportFragment_ViewBinding {
    public RecommendListFragment_ViewBinding(RecommendListFragment target, View source) {
        super(target, source);

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.line_recy_base, "field 'llRoot'", LinearLayout.class);
    }
}
