/*
 * Downloads a file from a URL into the disk cache directory through FileDownloader. It also turns
 * a file-picker Uri into a readable local path, copying the content into a "picked" cache
 * subfolder when the provider gives no usable path. The singleton keeps only the application
 * context. getFilePath is static and uses the context passed to it.
 */
package com.evvilio.eshop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.evvilio.eshop.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 附件下载（FileDownloader，保存到 StorageUtils.getDiskCacheDir）及选择文件的路径解析
 */
public class FileDownloadHelper {

    /**
     * Created by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static FileDownloadHelper instance;

    private Context context;

    public interface DownloadCallback {
        /**
         * 下载完成
         * @param file 保存的文件
         */
        void onDownloaded(File file);
    }

    private FileDownloadHelper(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FileDownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadHelper(context);
        }
        return instance;
    }

    /**
     * Excel 文件的 mimeType（选择文件时过滤用）
     */
    public String[] getExcelMimeTypes() {
        // A new array is returned on each call.
        return new String[]{
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        };
    }

    /**
     * 下载文件到缓存目录，文件名为 fileName（已存在的同名文件被覆盖）
     * The callback runs on the main thread once the file is complete; a failure shows a toast.
     */
    public void download(String fileName, String url, final DownloadCallback callback) {
        // Every download with the same fileName writes to the same target, so it replaces the
        // earlier file.
        final File target = new File(StorageUtils.getDiskCacheDir(context), fileName);
        // The old file is removed before the task starts, so the target holds only what this
        // download writes.
        if (target.exists()) {
            target.delete();
        }
        FileDownloader.getImpl().create(url)
                .setPath(target.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    // Pending, progress, paused and warn are ignored; only completed and error
                    // act.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        AppLog.logInfo("文件下载完成：" + task.getTargetFilePath());
                        if (callback != null) {
                            // A null callback just skips the notice; the file stays in the cache.
                            callback.onDownloaded(new File(task.getTargetFilePath()));
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // The callback is not called on failure, so the caller learns of it only
                    // through the toast.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        AppLog.logError("文件下载失败：" + url + " " + e.getMessage());
                        ToastUtils.showToast(context.getString(R.string.download_failed));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    /**
     * 获取系统文件选择器返回的Uri对应的文件路径
     * A file:// Uri gives its path, a media Uri its _data column when the provider has one;
     * otherwise the content is copied into the cache directory under its display name and that
     * copy's path is returned (null when it cannot be read).
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String displayName = null;
        Cursor cursor = null;
        try {
            // A null projection returns all columns, so both DATA and DISPLAY_NAME can be looked
            // up.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no such column, which skips this
                // step.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    // The path is used only if it names a readable file; otherwise the content is
                    // copied.
                    if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            AppLog.logError("查询文件信息失败：" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = uri.getLastPathSegment();
        }
        File dir = new File(StorageUtils.getDiskCacheDir(context), "picked");
        dir.mkdirs();
        // getName keeps only the last part, so "a/b.xlsx" becomes "b.xlsx" inside "picked"; a null
        // name becomes the text "null".
        File copy = new File(dir, new File(String.valueOf(displayName)).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // An earlier copy with the same name is overwritten.
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The path is returned after the finally block has closed both streams.
            return copy.getAbsolutePath();
        } catch (Exception e) {
            AppLog.logError("读取所选文件失败：" + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
