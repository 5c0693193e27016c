/*
 * Shows the contents of one i-coupon in a swipeable banner, with its amount, its code and a
 * countdown, at full screen brightness. The coupon comes from the ICOUPON extra, and its id is
 * sent with FetchICoupon. A receiver registered on the shared action is given this page, and
 * updateBanner passes a content list to the banner. Brightness is raised to 255 in onCreate, and
 * the earlier level is restored in onDestroy.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchICoupon;
import com.draranix.volvo.Custom.CouponBanner;
import com.draranix.volvo.Entity.ICoupon;
import com.draranix.volvo.Entity.ICouponContent;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchICouponReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class ICouponPage extends BaseActivity {

    private CouponBanner list = null;

    private TextView amount = null;

    private TextView code = null;

    private TextView timer = null;

    private TextView done = null;

    private FetchICouponReceiver fetchICouponReceiver = null;

    /**
     * Window brightness saved by setBrightness on the 0 to 255 scale; it is -255 when the window
     * was following the system setting.
     */
    private int preBrightness = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icoupon_page);
        // 螢幕亮度調至最高
        setBrightness(255);
        findViews();
        initial();
        setListeners();

        fetchICouponReceiver = new FetchICouponReceiver();
        fetchICouponReceiver.iCouponPage = this;
        IntentFilter fetchICouponFilter = new IntentFilter();
        fetchICouponFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchICouponReceiver, fetchICouponFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the level saved when the page opened; this call also overwrites preBrightness,
        // which is not read again.
        setBrightness(preBrightness);
        try {
            if(fetchICouponReceiver != null) {
                fetchICouponReceiver.iCouponPage = null;
                unregisterReceiver(fetchICouponReceiver);
                fetchICouponReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        list = findViewById(R.id.list);
        amount = findViewById(R.id.amount);
        code = findViewById(R.id.code);
        timer = findViewById(R.id.timer);
        done = findViewById(R.id.done);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("");
        // Fetch ICoupons.
        fetchIcouponContents();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        list.setOnPageSelectedListener(new CouponBanner.onPageSelectedListener() {
            @Override
            public void onPageSelected(ICouponContent iCouponContent, int position, boolean isTouch) {
                amount.setText("$" + String.valueOf(iCouponContent.singleAmount));
                code.setText("票券號碼：" + iCouponContent.code);
                // A selection change that did not come from a touch triggers a fresh fetch of the
                // contents.
                if(!isTouch) {
                    fetchIcouponContents();
                }
            }
        });
        list.setOnTimeChangedListener(new CouponBanner.onTimeChangedListener() {
            @Override
            public void onTimeChanged(int seconds) {
                // Positive seconds show as mm:ss, so 125 becomes 02:05; zero shows a dash and
                // closes the page, while a negative value only shows the dash.
                if(seconds > 0) {
                    timer.setText(
                            String.format("%02d", seconds / 60) + ":" +
                                    String.format("%02d", seconds % 60)
                    );
                } else if(seconds == 0) {
                    timer.setText("-");
                    finish();
                } else {
                    timer.setText("-");
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void fetchIcouponContents() {
        // The ICOUPON extra is read on every call and must be present, as it is when
        // ICouponsPage.toContent opens this page.
        ICoupon icoupon = getIntent().getParcelableExtra("ICOUPON");
        new FetchICoupon().execute(icoupon.id);
    }

    public void updateBanner(ArrayList<ICouponContent> iCouponContents) {
        list.setDatas(iCouponContents);
    }

    /**
     * 設定螢幕亮度
     *
     * @param brightness 0~255
     */
    private void setBrightness(int brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // screenBrightness runs from 0 to 1, or is -1 for the system setting; scaling by 255
        // stores -1 as -255, and restoring -255 gives back -1.
        preBrightness = (int) (layoutParams.screenBrightness * 255);
        // The 0 to 255 input is mapped back to 0 to 1, so 255 becomes 1.0 for full brightness.
        layoutParams.screenBrightness = brightness / (float) 255;
        getWindow().setAttributes(layoutParams);
    }

}
