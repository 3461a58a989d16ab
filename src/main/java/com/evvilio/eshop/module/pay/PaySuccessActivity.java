/*
 * Shows the result of a finished payment: the total paid, how it was split between the account
 * balance and another payment way, and, for one payType, a link to the order list. skipPaySuccess
 * packs the amounts, the payment way key and payType into extras, and iniData reads them back
 * before showPaymentInfo fills the labels. Opening the screen also posts a DataRefreshEvent for
 * PersonalFragment on the default EventBus. Both back paths and the home button go to the main
 * screen, while tvDetail opens MyOrderActivity.
 */
package com.evvilio.eshop.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.eshop.R;
import com.evvilio.eshop.base.BaseSupportActivity;
import com.evvilio.eshop.model.event.DataRefreshEvent;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.fragment.PersonalFragment;
import com.evvilio.eshop.module.order.MyOrderActivity;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.ClickThrottle;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseSupportActivity {
  /**
   * Extra keys shared by skipPaySuccess and iniData.
   */
  private static String EXTRA_TOTAL_AMOUNT = "totalAmount";

  private static String EXTRA_ACCOUNT_PAYED = "accountPayed";

  private static String EXTRA_PAYMENT_WAY = "paymentWay";

  private static String EXTRA_PAY_TYPE = "payType";

  @BindView(R.id.tvAmountTips)
  protected TextView tvAmountTips;

  @BindView(R.id.tvPaymentWays)
  protected TextView tvPaymentWays;

  @BindView(R.id.tvDetail)
  protected TextView tvDetail;

  private double payAmount;

  private double accountPayed;

  private String paymentWay;

  /**
   * Built anew on each call to showPaymentInfo.
   */
  private StringBuilder paymentWaysText;

  private int payType = -1;

  public static void skipPaySuccess(Activity activity, double totalAmount, double accountPayed, String paymentWay, int payType) {
    Bundle args = new Bundle();
    args.putDouble(EXTRA_TOTAL_AMOUNT, totalAmount);
    args.putDouble(EXTRA_ACCOUNT_PAYED, accountPayed);
    args.putString(EXTRA_PAYMENT_WAY, paymentWay);
    args.putInt(EXTRA_PAY_TYPE, payType);
    AppUtils.startActivityWithBundleAndFinish(activity, PaySuccessActivity.class, args);
  }

  @Override
  protected void iniData() {
    super.iniData();
    if (getIntent() != null) {
      payAmount = getIntent().getDoubleExtra(EXTRA_TOTAL_AMOUNT, 0);
      accountPayed = getIntent().getDoubleExtra(EXTRA_ACCOUNT_PAYED, 0);
      paymentWay = getIntent().getStringExtra(EXTRA_PAYMENT_WAY);
      payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, -1);
    }

    setTitleText(getString(R.string.payed_success));
    setBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backToMain();
      }
    });

    showPaymentInfo();

    // Posted on every iniData call, so subscribers keyed to PersonalFragment are told to reload
    // each time this screen opens.
    EventBus.getDefault().post(new DataRefreshEvent(PersonalFragment.class));
  }

  @Override
  public void onBackPressedSupport() {
    backToMain();
  }

  @OnClick({R.id.tvBackHome, R.id.tvDetail})
  protected void widgetClick(View v) {
    if (ClickThrottle.isFastClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.tvBackHome:
        backToMain();
        break;
      case R.id.tvDetail:
        goToMyOrder();
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay_success;
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  private void backToMain() {
    MainActivity.skipMain(this);
  }

  /**
   * Maps the way key to a label, and an unknown key gives an empty string; callers must check
   * paymentWay for null first, because a switch on a null String throws NullPointerException.
   */
  private String getPaymentWayName() {
    String paymentWayStr = "";
    switch (paymentWay) {
      case "wxpay":
        paymentWayStr = getString(R.string.pay_wechat);
        break;
      case "alipay":
        paymentWayStr = getString(R.string.pay_alipay);
        break;
      case "offline":
        paymentWayStr = getString(R.string.pay_offline);
        break;
    }
    return paymentWayStr;
  }

  private void showPaymentInfo() {
    paymentWaysText = new StringBuilder();
    if (accountPayed > 0) {
      paymentWaysText.append(getString(R.string.account_balance_payed))
        .append(": ")
        .append(AppUtils.formatYuan(accountPayed));
    }
    // The part paid by the other way: for payAmount 100, accountPayed 30 and "offline", the text
    // shows a balance line with 30 and then an offline line with 70, while a full balance payment
    // leaves otherAmount at 0 and no second line.
    double otherAmount = payAmount - accountPayed;
    if (otherAmount > 0 && paymentWay != null) {
      String paymentWayStr = getPaymentWayName();
      paymentWaysText.append("\n")
        .append(paymentWayStr)
        .append(": ")
        .append(AppUtils.formatYuan(otherAmount));
    }

    String orderDetail = null;
    // Only payType 100 offers the order detail link; for any other value orderDetail stays null
    // and tvDetail is hidden below.
    if (payType == 100) {
      orderDetail = getString(R.string.show_order_detail);
    }

    tvAmountTips.setText(getResources().getString(R.string.order_pay_success_tips, AppUtils.formatYuan(payAmount)));
    tvPaymentWays.setText(paymentWaysText);
    tvDetail.setText(orderDetail);
    tvDetail.setVisibility(AppUtils.isBlank(orderDetail) ? View.GONE : View.VISIBLE);
  }

  private void goToMyOrder() {
    MyOrderActivity.skipMyOrder(this);
  }
}
