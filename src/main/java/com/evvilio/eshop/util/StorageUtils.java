/*
 * Resolves working directories on disk for cache, crash logs and databases. External storage is
 * used only when it is mounted and the app holds write-external-storage permission. Each external
 * folder sits under the public Downloads directory as <appDir>/<package name>/<subfolder>. When
 * first created, each gets an empty .nomedia file so media scanners skip its contents. Only the
 * cache directory falls back to internal storage; the log and database lookups return null
 * instead.
 */
package com.evvilio.eshop.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.evvilio.eshop.app.AppConfig;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

	public static File getDiskCacheDir(Context context){
		File cacheDir=null;
		// External storage is tried first; if it is unavailable, or its folder cannot be created,
		// the app's internal cache directory is used instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			cacheDir = getExternalCacheDir(context);
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		if (cacheDir == null) {
			// Reached only if the internal cache dir is also missing; null is still returned to
			// the caller.
			AppLog.logError("Can't define system cache directory! The app should be re-installed.");
		}
		return cacheDir;
	}

	private static File getExternalCacheDir(Context context) {
		File dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppConfig.appDir);
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				AppLog.logError("Unable to create external cache directory");
				// Null tells getDiskCacheDir to fall back to the internal cache.
				return null;
			}
			try {
				// The .nomedia file is only made when the folder is newly created; failing to
				// write it is logged but the folder is still returned.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				AppLog.logError("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	/**
	 * Same layout and .nomedia handling as the cache folder, under "crashLog". Returns null when
	 * external storage is unusable or the folder cannot be created.
	 */
	public static File getCrashLogDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			File dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppConfig.appDir);
			File appLogDir = new File(new File(dataDir, context.getPackageName()), "crashLog");
			if (!appLogDir.exists()) {
				if (!appLogDir.mkdirs()) {
					AppLog.logError("Unable to create external cache directory");
					return null;
				}
				try {
					new File(appLogDir, ".nomedia").createNewFile();
				} catch (IOException e) {
					AppLog.logError("Can't create \".nomedia\" file in application external cache directory");
				}
			}
			return appLogDir;
		}
		return null;
	}

	/**
	 * Like getCrashLogDir but for a "databases" folder; callers must handle null, since there is
	 * no internal fallback.
	 */
	public static File getDatabaseDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			File dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AppConfig.appDir);
			File dataCacheDir = new File(new File(dataDir, context.getPackageName()), "databases");
			if (!dataCacheDir.exists()) {
				if (!dataCacheDir.mkdirs()) {
					AppLog.logError("Unable to create external cache directory");
					return null;
				}
				try {
					new File(dataCacheDir, ".nomedia").createNewFile();
				} catch (IOException e) {
					AppLog.logError("Can't create \".nomedia\" file in application external cache directory");
				}
			}
			return dataCacheDir;
		}
		return null;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		// Checks the permission held by this process or its caller at run time.
		int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
