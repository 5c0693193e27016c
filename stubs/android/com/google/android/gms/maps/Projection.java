// Stand-in for the Google Maps Android API: what the camera shows. The real client renders only
// through the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A snapshot of the camera (target, zoom) and the map's size in pixels when
 * GoogleMap.getProjection() was called. The map is a Web Mercator plane 256 dp wide at zoom 0,
 * doubling with each zoom level.
 */
public final class Projection {
    private final int width;
    private final int height;
    // Pixels across the world, and the camera target on the Mercator plane.
    private final double scale;
    private final double targetX;
    private final double targetY;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.scale = worldSize(zoom, density);
        this.targetX = x(target.longitude);
        this.targetY = y(target.latitude);
    }

    public VisibleRegion getVisibleRegion() {
        double halfWidth = width / 2.0 / scale;
        double halfHeight = height / 2.0 / scale;
        double west;
        double east;
        if (halfWidth >= 0.5) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = longitude(targetX - halfWidth);
            east = longitude(targetX + halfWidth);
        }
        double south = latitude(Math.min(1.0, targetY + halfHeight));
        double north = latitude(Math.max(0.0, targetY - halfHeight));
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /**
     * Pixel offset of point from the top-left corner of the map.
     */
    float[] toScreen(LatLng point) {
        double dx = x(point.longitude) - targetX;
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = y(point.latitude) - targetY;
        return new float[]{(float) (width / 2.0 + dx * scale), (float) (height / 2.0 + dy * scale)};
    }

    // Mercator helpers: x and y run from 0 to 1 across the world, y downwards from the north.

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}
