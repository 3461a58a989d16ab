/*
 * Exercises the order detail screen for an unpaid order, a paid order shipped in parts, and a
 * shipment carrying an attachment. Each test builds its order through back-office helpers, and
 * openDetail starts the screen from the main screen and waits for the order number to appear.
 * options and press read and tap the button strip by exact label, and screens started from the
 * detail are read from the started-activity queue. The attachment test binds the download
 * library's service and registers disk figures so the download runs under Robolectric.
 */
package com.evvilio.eshop.module.order;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.pay.PayActivity;
import com.evvilio.eshop.module.pay.PaySuccessActivity;
import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.widget.ConfirmDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.evvilio.eshop.module.order.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A tall phone, so that every row of the lists is laid out. */
@Config(qualifiers = "w360dp-h2400dp")
public class OrderDetailActivityTest extends AppTestBase {

    /**
     * Set by openDetail, which each test calls before reading the screen.
     */
    private OrderDetailActivity detail;

    @Before
    public void logIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
    }

    /** The detail screen the order list opens for an order. */
    private void openDetail(JSONObject order) {
        MainActivity main = openMain();
        OrderDetailActivity.showOrderDetail(main, order.getIntValue("Id"));
        detail = next(main, OrderDetailActivity.class);
        // The order number is filled in once the detail has loaded, so it serves as the ready
        // signal.
        await(() -> text(detail, R.id.tvOrderNo).length() > 0);
    }

    private String options() {
        return texts(detail.findViewById(R.id.wllOptions)).trim();
    }

    private void press(int option) {
        tap(child(detail.findViewById(R.id.wllOptions), detail.getString(option), true).findViewById(R.id.tvOption));
    }

    /** Ships one of the order's first line (the back office), with a fee or an attachment if given. */
    private static JSONObject shipOne(JSONObject order, String... extra) throws Exception {
        // Back-office arguments are name/value pairs: shipOne(order, "Fee", "10") gives OrderId,
        // the id, Items, the first line's id with ":1", Fee and 10.
        String[] params = new String[4 + extra.length];
        params[0] = "OrderId";
        params[1] = order.getString("Id");
        params[2] = "Items";
        params[3] = order.getJSONArray("Items").getJSONObject(0).getString("Id") + ":1";
        System.arraycopy(extra, 0, params, 4, extra.length);
        // Returns the shipment record, whose Id, Number and ExpressNumber the tests use.
        return (JSONObject) backOffice("ship", params);
    }

    @Test
    public void anUnpaidOrderShowsItsAddressGoodsTotalsAndCountdownAndCanBeCancelled() throws Exception {
        JSONObject order = order("101:2,601:1", addAddress("张三", true), false);
        openDetail(order);
        assertEquals("Awaiting payment", text(detail, R.id.title));
        assertEquals(detail.getString(R.string.express_address), text(detail, R.id.tvAddressType));
        assertEquals("张三  13900000000", text(detail, R.id.tvContact));
        assertEquals("广东省广州市天河区石牌街道体育西路1号", text(detail, R.id.tvAddDetail));
        assertTrue(texts(row(detail.findViewById(R.id.rvGoods), "ABS安全帽")).contains("35"));
        assertEquals(detail.getString(R.string.actual_payment, "￥79"), text(detail, R.id.tvTotalAmount1));
        // Quantities 2 and 1 make three items.
        assertTrue(texts(detail.findViewById(R.id.llRoot)).contains("\n3 items in all\n"));
        String countdown = text(detail, R.id.tvCountdown);
        // Either of two adjacent readings is accepted, since time can pass between loading and
        // reading.
        assertTrue(countdown, countdown.equals(detail.getString(R.string.countdown_to_payment, "00", "30"))
                || countdown.equals(detail.getString(R.string.countdown_to_payment, "00", "29")));
        assertEquals(detail.getString(R.string.pay_now) + "\n" + detail.getString(R.string.cancel_order), options());

        press(R.string.pay_now);
        // Pay now hands the order id to the started screen as "orderId".
        assertEquals(order.getIntValue("Id"), shadowOf(detail).getNextStartedActivity().getIntExtra("orderId", 0));

        press(R.string.cancel_order);
        await(() -> text(detail, R.id.title).equals("Cancelled"));
        assertFalse(detail.findViewById(R.id.tvCountdown).isShown());
        // the cancelled order's countdown is stopped: a while later it still reads zeros
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(detail.getString(R.string.countdown_to_payment, "00", "00"), text(detail, R.id.tvCountdown));
        // Once cancelled, the only button left is delete.
        assertEquals(detail.getString(R.string.delete_order), options());
        press(R.string.delete_order);
        // Deleting sets the record's Deleted flag.
        await(() -> record("orders", order.getIntValue("Id")).getBooleanValue("Deleted"));
    }

    @Test
    public void shipmentsComeThreeAtATimeAndArePaidConfirmedAndTracked() throws Exception {
        // Four units of one line, each shipOne sending one, give four shipments.
        JSONObject order = order("101:4", addAddress("张三", true), true);
        JSONObject first = shipOne(order), withFee = shipOne(order, "Fee", "10");
        shipOne(order);
        JSONObject last = shipOne(order);
        openDetail(order);
        assertEquals("Awaiting receipt", text(detail, R.id.title));
        RecyclerView shipments = detail.findViewById(R.id.rvDelivery);
        // Three shipments show at first; the more link loads the fourth and then hides since
        // nothing is left.
        await(() -> shipments.getChildCount() == 3);
        tap(detail.findViewById(R.id.tvMoreShipment));
        await(() -> shipments.getChildCount() == 4);
        assertFalse(detail.findViewById(R.id.tvMoreShipment).isShown());
        View lastRow = row(shipments, last.getString("Number"));
        assertTrue(texts(lastRow).contains("顺丰速运") && texts(lastRow).contains(last.getString("ExpressNumber")));

        tap(lastRow.findViewById(R.id.tvViewLogistics));
        // View logistics hands the shipment's id over as "expressId".
        assertEquals(last.getIntValue("Id"), shadowOf(detail).getNextStartedActivity().getIntExtra("expressId", 0));

        // one shipment confirmed: the list starts again from its first page
        tap(row(shipments, first.getString("Number")).findViewById(R.id.tvConfirm));
        // Confirming reloads the list from its first page, so three rows again, and the confirmed
        // row no longer offers confirm.
        await(() -> shipments.getChildCount() == 3 && !row(shipments, first.getString("Number")).findViewById(R.id.tvConfirm).isShown());
        assertEquals("complete", record("shipments", first.getIntValue("Id")).getString("Status"));

        // the shipment's fee, paid from the balance on the pay page
        View feeRow = row(shipments, withFee.getString("Number"));
        // The fee of 10 given at shipping is the row's total.
        assertEquals(detail.getString(R.string.total_money, "￥10"), text(feeRow, R.id.tvTotalAmount));
        tap(feeRow.findViewById(R.id.tvPay));
        PayActivity pay = next(detail, PayActivity.class);
        await(() -> text(pay, R.id.tvTotalAmount).equals("￥10"));
        tap(pay.findViewById(R.id.llPaymentBalance));
        tap(pay.findViewById(R.id.tvConfirm));
        await(pay::isFinishing);
        next(pay, PaySuccessActivity.class);
        assertTrue(record("shipments", withFee.getIntValue("Id")).getBooleanValue("Paid"));
        // The demo balance of 5000.00 seen in the pay tests, less the fee of 10, gives 4990.00.
        assertEquals("4990.00", record("users", 1).getString("Balance"));
    }

    @Test
    public void aShipmentsAttachmentIsDownloadedFromTheShopAndOpenedThroughTheFileProvider() throws Exception {
        // Address 0 places the order for pickup.
        JSONObject order = order("301:2", 0, true);
        // Passing "Attachment" makes the back office attach a file; the first entry's Url and Name
        // are used below.
        JSONObject sent = shipOne(order, "Attachment", "1").getJSONArray("Attachment").getJSONObject(0);
        // The last path segment of the Url, which is also the name the file is kept under in the
        // cache dir.
        String name = sent.getString("Url").substring(sent.getString("Url").lastIndexOf('/') + 1);
        openDetail(order);
        RecyclerView shipments = detail.findViewById(R.id.rvDelivery);
        await(() -> shipments.getChildCount() == 1);
        TextView attachment = shipments.getChildAt(0).findViewById(R.id.tvAttachment);
        assertEquals(sent.getString("Name"), attachment.getText().toString());

        // the download library's service, as the phone runs it for the app, and room on the phone
        Intent bind = new Intent(detail, FileDownloadService.SeparateProcessService.class);
        // The service is created directly and its binder registered, so the app's bind to that
        // component gets a working binder.
        IBinder service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(detail.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service);
        // Figures of 65536 blocks for the cache dir, so the library's free-space check has
        // something to read.
        ShadowStatFs.registerStats(StorageUtils.getDiskCacheDir(detail), 1 << 16, 1 << 16, 1 << 16);

        tap(attachment);
        // Fetched before the tap; the await relies on this being the same dialog instance the
        // finished download shows.
        ConfirmDialog done = ConfirmDialog.getInstance(detail);
        await(() -> {
            // the library hands its news to the main thread in batches, after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.isShowing();
        });
        assertTrue(texts(done.getWindow().getDecorView()).contains(detail.getString(R.string.attachment_download_success) + ": " + name));
        // ISO-8859-1 maps each byte to one char, so the PDF signature can be compared on the raw
        // bytes.
        assertTrue(new String(Files.readAllBytes(new File(StorageUtils.getDiskCacheDir(detail), name).toPath()), "ISO-8859-1").startsWith("%PDF"));
        tap(done.findViewById(R.id.tvConfirmPositive));
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is handed over as a content Uri from the app's FileProvider.
        assertTrue(view.getData().getAuthority().endsWith(".fileprovider"));
        assertEquals(name, view.getData().getLastPathSegment());

        // a second tap opens the kept file at once
        tap(attachment);
        // No await: the kept file is opened straight away with the same Uri.
        assertEquals(view.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }
}
