/*
 * Checks the server for a newer Android build, shows an update dialog, downloads the APK and
 * passes it to the system installer. checkUpdate fetches version info through ApiManager and
 * compares its version number, parsed as an int, with the installed version code; it then either
 * opens the dialog or reports onLatest, while checkUpdateIfNewer only reports a newer version. The
 * dialog's confirm button leads to startDownload, whose listener drives the progress bar and on
 * completion calls installApk, which first compares the APK's signatures with the installed
 * package's. The singleton's fields hold the open dialog, the running task and its id, and the
 * last version info, and these steps share them.
 */
package com.evvilio.eshop.common.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.evvilio.eshop.R;
import com.evvilio.eshop.api2.ApiManager;
import com.evvilio.eshop.api.callback.ProgressSubscriber;
import com.evvilio.eshop.api.callback.ResultCallback;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.StorageUtils;
import com.evvilio.eshop.util.ToastUtils;
import com.evvilio.eshop.util.ViewFinder;
import com.evvilio.eshop.common.resource.ActivityManager2;
import com.evvilio.eshop.common.resource.AppVersionUtils;
import com.evvilio.eshop.model.response.ResVersionInfo;
import com.evvilio.eshop.widget.ProgressBarText;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * @description 用于对版本更新的简要封装
 */
public class UpdateManager {
    /**
     * The dialog that is open now. showUpdateDialog will not build a second one while this one is
     * showing, and dismissDialog sets it back to null.
     */
    private AlertDialog dialog;
    /**
     * Id returned by task.start(). The download listener acts on a callback only when the
     * callback's task id equals this value.
     */
    private int downloadId;
    /**
     * Kept so that the cancel button can tell whether a download is still running.
     */
    private BaseDownloadTask downloadTask;

    /**
     * Set by checkUpdate's onSuccess. onComplete reads it to decide whether the caller still needs
     * a null result.
     */
    private ResVersionInfo versionInfo;

    private static UpdateManager instance;

    private UpdateManager(){}

    /**
     * Creates the single instance on first use. Every caller then shares the same dialog and
     * download state.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 检测更新
     * @param context   Context
     * @param callback  callback
     * @param showMsg   是否显示进度条
     */
    public void checkUpdate(final Context context, final UpdateCallback callback, boolean showMsg) {
        versionInfo = null;
        ApiManager apiMgr = ApiManager.getInstance();
        apiMgr.subscribeData(apiMgr.getCommonApi().getLatestAndroidVersion(), new ProgressSubscriber<>(
                new ResultCallback<ResVersionInfo>() {
                    @Override
                    protected void onSuccess(ResVersionInfo res) {
                        versionInfo = res;

                        if (callback != null) {
                            // onUpdateFound is called on every successful response, before the
                            // versions are compared, so the callback hears of the result even when
                            // onLatest follows.
                            callback.onUpdateFound(res);
                        }
                        int newVerCode = -1;
                        try {
                            // A versionNum that is not an integer, such as "1.2.0", or a null
                            // value makes parseInt throw. newVerCode then stays -1, so the
                            // installed version counts as latest.
                            newVerCode = Integer.parseInt(res.getVersionNum());
                        } catch (Exception e) {}

                        int versionCode = AppVersionUtils.getVersionCode(context);
                        AppLog.logError("\u672c\u673a\u5f53\u524d\u65f6\u95f4\u4e3a\uff1a" + AppUtils.getUtcTimeSeconds());
                        if (newVerCode > versionCode) {
                            // Only a strictly greater number opens the dialog. For example, server
                            // "12" against installed 11 shows the dialog, and server "11" against
                            // 11 calls onLatest.
                            showUpdateDialog(context, res, callback);
                        } else {
                            if (callback != null) {
                                callback.onLatest();
                            }
                        }
                    }
                    @Override
                    protected void onComplete() {
                        //未获取到版本信息时回调空结果
                        if (callback != null && versionInfo == null) {
                            // versionInfo is cleared at the start of each call, so this null report
                            // happens when the current call received no version info.
                            callback.onUpdateFound(null);
                        }
                    }
                    @Override
                    protected void showMessage(String message) {
                        // The error message goes to onError after the superclass has handled it.
                        super.showMessage(message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                },
                context, showMsg));
    }

    /**
     * 检测更新，如果有更新则回调callback的onUpdateFound方法
     * @param context   Context
     * @param callback  callback
     */
    public void checkUpdateIfNewer(final Context context, final UpdateCallback callback) {
        ApiManager apiMgr = ApiManager.getInstance();
        // Unlike checkUpdate, this leaves versionInfo untouched, opens no dialog and never calls
        // onLatest or onError. The callback hears only of a newer version. Passing true to
        // ProgressSubscriber always turns on its message display.
        apiMgr.subscribeData(apiMgr.getCommonApi().getLatestAndroidVersion(), new ProgressSubscriber<>(
                new ResultCallback<ResVersionInfo>() {
                    @Override
                    protected void onSuccess(ResVersionInfo res) {
                        int newVerCode = -1;
                        try {
                            newVerCode = Integer.parseInt(res.getVersionNum());
                        } catch (Exception e) {}

                        int versionCode = AppVersionUtils.getVersionCode(context);
                        if (newVerCode > versionCode) {
                            if (callback != null) {
                                callback.onUpdateFound(res);
                            }
                        }
                    }
                },
                context, true));
    }

    /**
     * 显示版本更新信息的dialog
     * @param context   Context
     * @param res       更新信息
     * @param callback  执行取消请求时的callback
     */
    private void showUpdateDialog(final Context context, final ResVersionInfo res,
                                  final UpdateCallback callback) {
        // Stops a second dialog from stacking on the first, for example when two checks return
        // close together.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        final TextView confirm;
        ProgressBarText progressBar;

        View view = View.inflate(context, R.layout.dialog_update_new, null);

        TextView version = (TextView) ViewFinder.findView(view, R.id.version);
        String latestVersion = context.getString(R.string.latest_version);
        // The resource text and the version name are joined with no separator, so any spacing must
        // come from the string resource.
        version.setText(latestVersion + res.getVersionName());

        EditText message = (EditText) ViewFinder.findView(view, R.id.message);
        String updateLog = context.getString(R.string.update_log);

        message.setText(updateLog + "\n" + res.getContent());

        progressBar = (ProgressBarText) ViewFinder.findView(view, R.id.progress_bar);

        confirm = (TextView) ViewFinder.findView(view, R.id.confirm);

        // The confirm button hides itself so that a second tap cannot start a second download.
        // From API 26 this app needs permission to install unknown apps. Without it the dialog
        // closes and the system settings screen opens, and this class starts no download when that
        // screen returns.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = ToastUtils.getAppContext().getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        dismissDialog();

                        //请求安装未知应用来源的权限
                        Uri packageUri = Uri.parse("package:" + ToastUtils.getAppContext().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        ActivityManager2.getInstance().getCurrentActivity().startActivityForResult(intent, 16);
                    } else {
                        startDownload(context, res.getDownloadUrl(), progressBar);
                    }
                } else {
                    startDownload(context, res.getDownloadUrl(), progressBar);
                }
            }
        });

        LinearLayout cancelContainer = (LinearLayout) ViewFinder.findView(view, R.id.llCancel);
        // With isForce equal to 1 the cancel row is hidden. Because the dialog is also not
        // cancelable, the user has no way to dismiss it other than updating.
        boolean isForceUpdate = res.getIsForce() == 1;//是否强制更新
        if (isForceUpdate) {
            cancelContainer.setVisibility(View.GONE);
        }
        View cancel =  ViewFinder.findView(view, R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消下载网络请求任务
                if (downloadTask != null && downloadTask.isRunning()) {
                    // pauseAll pauses every FileDownloader task in the process, not only this
                    // download.
                    FileDownloader.getImpl().pauseAll();
                }
                dismissDialog();

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(view);
        // Back presses and touches outside the dialog do not close it, so it closes only through
        // the buttons or through dismissDialog.
        builder.setCancelable(false);
        dialog = builder.create();
        // A transparent window background lets the layout's own background and shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    private void startDownload(final Context context, String url, final ProgressBarText progressBar) {
        // The APK always goes to one fixed file name in the disk cache directory. Any earlier copy
        // is deleted first, so the download writes a fresh file.
        File downloadDir = StorageUtils.getDiskCacheDir(context);
        File apkFile = new File(downloadDir, "eshop_temp.apk");//APK文件路径
        if (apkFile.exists()) {
            apkFile.delete();
        }

        //使用网络请求下载库（FileDownloader）
        FileDownloader fileDownloader = FileDownloader.getImpl();
        BaseDownloadTask task = fileDownloader.create(url);//设置下载的目标链接
        task.setPath(apkFile.getAbsolutePath());//保存路径
        // FileDownloadLargeFileListener reports byte counts as longs, which covers files over 2
        // GB.
        task.setListener(new FileDownloadLargeFileListener() {
            // Restarts left for this download after an error.
            private int restartsLeft = 3;

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                AppLog.logError("paused");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                AppLog.logError("progress - soFarBytes:" + soFarBytes + " - totalBytes:" + totalBytes);
                // Callbacks act only when task.getId() equals downloadId, so events from any other
                // task are ignored.
                if (downloadId == task.getId()) {
                    // Example: 2,500,000 of 10,000,000 bytes gives 0.25, which the next step turns
                    // into 25 percent on the bar.
                    float progress = soFarBytes / (float) totalBytes;
                    AppLog.logError("apk\u4e0b\u8f7d\u8fdb\u5ea6progress:" + progress);
                    //更新与展示下载进度条
                    int percent = (int) (progress * 100);
                    progressBar.setProgress(percent);
                }
            }

            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                AppLog.logError("completed");
                //下载完成
                if (downloadId == task.getId()) {
                    // The dialog is dismissed before the installer is launched, and the file is
                    // read from the task's own target path.
                    dismissDialog();
                    String path = task.getTargetFilePath();
                    installApk(new File(path));
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                AppLog.logError("warn");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                AppLog.logError("error:" + e.getMessage());
                // An error on the current download starts the same task again, three times at most;
                // after that the dialog stays as it is.
                if (downloadId == task.getId() && restartsLeft-- > 0) {
                    // In FileDownloader a finished task must call reuse() before start() can run
                    // it again. The restart keeps the same listener and the same restart count.
                    task.reuse();
                    task.start();
                }
            }
        });
        downloadTask = task;
        // The id is stored only after start() returns it, and the listener compares every callback
        // against that id.
        downloadId = task.start();
    }

    private void installApk(File file) {
        // If the signatures do not match, the APK is deleted and no installer is started.
        if (!hasSameSigner(file)) {
            AppLog.logError("apk signature mismatch");
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(ToastUtils.getAppContext(),
                    "com.evvilio.eshop.app.takephoto.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        }

        // The installer is started only when some activity can handle the intent, so
        // startActivityForResult does not fail for lack of one.
        if (ToastUtils.getAppContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            ActivityManager2.getInstance().getCurrentActivity().startActivityForResult(intent, 16);
        }
    }

    /**
     * Returns true only when the archive parses, names this same package, and has a signature set
     * equal to the installed app's. Both sets must be non-empty, and comparing them as sets
     * ignores order and duplicates. Any exception gives false.
     */
    private boolean hasSameSigner(File file) {
        try {
            Context appContext = ToastUtils.getAppContext();
            PackageManager pm = appContext.getPackageManager();
            String packageName = appContext.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Setting the field back to null makes the next showUpdateDialog build a new dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
