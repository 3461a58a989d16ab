/*
 * Plays the web page's side of the JavaScript bridge for a WebDetailActivity and checks what the
 * app does in reply. open builds and resumes the activity from a "url" extra. pageCalls finds the
 * bridge object the WebView registered and invokes its callHandler method by reflection, with
 * handler "submitFromWeb", a JSON {type, data} string and the callback name "answer". answer then
 * reads the app's reply back out of the last script the WebView evaluated. A test must call
 * pageCalls before answer, because answer only sees the most recent evaluated script.
 */
package com.evvilio.eshop.base.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.usercenter.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page of WEB_HOST in WebDetailActivity; Robolectric's WebView runs no script, so the test calls
 * the bridge the page calls (WebViewJavascriptBridge.callHandler) and reads what the app answers.
 */
public class Html5ActivityTest extends AppTestBase {

    static WebDetailActivity open(String url) {
        // The activity takes its page address from the "url" extra, so this intent is all a test
        // needs to choose the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class).putExtra("url", url);
        // setup() runs create, start and resume, so the WebView exists and has been asked to load
        // before this returns.
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    static WebView webView(WebDetailActivity page) {
        // Assumes the WebView is the first child of web_layout; any other view placed first there
        // would make this cast fail.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
    }

    /** The page calls submitFromWeb with {type, data}; the answer goes to the page's function "answer". */
    static void pageCalls(WebDetailActivity page, String type, Object data) throws Exception {
        JSONObject message = new JSONObject();
        message.put("type", type);
        message.put("data", data);
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("WebViewJavascriptBridge");
        // getMethod only finds public methods, so callHandler must be public on the bridge class.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible is needed because invoking even a public method through reflection fails
        // when the declaring class itself is not public.
        call.setAccessible(true);
        call.invoke(bridge, "submitFromWeb", message.toJSONString(), "answer");
        await(() -> true);
    }

    /** What the app last handed to the page's answer function. */
    static JSONObject answer(WebDetailActivity page) {
        String script = shadowOf(webView(page)).getLastEvaluatedJavascript();
        // Keeps the argument of the last call shaped like ...](arg); for a script ending
        // cb["answer"]("{...}") it keeps the quoted "{...}".
        String arg = script.substring(script.lastIndexOf("](") + 2, script.lastIndexOf(")"));
        // The argument is a JSON string literal, so the first parse unwraps it to raw text and the
        // second parse turns that text into an object.
        return JSON.parseObject(JSON.parseObject(arg, String.class));
    }

    @Test
    public void pageOfTheWebHostGetsTheUserAndCloses() throws Exception {
        // Logging in first gives UserInfo a token for the page to ask for.
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        WebDetailActivity page = open(ApiUrls.webHost + "help");
        // A webHost page such as "help" loads from the test server as web/help, so the page is
        // served locally.
        assertEquals(server.baseUrl() + "web/help", shadowOf(webView(page)).getLastLoadedUrl());

        pageCalls(page, "get_userinfo", null);
        JSONObject user = answer(page);
        assertEquals(UserInfo.getInstance().getToken(), user.getString("token"));
        assertEquals(DEMO_ACCOUNT, user.getString("username"));
        // The user info handed to the page carries an empty password, not the one used to log in.
        assertEquals("", user.getString("password"));

        // finishPage with type "current" must close this activity.
        pageCalls(page, "finishPage", JSON.parseObject("{\"type\":\"current\"}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void finishPageWithoutATypeClosesThePage() throws Exception {
        // No login here: finishPage works without a user, and the data object has no type at all.
        WebDetailActivity page = open(ApiUrls.webHost + "help");
        pageCalls(page, "finishPage", new JSONObject());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadingDialogsAndErrorsFollowThePage() throws Exception {
        WebDetailActivity page = open(ApiUrls.webHost + "index");

        // showLoading puts the "txt" value into the loading dialog's message view.
        pageCalls(page, "showLoading", JSON.parseObject("{\"txt\":\"提交中\"}"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("提交中", ((TextView) loading.findViewById(R.id.tv_loading_msg)).getText().toString());
        // hideLoading must dismiss the same dialog instance that showLoading opened.
        pageCalls(page, "hideLoading", null);
        assertFalse(loading.isShowing());

        pageCalls(page, "showDialog", JSON.parseObject("{\"type\":\"confirm\",\"title\":\"删除\",\"content\":\"确定删除？\",\"confirmTxt\":\"好\",\"cancelTxt\":\"不\"}"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button carries cancelTxt, and tapping it should answer the page.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        // The page's answer function receives type "cancel" for the negative button.
        assertEquals("cancel", answer(page).getString("type"));

        // systemError with code 2 is shown as the token-error toast asking the user to log in
        // again.
        pageCalls(page, "systemError", JSON.parseObject("{\"code\":2}"));
        assertEquals(page.getString(R.string.token_error_need_login), ShadowToast.getTextOfLatestToast());

        // a page's "system Error" alert reloads it quietly, three times at most, then shows
        for (int i = 0; i < 3; i++) {
            pageCalls(page, "showDialog", JSON.parseObject("{\"type\":\"alert\",\"content\":\"system Error\"}"));
            // The latest dialog is still the earlier confirm dialog, which shows that these alerts
            // created no new dialog.
            assertEquals(confirm, ShadowDialog.getLatestDialog());
        }
        // The fourth "system Error" alert in a row goes past the quiet reloads and is really
        // shown.
        pageCalls(page, "showDialog", JSON.parseObject("{\"type\":\"alert\",\"content\":\"system Error\",\"confirmTxt\":\"好\"}"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // The positive button answers the page with type "confirm".
        assertEquals("confirm", answer(page).getString("type"));
    }
}
