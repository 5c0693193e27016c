package com.draranix.volvo.Entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draranix.volvo.Entity.Member.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for Coupon, keyed by the coupon id in "_id". Only frontEndText is stored
 * besides the id.
 */
public class CouponDao extends AbstractDao<Coupon, Long> {
    public static final String TABLENAME = "coupon";

    /**
     * Properties of entity Coupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order and the cursor offsets in readEntity. Statement bind
         * indexes are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FrontEndText = new Property(1, String.class, "frontEndText", false, "frontEndText");
    }

    public CouponDao(DaoConfig config) {
        super(config);
    }

    public CouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"coupon\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"frontEndText\" TEXT);"); // 1: frontEndText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"coupon\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Coupon entity) {
        // Null fields are skipped; clearing first makes them bind as SQL NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String frontEndText = entity.frontEndText;
        if (frontEndText != null) {
            stmt.bindString(2, frontEndText);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. The two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Coupon entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String frontEndText = entity.frontEndText;
        if (frontEndText != null) {
            stmt.bindString(2, frontEndText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Coupon readEntity(Cursor cursor, int offset) {
        Coupon entity = new Coupon( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // frontEndText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Coupon entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.frontEndText = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(Coupon entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Coupon entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Coupon entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
