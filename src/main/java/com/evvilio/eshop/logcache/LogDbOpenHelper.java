/*
 * greenDAO open helper for the log database that passes every schema upgrade to DbMigrationHelper
 * for the LogcollectionInfoDao table.
 */
package com.evvilio.eshop.logcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvilio.eshop.greendao.db.DaoMaster;
import com.evvilio.eshop.greendao.db.LogcollectionInfoDao;

public class LogDbOpenHelper extends DaoMaster.OpenHelper {
    //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null, 以使用默认值
    public LogDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade runs this same migration
        // regardless of the version gap.
        DbMigrationHelper.migrate(db, LogcollectionInfoDao.class);
    }
}
