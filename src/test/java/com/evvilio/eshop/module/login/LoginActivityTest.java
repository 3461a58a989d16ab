/*
 * Covers logging in and out and what the app keeps in between. A log-in from the personal tab
 * stores a token and member info, registers the push alias, and returns to a main screen that
 * shows the member. Wrong input is refused locally or by the server without creating a session.
 * With single sessions on, a second log-in asks before taking over; an ended session prompts for
 * log-in and clears local state; logging out from settings ends the server session and turns the
 * personal tab back to its guest look.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.main.fragment.PersonalFragment;
import com.evvilio.eshop.module.setting.SettingActivity;
import com.evvilio.eshop.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.PushServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    public static Intent nextStarted() {
        // Reads the next started activity recorded by the application, or null when none is
        // waiting, which lets tests assert that nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T follow(Class<T> type) {
        // Checks the started activity's class first, then builds it from that same intent so its
        // extras reach the new screen.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The personal tab's view of a main screen. */
    public static View personal(MainActivity main) {
        // Returns the view of the first PersonalFragment attached to the main screen; without one,
        // it fails the test with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    @Test
    public void loginFromPersonalTabSavesSessionAndShowsTheMember() throws Exception {
        View guest = personal(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        // A guest sees the log-in link on the personal tab.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tvLogin).getVisibility());
        tap(guest.findViewById(R.id.tvLogin));

        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.cetAccount, DEMO_ACCOUNT);
        type(login, R.id.cetPwd, DEMO_PASSWORD);
        tap(login.findViewById(R.id.tvLogin));
        // The log-in screen closes only after the server accepts the account.
        await(login::isFinishing);

        String token = UserInfo.getInstance().getToken();
        // The server lists the user's session under user id 1.
        assertTrue(((JSONArray) backOffice("state", "Kind", "sessions")).contains(1));
        assertEquals(1, UserInfo.getInstance().getUserinfoByObj().getId());
        // The push alias is the user id as text.
        assertEquals("1", PushServiceStandIn.getAlias());
        // the password the server echoes is stored nowhere
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("normal_config", 0).getAll().toString().contains("password"));
        // The log-in starts a main screen whose personal tab fills in once the member info loads,
        // hence the wait.
        View tab = personal(follow(MainActivity.class));
        await(() -> tab.findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        assertEquals("演示科技有限公司", ((TextView) tab.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.tvLogin).getVisibility());
        assertTrue(token.length() > 0);
    }

    @Test
    public void wrongInputIsRefusedWithItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.tvLogin));
        // An empty account is refused before the password is checked.
        assertEquals(login.getString(R.string.input_account), ShadowToast.getTextOfLatestToast());
        type(login, R.id.cetAccount, DEMO_ACCOUNT);
        type(login, R.id.cetPwd, "   ");
        tap(login.findViewById(R.id.tvLogin));
        // A password of only spaces counts as empty.
        assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.cetPwd, "654321");
        tap(login.findViewById(R.id.tvLogin));
        // A wrong password reaches the server, whose English message is shown as is.
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfo.getInstance().getToken());
        assertTrue(((JSONArray) backOffice("state", "Kind", "sessions")).isEmpty());
        // After a refused log-in there is no token, no server session and no started screen.
        assertNull(nextStarted());
    }

    @Test
    public void loginElsewhereAsksThenTakesTheSessionOver() throws Exception {
        // Switches the server to one session per account, so a second log-in must take the first
        // one over.
        backOffice("settings", "SingleSession", "1");
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        String first = UserInfo.getInstance().getToken();
        // Only local user info is cleared; the server still holds the first session.
        UserInfo.getInstance().clearUserInfo();
        // Drains the start left by the first log-in so later nextStarted calls see only this
        // test's starts.
        nextStarted();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Only the password is typed, so the account must come from what the screen fills in
        // itself.
        type(login, R.id.cetPwd, DEMO_PASSWORD);
        tap(login.findViewById(R.id.tvLogin));
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tvConfirmMessage)).getText().toString().contains("another device"));
        // No token is stored while the question is open.
        assertNull(UserInfo.getInstance().getToken());

        tap(ask.findViewById(R.id.tvConfirmPositive));
        await(login::isFinishing);
        String token = UserInfo.getInstance().getToken();
        // Taking over issues a new token, and the server keeps just one session.
        assertNotEquals(first, token);
        assertEquals(1, ((JSONArray) backOffice("state", "Kind", "sessions")).size());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionAndTheGuestRowsLeadToLogin() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        nextStarted();
        // Ends the session on the server while the app still holds its token.
        backOffice("logout", "Account", DEMO_ACCOUNT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Opening the main screen with the ended session brings up the log-in prompt.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Please log in", ((TextView) prompt.findViewById(R.id.tvConfirmMessage)).getText().toString());
        tap(prompt.findViewById(R.id.tvConfirmPositive));
        // Confirming clears the token and push alias, closes the main screen and starts log-in.
        assertNull(UserInfo.getInstance().getToken());
        assertNull(PushServiceStandIn.getAlias());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        View guest = personal(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        await(() -> guest.findViewById(R.id.tvLogin).getVisibility() == View.VISIBLE);
        // As a guest, a row that needs an account asks to log in first instead of opening.
        tap(guest.findViewById(R.id.rlPayOrders));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(guest.getContext().getString(R.string.need_login_first), ((TextView) ask.findViewById(R.id.tvConfirmMessage)).getText().toString());
        tap(ask.findViewById(R.id.tvConfirmPositive));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionEverywhere() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        View tab = personal(main);
        await(() -> tab.findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        tap(tab.findViewById(R.id.rlSetting));

        SettingActivity setting = follow(SettingActivity.class);
        tap(setting.findViewById(R.id.rlExit));
        // Logging out goes through the server, so the test waits until the local token is cleared.
        await(() -> UserInfo.getInstance().getToken() == null);
        assertTrue(((JSONArray) backOffice("state", "Kind", "sessions")).isEmpty());
        assertNull(UserInfo.getInstance().getUserinfoByObj());
        assertNull(PushServiceStandIn.getAlias());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The still-open tab switches back to its guest look without being rebuilt.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tvName).getVisibility());
    }
}
