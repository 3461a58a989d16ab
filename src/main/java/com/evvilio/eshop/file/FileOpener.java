package com.evvilio.eshop.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvilio.eshop.R;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.widget.ConfirmDialog;

import java.io.File;
import java.net.URLDecoder;

/**
 * @description 文件预览打开（调用startActivity）
 */
public class FileOpener {

    /**
     * 获取文件的文件名（带后缀）
     * @param path  文件路径
     * @return 文件名（带后缀）
     */
    public static String getFileName(String path) {
        // Needs both '.' and '/' somewhere in path and no trailing '/'. Returns the URL-decoded
        // text after the last '/', e.g. "/d/a%20b.pdf" gives "a b.pdf". A '+' also decodes to a
        // space. Text that cannot be decoded is returned as it is.
        if (path == null ) {
            return null;
        }

        if (path.contains(".") && path.contains("/") && !path.endsWith("/")) {
            String name = path.substring(path.lastIndexOf("/") + 1);
            try {
                return URLDecoder.decode(name);
            } catch (IllegalArgumentException e) {
                return name;
            }
        }

        // Example: "a.pdf" gives null because it has no '/', and "/dir/" gives null because it
        // ends with '/'.
        return null;
    }

    /**
     * 获取扩展名
     * @param fileName 文件名
     * @return 后缀，如 .xls，.txt,.java等
     */
    public static String getExtension(String fileName) {
        if (fileName == null ) {
            return null;
        }

        // The result keeps the leading dot and starts at the last dot, so "x.tar.gz" gives ".gz".
        // A dot earlier in a path also counts: "a.b/c" gives ".b/c".
        return (fileName.contains(".")) ? fileName.substring(fileName.lastIndexOf(".")) : null;
    }

    /**
     * 获取mimeType
     * @param fileName 文件名，可包含路径
     * @return mimeType
     */
    public static String getMimeType(String fileName) {
        String ext = getExtension(fileName);

        FileTypes types = FileTypes.getInstance();
        FileTypes.FileType ft = types.getType(ext != null ? ext.toLowerCase() : null);
        return (ft != null) ? ft.getMimeType() : "*/*";
    }

    /**
     * 文件是否存在
     * @param directory     目录
     * @param fileName      文件名，如：aa.jpg
     * @return 是否存在
     */
    public static boolean fileExists(File directory, String fileName) {
        File file = new File(directory, fileName);
        return file.exists();
    }

    public static void openFile(Activity activity, File file, boolean afterBack) {
        // The full path can be passed because getExtension only looks after the last dot.
        String type =  getMimeType(file.getAbsolutePath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the URI. FLAG_ACTIVITY_NEW_TASK starts the
        // viewer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = AppUtils.getFileUri(file);
        intent.setDataAndType(uri, type);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached when no installed app handles this type. The dialog shows the file's name
            // and path and offers only a confirm button.
            ConfirmDialog dialog = ConfirmDialog.getInstance(activity)
                    .init()
                    .setTitle(activity.getResources().getString(R.string.file_preview_failure))
                    .setPositiveText(activity.getResources().getString(R.string.i_know))
                    .setMessage(activity.getResources().getString(R.string.file_preview_failure_tips, file.getName(), file.getPath()))
                    .setConfirmVisibility(View.VISIBLE)
                    .setCancelVisibility(View.GONE)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog.getInstance(activity).dismiss();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
            // Any other failure to start the viewer is only printed, and nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }
}
