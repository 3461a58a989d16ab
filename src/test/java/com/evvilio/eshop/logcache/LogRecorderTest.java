/*
 * Checks that LogRecorder stores log rows in a SQLite file named "log_db", reached through
 * LogDbContext and LogDbOpenHelper, and that the helper's upgrade from version 1 to 2 keeps the
 * existing rows. Before each test, the static LogDatabase instance is cleared by reflection so
 * that no database holder carries over from an earlier test. readBack opens a greenDAO session on
 * whichever database it is given and lists the rows by ascending Id, which is the order they were
 * inserted in.
 */
package com.evvilio.eshop.logcache;

import android.database.sqlite.SQLiteDatabase;

import com.evvilio.eshop.AppTestBase;
import com.evvilio.eshop.greendao.db.DaoMaster;
import com.evvilio.eshop.greendao.db.LogcollectionInfoDao;
import com.evvilio.eshop.model.greendao.LogcollectionInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogRecorderTest extends AppTestBase {

    @Before
    public void freshDatabaseHolder() throws Exception {
        Field instance = LogDatabase.class.getDeclaredField("instance"); // one per process; each test is a new "process"
        instance.setAccessible(true);
        // A static field is set with a null receiver; null becomes the value, so the next use has
        // to build a new holder.
        instance.set(null, null);
    }

    static List<LogcollectionInfo> readBack(SQLiteDatabase db) {
        return new DaoMaster(db).newSession().getLogcollectionInfoDao().queryBuilder()
                .orderAsc(LogcollectionInfoDao.Properties.Id).list();
    }

    @Test
    public void aSavedLogRowIsReadBackFromLogDb() {
        LogRecorder recorder = new LogRecorder(RuntimeEnvironment.getApplication());
        // A null id lets the database assign one, so the two rows get increasing ids in save
        // order.
        recorder.saveLog(new LogcollectionInfo(null, "error", "支付回调超时", 1700000000000L));
        recorder.saveLog(new LogcollectionInfo(null, "http", "GET api/home/index 200", 1700000001000L));

        LogDbContext where = new LogDbContext();
        // The file is looked up through LogDbContext, where the recorder's database is expected to
        // live.
        assertTrue(where.getDatabasePath("log_db").exists());
        // A second helper on the same file reads independently what the recorder wrote.
        SQLiteDatabase db = new LogDbOpenHelper(where, "log_db", null).getReadableDatabase();
        List<LogcollectionInfo> rows = readBack(db);
        // Ordering by Id puts the first saved row, the "error" one, at index 0.
        assertEquals(2, rows.size());
        assertEquals("error", rows.get(0).getType());
        assertEquals("支付回调超时", rows.get(0).getContent());
        assertEquals(1700000000000L, rows.get(0).getCreateTime());
        assertEquals("GET api/home/index 200", rows.get(1).getContent());
        db.close();
    }

    @Test
    public void anUpgradeKeepsTheSavedRows() {
        // A separate file name keeps this test's rows apart from "log_db".
        LogDbOpenHelper helper = new LogDbOpenHelper(new LogDbContext(), "log_db_upgrade", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        new DaoMaster(db).newSession().getLogcollectionInfoDao().insert(new LogcollectionInfo(null, "error", "kept", 5L));

        // Calls onUpgrade directly, from version 1 to 2, on a database that already holds one row;
        // the row's content and createTime must both survive.
        helper.onUpgrade(db, 1, 2);
        List<LogcollectionInfo> rows = readBack(db);
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).getContent());
        assertEquals(5L, rows.get(0).getCreateTime());
        db.close();
    }
}
