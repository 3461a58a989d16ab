/*
 * Looks up the corporate registration form's views in the inflated layout, stores them in the
 * activity's fields and routes clicks on seven of them to the activity's widgetClick, all inside
 * the constructor. Every lookup goes through Butter Knife's required-view helpers, which throw
 * when an id is absent from the layout. The quoted description string names the field or method in
 * that error. Click listeners are DebouncingOnClickListener instances, which ignore a further
 * click until a re-enable is posted to the main thread after the previous click has run.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class CusCorporateActivity_ViewBinding implements Unbinder {
  public CusCorporateActivity_ViewBinding(CusCorporateActivity target, View source) {
    // The root layout is only stored; it gets no listener.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    View view;
    // Views that are both a field and a click target are fetched once as a plain View and cast for
    // the field. The same object then receives the listener, which is why the description mentions
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.llUploadLicense, "field 'llUploadLicense' and method 'widgetClick'");
    target.llUploadLicense = Utils.castView(view, R.id.llUploadLicense, "field 'llUploadLicense'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The license image forwards to the same widgetClick as its upload row; the clicked view is
    // passed along, so the target can tell the two apart by id.
    view = Utils.findRequiredView(source, R.id.ivLicense, "field 'ivLicense' and method 'widgetClick'");
    target.ivLicense = Utils.castView(view, R.id.ivLicense, "field 'ivLicense'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The text inputs and containers from here down to llTaxpayerInfo are plain fields with no
    // click handling.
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
    target.llTaxpayerInfo = Utils.findRequiredViewAsType(source, R.id.llTaxpayerInfo, "field 'llTaxpayerInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llUploadTaxpayer, "field 'llUploadTaxpayer' and method 'widgetClick'");
    target.llUploadTaxpayer = Utils.castView(view, R.id.llUploadTaxpayer, "field 'llUploadTaxpayer'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    // The taxpayer row and image repeat the license pattern: both are stored as fields and both
    // forward to widgetClick.
    view = Utils.findRequiredView(source, R.id.ivTaxpayer, "field 'ivTaxpayer' and method 'widgetClick'");
    target.ivTaxpayer = Utils.castView(view, R.id.ivTaxpayer, "field 'ivTaxpayer'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
    target.llInvoiceAddInfo = Utils.findRequiredViewAsType(source, R.id.llInvoiceAddInfo, "field 'llInvoiceAddInfo'", LinearLayout.class);
    target.cetAddContact = Utils.findRequiredViewAsType(source, R.id.cetAddContact, "field 'cetAddContact'", CusEditText.class);
    target.cetAddContactPhone = Utils.findRequiredViewAsType(source, R.id.cetAddContactPhone, "field 'cetAddContactPhone'", CusEditText.class);
    target.tvAddInfo = Utils.findRequiredViewAsType(source, R.id.tvAddInfo, "field 'tvAddInfo'", TextView.class);
    target.cetAddDetails = Utils.findRequiredViewAsType(source, R.id.cetAddDetails, "field 'cetAddDetails'", CusEditText.class);
    // The last three click targets have no field in the activity, so no cast is done and only the
    // listener is attached.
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
   * Nothing is released here: fields keep their views and listeners stay attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
