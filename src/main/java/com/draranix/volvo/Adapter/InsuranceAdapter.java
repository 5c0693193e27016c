/*
 * Lists Insurance entries with a name, a phone number and a call button. Tapping call with a
 * non-empty number opens a confirmation dialog. Confirming installs a Handler in
 * BaseActivity.phoneHandler and then runs checkCallPhonePermission. That handler starts a CALL
 * intent for the number when it gets a message whose what is 1. An empty or missing number only
 * shows a short toast. setDatas keeps the list by reference and does not notify.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Entity.Insurance;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.InsuranceHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class InsuranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int MAX_RANK = 5;
	
	private ArrayList<Insurance> insurances = null;
	private Activity activity = null;
	
	public InsuranceAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = activity.getLayoutInflater().inflate(R.layout.insurance_item, null);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		return new InsuranceHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final Insurance insurance = insurances.get(i);

		InsuranceHolder holder = (InsuranceHolder) viewHolder;
		
		holder.name.setText(insurance.name);
		holder.phone.setText(insurance.phone);
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!T.isNullOrEmpty(insurance.phone)) {
					BaseActivity.showAlertDialog(null, insurance.phone, "通話", null, new Runnable() {
						@Override
						public void run() {
							// The handler is assigned before the permission check, so a message
							// posted to BaseActivity.phoneHandler finds this row's number. The
							// field is static, so each confirmed tap replaces the previous
							// handler.
							BaseActivity.phoneHandler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// Only a message with what equal to 1 places the call; any
									// other message leaves it alone.
									if (msg.what == 1) {
										Intent phoneIntent = new Intent("android.intent.action.CALL");
										// The tel: URI is built from the stored number exactly as
										// it is.
										phoneIntent.setData(Uri.parse("tel:" + insurance.phone));
										activity.startActivity(phoneIntent);
									}
								}
							};
							BaseActivity.checkCallPhonePermission();
						}
					});
				} else {
					Toast.makeText(activity, "(´･д･｀)", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		holder.itemView.setTag(i);
	}
	
	@Override
	public int getItemCount() {
		// A null list, before setDatas is called, counts as zero rows.
		return insurances != null ? insurances.size() : 0;
	}
	
	public void setDatas(ArrayList<Insurance> insurances) {
		this.insurances = insurances;
	}
	
	public Insurance getData(int index) {
		return this.insurances != null ? this.insurances.get(index) : null;
	}
}
