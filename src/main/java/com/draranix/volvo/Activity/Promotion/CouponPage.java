/*
 * Displays one coupon and lets the user redeem it. The coupon arrives as a parcelable "COUPON"
 * extra, and initial requests fresh details through FetchCoupon using its id. A
 * FetchCouponReceiver registered for VVReceiver.NAME_FILTER is given a reference to this page, and
 * updateCoupon refills the views. The exchange listener reads the coupon field when it is tapped,
 * so it acts on whatever updateCoupon last stored.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.Coupon.FetchCoupon;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Coupon;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchCouponReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CouponPage extends BaseActivity {
    /**
     * Joda-Time prints pattern characters outside a–z and A–Z literally, so the Chinese label
     * appears verbatim before the year/month/day.
     */
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("兌換期限：yyyy/MM/dd");
    private ImageView image = null;
    private TextView name = null;
    private TextView deadLine = null;
    private Button exchange = null;
    private TextView howToUse = null;
    private TextView notice = null;
    private TextView link = null;

    private Coupon coupon = null;

    private FetchCouponReceiver fetchCouponReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_page);
        findViews();
        initial();
        setListeners();

        fetchCouponReceiver = new FetchCouponReceiver();
        // The receiver keeps a back-reference to this page. onDestroy clears it before
        // unregistering, so the receiver stops pointing at a destroyed activity.
        fetchCouponReceiver.couponPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchCouponReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch keeps teardown from crashing in that case.
        try {
            if (fetchCouponReceiver != null) {
                fetchCouponReceiver.couponPage = null;
                unregisterReceiver(fetchCouponReceiver);
                fetchCouponReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        image = (ImageView) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        deadLine = (TextView) findViewById(R.id.deadLine);
        exchange = (Button) findViewById(R.id.exchange);
        howToUse = (TextView) findViewById(R.id.howToUse);
        notice = (TextView) findViewById(R.id.notice);
        link = (TextView) findViewById(R.id.link);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("專屬票券");

        coupon = getIntent().getParcelableExtra("COUPON");

        FetchCoupon fetchCoupon = new FetchCoupon();
        // Only the id is sent. The parcelled coupon stays in the field until updateCoupon replaces
        // it with the fetched copy.
        fetchCoupon.execute(coupon.id);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only link-type coupons act on a tap. couponCode is parsed as a URI and opened
                // with ACTION_VIEW, so whichever app handles that URI receives it.
                if (coupon != null && coupon.snType.equals("link"))
                {
                    // link
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(coupon.couponCode);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
    }

    public void updateCoupon(Coupon coupon) {
        L.d();
        this.coupon = coupon;
        // A null coupon leaves the views showing their previous content. It still overwrites the
        // field, so the exchange listener's null check makes the button do nothing.
        if (this.coupon != null) {
            // 圖片
            GlideApp.with(activity).load(this.coupon.image).into(image);

            // 名稱
            name.setText(this.coupon.gift);

            // 兌換期限
            deadLine.setText(dtf.print(this.coupon.deadLine));

            // 使用方式
            howToUse.setText(this.coupon.howToUse);

            // 注意事項
            notice.setText(this.coupon.notice);

            // 連結說明
            link.setText(this.coupon.link);

            // 兌換方式
            if (this.coupon.snType.equals("text"))
            {
                // Text-type codes are meant to be read, so the button shows the code and is made
                // non-clickable. Any other snType leaves the button's text and clickability
                // unchanged.
                exchange.setText("序號：" + this.coupon.couponCode);
                exchange.setClickable(false);
            }
            else if (this.coupon.snType.equals("link"))
            {
                exchange.setText("點我兌換");
                exchange.setClickable(true);
            }
        }
    }
}
