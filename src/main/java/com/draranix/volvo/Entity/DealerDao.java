/*
 * Maps Dealer objects to rows of the SQLite table "dealer" for greenDAO, with the dealer id text
 * as the key. createTable and dropTable manage the schema. The two bindValues overloads turn a
 * Dealer into statement parameters for writes, and readKey and the two readEntity overloads turn a
 * cursor row back into a Dealer. The coordinate is the one converted field: writing goes through a
 * shared Dealer.CoordinateConverter to "lat,lng" text, and reading parses it back. isFavorite and
 * cityId are primitives held in NOT NULL integer columns, so they are always bound and always read
 * without a null check.
 */
package com.draranix.volvo.Entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.draranix.volvo.Entity.Member.DaoSession;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for Dealer, keyed by the dealer id text. coordinate is kept as "lat,lng" text
 * through Dealer.CoordinateConverter.
 */
public class DealerDao extends AbstractDao<Dealer, String> {
    /**
     * The same name appears quoted in the SQL that createTable and dropTable build.
     */
    public static final String TABLENAME = "dealer";

    /**
     * Properties of entity Dealer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order and the cursor offsets in readEntity. Statement bind
         * indexes are these ordinals plus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Only Id above passes true as the primary-key flag, and for each property the Java field
         * name and the column name are the same text.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        /**
         * Declared as String because the column holds the converter's "lat,lng" text, not a LatLng.
         */
        public final static Property Coordinate = new Property(3, String.class, "coordinate", false, "coordinate");
        public final static Property FixPhone = new Property(4, String.class, "fixPhone", false, "fixPhone");
        public final static Property Phone = new Property(5, String.class, "phone", false, "phone");
        public final static Property ServiceTime = new Property(6, String.class, "serviceTime", false, "serviceTime");
        public final static Property ExamTime = new Property(7, String.class, "examTime", false, "examTime");
        public final static Property AttachNote = new Property(8, String.class, "attachNote", false, "attachNote");
        public final static Property Image = new Property(9, String.class, "image", false, "image");
        /**
         * IsFavorite and CityId use primitive classes, matching their NOT NULL INTEGER columns. A
         * boolean is stored as the integer 1 or 0.
         */
        public final static Property IsFavorite = new Property(10, boolean.class, "isFavorite", false, "isFavorite");
        public final static Property CityId = new Property(11, int.class, "cityId", false, "cityId");
    }

    /**
     * One converter is used by both bindValues overloads and both readEntity overloads. It has no
     * fields, so each result depends only on the value passed in.
     */
    private final Dealer.CoordinateConverter coordinateConverter = new Dealer.CoordinateConverter();

    public DealerDao(DaoConfig config) {
        super(config);
    }

    public DealerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is a TEXT primary key, so it is not an alias for the SQLite rowid, which is why
        // updateKeyAfterInsert ignores the row id. Columns 10 and 11 are NOT NULL, which the bind
        // code always satisfies because it binds them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"dealer\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"address\" TEXT," + // 2: address
                "\"coordinate\" TEXT," + // 3: coordinate
                "\"fixPhone\" TEXT," + // 4: fixPhone
                "\"phone\" TEXT," + // 5: phone
                "\"serviceTime\" TEXT," + // 6: serviceTime
                "\"examTime\" TEXT," + // 7: examTime
                "\"attachNote\" TEXT," + // 8: attachNote
                "\"image\" TEXT," + // 9: image
                "\"isFavorite\" INTEGER NOT NULL," + // 10: isFavorite
                "\"cityId\" INTEGER NOT NULL);"); // 11: cityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dealer\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Dealer entity) {
        // Null fields are skipped; clearing first makes them bind as SQL NULL.
        stmt.clearBindings();

        // A null id leaves index 1 NULL, which the NOT NULL primary-key column rejects on insert.
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }

        // The LatLng becomes one text value. For example, LatLng(1.5, 2.25) binds "1.5,2.25", and
        // a null coordinate leaves index 4 as NULL.
        LatLng coordinate = entity.coordinate;
        if (coordinate != null) {
            stmt.bindString(4, coordinateConverter.convertToDatabaseValue(coordinate));
        }

        String fixPhone = entity.fixPhone;
        if (fixPhone != null) {
            stmt.bindString(5, fixPhone);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String serviceTime = entity.serviceTime;
        if (serviceTime != null) {
            stmt.bindString(7, serviceTime);
        }

        String examTime = entity.examTime;
        if (examTime != null) {
            stmt.bindString(8, examTime);
        }

        String attachNote = entity.attachNote;
        if (attachNote != null) {
            stmt.bindString(9, attachNote);
        }

        String image = entity.image;
        if (image != null) {
            stmt.bindString(10, image);
        }
        // Primitives are never null, so these two are bound every time. true becomes 1 and false
        // becomes 0.
        stmt.bindLong(11, entity.isFavorite ? 1L: 0L);
        // The int cityId widens to long for bindLong without change.
        stmt.bindLong(12, entity.cityId);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does. The two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Dealer entity) {
        // A statement keeps earlier bindings until they are cleared. Without this call, a field
        // skipped as null could carry the previous Dealer's value into this row.
        stmt.clearBindings();

        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }

        LatLng coordinate = entity.coordinate;
        if (coordinate != null) {
            stmt.bindString(4, coordinateConverter.convertToDatabaseValue(coordinate));
        }

        String fixPhone = entity.fixPhone;
        if (fixPhone != null) {
            stmt.bindString(5, fixPhone);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String serviceTime = entity.serviceTime;
        if (serviceTime != null) {
            stmt.bindString(7, serviceTime);
        }

        String examTime = entity.examTime;
        if (examTime != null) {
            stmt.bindString(8, examTime);
        }

        String attachNote = entity.attachNote;
        if (attachNote != null) {
            stmt.bindString(9, attachNote);
        }

        String image = entity.image;
        if (image != null) {
            stmt.bindString(10, image);
        }
        stmt.bindLong(11, entity.isFavorite ? 1L: 0L);
        stmt.bindLong(12, entity.cityId);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 when the cursor
        // holds only dealer columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Dealer readEntity(Cursor cursor, int offset) {
        // Columns 10 and 11 are read without isNull checks because the schema makes them NOT NULL.
        // A coordinate column that is non-null but unparseable still yields a null coordinate
        // through the converter.
        Dealer entity = new Dealer( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
                cursor.isNull(offset + 3) ? null : coordinateConverter.convertToEntityProperty(cursor.getString(offset + 3)), // coordinate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fixPhone
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serviceTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // examTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attachNote
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
                cursor.getShort(offset + 10) != 0, // isFavorite
                cursor.getInt(offset + 11) // cityId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Dealer entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.address = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // The converter splits on commas and needs exactly two parts. For example, "1.5,2.25"
        // gives LatLng(1.5, 2.25), while text with no comma, with two commas or with a non-numeric
        // side gives null.
        entity.coordinate = cursor.isNull(offset + 3) ? null : coordinateConverter.convertToEntityProperty(cursor.getString(offset + 3));
        entity.fixPhone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.phone = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.serviceTime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.examTime = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.attachNote = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.image = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // Any non-zero stored value reads as true, not only 1.
        entity.isFavorite = cursor.getShort(offset + 10) != 0;
        entity.cityId = cursor.getInt(offset + 11);
    }

    /**
     * The key is the dealer id itself, so the SQLite row id is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(Dealer entity, long rowId) {
        // rowId is unused. The key is the id the caller set before the insert.
        return entity.id;
    }

    @Override
    public String getKey(Dealer entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Dealer entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null Dealer.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
