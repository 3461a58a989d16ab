/*
 * Tests the settings screen and holds helpers that the other settings and user-centre tests share:
 * opening screens as a user does, following started activities, reading the texts of views and
 * dialogs, and staging a device that can download and install an update. The update tests put a
 * newer version in the back office, confirm the update dialog and let FileDownloader fetch the apk
 * from the test server. Its service and the package installer do not exist under Robolectric, so
 * deviceWithInstaller registers both and sets the signatures the platform would read. awaitTicking
 * advances the main looper's clock so the downloader's reports are delivered.
 */
package com.evvilio.eshop.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.R;
import com.evvilio.eshop.module.main.MainActivity;
import com.evvilio.eshop.util.StorageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    /** The downloader (a static singleton) lets go of this test's service, bound to this test's app. */
    @After
    public void unbindDownloadService() {
        FileDownloader.getImpl().unBindService();
    }

    /** Drops the activities started so far, so the next one read is the one a tap starts. */
    public static void forgetStarted() {
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Takes the next started intent, checks that it names the expected class, and builds that
     * activity from the same intent so its extras reach it. If nothing was started, reading the
     * component throws.
     */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the settings as a user does: the personal tab's settings row. */
    public static SettingActivity openSettings() {
        // A main activity is built and set up from an empty intent, and its settings row is tapped
        // as a user would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        forgetStarted();
        tap(main.findViewById(R.id.rlSetting));
        return follow(SettingActivity.class);
    }

    /**
     * Casts the view with that id to TextView, so a view of any other type throws.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a dialog shows, joined by "|". */
    public static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped along with all its
     * children, and empty texts add nothing, so a visible title and message give "Title|Message|".
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void showsVersionBoundAccountsAndMarksANewerVersion() throws Exception {
        login(DEMO_ACCOUNT, DEMO_PASSWORD);
        // Version number 2 named 1.0.2 is newer than the installed 1.0.0, so the badge should
        // appear.
        backOffice("app-version", "VersionNum", "2", "VersionName", "1.0.2");

        SettingActivity setting = openSettings();
        // The bound accounts load asynchronously; the mobile row must show the account used to log
        // in.
        await(() -> DEMO_ACCOUNT.equals(text(setting, R.id.tvMobileBind)));
        assertEquals("demo@example.com", text(setting, R.id.tvEmailBind));
        assertEquals("1.0.0", text(setting, R.id.tvVersion));
        await(() -> setting.findViewById(R.id.tvNewVersion).getVisibility() == View.VISIBLE);
    }

    @Test
    public void guestSeesNoAccountsNoBadgeAndIsAskedToLogIn() {
        SettingActivity setting = openSettings();
        await(() -> true);
        assertEquals("", text(setting, R.id.tvMobileBind));
        assertEquals(View.GONE, setting.findViewById(R.id.tvNewVersion).getVisibility());

        // As a guest, tapping the password row shows a login prompt and starts no screen.
        tap(setting.findViewById(R.id.rlLoginPwd));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt).contains(setting.getString(R.string.need_login_first)));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void versionRowSaysLatestThenDownloadsAndInstallsTheNewerApk() throws Exception {
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.rlVersion));
        // With no newer version on the server, the row answers with a latest-version dialog, which
        // is dismissed before the next check.
        await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains(setting.getString(R.string.is_the_latest_version)));
        ShadowDialog.getLatestDialog().dismiss();

        // Content is the release note that the update dialog must show.
        backOffice("app-version", "VersionNum", "2", "VersionName", "1.0.2", "Content", "修复问题");
        tap(setting.findViewById(R.id.rlVersion));
        Dialog update = updateDialog();
        assertTrue(texts(update).contains("Latest version: 1.0.2"));
        assertTrue(texts(update).contains("修复问题"));

        // The download target is eshop_temp.apk in the disk cache, so the device is staged for
        // that exact path.
        File apk = new File(StorageUtils.getDiskCacheDir(setting), "eshop_temp.apk");
        // Signed "release", the same as the installed app, so the install goes ahead.
        deviceWithInstaller(setting, apk, "release");
        tap(update.findViewById(R.id.confirm));
        // The dialog closes when the download is over; ticking the looper lets the downloader's
        // reports arrive.
        awaitTicking(() -> !update.isShowing());

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content uri from the app's file provider, not a file path.
        assertEquals("content://com.evvilio.eshop.app.takephoto.fileprovider/app/cache/eshop_temp.apk", install.getData().toString());
        // The saved apk must match, byte for byte, what the test server serves for 1.0.2.
        try (InputStream served = new URL(server.baseUrl() + "download/eshop-1.0.2.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void apkSignedByAnotherKeyIsDeletedNotInstalled() throws Exception {
        // IsForce 1 marks a forced update, whose dialog hides its cancel area.
        backOffice("app-version", "VersionNum", "2", "IsForce", "1");
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.rlVersion));
        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.llCancel).getVisibility());

        File apk = new File(StorageUtils.getDiskCacheDir(setting), "eshop_temp.apk");
        // The archive is reported as signed by a different key than the installed app.
        deviceWithInstaller(setting, apk, "someone else");
        tap(update.findViewById(R.id.confirm));
        awaitTicking(() -> !update.isShowing());
        // On the signer mismatch the downloaded file is gone and no installer was started.
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatKeepsFailingIsTriedFourTimesAtMost() throws Exception {
        backOffice("app-version", "VersionNum", "2");
        SettingActivity setting = openSettings();
        tap(setting.findViewById(R.id.rlVersion));
        Dialog update = updateDialog();
        File apk = new File(StorageUtils.getDiskCacheDir(setting), "eshop_temp.apk");
        deviceWithInstaller(setting, apk, "release");
        // This overrides the free space deviceWithInstaller registered, so it must come after that
        // call.
        ShadowStatFs.registerStats(apk.getParentFile(), 1000, 0, 0); // the storage is full
        AtomicInteger failures = new AtomicInteger();
        // Counts the tasks that end; with every try failing, the count equals the number of tries
        // made.
        FileDownloadMonitor.setGlobalMonitor(new FileDownloadMonitor.IMonitor() {
            public void onRequestStart(int count, boolean serial, FileDownloadListener listener) {
            }

            public void onRequestStart(BaseDownloadTask task) {
            }

            public void onTaskBegin(BaseDownloadTask task) {
            }

            public void onTaskStarted(BaseDownloadTask task) {
            }

            public void onTaskOver(BaseDownloadTask task) {
                failures.incrementAndGet();
            }
        });
        try {
            tap(update.findViewById(R.id.confirm));
            // Waits for four ended tasks, then lets the clock run two more seconds so a fifth try
            // would be counted.
            awaitTicking(() -> failures.get() >= 4);
            long end = System.currentTimeMillis() + 2000; // an endless restart would go on meanwhile
            awaitTicking(() -> System.currentTimeMillis() > end);
            assertEquals(4, failures.get());
            tap(update.findViewById(R.id.cancel)); // the dialog still lets the user leave
            assertFalse(update.isShowing());
        } finally {
            // The monitor is global, so it is released even when an assertion fails and does not
            // leak into later tests.
            FileDownloadMonitor.releaseGlobalMonitor();
        }
    }

    public static Dialog updateDialog() {
        // Waits for a latest dialog that has a confirm button, so a dialog without one is not
        // taken for the update dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the main looper's clock run too: the downloader hands its reports over with short delays. */
    public static void awaitTicking(BooleanSupplier condition) {
        await(() -> {
            // Each poll advances the main looper's clock by 100 ms and runs whatever became due,
            // then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * The device: it may install apps, has the package installer and free storage, runs the
     * downloader's service, and the installed app is signed with the shop's release key.
     * Robolectric cannot read an APK's signatures, so the test says what the platform would read
     * from the file at apk: this app's package, signed by signer.
     */
    public static void deviceWithInstaller(Activity activity, File apk, String signer) {
        PackageManager pm = activity.getPackageManager();
        // Makes canRequestPackageInstalls() return true for the app.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches ACTION_VIEW with the content scheme and the apk mime type, so the
        // install intent resolves to the installer activity.
        filter.addDataScheme("content");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
        // The installed app is marked as signed "release"; the signer tests depend on the
        // archive's signer being compared with this.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{signature("release")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[]{signature(signer)};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Total, free and available blocks of 1000 each give the cache directory free space.
        ShadowStatFs.registerStats(apk.getParentFile(), 1000, 1000, 1000);
        bindDownloadService();
        // Clearing started activities last leaves the installer intent as the next one read.
        forgetStarted();
    }

    public static Signature signature(String owner) {
        // The owner's UTF-8 bytes form the signature, so equal names give equal signatures and
        // different names give different ones.
        return new Signature(owner.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Android runs FileDownloader's service in its own process (":filedownloader") and hands the app
     * its binder; Robolectric does not start it, so the test starts it and lets bindService find it.
     * Both ends share one MessageSnapshotFlow in one process: the app's end (the gate) keeps it.
     */
    public static void bindDownloadService() {
        // Built through Robolectric so the service's onCreate runs before its binder is taken.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
