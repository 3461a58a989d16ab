/*
 * Assigns the fragment's two @BindView fields by resource id from the given root view; the lookup
 * fails if a view is missing or mistyped, and unbind leaves the fields set.
 */
package com.evvilio.eshop.base.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class BaseRecySupportFragment_ViewBinding implements Unbinder {
	public BaseRecySupportFragment_ViewBinding(BaseRecySupportFragment baseRecySupportFragment, View view) {
		baseRecySupportFragment.mSwipeLayout = Utils.findRequiredViewAsType(view, 
			R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
		baseRecySupportFragment.mRecyclerView = Utils.findRequiredViewAsType(view, 
			R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
	}
}
