/*
 * Tests the change-password screen reached from the settings row. fill types the old password, the
 * new one and its repeat, then taps confirm. A successful change clears the token and opens the
 * login screen, after which only the new password is used to log in. Local form rules and a server
 * refusal must both leave the session in place.
 */
package com.evvilio.eshop.module.setting;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static com.evvilio.eshop.module.setting.SettingActivityTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PasswordActivityTest extends AppTestBase {

    static PasswordActivity openPassword() {
        SettingActivity setting = openSettings();
        // Clears earlier started activities so follow finds the one the row tap starts.
        forgetStarted();
        tap(setting.findViewById(R.id.rlLoginPwd));
        return follow(PasswordActivity.class);
    }

    static void fill(PasswordActivity screen, String old, String pwd, String again) {
        type(screen, R.id.cetOldPwd, old);
        type(screen, R.id.cetPwd, pwd);
        type(screen, R.id.cetPwdConfirm, again);
        tap(screen.findViewById(R.id.tvConfirm));
    }

    @Test
    public void newPasswordLogsOutThenLogsIn() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        PasswordActivity screen = openPassword();
        // Cleared again so the login screen started after the change is the next one read.
        forgetStarted();
        fill(screen, DEMO_PASSWORD, "654321", "654321");
        await(screen::isFinishing);

        assertEquals(screen.getString(R.string.password_update_success), ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.getInstance().getToken());
        follow(LoginActivity.class);

        login(DEMO_ACCOUNT, "654321");
        assertTrue(UserInfo.getInstance().getToken().length() > 0);
    }

    @Test
    public void formRulesAndAWrongOldPasswordKeepTheSession() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        PasswordActivity screen = openPassword();
        String token = UserInfo.getInstance().getToken();

        fill(screen, "", "654321", "654321");
        assertEquals(screen.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
        fill(screen, DEMO_PASSWORD, "12345", "12345");
        // Passwords of 5 and of 17 characters both fail the 6 to 16 length rule with the same
        // message.
        assertEquals(screen.getString(R.string.input_new_pwd_6_16, 6, 16), ShadowToast.getTextOfLatestToast());
        fill(screen, DEMO_PASSWORD, "12345678901234567", "12345678901234567");
        assertEquals(screen.getString(R.string.input_new_pwd_6_16, 6, 16), ShadowToast.getTextOfLatestToast());
        // A repeat that differs in its last digit is caught before any request.
        fill(screen, DEMO_PASSWORD, "654321", "654322");
        assertEquals(screen.getString(R.string.new_pwd_not_same), ShadowToast.getTextOfLatestToast());

        fill(screen, "000000", "654321", "654321");
        await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The token is unchanged, so a wrong old password does not log the user out.
        assertEquals(token, UserInfo.getInstance().getToken());
        assertTrue(!screen.isFinishing());
    }
}
