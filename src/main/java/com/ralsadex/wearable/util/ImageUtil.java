/*
 * Loads images into ImageViews through Glide, from a resource id, a path or a file, either as
 * given or cut to a circle, and also decodes or rotates drawable bitmaps directly. Each
 * displayCircle overload builds a bitmap request and hands it to circle, which adds the optional
 * placeholder and error image and then sets a circular drawable on the view. getInstance returns
 * one shared instance, created on the first call.
 */
package com.ralsadex.wearable.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片显示：本地文件、路径或资源，可裁成圆形
 */
public class ImageUtil {
    private static ImageUtil instance;

    /**
     * It is synchronized so that two threads calling it first at the same moment cannot each
     * create an instance.
     */
    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * The application context keeps a load from failing once the screen that started it is gone.
     */
    private static Context context(ImageView view) {
        return view.getContext().getApplicationContext();
    }

    /**
     * Shows the bitmap cropped to a circle. A model that cannot be decoded shows defaultRes as it
     * is (0 shows nothing).
     */
    private void circle(final ImageView view, BitmapRequestBuilder<?, Bitmap> request, int defaultRes) {
        if (defaultRes != 0) {
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        // centerCrop scales and crops the bitmap to the view's size before the circle is cut from
        // it.
        request.centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                // The circular drawable is built from the loaded bitmap and set on the view in
                // place of the plain bitmap.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        });
    }

    public void displayCircle(ImageView view, int resId) {
        // The resource itself serves as the placeholder and the error image.
        circle(view, Glide.with(context(view)).load(resId).asBitmap(), resId);
    }

    public void displayCircle(ImageView view, String path) {
        // Passing 0 means no placeholder or error image is set.
        displayCircle(view, path, 0);
    }

    public void displayCircle(ImageView view, String path, int defaultRes) {
        circle(view, Glide.with(context(view)).load(path).asBitmap(), defaultRes);
    }

    public void displayCircle(ImageView view, File file) {
        displayCircle(view, file, 0);
    }

    public void displayCircle(ImageView view, File file, int defaultRes) {
        circle(view, Glide.with(context(view)).load(file).asBitmap(), defaultRes);
    }

    public void display(ImageView view, int resId) {
        // A failed load falls back to the same resource.
        Glide.with(context(view)).load(resId).error(resId).into(view);
    }

    public void display(ImageView view, String path) {
        Glide.with(context(view)).load(path).into(view);
    }

    /**
     * The drawable (a bitmap file) turned clockwise by degree.
     */
    public static Bitmap getDegreeBitmap(Context context, int resId, double degree) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree);
        // The matrix produces a new bitmap sized to fit the turned image, so a 100x50 image turned
        // 90 degrees becomes 50x100; true turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The drawable's file decoded as it is, without density scaling. The stream is closed after.
     */
    public static Bitmap decodeRawBitmap(Context context, int resId) {
        InputStream stream = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // A close failure is only printed, and the bitmap already decoded is still
                // returned.
                e.printStackTrace();
            }
        }
    }
}
