/*
 * Covers the register screen's phone and e-mail tabs. fill types the account, asks for a code and
 * reads it back from the back office. It then enters the password twice and ticks the terms.
 * register wraps fill with submission and returns the new member's id from the users list. The
 * tests check the 60-second code countdown and the warning for a taken address. They also check
 * the password rules, which are checked locally so nothing reaches the server, and that each tab
 * has its own countdown.
 */
package com.evvilio.eshop.module.login.register;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.evvilio.eshop.module.login.LoginActivityTest.follow;
import static com.evvilio.eshop.module.login.LoginActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    static String lastCode(String target) throws Exception {
        // Asks the back office for the last verification code it sent to this phone number or
        // address.
        return ((JSONObject) backOffice("last-code", "Target", target)).getString("Code");
    }

    /** Moves the focus off the account field, as a user does when going on to the next field. */
    static void leaveAccountField(RegisterActivity register) {
        // Focusing the account field first guarantees that the next request really takes focus
        // away from it, whatever had focus before. The availability check runs when the account
        // field loses focus.
        register.findViewById(R.id.cetPhone).requestFocus();
        register.findViewById(R.id.cetCode).requestFocus();
        await(() -> true);
    }

    /** Fills in the open tab's form with a fresh code and the password twice, agreeing to the terms. */
    static void fill(RegisterActivity register, String account, String password) throws Exception {
        type(register, R.id.cetPhone, account);
        tap(register.findViewById(R.id.getCode));
        // The code exists on the server only once sending succeeded, and the toast confirming it
        // is formatted with the account.
        await(() -> register.getString(R.string.verify_code_send_succ, account).equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.cetCode, lastCode(account));
        type(register, R.id.cetPwd, password);
        type(register, R.id.cetConfirmPwd, password);
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
    }

    /** Registers an account through the register screen (the e-mail tab for an address with @); its member id. */
    public static int register(String account, String password) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // An address containing @ is registered on the e-mail tab and is looked up by its Email
        // field. Any other account uses the phone tab and Mobile.
        if (account.contains("@")) {
            tap(register.findViewById(R.id.llTabEmail));
        }
        fill(register, account, password);
        tap(register.findViewById(R.id.tvFinished));
        await(register::isFinishing);
        // The member id is found by scanning the users list for the account just registered.
        for (Object u : (JSONArray) backOffice("state", "Kind", "users")) {
            if (account.equals(((JSONObject) u).getString(account.contains("@") ? "Email" : "Mobile"))) {
                return ((JSONObject) u).getIntValue("Id");
            }
        }
        throw new AssertionError("not registered: " + account);
    }

    @Test
    public void aPhoneRegistrationLogsInToChooseTheCustomerType() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.tvRegister));
        RegisterActivity register = follow(RegisterActivity.class);

        type(register, R.id.cetPhone, "13911112222");
        leaveAccountField(register);
        // A free phone number leaves the warning hidden.
        assertEquals(View.GONE, register.findViewById(R.id.tvWarning).getVisibility());
        fill(register, "13911112222", "secret66");
        await(() -> !register.findViewById(R.id.getCode).isEnabled());
        // Right after sending, the button shows the seconds left, from 60s down to 50s, depending
        // on how much time has passed.
        assertTrue(((TextView) register.findViewById(R.id.getCode)).getText().toString().matches("(60|5\\d)s"));
        // Advancing the main looper 61 seconds runs the countdown to its end. The button then
        // offers a new code and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.get_code_again), ((TextView) register.findViewById(R.id.getCode)).getText().toString());
        assertTrue(register.findViewById(R.id.getCode).isEnabled());
        tap(register.findViewById(R.id.tvFinished));
        await(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        login("13911112222", "secret66");
        // A new account is at audit status 1, which sends the log-in to CustomerTypeActivity.
        assertEquals(1, UserInfo.getInstance().getUserinfoByObj().getAuditStatus());
        Intent next = nextStarted();
        assertEquals(CustomerTypeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theEmailTabWarnsOfATakenAddressAndRegistersAFreeOne() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        tap(register.findViewById(R.id.llTabEmail));
        type(register, R.id.cetPhone, "demo@example.com");
        leaveAccountField(register);
        await(() -> register.findViewById(R.id.tvWarning).getVisibility() == View.VISIBLE);
        // The taken address gets the server's warning once the field loses focus.
        assertEquals("This account is already registered", ((TextView) register.findViewById(R.id.tvWarning)).getText().toString());
        type(register, R.id.cetPhone, "demo@example.com ");
        // Any edit of the field, here a trailing space, hides the warning straight away without a
        // new check.
        assertEquals(View.GONE, register.findViewById(R.id.tvWarning).getVisibility());

        fill(register, "new@example.com", "secret66");
        tap(register.findViewById(R.id.tvFinished));
        await(register::isFinishing);
        login("new@example.com", "secret66");
        assertEquals("new@example.com", UserInfo.getInstance().getUserinfoByObj().getEmail());
    }

    @Test
    public void formRulesRefuseBeforeAnythingIsSent() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        fill(register, "13911113333", "12345");
        tap(register.findViewById(R.id.tvFinished));
        // The password must have 6 to 16 characters. Five is too short and 17 too long, and both
        // get the same toast.
        assertEquals(register.getString(R.string.input_6_16_password), ShadowToast.getTextOfLatestToast());
        type(register, R.id.cetPwd, "12345678901234567");
        tap(register.findViewById(R.id.tvFinished));
        assertEquals(register.getString(R.string.input_6_16_password), ShadowToast.getTextOfLatestToast());
        type(register, R.id.cetPwd, "secret66");
        type(register, R.id.cetConfirmPwd, "secret67");
        tap(register.findViewById(R.id.tvFinished));
        assertEquals(register.getString(R.string.pwd_is_different), ShadowToast.getTextOfLatestToast());
        type(register, R.id.cetConfirmPwd, "secret66");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(false);
        tap(register.findViewById(R.id.tvFinished));
        assertEquals(register.getString(R.string.please_agree_privacy_statement), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // The users list still holds one account, so none of the refused attempts reached the
        // server.
        assertEquals(1, ((JSONArray) backOffice("state", "Kind", "users")).size());

        // the countdown of one tab does not block the code button of the other
        await(() -> !register.findViewById(R.id.getCode).isEnabled());
        tap(register.findViewById(R.id.llTabEmail));
        assertTrue(register.findViewById(R.id.getCode).isEnabled());
    }
}
