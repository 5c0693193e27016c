/*
 * Maps MaintenanceRecord objects onto the four-column maintenanceRecord SQLite table for greenDAO.
 * Writing goes through bindValues, which fills statement parameters 1 to 4 in column order.
 * Reading goes through readEntity, which takes cursor columns offset to offset+3 in the same
 * order. leaveDate passes through the shared DateConverter in both directions. The table has no
 * primary key, so the key hooks return null or false.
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
import org.joda.time.DateTime;

public class MaintenanceRecordDao extends AbstractDao<MaintenanceRecord, Void> {
    public static final String TABLENAME = "maintenanceRecord";

    /**
     * Properties of entity MaintenanceRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its column index, which must match the parameter positions in
         * bindValues (index plus one) and the cursor offsets in readEntity. LeaveDate is declared
         * as String because the column holds converted text, not a DateTime.
         */
        public final static Property VIN = new Property(0, String.class, "VIN", false, "VIN");
        public final static Property Factory = new Property(1, String.class, "factory", false, "factory");
        public final static Property LeaveDate = new Property(2, String.class, "leaveDate", false, "leaveDate");
        public final static Property Service = new Property(3, String.class, "service", false, "service");
    }

    /**
     * One converter instance serves both binding and reading, and its formatter is static and
     * shared.
     */
    private final MaintenanceRecord.DateConverter leaveDateConverter = new MaintenanceRecord.DateConverter();

    public MaintenanceRecordDao(DaoConfig config) {
        super(config);
    }

    public MaintenanceRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true gives CREATE TABLE IF NOT EXISTS, so calling this on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"maintenanceRecord\" (" + //
                "\"VIN\" TEXT," + // 0: VIN
                "\"factory\" TEXT," + // 1: factory
                "\"leaveDate\" TEXT," + // 2: leaveDate
                "\"service\" TEXT);"); // 3: service
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"maintenanceRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaintenanceRecord entity) {
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of binding NULL.
        stmt.clearBindings();

        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(1, VIN);
        }

        String factory = entity.getFactory();
        if (factory != null) {
            stmt.bindString(2, factory);
        }

        // A null date is left unbound and stored as NULL. A non-null date is stored as yyyy/MM/dd
        // text, which drops the time of day.
        DateTime leaveDate = entity.getLeaveDate();
        if (leaveDate != null) {
            stmt.bindString(3, leaveDateConverter.convertToDatabaseValue(leaveDate));
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(4, service);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaintenanceRecord entity) {
        // Binds the same way as the DatabaseStatement overload, but to a raw SQLiteStatement. The
        // two must stay identical, or a row's stored form would depend on which path wrote it.
        stmt.clearBindings();

        String VIN = entity.getVIN();
        if (VIN != null) {
            stmt.bindString(1, VIN);
        }

        String factory = entity.getFactory();
        if (factory != null) {
            stmt.bindString(2, factory);
        }

        DateTime leaveDate = entity.getLeaveDate();
        if (leaveDate != null) {
            stmt.bindString(3, leaveDateConverter.convertToDatabaseValue(leaveDate));
        }

        String service = entity.getService();
        if (service != null) {
            stmt.bindString(4, service);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }

    @Override
    public MaintenanceRecord readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity can be loaded from a cursor in which
        // these four columns start later. SQL NULL becomes a Java null, and the converter runs
        // only on non-null leaveDate text.
        MaintenanceRecord entity = new MaintenanceRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // VIN
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // factory
                cursor.isNull(offset + 2) ? null : leaveDateConverter.convertToEntityProperty(cursor.getString(offset + 2)), // leaveDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // service
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaintenanceRecord entity, int offset) {
        // Refills an existing instance from the same four columns, with the same null handling as
        // the overload that constructs a new entity.
        entity.setVIN(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFactory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeaveDate(cursor.isNull(offset + 2) ? null : leaveDateConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setService(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(MaintenanceRecord entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(MaintenanceRecord entity) {
        return null;
    }

    @Override
    public boolean hasKey(MaintenanceRecord entity) {
        // Always false, since no entity carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
