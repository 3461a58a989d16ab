/*
 * Sets the activity window's status bar colour, lets content draw under a transparent status bar,
 * and switches the bar's icons between dark and light. setColor and setTransparent share the same
 * window flag steps, and setLightMode and setDarkMode both go through setDarkIcons, which edits
 * one bit of the decor view's system UI flags.
 */
package com.evvilio.eshop.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色及字体颜色设置
 */
public class StatusBarUtil {

    /**
     * 设置状态栏背景色
     */
    public static void setColor(Activity activity, int color) {
        // Below Lollipop the window has no status bar colour, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would draw its own shade over the colour;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 透明状态栏，页面内容延伸到状态栏下方
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORing keeps flags already set; LAYOUT_FULLSCREEN lays content under the status bar and
        // LAYOUT_STABLE keeps the insets unchanged when bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 浅色状态栏模式（深色字体图标），用于浅色背景
     * @return false when the system cannot change the status bar icon colour (below Android 6.0)
     */
    public static boolean setLightMode(Activity activity, boolean light) {
        return setDarkIcons(activity, light);
    }

    /**
     * 状态栏字体图标是否为深色；false 为白色字体图标，用于深色背景
     */
    public static void setDarkMode(Activity activity, boolean dark) {
        setDarkIcons(activity, dark);
    }

    /**
     * LIGHT_STATUS_BAR exists from Android 6.0 (M), so older systems return false and nothing
     * changes.
     */
    private static boolean setDarkIcons(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only this bit is cleared, so flags set by setTransparent stay.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
