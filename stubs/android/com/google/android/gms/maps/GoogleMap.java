// Stand-in for the Google Maps Android API: the map object handed to OnMapReadyCallback. The real
// client renders only through the Google Play services app, which the host lacks. This plain map
// keeps its markers, camera, info window, projection and the listeners the app sets, and fires
// them as the app expects; only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera changes apply at once (animateCamera does not animate) and every change of camera is
 * followed by one camera-idle call posted to the main looper; a burst of changes gives one call.
 * The map also reports idle once when it is first handed out, as a loaded map comes to rest.
 * Tapping a marker calls the marker-click listener and, unless it returns true, centres on the
 * marker and opens its info window. Tapping the open info window calls the info-window-click
 * listener; tapping elsewhere closes it. Opening another marker's window, or the map tap, calls
 * the info-window-close listener for the one that closes; remove() and clear() close silently.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        /**
         * The whole window, or null for the default frame around getInfoContents.
         */
        View getInfoWindow(Marker marker);

        /**
         * The contents of the default frame, or null for the title and snippet.
         */
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        /**
         * true when the listener handled the click; false keeps the default (centre and open).
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    static final float MIN_ZOOM = 2.0F;
    static final float MAX_ZOOM = 21.0F;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapCanvasView view = null;

    private final ArrayList<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom;

    private Marker infoMarker = null;
    private View infoView = null;

    private InfoWindowAdapter infoWindowAdapter = null;
    private OnMarkerClickListener onMarkerClickListener = null;
    private OnInfoWindowClickListener onInfoWindowClickListener = null;
    private OnInfoWindowCloseListener onInfoWindowCloseListener = null;
    private OnCameraIdleListener onCameraIdleListener = null;
    private boolean idlePending = false;

    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
            if (infoMarker == marker) {
                infoMarker = null;
                infoView = null;
            }
            invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }
    };

    GoogleMap(Context context, float zoom) {
        this.context = context;
        this.zoom = clampZoom(zoom);
    }

    // region "Markers"

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        Marker marker = new Marker(owner, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /**
     * Removes every marker; their Marker objects are left as removed.
     */
    public void clear() {
        ArrayList<Marker> all = new ArrayList<>(markers);
        for (Marker marker : all) {
            marker.remove();
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void openInfoWindow(Marker marker) {
        View window = makeInfoWindow(marker);
        if (window == null) {
            return;
        }
        Marker closed = infoMarker;
        infoMarker = marker;
        infoView = window;
        invalidate();
        if (closed != null && closed != marker && onInfoWindowCloseListener != null) {
            onInfoWindowCloseListener.onInfoWindowClose(closed);
        }
    }

    private void closeInfoWindow() {
        Marker closed = infoMarker;
        if (closed == null) {
            return;
        }
        infoMarker = null;
        infoView = null;
        invalidate();
        if (onInfoWindowCloseListener != null) {
            onInfoWindowCloseListener.onInfoWindowClose(closed);
        }
    }

    /**
     * The adapter's window as is; else its contents, or the title and snippet, in a white frame.
     * A marker without a title and without adapter views has no window.
     */
    private View makeInfoWindow(Marker marker) {
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                return window;
            }
        }
        View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
        if (contents == null) {
            if (marker.getTitle() == null) {
                return null;
            }
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(marker.getTitle());
            column.addView(title);
            if (marker.getSnippet() != null) {
                TextView snippet = new TextView(context);
                snippet.setTextColor(Color.DKGRAY);
                snippet.setText(marker.getSnippet());
                column.addView(snippet);
            }
            contents = column;
        }
        float density = density();
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        background.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        frame.setBackground(background);
        int padding = (int) (8 * density);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(contents, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    // endregion "Markers"

    // region "Camera"

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * Moves at once, like moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height(), density());
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    private void applyCamera(CameraUpdate update) {
        switch (update.kind) {
            case CameraUpdate.TARGET:
                target = update.target;
                break;
            case CameraUpdate.TARGET_ZOOM:
                target = update.target;
                zoom = clampZoom(update.zoom);
                break;
            case CameraUpdate.BOUNDS:
                fitBounds(update.bounds, update.padding);
                break;
        }
        invalidate();
        scheduleIdle();
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double base = Projection.worldSize(0, density());
        double availableWidth = Math.max(1, width() - 2 * padding);
        double availableHeight = Math.max(1, height() - 2 * padding);
        double zoomX = east > west ? log2(availableWidth / ((east - west) * base)) : MAX_ZOOM;
        double zoomY = south > north ? log2(availableHeight / ((south - north) * base)) : MAX_ZOOM;
        zoom = clampZoom((float) Math.min(zoomX, zoomY));
        target = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    void scheduleIdle() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                idlePending = false;
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    // endregion "Camera"

    // region "Clicks"

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    void clickInfoWindow() {
        if (infoMarker != null && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(infoMarker);
        }
    }

    void clickMap() {
        closeInfoWindow();
    }

    // endregion "Clicks"

    // region "View"

    void attach(MapCanvasView view) {
        this.view = view;
    }

    void detach(MapCanvasView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    List<Marker> markers() {
        return markers;
    }

    Marker infoMarker() {
        return infoMarker;
    }

    View infoView() {
        return infoView;
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * The view's size once it is laid out; before that, the screen's.
     */
    private int width() {
        if (view != null && view.getWidth() > 0) {
            return view.getWidth();
        }
        return metrics().widthPixels;
    }

    private int height() {
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return metrics().heightPixels;
    }

    private float density() {
        return metrics().density;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    // endregion "View"
}
