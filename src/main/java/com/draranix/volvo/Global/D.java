/*
 * Keeps the current Activity, a typeface and a cached member in static fields. The member is
 * loaded from the database through the application's DAO session, and isAuthenticated fills the
 * cache on first use.
 */
package com.draranix.volvo.Global;

import android.app.Activity;
import android.graphics.Typeface;

import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Member.Me;

import java.util.List;

public class D {

    public static Activity c = null;
    public static Typeface type = null;
    public static Me me = null;

    public static boolean isAuthenticated() {
        // c must already be set, because getMe reaches the database through it.
        if (me == null)
            getMe();
        // Requires a member, a token that passes the empty check, and at least one car.
        return me != null && !T.isNullOrEmpty(me.accessToken) && me.cars != null && me.cars.size() > 0;
    }

    public static Me getMe() {
        List<Me> members = ((DaoApplication) c.getApplication()).getDaoSession().getMeDao().loadAll();
        // Only the first stored row is used; a null or empty result resets the cache to null.
        me = members != null && !members.isEmpty() ? members.get(0) : null;
        return me;
    }

}
