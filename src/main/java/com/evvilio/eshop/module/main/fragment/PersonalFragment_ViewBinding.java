/*
 * Binds the personal page's views to a PersonalFragment. The constructor looks up each view by id
 * under the source view, stores typed references in the fragment's fields, and gives the clickable
 * controls listeners. Every listener forwards to the fragment's single widgetClick method, so that
 * method must tell the controls apart by the clicked view's id. Every lookup uses Butterknife's
 * required-view helpers, so the layout must contain each listed id. The quoted description strings
 * name the field or method that appears in the error those helpers throw when an id is missing or
 * a view has the wrong type.
 */
package com.evvilio.eshop.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.ScrollBar.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Must run after the fragment's layout is inflated, with source as its root. The target's fields
   * are assigned directly from this class, so they cannot be private in PersonalFragment.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'", PtrClassicFrameLayout.class);
    target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
    // This is the only lookup without a type check, so the field receives a plain View and must be
    // declared as View.
    target.iv_spit = Utils.findRequiredView(source, R.id.iv_spit, "field 'iv_spit'");
    target.llTopContentParent = Utils.findRequiredViewAsType(source, R.id.llTopContentParent, "field 'llTopContentParent'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // view is reused for each clickable control. Each step looks the control up, casts it into a
    // field if the fragment keeps one, and then attaches the listener.
    View view;
    // The control is fetched untyped first so one reference can be both cast into the field and
    // given the listener. The description names both the field and the method, so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.rivAvatar, "field 'rivAvatar' and method 'widgetClick'");
    target.rivAvatar = Utils.castView(view, R.id.rivAvatar, "field 'rivAvatar'", RoundedImageView.class);
    // Butterknife's debouncing listener ignores a click that arrives before its reset from the
    // previous click has run on the main thread. A rapid double tap therefore reaches widgetClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'widgetClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvBalance, "field 'cvBalance' and method 'widgetClick'");
    target.cvBalance = Utils.castView(view, R.id.cvBalance, "field 'cvBalance'", CardView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The balance amounts and the per-status order counts are bound only as fields, with no
    // listener. Filling them in is left to the fragment.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvFreezeAmount = Utils.findRequiredViewAsType(source, R.id.tvFreezeAmount, "field 'tvFreezeAmount'", TextView.class);
    target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.tvPayCount, "field 'tvPayCount'", TextView.class);
    target.tvDeliveryCount = Utils.findRequiredViewAsType(source, R.id.tvDeliveryCount, "field 'tvDeliveryCount'", TextView.class);
    target.tvReceiveCount = Utils.findRequiredViewAsType(source, R.id.tvReceiveCount, "field 'tvReceiveCount'", TextView.class);
    target.tvCompleteCount = Utils.findRequiredViewAsType(source, R.id.tvCompleteCount, "field 'tvCompleteCount'", TextView.class);
    target.tvReviewedCount = Utils.findRequiredViewAsType(source, R.id.tvReviewedCount, "field 'tvReviewedCount'", TextView.class);
    // Kept as a field only. Its menu rows below are bound separately for clicks.
    target.svMenus = Utils.findRequiredViewAsType(source, R.id.svMenus, "field 'svMenus'", ScrollView.class);
    target.tvFeeCount = Utils.findRequiredViewAsType(source, R.id.tvFeeCount, "field 'tvFeeCount'", TextView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    target.tvASCount = Utils.findRequiredViewAsType(source, R.id.tvASCount, "field 'tvASCount'", TextView.class);
    // The last control bound as both a field and a click target. Every control after this one is
    // bound for clicks only.
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'widgetClick'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // From here on each control has no field. The fragment can reach these views only through the
    // View passed to widgetClick, and must branch on its id, for example R.id.rlSetting.
    view = Utils.findRequiredView(source, R.id.rlSetting, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPayOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeliveryOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReceiveOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCompleteOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReviewedOrders, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The order rows above and the menu rows from here on all share the same handler, in the same
    // way as the settings row.
    view = Utils.findRequiredView(source, R.id.rlOthersFee, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlService, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlInvoice, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNotice, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlContactUs, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAboutUs, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The last click binding. Any new control in the layout needs its own lookup and listener
    // added in this pattern, or widgetClick never sees it.
    view = Utils.findRequiredView(source, R.id.rlAgreement, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
