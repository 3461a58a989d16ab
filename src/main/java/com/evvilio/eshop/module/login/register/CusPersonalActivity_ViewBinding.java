/*
 * Binds the two name inputs of the personal form and sends tvConfirm clicks, through a debouncing
 * listener, to the activity's widgetClick; a missing id makes the required lookup throw.
 */
package com.evvilio.eshop.module.login.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusEditText;

public class CusPersonalActivity_ViewBinding implements Unbinder {
  public CusPersonalActivity_ViewBinding(CusPersonalActivity target, View source) {
    target.cetUserName = Utils.findRequiredViewAsType(source, R.id.cetUserName, "field 'cetUserName'", CusEditText.class);
    target.cetName = Utils.findRequiredViewAsType(source, R.id.cetName, "field 'cetName'", CusEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'widgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.widgetClick(v);
      }
    });
  }

  /**
   * Nothing is cleared on unbind; the fields and the listener remain.
   */
  @Override
  public void unbind() {
  }
}
