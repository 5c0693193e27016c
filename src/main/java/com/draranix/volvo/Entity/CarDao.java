/*
 * Maps Car objects to rows of the SQLite table "car" for greenDAO, with the VIN text as the key.
 * createTable and dropTable manage the schema. The two bindValues overloads turn a Car into
 * statement parameters for writes, and readKey and the two readEntity overloads turn a cursor row
 * back into a Car. Every column is TEXT and no field is converted, so both directions are direct
 * string copies. Column order, Properties ordinals and cursor offsets must stay aligned in all of
 * these.
 */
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
 * greenDAO access for Car, keyed by the VIN text.
 */
public class CarDao extends AbstractDao<Car, String> {
    /**
     * The same name appears quoted in the SQL that createTable and dropTable build.
     */
    public static final String TABLENAME = "car";

    /**
     * Properties of entity Car.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order and the cursor offsets in readEntity. Statement bind
         * indexes are these ordinals plus one.
         */
        public final static Property VIN = new Property(0, String.class, "VIN", true, "VIN");
        /**
         * Only VIN above passes true as the primary-key flag, and for each of these properties the
         * Java field name and the column name are the same text.
         */
        public final static Property Img = new Property(1, String.class, "img", false, "img");
        public final static Property LicensePlate = new Property(2, String.class, "licensePlate", false, "licensePlate");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property Bonus = new Property(4, String.class, "bonus", false, "bonus");
        public final static Property ExpireBonus6 = new Property(5, String.class, "expireBonus6", false, "expireBonus6");
        public final static Property ExpireBonus12 = new Property(6, String.class, "expireBonus12", false, "expireBonus12");
    }

    public CarDao(DaoConfig config) {
        super(config);
    }

    public CarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "car", so running
        // it against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VIN is a TEXT primary key, so it is not an alias for the SQLite rowid. This is why
        // updateKeyAfterInsert ignores the row id it is given.
        db.execSQL("CREATE TABLE " + constraint + "\"car\" (" + //
                "\"VIN\" TEXT PRIMARY KEY NOT NULL ," + // 0: VIN
                "\"img\" TEXT," + // 1: img
                "\"licensePlate\" TEXT," + // 2: licensePlate
                "\"type\" TEXT," + // 3: type
                "\"bonus\" TEXT," + // 4: bonus
                "\"expireBonus6\" TEXT," + // 5: expireBonus6
                "\"expireBonus12\" TEXT);"); // 6: expireBonus12
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"car\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Car entity) {
        // Null fields are skipped; clearing first makes them bind as SQL NULL.
        stmt.clearBindings();

        // A Car whose VIN and bonus are set and whose other fields are null binds only indexes 1
        // and 5, and indexes 2 to 4, 6 and 7 stay NULL. A null VIN leaves index 1 NULL, which the
        // NOT NULL primary-key column rejects.
        String VIN = entity.VIN;
        if (VIN != null) {
            stmt.bindString(1, VIN);
        }

        String img = entity.img;
        if (img != null) {
            stmt.bindString(2, img);
        }

        String licensePlate = entity.licensePlate;
        if (licensePlate != null) {
            stmt.bindString(3, licensePlate);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }

        String bonus = entity.bonus;
        if (bonus != null) {
            stmt.bindString(5, bonus);
        }

        String expireBonus6 = entity.expireBonus6;
        if (expireBonus6 != null) {
            stmt.bindString(6, expireBonus6);
        }

        String expireBonus12 = entity.expireBonus12;
        if (expireBonus12 != null) {
            stmt.bindString(7, expireBonus12);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. The two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Car entity) {
        // A statement keeps earlier bindings until they are cleared. Without this call, a field
        // skipped as null could carry the value of the Car bound before it.
        stmt.clearBindings();

        String VIN = entity.VIN;
        if (VIN != null) {
            stmt.bindString(1, VIN);
        }

        String img = entity.img;
        if (img != null) {
            stmt.bindString(2, img);
        }

        String licensePlate = entity.licensePlate;
        if (licensePlate != null) {
            stmt.bindString(3, licensePlate);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }

        String bonus = entity.bonus;
        if (bonus != null) {
            stmt.bindString(5, bonus);
        }

        String expireBonus6 = entity.expireBonus6;
        if (expireBonus6 != null) {
            stmt.bindString(6, expireBonus6);
        }

        String expireBonus12 = entity.expireBonus12;
        if (expireBonus12 != null) {
            stmt.bindString(7, expireBonus12);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 when the cursor
        // holds only car columns; with offset 3, the VIN is read from column 3 and img from column
        // 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Car readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so cursor offsets 0 to 6 match the
        // constructor's parameters one for one.
        Car entity = new Car( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // VIN
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // licensePlate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bonus
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expireBonus6
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // expireBonus12
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Car entity, int offset) {
        // Every field is overwritten, so a NULL column sets the matching field to null even if the
        // object held a value before.
        entity.VIN = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.img = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.licensePlate = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.bonus = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.expireBonus6 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.expireBonus12 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    /**
     * The key is the VIN itself, so the SQLite row id is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(Car entity, long rowId) {
        // rowId is unused. The key was already set by the caller before the insert.
        return entity.VIN;
    }

    @Override
    public String getKey(Car entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.VIN;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Car entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null Car.
        return entity.VIN != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
