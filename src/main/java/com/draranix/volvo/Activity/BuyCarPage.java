/*
 * Activity with three fixed images, each opening its own hard-coded web address through an
 * ACTION_VIEW intent so the system picks the app that handles it. findViews must run before
 * initial, because initial attaches the click listeners to the fields findViews fills.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draranix.volvo.R;

// 購車資訊頁
public class BuyCarPage extends BaseActivity {
	/**
	 * The three addresses map one-to-one to buy_car_1, buy_car_2 and buy_car_3 in initial.
	 */
	public static final String BUY_CAR_1_URL = "https://secure.carbrand.example/tw/sales-services/services/pages";
	public static final String BUY_CAR_2_URL = "https://secure.carbrand.example/tw/test-drive";
	public static final String BUY_CAR_3_URL = "https://secure.carbrand.example/tw/cars/certified-used";
	private ImageView buy_car_1 = null;
	private ImageView buy_car_2 = null;
	private ImageView buy_car_3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_car_page);
		// This order matters: calling initial before findViews would set listeners on null fields
		// and throw.
		findViews();
		initial();
		setListeners();
	}

	@Override
	protected void findViews() {
		super.findViews();
		buy_car_1 = (ImageView) findViewById(R.id.buy_car_1);
		buy_car_2 = (ImageView) findViewById(R.id.buy_car_2);
		buy_car_3 = (ImageView) findViewById(R.id.buy_car_3);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();
		setNavTitle("購車資訊");

		buy_car_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener builds a fresh intent on every tap; startActivity throws if no
				// installed app can handle the address.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(BUY_CAR_1_URL));
				startActivity(intent);
			}
		});

		buy_car_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(BUY_CAR_2_URL));
				startActivity(intent);
			}
		});

		buy_car_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(BUY_CAR_3_URL));
				startActivity(intent);
			}
		});
	}
}
