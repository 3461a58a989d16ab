/*
 * Application subclass that sets up process-wide state when Android creates the app.
 * attachBaseContext installs MultiDex first. onCreate then records the application context and the
 * calling thread id, and loads host URLs from a raw properties resource into ApiUrls along with
 * the WeChat id. It then initialises Fragmentation, FileDownloader, activity lifecycle hooks and
 * AppComponentInitializer, and configures AutoSize last. The context and a locale, which is only
 * stored through setLocale, are exposed through static getters.
 */
package com.evvilio.eshop.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiUrls;
import com.evvilio.eshop.common.resource.ActivityHolder;
import com.evvilio.eshop.util.AppComponentInitializer;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.LocaleHelper;
import com.evvilio.eshop.util.PropertiesLoader;

import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;
import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Application初始化调用
 */

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getAppContext returns null until the Application has been created.
     */
    private static Context appContext;
    private static Locale locale;
    /**
     * Thread id of the thread running onCreate, which Android runs on the main thread.
     */
    private static int mainTid;

    public static Context getAppContext() {
        return appContext;
    }

    public static Locale getLocale() {
        return locale;
    }

    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                });
        // Turns off AutoSize's own logging, so the onAdaptBefore and onAdaptAfter debug lines
        // above are not printed.
        AutoSizeConfig.getInstance().setLog(false);
    }

    private void initFileDownloader() {
        //初始化文件下载
        DownloadMgrInitialParams.InitCustomMaker setup = FileDownloader.setupOnApplicationOnCreate(this);

        // Both timeouts are in milliseconds: 15000 gives each download 15 seconds to connect and
        // 15 seconds per read before it fails.
        final FileDownloadUrlConnection.Configuration configuration = new FileDownloadUrlConnection.Configuration();
        configuration.connectTimeout(15000);
        configuration.readTimeout(15000);
        setup.connectionCreator(new FileDownloadUrlConnection.Creator(configuration));
        // commit applies the custom connection creator built above to the downloader set up in
        // this process.
        setup.commit();
    }

    private void initFragmentation() {
        //初始化Fragmentation
        Fragmentation.FragmentationBuilder builder = Fragmentation.builder();

        builder.stackViewMode(0);

        builder.debug(false);
        // Exceptions that Fragmentation passes to this handler are swallowed: neither logged nor
        // rethrown.
        builder.handleException(new ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                //忽略异常
            }
        });

        // install makes these settings the global Fragmentation configuration, which has to happen
        // before any activity starts, hence its place in onCreate.
        builder.install();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate runs, so that classes in secondary
        // dex files can be loaded by later startup code.
        androidx.multidex.MultiDex.install(this);  //MutiDex分包方式
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context lives as long as the process, so holding it in a static field
        // does not keep any activity alive.
        appContext = this.getApplicationContext();
        mainTid = Process.myTid();

        //首先初始化库的host及微信应用appid
        initHostConfig();

        // Runs after initHostConfig, so the components initialised here already see the loaded
        // hosts and the WeChat id.
        initLibraries();

        verifyMainProcess();

        // Configured after the other libraries and the lifecycle callbacks have been registered.
        initAutoSize();

    }

    private void initLibraries() {
        //初始化Fragmentation
        initFragmentation();

        //初始化文件下载
        initFileDownloader();

        // Registered during onCreate, before any activity exists, so every activity's creation and
        // resume pass through these callbacks.
        registerActivityCallbacks();

        AppComponentInitializer.getInstance().init(this);
    }

    private void verifyMainProcess() {
        // getProcessName returns null when the system gives no process list or no entry matches,
        // which the null check below handles.
        String processName = getProcessName(appContext, mainTid);
        if (processName != null) {
            if (processName.equals(getPackageName())) {
            }
        }
    }

    private void initHostConfig() {
        // The getString calls below read values from this resource, so it must be loaded first.
        PropertiesLoader.getInstance().loadRawResource(R.raw.online);  //读取配置文件online
        ApiUrls.hostBase = PropertiesLoader.getInstance().getString("HOST_BASE");
        ApiUrls.webHost = PropertiesLoader.getInstance().getString("WEB_HOST");
        // Retrofit's base URL; it must be set before the first RetrofitClient.getInstance().
        ApiUrls.baseUrl = ApiUrls.hostBase;
        AppLog.logError("HOST_BASE地址为：" + ApiUrls.hostBase + ",HOST_WEB地址为：" + ApiUrls.webHost);

        AppConfig.weChatAppId = "YOUR_WECHAT_APP_ID";
        AppLog.logError("WeChat_APPID为：" + AppConfig.weChatAppId);
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 加载布局之前应用用户保存的语言
                LocaleHelper.applyLanguage(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // Overwritten on every resume, so ActivityHolder refers to the most recently resumed
            // activity. Nothing here clears it on pause or destroy.
            @Override
            public void onActivityResumed(Activity activity) {
                //记录当前的activity
                ActivityHolder.getInstance().setActivityRef(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Scans the running app processes for an entry whose pid equals the argument and returns that
     * entry's name. Returns null if the list is null or nothing matches.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Only stores the value that getLocale returns. It changes no resources or configuration by
     * itself.
     */
    public static void setLocale(Locale locale) {
        MyApplication.locale = locale;
    }

    /**
     * 初始化极光推送
     */
    public void initJPush() {
        // Debug logging is switched off before the push SDK is initialised.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

}
