/*
 * Walks the splash screen through a first launch and then a later one. Cancelling the consent
 * dialog closes the screen. Tapping OK is refused until the box is ticked, and accepting starts a
 * permission request. Once that request is granted, the splash hands over to MainActivity, whose
 * bar holds four pages. A second launch in the same test shows no dialog and goes straight to
 * MainActivity. awaitNextActivity is the shared wait for that delayed hand-over.
 */
package com.evvilio.eshop.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /** Waits for the splash's delayed hand-over, which runs on a pool thread and then on the UI thread. */
    static Intent awaitNextActivity(ShadowActivity splash) {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // the permission request is started as an activity too: wait for the screen after it
        await(() -> (next[0] = splash.getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void firstLaunchAsksForConsentThenOpensTheTabs() {
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first instance's dialog is cancelled, which must finish that splash. The next
        // instance then shows the dialog again, because nothing was accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(refused.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement.isShowing());

        statement.findViewById(R.id.tvOk).performClick();
        // OK with the box unticked only shows the toast, and the dialog stays up.
        assertEquals(splash.getString(R.string.please_agree_privacy_statement), ShadowToast.getTextOfLatestToast());
        assertTrue(statement.isShowing());

        ((CheckBox) statement.findViewById(R.id.cbBox)).setChecked(true);
        statement.findViewById(R.id.tvOk).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);

        Intent next = awaitNextActivity(shadowOf(splash));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The bar's pager must hold four tab pages.
        assertEquals(4, ((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getmViewPager().getAdapter().getCount());

        // a later launch goes straight on without the statement
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitNextActivity(shadowOf(again)).getComponent().getClassName());
    }
}
