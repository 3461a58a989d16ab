/*
 * Tests log-in by QR code. The server creates a session, scan feeds its UniqueId back as the
 * result of the home screen's scan button, and the ScanLoginActivity that opens marks the session
 * scanned. Confirming moves the session to confirmed with a token. Cancelling leaves it scanned,
 * and opening the screen for a session already confirmed shows the server's message with a retry
 * button instead of the log-in button.
 */
package com.evvilio.eshop.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.usercenter.aftersales.CaptureScanActivity;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera is a stand-in: the test hands the QR text to the home screen as the scanner's result.
 */
public class ScanLoginActivityTest extends AppTestBase {

    static JSONObject newQrSession() throws Exception {
        // Asks the server to create a QR session; its UniqueId is the text the scan hands back.
        return (JSONObject) backOffice("qr");
    }

    /**
     * Wraps the checked exception as an AssertionError, so callers such as the await conditions
     * below need not handle it and a failure still fails the test.
     */
    static String state(String uniqueId) {
        try {
            return ((JSONObject) backOffice("qr", "UniqueId", uniqueId)).getString("State");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, scans qrText from the home tab's scan button and opens the confirm screen. */
    static ScanLoginActivity scan(String qrText) {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // Camera permission is granted before the tap so that the tap starts the capture screen,
        // which the next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Comes before the tap, so the next started activity read below is the one the scan tap
        // opens.
        forgetStarted();
        tap(main.findViewById(R.id.rlScan));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureScanActivity.class.getName(), camera.getComponent().getClassName());
        // Delivers a QR_CODE result carrying qrText to the main screen, as the capture screen does
        // when it finishes.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, qrText).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        // The result makes the main screen start ScanLoginActivity, which is built from that
        // intent.
        return follow(ScanLoginActivity.class);
    }

    @Test
    public void confirmLogsTheOtherDeviceIn() throws Exception {
        String id = newQrSession().getString("UniqueId");
        ScanLoginActivity screen = scan(id);
        // Opening the confirm screen reports the scan to the server, moving the session to
        // scanned.
        await(() -> "scanned".equals(state(id)));
        // The log-in button appears only after that exchange.
        await(() -> screen.findViewById(R.id.tvLogin).isShown());

        tap(screen.findViewById(R.id.tvLogin));
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.operate_success), ShadowToast.getTextOfLatestToast());
        JSONObject session = (JSONObject) backOffice("qr", "UniqueId", id);
        assertEquals("confirmed", session.getString("State"));
        // The confirmed session now holds a token for the other device.
        assertTrue(session.getString("Token").length() > 0);
    }

    @Test
    public void cancelLeavesTheSessionAndAUsedCodeShowsTheServersMessage() throws Exception {
        String id = newQrSession().getString("UniqueId");
        ScanLoginActivity screen = scan(id);
        await(() -> "scanned".equals(state(id)));
        tap(screen.findViewById(R.id.tvCancel));
        assertTrue(screen.isFinishing());
        // Cancel closes the screen without changing the server state.
        assertEquals("scanned", state(id));

        // Marks the session confirmed on the server, so the next screen meets a code that has
        // already been used.
        backOffice("qr", "UniqueId", id, "State", "confirmed");
        ScanLoginActivity again = Robolectric.buildActivity(ScanLoginActivity.class,
                new Intent().putExtra("qrcode", id)).setup().get();
        // The screen, built straight from a qrcode extra, shows the server's refusal in its
        // exception view; the null check covers that view being created late.
        await(() -> again.findViewById(R.id.exceptionTitle) != null && again.findViewById(R.id.exceptionTitle).isShown());
        assertEquals("This QR code has been used", ((android.widget.TextView) again.findViewById(R.id.exceptionTitle)).getText().toString());
        assertFalse(again.findViewById(R.id.tvLogin).isShown());
        // A retry button is offered instead of the log-in button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.retry).getVisibility());
    }
}
