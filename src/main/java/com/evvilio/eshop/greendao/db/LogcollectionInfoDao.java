/*
 * Maps LogcollectionInfo objects to rows of the LOGCOLLECTION_INFO table. The Properties ordinals,
 * the column order in createTable, the 1-based bind indexes and the 0-based cursor offsets all
 * follow one order: id, type, content, createTime. greenDAO calls bindValues for inserts and
 * updates, and readEntity or readKey when loading rows. updateKeyAfterInsert copies the generated
 * row id back into the entity. Any column change must keep all four places in step.
 */
package com.evvilio.eshop.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evvilio.eshop.model.greendao.LogcollectionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGCOLLECTION_INFO", in the form greenDAO's generator gives.
 */
public class LogcollectionInfoDao extends AbstractDao<LogcollectionInfo, Long> {

    public static final String TABLENAME = "LOGCOLLECTION_INFO";

    /**
     * Properties of entity LogcollectionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The id
         * lives in the _id column, the name Android's cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * createTime is a primitive long, so it can never be null and its column is NOT NULL.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public LogcollectionInfoDao(DaoConfig config) {
        super(config);
    }

    public LogcollectionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, an insert with a null id gets a new rowid that this table never
        // reuses, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGCOLLECTION_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGCOLLECTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogcollectionInfo entity) {
        // clearBindings resets every parameter to NULL. A field skipped below is therefore written
        // as NULL rather than keeping a value left over from the previous entity on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: id is 1, type 2, content 3, createTime 4. With a null id,
            // index 1 stays NULL and SQLite assigns the key.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogcollectionInfo entity) {
        // Same binding as above, for the platform SQLiteStatement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads
        // them after other columns. Example: with offset 5, id is at 5 and createTime at 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogcollectionInfo readEntity(Cursor cursor, int offset) {
        LogcollectionInfo entity = new LogcollectionInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogcollectionInfo entity, int offset) {
        // Fills an existing object in place instead of creating a new one, so an instance held in
        // the session cache stays the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LogcollectionInfo entity, long rowId) {
        // Called after an insert with SQLite's rowid, which for an INTEGER PRIMARY KEY column is
        // the _id value itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LogcollectionInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogcollectionInfo entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changes from entities back to their existing rows, for example
        // through update.
        return true;
    }

}
