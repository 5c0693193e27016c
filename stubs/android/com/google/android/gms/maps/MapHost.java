// Stand-in for the Google Maps Android API: the part shared by the stand-in SupportMapFragment and
// MapFragment. The real client renders only through the Google Play services app, which the host
// lacks.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Keeps a fragment's GoogleMap and the callbacks waiting for it. The map is made with the
 * fragment's first view; each getMapAsync callback is posted to the main looper once a view
 * exists. The layout's fragment tag may set cameraZoom (a float attribute) for the starting zoom.
 */
final class MapHost {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>();
    private float cameraZoom = GoogleMap.MIN_ZOOM;
    private GoogleMap map = null;
    private MapCanvasView view = null;
    private boolean loaded = false;

    void inflate(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("cameraZoom".equals(attrs.getAttributeName(i))) {
                cameraZoom = attrs.getAttributeFloatValue(i, cameraZoom);
            }
        }
    }

    View createView(Context context) {
        if (map == null) {
            map = new GoogleMap(context, cameraZoom);
        }
        view = new MapCanvasView(context, map);
        map.attach(view);
        if (!waiting.isEmpty()) {
            deliver();
        }
        return view;
    }

    void destroyView() {
        if (map != null && view != null) {
            map.detach(view);
        }
        view = null;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (view != null) {
            deliver();
        }
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                ArrayList<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
                // A freshly loaded map comes to rest once, which the idle listener hears: once the
                // main thread's queued work (a location fix already known, say) is done, as a real
                // map does after it has drawn.
                if (!loaded && !callbacks.isEmpty()) {
                    loaded = true;
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            map.scheduleIdle();
                            return false;
                        }
                    });
                }
            }
        });
    }
}
