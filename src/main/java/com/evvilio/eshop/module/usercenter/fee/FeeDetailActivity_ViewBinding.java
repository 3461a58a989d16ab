/*
 * Sets FeeDetailActivity's ten @BindView fields by looking up each id in the source view. unbind
 * is empty, so the fields keep their views after unbinding.
 */
package com.evvilio.eshop.module.usercenter.fee;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class FeeDetailActivity_ViewBinding implements Unbinder {
  public FeeDetailActivity_ViewBinding(FeeDetailActivity target, View source) {

    // Each lookup throws if the id is missing or the view's type does not match, and the message
    // names the field.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.tvShipmentNum = Utils.findRequiredViewAsType(source, R.id.tvShipmentNum, "field 'tvShipmentNum'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvFeeName = Utils.findRequiredViewAsType(source, R.id.tvFeeName, "field 'tvFeeName'", TextView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tvFeeAmount, "field 'tvFeeAmount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.llDetails, "field 'llDetails'", LinearLayout.class);
    target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.tvDetailDesc, "field 'tvDetailDesc'", TextView.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.llPhotos, "field 'llPhotos'", LinearLayout.class);
    // The view must be the app's WarpLinearLayout, because showDetail adds thumbnails to it.
    target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", com.evvilio.eshop.widget.WarpLinearLayout.class);
  }

  /**
   * Clears nothing; the activity's view fields stay set.
   */
  @Override
  public void unbind() {
  }
}
