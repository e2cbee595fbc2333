/*
 * Collects a free-text suggestion with optional images from an album screen or the camera, and
 * submits it through AccountPresenter as an issue report with a chosen issue type. When images are
 * attached, submitting first uploads each one through FilePresenter with type tag 0. CallBus
 * results then arrive in updateEvent, which gathers the returned file ids and sends the report
 * once every image has an id. Without images the report is sent at once. mImageList is shared with
 * the grid adapter and is replaced or extended in onActivityResult, while mNewPhotoPath carries
 * the camera output path across the capture round trip and across saved state.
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
import java.util.Locale;

public class IssuesFeedbackFragment extends CallBusFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Adapter built on mImageList itself, so each change to that list is followed by
     * notifyDataSetChanged to refresh the grid.
     */
    private ImageGridAdapter mImageAdapter;
    /**
     * Declared as ArrayList because it is passed to the album screen as a parcelable array list
     * extra.
     */
    private ArrayList<FeedbackImage> mImageList = new ArrayList<>();
    /**
     * File ids returned by the uploads of the current submit; comparing its size with mImageList's
     * tells when every image is uploaded.
     */
    private List<String> mImageIds = new ArrayList<>();
    private TextView mIssueTypeText;
    private EditText mIssueEdit;
    private TextView mWordCountText;

    private String mIssueType;
    private String mDescription;
    /**
     * Absolute path given to the camera as its output file and read back when the camera result
     * arrives.
     */
    private String mNewPhotoPath;
    /**
     * Mirrors setUserVisibleHint and gates the reaction to submit_feedback.
     */
    private boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path saved in onSaveInstanceState, so a photo taken while the
        // fragment was recreated can still be added.
        if (savedInstanceState != null) {
            mNewPhotoPath = savedInstanceState.getString("new_photo_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept in the bundle because the camera activity runs in front, and this fragment may be
        // rebuilt before its result comes back.
        outState.putString("new_photo_path", mNewPhotoPath);
    }

    @Override
    protected String[] registerCallbus() {
        // The suggestions fragment registers these same three keys, so updateEvent tells events
        // apart by visibility or by the upload type tag.
        return new String[]{"submit_feedback", "callbus_http_upload_file", "upload_feedback_img_error"};
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) rootView.findViewById(R.id.feedback_images);
        mImageAdapter = new ImageGridAdapter(getActivity(), mImageList);
        gridView.setAdapter(mImageAdapter);
        gridView.setOnItemClickListener(this);

        Button btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        mIssueTypeText = rootView.findViewById(R.id.select_issue_type_text);
        mIssueTypeText.setOnClickListener(this);

        mIssueEdit = (EditText) rootView.findViewById(R.id.issue_description_edit);
        // The watcher shows the typed length against 2000; for example, 15 characters display
        // "15/2000". Nothing here stops input past 2000.
        mIssueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mWordCountText is looked up just after the watcher is attached, and it is only
                // read on a text change, by which time it is set.
                mWordCountText.setText(String.valueOf(s.length()) + "/2000");
            }
        });
        mWordCountText = (TextView) rootView.findViewById(R.id.word_count);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String key, BaseResponse response, Object... params) {
        if (key.equals("submit_feedback")) {
            // Only the page the user sees reacts, so one submit result does not raise a dialog or
            // toast on both feedback pages.
            if (isVisible) {
                // An error_id of 0 counts as success, and the host activity shows its thank-you
                // dialog.
                if (response.error_id == 0) {
                    ((FeedbackActivity) getActivity()).showAppreciationDlg();
                } else {
                    Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (key.equals("callbus_http_upload_file")) {
            // params[0] is the tag passed to uploadFeedbackImage: 0 marks this fragment's uploads
            // and 1 marks the suggestions fragment's.
            int type = (int) params[0];
            if (type == 0) {
                FileUploadResponse uploadResponse = (FileUploadResponse) response;
                String fid = uploadResponse.fid;
                // With three images, the third fid makes both sizes 3, so the loading indicator is
                // closed and the report goes out.
                mImageIds.add(fid);
                if (mImageIds.size() == mImageList.size()) {
                    CallBus.getInstance().post("bus_network_loading_finish", null);
                    uploadFeedback();
                }
            }
        } else if (key.equals("upload_feedback_img_error")) {
            int type = (int) params[0];
            if (type == 0) {
                // On failure, ids already collected stay in mImageIds until the next submit clears
                // them.
                Toast.makeText(getActivity(), R.string.submit_failed, Toast.LENGTH_SHORT).show();
                CallBus.getInstance().post("bus_network_loading_finish", null);
            }
        }
    }

    /**
     * Reads mDescription and mIssueType, which onClick fills and checks, so it runs only after
     * that validation.
     */
    private void uploadFeedback() {
        FeedbackRequest feedbackRequest = new FeedbackRequest(
                AccountPresenter.getInstance().getUid(), mDescription);
        feedbackRequest.setType("Issues feedback");
        feedbackRequest.setIssue_type(mIssueType);
        // getDisplayCountry(Locale.US) sends the country name in English whatever the display
        // language is.
        feedbackRequest.setCountry(LanguageUtil.getLocale().getDisplayCountry(Locale.US));
        // Seconds since the epoch as text; for example, 1234567 ms becomes "1234".
        feedbackRequest.setDate(String.valueOf(System.currentTimeMillis() / 1000));
        String version = ((FeedbackActivity) getActivity()).getVersion();
        feedbackRequest.setAppversion(version);
        // Joins the ids with ';' and drops the last separator: ids "a" and "b" build "a;b;" and
        // then "a;b". With no ids, no attachment is set.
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
    protected int getLayout() {
        return R.layout.fragment_issues_feedback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.feedback_images) {
            // Only the cell one past the last image, where position equals the image count, opens
            // the picker, and only if the host's permission check passes. Taps on image cells do
            // nothing.
            if (position == mImageList.size()) {
                if (((PermissionActivity) getActivity()).checkPermission()) {
                    photo();
                }
            }
        }
    }

    private void photo() {
        // The dialog is shown before its window content is replaced by the custom layout. It is
        // then pinned to the bottom and stretched to the full display width.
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

        // Only RESULT_OK changes images by request code. Result code 4385 instead appends the
        // "add_images" extra, whatever request produced it.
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
                    // Asks the media scanner to index the new photo so it appears in media
                    // queries.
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
     * Appends to the current images, unlike the album result, which replaces them.
     */
    private void addImage(ArrayList<FeedbackImage> imageList) {
        mImageList.addAll(imageList);
        mImageAdapter.notifyDataSetChanged();
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                // The path is stored before launch so the result handler for request 3 can find
                // the photo.
                mNewPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera gets a content URI from the FileProvider authority named by
                // provider_fileprovider.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getString(R.string.provider_fileprovider),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 3);
            }
        }
    }

    /**
     * Only builds a path, Feedback_ plus a yyyyMMdd_HHmmss stamp plus .jpg, in the public DCIM
     * directory. No file is created here, and two photos taken in the same second get the same
     * name.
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            mIssueType = mIssueTypeText.getText().toString();
            // An unchanged label still equal to the placeholder string means no type was picked.
            if (mIssueType.equals(getResources().getString(R.string.select_issues_type))) {
                Toast.makeText(getActivity(), "Please select an issue type", Toast.LENGTH_SHORT).show();
                return;
            }
            mDescription = mIssueEdit.getText().toString();
            if (TextUtils.isEmpty(mDescription)) {
                Toast.makeText(getActivity(), "Please write description of issue", Toast.LENGTH_SHORT).show();
                return;
            }

            // With images, sending waits for the upload callbacks; without them, it happens now.
            if (mImageList.size() > 0) {
                uploadFeedbackImg();
            } else {
                uploadFeedback();
            }
        } else if (view.getId() == R.id.select_issue_type_text) {
            showTypeListDlg();
        }
    }

    private void uploadFeedbackImg() {
        // Resets the ids from any earlier attempt so the count toward mImageList's size starts at
        // zero.
        mImageIds.clear();
        ((FeedbackActivity) getActivity()).showloadingDialog();
        // All uploads start together. Their finishing order does not matter, since only the count
        // of ids is compared.
        for (FeedbackImage image : mImageList) {
            FilePresenter.getInstance().uploadFeedbackImage(image.getImagePath(), 0);
        }
    }

    private void showTypeListDlg() {
        // The picked item's localized label becomes mIssueTypeText's text, and that text is later
        // sent as issue_type.
        final String[] items = {getString(R.string.positioning), getString(R.string.call), getString(R.string.message), getString(R.string.battery_or_charging),
                getString(R.string.sos), getString(R.string.safe_zone),
                getString(R.string.watch_friends), getString(R.string.notification),
                getString(R.string.game), getString(R.string.other)};
        AlertDialog.Builder listDlg = new AlertDialog.Builder(getActivity());
        listDlg.setItems(items, (dialog, which) -> {
            mIssueTypeText.setText(items[which]);
        });
        listDlg.create().show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept so updateEvent can ignore submit results while the other page is shown.
        isVisible = isVisibleToUser;
    }
}
