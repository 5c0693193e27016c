/*
 * Binds a list of Golf entries to RecyclerView rows from the golf_item layout, filling a
 * GolfHolder with name, formatted distance, phone and address. setDatas keeps the caller's list by
 * reference and sends no change notification, so the caller must notify the RecyclerView after
 * handing over or changing the list.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Entity.Golf;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Holder.GolfHolder;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class GolfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Golf> golfs = null;
	private Activity activity = null;
	
	public GolfAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// The view is inflated without a parent, so the next lines set its layout params to full
		// width and wrapped height.
		View view = activity.getLayoutInflater().inflate(R.layout.golf_item, null);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		return new GolfHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		final Golf golf = golfs.get(i);
		
		GolfHolder holder = (GolfHolder) viewHolder;
		
		holder.name.setText(golf.name);
		// The distance goes through the shared C.df formatter, and the result is followed by the
		// kilometre unit.
		holder.distance.setText(String.format("%s 公里", C.df.format(golf.distance)));
		holder.phone.setText(golf.phone);
		holder.address.setText(golf.address);
		
		// The tag holds the adapter position, so code that has only the row view can read back its
		// index for getData.
		holder.itemView.setTag(i);
	}
	
	@Override
	public int getItemCount() {
		// Before setDatas is called the list is null, and the adapter then reports zero rows.
		return golfs != null ? golfs.size() : 0;
	}
	
	public void setDatas(ArrayList<Golf> golfs) {
		this.golfs = golfs;
	}
	
	public Golf getData(int index) {
		return this.golfs != null ? this.golfs.get(index) : null;
	}
}
