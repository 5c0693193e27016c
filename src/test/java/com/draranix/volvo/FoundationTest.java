/*
 * Checks the app's foundations under Robolectric. One test runs each manifest activity that needs
 * no extras through setup(). Another checks that a stored signed-in member is authenticated and
 * that banner rows sharing an id are all kept. A third checks that guest banners fetched from the
 * backend reach the database. D.c is set to a live activity before code that works through it.
 */
package com.draranix.volvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.draranix.volvo.Activity.TermPage;
import com.draranix.volvo.Api.Banner.FetchBanner;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
import com.draranix.volvo.Entity.Member.DaoSession;
import com.draranix.volvo.Global.D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends TestSupport {
    /** Pages that need extras from the page before them; the job tests start them that way. */
    private static final List<String> NEED_EXTRAS = Arrays.asList("MaintenanceRecordPage", "CctvPage",
            "AppointmentPage2", "LightPage", "MessagePage", "AirportPage", "ThsrPage", "TraPage", "CouponPage",
            "ICouponPage", "RoadPage", "ArticlePage");

    private static DaoSession session() {
        return ((DaoApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    @Test
    public void everyPageStartsWithItsLayout() throws Exception {
        TestSupport.serve();
        List<String> failed = new ArrayList<>();
        // Every failure is collected instead of stopping at the first. Comparing with an empty
        // list puts all of them in the assertion message.
        for (ActivityInfo a : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.draranix.volvo", PackageManager.GET_ACTIVITIES).activities) {
            // The simple name is the part after the last dot; a name without a dot is used whole.
            if (NEED_EXTRAS.contains(a.name.substring(a.name.lastIndexOf('.') + 1))) continue;
            try {
                Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class)).setup();
            } catch (Throwable t) {
                failed.add(a.name + ": " + t);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void storedMemberWithCarsIsAuthenticatedAndRepeatedBannerIdsAreKept() {
        D.c = Robolectric.setupActivity(TermPage.class);
        // D.me is cleared first, so the check starts signed out.
        D.me = null;
        assertTrue(!D.isAuthenticated());
        TestSupport.signIn();
        assertTrue(D.isAuthenticated());
        assertEquals("ABC-1234", D.getMe().cars.get(0).licensePlate);

        List<Banner> banners = new ArrayList<>();
        for (boolean home : new boolean[]{true, false}) {
            Banner b = new Banner();
            // Both banners share id 1 and differ only in inHomepage. Two rows after the insert
            // show that the id alone does not make the second replace the first.
            b.id = 1L;
            b.inHomepage = home;
            banners.add(b);
        }
        session().getBannerDao().insertInTx(banners);
        assertEquals(2, session().getBannerDao().loadAll().size());
        assertEquals(1, session().getBannerDao().queryBuilder().where(BannerDao.Properties.InHomepage.eq(true)).list().size());
    }

    @Test
    public void guestBannersComeFromTheBackendIntoTheDatabase() throws Exception {
        TestSupport.serve();
        D.c = Robolectric.setupActivity(TermPage.class);
        // The fetch runs in the background, so the homepage rows are polled for rather than
        // counted at once.
        new FetchBanner().execute();
        TestSupport.waitFor("guest banners", () -> session().getBannerDao().queryBuilder()
                .where(BannerDao.Properties.InHomepage.eq(true)).list().size() == 3);
        assertTrue(session().getBannerDao().loadAll().get(0).image.startsWith("http://cms.example/"));
    }
}
