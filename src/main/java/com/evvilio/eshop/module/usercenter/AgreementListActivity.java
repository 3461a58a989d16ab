/*
 * Terms screen that lists three agreement rows; a throttled tap on a row opens
 * AgreementDetailActivity with that row's type code.
 */
package com.evvilio.eshop.module.usercenter;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.module.login.AgreementDetailActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;

/**
 * 协议列表
 */

public class AgreementListActivity extends BaseSupportActivity {

  @OnClick({R.id.llPrivacy, R.id.llLegal, R.id.llService})
  protected void widgetClick(View v) {
    if (ClickThrottle.isFastClick()) return;
    switch (v.getId()) {
      // The rows map to type codes 1, 3 and 4, which are passed to AgreementDetailActivity as they
      // are; no row here uses 2.
      case R.id.llPrivacy: {
        openAgreement(1);
        break;
      }
      case R.id.llLegal: {
        openAgreement(3);
        break;
      }
      case R.id.llService: {
        openAgreement(4);
        break;
      }
      default: {
        break;
      }
    }
  }


  private void openAgreement(int type) {
    AgreementDetailActivity.showAgreementDetail(getContext(), type);
  }


  public static void showAgreementList(Context context) {
    AppUtils.startActivity(context, AgreementListActivity.class);
  }


  @Override protected int getLayoutId() {
    return R.layout.activity_agreement_list;
  }


  @Override protected boolean isToolbarEnabled() {
    return true;
  }


  /**
   * Runs the base setup, then sets the terms title and builds the title bar.
   */
  @Override protected void iniData() {
    super.iniData();
    setTitleText(getString(R.string.terms_agreement));
    initTitleBar();
  }
}
