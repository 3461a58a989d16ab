/*
 * Checks that the app's WeChat pay entry turns WeChat's pay answers into the right screen.
 * weChatAnswers sends a PayResp as if from WeChat's package, builds the entry from the started
 * intent and returns the intent the entry starts next. The pay screen is paused and stopped before
 * each answer and then receives that intent through newIntent, as its singleTask launch mode
 * gives. A cancel returns to the pay screen with a toast and leaves the order unpaid; success
 * finishes it into the success page, while the order turns paid when the back office posts the pay
 * notice.
 */
package com.evvilio.eshop.wxapi;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.pay.PaySuccessActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** WeChat on the phone (its package); WeChat's answer a PayResp the test hands to the app's pay entry as WeChat sends it. */
public class WXPayEntryActivityTest extends AppTestBase {

    @Before
    public void weChatOnThePhone() throws Exception {
        // Reuses the sign-in test's installation of WeChat's package, so the SDK accepts answers
        // as WeChat's.
        WXEntryActivityTest.weChatOnThePhone();
    }

    /** WeChat's answer, sent from WeChat to the app's pay entry; returns where the entry sends the user. */
    private static Intent weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The sending context reports WeChat's package name, so the answer looks sent by WeChat
        // rather than by the app itself.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The token extra is added to the started intent as in the sign-in test, matching the
        // token in the answer's arguments.
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", args.token);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, toEntry).create().get();
        assertTrue(entry.isFinishing());
        // Read from the entry's shadow because the entry, not the application, starts the
        // follow-up screen.
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void onlyWeChatsSuccessShowsThePaymentAsDone() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        int orderId = order("101:2,501:3", 0, false).getIntValue("Id");
        MainActivity main = openMain();
        PayActivity.showPay(main, orderId, null, 80, PayActivity.ORDER_PAY, true);
        // The controller is kept so the pay screen's lifecycle can be driven by hand later.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PayActivity pay = controller.get();
        await(() -> text(pay, R.id.tvTotalAmount).equals("￥80"));

        // WeChat gets the request, the user cancels there: back on the same page (singleTask), which says so
        tap(pay.findViewById(R.id.llWechat));
        tap(pay.findViewById(R.id.tvConfirm));
        // the server's pay parameters reached the app when its progress dialog is gone
        await(() -> state("payments").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Pausing and stopping stand for the app going to the background while WeChat is in front.
        controller.pause().stop();
        Intent back = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(PayActivity.class.getName(), back.getComponent().getClassName());
        // Checking the manifest launch mode shows that handing the intent to the existing screen
        // matches what a real launch does.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pay.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        controller.newIntent(back).restart().start().resume();
        // Idling the main looper runs the pending work before the toast and finishing state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pay.getString(R.string.canceled_payment), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The order stays waitpay, since a cancel changes nothing on the server.
        assertEquals("waitpay", record("orders", orderId).getString("Status"));

        // paid in WeChat: the success page; the order is paid once the pay notice reaches the shop
        tap(pay.findViewById(R.id.tvConfirm));
        // A second payment record appears, one for each confirm.
        await(() -> state("payments").size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop();
        controller.newIntent(weChatAnswers(BaseResp.ErrCode.ERR_OK)).restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        assertTrue(texts(success.getWindow().getDecorView()).contains(success.getString(R.string.pay_wechat) + ": ￥80"));
        // Still waitpay after the success page: the app's success screen alone does not mark the
        // order paid.
        assertEquals("waitpay", record("orders", orderId).getString("Status"));
        // The notice names the second payment's OutTradeNo, and only after it does the order move
        // to waitship.
        backOffice("pay-notify", "OutTradeNo", state("payments").getJSONObject(1).getString("OutTradeNo"));
        assertEquals("waitship", record("orders", orderId).getString("Status"));
    }
}
