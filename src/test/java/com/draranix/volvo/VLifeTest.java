package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.next;
import static com.draranix.volvo.TestSupport.serve;
import static com.draranix.volvo.TestSupport.signIn;
import static com.draranix.volvo.TestSupport.start;
import static com.draranix.volvo.TestSupport.texts;
import static com.draranix.volvo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Activity.VLife.VLifeFavPage;
import com.draranix.volvo.Activity.VLife.VLifeListPage;
import com.draranix.volvo.Adapter.ArticleContentAdapter;
import com.draranix.volvo.Custom.VLife.MTab;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.VLife.Article;
import com.draranix.volvo.Holder.ArticleYouTubeHolder;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VLifeTest extends TestSupport {

    /** J18: the category tabs, each tab's articles, load-more by offset, a tap opens the article. */
    @Test
    public void articleListByCategoryTab() throws Exception {
        // No member is stored here, so with D.me cleared the app runs as a guest.
        serve();
        HomePage home = start(HomePage.class, null);
        // The V-Life tile is found by the drawable resource its ImageView was created from, not by
        // an id.
        icon(home.getWindow().getDecorView(), R.drawable.vlife_icon).performClick();
        Activity page = next(home);
        View header = page.findViewById(R.id.radioHeader);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("the tabs", () -> texts(header).equals(Arrays.asList("車主生活", "旅遊", "美食", "科技")));
        // titles() reads only rows that are attached, so this checks what is on screen rather than
        // what the adapter holds.
        waitFor("the first tab's articles", () -> titles(list).equals(Arrays.asList("冬季用車保養重點", "長途駕駛的五個安全習慣")));
        // The end of the list is on screen, so it asks for more from offset 2: nothing is added.
        waitFor("load-more to start", () -> list.getAdapter().getItemCount() == 3);
        // Waiting for the count to reach 3 and then 2 shows that the load-more began and then
        // finished; the titles after it are the same two.
        waitFor("load-more to end", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("冬季用車保養重點", "長途駕駛的五個安全習慣"), titles(list));

        // The text view alone does not receive the tap, so tab() climbs from the label up to its
        // MTab.
        tab(header, "旅遊").performClick();
        waitFor("the travel articles", () -> titles(list).equals(Arrays.asList("花東縱谷三日自駕路線", "北海岸秋日小旅行")));
        assertTrue(texts(list).contains("旅遊"));
        // The tap only records an intent; the Article parcelable under "ARTICLE" shows which seed
        // article the row stood for.
        row(list, 1).performClick();
        Article opened = shadowOf(page).getNextStartedActivity().getParcelableExtra("ARTICLE");
        assertEquals(4, opened.id);
    }

    /** J19: the list page's keyword opens the search, which matches titles and content and searches again in place. */
    @Test
    public void searchArticlesByKeyword() throws Exception {
        serve();
        // An empty intent is enough for the list page, which loads its tabs itself.
        Activity listPage = start(VLifeListPage.class, new Intent());
        // Once the list page has its first tab's page and the load-more answer (every page gets them all).
        waitFor("the list page's articles", () -> sent(66) == 2);
        // The DONE editor action is the same trigger the soft keyboard's action key gives, and it
        // opens the search page.
        EditText field = listPage.findViewById(R.id.keyword);
        field.setText("駕駛");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Activity page = next(listPage);
        TextView detail = page.findViewById(R.id.searchDetail);
        RecyclerView list = page.findViewById(R.id.list);
        // "長途駕駛…" by its title, the lane-keeping article by its text.
        waitFor("the results", () -> titles(list).equals(Arrays.asList("長途駕駛的五個安全習慣", "認識車道維持輔助系統")));
        // The summary line is the keyword, then the result count.
        assertEquals("駕駛 搜尋結果約 2 個", detail.getText().toString());

        EditText keyword = page.findViewById(R.id.keyword);
        keyword.setText("台南");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The list and the count text are checked in separate waits, because the rows and the
        // count line may not update in the same looper pass.
        waitFor("the new results", () -> titles(list).equals(Arrays.asList("台南牛肉湯早餐地圖")));
        waitFor("the new count", () -> detail.getText().toString().equals("台南 搜尋結果約 1 個"));

        keyword.setText("潛水");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With zero results the list is hidden and the empty view shows its text in its place.
        waitFor("no results", () -> detail.getText().toString().equals("潛水 搜尋結果約 0 個"));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList("查無相關資訊"), texts(page.findViewById(R.id.emptyView)));
    }

    /** J20: the member's star on the list page opens the favourites, newest first; a tap opens one. */
    @Test
    public void favouriteArticles() throws Exception {
        serve();
        // signIn stores seed member 1 in the DAO and clears D.me, so the app loads the member from
        // storage.
        signIn();
        Activity listPage = start(VLifeListPage.class, new Intent());
        // rightBtn is the star on the list page, which is shown only to a signed-in member.
        listPage.findViewById(R.id.rightBtn).performClick();
        Activity page = next(listPage);
        RecyclerView list = page.findViewById(R.id.list);
        assertTrue(texts(page.findViewById(R.id.toolbar)).contains("V-Life收藏"));
        waitFor("the favourites", () -> titles(list).equals(Arrays.asList("台南牛肉湯早餐地圖", "冬季用車保養重點")));
        waitFor("load-more to start", () -> list.getAdapter().getItemCount() == 3);
        waitFor("load-more to end", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        Article opened = shadowOf(page).getNextStartedActivity().getParcelableExtra("ARTICLE");
        assertEquals(5, opened.id);
    }

    /**
     * A stored member whose seed entry has no favourites gets an empty answer; the page then hides
     * the list and shows the empty text.
     */
    @Test
    public void memberWithoutFavouritesSeesTheEmptyText() throws Exception {
        serve();
        // This member is stored without an email, unlike member 1 in signIn.
        storeMember("tok-member-2-lin", "林美華", "0922333444", "RFA3SED90J2345678", "AYD-8899");
        Activity page = start(VLifeFavPage.class, new Intent());
        // Type 69 is the broadcast that favourites() also counts for the favourites fetch; one
        // means this page's fetch has been answered.
        waitFor("the fetch", () -> sent(69) == 1);
        assertEquals(Arrays.asList("您目前沒有收藏任何資訊"), texts(page.findViewById(R.id.emptyView)));
        assertEquals(View.GONE, page.findViewById(R.id.list).getVisibility());
    }

    /**
     * J21 from the launcher: the article's rows (title, text, map, photo) and click statistic; a related article with a map of
     * its own, then back; the font size rebinds the map row, the star still reaches the stand-in and the next article shows.
     */
    @Test
    public void readAnArticle() throws Exception {
        serve();
        signIn();
        // launchHome sets both never-show flags first, so the splash leads straight to the home
        // page.
        Activity home = TestSupport.launchHome();
        icon(home.getWindow().getDecorView(), R.drawable.vlife_icon).performClick();
        Activity listPage = next(home);
        RecyclerView articles = listPage.findViewById(R.id.list);
        waitFor("the first tab's articles", () -> titles(articles).contains("冬季用車保養重點"));
        tab(listPage.findViewById(R.id.radioHeader), "旅遊").performClick();
        waitFor("the travel articles", () -> titles(articles).equals(Arrays.asList("花東縱谷三日自駕路線", "北海岸秋日小旅行")));
        row(articles, 0).performClick();
        // follow() keeps the controller so the test can pause and resume this page itself later.
        ActivityController<ArticlePage> opened = follow(listPage);
        ArticlePage page = opened.get();
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("the article", () -> texts(list).contains("花東縱谷三日自駕路線"));
        // Only rows with text appear here; the map and photo rows add none, which is why five view
        // types come with four texts.
        assertEquals(Arrays.asList("花東縱谷三日自駕路線", "2025/10/20", "花東自駕", "沿途可欣賞中央山脈與海岸山脈夾峙的縱谷風光。"), texts(list));
        // viewTypes reads the adapter, so it also covers rows that have not been laid out.
        assertEquals(Arrays.asList(ArticleContentAdapter.TYPE_HEADER, ArticleContentAdapter.TYPE_NORMAL, ArticleContentAdapter.TYPE_TEXT,
                ArticleContentAdapter.TYPE_MAP, ArticleContentAdapter.TYPE_PHOTO), viewTypes(list));
        // ArticlePage.map is a static field, so it holds the map of whichever article page bound
        // one last; here that is this page, whose camera must cover the article's spot.
        waitFor("the map on the spot", () -> ArticlePage.map != null
                && ArticlePage.map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(23.9313, 121.5094)));
        // Type 70 counts statistics: opening the article sends one, and sharing sends a second.
        waitFor("the click statistic", () -> sent(70) == 1);

        RecyclerView more = page.findViewById(R.id.listMore);
        waitFor("the related article", () -> titles(more).equals(Arrays.asList("北海岸秋日小旅行")));
        row(more, 0).performClick();
        // Pausing the first page before the related one is set up follows the order a real switch
        // between activities uses.
        opened.pause();
        ActivityController<ArticlePage> relatedOpened = follow(page);
        ArticlePage related = relatedOpened.get();
        waitFor("the related article's page", () -> texts(related.findViewById(R.id.list)).contains("北海岸秋日小旅行"));
        // The static map must now be the related article's own map, whose view does not contain
        // the first article's spot.
        waitFor("its own map", () -> ArticlePage.map != null && !ArticlePage.map.getProjection().getVisibleRegion().latLngBounds
                .contains(new LatLng(23.9313, 121.5094)));
        // Pause the related page, resume the first and then destroy the related one, which returns
        // the test to the first article.
        relatedOpened.pause();
        opened.resume();
        relatedOpened.stop().destroy();

        // rightBtn opens the font dialog; changing the progress rebinds the rows, the map row
        // among them, before the star is tried.
        page.findViewById(R.id.rightBtn).performClick();
        page.seekBar.setProgress(2);
        page.findViewById(R.id.rightBtn2).performClick();
        waitFor("the star saved", () -> sent(68) == 1);
        assertTrue(favourites().contains("花東縱谷三日自駕路線"));
        page.findViewById(R.id.rightBtn2).performClick(); // unstarred again, as the other tests expect
        waitFor("the star taken back", () -> sent(68) == 2);

        // The list page's rows are still bound after the article pages, so its second travel row
        // opens another article.
        row(articles, 1).performClick();
        ArticlePage nextArticle = follow(listPage).get();
        waitFor("the next article's rows", () -> texts(nextArticle.findViewById(R.id.list)).contains("北海岸秋日小旅行"));
    }

    /** A map row whose content is not two numbers leaves the map without a point and the article shown. */
    @Test
    public void mapRowWithoutTwoNumbersStillShowsTheArticle() throws Exception {
        serve();
        // The third seed article (id 3) has its map as its third fragment; the content is normally
        // "lat,lng".
        JSONObject map = Backend.data.getJSONArray("vLifeArticles").getJSONObject(2).getJSONArray("fragments").getJSONObject(2);
        // A trailing comma leaves only one number before it, which the map row must survive.
        map.put("content", "23.9313,");
        try {
            ArticlePage page = openArticle(3);
            RecyclerView list = page.findViewById(R.id.list);
            // All five rows still appear even though the map row has no point.
            waitFor("the article", () -> list.getAdapter().getItemCount() == 5);
            layout(list, 4000);
            assertTrue(texts(list).contains("沿途可欣賞中央山脈與海岸山脈夾峙的縱谷風光。"));
        } finally {
            map.put("content", "23.9313,121.5094");
        }
    }

    /** Link rows read "title: link"; a YouTube row opens the video. */
    @Test
    public void linkAndYouTubeRows() throws Exception {
        serve();
        ArticlePage page = openArticle(1);
        RecyclerView list = page.findViewById(R.id.list);
        // A link row joins its title and link with ": ".
        waitFor("the link row", () -> texts(list).contains("預約保養: http://dealer.example/booking"));

        page = openArticle(2);
        RecyclerView list2 = page.findViewById(R.id.list);
        waitFor("the rows", () -> viewTypes(list2).contains(ArticleContentAdapter.TYPE_YOUTUBE));
        ((ArticleYouTubeHolder) list2.findViewHolderForAdapterPosition(3)).image.performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video opens as a plain VIEW intent on the watch URL, left for any handler on the
        // host.
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", video.getDataString());
    }

    /** The size picked in the font dialog applies at once and is kept for the next article. */
    @Test
    public void fontSizeIsKept() throws Exception {
        serve();
        ArticlePage page = openArticle(1);
        RecyclerView list = page.findViewById(R.id.list);
        // The default size step is progress 1, which gives 15.3 sp for text rows.
        waitFor("the text row", () -> texts(list).contains("低溫會降低電瓶效能，出門前記得檢查胎壓與雨刷。"));
        // sp() turns the sp value into pixels with the display's metrics, so the size is compared
        // in pixels, within half a pixel.
        assertEquals(sp(15.3f), textSize(list, "低溫會降低電瓶效能，出門前記得檢查胎壓與雨刷。"), 0.5f);
        page.findViewById(R.id.rightBtn).performClick();
        assertTrue(page.fontSettingDialog.isShowing());
        assertEquals(1, page.seekBar.getProgress());
        page.seekBar.setProgress(2);
        // Progress 2 is 18 sp, and it applies while the dialog is still open.
        waitFor("the large text", () -> Math.abs(textSize(list, "低溫會降低電瓶效能，出門前記得檢查胎壓與雨刷。") - sp(18)) < 0.5f);

        // A fresh page for the same article opens at the size kept from the earlier change, not at
        // the default.
        ArticlePage next = openArticle(1);
        RecyclerView list2 = next.findViewById(R.id.list);
        waitFor("the text row", () -> texts(list2).contains("低溫會降低電瓶效能，出門前記得檢查胎壓與雨刷。"));
        assertEquals(sp(18), textSize(list2, "低溫會降低電瓶效能，出門前記得檢查胎壓與雨刷。"), 0.5f);
        next.findViewById(R.id.rightBtn).performClick();
        // The seek bar starts from the kept step, which shows the step itself is stored and not
        // only the text size.
        assertEquals(2, next.seekBar.getProgress());
        next.seekBar.setProgress(0);
        // Progress 0 is 12.6 sp; this time the link row is measured, so link rows follow the
        // setting too.
        waitFor("the small text", () -> Math.abs(textSize(list2, "預約保養: http://dealer.example/booking") - sp(12.6f)) < 0.5f);
    }

    /** Share offers the article's link through the chooser and posts a share statistic. */
    @Test
    public void shareOffersTheLink() throws Exception {
        serve();
        ArticlePage page = openArticle(3);
        waitFor("the article", () -> texts(page.findViewById(R.id.list)).contains("花東縱谷三日自駕路線"));
        waitFor("the click statistic", () -> sent(70) == 1);
        // rightBtn3 is share, which stays visible for guests.
        page.findViewById(R.id.rightBtn3).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://vlife.example/articles/3", send.getStringExtra(Intent.EXTRA_TEXT));
        waitFor("the share statistic", () -> sent(70) == 2);
    }

    /** The member's star toggles the article's favourite on the server, both ways. */
    @Test
    public void starTogglesTheFavourite() throws Exception {
        serve();
        signIn();
        ArticlePage page = openArticle(3);
        View star = page.findViewById(R.id.rightBtn2);
        waitFor("the article", () -> texts(page.findViewById(R.id.list)).contains("花東縱谷三日自駕路線"));
        // Article 3 is not among member 1's seed favourites, so the star starts off.
        assertFalse(star.isSelected());
        star.performClick();
        // The star turns on at once, before the request is answered.
        assertTrue(star.isSelected());
        waitFor("the toggle", () -> sent(68) == 1);
        assertTrue(favourites().contains("花東縱谷三日自駕路線"));

        star.performClick();
        assertFalse(star.isSelected());
        waitFor("the toggle back", () -> sent(68) == 2);
        // favourites() opens a new favourites page and reads what it fetches, so this checks the
        // server side and not the button.
        assertFalse(favourites().contains("花東縱谷三日自駕路線"));
    }

    /** Opening an article that is a favourite shows the star on and leaves the favourite stored. */
    @Test
    public void openingAFavouriteKeepsIt() throws Exception {
        serve();
        signIn();
        // Article 1 is already one of member 1's favourites in the seed.
        ArticlePage page = openArticle(1);
        waitFor("the star on", () -> page.findViewById(R.id.rightBtn2).isSelected());
        assertTrue(favourites().contains("冬季用車保養重點"));
        // Zero type 68 broadcasts means opening a favourite sent no toggle request.
        assertEquals(0, sent(68));
    }

    /**
     * Without signIn the member is null, so both star buttons are hidden and share stays.
     */
    @Test
    public void guestsHaveNoStars() throws Exception {
        serve();
        Activity listPage = start(VLifeListPage.class, new Intent());
        // The list page's star is gone as well as the article page's.
        assertEquals(View.GONE, listPage.findViewById(R.id.rightBtn).getVisibility());
        ArticlePage page = openArticle(1);
        waitFor("the article", () -> texts(page.findViewById(R.id.list)).contains("冬季用車保養重點"));
        assertEquals(View.GONE, page.findViewById(R.id.rightBtn2).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rightBtn3).getVisibility());
    }

    // ---- private helpers ----

    /** Starts the article page that the given page asked to start last, keeping its lifecycle in the test's hands. */
    private static ActivityController<ArticlePage> follow(Activity from) {
        // The intent is always built as an ArticlePage, whatever class it names; setup() runs it
        // through create, start and resume.
        return Robolectric.buildActivity(ArticlePage.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static ArticlePage openArticle(int id) {
        Article article = new Article();
        article.id = id;
        return start(ArticlePage.class, new Intent().putExtra("ARTICLE", article));
    }

    /** The member's favourite titles, as the favourites page shows them. */
    private static List<String> favourites() throws Exception {
        // The count is taken first so that the wait below is met only by this page's own fetch,
        // not by an earlier one.
        int before = sent(69);
        Activity page = start(VLifeFavPage.class, new Intent());
        waitFor("the favourites", () -> sent(69) > before);
        return titles(page.findViewById(R.id.list));
    }

    /** How many broadcasts of the given message type the app has sent in this test. */
    private static int sent(int messageType) {
        // The count covers every broadcast the app has sent in this test, with no reset between
        // calls.
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // -1 is the value used when an intent has no message type, and it matches no real
            // type.
            if (i.getIntExtra(VVReceiver.MSG_TYPE, -1) == messageType) n++;
        }
        return n;
    }

    /** The bold title of each shown article row. */
    private static List<String> titles(RecyclerView list) {
        // Only attached children are read, so rows not laid out are missed, and rows without a
        // visible title view, such as a loading row, are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) out.add(title.getText().toString());
        }
        return out;
    }

    private static List<Integer> viewTypes(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        // Reads every adapter position, laid out or not.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(list.getAdapter().getItemViewType(i));
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for a position whose row is laid out; other positions have no holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home function tile showing the icon. */
    private static View icon(View v, int drawable) {
        // The shadow's creation resource id tells which drawable an ImageView shows, since
        // drawables cannot be compared directly.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = icon(((ViewGroup) v).getChildAt(i), drawable);
                if (found != null) return found;
            }
        }
        // Null when no ImageView in the tree shows the drawable.
        return null;
    }

    private static View tab(View header, String name) {
        // find() returns the first view whose text matches exactly, then the loop climbs parents
        // until it meets the MTab.
        View v = find(header, name);
        while (!(v instanceof MTab)) v = (View) v.getParent();
        return v;
    }

    /**
     * Returns the size in pixels of the first TextView whose whole text equals the given text.
     */
    private static float textSize(View root, String text) {
        return ((TextView) find(root, text)).getTextSize();
    }

    private static float sp(float sp) {
        // Converts with the test display's metrics, the same ones the app's sp sizes use.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Depth-first search, so the first match in the tree's layout order is the one returned.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Stores a seed member other than member 1, as a successful CertificateCar would. */
    private static void storeMember(String token, String name, String phone, String vin, String plate) {
        // Built like signIn's member, but with one car and no email.
        Me me = new Me();
        me.accessToken = token;
        me.name = name;
        me.phone = phone;
        me.cars = new ArrayList<>();
        Car car = new Car();
        car.VIN = vin;
        car.licensePlate = plate;
        car.phone = phone;
        me.cars.add(car);
        ((DaoApplication) RuntimeEnvironment.getApplication()).getDaoSession().getMeDao().insert(me);
    }
}
