/*
 * Member hub page: a rotating banner above six image buttons. Each button first logs an analytics
 * event through hitGa and then opens a page in the app or an external store listing. The banner
 * starts with two built-in drawable banners. Each onResume restarts rotation and runs
 * FetchMemberBanner; a FetchMemberBannerReceiver, registered on the shared VVReceiver action and
 * holding this page, is paired with updateBanner. updateBanner reloads the banner list from the
 * local DAO session, not from a broadcast payload. Banner rotation is started in onResume and
 * stopped in onStop.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.Cars.CarsPage;
import com.draranix.volvo.Activity.Cars.ChooseCarPage;
import com.draranix.volvo.Activity.Promotion.PromotionPage;
import com.draranix.volvo.Activity.VolvoOnCall.RescuePage1;
import com.draranix.volvo.Api.Banner.FetchMemberBanner;
import com.draranix.volvo.Custom.MBanner;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Banner;
import com.draranix.volvo.Entity.BannerDao;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchMemberBannerReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;
import java.util.List;

public class MyVolvo extends BaseActivity {
    private MBanner banner = null;
    private ImageView appointment = null;
    private ImageView promotion = null;
    private ImageView cars = null;
    private ImageView rescue = null;
    private ImageView manual = null;
    private ImageView accessory = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; its myVolvo field is cleared before
     * unregistering so the receiver drops its reference to this page.
     */
    private FetchMemberBannerReceiver fetchMemberBannerReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_volvo);

        findViews();
        initial();
        setListeners();

        fetchMemberBannerReceiver = new FetchMemberBannerReceiver();
        fetchMemberBannerReceiver.myVolvo = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchMemberBannerReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotation starts here and stops in onStop, so it runs only between those two callbacks.
        banner.start();
        // Fetching on every resume, not just on create, refreshes the banners each time the page
        // returns to the front.
        new FetchMemberBanner().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver was never registered; the catch prints the
        // error so onDestroy still completes.
        try {
            if (fetchMemberBannerReceiver != null) {
                fetchMemberBannerReceiver.myVolvo = null;
                unregisterReceiver(fetchMemberBannerReceiver);
                fetchMemberBannerReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        banner = (MBanner) findViewById(R.id.banner);
        appointment = (ImageView) findViewById(R.id.appointment);
        promotion = (ImageView) findViewById(R.id.promotion);
        cars = (ImageView) findViewById(R.id.cars);
        rescue = (ImageView) findViewById(R.id.rescue);
        manual = (ImageView) findViewById(R.id.manual);
        accessory = (ImageView) findViewById(R.id.accessory);
    }

    @Override
    protected void initial() {
        super.initial();

        ImageView navigationIcon = (ImageView) findViewById(R.id.navigationIcon);
        navigationIcon.setImageResource(R.drawable.my_volvo);

        setNavBackBtn();

        // Two built-in banners, shown until updateBanner replaces them. They are marked inHomepage
        // false, the same kind of banner updateBanner queries for.
        ArrayList<Banner> bannerList = new ArrayList<>();
        Banner banner1 = new Banner();
        banner1.imageRes = R.drawable.default_banner1;
        banner1.inHomepage = false;
        bannerList.add(banner1);
        Banner banner2 = new Banner();
        banner2.imageRes = R.drawable.default_banner2;
        banner2.inHomepage = false;
        bannerList.add(banner2);
        banner.setDatas(bannerList);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are the event name, the parameter name, and the button's label; every
                // button here uses the same event and parameter and differs only in the label.
                hitGa("member_button_click", "member_button_name", "預約保養");
                Intent chooseCarPageIntend = new Intent(activity, ChooseCarPage.class);
                startActivity(chooseCarPageIntend);
            }
        });

        promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("member_button_click", "member_button_name", "專屬優惠");
                Intent promotionPageIntend = new Intent(activity, PromotionPage.class);
                startActivity(promotionPageIntend);
            }
        });

        cars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("member_button_click", "member_button_name", "愛車資訊");
                Intent carsPageIntend = new Intent(activity, CarsPage.class);
                startActivity(carsPageIntend);
            }
        });

        rescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("member_button_click", "member_button_name", "緊急救援服務");
                Intent rescuePage1Intend = new Intent(activity, RescuePage1.class);
                startActivity(rescuePage1Intend);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("member_button_click", "member_button_name", "車主手冊");
                // Opens an external store listing with ACTION_VIEW instead of a page in this app.
                Intent manualIntent = new Intent(Intent.ACTION_VIEW);
                manualIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.volvocars.manual"));
                startActivity(manualIntent);
            }
        });

        accessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitGa("member_button_click", "member_button_name", "富豪尊榮配件");
                Intent accessoryPageIntend = new Intent(activity, AccessoryPage.class);
                startActivity(accessoryPageIntend);
            }
        });
    }

    /**
     * Queries every Banner whose InHomepage is false through the DaoApplication's DAO session. The
     * result is copied into a new ArrayList because setDatas is given an ArrayList, as in initial.
     * An empty query result passes an empty list, which replaces the two defaults.
     */
    public void updateBanner() {
        BannerDao bannerDao = ((DaoApplication) D.c.getApplication()).getDaoSession().getBannerDao();
        List<Banner> banners = bannerDao.queryBuilder().where(BannerDao.Properties.InHomepage.eq(false)).list();
        banner.setDatas(new ArrayList<>(banners));
    }
}
