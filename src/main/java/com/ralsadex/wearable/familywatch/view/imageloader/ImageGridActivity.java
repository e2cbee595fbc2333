/*
 * Lists every image path in external MediaStore, newest added first, skips entries whose file is
 * gone, and shows them as square thumbnails in a grid. Tapping one finishes the screen with that
 * path wrapped as a one-item ImageItem list under the shared result code and extra. When no paths
 * remain, the empty view is shown.
 */
package com.ralsadex.wearable.familywatch.view.imageloader;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.view.title.TitleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos from MediaStore, newest first; a tap answers 1004 with the picked image.
 */
public class ImageGridActivity extends TitleActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected void onTitleCreate() {
        setTitleText(R.string.title_album);
        final List<String> paths = new ArrayList<>();
        // Only the file path column is read; DATE_ADDED DESC gives the newest-first order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows can outlive their files, so null paths and missing files are dropped before
                // the adapter sees them.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        findViewById(R.id.image_grid_empty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        // Each cell is a third of the screen width, e.g. 360 px on a 1080 px screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.image_grid);
        // Resource 0 is never inflated because getView builds the ImageView itself.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their size and scale type; only the image is reloaded.
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ImageGridActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(ImageGridActivity.this).load(new File(getItem(position))).centerCrop().into(view);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = new ImageItem();
            item.path = paths.get(position);
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
            finish();
        });
    }
}
