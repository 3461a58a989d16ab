package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;
import com.evvilio.eshop.widget.WarpLinearLayout;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds HomeFragment's view fields from the layout and routes the five clickable views to
 * widgetClick. Every id is required, so a layout without one of them fails at bind time rather
 * than leaving a null field.
 */
public class HomeFragment_ViewBinding implements Unbinder {
	public HomeFragment_ViewBinding(HomeFragment target, View source) {
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
		target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'", PtrClassicFrameLayout.class);
		target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
		target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
		target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
		// llNotice is both a field and a click target, so it is looked up once and reused for
		// both.
		View view = Utils.findRequiredView(source, R.id.llNotice, "field 'llNotice' and method 'widgetClick'");
		target.llNotice = Utils.castView(view, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
		// The debouncing listener drops repeat taps before widgetClick runs. widgetClick then
		// applies its own ClickThrottle check as well.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.widgetClick(v);
			}
		});
		target.tvAnnounce = Utils.findRequiredViewAsType(source, R.id.tvAnnounce, "field 'tvAnnounce'", TextView.class);
		target.llNewsTop = Utils.findRequiredViewAsType(source, R.id.llNewsTop, "field 'llNewsTop'", LinearLayout.class);
		target.wllNews = Utils.findRequiredViewAsType(source, R.id.wllNews, "field 'wllNews'", WarpLinearLayout.class);
		target.llTopContentParent = Utils.findRequiredViewAsType(source, R.id.llTopContentParent, "field 'llTopContentParent'", LinearLayout.class);
		target.llTopContent = Utils.findRequiredViewAsType(source, R.id.llTopContent, "field 'llTopContent'", LinearLayout.class);
		target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
		target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
		Utils.findRequiredView(source, R.id.llSearchMain, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.widgetClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.llMoreNews, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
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
		Utils.findRequiredView(source, R.id.rlScan, "method 'widgetClick'").setOnClickListener(new DebouncingOnClickListener() {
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
