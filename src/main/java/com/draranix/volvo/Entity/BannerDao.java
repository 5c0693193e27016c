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
 * greenDAO access for Banner. The key is an autoincrement row id in "_id", set on insert, so
 * banners with the same bannerId can be inserted side by side.
 */
public class BannerDao extends AbstractDao<Banner, Long> {
    public static final String TABLENAME = "banner";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order and the cursor offsets in readEntity. Statement bind
         * indexes are these ordinals plus one.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Image = new Property(2, String.class, "image", false, "image");
        public final static Property Link = new Property(3, String.class, "link", false, "link");
        /**
         * boolean, so that eq(true) and eq(false) compare against the stored 1 and 0.
         */
        public final static Property InHomepage = new Property(4, boolean.class, "inHomepage", false, "inHomepage");
    }

    public BannerDao(DaoConfig config) {
        super(config);
    }

    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"banner\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"id\" INTEGER," + // 1: id
                "\"image\" TEXT," + // 2: image
                "\"link\" TEXT," + // 3: link
                "\"inHomepage\" INTEGER NOT NULL );"); // 4: inHomepage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"banner\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Null fields are skipped; clearing first makes them bind as SQL NULL. A null rowId lets
        // SQLite pick the next one.
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String image = entity.image;
        if (image != null) {
            stmt.bindString(3, image);
        }

        String link = entity.link;
        if (link != null) {
            stmt.bindString(4, link);
        }
        stmt.bindLong(5, entity.inHomepage ? 1L: 0L);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. The two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        stmt.clearBindings();

        Long rowId = entity.rowId;
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String image = entity.image;
        if (image != null) {
            stmt.bindString(3, image);
        }

        String link = entity.link;
        if (link != null) {
            stmt.bindString(4, link);
        }
        stmt.bindLong(5, entity.inHomepage ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // imageRes is not stored, so a loaded banner keeps the default -1.
        Banner entity = new Banner( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
                cursor.getShort(offset + 4) != 0 // inHomepage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.image = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.link = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.inHomepage = cursor.getShort(offset + 4) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Banner entity) {
        if (entity != null) {
            return entity.rowId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banner entity) {
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
