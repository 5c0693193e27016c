/*
 * Serves as the entry screen of the rescue flow. The icon opens the service description, and from
 * there the request screen. The banner opens the static service content page. Views are looked up
 * in findViews, which must run before setListeners, or the listeners would be attached to null
 * fields.
 */
package com.draranix.volvo.Activity.VolvoOnCall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

public class RescuePage1 extends BaseActivity {

	private LinearLayout rescueIcon = null;
	private ImageView rescueBanner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rescue_page1);

		findViews();
		initial();
		setListeners();
	}

	@Override
	protected void findViews() {
		super.findViews();
		rescueIcon = (LinearLayout) findViewById(R.id.rescueIcon);
		rescueBanner = (ImageView) findViewById(R.id.rescueBanner);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Each tap starts a new activity on top of this one, so this screen stays in the back
		// stack and the back button returns to it.
		rescueIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RescuePage2.class);
				startActivity(intent);
			}
		});
		rescueBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RescueContentPage.class);
				startActivity(intent);
			}
		});
	}
}
