/*
 * Tests the screen that binds an email or changes the log-in mobile, opened from the settings rows
 * and run against the test server. getCode types an account, asks for a code, waits for the
 * success toast, then reads the code the server issued through its back office. Results are
 * checked on the server's user record and on the settings screen. Changing the mobile also clears
 * the session and leads to the login screen.
 */
package com.evvilio.eshop.module.setting;

import android.text.InputType;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static com.evvilio.eshop.module.setting.SettingActivityTest.openSettings;
import static com.evvilio.eshop.module.setting.SettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AccountChangeActivityTest extends AppTestBase {

    /**
     * Waits until the mobile row shows a value starting with "1", meaning the bound accounts have
     * loaded, then clears older started activities so follow reads the one this tap starts.
     */
    static AccountChangeActivity openRow(SettingActivity setting, int row) {
        await(() -> text(setting, R.id.tvMobileBind).startsWith("1"));
        forgetStarted();
        tap(setting.findViewById(row));
        return follow(AccountChangeActivity.class);
    }

    /** Asks for a code for the typed account and types the code the server sent. */
    static void getCode(AccountChangeActivity screen, String account) throws Exception {
        type(screen, R.id.cetAccount, account);
        tap(screen.findViewById(R.id.tvGetCode));
        // The code is typed only after the success toast for this exact account, so the server has
        // already issued it.
        await(() -> screen.getString(R.string.verify_code_send_succ, account).equals(ShadowToast.getTextOfLatestToast()));
        // The back office answers with the last code sent to this target.
        type(screen, R.id.cetCode, ((JSONObject) backOffice("last-code", "Target", account)).getString("Code"));
    }

    static JSONObject demoUser() throws Exception {
        // The first user in the server state is taken to be the logged-in demo account.
        return ((JSONArray) backOffice("state", "Kind", "users")).getJSONObject(0);
    }

    @Test
    public void bindingAnEmailShowsItInSettings() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        SettingActivity setting = openSettings();
        AccountChangeActivity screen = openRow(setting, R.id.rlEmail);
        assertEquals(screen.getString(R.string.bind_email), text(screen, R.id.title));

        getCode(screen, "new@example.com");
        tap(screen.findViewById(R.id.tvSave));
        await(screen::isFinishing);
        assertEquals("new@example.com", demoUser().getString("Email"));
        // Settings stays open underneath and must refresh its email row after the change.
        await(() -> "new@example.com".equals(text(setting, R.id.tvEmailBind)));
    }

    @Test
    public void changingTheLogInMobileLogsOut() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        AccountChangeActivity screen = openRow(openSettings(), R.id.rlMobile);
        assertEquals(screen.getString(R.string.update_account), text(screen, R.id.title));

        getCode(screen, "13900000000");
        forgetStarted();
        tap(screen.findViewById(R.id.tvSave));
        await(screen::isFinishing);
        assertNull(UserInfo.getInstance().getToken());
        follow(LoginActivity.class);
        assertEquals("13900000000", demoUser().getString("Mobile"));
        // Logging in with the new mobile and the old password shows the server now knows the
        // account by that mobile.
        login("13900000000", DEMO_PASSWORD);
    }

    @Test
    public void emptyFieldsATakenAccountAndAWrongCodeAreRefused() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        AccountChangeActivity screen = openRow(openSettings(), R.id.rlEmail);
        int inputType = ((EditText) screen.findViewById(R.id.cetAccount)).getInputType();
        // The mask drops the variation flags, so only the input class is compared; the email row's
        // field must be plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, inputType & InputType.TYPE_MASK_CLASS);

        tap(screen.findViewById(R.id.tvGetCode));
        // With no account typed, the code request is refused locally with the email prompt.
        assertEquals(screen.getString(R.string.input_email_account), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cetAccount, "demo@example.com");
        tap(screen.findViewById(R.id.tvGetCode));
        // An email that is already bound is refused by the server, and its message becomes the
        // toast.
        await(() -> "This account is already registered".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.cetAccount, "new@example.com");
        tap(screen.findViewById(R.id.tvSave));
        // Saving without a code is refused locally before any request.
        assertEquals(screen.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.cetCode, "000000");
        tap(screen.findViewById(R.id.tvSave));
        await(() -> "The code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The refused save leaves the stored email unchanged.
        assertEquals("demo@example.com", demoUser().getString("Email"));
    }
}
