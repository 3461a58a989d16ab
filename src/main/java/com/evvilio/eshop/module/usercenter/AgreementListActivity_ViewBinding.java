/*
 * Attaches a DebouncingOnClickListener to each of the three agreement rows found in source, and
 * each listener forwards the tapped view to AgreementListActivity.widgetClick. No fields are
 * assigned, because the activity keeps no view references.
 */
package com.evvilio.eshop.module.usercenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class AgreementListActivity_ViewBinding implements Unbinder {

  public AgreementListActivity_ViewBinding(final AgreementListActivity target, View source) {

        View view;
        // findRequiredView fails with a message naming widgetClick when a row id is absent, so all
        // three ids must stay in the layout.
        view = Utils.findRequiredView(source, R.id.llPrivacy, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.llLegal, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
        view = Utils.findRequiredView(source, R.id.llService, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }


  @Override public void unbind() {
  }
}
