/*
 * Shows each image path from the external MediaStore in a grid, newest first, and lets the user
 * tick and untick them. mPaths is filled once by loadImages and only read after that. mSelected
 * holds FeedbackImage objects and is the only selection state; indexOf matches it to grid cells by
 * image path. There is no limit on ticks, and the list returned under "selected_images" keeps the
 * order in which images were chosen, with the given ones first.
 */
package com.ralsadex.wearable.allinone.me.setting.feedback;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.view.title.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks feedback photos from the phone's pictures (MediaStore), newest first. It starts with the
 * "selected_images" it is given ticked, and Done returns the ticked ones under the same key.
 */
public class AlbumActivity extends TitleActivity {

    private List<String> mPaths = new ArrayList<>();
    private ArrayList<FeedbackImage> mSelected = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_album;
    }

    @Override
    protected void onTitleCreate() {
        setTitleText(R.string.feedback_photos);
        // A given image whose path is not in the query result stays in mSelected and is returned
        // unchanged, even though no cell shows it.
        ArrayList<FeedbackImage> given = getIntent().getParcelableArrayListExtra("selected_images");
        if (given != null) {
            mSelected.addAll(given);
        }
        loadImages();
        findViewById(R.id.album_empty_tv).setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);

        final GridView gridView = findViewById(R.id.album_grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
                }
                ImageUtil.getInstance().display((ImageView) convertView.findViewById(R.id.album_item_iv), mPaths.get(position));
                ((CheckBox) convertView.findViewById(R.id.album_item_check)).setChecked(indexOf(mPaths.get(position)) >= 0);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap toggles the image. A ticked path is removed at its index; an unticked one gets
            // a new FeedbackImage with only its path set. notifyDataSetChanged then redraws the
            // check boxes.
            int index = indexOf(mPaths.get(position));
            if (index >= 0) {
                mSelected.remove(index);
            } else {
                FeedbackImage image = new FeedbackImage();
                image.setImagePath(mPaths.get(position));
                mSelected.add(image);
            }
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.album_done_btn).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("selected_images", mSelected);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query may return null; the grid then stays empty and the empty text shows.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mPaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    /**
     * Linear search by path. With n ticked images each call makes up to n comparisons, and getView
     * calls it once per cell.
     */
    private int indexOf(String path) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (path.equals(mSelected.get(i).getImagePath())) {
                return i;
            }
        }
        return -1;
    }
}
