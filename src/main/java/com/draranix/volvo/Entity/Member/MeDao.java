/*
 * Maps Me to the seven-column "me" table. createTable and dropTable manage the schema, bindValues
 * writes the fields into statements by position, readEntity and readKey rebuild them from a
 * cursor, and the key methods let greenDAO track the id. The cars list passes through
 * Me.CarsConverter in both directions. Column positions are tied together across the file:
 * property ordinal n, cursor offset plus n, and bind index n plus 1 must agree with the column
 * order in createTable, so adding a column means changing all of them together.
 */
package com.draranix.volvo.Entity.Member;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;

/**
 * greenDAO access for Me. The key is the member id in the "_id" column. cars is stored as JSON
 * text through Me.CarsConverter.
 */
public class MeDao extends AbstractDao<Me, Long> {
    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "me";

    /**
     * Properties of entity Me.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order and the cursor offsets in readEntity. Statement bind
         * indexes are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "accessToken");
        public final static Property Email = new Property(2, String.class, "email", false, "email");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Phone = new Property(4, String.class, "phone", false, "phone");
        public final static Property CertificatedVinCode = new Property(5, String.class, "certificatedVinCode", false, "certificatedVinCode");
        /**
         * Declared as String because the column holds the converter's JSON, not the list.
         */
        public final static Property Cars = new Property(6, String.class, "cars", false, "cars");
    }

    /**
     * Reused for every read and write by this DAO; it keeps no state beyond its constant key
     * names.
     */
    private final Me.CarsConverter carsConverter = new Me.CarsConverter();

    /**
     * Builds a DAO that is not tied to a session.
     */
    public MeDao(DaoConfig config) {
        super(config);
    }

    public MeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenation valid, giving CREATE TABLE IF NOT EXISTS "me"
        // (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid. An insert that
        // leaves it NULL gets a new row id, which updateKeyAfterInsert copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"me\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"accessToken\" TEXT," + // 1: accessToken
                "\"email\" TEXT," + // 2: email
                "\"name\" TEXT," + // 3: name
                "\"phone\" TEXT," + // 4: phone
                "\"certificatedVinCode\" TEXT," + // 5: certificatedVinCode
                "\"cars\" TEXT);"); // 6: cars
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "me", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"me\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Me entity) {
        // Null fields are skipped; clearing first makes them bind as SQL NULL.
        stmt.clearBindings();

        // A null id leaves index 1 as SQL NULL, so SQLite picks the next row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accessToken = entity.accessToken;
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(3, email);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String certificatedVinCode = entity.certificatedVinCode;
        if (certificatedVinCode != null) {
            stmt.bindString(6, certificatedVinCode);
        }

        ArrayList<Car> cars = entity.cars;
        if (cars != null) {
            // Index 7 always receives text here, because the converter returns a JSON string for
            // any non-null list, for example "[]" for an empty one.
            stmt.bindString(7, carsConverter.convertToDatabaseValue(cars));
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. The two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Me entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accessToken = entity.accessToken;
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(3, email);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String certificatedVinCode = entity.certificatedVinCode;
        if (certificatedVinCode != null) {
            stmt.bindString(6, certificatedVinCode);
        }

        ArrayList<Car> cars = entity.cars;
        if (cars != null) {
            stmt.bindString(7, carsConverter.convertToDatabaseValue(cars));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. It is nonzero when
        // other columns come before it, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Me readEntity(Cursor cursor, int offset) {
        // The values are passed by position into the seven-argument constructor, so their order
        // must match its parameters.
        Me entity = new Me( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // certificatedVinCode
                cursor.isNull(offset + 6) ? null : carsConverter.convertToEntityProperty(cursor.getString(offset + 6)) // cars
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Me entity, int offset) {
        // Fills an existing object instead of creating one, so references held elsewhere, such as
        // a cached copy, see the reloaded values.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.accessToken = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.email = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.certificatedVinCode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Replaces the list with a freshly parsed one; cars added in memory and not saved are
        // lost.
        entity.cars = cursor.isNull(offset + 6) ? null : carsConverter.convertToEntityProperty(cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Me entity, long rowId) {
        // rowId comes from the SQLite insert. For example, a row id of 1 becomes entity.id 1, and
        // that value is also returned as the key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Me entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Me entity) {
        // Unlike getKey, this dereferences entity, so the entity must be non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh to write into existing Me objects.
        return true;
    }

}
