/*
 * Maps lower-case file extensions, with the dot, to an icon drawable and a MIME type for the file
 * picker. getInstance fills the shared static map once and creates the singleton under
 * double-checked locking. findByExtension then reads that map, ignoring case. Because the map is
 * filled before the volatile instance is assigned, any caller that sees a non-null instance also
 * sees the full table. Several extensions share one icon, and .jpg/.jpeg and .html/.htm also share
 * a MIME type.
 */
package com.evvilio.eshop.module.filepicker.util;

import com.evvilio.eshop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件类型检索<br/>
 */
public class FileTypes {

    /**
     * Static and written only by populate. Every key is a lower-case extension with its leading
     * dot, which findByExtension relies on because it lower-cases its argument before the lookup.
     */
    private static Map<String, FileType> typeMap;

    /**
     * volatile, so a thread that passes the first null check in getInstance sees a fully built
     * instance and the map written before it.
     */
    private static volatile FileTypes instance;

    public static FileTypes getInstance() {
        // The first check skips locking once the singleton exists. The check inside the lock stops
        // two threads that both saw null from each building the table.
        if (instance == null) {
            synchronized (FileTypes.class) {
                if (instance == null) {
                    // Runs before the assignment, so no thread can get an instance while typeMap
                    // is still null, which would make every lookup return null.
                    populate();
                    instance = new FileTypes();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new HashMap on every call; any later call would replace the whole table instead of
     * adding to it.
     */
    private static void populate() {
        typeMap = new HashMap<>();
        typeMap.put(".xls", new FileType(".xls", R.drawable.ic_file_excel, "application/vnd.ms-excel"));
        typeMap.put(".xlsx", new FileType(".xlsx", R.drawable.ic_file_excel, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));

        typeMap.put(".doc", new FileType(".doc", R.drawable.ic_file_word, "application/msword"));
        typeMap.put(".docx", new FileType(".docx", R.drawable.ic_file_word, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));

        typeMap.put(".ppt", new FileType(".ppt", R.drawable.ic_file_ppt, "application/vnd.ms-powerpoint"));
        typeMap.put(".pptx", new FileType(".pptx", R.drawable.ic_file_ppt, "application/vnd.openxmlformats-officedocument.presentationml.presentation"));

        typeMap.put(".jpg", new FileType(".jpg", R.drawable.ic_file_img, "image/jpeg"));
        typeMap.put(".gif", new FileType(".gif", R.drawable.ic_file_img, "image/gif"));
        typeMap.put(".png", new FileType(".png", R.drawable.ic_file_img, "image/png"));
        typeMap.put(".jpeg", new FileType(".jpeg", R.drawable.ic_file_img, "image/jpeg"));
        typeMap.put(".bmp", new FileType(".bmp", R.drawable.ic_file_img, "image/bmp"));

        typeMap.put(".m4a", new FileType(".m4a", R.drawable.ic_file_audio, "audio/mp4a-latm"));
        typeMap.put(".mp3", new FileType(".mp3", R.drawable.ic_file_audio, "audio/x-mpeg"));
        typeMap.put(".mid", new FileType(".mid", R.drawable.ic_file_audio, "audio/mid"));
        typeMap.put(".wav", new FileType(".wav", R.drawable.ic_file_audio, "audio/x-wav"));
        typeMap.put(".aac", new FileType(".aac", R.drawable.ic_file_audio, "audio/aac"));

        typeMap.put(".3gp", new FileType(".3gp", R.drawable.ic_file_video, "video/3gpp"));
        typeMap.put(".avi", new FileType(".avi", R.drawable.ic_file_video, "video/x-msvideo"));
        typeMap.put(".mp4", new FileType(".mp4", R.drawable.ic_file_video, "video/mp4"));

        typeMap.put(".html", new FileType(".html", R.drawable.ic_file_html, "text/html"));
        typeMap.put(".htm", new FileType(".htm", R.drawable.ic_file_html, "text/html"));

        typeMap.put(".zip", new FileType(".zip", R.drawable.ic_file_zip, "application/zip"));
        typeMap.put(".rar", new FileType(".rar", R.drawable.ic_file_zip, "application/x-rar-compressed"));

        typeMap.put(".apk", new FileType(".apk", R.drawable.ic_file_apk, "application/vnd.android.package-archive"));

        typeMap.put(".txt", new FileType(".txt", R.drawable.ic_file_txt, "text/plain"));
    }

    /**
     * Returns null when the extension is null, the map is unset, or the key is unknown, so callers
     * must handle null. The extension must include the dot; its case is ignored (".XLSX" finds ".xlsx").
     */
    public FileType findByExtension(String extension) {
        if (extension == null || typeMap == null) return null;
        return typeMap.get(extension.toLowerCase());
    }

    /**
     * Holds an icon resource id and a MIME type, set once in the constructor and only read
     * afterwards.
     */
    public static class FileType {

        private int iconRes;
        private String mimeType;

        public FileType(String extension, int iconRes, String mimeType) {
            this.iconRes = iconRes;
            this.mimeType = mimeType;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * For example, "image/jpeg" is returned for both ".jpg" and ".jpeg".
         */
        public String getMimeType() {
            return mimeType;
        }
    }
}
