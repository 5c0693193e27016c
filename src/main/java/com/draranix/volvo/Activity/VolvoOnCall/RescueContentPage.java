/*
 * Shows a static rescue service page with a back button and a fixed navigation title, and sets no
 * listeners of its own.
 */
package com.draranix.volvo.Activity.VolvoOnCall;

import android.os.Bundle;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class RescueContentPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before findViews so that view lookups can find the inflated views.
		setContentView(R.layout.rescue_content_page);

		findViews();
		initial();
		setListeners();
	}

	@Override
	protected void findViews() {
		super.findViews();
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();
		setNavTitle("車主尊榮救援服務");
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}
}
