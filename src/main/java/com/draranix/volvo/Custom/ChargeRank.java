/*
 * Shows a rating as five star images followed by a blue number label. setRank clamps the value to
 * 0–5, leaves the first rank stars in full colour, tints the rest grey and writes the value with a
 * ".0" suffix.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class ChargeRank extends LinearLayout
{
	/**
	 * Number of stars; it also serves as the upper bound in setRank.
	 */
	private static final int MAX = 5;
	
	private TextView rankNum;
	
	public ChargeRank(Context context)
	{
		this(context, null);
	}
	
	public ChargeRank(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}
	
	public ChargeRank(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		rankNum = null;
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < MAX; i++)
		{
			ImageView iv = new ImageView(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.rightMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 3.3f);
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.star_full_2);
			addView(iv);
		}
		
		rankNum = new TextView(context);
		rankNum.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rankNum.setIncludeFontPadding(false);
		rankNum.setTextColor(Color.parseColor("#0562AF"));
		rankNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);
		addView(rankNum);
		
		// Starts with all stars grey and the label "0.0".
		setRank(0);
	}
	
	public void setRank(int rank)
	{
		// Clamps out-of-range values: 7 becomes 5, shown as five coloured stars and "5.0"; -2
		// becomes 0.
		if (rank > MAX)
		{
			rank = MAX;
		}
		else if (rank < 0)
		{
			rank = 0;
		}
		for (int i = 0; i < MAX; i++)
		{
			// Relies on the five stars being the first children, with the label added after them
			// at index 5.
			ImageView iv = (ImageView)getChildAt(i);
			if (i < rank) {
				iv.setColorFilter(null);
			} else {
				iv.setColorFilter(Color.parseColor("#727272"));
			}
		}
		rankNum.setText(String.format("%d.0", rank));
	}
}
