/*
 * Vertical card that shows a dealer's name, address and phone number in three stacked TextViews.
 * The views are styled in code from shared colour and dimension resources, and callers fill them
 * through the three setters.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class DealerCard extends LinearLayout {
    private TextView name = null;
    private TextView address = null;
    private TextView fixPhone = null;
    public DealerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        name = new TextView(context);
        address = new TextView(context);
        fixPhone = new TextView(context);

        // Only the address gets this top margin, which opens a gap between name and address while
        // the phone line sits directly under the address.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        address.setLayoutParams(layoutParams);

        setBackgroundResource(R.color.dealerCarBg);
        setPadding(
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10),
                (int)T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10)
        );

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dealerCardTitle));
        address.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dealerCardContent));
        fixPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dealerCardContent));
        // The getColor overload that takes a Theme exists from API 23; older devices fall back to
        // the one-argument form. Both paths give all three lines the same colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            name.setTextColor(context.getResources().getColor(R.color.dealerCarText, null));
            address.setTextColor(context.getResources().getColor(R.color.dealerCarText, null));
            fixPhone.setTextColor(context.getResources().getColor(R.color.dealerCarText, null));
        }else{
            name.setTextColor(context.getResources().getColor(R.color.dealerCarText));
            address.setTextColor(context.getResources().getColor(R.color.dealerCarText));
            fixPhone.setTextColor(context.getResources().getColor(R.color.dealerCarText));
        }
        // The addView order sets the order from top to bottom: name, address, phone.
        addView(name);
        addView(address);
        addView(fixPhone);
    }

    public DealerCard(Context context){
        this(context, null);
    }

    public DealerCard(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public void setName(String name){
        this.name.setText(name);
    }

    public void setAddress(String address){
        this.address.setText(address);
    }

    public void setFixPhone(String fixPhone){
        this.fixPhone.setText(fixPhone);
    }
}
