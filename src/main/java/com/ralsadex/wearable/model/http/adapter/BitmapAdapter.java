/*
 * A base for Bitmap adapters, built with no application or callback.
 */
package com.ralsadex.wearable.model.http.adapter;

import android.graphics.Bitmap;

public abstract class BitmapAdapter extends BaseAdapter<Bitmap> {

    protected BitmapAdapter(){
        super(null, null);
    }

}
