// Stand-in for Google Play services' PlacePicker: reads the chosen place from a result Intent (extras "name", "address", "latlng" as a LatLng).
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlacePicker {
    private PlacePicker() {
    }

    public static Place getPlace(Intent intent, Context context) {
        final CharSequence name = intent.hasExtra("name") ? intent.getCharSequenceExtra("name") : "";
        final CharSequence address = intent.hasExtra("address") ? intent.getCharSequenceExtra("address") : "";
        final LatLng latLng = intent.getParcelableExtra("latlng");
        if (latLng == null) {
            return null;
        }
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
