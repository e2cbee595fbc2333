/*
 * Collects free-text suggestions with optional images picked from an album screen or taken with
 * the camera, and submits them through AccountPresenter as a "Suggestions" request. The submit
 * button validates the text, then either sends at once or uploads every image through
 * FilePresenter with type tag 1. The CallBus handler in updateEvent collects the returned file ids
 * and sends the request once their count matches the image count. mImageList is shared with the
 * grid adapter, and mNewPhotoPath spans the camera round trip and saved instance state.
 */
package com.ralsadex.wearable.allinone.me.setting.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.request.account.FeedbackRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.view.activity.PermissionActivity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuggestionsFragment extends CallBusFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Grid adapter that reads mImageList directly, so list edits need notifyDataSetChanged
     * afterwards.
     */
    private ImageGridAdapter mImageAdapter;
    /**
     * An ArrayList so it can travel as a parcelable extra to AlbumActivity.
     */
    private ArrayList<FeedbackImage> mImageList = new ArrayList<>();
    /**
     * Ids collected for the current submit; a full set means its size equals mImageList's.
     */
    private List<String> mImageIds = new ArrayList<>();

    private EditText mSuggestionEdit;
    private TextView mWordCountText;

    /**
     * Text captured on submit click and sent by uploadFeedback.
     */
    private String mSuggestion;
    /**
     * Camera output path, read when request code 3 returns.
     */
    private String mNewPhotoPath;
    /**
     * Updated from setUserVisibleHint so only the shown page handles submit_feedback.
     */
    private boolean isVisible;

    @Override
    protected String[] registerCallbus() {
        // These keys are shared with the issues fragment, so type tag 1 and visibility keep each
        // page to its own events.
        return new String[]{"submit_feedback", "callbus_http_upload_file", "upload_feedback_img_error"};
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restore happens in initView rather than onCreate, so the path is back before any
        // camera result is handled on the rebuilt view.
        if (savedInstanceState != null) {
            mNewPhotoPath = savedInstanceState.getString("new_photo_path");
        }
        GridView gridView = (GridView) rootView.findViewById(R.id.feedback_images);
        mImageAdapter = new ImageGridAdapter(getActivity(), mImageList);
        gridView.setAdapter(mImageAdapter);
        gridView.setOnItemClickListener(this);

        mSuggestionEdit = (EditText) rootView.findViewById(R.id.suggestions_edit);
        // Displays the current length over 2000; for example, 120 characters show "120/2000".
        // Longer text is not blocked here.
        mSuggestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mWordCountText is assigned a few lines below; the watcher only touches it on
                // later edits.
                mWordCountText.setText(String.valueOf(s.length()) + "/2000");
            }
        });

        mWordCountText = (TextView) rootView.findViewById(R.id.word_count);
        Button btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... params) {
        if (key.equals("submit_feedback")) {
            // Without this check, a submit from the issues page would also trigger this page's
            // dialog or toast.
            if (isVisible) {
                if (response.error_id == 0) {
                    ((FeedbackActivity) getActivity()).showAppreciationDlg();
                } else {
                    Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (key.equals("callbus_http_upload_file")) {
            int type = (int) params[0];
            // Tag 1 marks uploads started by this fragment's uploadFeedbackImg; tag 0 events
            // belong to the issues page.
            if (type == 1) {
                FileUploadResponse uploadResponse = (FileUploadResponse) response;
                String fid = uploadResponse.fid;
                mImageIds.add(fid);
                // With two images, the second returned fid makes both sizes 2, which ends the
                // loading indicator and submits.
                if (mImageIds.size() == mImageList.size()) {
                    CallBus.getInstance().post("bus_network_loading_finish", null);
                    uploadFeedback();
                }
            }
        } else if (key.equals("upload_feedback_img_error")) {
            int type = (int) params[0];
            if (type == 1) {
                // A failed upload ends the loading indicator without submitting; partial ids are
                // cleared on the next attempt.
                Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                CallBus.getInstance().post("bus_network_loading_finish", null);
            }
        }
    }

    /**
     * Builds from mSuggestion, set in onClick, so it must run after that check.
     */
    private void uploadFeedback() {
        FeedbackRequest feedbackRequest = new FeedbackRequest(
                AccountPresenter.getInstance().getUid(), mSuggestion);
        // getDisplayCountry() with no argument names the country in the device's default language.
        feedbackRequest.setCountry(LanguageUtil.getLocale().getDisplayCountry());
        // Epoch seconds as text; for example, 98765 ms gives "98".
        feedbackRequest.setDate(String.valueOf(System.currentTimeMillis() / 1000));
        feedbackRequest.setType("Suggestions");
        String version = ((FeedbackActivity) getActivity()).getVersion();
        feedbackRequest.setAppversion(version);
        // Ids are joined with ';' and the trailing separator is removed: "x", "y", "z" build
        // "x;y;z". The attachment is skipped when the list is empty.
        if (mImageIds.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String imageId : mImageIds) {
                stringBuffer.append(imageId);
                stringBuffer.append(";");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            feedbackRequest.setAttachment(stringBuffer.toString());
        }
        AccountPresenter.getInstance().submitFeedback(feedbackRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target so a rebuilt fragment can still add the photo.
        outState.putString("new_photo_path", mNewPhotoPath);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_suggestions;
    }

    @Override
    protected void updateView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.feedback_images) {
            // A position equal to the image count is the slot after the last image, and only it
            // opens the picker, after the host activity's permission check.
            if (position == mImageList.size()) {
                if (((PermissionActivity) getActivity()).checkPermission()) {
                    photo();
                }
            }
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The path is stored before the camera starts, since onActivityResult reads it for
                // request code 3.
                photoFile = createImageFile();
                mNewPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Passes a content URI from the provider_fileprovider authority as the capture
                // output.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getString(R.string.provider_fileprovider),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 3);
            }
        }
    }

    /**
     * Returns a DCIM path named Feedback_ plus a yyyyMMdd_HHmmss stamp plus .jpg without creating
     * the file. Captures within the same second share a name.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Feedback_" + timeStamp + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File image = new File(storageDir.getAbsolutePath(), imageFileName);
        return image;
    }

    private void photo() {
        // Shown first, then given the custom layout, bottom gravity and full display width.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle2).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_photograph);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(layoutParams);

            TextView gallery = dialog.findViewById(R.id.gallery);
            TextView takePhone = dialog.findViewById(R.id.take_phone);

            //我的相册
            gallery.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                // Hands over the current images; the album's result for request code 2 replaces
                // mImageList entirely.
                intent.putParcelableArrayListExtra("selected_images", mImageList);
                startActivityForResult(intent, 2);
            });

            //拍照
            takePhone.setOnClickListener(v -> {
                dialog.dismiss();
                dispatchTakePictureIntent();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 replaces the list and 3 appends the captured photo; result code 4385
        // appends the "add_images" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data!=null&&data.getExtras()!=null){
                        ArrayList<FeedbackImage> addImageList = data.getParcelableArrayListExtra("selected_images");
                        mImageList.clear();
                        mImageList.addAll(addImageList);
                        mImageAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // Broadcasts a media scan so the new file is indexed by the media store.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File(mNewPhotoPath);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    this.getContext().sendBroadcast(mediaScanIntent);
                    FeedbackImage takePhotoImage = new FeedbackImage();
                    takePhotoImage.setImagePath(mNewPhotoPath);
                    mImageList.add(takePhotoImage);
                    mImageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else if (4385 == resultCode) {
            if (data != null && data.getExtras() != null) {
                ArrayList<FeedbackImage> addImageList = data.getParcelableArrayListExtra("add_images");
                addImage(addImageList);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds to the existing images instead of replacing them.
     */
    private void addImage(ArrayList<FeedbackImage> imageList) {
        mImageList.addAll(imageList);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Every click reaches here; only the submit button has this fragment as its click
        // listener.
        mSuggestion = mSuggestionEdit.getText().toString();
        if (TextUtils.isEmpty(mSuggestion)) {
            Toast.makeText(getActivity(), "Please give some suggestions", Toast.LENGTH_SHORT).show();
            return;
        }

        // Images delay sending until all upload callbacks arrive; otherwise the request goes out
        // at once.
        if (mImageList.size() > 0) {
            uploadFeedbackImg();
        } else {
            uploadFeedback();
        }
    }

    private void uploadFeedbackImg() {
        // Restarts the id count at zero before a new round of uploads.
        mImageIds.clear();
        ((FeedbackActivity) getActivity()).showloadingDialog();
        // Uploads run together; only the number of returned ids is compared, so order is
        // irrelevant.
        for (FeedbackImage image : mImageList) {
            FilePresenter.getInstance().uploadFeedbackImage(image.getImagePath(), 1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }
}
