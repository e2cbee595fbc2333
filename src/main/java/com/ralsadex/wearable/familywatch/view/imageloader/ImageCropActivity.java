/*
 * Takes the first path from the shared ImagePicker selection, decodes it scaled down, cuts out its
 * centred square and shows it. The right title button writes that square to the cache directory
 * and returns it as a one-item list. When nothing is selected or decoding fails, the view stays
 * empty and the button just closes the screen.
 */
package com.ralsadex.wearable.familywatch.view.imageloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.title.TitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the first selected image of ImagePicker to its centre square; OK saves it as a JPEG and
 * answers 1004 with it.
 */
public class ImageCropActivity extends TitleActivity {
    /** Longest side the photo is decoded at. */
    private static final int MAX_SIZE = 1024;

    /**
     * Null until a decode succeeds; onClickRightButton checks it before saving.
     */
    private Bitmap square;

    @Override
    protected int getLayout() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void onTitleCreate() {
        setTitleRightText(R.string.ok);
        ArrayList<ImageItem> selected = ImagePicker.getInstance().getSelectedImages();
        if (!selected.isEmpty()) {
            String path = selected.get(0).path;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For 4000x3000 the size goes 1,
            // 2, then 4, giving about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // For 1000x750 the side is 750, the left offset is (1000-750)/2 = 125 and the top
                // offset is 0.
                square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
        }
        ((ImageView) findViewById(R.id.image_crop_iv)).setImageBitmap(square);
    }

    @Override
    public void onClickRightButton(View view) {
        if (square == null) {
            finish();
            return;
        }
        // The timestamped name makes each crop a separate file in the app cache.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
