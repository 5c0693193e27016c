/*
 * Activity that shows a road camera page in a WebView, titled from the TITLE extra, and loads the
 * url and road name of the Cctv passed as CCTV.
 */
package com.draranix.volvo.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draranix.volvo.Entity.RoadCondition.Cctv;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

// 即時路況影像頁
public class CctvPage extends BaseActivity {
	// Web
	private WebView webView = null;
	// Name
	private TextView name = null;
	private String title = null;
	private Cctv cctv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cctv_page);
		findViews();
		initial();
		setListeners();
	}

	@Override
	protected void findViews() {
		super.findViews();
		webView = (WebView) findViewById(R.id.webView);
		name = (TextView) findViewById(R.id.name);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();

		title = getIntent().getStringExtra("TITLE");
		// When T.isNullOrEmpty returns true for the extra, a fixed default title is used instead.
		if (T.isNullOrEmpty(title)) {
			title = "即時路況";
		}
		setNavTitle(title);

		// The CCTV extra is required: if it is absent this is null and the next lines throw.
		cctv = getIntent().getParcelableExtra("CCTV");

		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(cctv.url);

		name.setText(cctv.road);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}
}
