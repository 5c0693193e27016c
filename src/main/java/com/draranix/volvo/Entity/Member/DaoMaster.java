/*
 * Ties the seven greenDAO tables of the local database together. The constructor registers each
 * DAO class, which puts its config into daoConfigMap, and newSession hands that map to each
 * DaoSession it builds. createAllTables and dropAllTables run the same DAO list against a raw
 * Database. OpenHelper creates every table when a new file is made, and DevOpenHelper, on a
 * version change, drops them all and creates them again.
 */
package com.draranix.volvo.Entity.Member;

import android.content.Context;
import android.util.Log;

import com.draranix.volvo.Entity.BannerDao;
import com.draranix.volvo.Entity.CarDao;
import com.draranix.volvo.Entity.CityDao;
import com.draranix.volvo.Entity.CouponDao;
import com.draranix.volvo.Entity.DealerDao;
import com.draranix.volvo.Entity.MaintenanceRecordDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the "volvo-db" schema: knows every DAO class, creates and drops their tables, and
 * hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both AbstractDaoMaster and DatabaseOpenHelper receive this value. Raising it sends an
     * existing file through onUpgrade, which under DevOpenHelper wipes every row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists is an SQLite error;
        // onCreate passes false because it runs only on a new file.
        MeDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        CarDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CouponDao.createTable(db, ifNotExists);
        DealerDao.createTable(db, ifNotExists);
        MaintenanceRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is missing is skipped instead of raising an error.
        MeDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        CarDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CouponDao.dropTable(db, ifExists);
        DealerDao.dropTable(db, ifExists);
        MaintenanceRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's config to daoConfigMap. The seven classes here must
        // stay in step with createAllTables and dropAllTables.
        registerDaoClass(MeDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(CarDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CouponDao.class);
        registerDaoClass(DealerDao.class);
        registerDaoClass(MaintenanceRecordDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity object per row for the life of the session, so repeated
        // loads of a row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is fine here because onCreate runs only when no tables exist yet.
            createAllTables(db, false);
        }
    }

    /**
     * For development: an upgrade drops every table and creates them again, so stored rows are
     * lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The tables are dropped before onCreate because onCreate creates them without IF NOT
            // EXISTS and would fail on tables that are still there.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
