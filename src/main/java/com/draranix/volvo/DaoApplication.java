/*
 * Opens the app's greenDAO database "volvo-db" once at startup and hands out sessions over that
 * single writable connection.
 */
package com.draranix.volvo;

import android.app.Application;

import com.draranix.volvo.Entity.Member.DaoMaster;
import com.draranix.volvo.Entity.Member.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoApplication extends Application {

    public static final boolean ENCRYPTED = false;

    private DaoSession daoSession = null;
    private Database db = null;

    @Override
    public void onCreate() {
        super.onCreate();

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "volvo-db");
        db =  helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Creates a fresh session on every call and replaces the one made in onCreate, so two callers
     * get different sessions; db must already be opened by onCreate.
     */
    public DaoSession getDaoSession(){
        daoSession = new DaoMaster(db).newSession();
        return daoSession;
    }

}
