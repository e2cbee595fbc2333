/*
 * Shows the account's fields from AccountPresenter and swaps, inside one layout, between the row
 * list and a fragment container: a row click calls showFragment, and back or a fragment calling
 * onBackPressed pops the back stack, after which back restores the list. Picking a portrait starts
 * the album with request code 1; onActivityResult uploads the first picked image through
 * FilePresenter, and updateEvent turns a successful upload into a set_account call. Every
 * callbus_account_user_change redraws the rows through updateView.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.me.setting.feedback.AlbumActivity;
import com.ralsadex.wearable.allinone.me.setting.feedback.FeedbackImage;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.ArrayList;

/**
 * 个人信息: the user's portrait, name, gender, height, weight and email, and the change-password
 * row. Each row opens its User*Fragment over the list; the fragment goes back on a saved change.
 * A portrait picked from the album is uploaded and set as the account's profile file.
 */
public class DetailMeActivity extends CallBusActivity {

    /**
     * Exactly one of these two groups is visible at a time; inDetail records which, and only
     * showFragment and back switch them.
     */
    private View mDetailGroup;
    private View mFragmentGroup;
    private ImageView mPortraitIv;
    private TextView mNameTv;
    private TextView mGenderTv;
    private TextView mHeightTv;
    private TextView mWeightTv;
    private TextView mEmailTv;
    // 是否显示信息列表
    private boolean inDetail = true;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, DetailMeActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_detail_me;
    }

    @Override
    protected String[] registerCallbus() {
        // updateEvent compares against these same two names, so a name added here needs a branch
        // there.
        return new String[]{"callbus_account_user_change", "callbus_http_upload_file"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.button_menu_me);
    }

    @Override
    protected void initView() {
        mDetailGroup = findViewById(R.id.detail_me_group);
        mFragmentGroup = findViewById(R.id.detail_me_fragment_group);
        mPortraitIv = findViewById(R.id.detail_me_portrait_iv);
        mNameTv = findViewById(R.id.detail_me_name_tv);
        mGenderTv = findViewById(R.id.detail_me_gender_tv);
        mHeightTv = findViewById(R.id.detail_me_height_tv);
        mWeightTv = findViewById(R.id.detail_me_weight_tv);
        mEmailTv = findViewById(R.id.detail_me_email_tv);
        findViewById(R.id.detail_me_portrait_group).setOnClickListener(v -> {
            Intent intent = new Intent(this, AlbumActivity.class);
            // Request code 1 must match the check in onActivityResult, or the picked image is
            // ignored.
            startActivityForResult(intent, 1);
        });
        // Each click builds a new fragment, so nothing typed on an earlier visit carries over.
        findViewById(R.id.detail_me_name_group).setOnClickListener(v -> showFragment(new UserNameFragment()));
        findViewById(R.id.detail_me_gender_group).setOnClickListener(v -> showFragment(new UserGenderFragment()));
        findViewById(R.id.detail_me_height_group).setOnClickListener(v -> showFragment(new UserHeightFragment()));
        findViewById(R.id.detail_me_weight_group).setOnClickListener(v -> showFragment(new UserWeightFragment()));
        findViewById(R.id.detail_me_email_group).setOnClickListener(v -> showFragment(new UserEmailFragment()));
        findViewById(R.id.detail_me_password_group).setOnClickListener(v -> showFragment(new UserChangePasswordFragment()));
    }

    @Override
    protected void updateView() {
        // The entity is used without a null check, so getAccountEntity must return one whenever
        // this runs.
        AccountEntity entity = AccountPresenter.getInstance().getAccountEntity();
        // With no profile file path the camera drawable is shown in the portrait's place.
        if (TextUtils.isEmpty(entity.profile_file_absolute)) {
            ImageUtil.getInstance().displayCircle(mPortraitIv, R.drawable.information_camera_nor);
        } else {
            ImageUtil.getInstance().displayCircle(mPortraitIv, entity.profile_file_absolute);
        }
        mNameTv.setText(entity.nickname);
        // Gender is stored as a code: "f" shows the female label, "m" the male label, and anything
        // else, null included, leaves the row empty.
        mGenderTv.setText("f".equals(entity.gender) ? getString(R.string.gender_female_label)
                : "m".equals(entity.gender) ? getString(R.string.gender_male_label) : "");
        // A height of 0 means unset and leaves the row empty; otherwise unit 0 picks the cm string
        // and any other unit the inch string, so 170 with unit 0 shows 170, a space, then the cm
        // text.
        mHeightTv.setText(entity.height == 0 ? "" : entity.height + " "
                + getString(entity.height_unit == 0 ? R.string.height_unit_cm : R.string.height_unit_inch));
        // Same rule for weight: 0 leaves the row empty, unit 0 picks kg and any other unit lb.
        mWeightTv.setText(entity.weight == 0 ? "" : entity.weight + " "
                + getString(entity.weight_unit == 0 ? R.string.weight_unit_kg : R.string.weight_unit_lb));
        mEmailTv.setText(entity.email);
    }

    @Override
    protected void updateEvent(String name, BaseResponse response, Object... object) {
        if (name.equals("callbus_account_user_change")) {
            updateView();
        } else if (name.equals("callbus_http_upload_file")) {
            // The uploaded portrait becomes the account's profile; the re-fetched account then
            // downloads it and posts the user change that redraws the rows.
            if (response.error_id == 0) {
                // The cast is reached only on success, where the response is expected to be a
                // FileUploadResponse; its fid becomes the profile of the request from
                // initAccountRequest before set_account(true) is called.
                AccountPresenter.getInstance().initAccountRequest().profile = ((FileUploadResponse) response).fid;
                AccountPresenter.getInstance().set_account(true);
            } else {
                // On failure the server's message is shown and set_account is not called.
                CommonUtil.showMessage(this, response.error_msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // This key must match the one the album screen puts its selection under.
            ArrayList<FeedbackImage> images = data.getParcelableArrayListExtra("selected_images");
            // Only the first picked photo becomes the portrait.
            if (images != null && !images.isEmpty()) {
                FilePresenter.getInstance().uploadImage(images.get(0).getImagePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the framework pops the fragment back stack; restores the list and the title.
        back();
    }

    private void back() {
        // Guarded by inDetail, so a back press made while the list is showing changes no views.
        if (!inDetail) {
            inDetail = true;
            setTitleBarVisibility(View.VISIBLE);
            mFragmentGroup.setVisibility(View.GONE);
            mDetailGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list and the activity title (the fragment has its own) and shows the fragment on
     * the back stack, so back or a saved change returns to the list.
     */
    private void showFragment(Fragment fragment) {
        // The flag and visibilities change before the commit, so back finds the fragment state to
        // undo when the fragment is popped.
        inDetail = false;
        setTitleBarVisibility(View.GONE);
        mDetailGroup.setVisibility(View.GONE);
        mFragmentGroup.setVisibility(View.VISIBLE);
        // replace keeps at most one fragment in the container, and addToBackStack lets a back
        // press pop it instead of finishing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_me_fragment_group, fragment, null)
                .addToBackStack(null)
                .commit();
    }
}
