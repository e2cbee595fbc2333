// Stand-in for Google Play services' UiSettings: the map's control switches (the stand-in map shows no controls).
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // No zoom controls are drawn, so there is nothing to show or hide.
    }
}
