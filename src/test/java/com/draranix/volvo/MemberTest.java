/*
 * Drives the member screens end to end under Robolectric. Each test calls TestSupport.serve()
 * first, may store or sign in a member, then starts a page, clicks its views and polls until
 * background work shows in the views, in a dialog or in the JSON that Backend.data holds. Pages
 * started for a result are built by nextForResult, which keeps each child's intent in the requests
 * map. That map lets returnResult hand the child's result back to its parent, innermost child
 * first. Rows are read only after a forced layout pass, and dialogs are found by scanning the
 * shown dialogs from newest to oldest for a given text.
 */
package com.draranix.volvo;

import static com.draranix.volvo.TestSupport.idle;
import static com.draranix.volvo.TestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import com.draranix.volvo.Activity.AccessoryPage;
import com.draranix.volvo.Activity.Authentication.AuthenticationPage1;
import com.draranix.volvo.Activity.Authentication.AuthenticationPage2;
import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.Cars.CarList;
import com.draranix.volvo.Activity.Cars.CarPage;
import com.draranix.volvo.Activity.Cars.CarsPage;
import com.draranix.volvo.Activity.Cars.ChooseCarPage;
import com.draranix.volvo.Activity.Cars.MaintenanceRecordPage;
import com.draranix.volvo.Activity.HomePage;
import com.draranix.volvo.Activity.MessagePage;
import com.draranix.volvo.Activity.MessagesPage;
import com.draranix.volvo.Activity.MyVolvo;
import com.draranix.volvo.Activity.Promotion.CouponsPage;
import com.draranix.volvo.Activity.Promotion.PromotionPage;
import com.draranix.volvo.Activity.QaPage;
import com.draranix.volvo.Activity.VLife.ArticlePage;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage1;
import com.draranix.volvo.Api.FetchUnreadMessageCount;
import com.draranix.volvo.Api.Member.RefreshToken;
import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Entity.Member.Car;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Entity.Message;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.firebase.messaging.RemoteMessage;

/** Issue 7, the member jobs: J4 authentication .. J10 speed watch and token refresh. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends TestSupport {
    /**
     * Phone number and verification code that only the first test types, into authentication pages
     * 1 and 2.
     */
    private static final String CHEN_PHONE = "0933555777", CHEN_CODE = "374220";

    // ---- J4 owner authentication ----

    /** J4: a guest taps the home button, goes through pages 1-3 (陳志豪 has no e-mail) and lands on MyVolvo. */
    @Test
    public void authenticationThroughThreePagesMakesTheMemberAuthenticated() throws Exception {
        // Every test here calls serve() before it starts its first page, so that page's first
        // requests have something to reach.
        TestSupport.serve();
        HomePage home = TestSupport.start(HomePage.class, null);
        idle();
        // The home button starts authentication page 1 for a result. nextForResult builds it from
        // the recorded intent and fails the test if no such start was recorded.
        home.findViewById(R.id.volvoGenBtn).performClick();
        Activity page1 = nextForResult(home);

        ((EditText) page1.findViewById(R.id.phone)).setText(CHEN_PHONE);
        // Page 1's submit starts page 2 for a result, so page 2 is built the same way and its
        // intent is remembered for the result hand-back.
        page1.findViewById(R.id.submit).performClick();
        Activity page2 = nextForResult(page1);
        ((EditText) page2.findViewById(R.id.vin)).setText("456789");
        ((EditText) page2.findViewById(R.id.licensePlate1)).setText("RAB");
        ((EditText) page2.findViewById(R.id.licensePlate2)).setText("0321");
        ((EditText) page2.findViewById(R.id.code)).setText(CHEN_CODE);
        // Page 2 checks the typed data in the background, so page 3 is not started by the time
        // this click returns.
        page2.findViewById(R.id.next).performClick();

        // Polls until page 2 records a start-for-result, because that start only happens once the
        // background check has answered.
        TestSupport.waitFor("page 3", () -> shadowOf(page2).peekNextStartedActivityForResult() != null);
        Activity page3 = nextForResult(page2);
        // Only the last six digits were typed on page 2, yet page 3 gets a full VIN ending in
        // them. Page 2 therefore passes on the matched car's VIN, not the typed text.
        assertEquals("RFA3SUV40K3456789", page3.getIntent().getStringExtra(C.CERTIFICATEDVIN_CODE));
        ((EditText) page3.findViewById(R.id.email)).setText("chihhao.chen@example.com");
        ((android.widget.CheckBox) page3.findViewById(R.id.iAgree)).setChecked(true);
        // Submits the e-mail with the agreement box ticked. Success is shown as a dialog, not as a
        // new page.
        page3.findViewById(R.id.next).performClick();

        // waitForDialog polls until some showing dialog contains the success text, then returns
        // that dialog.
        Dialog done = waitForDialog("恭喜您認證成功！");
        // Confirming the success dialog must finish page 3, since returnResult asserts that the
        // child is finishing.
        done.findViewById(R.id.confirm).performClick();
        // Results travel inward to outward: page 3 to page 2, page 2 to page 1, page 1 to home.
        // Each parent's result handling must finish that parent, or the next returnResult's
        // finishing assertion fails.
        returnResult(page2, page3);
        returnResult(page1, page2);
        returnResult(home, page1);
        // After page 1 returns its result, home goes on to start MyVolvo.
        assertEquals(MyVolvo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The successful certification leaves the member signed in, with the name and the plate,
        // formatted as the two typed parts joined by a hyphen.
        assertTrue(D.isAuthenticated());
        assertEquals("陳志豪", D.me.name);
        assertEquals("RAB-0321", D.me.cars.get(0).licensePlate);
        // From home, the cars button now leads straight to CarsPage for the authenticated member.
        home.findViewById(R.id.cars).performClick();
        assertEquals(CarsPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the stand-in kept the e-mail: the member as the server now sends it
        CarsPage cars = TestSupport.start(CarsPage.class, null);
        // The e-mail typed on page 3 must appear, so the member list fetched by CarsPage carries
        // what page 3 submitted.
        TestSupport.waitFor("member e-mail", () -> texts(cars).contains("chihhao.chen@example.com"));
    }

    /** J4 rules: a member who has an e-mail ends on page 2; wrong data fails, and the fifth counted failure brings the hotline. */
    @Test
    public void certificationSucceedsOnPage2OrFailsUntilTheHotline() throws Exception {
        TestSupport.serve();
        AuthenticationPage1 page1 = TestSupport.start(AuthenticationPage1.class, null);
        ((EditText) page1.findViewById(R.id.phone)).setText("0912345678");
        // The submit click only records the start of page 2; it is built from that intent on the
        // next line.
        page1.findViewById(R.id.submit).performClick();
        // A controller is kept for this page 2 so it can be destroyed before the second page 2 is
        // started.
        ActivityController<AuthenticationPage2> controller =
                Robolectric.buildActivity(AuthenticationPage2.class, shadowOf(page1).getNextStartedActivity()).setup();
        AuthenticationPage2 page2 = controller.get();
        // Data of a member who already has an e-mail on record, so success comes on page 2 without
        // a page 3.
        fill(page2, "234567", "ABC", "1234", "034382");
        page2.findViewById(R.id.next).performClick();
        waitForDialog("恭喜您認證成功！").findViewById(R.id.confirm).performClick();
        // Confirming success finishes page 2 with RESULT_OK, which is what page 1 would receive.
        assertTrue(page2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page2).getResultCode());
        assertTrue(D.isAuthenticated());
        assertEquals("王大明", D.me.name);
        // Destroys the first page 2 so that its dialogs and state don't mix with the failing
        // attempts below.
        controller.destroy();

        // This second page 2 is started without extras and receives a wrong code.
        AuthenticationPage2 again = TestSupport.start(AuthenticationPage2.class, null);
        fill(again, "456789", "RAB", "0321", "000000");
        // Five taps, each answered by the failure dialog. Each dialog is confirmed and must close
        // before the next tap, so that each tap is a separate counted failure.
        for (int i = 0; i < 5; i++) {
            again.findViewById(R.id.next).performClick();
            Dialog failed = waitForDialog("很抱歉，車主認證無法成功。請重新再確認相關資料，謝謝！");
            failed.findViewById(R.id.confirm).performClick();
            assertFalse(failed.isShowing());
        }
        // A sixth tap, after five failures, brings the hotline dialog instead of another failure
        // dialog.
        again.findViewById(R.id.next).performClick();
        // Reads the newest dialog directly after idle() rather than waiting for a text, so the
        // hotline dialog has to appear within this single idle.
        idle();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("您輸入的資料錯誤累計5次，請直接撥打0800-000-000，由客服人員為您解決。"));
    }

    // ---- J5 member hub ----

    /** J5: MyVolvo replaces its two bundled banners by the member's banners, and each tile opens its page. */
    @Test
    public void myVolvoShowsMemberBannersAndTilesOpenTheirPages() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        MyVolvo page = TestSupport.start(MyVolvo.class, null);
        // The banner container holds the ViewPager as its first child; the adapter count tells how
        // many banners are loaded.
        ViewPager pager = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        // Waits for three pages. The count only reaches three once the member's banners have
        // replaced the bundled ones.
        TestSupport.waitFor("member banners", () -> pager.getAdapter().getCount() == 3);

        // Parallel arrays: clicking tiles[i] must start pages[i], so both arrays must keep the
        // same order and length.
        int[] tiles = {R.id.appointment, R.id.promotion, R.id.cars, R.id.rescue, R.id.accessory};
        Class<?>[] pages = {ChooseCarPage.class, PromotionPage.class, CarsPage.class, RescuePage1.class, AccessoryPage.class};
        for (int i = 0; i < tiles.length; i++) {
            page.findViewById(tiles[i]).performClick();
            // Robolectric's getNextStartedActivity removes the intent it returns, so each pass
            // checks only the start that its own click recorded.
            assertEquals(pages[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // The manual tile opens a VIEW intent for an app-store details link, not a page of the
        // app.
        page.findViewById(R.id.manual).performClick();
        Intent manual = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        // Only the path part of the link is checked, not which package it names.
        assertTrue(manual.getDataString().contains("/store/apps/details?id="));
    }

    // ---- J6 my cars ----

    /** J6: the list of the member's cars, a car's detail and records, and deleting that car. */
    @Test
    public void carsListDetailRecordsAndDelete() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        // Built through a controller so the test can pause and resume this same page after the
        // delete.
        ActivityController<CarsPage> controller = Robolectric.buildActivity(CarsPage.class).setup();
        CarsPage cars = controller.get();
        RecyclerView list = cars.findViewById(R.id.list);
        // Waits for the plate of the car to be deleted, which proves the member's cars have
        // loaded.
        TestSupport.waitFor("cars from FetchMe", () -> plates(list).contains("BKK-5678"));
        // the member frame follows FetchMe too
        assertEquals("daming.wang@example.com", ((TextView) cars.findViewById(R.id.email)).getText().toString());
        // Number of car cards before the delete; the list must shrink by exactly one.
        int before = plates(list).size();

        // Opens the card showing the plate, which starts CarPage with that car's VIN.
        row(list, plates(list).indexOf("BKK-5678")).performClick();
        CarPage car = (CarPage) TestSupport.next(cars);
        assertEquals("RFA3SUV90L7654321", car.getIntent().getStringExtra(C.CAR_VIN));
        // Waits for the model text, which arrives after CarPage has fetched the car.
        TestSupport.waitFor("car detail", () -> texts(car).contains("休旅車 90 T8"));
        assertTrue(texts(car).contains("BKK-5678"));
        // Searches the joined texts because the grouped number may be only part of a longer label;
        // the texts list is the failure message.
        assertTrue(texts(car).toString(), String.join(" ", texts(car)).contains("2,400"));

        // The record button opens MaintenanceRecordPage; both record titles must show once it has
        // loaded.
        car.findViewById(R.id.recordBtn).performClick();
        MaintenanceRecordPage records = (MaintenanceRecordPage) TestSupport.next(car);
        TestSupport.waitFor("records", () -> texts(records).contains("10,000 公里定期保養"));
        assertTrue(texts(records).contains("新車 1,000 公里免費檢查"));

        // The right header button asks for confirmation in a dialog; confirming it deletes the car
        // and finishes CarPage.
        car.findViewById(R.id.rightBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        // The delete runs in the background, so the test waits for the page to finish rather than
        // asserting it at once.
        TestSupport.waitFor("car deleted", car::isFinishing);
        assertFalse(confirm.isShowing());

        // Pausing and resuming makes the list reload, after which the deleted car must be gone
        // while the other car stays.
        controller.pause().resume();
        TestSupport.waitFor("list without the car", () -> plates(list).size() == before - 1);
        assertFalse(plates(list).contains("BKK-5678"));
        assertTrue(plates(list).contains("ABC-1234"));
    }

    /** J6: a row of the plain car list opens that car's page. */
    @Test
    public void carListRowOpensThatCar() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        CarList cars = TestSupport.start(CarList.class, null);
        RecyclerView list = cars.findViewById(R.id.list);
        // Waits until the first car's card is bound before clicking it.
        TestSupport.waitFor("cars from FetchMe", () -> plates(list).contains("ABC-1234"));
        row(list, plates(list).indexOf("ABC-1234")).performClick();
        // A CarList row starts a page carrying that car's VIN under C.CAR_VIN; only the intent is
        // checked, so no page is built.
        assertEquals("RFA3SUV60K1234567", shadowOf(cars).getNextStartedActivity().getStringExtra(C.CAR_VIN));
    }

    // ---- J7 messages ----

    /** J7: pages of ten through the member's messages; a tap marks one read on the stand-in and opens it. */
    @Test
    public void messagesPageThroughAndOpenOneMarksItRead() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        MessagesPage page = TestSupport.start(MessagesPage.class, null);
        RecyclerView list = page.findViewById(R.id.list);
        // The first load brings exactly ten rows, one page's worth.
        TestSupport.waitFor("first page", () -> messages(page).size() == 10);
        // the member sees the 10 messages for everyone and 2 of his own
        list.scrollToPosition(9);
        // Scrolling to the tenth row asks for the next page, which adds the remaining two, for
        // twelve in all.
        TestSupport.waitFor("second page", () -> messages(page).size() == 12);
        // Scrolls to the last row again and gives any further load time to arrive, with idles on
        // both sides of the sleep. The count must stay twelve, so a short last page ends the
        // paging.
        list.scrollToPosition(11);
        idle();
        Thread.sleep(1700);
        idle();
        assertEquals(12, messages(page).size());

        // The unread count from the server before the tap, read the same way the home badge gets
        // it.
        int unread = unreadCount();
        int position = -1;
        // Finds the first unread row of the plain message type. The loop stops at the first match
        // because position turns non-negative.
        for (int i = 0; i < 12 && position < 0; i++) {
            Message m = messages(page).get(i);
            if (!m.isReaded && m.type == C.MessageType.message) position = i;
        }
        assertTrue("an unread plain message", position >= 0);
        // Keeps the Message object itself: after the tap that same object must be marked read.
        Message tapped = messages(page).get(position);
        // Scrolls first so the row is bound; row() fails with the position if no holder exists.
        list.scrollToPosition(position);
        row(list, position).performClick();
        assertTrue(tapped.isReaded);
        MessagePage opened = (MessagePage) TestSupport.next(page);
        RecyclerView content = opened.findViewById(R.id.list);
        layout(content);
        List<String> shown = texts(content);
        // The opened page must show the title and the last fragment's content, either as a label
        // of its own or inside a longer text.
        assertTrue(shown.contains(tapped.title));
        assertTrue(shown.contains(tapped.fragments.get(tapped.fragments.size() - 1).content)
                || String.join(" ", shown).contains(tapped.fragments.get(tapped.fragments.size() - 1).content));
        // Polls until the server's unread count has dropped by one, so the tap's mark-read request
        // reached the server.
        TestSupport.waitFor("unread count drops", () -> unreadCount() == unread - 1);
    }

    /** J7 rule: each message type opens its own target. */
    @Test
    public void eachMessageTypeOpensItsTarget() throws Exception {
        TestSupport.serve();
        // Signs in as the second seeded member; the map lookups below expect each asserted type
        // among that member's first ten messages.
        signInLin();
        MessagesPage page = TestSupport.start(MessagesPage.class, null);
        RecyclerView list = page.findViewById(R.id.list);
        TestSupport.waitFor("first page", () -> messages(page).size() == 10);

        // Holds the first started intent seen for each message type.
        Map<C.MessageType, Intent> opened = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            C.MessageType type = messages(page).get(i).type;
            // Only the first row of each type is tapped, so later rows of a seen type record no
            // extra starts.
            if (opened.containsKey(type)) continue;
            list.scrollToPosition(i);
            row(list, i).performClick();
            // The start recorded by this tap is removed from the queue as it is read, so the next
            // tap's start is read by itself.
            opened.put(type, shadowOf(page).getNextStartedActivity());
        }
        assertEquals(MessagePage.class.getName(), opened.get(C.MessageType.article).getComponent().getClassName());
        assertEquals(MessagePage.class.getName(), opened.get(C.MessageType.message).getComponent().getClassName());
        assertEquals(CouponsPage.class.getName(), opened.get(C.MessageType.coupon).getComponent().getClassName());
        Intent link = opened.get(C.MessageType.link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http://cms.example/"));
        Intent article = opened.get(C.MessageType.vLife);
        // A vLife message opens ArticlePage carrying the article as a parcelable, whose id is
        // checked next.
        assertEquals(ArticlePage.class.getName(), article.getComponent().getClassName());
        int id = ((com.draranix.volvo.Entity.VLife.Article) article.getParcelableExtra("ARTICLE")).id;
        // Either of two article ids passes, so the test does not depend on which vLife message
        // comes first.
        assertTrue(id == 4 || id == 6);
        Intent qa = opened.get(C.MessageType.questionnaire_appointment);
        assertEquals("APPOINTMENT", qa.getStringExtra("TYPE"));
        // The questionnaire intent is built into a QaPage so the test can check that its extras
        // load the appointment questions.
        QaPage qaPage = Robolectric.buildActivity(QaPage.class, qa).setup().get();
        TestSupport.waitFor("appointment questions", () -> texts(qaPage).contains("1/4"));

        // a link no installed app takes opens nothing and leaves the list in place
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric fails a start that no installed app resolves
        // instead of recording it. Each link tap must therefore be absorbed by the page, leaving
        // nothing started.
        for (int i = 0; i < 10; i++) {
            if (messages(page).get(i).type != C.MessageType.link) continue;
            list.scrollToPosition(i);
            row(list, i).performClick();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // ---- J8 questionnaire ----

    /** J8: the new-car questionnaire message opens QaPage; each kind of question is answered and the answers are stored. */
    @Test
    public void questionnaireAnsweredAndPosted() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        MessagesPage messages = TestSupport.start(MessagesPage.class, null);
        RecyclerView list = messages.findViewById(R.id.list);
        TestSupport.waitFor("messages", () -> messages(messages).size() == 10);
        int position = -1;
        // The loop does not stop at a match, so the last questionnaire_newcar row among the ten is
        // the one used.
        for (int i = 0; i < 10; i++) {
            if (messages(messages).get(i).type == C.MessageType.questionnaire_newcar) position = i;
        }
        list.scrollToPosition(position);
        row(list, position).performClick();
        // TestSupport.next returns the page started by the row tap, here QaPage.
        QaPage page = (QaPage) TestSupport.next(messages);
        ViewPager pager = page.findViewById(R.id.pager);
        // Five pages: an intro, three questions and an end page, as the page indices asserted
        // below show.
        TestSupport.waitFor("questions", () -> pager.getAdapter().getCount() == 5);
        assertTrue(texts(page).contains("問卷開始"));
        // On the intro page the flow button starts the questionnaire, moving the pager to index 1.
        page.findViewById(R.id.flowBtn).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        // A true/false or choice answer moves the pager on by itself, so no next button is pressed
        // after these.
        radio(pager, "1、", "否").performClick();   // true/false: no
        idle();
        assertEquals(2, pager.getCurrentItem());
        radio(pager, "2、", "8 分").performClick(); // choice: 8 points
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(texts(page).contains("3/3"));
        // The free-text question has no auto-advance, so its next button is pressed once settle()
        // sees it enabled.
        EditText input = (EditText) find(questionPage(pager, "3、"), EditText.class);
        input.setText("交車說明很詳細");
        settle(page, pager);
        page.findViewById(R.id.next).performClick();
        idle();
        assertEquals(4, pager.getCurrentItem());
        // The end page's flow button reads as a back-to-home label.
        assertTrue(texts(page).contains("回首頁"));

        // Number of stored answer sets before posting; the new set is read at this index.
        int stored = Backend.data.getJSONArray("answers").length();
        // On the end page the flow button finishes QaPage and posts the answers in the background.
        page.findViewById(R.id.flowBtn).performClick();
        assertTrue(page.isFinishing());
        TestSupport.waitFor("answers stored", () -> Backend.data.getJSONArray("answers").length() > stored);
        // The new entry carries the member id, the action type NEWCAR and one answer per question
        // id.
        JSONObject posted = Backend.data.getJSONArray("answers").getJSONObject(stored);
        assertEquals(1, posted.getInt("memberId"));
        assertEquals("NEWCAR", posted.getString("actionType"));
        Map<Integer, String> answers = new HashMap<>();
        JSONArray array = posted.getJSONArray("answers");
        for (int i = 0; i < array.length(); i++) {
            answers.put(array.getJSONObject(i).getInt("questionId"), array.getJSONObject(i).getString("answer"));
        }
        // The true/false "no" is stored as N, the choice as the bare number, and the text exactly
        // as typed.
        assertEquals("N", answers.get(1));
        assertEquals("8", answers.get(2));
        assertEquals("交車說明很詳細", answers.get(3));
    }

    // ---- J9 push ----

    /** J9: a pushed NEWS or COUPON message, with or without a notification part, posts a notification whose tap opens MessagesPage or CouponsPage. */
    @Test
    public void pushedMessagesBecomeNotificationsThatOpenTheirPages() throws Exception {
        TestSupport.serve();
        // The service is created directly and fed RemoteMessage objects, with no messaging
        // connection involved.
        MFirebaseMessagingService service = Robolectric.buildService(MFirebaseMessagingService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds the push type, its title, and the page that the notification's tap must
        // open.
        String[][] pushes = {{"NEWS", "颱風天行車安全提醒", MessagesPage.class.getName()},
                {"COUPON", "會員生日禮券", CouponsPage.class.getName()}};
        for (String[] push : pushes) {
            // The bundle keys become the message's data map; the body is set as the title text.
            Bundle bundle = new Bundle();
            bundle.putString("type", push[0]);
            bundle.putString("title", push[1]);
            bundle.putString("message", "內容：" + push[1]);
            // the COUPON push carries data only, without a notification part
            if (push[0].equals("NEWS")) bundle.putString(RemoteMessage.NOTIFICATION_BODY, push[1]);
            // Called directly, as the messaging library would call it for a message received while
            // the app runs.
            service.onMessageReceived(new RemoteMessage(bundle));

            // Both pushes are read as notification id 0, so the second replaces the first; the
            // final count confirms one left.
            Notification notification = shadowOf(manager).getNotification(0);
            assertEquals(push[1], shadowOf(notification).getContentTitle().toString());
            assertEquals("內容：" + push[1], shadowOf(notification).getContentText().toString());
            // Sending the content intent and idling records the start of the target page on the
            // application.
            notification.contentIntent.send();
            idle();
            assertEquals(push[2], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    // ---- J10 speed watch and token refresh ----

    /** J10: the page starts SpeedService; two fixes far apart give a speed past 50 km/h, the alert shows once and OverSpeed is stored. */
    @Test
    public void speedPastTheLimitShowsTheAlertOnceAndPostsOverSpeed() throws Exception {
        TestSupport.serve();
        TestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and GPS enabled before MyVolvo starts, so SpeedService
        // can register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MyVolvo page = TestSupport.start(MyVolvo.class, null);
        // Robolectric records service starts without running them, so the service is built from
        // the recorded intent and given a start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SpeedService.class.getName(), started.getComponent().getClassName());
        ServiceController<SpeedService> service = Robolectric.buildService(SpeedService.class, started).create().startCommand(0, 1);
        // Polls until the service has a GPS listener, since it registers only after its permission
        // check.
        TestSupport.waitFor("the service asked for the permission and listens",
                () -> !shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // Number of stored notifications before any fix; exactly one must be added.
        int notifications = Backend.data.getJSONArray("notifications").length();
        // The first fix gives only a starting point; with no earlier fix no speed can come from
        // it.
        TestSupport.locate(25.0330, 121.5654);
        idle();
        Thread.sleep(300);
        // The same point again after 0.3 s is zero distance, hence zero speed and no alert dialog.
        TestSupport.locate(25.0330, 121.5654); // standing still: no alert
        idle();
        assertNull(dialogWith(BaseActivity.SPEED_ALERT_MESSAGE));
        Thread.sleep(300);
        // 0.01 degree of latitude is about 1.1 km. Taken over the 0.3 s pause, that is about
        // 13,000 km/h, far past the limit.
        TestSupport.locate(25.0430, 121.5654); // about 1.1 km in 0.3 s
        idle();
        Dialog alert = waitForDialog(BaseActivity.SPEED_ALERT_MESSAGE);
        // The alert is stored in the background, so the test polls for the new entry and reads it
        // at the old length.
        TestSupport.waitFor("OverSpeed stored", () -> Backend.data.getJSONArray("notifications").length() > notifications);
        JSONObject stored = Backend.data.getJSONArray("notifications").getJSONObject(notifications);
        assertEquals(1, stored.getInt("memberId"));
        assertEquals(BaseActivity.SPEED_ALERT_MESSAGE, stored.getString("content"));
        // Confirming closes the alert, so a later alert would be a new shown dialog.
        alert.findViewById(R.id.confirm).performClick();
        assertFalse(alert.isShowing());

        // within C.LAST_ALERT_TIME's interval a second fast fix shows nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A fourth fix, again about 1.1 km in 0.3 s, comes soon after the first alert; neither the
        // dialog count nor the stored notifications may grow.
        Thread.sleep(300);
        TestSupport.locate(25.0530, 121.5654);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(notifications + 1, Backend.data.getJSONArray("notifications").length());

        // the stopped service no longer listens
        service.destroy();
        // Destroying the service must remove its GPS listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** J10: a launch with a member stored refreshes the token, which the stored member carries once home's fetches end; a refused refresh keeps it. */
    @Test
    public void launchRefreshesTheStoredTokenAndARefusalKeepsIt() throws Exception {
        TestSupport.serve();
        // Stores the third seeded member with an old token, so the launch has a member whose token
        // it can refresh.
        storeMember(3, "tok-member-3-chen", "陳志豪", "RFA3SUV40K3456789", "RAB-0321");
        // The launch's RefreshToken and home's FetchMe run back to back, both before the refresh's result is stored.
        CountDownLatch hold = new CountDownLatch(1), fetched = new CountDownLatch(1);
        // Occupies AsyncTask's serial executor until hold opens, so the tasks the launch queues
        // wait behind it and run back to back once released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        TestSupport.launchHome();
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this marker counts down only
        // after every task queued before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        hold.countDown();
        fetched.await();
        TestSupport.backgroundDone("launch");
        // Reads the member from the database rather than memory, to check that the refreshed token
        // was persisted.
        Me stored = ((DaoApplication) RuntimeEnvironment.getApplication()).getDaoSession().getMeDao().loadAll().get(0);
        // The token must change but keep the member-3 prefix, so it was issued for the same
        // member.
        assertTrue(stored.accessToken.startsWith("tok-member-3-") && !stored.accessToken.equals("tok-member-3-chen"));
        assertEquals("陳志豪", stored.name);
        // The stored token equals the one the server now holds for its third member record, index
        // 2 in the members array.
        assertEquals(Backend.data.getJSONArray("members").getJSONObject(2).getString("accessToken"), stored.accessToken);

        MyVolvo page = TestSupport.start(MyVolvo.class, null);
        // The loading dialog is opened by hand so the refused refresh has something to close.
        page.openLoading("更新中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // An unknown token makes the server refuse the refresh; the loading dialog closes and the
        // member's token stays as it was.
        new RefreshToken().execute("tok-no-such-member");
        TestSupport.waitFor("refreshFailed closes the loading", () -> !loading.isShowing());
        assertEquals(stored.accessToken, D.getMe().accessToken);

        JSONObject record = Backend.data.getJSONArray("members").getJSONObject(2); // a reply without cars stores the member with none
        // Takes the cars out of the member record so the next refresh reply has none; the member
        // is then stored without cars.
        Object cars = record.remove("cars");
        try {
            new RefreshToken().execute(stored.accessToken);
            // Polls until the refreshed member has an empty car list, which can only come from the
            // reply without cars.
            TestSupport.waitFor("the refreshed member", () -> D.getMe().cars.isEmpty());
            assertTrue(D.getMe().accessToken.startsWith("tok-member-3-"));
        } finally {
            // The finally restores the cars even if the wait fails, leaving the record in
            // Backend.data as it was.
            record.put("cars", cars);
        }
    }

    /** J10, location off: a page asking for location opens the host's location settings, and gets its fix once a provider is on. */
    @Test
    public void locationOffOpensTheSettingsThenThePageGetsItsFix() throws Exception {
        TestSupport.serve();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so the page finds no location source.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        HomePage home = TestSupport.launchHome();
        // The weather button opens the page that asks for a location.
        home.findViewById(R.id.navWeather).performClick();
        Activity page = TestSupport.next(home);
        idle();
        // With no provider on, the page asks for a settings resolution with
        // C.REQUEST_CHECK_SETTINGS and also opens the location source settings.
        assertEquals(C.REQUEST_CHECK_SETTINGS, shadowOf(page).getLastIntentSenderRequest().requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Without a fix the site label stays empty.
        assertEquals("", TestSupport.text(page, R.id.site));

        // A fix is made available before the settings result arrives, as if the user had turned a
        // provider on.
        TestSupport.locate(25.0339, 121.5645);
        // Delivering RESULT_OK for the settings request makes the page ask for its location again
        // and then load air quality.
        shadowOf(page).callOnActivityResult(C.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        TestSupport.waitFor("air quality here", () -> TestSupport.text(page, R.id.site).equals("松山測站"));
    }

    // ---- private helpers ----

    private final Map<Activity, Intent> requests = new HashMap<>();

    /**
     * Texts from the page's whole window, including views that are not inside any list.
     */
    private static List<String> texts(Activity page) {
        return TestSupport.texts(page.getWindow().getDecorView());
    }

    private static List<String> texts(RecyclerView list) {
        // Runs a layout pass first so the list's rows are created and bound before their texts are
        // read.
        layout(list);
        return TestSupport.texts(list);
    }

    /** The item view at the adapter position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll to the position first; the assertion names the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Plates on the car cards. */
    private static List<String> plates(RecyclerView list) {
        // Lays out first so the holders exist, then reads the label of each bound row.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Skips unbound rows and rows whose view type is not 1, so the result may be shorter
            // than the adapter's item count.
            if (holder == null || list.getAdapter().getItemViewType(i) != 1) continue;
            out.add(((TextView) holder.itemView.findViewById(R.id.label)).getText().toString());
        }
        return out;
    }

    /** The rows MessagesPage holds, as its adapter has them. */
    @SuppressWarnings("unchecked")
    private static List<Message> messages(MessagesPage page) throws Exception {
        // The adapter is a private field of MessagesPage, reached by reflection under the name
        // readMessageAdapter.
        java.lang.reflect.Field f = MessagesPage.class.getDeclaredField("readMessageAdapter");
        f.setAccessible(true);
        // The messages test relies on the tap changing the very Message object returned here.
        return ((com.draranix.volvo.Adapter.MessageAdapter) f.get(page)).getDatas();
    }

    private Activity nextForResult(Activity parent) throws Exception {
        // Takes the oldest recorded start-for-result of the parent and fails if there is none.
        IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result from " + parent, r);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(r.intent.getComponent().getClassName());
        // setup() runs the child through create, start and resume with the recorded intent.
        Activity child = Robolectric.buildActivity(cls, r.intent).setup().get();
        // Keeps the intent each child was started with; returnResult looks it up to deliver the
        // result.
        requests.put(child, r.intent);
        return child;
    }

    /** Hands the finished child's result back to the page that started it. */
    private void returnResult(Activity parent, Activity child) {
        // Only a finishing child has a final result code and result intent to hand back.
        assertTrue(child + " finished", child.isFinishing());
        // Delivers the child's result to the parent with the original request intent, so the
        // parent sees its own request code.
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's work after the result run, such as finishing itself or starting the
        // next page.
        idle();
    }

    /**
     * Types the four fields of authentication page 2: last VIN digits, the two plate parts and the
     * code.
     */
    private static void fill(Activity page2, String vin, String plate1, String plate2, String code) {
        ((EditText) page2.findViewById(R.id.vin)).setText(vin);
        ((EditText) page2.findViewById(R.id.licensePlate1)).setText(plate1);
        ((EditText) page2.findViewById(R.id.licensePlate2)).setText(plate2);
        ((EditText) page2.findViewById(R.id.code)).setText(code);
    }

    private static List<String> dialogTexts(Dialog dialog) {
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** The newest showing dialog with the text, or null. */
    private static Dialog dialogWith(String text) {
        // Scans from the newest shown dialog back to the oldest, skipping dialogs no longer
        // showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && dialogTexts(shown.get(i)).contains(text)) return shown.get(i);
        }
        return null;
    }

    private static Dialog waitForDialog(String text) throws Exception {
        // Polls until such a dialog exists, then looks it up again to return it.
        TestSupport.waitFor("dialog " + text, () -> dialogWith(text) != null);
        return dialogWith(text);
    }

    /** The count FetchUnreadMessageCount gets for this device, as the home badge shows it. */
    private static int unreadCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts at -1 so that a real count of zero still ends the wait.
        final int[] count = {-1};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BroadCastData data = intent.getParcelableExtra("msg");
                // Other broadcasts on the same filter are ignored; only the unread-count type sets
                // the value.
                if (data != null && data.messageType == VVReceiver.TYPE_FETCH_UNREAD) count[0] = data.count;
            }
        };
        // Registered before the fetch starts, so the broadcast cannot arrive before anyone
        // listens.
        app.registerReceiver(receiver, new IntentFilter(VVReceiver.NAME_FILTER));
        try {
            new FetchUnreadMessageCount().execute();
            TestSupport.waitFor("unread count", () -> count[0] >= 0);
            return count[0];
        } finally {
            // Unregistered in finally, so a timed-out wait leaves no receiver behind for later
            // tests.
            app.unregisterReceiver(receiver);
        }
    }

    /** Stores a seed member other than member 1 as the signed-in member. */
    private static Me storeMember(long id, String token, String name, String vin, String plate) {
        // Builds the member with one car of the given VIN and plate and inserts it through the
        // DAO; D.me is then set to null.
        Me me = new Me();
        me.id = id;
        me.accessToken = token;
        me.name = name;
        me.cars = new ArrayList<>();
        Car car = new Car();
        car.VIN = vin;
        car.licensePlate = plate;
        me.cars.add(car);
        ((DaoApplication) RuntimeEnvironment.getApplication()).getDaoSession().getMeDao().insert(me);
        D.me = null;
        return me;
    }

    private static Me signInLin() {
        // The second seeded member, with id 2, a token of its own and one car.
        return storeMember(2, "tok-member-2-lin", "林美華", "RFA3SED90J2345678", "AYD-8899");
    }

    /** The view of the questionnaire page whose index label is the text. */
    private static View questionPage(ViewPager pager, String index) {
        // Only the pager's current child views are searched, so the question's page must already
        // be created by the pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (TestSupport.texts(pager.getChildAt(i)).contains(index)) return pager.getChildAt(i);
        }
        // An AssertionError fails the test and names the missing index label.
        throw new AssertionError("no page " + index);
    }

    private static View radio(ViewPager pager, String index, String option) {
        // Returns the view whose text equals the option within that question's page, or null if
        // there is none.
        return findText(questionPage(pager, index), option);
    }

    private static View findText(View v, String text) {
        // Depth-first, the view itself first; the first TextView whose text matches exactly is
        // returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View v, Class<?> type) {
        // Depth-first, the view itself first; the first view of the given type is returned, or
        // null if there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the pager's scroll and the page's 300 ms button update run out, as the screen would. */
    private static void settle(Activity page, ViewPager pager) throws Exception {
        TestSupport.waitFor("next enabled", () -> {
            // Each poll advances the main looper by 100 ms and lets the pager finish its scroll,
            // until the page has enabled its next button.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            pager.computeScroll();
            return page.findViewById(R.id.next).isEnabled();
        });
    }
}
