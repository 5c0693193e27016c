/*
 * Builds Google Maps info window content for a marker: title and snippet stacked in a column, with
 * an info icon to their right. getInfoWindow returns null, so Maps draws its default frame around
 * the view from getInfoContents, which is rebuilt on each call from the marker's current title and
 * snippet.
 */
package com.draranix.volvo.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class DealerWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context = null;

    public DealerWindowAdapter(Context context) {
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
        TextView address = new TextView(context);
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts 5 dp between the text column and the icon, converted by T.applyDimension and cut to
        // an int.
        imgParam.leftMargin = (int) T.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
        img.setLayoutParams(imgParam);

        // The dimension resources come back already in pixels, hence COMPLEX_UNIT_PX.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.markerInfoTitle));
        address.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.markerInfoContent));
        // Two-argument getColor needs API 23; below that the older form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle, null));
            address.setTextColor(context.getResources().getColor(R.color.markerInfoContent, null));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle));
            address.setTextColor(context.getResources().getColor(R.color.markerInfoContent));
        }

        LinearLayout textWrapper = new LinearLayout(context);
        textWrapper.setOrientation(LinearLayout.VERTICAL);
        textWrapper.addView(name);
        textWrapper.addView(address);

        // Adding the column before the icon puts the icon on the right.
        wrapper.addView(textWrapper);
        wrapper.addView(img);

        name.setText(marker.getTitle());
        // A marker with no snippet leaves this line empty.
        address.setText(marker.getSnippet());
        img.setImageResource(R.drawable.info_icon);

        return wrapper;
    }
}
