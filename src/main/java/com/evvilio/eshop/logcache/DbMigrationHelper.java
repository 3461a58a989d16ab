/*
 * Rebuilds greenDAO tables after a schema change while keeping their rows. migrate makes four
 * passes over the same DAO classes in a fixed order: it copies each existing table into a
 * temporary copy, drops the tables, creates them from each DAO's current schema, then copies back
 * the shared columns and drops the copies. Dropping before copying would lose the rows. The copies
 * are named by appending _TEMP and live only on this connection.
 */
package com.evvilio.eshop.logcache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvilio.eshop.util.AppLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级时保留数据：先把旧表数据复制到临时表，按新结构重建表，再把新旧表共有的列复制回来。
 */
public class DbMigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps the raw SQLite handle in greenDAO's Database so that the DAO static methods can
        // take it.
        Database database = new StandardDatabase(sqliteDatabase);
        saveToTempTables(database, daoClasses);
        // true is the ifExists argument, so a table that was never created does not make the drop
        // fail. false on createTable means no IF NOT EXISTS, which works because the table was
        // just dropped.
        callTableMethod(database, "dropTable", true, daoClasses);
        callTableMethod(database, "createTable", false, daoClasses);
        restoreFromTempTables(database, daoClasses);
    }

    private static void saveToTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class. A table not yet on disk is
            // skipped, so a DAO added in this upgrade gets no temp copy, and restore skips it too.
            String tableName = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + "_TEMP";
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
        }
    }

    private static void restoreFromTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            String tempTableName = tableName + "_TEMP";
            if (!tableExists(db, tempTableName)) {
                continue;
            }
            // Only columns found in both tables are copied. For example, old (ID, NAME, OLD_COL)
            // and new (ID, NAME, AGE) give INSERT ... (ID,NAME) SELECT ID,NAME, which leaves AGE
            // at its default and drops OLD_COL.
            List<String> newColumns = getColumns(db, tableName);
            List<String> columns = new ArrayList<>();
            for (String column : getColumns(db, tempTableName)) {
                if (newColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String columnList = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnList + ") SELECT " + columnList
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    /**
     * Calls the DAO's static dropTable(Database, boolean) or createTable(Database, boolean).
     */
    private static void callTableMethod(Database db, String methodName, boolean flag,
                                        Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (Exception e) {
                AppLog.logError("数据库升级 " + methodName + " 失败：" + e.getMessage());
            }
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // Counts matches in both the main and the temp schema, because the _TEMP copies are
            // temporary tables and appear only in sqlite_temp_master. The two result rows are
            // summed.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = ? AND type = 'table'"
                    + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE name = ? AND type = 'table'",
                    new String[]{tableName, tableName});
            int count = 0;
            while (cursor != null && cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still gives the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return cursor != null ? new ArrayList<>(Arrays.asList(cursor.getColumnNames())) : new ArrayList<String>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
