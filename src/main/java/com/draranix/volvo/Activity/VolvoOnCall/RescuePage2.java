/*
 * Shows the service description as colored HTML text, and its next button moves on to the request
 * screen.
 */
package com.draranix.volvo.Activity.VolvoOnCall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.R;

/**
 * 服務說明
 */
public class RescuePage2 extends BaseActivity {

	private TextView rescueInfo = null;
	private Button next = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rescue_page2);

		findViews();
		initial();
		setListeners();
	}

	@Override
	protected void findViews() {
		super.findViews();
		rescueInfo = (TextView) findViewById(R.id.rescueInfo);
		next = (Button) findViewById(R.id.next);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();

		String textColor = "#DA0000";
		// The color string fills the format argument of the rescueInfo string resource, and the
		// result is parsed as HTML, so the markup in the resource can use that color.
		String htmlFormat = getString(R.string.rescueInfo, textColor);
		rescueInfo.setText(Html.fromHtml(htmlFormat));
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next opens the request screen on top of this one.
				Intent intent = new Intent(activity, RescuePage3.class);
				startActivity(intent);
			}
		});
	}
}
