/*
 * Activity that shows a vertical list of boutique images, each opening its link in an external
 * viewer when tapped. onCreate builds the views and starts a FetchBoutiques task in initial. It
 * then registers a FetchBoutiquesReceiver for the VVReceiver.NAME_FILTER action, with a reference
 * back to this page. onDestroy drops that reference and unregisters the receiver. updateUI
 * rebuilds the list from a Boutique list.
 */
package com.draranix.volvo.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.draranix.volvo.Api.FetchBoutiques;
import com.draranix.volvo.Entity.Boutique;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchBoutiquesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.List;

// 精品頁
public class BoutiquePage extends BaseActivity {
	// 精品
	private LinearLayout boutiqueList = null;
	private FetchBoutiquesReceiver fetchBoutiquesReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boutique_page);
		findViews();
		initial();
		setListeners();

		// 註冊
		fetchBoutiquesReceiver = new FetchBoutiquesReceiver();
		fetchBoutiquesReceiver.boutiquePage = this;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(VVReceiver.NAME_FILTER);
		registerReceiver(fetchBoutiquesReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// 取消註冊
			if (fetchBoutiquesReceiver != null) {
				// Clearing the back-reference first means the receiver no longer points at this
				// destroyed activity even if unregistering throws.
				fetchBoutiquesReceiver.boutiquePage = null;
				unregisterReceiver(fetchBoutiquesReceiver);
				fetchBoutiquesReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void findViews() {
		super.findViews();
		boutiqueList = (LinearLayout) findViewById(R.id.boutiqueList);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();
		setNavTitle("精品");

		new FetchBoutiques().execute();
	}

	public void updateUI(List<Boutique> data) {
		// Cleared first so a repeated call replaces the images rather than appending them; null
		// data leaves the list empty.
		boutiqueList.removeAllViews();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				final Boutique boutique = data.get(i);
				// Only images after the first get explicit params with a 5dp top margin, converted
				// to pixels for the screen density, e.g. 10px at a density of 2.0. The first image
				// keeps the default params.
				boolean hasLine = i > 0;
				ImageView img = new ImageView(activity);
				if (hasLine) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.topMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5,
							getResources().getDisplayMetrics());
					img.setLayoutParams(params);
				}
				img.setAdjustViewBounds(true);
				Glide.with(activity).load(boutique.image).into(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(boutique.link));
						startActivity(intent);
					}
				});
				boutiqueList.addView(img);
			}
		}
	}
}
