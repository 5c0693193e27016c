/*
 * Shows appointment slots for one day as two titled sections of check boxes, morning and
 * afternoon, inside a grey vertical panel that stays hidden until there are slots to show.
 * setDatas splits the given times by hour, fills both TimeRadioGroup sections and wires every
 * returned check box so that only one can be checked across both sections. The checked box's
 * DateTime is kept in selectedTime and read back through getSelectedTime. setDate starts a
 * FetchAvailableTimes request for the stored dealer id and the given date.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draranix.volvo.Api.Dealer.FetchAvailableTimes;
import com.draranix.volvo.Global.T;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AppointmentTime extends LinearLayout
{
	private static final DateTimeFormatter TIME_FMT = DateTimeFormat.forPattern("HH:mm");

	private TimeRadioGroup	amGroup	= null;
	private TimeRadioGroup	pmGroup	= null;
	private String			dealerId	= null;
	private ArrayList<DateTime>	amTimes	= new ArrayList<DateTime>();
	private ArrayList<DateTime>	pmTimes	= new ArrayList<DateTime>();
	/**
	 * Holds every check box from both sections, so a click in one section can clear boxes in the
	 * other; rebuilt on each non-null setDatas.
	 */
	private ArrayList<CheckBox> radioButtons = new ArrayList<CheckBox>();
	/**
	 * Null until the user checks a box; every call to setDatas resets it.
	 */
	private DateTime selectedTime = null;
	
	public AppointmentTime(Context context)
	{
		this(context, null);
	}
	
	public AppointmentTime(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}
	
	public AppointmentTime(final Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		setBackgroundColor(Color.parseColor("#EFF0F3"));
		setOrientation(VERTICAL);
		setPadding((int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10.0f)
				, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10.0f)
				, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10.0f)
				, (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10.0f));
		
		amGroup = new TimeRadioGroup(context);
		pmGroup = new TimeRadioGroup(context);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		// Only the PM group gets the 10dp top margin, which spaces it below the AM group.
		pmGroup.setLayoutParams(lp);
		amGroup.setTitle("上午時段 AM");
		pmGroup.setTitle("下午時段 PM");
		
		addView(amGroup);
		addView(pmGroup);
		
		// Hidden until setDatas receives at least one time.
		setVisibility(GONE);
	}
	
	public void setDatas(ArrayList<DateTime> times)
	{
		selectedTime = null;
		amGroup.setDatas(null);
		pmGroup.setDatas(null);
		// With null the sections are emptied and the selection cleared, but the panel's own
		// visibility and radioButtons keep their previous values.
		if (times == null) return;
		amTimes = new ArrayList<DateTime>();
		pmTimes = new ArrayList<DateTime>();
		for (int i = 0; i < times.size(); i++)
		{
			DateTime time = times.get(i);
			// Split by hour of day: 11:59 goes to AM, while 12:00 and later go to PM.
			if (time.getHourOfDay() < 12)
			{
				amTimes.add(time);
			}
			else
			{
				pmTimes.add(time);
			}
		}
		amGroup.setVisibility(amTimes.size() > 0 ? VISIBLE : GONE);
		pmGroup.setVisibility(pmTimes.size() > 0 ? VISIBLE : GONE);
		setVisibility(amTimes.size() > 0 || pmTimes.size() > 0 ? VISIBLE : GONE);
		
		radioButtons = new ArrayList<CheckBox>();
		radioButtons.addAll(amGroup.setDatas(amTimes));
		radioButtons.addAll(pmGroup.setDatas(pmTimes));
		for (int i = 0; i < radioButtons.size(); i++)
		{
			final CheckBox radioButton = radioButtons.get(i);
			radioButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Checking a box unchecks every other box in both sections, leaving one
					// selection overall; unchecking it clears the selection.
					if (radioButton.isChecked())
					{
						for (int i = 0; i < radioButtons.size(); i++)
						{
							CheckBox cb = radioButtons.get(i);
							if (radioButton != cb)
							{
								cb.setChecked(false);
							}
						}
						// Cast from the box's tag, so each box the sections return must carry its
						// DateTime as its tag.
						selectedTime = (DateTime)radioButton.getTag();
					}
					else
					{
						selectedTime = null;
					}
					
				}
			});
		}
	}
	
	public void setDealerId(String dealerId)
	{
		this.dealerId = dealerId;
	}
	
	public void setDate(DateTime dt)
	{
		// Without a dealer id nothing is requested, so setDealerId must be called before setDate.
		if (!T.isNullOrEmpty(dealerId))
		{
			new FetchAvailableTimes().execute(dealerId, dt);
		}
		
	}
	
	public DateTime getSelectedTime() { return selectedTime; }
	
	
	
}
