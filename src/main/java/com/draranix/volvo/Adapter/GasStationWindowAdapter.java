/*
 * Builds Google Maps info window content for a marker: title above snippet, with no icon.
 * getInfoWindow returns null, so Maps keeps its default frame and calls getInfoContents. That
 * method makes a new view each time from the marker's current title and snippet.
 */
package com.draranix.volvo.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class GasStationWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context = null;

    public GasStationWindowAdapter(Context context) {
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

        // The dimension resources come back in pixels, hence COMPLEX_UNIT_PX rather than a second
        // scaling.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.markerInfoTitle));
        address.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.markerInfoContent));
        // getColor with a theme is available from API 23; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle, null));
            address.setTextColor(context.getResources().getColor(R.color.markerInfoContent, null));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.markerInfoTitle));
            address.setTextColor(context.getResources().getColor(R.color.markerInfoContent));
        }

        // Name and address stack in a vertical column inside the horizontal wrapper.
        LinearLayout textWrapper = new LinearLayout(context);
        textWrapper.setOrientation(LinearLayout.VERTICAL);
        textWrapper.addView(name);
        textWrapper.addView(address);

        wrapper.addView(textWrapper);

        name.setText(marker.getTitle());
        // A marker with no snippet leaves the address line empty.
        address.setText(marker.getSnippet());

        return wrapper;
    }
}
