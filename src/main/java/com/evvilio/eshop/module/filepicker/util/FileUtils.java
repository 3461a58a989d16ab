/*
 * Helpers behind the file picker's info line. getExtension cuts out the suffix used for the icon
 * lookup. formatSize turns the byte count from computeSize, which sums a directory tree
 * recursively, into a two-decimal string in B, KB, MB or GB.
 */
package com.evvilio.eshop.module.filepicker.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Returns the text from the last dot onward, dot included: "a.tar.gz" gives ".gz" and "name."
     * gives ".". It returns null for a null name or a name without a dot.
     */
    public static String getExtension(String fileName) {
        String suffix = null;
        if (fileName != null) {
            if (fileName.contains(".")) {
                suffix = fileName.substring(fileName.lastIndexOf("."));
            }
        }
        return suffix;
    }

    /**
     * A null or missing file counts as 0. A directory adds the length of every file below it,
     * recursing into subdirectories, and a listing that returns null counts as 0.
     */
    private static long computeSize(File file) {
        long size = 0L;

        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        size += files[i].isDirectory()? computeSize(files[i]) : files[i].length();
                    }
                }
            } else {
                size += file.length();
            }
        }

        return size;
    }

    public static String formatSize(File file) {
        // "#.00" always prints two decimals, so 512 bytes prints as "512.00B" and 1536 bytes as
        // 1536/1024 = 1.5, which gives "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        long fileS = computeSize(file);

        // Zero needs its own case because "#.00" would format 0 as ".00".
        if (fileS == 0L) {
            fileSizeString = "0B";
        } else if (fileS < 1024L) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }

        return fileSizeString;
    }
}
