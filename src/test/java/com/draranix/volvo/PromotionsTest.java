/*
 * Robolectric tests of the promotion pages: touring deals with paging, filter tabs, site pages and
 * nearby sites, plus member coupons with unread and read lists, and I-Coupons with their QR pager
 * and delete rules. Each test serves the data, signs in and moves on by clicking, with next()
 * returning each page that is started. rows() idles the main looper, lays the list out and
 * collects the texts of every bound row; names() and row() build on it. tap(), find() and search()
 * locate views by the text they show. Edits to Backend.data are restored in finally blocks.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.backgroundDone;
import static com.draranix.volvo.TestSupport.layout;
import static com.draranix.volvo.TestSupport.locate;
import static com.draranix.volvo.TestSupport.next;
import static com.draranix.volvo.TestSupport.serve;
import static com.draranix.volvo.TestSupport.signIn;
import static com.draranix.volvo.TestSupport.start;
import static com.draranix.volvo.TestSupport.text;
import static com.draranix.volvo.TestSupport.texts;
import static com.draranix.volvo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Activity.Promotion.HowcomPage;
import com.draranix.volvo.Activity.Promotion.HowcomsPage;
import com.draranix.volvo.Activity.Promotion.ICouponPage;
import com.draranix.volvo.Activity.Promotion.ICouponsPage;
import com.draranix.volvo.Activity.Promotion.PromotionPage;
import com.draranix.volvo.Api.FetchICoupon;
import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.Global.C;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest extends TestSupport {

    /** J15: touring deals of a type near the host's location, paged and filtered; a site's page with its marker and nearby sites. */
    @Test
    public void touringDeals() throws Exception {
        serve();
        signIn();
        locate(25.0339, 121.5645); // at Taipei 101
        Activity promo = start(PromotionPage.class, new Intent());
        promo.findViewById(R.id.vzTaiwan).performClick();
        Activity category = next(promo);
        category.findViewById(R.id.vzType1).performClick();
        // vzType1 on the category page opens the site list for that deal type.
        Activity sites = next(category);
        RecyclerView list = sites.findViewById(R.id.list);
        // The list fills in the background, so names() is polled until all seven sites are shown.
        waitFor("attractions", () -> names(list).size() == 7);
        // Each row shows name, distance, average spend and address; the site at the located
        // position is 0 km away.
        assertEquals(Arrays.asList("台北 101 觀景台", "0 公里", "均消 600 元", "台北市信義區信義路五段 7 號"), rows(list).get(0));
        // A site with no average spend shows a prompt text in that slot.
        assertEquals(Arrays.asList("駁二藝術特區", "298.4 公里", "新增均消資訊", "高雄市鹽埕區大勇路 1 號"), rows(list).get(6));
        // Scrolled to the end, the next page is asked from the count held: nothing more, nothing repeated.
        int loads = ShadowDialog.getShownDialogs().size();
        // Scrolling to the last row asks for the next page.
        list.scrollToPosition(6);
        // The page is loaded when a new dialog has been shown and then closed.
        waitFor("next page", () -> ShadowDialog.getShownDialogs().size() > loads && !ShadowDialog.getLatestDialog().isShowing());
        // The same seven names, without repeats, show that the next page added nothing and
        // duplicated nothing.
        assertEquals(Arrays.asList("台北 101 觀景台", "國立故宮博物院", "陽明山國家公園", "九份老街觀景步道", "太魯閣國家公園",
                "高美濕地", "駁二藝術特區"), names(list));

        View tabs = sites.findViewById(R.id.tabs);
        View cities = sites.findViewById(R.id.cityFrame);
        View themes = sites.findViewById(R.id.subjectFrame);
        View prices = sites.findViewById(R.id.priceFrame);
        // The tab labels include spaces; tap() climbs from the matching text to its nearest
        // clickable parent.
        tap(tabs, "地 區");
        assertEquals(Arrays.asList("全部縣市", "台北市", "新北市", "台中市", "高雄市", "花蓮縣"), texts(cities));
        tap(cities, "台北市");
        // Filters are applied by new loads, so each change is polled.
        waitFor("Taipei sites", () -> names(list).equals(Arrays.asList("台北 101 觀景台", "國立故宮博物院", "陽明山國家公園")));
        tap(tabs, "主 題");
        assertEquals(Arrays.asList("全部主題", "自然景觀", "歷史古蹟", "親子遊憩"), texts(themes));
        tap(themes, "自然景觀");
        // City and theme filters combine, and this leaves one site.
        waitFor("nature in Taipei", () -> names(list).equals(Arrays.asList("陽明山國家公園")));
        tap(tabs, "主 題");
        tap(themes, "全部主題");
        // Resetting the theme keeps the city filter, so the three Taipei sites return.
        waitFor("all themes", () -> names(list).size() == 3);
        tap(tabs, "價 格");
        tap(prices, "500 - 1,000 元");
        // The price range narrows the city's sites to one.
        waitFor("price range", () -> names(list).equals(Arrays.asList("台北 101 觀景台")));

        row(list, "台北 101 觀景台").performClick();
        Activity site = next(sites);
        assertTrue(texts(site.getWindow().getDecorView()).containsAll(Arrays.asList("台北市", "距離 0 公里", "親子遊憩",
                "台北 101 觀景台", "台北市信義區信義路五段 7 號", "02-8101-8800", "10:00-21:00")));
        // The marker sits at the site's coordinates and is checked through LatLng's toString.
        assertEquals("lat/lng: (25.0339,121.5645)", markers(site).get(0).getPosition().toString());
        RecyclerView nearby = site.findViewById(R.id.poisList);
        // Nearby sites are expected as name and distance, in ascending distance.
        waitFor("nearby attractions", () -> rows(nearby).equals(Arrays.asList(Arrays.asList("國立故宮博物院", "7.8 公里"),
                Arrays.asList("陽明山國家公園", "13.7 公里"), Arrays.asList("九份老街觀景步道", "29.5 公里"))));
        site.findViewById(R.id.vzType4).performClick();
        // vzType4 switches the nearby list to another deal type with other places.
        waitFor("nearby food", () -> names(nearby).equals(Arrays.asList("饒河街觀光夜市", "永康街牛肉麵", "大稻埕河岸咖啡")));
        row(nearby, "饒河街觀光夜市").performClick();
        Activity other = next(site);
        // The nearby place opens its own page with its distance from the located position.
        assertTrue(texts(other.getWindow().getDecorView()).containsAll(Arrays.asList("饒河街觀光夜市", "距離 2.3 公里", "台北市松山區饒河街")));
    }

    /** J15: a site sent without themes, or without images, is listed, shown among the nearby sites and opens all the same. */
    @Test
    public void siteWithoutThemesOrImagesIsListed() throws Exception {
        serve();
        signIn();
        locate(25.0339, 121.5645);
        JSONObject site = Backend.data.getJSONArray("touringSites").getJSONObject(0);
        JSONObject museum = Backend.data.getJSONArray("touringSites").getJSONObject(1);
        assertEquals("國立故宮博物院", museum.getString("name"));
        // Both removed values are kept so the finally block can put them back into the shared
        // seed.
        Object themeIds = site.remove("themeIds");
        Object images = museum.remove("images");
        try {
            // TYPE 0 starts the site list directly, without going through the promotion pages.
            Activity sites = start(HowcomsPage.class, new Intent().putExtra("TYPE", 0));
            RecyclerView list = sites.findViewById(R.id.list);
            waitFor("attractions", () -> names(list).size() == 7);
            row(list, "台北 101 觀景台").performClick();
            Activity page = next(sites);
            RecyclerView nearby = page.findViewById(R.id.poisList);
            // The site without images must still appear among the nearby sites.
            waitFor("nearby attractions", () -> names(nearby).contains("國立故宮博物院"));
            row(nearby, "國立故宮博物院").performClick();
            assertTrue(texts(next(page).getWindow().getDecorView()).contains("國立故宮博物院"));
        } finally {
            site.put("themeIds", themeIds);
            museum.put("images", images);
        }
    }

    /** J16: unread coupons fetched, read ones from the store; a coupon's page exchanges by link or shows its serial. */
    @Test
    public void memberCoupons() throws Exception {
        serve();
        signIn();
        Activity promo = start(PromotionPage.class, new Intent());
        promo.findViewById(R.id.coupon).performClick();
        Activity coupons = next(promo);
        RecyclerView list = coupons.findViewById(R.id.list);
        // On first open the fetched coupons are all unread.
        waitFor("unread coupons", () -> names(list).equals(Arrays.asList("定期保養工資 9 折", "免費車輛健檢一次", "原廠精品 85 折")));

        row(list, "原廠精品 85 折").performClick();
        Activity link = next(coupons);
        // A coupon with a link shows the exchange prompt, which becomes available after the
        // details load.
        waitFor("link coupon", () -> texts(link.findViewById(R.id.exchange)).equals(Arrays.asList("點我兌換")));
        assertTrue(texts(link.getWindow().getDecorView()).containsAll(Arrays.asList("原廠精品 85 折", "兌換期限：2027/09/30")));
        link.findViewById(R.id.exchange).performClick();
        Intent view = shadowOf(link).getNextStartedActivity();
        // Exchanging opens the coupon's link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/coupon/1003", view.getDataString());

        coupons.findViewById(R.id.readBtn).performClick();
        // No wait is needed: the read list comes from the store, which already holds the coupons
        // just loaded.
        assertEquals(Arrays.asList("定期保養工資 9 折", "免費車輛健檢一次", "原廠精品 85 折"), names(list));
        row(list, "免費車輛健檢一次").performClick();
        Activity text = next(coupons);
        // A coupon with no link shows its serial in the exchange view instead.
        waitFor("serial", () -> texts(text.findViewById(R.id.exchange)).equals(Arrays.asList("序號：VV-2024-0601-B7")));
        assertTrue(texts(text.getWindow().getDecorView()).containsAll(Arrays.asList("21 項免費健檢", "兌換期限：2027/06/30")));
    }

    /** J16 rule: unread are the coupons issued after the stored last load; read are the ones stored so far. */
    @Test
    public void unreadCouponsAreThoseSinceTheLastLoad() throws Exception {
        serve();
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The default shared preferences file is named after the package, and a stored last-load
        // time makes older coupons read.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString(C.LAST_LOAD_COUPON_TIME, "2025-01-01T00:00:00.000+08:00").commit();
        Activity coupons = start(CouponsPage.class, new Intent());
        RecyclerView list = coupons.findViewById(R.id.list);
        // Only one coupon was issued after the stored time, so only it is unread.
        waitFor("unread coupons", () -> names(list).equals(Arrays.asList("原廠精品 85 折")));
        coupons.findViewById(R.id.readBtn).performClick();
        // The read list holds just that coupon, because only it has been stored.
        assertEquals(Arrays.asList("原廠精品 85 折"), names(list));
    }

    /** J17: the member's I-Coupons; a coupon's QR pages with amount, code and countdown; a used-up one deleted. */
    @Test
    public void iCoupons() throws Exception {
        serve();
        signIn();
        Activity promo = start(PromotionPage.class, new Intent());
        promo.findViewById(R.id.iCoupon).performClick();
        Activity icoupons = next(promo);
        RecyclerView list = icoupons.findViewById(R.id.list);
        waitFor("i-coupons", () -> names(list).contains("新車交車禮"));
        // A row's texts run from name and value through the exchange dates and type to the
        // remaining count and the delete action.
        assertEquals(Arrays.asList("新車交車禮", "保養抵用券 500 元", "兌換開始日：2026/01/01", "兌換結束日：2027/12/31", "票券", "(2)", "刪除"),
                texts(row(list, "新車交車禮")));

        // The click goes to swipe_content because the row's delete button is in the same row.
        row(list, "新車交車禮").findViewById(R.id.swipe_content).performClick();
        Activity icoupon = next(icoupons);
        TextView timer = icoupon.findViewById(R.id.timer);
        // The countdown matches mm:ss with minutes 04 or 05, so it has started and is counting
        // down.
        waitFor("countdown", () -> timer.getText().toString().matches("0[45]:[0-5][0-9]"));
        assertEquals("$500", ((TextView) icoupon.findViewById(R.id.amount)).getText().toString());
        assertEquals("票券號碼：IC-501-0001", ((TextView) icoupon.findViewById(R.id.code)).getText().toString());
        ViewPager pager = pager(icoupon);
        // Three QR pages match the coupon's three codes.
        assertEquals(3, pager.getAdapter().getCount());
        ImageView qr = pager.getChildAt(0).findViewById(R.id.content);
        // The QR drawable must hold a rendered bitmap of non-zero width.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // Seed coupon 502 of member 1 has nothing left to use; no other test reads it.
        row(list, "春季回廠活動").findViewById(R.id.btnDelete).performClick();
        // Delete asks first, and the row goes only after confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("row removed", () -> !names(list).contains("春季回廠活動"));
        // The delete request must reach the backend before the page is reopened, or the refetch
        // could still list it.
        backgroundDone("delete sent");
        // A new page refetches, so the coupon's absence shows the server-side delete.
        Activity again = start(ICouponsPage.class, new Intent());
        RecyclerView list2 = again.findViewById(R.id.list);
        waitFor("i-coupons again", () -> names(list2).contains("新車交車禮"));
        assertTrue(!names(list2).contains("春季回廠活動"));
    }

    /** J17 rule: a coupon with codes left is not deleted; the user is told why. */
    @Test
    public void iCouponWithCodesLeftIsKept() throws Exception {
        serve();
        signIn();
        Activity icoupons = start(ICouponsPage.class, new Intent());
        RecyclerView list = icoupons.findViewById(R.id.list);
        waitFor("i-coupons", () -> names(list).contains("新車交車禮"));
        int before = names(list).size();
        row(list, "新車交車禮").findViewById(R.id.btnDelete).performClick();
        // No confirmation is asked: the dialog explains why deletion is refused.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此禮券尚有可使用的票券，無法刪除。"));
        // The list keeps every row.
        assertEquals(before, names(list).size());
    }

    /** J17 rule (CouponBanner): a refetched list shorter than the page shown goes back to its first page, dot and code in step, also after an empty one. */
    @Test
    public void shorterRefetchGoesBackToTheFirstPage() throws Exception {
        serve();
        signIn();
        ICoupon coupon = new ICoupon();
        // Only the id is set; the page fetches the coupon's codes itself.
        coupon.id = 501;
        ICouponPage icoupon = (ICouponPage) start(ICouponPage.class, new Intent().putExtra("ICOUPON", coupon));
        ViewPager pager = pager(icoupon);
        waitFor("pages", () -> pager.getAdapter().getCount() == 3);
        // Page 2 is the last of the three codes.
        pager.setCurrentItem(2);
        waitFor("last page", () -> text(icoupon, R.id.code).equals("票券號碼：IC-501-0003"));

        // Two codes are fewer than the three pages, so the pager must fall back from page 2.
        icoupon.updateBanner(FetchICoupon.parse("[{\"id\":9001,\"code\":\"IC-501-0001\",\"hashCode\":\"vv-ic5010001\",\"singleAmount\":500,\"status\":\"AVALIABLE\"},"
                + "{\"id\":9002,\"code\":\"IC-501-0002\",\"hashCode\":\"vv-ic5010002\",\"singleAmount\":500,\"status\":\"AVALIABLE\"}]"));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("票券號碼：IC-501-0001", text(icoupon, R.id.code));
        // The dot row is child 1 of the banner; pager() takes child 0.
        ViewGroup dots = (ViewGroup) ((ViewGroup) icoupon.findViewById(R.id.list)).getChildAt(1);
        assertEquals(2, dots.getChildCount());
        // The first dot uses the selected indicator, which keeps the dot in step with the page
        // shown.
        assertEquals(R.drawable.indicator_selected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // from the second page every code goes, then one comes back: one dot, and it is the selected one
        pager.setCurrentItem(1);
        // An empty list comes first, so the one-code refetch is also checked after an empty one.
        icoupon.updateBanner(new ArrayList<>());
        icoupon.updateBanner(FetchICoupon.parse("[{\"id\":9001,\"code\":\"IC-501-0001\",\"hashCode\":\"vv-ic5010001\",\"singleAmount\":500,\"status\":\"AVALIABLE\"}]"));
        // A single code gives one dot, and it must be the selected one.
        assertEquals(1, dots.getChildCount());
        assertEquals(R.drawable.indicator_selected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    // ---- private helpers ----

    /** Lays the list out so its rows exist, then gives each row's texts. */
    private static List<List<String>> rows(RecyclerView list) {
        // Lets the row animations end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The list is laid out with 4000 passed to TestSupport's layout, so its rows exist before
        // they are read.
        layout(list, 4000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Views with no adapter position, such as rows being removed, are skipped, so stale
            // texts are not read.
            if (list.getChildAdapterPosition(child) < 0) continue;
            List<String> t = texts(child);
            // Rows with no text are left out, so every entry has a first element.
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    /** The first text (the name) of each row. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The first text of each row is its name.
        for (List<String> r : rows(list)) out.add(r.get(0));
        return out;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // rows() is called only for its idle and layout; its result is unused here.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children are scanned directly, so a row in its removal animation can still match.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists the visible rows, which helps show what the list held.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Taps the view under root that shows the text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The view under root whose text is the text. */
    private static View find(View root, String text) {
        View v = search(root, text);
        // The failure lists every text under root.
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        return v;
    }

    private static View search(View root, String text) {
        // The search is depth-first in child order, and the first exact match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = search(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The coupon pager inside the page's CouponBanner. */
    private static ViewPager pager(Activity page) {
        // The banner's first child is its ViewPager.
        return (ViewPager) ((ViewGroup) page.findViewById(R.id.list)).getChildAt(0);
    }

    /** The markers on the page's map (the stand-in map keeps them). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity page) throws Exception {
        // The field is looked up on HowcomPage, so this only works for site pages of that class.
        Field f = HowcomPage.class.getDeclaredField("map");
        f.setAccessible(true);
        GoogleMap map = (GoogleMap) f.get(page);
        // markers is not public on GoogleMap, so it is opened by reflection.
        Method m = GoogleMap.class.getDeclaredMethod("markers");
        m.setAccessible(true);
        return (List<Marker>) m.invoke(map);
    }
}
