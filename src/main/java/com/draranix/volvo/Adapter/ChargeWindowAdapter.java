/*
 * Builds the content of a Google Maps marker info window showing only the marker's title.
 * getInfoWindow returns null, so Maps keeps its default frame and asks getInfoContents, which
 * builds a new layout on each call.
 */
package com.draranix.volvo.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ChargeWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context = null;

    public ChargeWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.HORIZONTAL);
        wrapper.setGravity(Gravity.CENTER_VERTICAL);

        TextView name = new TextView(context);
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.leftMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
        name.setLayoutParams(nameParam);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.markerInfoTitle));
        // getColor with a theme argument exists from API 23; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle, null));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle));
        }

        // A vertical column holding the name, placed inside the horizontal row.
        LinearLayout textWrapper = new LinearLayout(context);
        textWrapper.setOrientation(LinearLayout.VERTICAL);
        textWrapper.addView(name);

        wrapper.addView(textWrapper);

        name.setText(marker.getTitle());

        return wrapper;
    }
}
