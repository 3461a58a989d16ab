/*
 * Connects ASReturnsActivity's bound fields and click handler to the views of an inflated layout.
 * The constructor looks up each bound view in source by id, fails with a message naming the field
 * or method when a required one is missing, casts it to the field's type and stores it on the
 * target. Each of the eight clickable ids gets a debouncing listener that passes the clicked view
 * to widgetClick, whose switch on the view id picks the action. Two of them, rlChooseAddr and
 * ivScan, are wired for clicks only and are not stored in fields.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

/**
 * Implements Unbinder so the caller can hold this object and call unbind later.
 */
public class ASReturnsActivity_ViewBinding implements Unbinder {
  /**
   * target is final because every anonymous listener captures it; source is the root view searched
   * for each id.
   */
  public ASReturnsActivity_ViewBinding(final ASReturnsActivity target, View source) {
    // findRequiredViewAsType finds and casts in one step and is used for fields that have no click
    // handler.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    View view;
    // For a view that is both field and click target, it is fetched once as a plain View, cast for
    // the field, and the same reference gets the listener; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tvTabMerchant, "field 'tvTabMerchant' and method 'widgetClick'");
    target.tvTabMerchant = Utils.castView(view, R.id.tvTabMerchant, "field 'tvTabMerchant'", TextView.class);
    // doClick passes the clicked view through, so widgetClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.llMerchant = Utils.findRequiredViewAsType(source, R.id.llMerchant, "field 'llMerchant'", LinearLayout.class);
    target.tvPickupContactInfo = Utils.findRequiredViewAsType(source, R.id.tvPickupContactInfo, "field 'tvPickupContactInfo'", TextView.class);
    target.tvPickupAddrInfo = Utils.findRequiredViewAsType(source, R.id.tvPickupAddrInfo, "field 'tvPickupAddrInfo'", TextView.class);
    target.tvNoneAddr = Utils.findRequiredViewAsType(source, R.id.tvNoneAddr, "field 'tvNoneAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPickupDate, "field 'tvPickupDate' and method 'widgetClick'");
    target.tvPickupDate = Utils.castView(view, R.id.tvPickupDate, "field 'tvPickupDate'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // vDivider is held as a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    view = Utils.findRequiredView(source, R.id.tvTabConsumer, "field 'tvTabConsumer' and method 'widgetClick'");
    target.tvTabConsumer = Utils.castView(view, R.id.tvTabConsumer, "field 'tvTabConsumer'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.llConsumer = Utils.findRequiredViewAsType(source, R.id.llConsumer, "field 'llConsumer'", LinearLayout.class);
    target.tvShippingContactInfo = Utils.findRequiredViewAsType(source, R.id.tvShippingContactInfo, "field 'tvShippingContactInfo'", TextView.class);
    target.tvShippingAddrInfo = Utils.findRequiredViewAsType(source, R.id.tvShippingAddrInfo, "field 'tvShippingAddrInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCopyAddr, "field 'tvCopyAddr' and method 'widgetClick'");
    target.tvCopyAddr = Utils.castView(view, R.id.tvCopyAddr, "field 'tvCopyAddr'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCourierName, "field 'tvCourierName' and method 'widgetClick'");
    target.tvCourierName = Utils.castView(view, R.id.tvCourierName, "field 'tvCourierName'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // etShippingNo is bound as an EditText only; it has no click listener.
    target.etShippingNo = Utils.findRequiredViewAsType(source, R.id.etShippingNo, "field 'etShippingNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'widgetClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // rlChooseAddr and ivScan are looked up only to attach listeners, since the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.rlChooseAddr, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  /**
   * Has an empty body, so unbinding clears no fields and removes no listeners.
   */
  @Override
  public void unbind() {
  }
}
