// Stand-in for Google Play services' BitmapDescriptorFactory: decodes marker icons from resources or bitmaps.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    /** Set when a map is created (SupportMapFragment), as the maps module is initialised before use. */
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    public static void initialize(Context context) {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (context == null) {
            throw new IllegalStateException("BitmapDescriptorFactory is not initialized: no map was created");
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            throw new IllegalArgumentException("Resource " + resourceId + " is not a decodable image");
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        return new BitmapDescriptor(image);
    }
}
