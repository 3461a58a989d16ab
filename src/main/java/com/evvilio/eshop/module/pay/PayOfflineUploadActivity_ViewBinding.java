/*
 * Binds PayOfflineUploadActivity's annotated fields to views in its inflated layout and sends
 * clicks on the copy and confirm buttons to widgetClick through debouncing listeners. The fields
 * are only set once this constructor has run, and a missing id or wrong view type stops binding
 * with an exception that names the field.
 */
package com.evvilio.eshop.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;
import com.evvilio.eshop.widget.WarpLinearLayout;

public class PayOfflineUploadActivity_ViewBinding implements Unbinder {
  public PayOfflineUploadActivity_ViewBinding(final PayOfflineUploadActivity target, View view) {
    target.tvTips = Utils.findRequiredViewAsType(view, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.wllPhotos = Utils.findRequiredViewAsType(view, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);
    target.cetComments = Utils.findRequiredViewAsType(view, R.id.cetComments, "field 'cetComments'",
        CusEditText.class);
    target.tvCompany = Utils.findRequiredViewAsType(view, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(view, R.id.tvBank, "field 'tvBank'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(view, R.id.tvBankAccount, "field 'tvBankAccount'", TextView.class);
    // tvCopy is both a field and a click source, so it is fetched once as a View and then cast.
    View view2 = Utils.findRequiredView(view, R.id.tvCopy, "field 'tvCopy' and method 'widgetClick'");
    target.tvCopy = Utils.castView(view2, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
    // tvConfirm has no field; it is looked up only to forward its clicks, and widgetClick checks
    // for uploaded photos before submitting.
    View view3 = Utils.findRequiredView(view, R.id.tvConfirm, "method 'widgetClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.widgetClick(p_click);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
