/*
 * Tests the pay page for an unpaid pickup order: the instance openPay logs in, places an order and
 * opens the page showing ￥80, and each test picks a way to pay, confirms or backs out, then reads
 * the order's status, the payment records and the demo user's balance from the back office. Paying
 * by balance moves the order from waitpay to waitship, cash on delivery moves it to waitaudit, and
 * a missing WeChat or giving up leaves it at waitpay.
 */
package com.evvilio.eshop.module.pay;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;

public class PayActivityTest extends AppTestBase {

    /**
     * Set by openPay; status reads this order's record.
     */
    private int orderId;
    private PayActivity pay;

    /** An order of 80.00 to be picked up, and the pay page the app opens for it. */
    static PayActivity openPay(int orderId) {
        MainActivity main = openMain();
        // The page is opened with 80 as the amount and ORDER_PAY, and the await waits until ￥80 is
        // shown.
        PayActivity.showPay(main, orderId, null, 80, PayActivity.ORDER_PAY, true);
        PayActivity pay = next(main, PayActivity.class);
        await(() -> text(pay, R.id.tvTotalAmount).equals("￥80"));
        return pay;
    }

    private void openPay() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // Skus 101 times 2 and 501 times 3; address 0 makes it a pickup order.
        orderId = order("101:2,501:3", 0, false).getIntValue("Id");
        pay = openPay(orderId);
    }

    private String status() {
        return record("orders", orderId).getString("Status");
    }

    @Test
    public void balanceCoveringTheOrderPaysItAtOnce() throws Exception {
        openPay();
        // The tip shows the demo user's balance as ￥5,000.
        assertEquals(pay.getString(R.string.pay_tips2, "￥5,000", "￥0"), text(pay, R.id.tvPayTips));
        for (int id : new int[]{R.id.llPaymentBalance, R.id.llWechat, R.id.llAlipay, R.id.llOffline, R.id.llPaymentCOD}) {
            assertTrue(pay.findViewById(id).isShown());
        }
        tap(pay.findViewById(R.id.tvConfirm));
        // Confirming with no way chosen only toasts, and the order stays waitpay.
        assertEquals(pay.getString(R.string.choose_pay_ways), ShadowToast.getTextOfLatestToast());
        assertEquals("waitpay", status());

        // a pay page for another order leaves this page its own total
        int other = order("301:2", 0, false).getIntValue("Id");
        MainActivity main = openMain();
        // Opened with 0 as the amount, this page shows the other order's ￥11.6; the first page
        // must still pay 80 afterwards.
        PayActivity.showPay(main, other, null, 0, PayActivity.ORDER_PAY, false);
        PayActivity second = next(main, PayActivity.class);
        await(() -> text(second, R.id.tvTotalAmount).equals("￥11.6"));

        tap(pay.findViewById(R.id.llPaymentBalance));
        tap(pay.findViewById(R.id.tvConfirm));
        await(pay::isFinishing);
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        String shown = texts(success.getWindow().getDecorView());
        // The success screen repeats the amount both as the order total and as paid from the
        // balance.
        assertTrue(shown, shown.contains(success.getString(R.string.order_pay_success_tips, "￥80")));
        assertTrue(shown, shown.contains(success.getString(R.string.account_balance_payed) + ": ￥80"));
        assertEquals("waitship", status());
        assertEquals("80.00", record("orders", orderId).getString("PaidFee"));
        // 5000.00 less 80 leaves 4920.00.
        assertEquals("4920.00", record("users", 1).getString("Balance"));
    }

    @Test
    public void cashOnDeliveryTakesNoBalanceAndSendsTheOrderToReview() throws Exception {
        openPay();
        tap(pay.findViewById(R.id.llPaymentBalance));
        assertEquals(R.drawable.ic_cb_tick_yellow, drawable(pay.findViewById(R.id.ivBalance)));
        // Choosing cash on delivery clears the balance tick, so the two ways exclude each other.
        tap(pay.findViewById(R.id.llPaymentCOD));
        assertEquals(R.drawable.ic_cb_round_sel, drawable(pay.findViewById(R.id.ivCOD)));
        assertEquals(R.drawable.ic_cb_tick_def, drawable(pay.findViewById(R.id.ivBalance)));

        tap(pay.findViewById(R.id.tvConfirm));
        // Waits until the latest dialog, shown while the order is submitted, has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        OrderSuccessActivity placed = next(pay, OrderSuccessActivity.class);
        assertEquals("waitaudit", status());
        assertEquals(placed.getString(R.string.order_success_cod_tips), text(placed, R.id.tvTips));
        assertEquals("COD", record("orders", orderId).getString("PayType"));
        // The balance stays 5000.00, since cash on delivery takes nothing from it.
        assertEquals("5000.00", record("users", 1).getString("Balance"));
    }

    @Test
    public void weChatPayWithoutWeChatSaysSoAndPaysNothingAndGivingUpLeaves() throws Exception {
        openPay();
        tap(pay.findViewById(R.id.llWechat));
        tap(pay.findViewById(R.id.tvConfirm));
        // With no WeChat app on the phone the page toasts, creates no payment and takes no
        // balance.
        await(() -> pay.getString(R.string.install_wechat_app_first).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("waitpay", status());
        assertTrue(state("payments").isEmpty());
        assertEquals("5000.00", record("users", 1).getString("Balance"));

        // back asks first; going on stays, giving up leaves
        ConfirmDialog dialog = ConfirmDialog.getInstance(pay);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pay.onBackPressed();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(pay.getString(R.string.order_pay_give_up_tips)));
        tap(dialog.findViewById(R.id.tvConfirmNegative));
        // The negative choice keeps the page open.
        assertFalse(dialog.isShowing() || pay.isFinishing());
        pay.onBackPressed();
        tap(dialog.findViewById(R.id.tvConfirmPositive));
        // The positive choice finishes the page, still leaving the order unpaid.
        assertTrue(pay.isFinishing());
        assertEquals("waitpay", status());
    }
}
