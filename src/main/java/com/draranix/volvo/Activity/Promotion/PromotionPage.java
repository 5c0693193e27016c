/*
 * Shows a promotions screen of three images, each opening its own page (CategoryPage, ICouponsPage
 * or CouponsPage) through a plain intent with no extras. onCreate runs findViews, initial and
 * setListeners in that order.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class PromotionPage extends BaseActivity {

    private ImageView vzTaiwan = null;
    private ImageView iCoupon = null;
    private ImageView coupon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_page);

        // The order matters: setListeners dereferences the three ImageViews that findViews fills,
        // so calling it before findViews would throw a NullPointerException.
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {

        super.findViews();

        vzTaiwan = (ImageView) findViewById(R.id.vzTaiwan);
        iCoupon = (ImageView) findViewById(R.id.iCoupon);
        coupon = (ImageView) findViewById(R.id.coupon);
    }

    @Override
    protected void initial() {

        super.initial();

        setNavBackBtn();
        // The back button and title are set only after super.initial(), so they are applied after
        // whatever the base class sets up first.
        setNavTitle("專屬優惠");
    }

    @Override
    protected void setListeners() {

        super.setListeners();

        vzTaiwan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CategoryPage.class);
                startActivity(intent);
            }
        });

        iCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ICouponsPage.class);
                startActivity(intent);
            }
        });

        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CouponsPage.class);
                startActivity(intent);
            }
        });
    }
}
