/*
 * Binds the views of the user-info screen into fields of a UserInfoActivity and sends taps on six
 * of them to its widgetClick method. The constructor finds each view by id under the given source
 * view and assigns it to the target. The Utils lookups throw if a required view is missing or has
 * the wrong type, so the layout and the fields must stay in step. Every click listener is a
 * DebouncingOnClickListener, which drops rapid repeat taps before widgetClick runs. unbind is
 * empty, so the fields and listeners stay in place after unbinding.
 */
package com.evvilio.eshop.module.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * target must be an activity whose layout holds every id looked up here. The quoted string is
   * used only in the error message when a lookup fails.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvCurCustomerType = Utils.findRequiredViewAsType(source, R.id.tvCurCustomerType, "field 'tvCurCustomerType'", TextView.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layoutPersonal, "field 'layoutPersonal'", LinearLayout.class);
    target.cetPersonalName = Utils.findRequiredViewAsType(source, R.id.cetPersonalName, "field 'cetPersonalName'", CusEditText.class);
    target.cetInvoicePersonal = Utils.findRequiredViewAsType(source, R.id.cetInvoicePersonal, "field 'cetInvoicePersonal'", CusEditText.class);
    target.layoutCorporate = Utils.findRequiredViewAsType(source, R.id.layoutCorporate, "field 'layoutCorporate'", LinearLayout.class);
    target.ivLicense = Utils.findRequiredViewAsType(source, R.id.ivLicense, "field 'ivLicense'", ImageView.class);
    target.tvLicenseUpload = Utils.findRequiredViewAsType(source, R.id.tvLicenseUpload, "field 'tvLicenseUpload'", TextView.class);
    target.cetCompanyName = Utils.findRequiredViewAsType(source, R.id.cetCompanyName, "field 'cetCompanyName'", CusEditText.class);
    target.cetCreditCode = Utils.findRequiredViewAsType(source, R.id.cetCreditCode, "field 'cetCreditCode'", CusEditText.class);
    target.tvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tvInvoiceType, "field 'tvInvoiceType'", TextView.class);
    target.llInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.llInvoiceInfo, "field 'llInvoiceInfo'", LinearLayout.class);
    target.cetInvoiceName = Utils.findRequiredViewAsType(source, R.id.cetInvoiceName, "field 'cetInvoiceName'", CusEditText.class);
    target.cetTaxNo = Utils.findRequiredViewAsType(source, R.id.cetTaxNo, "field 'cetTaxNo'", CusEditText.class);
    target.llVATInfo = Utils.findRequiredViewAsType(source, R.id.llVATInfo, "field 'llVATInfo'", LinearLayout.class);
    target.cetInvoiceAdd = Utils.findRequiredViewAsType(source, R.id.cetInvoiceAdd, "field 'cetInvoiceAdd'", CusEditText.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cetPhone, "field 'cetPhone'", CusEditText.class);
    target.cetBank = Utils.findRequiredViewAsType(source, R.id.cetBank, "field 'cetBank'", CusEditText.class);
    target.cetAccount = Utils.findRequiredViewAsType(source, R.id.cetAccount, "field 'cetAccount'", CusEditText.class);
    // view is reused for each click-bound view. llTaxpayerInfo is the only view that is both
    // stored in a field and given a listener.
    View view;
    // The description names both the field and the method, so a failed lookup reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.llTaxpayerInfo, "field 'llTaxpayerInfo' and method 'widgetClick'");
    // castView checks that the view already found is a LinearLayout before it is stored, instead
    // of looking it up a second time.
    target.llTaxpayerInfo = Utils.castView(view, R.id.llTaxpayerInfo, "field 'llTaxpayerInfo'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.ivTaxpayer = Utils.findRequiredViewAsType(source, R.id.ivTaxpayer, "field 'ivTaxpayer'", ImageView.class);
    target.tvTaxpayerUpload = Utils.findRequiredViewAsType(source, R.id.tvTaxpayerUpload, "field 'tvTaxpayerUpload'", TextView.class);
    target.llInvoiceAddInfo = Utils.findRequiredViewAsType(source, R.id.llInvoiceAddInfo, "field 'llInvoiceAddInfo'", LinearLayout.class);
    target.cetAddContact = Utils.findRequiredViewAsType(source, R.id.cetAddContact, "field 'cetAddContact'", CusEditText.class);
    target.cetAddContactPhone = Utils.findRequiredViewAsType(source, R.id.cetAddContactPhone, "field 'cetAddContactPhone'", CusEditText.class);
    target.tvAddInfo = Utils.findRequiredViewAsType(source, R.id.tvAddInfo, "field 'tvAddInfo'", TextView.class);
    target.cetAddDetails = Utils.findRequiredViewAsType(source, R.id.cetAddDetails, "field 'cetAddDetails'", CusEditText.class);
    // The remaining five views are click targets only, and no field keeps them. Each one calls the
    // same widgetClick with the clicked view, so that method can tell them apart by v.getId().
    view = Utils.findRequiredView(source, R.id.llChooseCustomerType, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLicense, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChooseInvoiceType, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChoosePCA, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * Nothing is cleared here, so the target keeps its view references and the listeners stay
   * attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
