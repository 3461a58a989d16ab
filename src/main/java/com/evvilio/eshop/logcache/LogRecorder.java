/*
 * Persists log entries to the shared log database through greenDAO, one insert for each saveLog
 * call.
 */
package com.evvilio.eshop.logcache;

import android.content.Context;

import com.evvilio.eshop.greendao.db.DaoMaster;
import com.evvilio.eshop.greendao.db.LogcollectionInfoDao;
import com.evvilio.eshop.model.greendao.LogcollectionInfo;
import com.evvilio.eshop.util.AppLog;

public class LogRecorder {
    public LogDatabase database;

    public LogRecorder(Context context) {
        this.database = LogDatabase.getInstance(context);
    }

    public void saveLog(LogcollectionInfo logcollectionInfo) {
        // A new DaoMaster and session are built on every call, so no session state or identity
        // cache carries over between saves.
        LogcollectionInfoDao logDao = (new DaoMaster(database.getDatabase())).newSession().getLogcollectionInfoDao();
        // insert returns the new row id, which is only passed to the log call below.
        long id = logDao.insert(logcollectionInfo);
        AppLog.logNoop(LogRecorder.class.getSimpleName() + "插入一条数据的id:" + id);
    }
}
