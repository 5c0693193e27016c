/*
 * Drives the home screen: a toolbar with a navigation drawer, a rotating banner, a message badge
 * and a main button. onCreate binds views, fills in defaults and wires click handlers in that
 * order, then registers four broadcast receivers on one shared action, each holding a
 * back-reference to this activity; onDestroy clears those references and unregisters them. Every
 * onResume restarts the banner and launches four fetch tasks, while the public update methods
 * refresh the banner from the local database, the member entry, the unread badge and the version
 * check. Owner-service drawer entries open their pages only when D.isAuthenticated() is true, and
 * otherwise offer a dialog that leads into the authentication flow.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draranix.volvo.Activity.Authentication.AuthenticationPage1;
import com.draranix.volvo.Activity.Cars.CarsPage;
import com.draranix.volvo.Activity.Cars.ChooseCarPage;
import com.draranix.volvo.Activity.Dealers.SearchPointsPage;
import com.draranix.volvo.Activity.DrivingHelper.HelperMenuPage;
import com.draranix.volvo.Activity.Environment.EnvironmentPage;
import com.draranix.volvo.Activity.Golf.GolfsPage;
import com.draranix.volvo.Activity.Guide.GuidePage;
import com.draranix.volvo.Activity.Map.ParkingLotsMapPage;
import com.draranix.volvo.Activity.Metro.MetroPage;
import com.draranix.volvo.Activity.Promotion.PromotionPage;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage1;
import com.draranix.volvo.Api.Banner.FetchBanner;
import com.draranix.volvo.Api.FetchUnreadMessageCount;
import com.draranix.volvo.Api.FetchVersion;
import com.draranix.volvo.Api.Member.FetchMe;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Custom.DrawerItem;
import com.draranix.volvo.Custom.MBanner;
import com.draranix.volvo.Custom.SingleBtnDialog;
import com.draranix.volvo.Custom.VolvoGenBtn;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchBannerReceiver;
import com.draranix.volvo.Receiver.FetchMeReceiver;
import com.draranix.volvo.Receiver.FetchUnreadMessageCountReceiver;
import com.draranix.volvo.Receiver.FetchVersionReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends BaseActivity {
    /**
     * Store page URI opened by the update dialog's only button.
     */
    public static final String APP_PLAY_LINK = "https://play.google.com/store/apps/details?id=com.example.carapp";

    /**
     * Drawer entries for owner services; member is routed by authentication state, and the other
     * six open their pages only when D.isAuthenticated() is true.
     */
    private DrawerItem member = null;
    private DrawerItem rescue = null;
    private DrawerItem appointment = null;
    private DrawerItem promotion = null;
    private DrawerItem cars = null;
    private DrawerItem manual = null;
    private DrawerItem accessory = null;

    /**
     * Drawer entries open to every user; most record a hitGa event before opening their target.
     */
    private DrawerItem navNew_car = null;
    private DrawerItem navMap_marker = null;
    private DrawerItem navHelper = null;
    private DrawerItem navVolvo_select = null;
    private DrawerItem navEtc = null;
    private DrawerItem navParking = null;
    private DrawerItem navGas_station = null;
    private DrawerItem navGolf = null;
    private DrawerItem navWeather = null;
    private DrawerItem navRoad = null;
    private DrawerItem navTime = null;
    private DrawerItem navFanPage = null;
    private DrawerItem navGuide = null;
    private DrawerItem navTerm = null;

    /**
     * Drawer row that shows the version text set in initial().
     */
    private DrawerItem versionLabel = null;

    /**
     * Rotating banner, started in onResume and stopped in onStop; its items are replaced by
     * initial() and updateBanner().
     */
    private MBanner banner = null;
    private VolvoGenBtn volvoGenBtn = null;
    /**
     * Shared by both authentication dialogs; the listeners read this field at click time, so they
     * test and dismiss whichever dialog was built last.
     */
    private DoubleBtnDialog doubleBtnDialog = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; each receiver gets homePage set to
     * this activity, and that reference is cleared before it is unregistered.
     */
    private FetchMeReceiver fetchMeReceiver = null;
    private FetchBannerReceiver fetchBannerReceiver;
    private FetchUnreadMessageCountReceiver fetchUnreadMessageCountReceiver = null;
    private FetchVersionReceiver fetchVersionReceiver;

    /**
     * Most recent update prompt, replaced by each showUpdateAppDialog() call.
     */
    public SingleBtnDialog showUpdateApp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_page);

        // The three setup steps must run in this order: initial() and setListeners() dereference
        // the views that findViews() assigns, and they would throw NullPointerException on
        // still-null fields.
        findViews();

        initial();

        setListeners();

        // All four receivers listen for the same action, VVReceiver.NAME_FILTER, so every matching
        // broadcast reaches each of them; each one is given this activity through homePage before
        // it is registered.
        fetchBannerReceiver = new FetchBannerReceiver();
        fetchBannerReceiver.homePage = this;
        IntentFilter fetchBannerFilter = new IntentFilter();
        fetchBannerFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchBannerReceiver, fetchBannerFilter);

        this.fetchMeReceiver = new FetchMeReceiver();
        fetchMeReceiver.homePage = this;
        IntentFilter fetchMeFilter = new IntentFilter();
        fetchMeFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchMeReceiver, fetchMeFilter);

        this.fetchUnreadMessageCountReceiver = new FetchUnreadMessageCountReceiver();
        fetchUnreadMessageCountReceiver.homePage = this;
        IntentFilter fetchUnreadMessageCountFilter = new IntentFilter();
        fetchUnreadMessageCountFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchUnreadMessageCountReceiver, fetchUnreadMessageCountFilter);

        this.fetchVersionReceiver = new FetchVersionReceiver();
        fetchVersionReceiver.homePage = this;
        IntentFilter fetchVersionFilter = new IntentFilter();
        fetchVersionFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchVersionReceiver, fetchVersionFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // banner.start() here pairs with banner.stop() in onStop().
        this.banner.start();

        // The four fetches are launched again on every resume, so returning from any page
        // refreshes member data, banners, the unread count and the version check.
        new FetchMe().execute();

        new FetchBanner().execute();

        new FetchUnreadMessageCount().execute();
        new FetchVersion().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();

        this.banner.stop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Each receiver is torn down in its own try block, so an exception from one
        // unregisterReceiver call does not skip the rest. homePage is nulled first so the receiver
        // stops holding this activity, and the field is nulled so a repeated pass finds nothing to
        // do.
        try{
            if(this.fetchBannerReceiver != null){
                this.fetchBannerReceiver.homePage = null;
                unregisterReceiver(this.fetchBannerReceiver);
                this.fetchBannerReceiver = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            if(this.fetchMeReceiver != null){
                this.fetchMeReceiver.homePage = null;
                unregisterReceiver(this.fetchMeReceiver);
                this.fetchMeReceiver = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            if(this.fetchUnreadMessageCountReceiver != null){
                this.fetchUnreadMessageCountReceiver.homePage = null;
                unregisterReceiver(this.fetchUnreadMessageCountReceiver);
                this.fetchUnreadMessageCountReceiver = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            if(this.fetchVersionReceiver != null){
                this.fetchVersionReceiver.homePage = null;
                unregisterReceiver(this.fetchVersionReceiver);
                this.fetchVersionReceiver = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData){
        // click volvo gen button for auth.
        if(requestCode == C.REQUEST_CAR_AUTHENTICATION){
            // Only the main button's unauthenticated path starts AuthenticationPage1 with this
            // request code; the member row and the dialogs use plain startActivity, so their
            // results never arrive here. On RESULT_OK the user goes straight to MyVolvo; any other
            // result leaves the home page as it is.
            if(resultCode == RESULT_OK){
                Intent intent = new Intent(activity, MyVolvo.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void findViews(){
        super.findViews();

        // toolbar, drawer and navigationView are fields inherited from BaseActivity; they are set
        // first because the drawer rows below are looked up inside navigationView.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Drawer rows are searched inside navigationView rather than the whole layout, and each
        // cast assumes the layout declares that id as a DrawerItem; a mismatch throws
        // ClassCastException.
        this.member = (DrawerItem) this.navigationView.findViewById(R.id.member);
        this.rescue = (DrawerItem) this.navigationView.findViewById(R.id.rescue);
        this.appointment = (DrawerItem) this.navigationView.findViewById(R.id.appointment);
        this.promotion = (DrawerItem) this.navigationView.findViewById(R.id.promotion);
        this.cars = (DrawerItem) this.navigationView.findViewById(R.id.cars);
        this.manual = (DrawerItem) this.navigationView.findViewById(R.id.manual);
        this.accessory = (DrawerItem) this.navigationView.findViewById(R.id.accessory);

        this.navNew_car = (DrawerItem) this.navigationView.findViewById(R.id.navNew_car);
        this.navMap_marker = (DrawerItem) this.navigationView.findViewById(R.id.navMap_marker);
        this.navHelper = (DrawerItem) this.navigationView.findViewById(R.id.navHelper);
        this.navVolvo_select = (DrawerItem) this.navigationView.findViewById(R.id.navVolvo_select);
        this.navEtc = (DrawerItem) this.navigationView.findViewById(R.id.navEtc);
        this.navParking = (DrawerItem) this.navigationView.findViewById(R.id.navParking);
        this.navGas_station = (DrawerItem) this.navigationView.findViewById(R.id.navGas_station);
        this.navGolf = (DrawerItem) this.navigationView.findViewById(R.id.navGolf);
        this.navWeather = (DrawerItem) this.navigationView.findViewById(R.id.navWeather);
        this.navRoad = (DrawerItem) this.navigationView.findViewById(R.id.navRoad);
        this.navTime = (DrawerItem) this.navigationView.findViewById(R.id.navTime);
        this.navFanPage = (DrawerItem) this.navigationView.findViewById(R.id.navFanPage);
        this.navGuide = (DrawerItem) this.navigationView.findViewById(R.id.navGuide);
        this.navTerm = (DrawerItem) this.navigationView.findViewById(R.id.navTerm);

        this.versionLabel = (DrawerItem) this.navigationView.findViewById(R.id.versionLabel);

        // banner and volvoGenBtn sit in the main content, so they are found from the activity
        // root.
        this.banner = (MBanner) findViewById(R.id.banner);
        this.volvoGenBtn = (VolvoGenBtn) findViewById(R.id.volvoGenBtn);
    }

    @Override
    protected void initial(){
        super.initial();

        // The title is blanked so the toolbar shows only the left title set on the next line.
        this.toolbar.setTitle("");
        this.setNavLeftTitle("My Autora App");
        this.setHamburger(this.drawer);
        this.setMessageIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening messages resets the badge to 0 locally first, so the count is cleared
                // before any new fetch.
                updateMessageCount(0);

                Intent intent = new Intent(activity, MessagesPage.class);
                startActivity(intent);
            }
        });
        this.setSupportActionBar(toolbar);

        // The label shows a fixed string, independent of the installed versionName that
        // fetchVersionSuccess() reads.
        versionLabel.setText(String.format("版本 %s", "31.0.14"));

        // The toggle is created without a toolbar and attached as the drawer listener; syncState()
        // aligns its indicator with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Sets the member row for the state at creation; this class does not call updateMe()
        // again.
        updateMe();

        // Two bundled image banners fill the carousel until updateBanner() replaces them with
        // database rows; inHomepage is set to match the flag that query filters on.
        ArrayList<Banner> banners = new ArrayList<>();

        Banner banner1 = new Banner();
        banner1.imageRes = R.drawable.default_guest_banner1;
        banner1.inHomepage = true;
        banners.add(banner1);

        Banner banner2 = new Banner();
        banner2.imageRes = R.drawable.default_guest_banner2;
        banner2.inHomepage = true;
        banners.add(banner2);

        this.banner.setDatas(banners);

        // A launcher can pass AUTH_NOW=true to prompt for authentication on arrival; a missing
        // extra defaults to false, and then no dialog appears.
        Boolean auth_now = getIntent().getBooleanExtra("AUTH_NOW", false);
        if(auth_now){
            showAuthNowDialog();
        }
    }

    @Override
    protected void setListeners(){
        super.setListeners();

        // member is the only owner row that never shows the authentication dialog: it opens
        // MyVolvo or AuthenticationPage1 directly, and unlike the main button it does not wait for
        // a result.
        this.member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navRight到會員身分判斷, 登入的人to MyVolvo; 沒登入的人to驗證頁
                if(D.isAuthenticated()){
                    Intent intent = new Intent(activity, MyVolvo.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, AuthenticationPage1.class);
                    startActivity(intent);
                }
            }
        });
        // Each owner-service row below follows one pattern: when D.isAuthenticated() is true it
        // records a hitGa event under member_button_click with its label and opens its page;
        // otherwise it calls showNeedAuthenticatedDialog() and records nothing.
        this.rescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "緊急救援服務");

                    Intent intent = new Intent(activity, RescuePage1.class);
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });
        this.appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "預約保養");

                    Intent intent = new Intent(activity, ChooseCarPage.class);
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });
        this.promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "專屬優惠");

                    Intent intent = new Intent(activity, PromotionPage.class);
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });
        this.cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "愛車資訊");

                    Intent intent = new Intent(activity, CarsPage.class);
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });
        this.manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "車主手冊");

                    // Opens an external store page through ACTION_VIEW instead of an in-app
                    // activity; startActivity throws ActivityNotFoundException if no installed app
                    // can handle the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ownermanual"));
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });
        this.accessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    hitGa("member_button_click", "member_button_name", "歐拓尊榮配件");

                    Intent intent = new Intent(activity, AccessoryPage.class);
                    startActivity(intent);
                }else{
                    showNeedAuthenticatedDialog();
                }
            }
        });

        // The main button mirrors the member row but starts authentication for a result, so
        // onActivityResult() can forward a completed flow to MyVolvo.
        this.volvoGenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(D.isAuthenticated()){
                    Intent intent = new Intent(activity, MyVolvo.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, AuthenticationPage1.class);
                    startActivityForResult(intent, C.REQUEST_CAR_AUTHENTICATION);
                }
            }
        });

        // navRight
        this.navNew_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Public rows need no authentication; each of these logs a hitGa event under
                // public_button_click with its label, then opens its page.
                hitGa("public_button_click", "public_button_name", "購車資訊");

                Intent intent = new Intent(activity, BuyCarPage.class);
                startActivity(intent);
            }
        });
        this.navMap_marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "尋找經銷商");

                Intent intent = new Intent(activity, SearchPointsPage.class);
                startActivity(intent);
            }
        });
        this.navHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "行車幫手");

                Intent intent = new Intent(activity, HelperMenuPage.class);
                startActivity(intent);
            }
        });
        this.navVolvo_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "AUTORA CERTIFIED");

                // The certified-car entry opens a web page through ACTION_VIEW rather than an
                // in-app activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.autora.example/tw/cars/certified"));
                startActivity(intent);
            }
        });
        this.navEtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "行動繳費");

                Intent intent = new Intent(activity, PayPage.class);
                startActivity(intent);
            }
        });
        this.navParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "停車場");

                Intent intent = new Intent(activity, ParkingLotsMapPage.class);
                startActivity(intent);
            }
        });
        this.navGas_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "加油站");

                Intent intent = new Intent(activity, GcStationPage.class);
                startActivity(intent);
            }
        });
        this.navGolf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "高爾夫球場");

                Intent intent = new Intent(activity, GolfsPage.class);
                startActivity(intent);
            }
        });
        this.navWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "環境即時通");

                Intent intent = new Intent(activity, EnvironmentPage.class);
                startActivity(intent);
            }
        });
        this.navRoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "即時路況");

                Intent intent = new Intent(activity, RoadsPage.class);
                startActivity(intent);
            }
        });
        this.navTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("public_button_click", "public_button_name", "交通時刻表");

                Intent intent = new Intent(activity, MetroPage.class);
                startActivity(intent);
            }
        });
        this.navFanPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fan page, guide and terms rows skip the hitGa call that the other public
                // rows make.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/autoratw/"));
                startActivity(intent);
            }
        });

        this.navGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GuidePage.class);
                // The guide and terms pages both receive FROM_HOME=true, a flag no other launch in
                // this class sets.
                intent.putExtra("FROM_HOME", true);
                startActivity(intent);
            }
        });
        this.navTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TermPage.class);
                intent.putExtra("FROM_HOME", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and consumes the press; only with the drawer closed
        // does the activity handle back normally, which may finish it.
        if (this.drawer.isDrawerOpen(GravityCompat.START)) {
            this.drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void showNeedAuthenticatedDialog(){
        // The build result is assigned to the shared doubleBtnDialog field before show(), so the
        // listeners' null checks pass once the dialog is on screen.
        this.doubleBtnDialog = new DoubleBtnDialog.Builder(this.activity)
                .message("本區為車主服務專區，您尚未完成【車主認證】，是否立即進行認證。")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm navigates only while the dialog is still showing, so a second
                        // tap after dismissal does nothing; cancel only dismisses.
                        if(doubleBtnDialog != null){
                            if(doubleBtnDialog.isShowing()){
                                doubleBtnDialog.dismiss();

                                Intent intent = new Intent(activity, AuthenticationPage1.class);
                                startActivity(intent);
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(doubleBtnDialog != null){
                            if(doubleBtnDialog.isShowing()){
                                doubleBtnDialog.dismiss();
                            }
                        }
                    }
                })
                .build();
        this.doubleBtnDialog.show();
    }

    private void showAuthNowDialog(){
        // Same dialog shape as showNeedAuthenticatedDialog(), reached only through the AUTH_NOW
        // extra checked in initial().
        this.doubleBtnDialog = new DoubleBtnDialog.Builder(this.activity)
                .message("您是否要立即進行車主認證？")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(doubleBtnDialog != null){
                            if(doubleBtnDialog.isShowing()){
                                doubleBtnDialog.dismiss();

                                // Authentication state is checked at tap time, not when the dialog
                                // was built, so nothing opens if it became true in the meantime.
                                if(!D.isAuthenticated()){
                                    Intent intent = new Intent(activity, AuthenticationPage1.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(doubleBtnDialog != null){
                            if(doubleBtnDialog.isShowing()){
                                doubleBtnDialog.dismiss();
                            }
                        }
                    }
                })
                .build();
        this.doubleBtnDialog.show();
    }

    public void updateBanner(){
        // The application comes from D.c and is cast to DaoApplication; the cast throws if the
        // running Application is another type.
        DaoApplication application = (DaoApplication) D.c.getApplication();

        BannerDao bannerDao = application.getDaoSession().getBannerDao();
        // Only rows whose InHomepage flag is true are shown; an empty result passes an empty list,
        // which replaces the two default banners set in initial().
        List<Banner> banners = bannerDao.queryBuilder().where(BannerDao.Properties.InHomepage.eq(true)).list();
        // The query result is copied into a new ArrayList before being handed to the banner, as
        // initial() does with its defaults.
        this.banner.setDatas(new ArrayList<Banner>(banners));
    }

    public void updateMe(){
        // Swaps the member row's icon and text between the authenticated and unauthenticated look;
        // D.getMe() is called only in the authenticated branch.
        if(D.isAuthenticated()){
            D.getMe();
            this.member.setImageResource(R.drawable.user_icon);
            this.member.setText("親愛的 AUTORA 車主");
        }else{
            this.member.setImageResource(R.drawable.auth_icon);
            this.member.setText("車主認證");
        }
    }

    public void updateMessageCount(int count){
        // messageIcon is inherited from BaseActivity and set up by setMessageIcon() in initial();
        // this class passes 0 when the messages page is opened.
        this.messageIcon.setBadgeNumber(count);
    }

    /**
     * Compares the server's latest_version with the installed versionName part by part, after
     * splitting both on dots, and shows the update dialog when the server is ahead. Example with
     * installed 31.0.14: latest 32.0.0 passes the first test (32 > 31), 31.1.0 passes the second
     * (31 equal, 1 > 0), and 31.0.15 passes the third (31 and 0 equal, 15 > 14).
     */
    public void fetchVersionSuccess(String latest_version){
        L.d(latest_version);

        // A null or empty latest_version skips the check entirely, so no dialog appears.
        if(! T.isNullOrEmpty(latest_version)){
            try{
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String version_name = packageInfo.versionName;

                L.d(latest_version);
                L.d(version_name);

                if(! T.isNullOrEmpty(version_name)){
                    // split takes a regex, so the dot is escaped; splitting 31.0.14 gives the
                    // three parts 31, 0 and 14.
                    String[] latest_version_array = latest_version.split("\\.");
                    String[] version_name_array = version_name.split("\\.");

                    // Each branch requires both arrays to have the compared index with nonempty
                    // parts there, so a side with fewer parts fails it. For example, latest 31.0
                    // against installed 31.0.14 fails all three tests and shows no prompt; equal
                    // versions and an installed version ahead of the server also show nothing.
                    if(( latest_version_array.length > 0 && (! T.isNullOrEmpty(latest_version_array[0])) )
                            && ( version_name_array.length > 0 && (! T.isNullOrEmpty(version_name_array[0])) )
                            && ( Integer.valueOf(latest_version_array[0]) > Integer.valueOf(version_name_array[0]) )){
                        showUpdateAppDialog();
                    }else if( ( latest_version_array.length > 0 && (! T.isNullOrEmpty(latest_version_array[0])) )
                            && ( version_name_array.length > 0 && (! T.isNullOrEmpty(version_name_array[0])) )
                            && ( Integer.valueOf(latest_version_array[0]) == Integer.valueOf(version_name_array[0]) )
                            && ( ( latest_version_array.length > 1 && (! T.isNullOrEmpty(latest_version_array[1])) )
                                    && ( version_name_array.length > 1 && (! T.isNullOrEmpty(version_name_array[1])) )
                                    && ( Integer.valueOf(latest_version_array[1]) > Integer.valueOf(version_name_array[1]) ) )){
                        showUpdateAppDialog();
                    }else if( (( latest_version_array.length > 0 && (! T.isNullOrEmpty(latest_version_array[0])) )
                            && ( version_name_array.length > 0 && (! T.isNullOrEmpty(version_name_array[0])) )
                            && ( Integer.valueOf(latest_version_array[0]) == Integer.valueOf(version_name_array[0]) ))
                            && (( latest_version_array.length > 1 && (! T.isNullOrEmpty(latest_version_array[1])) )
                            && ( version_name_array.length > 1 && (! T.isNullOrEmpty(version_name_array[1])) )
                            && ( Integer.valueOf(latest_version_array[1]) == Integer.valueOf(version_name_array[1]) ))
                            && (( latest_version_array.length > 2 && (! T.isNullOrEmpty(latest_version_array[2])) )
                            && ( version_name_array.length > 2 && (! T.isNullOrEmpty(version_name_array[2])) )
                            && ( Integer.valueOf(latest_version_array[2]) > Integer.valueOf(version_name_array[2]) )) ){
                        showUpdateAppDialog();
                    }
                }
            }catch(PackageManager.NameNotFoundException pm_ex){
                // Reached if getPackageInfo cannot find this app's own package name; no dialog is
                // shown.
                L.e(pm_ex);
            }catch(Exception ex){
                // A non-numeric version part makes Integer.valueOf throw NumberFormatException,
                // which lands here, and no dialog is shown.
                L.e(ex);
            }
        }
    }

    /**
     * Builds a new single-button dialog on each call and stores it in showUpdateApp; the button's
     * listener opens APP_PLAY_LINK through ACTION_VIEW and makes no dismiss call itself.
     */
    public void showUpdateAppDialog(){
        showUpdateApp = new SingleBtnDialog.Builder(this.activity)
                .title("需要更新")
                .message("本服務有推出最新功能，您必須更新至最新版本方能使用。")
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(APP_PLAY_LINK));
                        startActivity(intent);
                    }
                }).build();

        showUpdateApp.show();
    }
}
