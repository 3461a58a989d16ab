package com.evvilio.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.net.rx.RetrofitClient;
import com.evvilio.eshop.util.AppComponentInitializer;
import com.evvilio.eshop.util.ConfigStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: one server for the test class (on a free port
 * the app is pointed at), its state and
 * the app's singletons reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    public static final String DEMO_ACCOUNT = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        // the app reads its server from raw/online; tests run their own server on a free port
        ApiUrls.hostBase = ApiUrls.baseUrl = server.baseUrl();
        ApiUrls.webHost = server.baseUrl() + "web/";
        clearStatic(RetrofitClient.class, "instance");
        clearStatic(ApiManager.class, "instance");
        clearStatic(ConfigStore.class, "instance");
        clearStatic(UserInfo.class, "singleton");
        clearStatic(EventBus.class, "defaultInstance");
        // the app's own subscriber (language) stays; earlier tests' screens go with the old bus
        EventBus.getDefault().register(AppComponentInitializer.getInstance());
        forgetLastClick();
        // the file provider keeps the roots of the first test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the main looper run until the condition holds, while network replies arrive on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** A tap that the app's double-tap guard lets through. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    /**
     * Runs the main looper's due tasks. A task that posts itself again at once (a scroller's frame loop, which
     * reads the clock) would spin forever on a paused clock: after many, the clock moves on a frame.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; !main.isIdle(); i++) {
            main.runOneTask();
            if (i % 500 == 499) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in the demo user through the log-in screen, as a user would. */
    public static void login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.cetAccount, account);
        type(login, R.id.cetPwd, password);
        tap(login.findViewById(R.id.tvLogin));
        await(() -> UserInfo.getInstance().getToken() != null);
    }

    /** Calls a back-office route of the backend stand-in (params as name, value, ...) and returns its result. */
    public static Object backOffice(String route, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        java.net.URL url = new java.net.URL(server.baseUrl() + "backoffice/" + route + query);
        try (java.io.InputStream in = url.openStream()) {
            com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            if (body.getIntValue("code") != 1) {
                throw new AssertionError(route + ": " + body.getString("message"));
            }
            return body.get("result");
        }
    }

    /**
     * Forgets the last accepted tap of the app's double-tap guard (ClickThrottle, static): the clock
     * starts again in each test, so a tap time kept from an earlier test would block the taps.
     */
    private static void forgetLastClick() throws Exception {
        Field field = com.evvilio.eshop.util.ClickThrottle.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.setLong(null, -500L);
    }
}
