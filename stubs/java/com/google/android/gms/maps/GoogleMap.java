// Stand-in for Google Play services' GoogleMap: keeps the markers, circles, polylines and camera it is given; draws nothing.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(0, 0)).zoom(2).build();
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    /** The camera move not yet reported (moves end on a later turn of the main looper). */
    private Runnable pendingMove;
    private CancelableCallback pendingCallback;

    /** Made by SupportMapFragment on its view; a tap on the view clicks the marker under it. */
    GoogleMap(View view) {
        this.view = view;
        // Touches never pan or zoom this map, unlike the library's; only a finger lift is tested
        // for a marker.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clickMarkerAt(event.getX(), event.getY());
            }
            return true;
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /**
     * Returns nothing here; the library returns a Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null, false);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, null, true);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback, true);
    }

    /**
     * A move is applied at once, an animation when it ends; either is reported to the camera
     * listener (and the callback) on the main looper. A new move cancels an unfinished one.
     */
    private void move(final CameraUpdate update, final CancelableCallback callback, final boolean animate) {
        if (pendingMove != null) {
            handler.removeCallbacks(pendingMove);
            CancelableCallback cancelled = pendingCallback;
            pendingMove = null;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
        if (!animate) {
            camera = update.applyTo(camera);
        }
        pendingCallback = callback;
        pendingMove = () -> {
            pendingMove = null;
            pendingCallback = null;
            // An animation jumps straight to its end on the next looper turn; the library's camera
            // moves through intermediate positions.
            if (animate) {
                camera = update.applyTo(camera);
            }
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(camera);
            }
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.post(pendingMove);
    }

    /** The nearest visible marker within 24 dp of the tap gets the click. */
    private void clickMarkerAt(float x, float y) {
        if (onMarkerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        double reach = 24 * view.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            // The 24 dp reach ignores the icon and anchor; the library tests the drawn icon.
            if (marker.isVisible() && distance <= reach) {
                nearest = marker;
                reach = distance;
            }
        }
        if (nearest != null) {
            // The listener's return value is ignored; the library centres the camera and opens the
            // info window when it returns false.
            onMarkerClickListener.onMarkerClick(nearest);
        }
    }
}
