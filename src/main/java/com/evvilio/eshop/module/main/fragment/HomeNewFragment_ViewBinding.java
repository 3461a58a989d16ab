package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

/**
 * Binds HomeNewFragment's fields and routes rlScan, llSearchMain and rlMsg to widgetClick. Each id
 * is required in the layout.
 */
public class HomeNewFragment_ViewBinding implements Unbinder {
	public HomeNewFragment_ViewBinding(HomeNewFragment target, View source) {
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
		// The view ids differ from the field names here: swipeLayout goes to mSwipeLayout, and
		// recycler goes to mRecyclerView.
		target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
		target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
		target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
		Utils.findRequiredView(source, R.id.rlScan, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.widgetClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.llSearchMain, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.widgetClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.rlMsg, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.widgetClick(v);
			}
		});
	}

	@Override
	public void unbind() {
	}
}
