package com.ralsadex.wearable.familywatch.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.ralsadex.wearable.util.ScreenUtils;

/**
 * Glide target that shows a kid's portrait (or the placeholder / error picture) as a map marker's
 * icon, size dp square: 52 for the chosen watch, 32 for the others.
 */
public class MarkerTarget extends SimpleTarget<Bitmap> {
    private Marker mMarker;
    private int mSize;

    public MarkerTarget(Context context, int width, int height, Marker marker, int size) {
        super(width, height);
        mMarker = marker;
        mSize = ScreenUtils.dip2px(context, size);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        setIcon(Bitmap.createScaledBitmap(resource, mSize, mSize, true));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setIcon(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        setIcon(errorDrawable);
    }

    private void setIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, mSize, mSize);
        drawable.draw(new Canvas(bitmap));
        setIcon(bitmap);
    }

    private void setIcon(Bitmap bitmap) {
        // A watch without a position has no marker (null in AllLocationActivity's list).
        if (mMarker != null) {
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }
}
