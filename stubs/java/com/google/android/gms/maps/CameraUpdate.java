// Stand-in for Google Play services' CameraUpdate: a change of the map camera's target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** null keeps the current target. */
    private final LatLng target;
    /** NaN keeps the current zoom. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return CameraPosition.builder()
                .target(target != null ? target : camera.target)
                .zoom(Float.isNaN(zoom) ? camera.zoom : zoom)
                .build();
    }
}
