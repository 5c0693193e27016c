/*
 * Builds the data-access layer for seven entity types, one DAO each, all tied to one session. For
 * each type the constructor clones the master config from the map, sets up its identity scope with
 * the given type, wraps it in a DAO bound to this session, and registers that DAO under its entity
 * class. The map must hold an entry for all seven DAO classes: a missing one makes get return null
 * and the clone call throw NullPointerException. The getters hand out the same DAO instances for
 * the session's life, and clear empties all seven identity scopes at once.
 */
package com.draranix.volvo.Entity.Member;

import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
import com.draranix.volvo.Entity.Car;
import com.draranix.volvo.Entity.CarDao;
import com.draranix.volvo.Entity.City;
import com.draranix.volvo.Entity.CityDao;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Entity.CouponDao;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Entity.DealerDao;
import com.draranix.volvo.Entity.MaintenanceRecord;
import com.draranix.volvo.Entity.MaintenanceRecordDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per table, each with its own copy of the master's config so that identity scopes are
 * per session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction so clear can reach each identity scope; each DAO holds the same
     * config object.
     */
    private final DaoConfig meDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig carDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig couponDaoConfig;
    private final DaoConfig dealerDaoConfig;
    private final DaoConfig maintenanceRecordDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * instance.
     */
    private final MeDao meDao;
    private final BannerDao bannerDao;
    private final CarDao carDao;
    private final CityDao cityDao;
    private final CouponDao couponDao;
    private final DealerDao dealerDao;
    private final MaintenanceRecordDao maintenanceRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        meDaoConfig = daoConfigMap.get(MeDao.class).clone();
        // With IdentityScopeType.None no entity cache is kept. With Session, loading the same key
        // twice through this session returns the same object.
        meDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        carDaoConfig = daoConfigMap.get(CarDao.class).clone();
        carDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        couponDaoConfig = daoConfigMap.get(CouponDao.class).clone();
        couponDaoConfig.initIdentityScope(type);

        dealerDaoConfig = daoConfigMap.get(DealerDao.class).clone();
        dealerDaoConfig.initIdentityScope(type);

        maintenanceRecordDaoConfig = daoConfigMap.get(MaintenanceRecordDao.class).clone();
        maintenanceRecordDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, because the DAO takes
        // the scope from the config it is given.
        meDao = new MeDao(meDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        carDao = new CarDao(carDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        couponDao = new CouponDao(couponDaoConfig, this);
        dealerDao = new DealerDao(dealerDaoConfig, this);
        maintenanceRecordDao = new MaintenanceRecordDao(maintenanceRecordDaoConfig, this);

        // Lets the base session route calls made with an entity object, such as insert of a Me, to
        // the matching DAO. An entity class that is not registered here has no DAO to route to.
        registerDao(Me.class, meDao);
        registerDao(Banner.class, bannerDao);
        registerDao(Car.class, carDao);
        registerDao(City.class, cityDao);
        registerDao(Coupon.class, couponDao);
        registerDao(Dealer.class, dealerDao);
        registerDao(MaintenanceRecord.class, maintenanceRecordDao);
    }

    /**
     * Forgets every entity this session has cached, so the next load reads the rows again.
     */
    public void clear() {
        // Only the cached objects are dropped; no rows are changed or deleted.
        meDaoConfig.clearIdentityScope();
        bannerDaoConfig.clearIdentityScope();
        carDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        couponDaoConfig.clearIdentityScope();
        dealerDaoConfig.clearIdentityScope();
        maintenanceRecordDaoConfig.clearIdentityScope();
    }

    public MeDao getMeDao() {
        return meDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public CarDao getCarDao() {
        return carDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CouponDao getCouponDao() {
        return couponDao;
    }

    public DealerDao getDealerDao() {
        return dealerDao;
    }

    public MaintenanceRecordDao getMaintenanceRecordDao() {
        return maintenanceRecordDao;
    }

}
