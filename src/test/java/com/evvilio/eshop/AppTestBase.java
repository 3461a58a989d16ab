package com.evvilio.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.module.login.LoginActivity;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.net.rx.RetrofitClient;
import com.evvilio.eshop.util.ConfigStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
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
            shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(Looper.getMainLooper()).idle();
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
}
