/*
 * Shows each Light as an image loaded from its icon through GlideApp. The rows are built in code
 * rather than from a layout: each is a FrameLayout with margins from T.applyDimension, holding one
 * full-width ImageView. Binding finds the image as the frame's first child, so the row must keep
 * that structure. setDatas keeps the list by reference and does not notify.
 */
package com.draranix.volvo.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Entity.Light;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Holder.LightHolder;

import java.util.ArrayList;

public class LightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Light> lights = null;
	private Activity activity = null;
	
	public LightAdapter(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		// The image is wrapped in a FrameLayout so that the margins apply around it
		FrameLayout frameLayout = new FrameLayout(activity);
		ImageView imageView = new ImageView(activity);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		// All four sides get the same value, computed with the DIP unit and 5.0F and cast to int.
		layoutParams.setMargins((int) (T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 5.0F)),
								(int) (T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 5.0F)),
								(int) (T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 5.0F)),
								(int) (T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 5.0F)));
		// The image gets its own params without margins, so the spacing comes only from the frame.
		RecyclerView.LayoutParams imageLayoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		frameLayout.setLayoutParams(layoutParams);
		imageView.setLayoutParams(imageLayoutParams);
		frameLayout.addView(imageView);
		return new LightHolder(frameLayout);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
		L.d(String.valueOf(i));
		final Light light = lights.get(i);
		
		LightHolder holder = (LightHolder) viewHolder;
		// This cast chain depends on itemView being the FrameLayout built above, with the
		// ImageView at child index 0. Glide binds the load to that ImageView.
		GlideApp.with(activity).load(light.icon).into((ImageView)((FrameLayout) holder.itemView).getChildAt(0));
		
		holder.itemView.setTag(i);
	}
	
	@Override
	public int getItemCount() {
		// A null list, before setDatas is called, counts as zero rows.
		return lights != null ? lights.size() : 0;
	}
	
	public void setDatas(ArrayList<Light> lights) {
		this.lights = lights;
	}
	
	public Light getData(int index) {
		return lights != null ? lights.get(index) : null;
	}
}
