/*
 * Covers the personal customer application. The helpers register and log in a new account on
 * CustomerTypeActivity, fill in the personal screen and land on UnderReviewActivity. member reads
 * an account's stored record from the back office's users list, and loginAgain starts a new
 * session for an account already logged in. The tests check the stored application and the review
 * screen shown on the next log-in. They also check that both names are required and that a second
 * application is refused.
 */
package com.evvilio.eshop.module.login.register;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.evvilio.eshop.module.login.LoginActivityTest.follow;
import static com.evvilio.eshop.module.login.LoginActivityTest.nextStarted;
import static com.evvilio.eshop.module.login.register.RegisterActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CusPersonalActivityTest extends AppTestBase {

    /**
     * Scans the back office's users list for the matching Id and fails the test if it is absent.
     */
    static JSONObject member(int id) throws Exception {
        for (Object u : (JSONArray) backOffice("state", "Kind", "users")) {
            if (((JSONObject) u).getIntValue("Id") == id) {
                return (JSONObject) u;
            }
        }
        throw new AssertionError("no member " + id);
    }

    /** Logs in again once the earlier session has ended (the stand-in allows one session per member). */
    static void loginAgain(String account, String password) throws Exception {
        // The local user is cleared and the server session ended before logging in, since a member
        // may hold only one session at a time.
        UserInfo.getInstance().clearUserInfo();
        backOffice("logout", "Account", account);
        login(account, password);
    }

    /** A new account logged in on the customer type screen it is sent to. */
    static CustomerTypeActivity newMemberChoosingType(String mobile) throws Exception {
        // Every account made here uses the same password, which later loginAgain calls repeat.
        register(mobile, "secret66");
        login(mobile, "secret66");
        return follow(CustomerTypeActivity.class);
    }

    /** Applies as a personal customer through the screens; the under-review screen that follows. */
    public static UnderReviewActivity applyAsPersonal(String mobile, String name, String invoiceTitle) throws Exception {
        CustomerTypeActivity type = newMemberChoosingType(mobile);
        tap(type.findViewById(R.id.rlPersonal));
        CusPersonalActivity personal = follow(CusPersonalActivity.class);
        type(personal, R.id.cetUserName, name);
        type(personal, R.id.cetName, invoiceTitle);
        tap(personal.findViewById(R.id.tvConfirm));
        // Submission completes after the tap, so the code waits for the screen to finish before
        // taking the intent it started.
        await(personal::isFinishing);
        return follow(UnderReviewActivity.class);
    }

    @Test
    public void aPersonalApplicationGoesToReview() throws Exception {
        applyAsPersonal("13911114444", "李四", "李四个人");
        JSONObject member = member(UserInfo.getInstance().getUserinfoByObj().getId());
        // Submitting raises the audit status from 1 to 2.
        assertEquals(2, member.getIntValue("AuditStatus"));
        JSONObject apply = member.getJSONObject("Apply");
        assertEquals("personally", apply.getString("MemberType"));
        assertEquals("李四", apply.getString("MemberName"));
        assertEquals("李四个人", apply.getString("InvoiceName"));

        // the next log-in shows the review screen again
        loginAgain("13911114444", "secret66");
        // A member whose application is in review is routed to UnderReviewActivity on log-in.
        assertEquals(UnderReviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bothNamesAreNeededAndASecondApplicationIsRefused() throws Exception {
        CustomerTypeActivity type = newMemberChoosingType("13911115555");
        tap(type.findViewById(R.id.rlPersonal));
        CusPersonalActivity personal = follow(CusPersonalActivity.class);
        tap(personal.findViewById(R.id.tvConfirm));
        // The checks run in a fixed order: the user name first, then the invoice title.
        assertEquals(personal.getString(R.string.input_invoice_name), ShadowToast.getTextOfLatestToast());
        type(personal, R.id.cetUserName, "王五");
        tap(personal.findViewById(R.id.tvConfirm));
        assertEquals(personal.getString(R.string.input_invoice_header), ShadowToast.getTextOfLatestToast());
        // A refused form sends nothing, so the member stays at audit status 1.
        assertEquals(1, member(UserInfo.getInstance().getUserinfoByObj().getId()).getIntValue("AuditStatus"));

        type(personal, R.id.cetName, "王五个人");
        tap(personal.findViewById(R.id.tvConfirm));
        await(personal::isFinishing);
        // The UnderReviewActivity intent is consumed so it does not linger in the queue.
        nextStarted();
        CusPersonalActivity again = Robolectric.buildActivity(CusPersonalActivity.class, new Intent()).setup().get();
        type(again, R.id.cetUserName, "王五");
        type(again, R.id.cetName, "王五个人");
        tap(again.findViewById(R.id.tvConfirm));
        // The server's refusal arrives as a toast after the request. The screen stays open because
        // the member is already in review.
        await(() -> "Your application is under review".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
