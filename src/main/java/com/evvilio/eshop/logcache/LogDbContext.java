package com.evvilio.eshop.logcache;

import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.evvilio.eshop.app.MyApplication;
import com.evvilio.eshop.util.StorageUtils;

import java.io.File;

/**
 * 调试模式下日志数据库使用的Context：数据库文件放在外部存储的 databases 目录
 * (Downloads/<appDir>/<package>/databases, see StorageUtils.getDatabaseDir) so it can be copied off
 * the device; without external storage or its permission the app's own database folder is used.
 */
public class LogDbContext extends ContextWrapper {

    public LogDbContext() {
        super(MyApplication.getAppContext());
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = StorageUtils.getDatabaseDir(getBaseContext());
        if (dir == null) {
            return super.getDatabasePath(name);
        }
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
