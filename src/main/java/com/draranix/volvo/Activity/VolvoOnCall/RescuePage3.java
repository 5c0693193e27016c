/*
 * Sends an emergency request. On create it links a receiver back to this page, registers it and
 * starts a FetchCall task; updatePhone replaces the number the SMS goes to. The submit button
 * builds a message from the signed-in member and the current location. It emails the message
 * through SendEmail and opens the SMS app with the message addressed to the stored number.
 * onDestroy unlinks and unregisters the receiver.
 */
package com.draranix.volvo.Activity.VolvoOnCall;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Api.FetchCall;
import com.draranix.volvo.Api.SendEmail;
import com.draranix.volvo.Entity.Member.Me;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchCallReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 立即求援
 */
public class RescuePage3 extends BaseActivity {

	private Button submit = null;

	/**
	 * Number the SMS is addressed to until updatePhone replaces it.
	 */
	private String phone = "0900000000";
	private FetchCallReceiver fetchCallReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rescue_page3);

		findViews();
		initial();
		setListeners();

		fetchCallReceiver = new FetchCallReceiver();
		// The back reference is set before the receiver is registered and the fetch starts, and
		// onDestroy clears it before unregistering.
		fetchCallReceiver.rescuePage3 = this;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(VVReceiver.NAME_FILTER);
		registerReceiver(fetchCallReceiver, intentFilter);
		new FetchCall(activity).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws if the receiver is not registered; the catch keeps that from
		// breaking onDestroy, and nulling the field prevents a second attempt.
		try {
			if (fetchCallReceiver != null) {
				fetchCallReceiver.rescuePage3 = null;
				unregisterReceiver(fetchCallReceiver);
				fetchCallReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		submit = (Button) findViewById(R.id.submit);
	}

	@Override
	protected void initial() {
		super.initial();
		setNavBackBtn();

		// Only message code 1 starts location updates; any other code is ignored. Submit does
		// nothing while location is still null.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					startLocationUpdates();
				}
			}
		};

		checkPermission();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Me cMe = D.getMe();
				// Without a location or a signed-in member, the tap does nothing and shows no
				// message.
				if (location != null && cMe != null) {
					// The coordinates stand in when the geocoder finds no address or fails, so the
					// request still goes out.
					String position = String.format("%f, %f", location.getLatitude(), location.getLongitude());
					try {
						Geocoder geocoder = new Geocoder(activity, Locale.TRADITIONAL_CHINESE);
						// Only the first geocoder result is used. Admin area, locality and
						// thoroughfare are joined with no separator; a missing one is left out.
						List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty()) {
							position = Objects.toString(addresses.get(0).getAdminArea(), "") + Objects.toString(addresses.get(0).getLocality(), "") + Objects.toString(addresses.get(0).getThoroughfare(), "");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// When geocoding yields no address, the position reads like "25.033000,
					// 121.565000", since %f prints six decimals.
					String msg = String.format("【VOLVO ON CALL 緊急訊息】\n車主：%1s\n手機：%2s\n現在位置：%3s\n\n車主發出緊急求援申請，請中心儘速聯繫加速救援！", cMe.name, cMe.phone, position);

					// The email task and the SMS screen start without waiting for each other; the
					// user still has to send the SMS from the messaging app.
					new SendEmail().execute(msg);

					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(String.format("smsto:%s", phone)));
					intent.putExtra("sms_body", msg);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Changes only later messages; an SMS already handed to the messaging app keeps the old
	 * number.
	 */
	public void updatePhone(String _phone){
		phone = _phone;
	}
}
