/*
 * Covers choosing the app language from the log-in path and from settings. Choosing Chinese saves
 * the language and restarts at the log-in screen in a new cleared task, and later server replies
 * come back in Chinese. From settings, the shown screen is recreated in the new language. The
 * @After method undoes the saved and applied locale, so each test starts in the device language.
 */
package com.evvilio.eshop.module.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.app.MyApplication;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.module.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.evvilio.eshop.module.setting.SettingActivityTest.follow;
import static com.evvilio.eshop.module.setting.SettingActivityTest.forgetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageActivityTest extends AppTestBase {

    /** The next test's app starts in the device language: nothing saved, nothing applied. */
    @After
    public void deviceLanguageAgain() {
        // The saved choice, the app's locale and the resources' configuration are each reset,
        // since a test can change all three.
        UserInfo.getInstance().setLanguage("");
        MyApplication.setLocale(null);
        Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        config.setLocale(Locale.getDefault());
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(config, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingChineseRestartsAtLogInInChineseAndTheServerAnswersInIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LanguageActivity.class).putExtra("FromLogin", true);
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_View);
        // The list is measured and laid out by hand so its rows exist as children to read and tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 1 is English, so child 0, tapped below, is the other choice, which the later
        // checks show is Chinese.
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        forgetStarted();
        tap(list.getChildAt(0));

        // Choosing a language finishes the screen at once and saves zh.
        assertTrue(screen.isFinishing());
        assertEquals("zh", UserInfo.getInstance().getLanguageByObj().getLanguage());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restart clears the task, so the log-in screen is the only screen left.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Built from the started intent, the log-in screen already shows its button in Chinese.
        assertEquals("登录", text(login, R.id.tvLogin));

        type(login, R.id.cetAccount, DEMO_ACCOUNT);
        type(login, R.id.cetPwd, "000000");
        tap(login.findViewById(R.id.tvLogin));
        // A wrong password brings the server's refusal in Chinese, so the choice reaches requests
        // too.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsLanguageRowSwitchesTheShownScreen() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        SettingActivity setting = controller.get();
        assertEquals("Settings", text(setting, R.id.title));
        tap(setting.findViewById(R.id.llLan));
        // The settings screen is recreated, which changes the controller's activity; the test
        // waits for that swap.
        await(() -> controller.get() != setting);

        assertEquals("zh", UserInfo.getInstance().getLanguageByObj().getLanguage());
        assertNotSame(setting, controller.get());
        // The recreated screen's title is in Chinese.
        assertEquals("设置", text(controller.get(), R.id.title));
    }
}
