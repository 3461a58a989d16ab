/*
 * Holds a fixed table that maps lower-case extensions with a leading dot to MIME types. A
 * singleton created on first use builds the table once. getInstance fills the static typeMap
 * before it publishes the instance, so any caller that holds the instance sees the whole table.
 * getType is a plain map lookup.
 */
package com.evvilio.eshop.file;

import com.evvilio.eshop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 支持的文件类型
 */
public class FileTypes {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built instance.
     */
    private static volatile FileTypes instance;
    /**
     * Static and written only by initTypes, which runs once, under the class lock.
     */
    private static Map<String, FileType> typeMap;

    public static FileTypes getInstance() {
        if (instance == null) {
            synchronized (FileTypes.class) {
                if (instance == null) {
                    // The table is filled before the instance is assigned, so a non-null instance
                    // always means typeMap is complete.
                    initTypes();
                    instance = new FileTypes();
                }
            }
        }
        return instance;
    }

    private static void initTypes() {
        // Keys must carry the leading dot and be lower case, because callers pass getExtension's
        // result after toLowerCase. A lookup with "jpg" or ".JPG" would find nothing.
        typeMap = new HashMap<>();
        typeMap.put(".xls", new FileType(".xls", R.drawable.ic_file_excel, "application/vnd.ms-excel"));
        typeMap.put(".xlsx", new FileType(".xlsx", R.drawable.ic_file_excel, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        typeMap.put(".doc", new FileType(".doc", R.drawable.ic_file_word, "application/msword"));
        typeMap.put(".docx", new FileType(".docx", R.drawable.ic_file_word, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        typeMap.put(".ppt", new FileType(".ppt", R.drawable.ic_file_ppt, "application/vnd.ms-powerpoint"));
        typeMap.put(".pptx", new FileType(".pptx", R.drawable.ic_file_ppt, "application/vnd.openxmlformats-officedocument.presentationml.presentation"));
        // Some extensions share a MIME type: .jpg and .jpeg both map to image/jpeg, and .html and
        // .htm both map to text/html.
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
        typeMap.put(".pdf", new FileType(".pdf", R.drawable.ic_file_pdf, "application/pdf"));
    }

    public FileType getType(String extension) {
        // Returns null for a null extension or one not in the table, and callers treat null as "no
        // known type".
        return (extension != null && typeMap != null) ? typeMap.get(extension) : null;
    }

    /**
     * One table entry. getMimeType is the only data it exposes.
     */
    public static class FileType {
        private String mimeType;

        public FileType(String extension, int imgId, String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
