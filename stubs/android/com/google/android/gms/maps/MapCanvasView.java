// Stand-in for the Google Maps Android API: the view of the stand-in map fragments. The real client
// renders only through the Google Play services app, which the host lacks.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * A plain view of a GoogleMap: a light background, a dot for each marker on screen and, above its
 * marker, the open info window. A tap goes to the info window, else to the nearest marker within
 * reach (the last added wins), else to the map.
 */
@SuppressLint("ViewConstructor")
final class MapCanvasView extends View {
    private final GoogleMap map;
    private final float density;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect infoBounds = new Rect();
    private final int touchSlop;
    private float downX;
    private float downY;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.rgb(0xD9, 0x3A, 0x2B));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xF1, 0xEC));
        Projection projection = map.getProjection();
        float radius = 6 * density;
        List<Marker> markers = map.markers();
        for (int i = 0; i < markers.size(); i++) {
            float[] point = projection.toScreen(markers.get(i).getPosition());
            if (point[0] < -radius || point[1] < -radius || point[0] > getWidth() + radius || point[1] > getHeight() + radius) {
                continue;
            }
            canvas.drawCircle(point[0], point[1], radius, dotPaint);
            canvas.drawCircle(point[0], point[1], radius, ringPaint);
        }
        View window = placeInfoWindow(projection);
        if (window != null) {
            canvas.save();
            canvas.translate(infoBounds.left, infoBounds.top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Measures and lays out the open info window and puts its place on screen in infoBounds:
     * centred over its marker, just above the dot.
     */
    private View placeInfoWindow(Projection projection) {
        View window = map.infoView();
        Marker marker = map.infoMarker();
        if (window == null || marker == null) {
            infoBounds.setEmpty();
            return null;
        }
        int maxWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        window.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = window.getMeasuredWidth();
        int height = window.getMeasuredHeight();
        window.layout(0, 0, width, height);
        float[] point = projection.toScreen(marker.getPosition());
        int left = (int) (point[0] - width / 2f);
        int top = (int) (point[1] - 10 * density - height);
        infoBounds.set(left, top, left + width, top + height);
        return window;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    tap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        if (placeInfoWindow(projection) != null && infoBounds.contains((int) x, (int) y)) {
            map.clickInfoWindow();
            return;
        }
        float reach = 24 * density;
        Marker hit = null;
        float best = Float.MAX_VALUE;
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            float[] point = projection.toScreen(markers.get(i).getPosition());
            float distance = (float) Math.hypot(point[0] - x, point[1] - y);
            if (distance <= reach && distance < best) {
                best = distance;
                hit = markers.get(i);
            }
        }
        if (hit != null) {
            map.clickMarker(hit);
        } else {
            map.clickMap();
        }
    }
}
