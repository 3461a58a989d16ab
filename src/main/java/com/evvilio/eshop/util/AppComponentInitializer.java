package com.evvilio.eshop.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evvilio.eshop.common.resource.ActivityManager2;
import com.evvilio.eshop.model.event.LanguageEvent;
import com.evvilio.eshop.wxapi.WxApiManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应用启动时初始化的组件（MyApplication.onCreate 调用一次）
 */
public class AppComponentInitializer {

    private static AppComponentInitializer instance;

    private Application application;

    private AppComponentInitializer() {
    }

    public static synchronized AppComponentInitializer getInstance() {
        if (instance == null) {
            instance = new AppComponentInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        if (this.application == application) {
            return;
        }
        this.application = application;

        // 记录所有打开的Activity，供 ActivityManager2 查找当前页面、结束所有页面
        application.registerActivityLifecycleCallbacks(ActivityManager2.getInstance());

        // 应用用户保存的语言：先应用到Application；每个Activity创建时（加载布局之前）由
        // MyApplication 的生命周期回调再应用
        LocaleHelper.applyLanguage(application);

        // 注册微信，登录和支付发送请求前 WxApiManager.api 必须已创建
        WxApiManager.getInstance().register(application);

        // 接收切换语言事件（登录页、语言页、设置页发出）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Saves and applies the chosen language, then rebuilds the page the user is on so its texts
     * follow. A page that is already finishing (LanguageActivity restarts the task itself) is left
     * alone.
     */
    @Subscribe
    public void onLanguageEvent(LanguageEvent event) {
        LocaleHelper.saveLanguage(application, event.getLanguage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityManager2.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.recreate();
                }
            }
        });
    }
}
