/*
 * Lazily creates a single LogDatabase per process and hands out a writable SQLite database for the
 * log tables. When AppConfig.debugMode is set, the helper is built on a LogDbContext instead of
 * the caller's context. Both branches open a database named log_db.
 */
package com.evvilio.eshop.logcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvilio.eshop.app.AppConfig;
import com.evvilio.eshop.greendao.db.DaoMaster;

/**
 * Process-wide holder for the log database; the helper's context is chosen once, by
 * AppConfig.debugMode.
 */
public class LogDatabase {
    private static LogDatabase instance;
    private DaoMaster.OpenHelper helper;
    /**
     * Kept so that getDatabase can rebuild the helper with the same context if the helper is null.
     */
    private Context context;

    private LogDatabase(Context context) {
        this.context = context;
        if(AppConfig.debugMode) {
            helper = new LogDbOpenHelper(new LogDbContext(), "log_db", null);
        }else {
            helper = new LogDbOpenHelper(context, "log_db", null);
        }
    }

    /**
     * Double-checked creation: the context passed on the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static LogDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    instance = new LogDatabase(context);
                }
            }
        }

        return instance;
    }

    protected SQLiteDatabase getDatabase() {
        if(helper == null) {
            if(AppConfig.debugMode) {
                helper = new LogDbOpenHelper(new LogDbContext(), "log_db", null);
            }else {
                helper = new LogDbOpenHelper(context, "log_db", null);
            }
        }
        // getWritableDatabase opens or creates the file on demand and runs the helper's upgrade
        // when the schema version changes.
        return helper.getWritableDatabase();
    }
}
