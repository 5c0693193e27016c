/*
 * Shows airport images, one per row. Each row is built in code as a full-width FrameLayout holding
 * a single ImageView, and binding loads the airport's btnIcon into that child with Glide. The list
 * comes from setDatas; until it is set, the adapter reports zero rows.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Holder.AirportHolder;

import java.util.ArrayList;

public class AirportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<Airport> airports = null;
	private Activity activity = null;

	public AirportAdapter(Activity _activity) {
		activity = _activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// onBindViewHolder reaches the image as child 0 of this frame, so the frame must keep the
		// image as its first child.
		FrameLayout layout = new FrameLayout(activity);
		ImageView imageView = new ImageView(activity);

		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);

		layout.setLayoutParams(layoutParams);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// With wrap-content height and adjusted bounds, each row takes the height that the image's
		// aspect ratio gives at full width.
		imageView.setAdjustViewBounds(true);
		layout.addView(imageView);

		return new AirportHolder(layout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
		Airport data = airports.get(position);

		L.d(data.btnIcon);
		GlideApp.with(activity).load(data.btnIcon).into(((ImageView) ((FrameLayout) _holder.itemView).getChildAt(0)));
		// The position tag lets a click handler map the row back to an item through getData.
		_holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return airports != null ? airports.size() : 0;
	}

	public void setDatas(ArrayList<Airport> _airports) {
		airports = _airports;
	}

	/**
	 * Returns null only when no list is set; an out-of-range position still throws.
	 */
	public Airport getData(int position) {
		return airports != null ? airports.get(position) : null;
	}
}
