/*
 * Spinner of City items whose first row is always a placeholder entry. The adapter reads the
 * spinner's own cities list, so replacing it with setDatas and notifying the adapter refreshes
 * both the closed view and the drop-down. onMeasure records the spinner's width so each drop-down
 * row is built to match it.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.draranix.volvo.Entity.City;
import com.draranix.volvo.R;

import java.util.ArrayList;

public class CitySpinner extends AppCompatSpinner
{
	/**
	 * Updated on every measure pass and used as the width of the drop-down rows.
	 */
	private int measuredWidth = 0;
	private Context context = null;
	private ArrayList<City> cities = null;
	
	public CitySpinner(Context context) {
		this(context, null);
	}
	
	public CitySpinner(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public CitySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		cities = new ArrayList<City>();
		// The placeholder City is built with null as its first argument and always sits at
		// position 0.
		cities.add(0, new City(null, "選擇縣市"));
		setAdapter(new CitySpinnerAdapter());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reads the width only after super.onMeasure has set it.
		measuredWidth = getMeasuredWidth();
	}
	
	/**
	 * Keeps the caller's list itself and inserts the placeholder into it, so that list grows by
	 * one. Passing [A, B] gives [placeholder, A, B], and picking A yields position 1. Passing the
	 * same list again adds a second placeholder.
	 */
	public void setDatas(ArrayList<City> cities) {
		this.cities = cities;
		if (this.cities == null) {
			this.cities = new ArrayList<City>();
		}
		this.cities.add(0, new City(null, "選擇縣市"));
		((CitySpinnerAdapter) getAdapter()).notifyDataSetChanged();
	}
	
	public City getItem(int position) {
		return cities != null ? cities.get(position) : null;
	}
	
	private class CitySpinnerAdapter extends BaseAdapter implements SpinnerAdapter
	{
		public CitySpinnerAdapter() {}
		
		@Override
		public int getCount() {
			return cities != null ? cities.size() : 0;
		}
		
		@Override
		public City getItem(int position) {
			return cities != null ? cities.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			// The id is simply the position, so it shifts whenever the list changes.
			return position;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(context);
			// The row uses the width from the last measure pass, so rows match the spinner; before
			// any measure it is 0.
			tv.setLayoutParams(new AbsListView.LayoutParams(measuredWidth, AbsListView.LayoutParams.WRAP_CONTENT));
			tv.setBackgroundResource(R.drawable.spinner_drop_down);
			tv.setGravity(Gravity.CENTER);
			tv.setText(cities.get(position).name);
			return tv;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call; convertView is not reused.
			TextView tv = new TextView(context);
			tv.setBackgroundResource(R.drawable.spinner_bg);
			tv.setGravity(Gravity.CENTER);
			tv.setText(cities.get(position).name);
			return tv;
		}
	}
}
