/*
 * Static helpers shared across screens. They start activities, optionally with extras, and can
 * finish the caller or every activity tracked by ActivityManager2. They also parse numbers
 * leniently, check for blank text, and enable a button from text fields. Prices are formatted by
 * formatCurrency, which goes through formatWithPrefix to formatNumber, with separators taken from
 * MyApplication's locale. Other helpers copy files, build file URIs, add images to the gallery,
 * strip HTML, and fire dial, email and clipboard actions. The parsing and formatting helpers catch
 * their own errors and fall back to zero or to raw text instead of throwing.
 */
package com.evvilio.eshop.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evvilio.eshop.app.MyApplication;
import com.evvilio.eshop.common.resource.ActivityManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * common utils class
 */
public class AppUtils {
    //启动一个activity
    public static void startActivity(Context context, Class<?> targetClass){
        Intent intent = new Intent();
        intent.setClass(context,targetClass);
        context.startActivity(intent);
    }

    //启动一个activity并结束所有activity
    public static void startActivityAndFinishAll(Activity activity, Class<?> targetClass){
        AppUtils.startActivity(activity,targetClass);
        // The target is requested first and the tracked activities are closed afterwards, so the
        // launch is already queued when the current screens finish.
        ActivityManager2.getInstance().finishAllActivities();
    }

    //带参数的启动界面
    public static void startActivityWithBundle(Context context,Class<?> targetClass,Bundle bundle){
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context,targetClass);
        context.startActivity(intent);
    }

    /**
     * Add a new activity and destroy old activity
     */
    public static void startActivityAndFinish(Activity activity,Class<?> targetClass){
        AppUtils.startActivity(activity,targetClass);
        // Finishing the caller right after the launch removes it from the back stack, so Back does
        // not return to it.
        activity.finish();
    }

    /**
     * Add a new activity with parameters and destroy old activity
     */
    public static void startActivityWithBundleAndFinish(Activity activity,Class<?> targetClass,Bundle bundle){
        AppUtils.startActivityWithBundle(activity,targetClass,bundle);
        activity.finish();
    }

    /**
     * 世界协调时间(UTC)秒数
     */
    public static long getUtcTimeSeconds() {
        // Epoch milliseconds do not depend on the calendar's time zone; integer division
        // truncates, so 1500 ms gives 1.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
    }

    public static int parseIntSafe(String s) {
        // Null, empty and whitespace-only input give 0 without raising an exception.
        if (AppUtils.isBlank(s)) {
            return 0;
        }

        int i = 0;
        try {
            // A trailing ".0" is stripped so "12.0" parses as 12; "12.5" still fails below and
            // ends as 0.
            if (s != null && s.endsWith(".0"))
                s = s.replace(".0", "");
            i = Integer.parseInt(s);
        } catch (Exception ex) {
            // Any parse failure, such as "abc" or an out-of-range "99999999999", gives 0, which
            // callers cannot tell apart from a real "0".
            i = 0;
            ex.printStackTrace();
        }
        return i;
    }

    /**
     * 应用安全解析float浮点字符串
     */
    public static float parseFloatSafe(String s) {
        if (AppUtils.isBlank(s)) {
            return 0;
        }

        float i = 0;
        try {
            // Float.parseFloat also accepts forms such as "1e3" or "NaN"; anything it rejects
            // gives 0.
            i = Float.parseFloat(s);
        } catch (Exception ex) {
            i = 0;
            ex.printStackTrace();
        }
        return i;
    }

    /**
     * 字符串是空字符串,null或全部是空格
     */
    public static boolean isBlank(CharSequence cs) {
        // The equals check only matches an empty String; an empty CharSequence of another type
        // falls through to the loop, which returns true for length 0.
        if (cs == null || "".equals(cs)) {
            return true;
        }

        for (int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            // Only space, tab, CR and LF count as blank, so a form feed or non-breaking space
            // makes the text non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * list为null或{}空数组
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 创建一个文本框内容监听
     */
    public static TextWatcher createWatcherForOneField(EditText editText1, TextView button) {
        // Passing null for the missing fields makes the three-field watcher check only the first
        // field.
        return createWatcherForTwoFields(editText1, null, button);
    }

    /**
     * 创建2个文本框内容监听，控制按钮是否可点击
     */
    public static TextWatcher createWatcherForTwoFields(EditText editText1, EditText editText2, TextView button) {
        // A null third field makes the three-field watcher check only the first two fields.
        return createWatcherForThreeFields(editText1, editText2, null, button);
    }

    /**
     * 创建三个文本框内容监听，控制按钮是否可点击
     */
    public static TextWatcher createWatcherForThreeFields(final EditText editText1, final EditText editText2, final EditText editText3, final TextView button) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text of whichever field fired is checked first, then every non-null field is
                // re-read.
                String string = s.toString();
                boolean canClick = true;

                // trim() drops all characters up to a space, so a field holding only spaces or
                // tabs keeps the button disabled.
                if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
                    canClick = false;
                } else if (editText3 == null) {
                    if (editText2 != null) {
                        if (TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText1.getText().toString().trim())) {
                            canClick = false;
                        } else if (TextUtils.isEmpty(editText2.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString().trim())) {
                            canClick = false;
                        }
                    } else {
                        //一个编辑框
                        if (TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText1.getText().toString().trim())) {
                            canClick = false;
                        }
                    }
                } else if (TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText1.getText().toString().trim())) {
                    canClick = false;
                } else if (TextUtils.isEmpty(editText2.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString().trim())) {
                    canClick = false;
                } else if (TextUtils.isEmpty(editText3.getText().toString()) || TextUtils.isEmpty(editText3.getText().toString().trim())) {
                    canClick = false;
                }

                // The button is enabled only when each field in use has a non-blank character; for
                // example, "a" and "  " give false.
                button.setEnabled(canClick);
            }
        };
        return watcher;
    }

    //格式化数字
    private static DecimalFormat createPriceFormat() {
        // The pattern groups digits by thousands and shows at most two decimals, dropping trailing
        // zeros: 1234.5 gives "1,234.5" and 3 gives "3".
        DecimalFormat df = new DecimalFormat("###,###.##");
        // The separators follow the app locale when one is set, so a comma-decimal locale gives
        // "1.234,5"; otherwise the default locale's symbols are used.
        DecimalFormatSymbols decimalFormatSymbols = MyApplication.getLocale() != null ?
                new DecimalFormatSymbols(MyApplication.getLocale()) :
                new DecimalFormatSymbols();
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        return df;
    }

    /**
     * 格式化浮点数2位小数，三位分隔数字
     */
    public static String formatNumber(double number) {
        String result = "0.00";
        DecimalFormat df = AppUtils.createPriceFormat();
        try {
            // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499…,
            // rounds HALF_UP to 2.67; 1234.567 becomes "1,234.57".
            BigDecimal b = new BigDecimal(number);
            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = df.format(f1);
        } catch (Exception ex) {
            // NaN and infinities make the BigDecimal constructor throw, so they come back as plain
            // text such as "NaN".
            result = String.valueOf(number);
        }
        return result;
    }

    public static String formatWithPrefix(String prefix, double number) {
        String result = formatNumber(number);
        String temp = "";
        // With prefix "￥", -1234.5 is formatted as "-1,234.5", the minus is removed and put back
        // in front, giving "-￥1,234.5".
        if (number < 0) {
            temp = prefix + result.replace("-", "");
            result = "-" + temp;
        } else {
            result = prefix + result;
        }
        return result;
    }

    //格式化Yuan
    public static String formatYuan(Object value) {
        return formatCurrency("￥", value);
    }

    //按指定前缀格式化金额
    public static String formatCurrency(String prefix, Object value) {
        String amount;
        if (!(value instanceof String)) {
            // A null value becomes the text "null", which fails to parse below and ends as "￥0"
            // for formatYuan.
            amount = String.valueOf(value);
        } else {
            amount = value.toString();
        }

        double fAmount = 0.0D;
        if (!AppUtils.isBlank(amount)) {
            // Text that already contains the (non-empty) prefix is returned as it is, without reformatting.
            if (!prefix.isEmpty() && amount.toLowerCase().contains(prefix)) {
                return amount;
            }

            try {
                // Double.valueOf rejects grouped text such as "1,234", which falls back to 0;
                // blank text also reaches formatWithPrefix as 0.
                fAmount = Double.valueOf(amount);
            } catch (Exception ex) {
                fAmount = 0.0D;
            }

        }
        return formatWithPrefix(prefix, fAmount);
    }

    public static Uri getFileUri(File file) {
        // A file that does not exist gives null instead of a URI.
        if (!file.exists()) {
            return null;
        }
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ToastUtils.getAppContext(), "com.evvilio.eshop.app.takephoto.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //复制文件
    public static boolean copyFile(File srcFile, File destFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            // An existing destination file is overwritten.
            out = new FileOutputStream(destFile);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a missing source file, gives false after logging.
            return false;
        } finally {
            // The close calls run in the finally block, so they happen on both the success path
            // and the failure path.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //添加到图库
    public static void saveImageToGallery(Context context, File pictureFile, String path) {
        try {
            String fileExtension = AppUtils.getFileExtension(pictureFile);
            // The third argument of insertImage is the image title, so the picture is titled with
            // its file extension.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    pictureFile.getAbsolutePath(), fileExtension, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan request is sent even when the insert failed, asking the media scanner to index
        // the file's own path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pictureFile.getPath())));
    }

    public static String getFileExtension(File pictureFile) {
        String fileExtension = null;
        // This takes everything after the last '.' of the file name, so dots in folder names
        // are ignored: "/x/photo.tar.gz" gives "gz". A null file or a name with no dot gives null.
        if (pictureFile != null && pictureFile.getName().contains(".")) {
            int index = pictureFile.getName().lastIndexOf(".");
            // lastIndexOf is always below the length here, so a name ending in a dot, such as
            // "photo.", gives an empty string.
            if (index < pictureFile.getName().length())
                fileExtension = pictureFile.getName().substring(index + 1, pictureFile.getName().length());
        }

        return fileExtension;
    }

    //去掉html 标签
    public static String stripHtml(String html) {
        // Blank input returns null, not an empty string.
        if (!isBlank(html)) {
            // The flags overload exists only from API 24; COMPACT mode separates block elements
            // with single line breaks. Older releases use the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
            } else {
                return Html.fromHtml(html).toString();
            }
        }
        return null;
    }

    public static void fitWebImages(WebView webView) {
        // The script caps each img at the page width and keeps its aspect ratio. It only touches
        // images already in the document, so it should run after the page has loaded.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img');for(var i=0;i<objs.length;i++){var img=objs[i];img.style.maxWidth = '100%';img.style.height = 'auto';}})()");
    }

    public static boolean copyToClipboard(Context context, String text) {
        boolean result = false;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            // Any exception, such as a null clipboard service, leaves the result false without
            // logging.
            result = true;
        } catch (Exception ex) {

        }
        return result;
    }

    public static void setUnderline(TextView textView, boolean add) {
        if (add) {
            textView.getPaint().setAntiAlias(true);
            // OR-ing the flag adds underline while keeping the other paint flags.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // setFlags replaces every paint flag with anti-aliasing alone, so other flags such as
            // strike-through are also cleared before the underline bit is removed.
            textView.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

    public static void dialPhone(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String prompt, String emailTo) {
        // The only address check is that the text is non-blank and contains "@"; anything else
        // does nothing.
        if (!AppUtils.isBlank(emailTo) && emailTo.contains("@")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            // A null prompt gives the chooser an empty title.
            activity.startActivity(Intent.createChooser(intent, prompt == null ? "" : prompt));
        }
    }

}
