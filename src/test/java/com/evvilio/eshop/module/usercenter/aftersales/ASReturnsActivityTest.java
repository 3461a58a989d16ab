/*
 * Covers the returns form for an approved return in both of its modes: a pickup by the shop at a
 * listed address and a chosen time, or sending the goods back by courier with a typed or scanned
 * tracking number. Each test opens the form from the request's detail screen and checks, in order,
 * the toasts that block an incomplete submit. It then submits and reads the stored after-sales
 * record; the first test also checks that the detail screen reloads.
 */
package com.evvilio.eshop.module.usercenter.aftersales;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.address.AddressActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ASReturnsActivityTest extends ShopTestBase {

    /**
     * Set by openReturns and kept so the tests can check the stored record and the detail screen
     * after the form closes.
     */
    ASDetailActivity detail;
    int request;

    /** A return of goods the shop has approved; its returns form, opened from the request's detail. */
    ASReturnsActivity openReturns() {
        request = afterSales(ship(paidOrder(301, 3)), 2, "return");
        office("as-audit", "Id", String.valueOf(request), "Result", "approve");
        // The detail is opened straight by request id rather than through the hub; the
        // complete-info button is awaited because it shows only after the data loads.
        ASDetailActivity.showASDetail(host(), request);
        detail = next(ASDetailActivity.class);
        await(() -> shown(detail, R.id.tvCompleteInfo));
        tap(detail.findViewById(R.id.tvCompleteInfo));
        ASReturnsActivity returns = next(ASReturnsActivity.class);
        // Both tabs showing marks the form as ready; the shop-pickup mode is selected first.
        await(() -> shown(returns, R.id.tvTabMerchant) && shown(returns, R.id.tvTabConsumer));
        return returns;
    }

    /**
     * A confirm on an incomplete form must leave the given message as the latest toast.
     */
    void checkRefused(ASReturnsActivity returns, int message) {
        tap(returns.findViewById(R.id.tvConfirm));
        assertEquals(returns.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopPicksUpAtAnAddressFromTheListAndAChosenTime() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        address("Wang Wu", "13911112222", "Tiyu West Road 9");
        ASReturnsActivity returns = openReturns();
        assertTrue(shown(returns, R.id.llMerchant));
        // The address is checked before the date.
        checkRefused(returns, R.string.specify_merchant_pickup_addr);

        tap(returns.findViewById(R.id.rlChooseAddr));
        ShadowActivity.IntentForResult pick = shadowOf(returns).getNextStartedActivityForResult();
        // The address list is built from the captured intent; tapping its only row finishes it
        // with a result, which is passed back to the form by hand.
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick.intent).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recycler);
        await(() -> rows(list).size() == 1 && list.getChildCount() == 1);
        tap(list.getChildAt(0));
        assertTrue(addresses.isFinishing());
        shadowOf(returns).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("Wang Wu 13911112222", text(returns, R.id.tvPickupContactInfo));
        assertEquals("广东省广州市天河区石牌街道Tiyu West Road 9", text(returns, R.id.tvPickupAddrInfo));
        checkRefused(returns, R.string.choose_merchant_pickup_date);

        tap(returns.findViewById(R.id.tvPickupDate));
        // Tapping the popup's bottom area accepts the offered time, which must read as yyyy-MM-dd
        // HH:mm and is stored unchanged as PickupTime.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlBottom));
        String when = text(returns, R.id.tvPickupDate);
        assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        tap(returns.findViewById(R.id.tvConfirm));
        await(returns::isFinishing);
        assertEquals(returns.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject stored = record("afterSales", request);
        // Shop pickup is stored with DeliveryMethod admin and the courier return with express;
        // both set Status to returning.
        assertEquals("returning admin " + when, stored.getString("Status") + " " + stored.getString("DeliveryMethod") + " " + stored.getString("PickupTime"));
        assertEquals("Wang Wu", stored.getJSONObject("PickupAddress").getString("Name"));
        assertEquals("1010101", stored.getJSONObject("PickupAddress").getString("StreetId"));
        // the detail it was opened from reloads
        await(() -> text(detail, R.id.tvReturnsDate).equals(when));
        assertFalse(shown(detail, R.id.tvCompleteInfo));
    }

    @Test
    public void shippingItBackNeedsACourierAndATrackingNumberThatMayBeScanned() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        ASReturnsActivity returns = openReturns();
        tap(returns.findViewById(R.id.tvTabConsumer));
        assertTrue(shown(returns, R.id.llConsumer));
        assertFalse(shown(returns, R.id.llMerchant));
        // The copied text is the shop's return contact, phone and address on one line.
        tap(returns.findViewById(R.id.tvCopyAddr));
        ClipboardManager clipboard = (ClipboardManager) returns.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("售后部 020-86661111 广州市白云区仓储路8号售后仓", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        checkRefused(returns, R.string.choose_courier);

        tap(returns.findViewById(R.id.tvCourierName));
        // The courier is checked before the tracking number; position 1 of the three couriers is
        // stored as Express Id 2.
        shadowOf(choices(3)).performItemClick(1);
        assertEquals("中通快递", text(returns, R.id.tvCourierName));
        checkRefused(returns, R.string.input_tracking_number);

        // the scan screen opens; the test stands in for the camera and hands back what it read
        tap(returns.findViewById(R.id.ivScan));
        ShadowActivity.IntentForResult scan = shadowOf(returns).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Building the scan screen from the captured intent checks that it starts. A cancelled
        // result leaves the field empty, while an intent built by CaptureManager from a decoded
        // CODE_128 result fills it with the read text.
        Robolectric.buildActivity(CaptureScanActivity.class, scan.intent).setup();
        shadowOf(returns).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", text(returns, R.id.etShippingNo));
        Intent read = CaptureManager.resultIntent(new BarcodeResult(new Result("ZT7788990011", null, null, BarcodeFormat.CODE_128), null), null);
        shadowOf(returns).receiveResult(scan.intent, Activity.RESULT_OK, read);
        assertEquals("ZT7788990011", text(returns, R.id.etShippingNo));

        tap(returns.findViewById(R.id.tvConfirm));
        await(returns::isFinishing);
        JSONObject stored = record("afterSales", request);
        assertEquals("returning express 2 ZT7788990011", stored.getString("Status") + " " + stored.getString("DeliveryMethod") + " "
                + stored.getJSONObject("Express").getString("Id") + " " + stored.getString("ExpressNumber"));
    }
}
