/*
 * Walks the forgotten-password screen. A code is requested for the account and read back from the
 * server with lastCode. It is then entered with the new password twice, and the result is proved
 * by logging in. The second test shows the refusals in order: an unknown account from the server,
 * a too-short and an unequal password checked on the screen before any request, then a wrong code
 * from the server, with the old password still working afterwards.
 */
package com.evvilio.eshop.module.login;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.login.LoginActivityTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ForgetActivityTest extends AppTestBase {

    static String lastCode(String target) throws Exception {
        // Asks the server for the last code it sent to this account, so the test never needs the
        // message itself.
        return ((JSONObject) backOffice("last-code", "Target", target)).getString("Code");
    }

    @Test
    public void aCodeSentToTheAccountSetsTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.tvForget));
        ForgetActivity forget = follow(ForgetActivity.class);

        type(forget, R.id.cetAccount, DEMO_ACCOUNT);
        tap(forget.findViewById(R.id.tvGetCode));
        await(() -> forget.getString(R.string.verify_code_send_succ, DEMO_ACCOUNT).equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the get-code button is disabled.
        await(() -> !forget.findViewById(R.id.tvGetCode).isEnabled());
        type(forget, R.id.cetCode, lastCode(DEMO_ACCOUNT));
        type(forget, R.id.cetPwd, "newpass88");
        type(forget, R.id.cetPwdConfirm, "newpass88");
        tap(forget.findViewById(R.id.tvConfirm));
        // The screen closes only once the server accepts the code and password.
        await(forget::isFinishing);
        assertEquals(forget.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());

        login(DEMO_ACCOUNT, "newpass88");
        // Logging in with the new password proves the reset reached the server.
        assertEquals(1, UserInfo.getInstance().getUserinfoByObj().getId());
    }

    @Test
    public void unknownAccountsWrongCodesAndUnequalPasswordsAreRefused() throws Exception {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, new Intent()).setup().get();
        type(forget, R.id.cetAccount, "13900000009");
        tap(forget.findViewById(R.id.tvGetCode));
        await(() -> "No such account".equals(ShadowToast.getTextOfLatestToast()));
        // A refused send leaves the get-code button enabled so the user can try again.
        assertEquals(true, forget.findViewById(R.id.tvGetCode).isEnabled());

        type(forget, R.id.cetAccount, DEMO_ACCOUNT);
        type(forget, R.id.cetCode, "000000");
        type(forget, R.id.cetPwd, "12345");
        type(forget, R.id.cetPwdConfirm, "12345");
        tap(forget.findViewById(R.id.tvConfirm));
        // Five characters fall below the 6 to 16 range, so the screen refuses before sending.
        assertEquals(forget.getString(R.string.input_new_pwd_6_16, 6, 16), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.cetPwd, "newpass88");
        type(forget, R.id.cetPwdConfirm, "newpass89");
        tap(forget.findViewById(R.id.tvConfirm));
        assertEquals(forget.getString(R.string.new_pwd_not_same), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.cetPwdConfirm, "newpass88");
        tap(forget.findViewById(R.id.tvConfirm));
        // Only now, with valid equal passwords, does the request reach the server, which rejects
        // the code.
        await(() -> "The code is wrong or has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // The old password still logs in, so nothing was changed.
        assertEquals(1, UserInfo.getInstance().getUserinfoByObj().getId());
    }
}
