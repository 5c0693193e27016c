/*
 * Shows each ChargeStation as a keyword_item row that displays only its name, and stores the
 * adapter position in the row's tag. The list comes in through setDatas by reference, with no
 * notification, and until then it is null and counts as empty.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.ChargeStation;
import com.draranix.volvo.Holder.KeywordItemHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class KeywordItemAdapter extends RecyclerView.Adapter<KeywordItemHolder> {
	private ArrayList<ChargeStation> chargeStations = null;
	private Activity activity = null;
	
	public KeywordItemAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public KeywordItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated without a parent, so the next lines give it explicit full-width, wrap-height
		// params.
		View view = activity.getLayoutInflater().inflate(R.layout.keyword_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		return new KeywordItemHolder(view);
	}
	
	@Override
	public void onBindViewHolder(KeywordItemHolder holder, int i) {
		final ChargeStation chargeStation = chargeStations.get(i);
		
		holder.text.setText(chargeStation.name);
		
		// Storing the position in the tag lets code that has only the row view map it back through
		// getData.
		holder.itemView.setTag(i);
	}
	
	@Override
	public int getItemCount() {
		return chargeStations != null ? chargeStations.size() : 0;
	}
	
	public void setDatas(ArrayList<ChargeStation> chargeStations) {
		this.chargeStations = chargeStations;
	}
	
	public ChargeStation getData(int index) {
		// A null list gives null. A non-null list passes the index straight to get.
		return this.chargeStations != null ? this.chargeStations.get(index) : null;
	}
}
