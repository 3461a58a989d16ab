/*
 * Tests WeChat sign-in end to end without WeChat itself. weChatOnThePhone installs a package under
 * WeChat's name with the signature the SDK compares; askWeChat taps the log-in button and returns
 * the state sent in the request; weChatAnswers builds the SDK's auth response, routes it to the
 * app's entry activity and follows to the log-in screen. The back office maps a WeChat code to an
 * open id, so an unbound id leads to account binding and a bound one logs straight in, while an
 * answer after a cancel, even with the same state and a known code, logs nobody in.
 */
package com.evvilio.eshop.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.login.AccountBindActivity;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.module.main.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat is a sign-in service here: the phone has WeChat only when a test installs it (with the
 * signature the SDK checks), and WeChat's answer is a SendAuth.Resp the test sends to the app's
 * WXEntryActivity the way WeChat sends it (the SDK's own sender).
 */
public class WXEntryActivityTest extends AppTestBase {

    static void weChatOnThePhone() throws Exception {
        // Reads the SDK's private expected signature by reflection, so the installed package
        // matches what the SDK checks without the test holding its own copy.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        // Until this runs the package manager knows no WeChat, which the first test relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Taps the WeChat button of a log-in screen; returns the state WeChat got with the request. */
    static String askWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Called before the tap so that the next started activity read afterwards belongs to the
        // tap, not to the screen's setup.
        forgetStarted();
        tap(login.findViewById(R.id.ivWechat));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The state is returned so the answer can carry the same state as the request.
        return toWeChat.getStringExtra("_wxapi_sendauth_req_state");
    }

    /** WeChat answers the app's entry; the log-in screen the entry returns to is opened. */
    static LoginActivity weChatAnswers(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response is written into a bundle in the form the SDK's sender expects, then
        // MMessageActV2.send starts the target entry on the application.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // WeChat marks its answers with the open-API token the SDK checks
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Only create is run: the entry handles the answer and is already finishing once create
        // returns, as asserted next.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertTrue(entry.isFinishing());
        // follow builds the log-in screen the entry started, so the test can watch that screen
        // react.
        return follow(LoginActivity.class);
    }

    static Object openIdOfDemo() throws Exception {
        // The demo user is the first record in the users state.
        return ((JSONArray) backOffice("state", "Kind", "users")).getJSONObject(0).get("OpenId");
    }

    @Test
    public void withoutWeChatTheUserIsAskedToInstallIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        forgetStarted();
        tap(login.findViewById(R.id.ivWechat));
        assertEquals(login.getString(R.string.install_wechat_app_first), ShadowToast.getTextOfLatestToast());
        // No activity starts, so no request goes to a WeChat that is not installed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnboundWeChatIsBoundToAnAccountAndLaterLogsInAtOnce() throws Exception {
        weChatOnThePhone();
        // code-1 maps to an open id that no account holds, so the answer ends at the account
        // binding screen.
        backOffice("wechat-code", "Code", "code-1", "OpenId", "open-1", "UnionId", "union-1");
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-1", askWeChat());

        AccountBindActivity bind = awaitFollow(AccountBindActivity.class);
        type(bind, R.id.cetAccount, DEMO_ACCOUNT);
        type(bind, R.id.cetPwd, DEMO_PASSWORD);
        tap(bind.findViewById(R.id.tvBind));
        // A token appears once binding logs the user in, and the demo user then carries open-1.
        await(() -> UserInfo.getInstance().getToken() != null);
        assertEquals("open-1", openIdOfDemo());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Both the local user data and the server session are cleared so the second sign-in starts
        // logged out.
        UserInfo.getInstance().clearUserInfo();
        backOffice("logout", "Account", DEMO_ACCOUNT);
        // A new code mapping to the now bound open-1 logs in without binding: the log-in screen
        // finishes and user 1 is current.
        backOffice("wechat-code", "Code", "code-2", "OpenId", "open-1");
        LoginActivity login = weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-2", askWeChat());
        await(login::isFinishing);
        assertEquals(1, UserInfo.getInstance().getUserinfoByObj().getId());
        follow(MainActivity.class);
    }

    @Test
    public void aCancelledOrForeignAnswerLogsNobodyIn() throws Exception {
        weChatOnThePhone();
        backOffice("wechat-code", "Code", "code-1", "OpenId", "open-1");
        String state = askWeChat();
        // A cancel carries no code.
        LoginActivity login = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null, state);
        // The trivially true wait gives queued work a turn before the assertions.
        await(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same state with a valid code, after the cancel, still starts nothing, sets no token
        // and leaves the log-in screen open.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-1", state);
        await(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(UserInfo.getInstance().getToken());
        assertTrue(!login.isFinishing());
    }

    static <T extends android.app.Activity> T awaitFollow(Class<T> type) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the started intent it found, since a lambda
        // cannot assign a local variable.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup runs the full create, start and resume cycle, unlike the entry activities, which
        // only need create.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
