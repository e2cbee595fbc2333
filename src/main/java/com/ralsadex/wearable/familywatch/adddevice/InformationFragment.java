/*
 * Collects a child's profile while a watch is added: nickname, area code and phone, height,
 * weight, gender, birthday and an avatar. Values are read from and written into the shared
 * DevicePresenter.getInstance().deviceRequest, and processView repaints from it on each updateView
 * unless a country-code result has just come back. Done fills the request and calls addDevice. A
 * successful callbus_device_add reply sets isDone, and the next callbus_device_list_change opens
 * the location screen and finishes the activity. Avatars are picked or shot, cropped, then
 * uploaded, and the returned file id becomes the profile.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.familywatch.contact.CountryCodeActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageCropActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageItem;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.PermissionActivity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.ralsadex.wearable.view.util.NoDoubleClickListener;
import com.ralsadex.wearable.view.util.RegexTextWatcher;

import java.io.File;
import java.util.ArrayList;

public class InformationFragment extends CallBusFragment {
    @BindView(R.id.tv_done)
    TextView tv_Done;
    @BindView(R.id.information_height_tv)
    TextView height_tv;
    @BindView(R.id.information_weight_tv)
    TextView weight_tv;
    @BindView(R.id.information_gender_tv)
    TextView gender_tv;
    @BindView(R.id.information_birthday_tv)
    TextView birthday_tv;
    @BindView(R.id.information_gender_iv)
    ImageView genderimg;
    @BindView(R.id.information_area_tv)
    TextView area_tv;
    @BindView(R.id.information_area_rl)
    RelativeLayout area_rl;
    @BindView(R.id.information_phone_rl)
    RelativeLayout phone_rl;
    @BindView(R.id.information_name_tv)
    EditText name_tv;
    @BindView(R.id.information_code_tv)
    EditText code_tv;
    @BindView(R.id.information_phone_tv)
    EditText phone_tv;
    @BindView(R.id.information_phone_iv)
    ImageView phone_iv;


    //临时存储信息值
    private String mVcode = "";
    private String mImei = "";
    private String mSid = "";
    private String mPhone = "";
    private String mIdentity = "";
    /**
     * Null until processView or a country pick sets it; once set, processView no longer derives
     * the area from the stored phone, so a picked country survives repaints.
     */
    private String mCountryArea;
    /**
     * "-" marks no area code; Done then sends the bare phone number instead of code@number.
     */
    private String mCountryCode = "-";
    private int mHeight;
    private int mWeight;
    private String mGender = "";
    private String mBirthday;
    private String mProfile = "";
    /**
     * 0 means no birthday chosen, and processView then shows the placeholder label.
     */
    private long mBirthday_timestamp = 0;

    /**
     * 0 selects cm and kg suffixes, 1 selects inch and lb; both units are copied from DeviceBean
     * statics in processView.
     */
    private int height_unit;
    private int weight_unit;
    ImagePicker imagePicker;
    /**
     * Result of the last pick or crop; only index 0 is shown and uploaded as the avatar.
     */
    private ArrayList<ImageItem> images;

    /**
     * Set when the country picker (request 904) returns, so the next updateView skips one
     * processView and keeps the picked values on screen.
     */
    private boolean isFromRelationShip = false;
    /**
     * Set only by a successful add; only then does a device-list change navigate away.
     */
    private boolean isDone = false;


    @Override
    protected String[] registerCallbus() {
        // Events passed to updateEvent: the add reply, avatar upload and download replies, and the
        // device-list change that ends the flow.
        return new String[]{"callbus_device_add", "callbus_http_upload_file", "callbus_http_download_file", "callbus_device_list_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.kids_information);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Limits the nickname to the pattern "{0,14}" over letters, digits and spaces, as
        // RegexTextWatcher applies it.
        name_tv.addTextChangedListener(new RegexTextWatcher("{0,14}", name_tv, RegexTextWatcher.LETTER | RegexTextWatcher.DIGIT | RegexTextWatcher.SPACE));
        imagePicker = ImagePicker.getInstance();
        // The camera output file must outlive recreation: onSaveInstanceState stores it under
        // take_image_file, and restoring it here lets the 1001 result still find the photo.
        if (savedInstanceState != null) {
            imagePicker.setTakeImageFile((File) savedInstanceState.getSerializable("take_image_file"));
        }
        // Done handler: checks the nickname, then takes one of three paths to fill the shared
        // request and send addDevice.
        tv_Done.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                final String nickname = name_tv.getText().toString().trim();
                // A blank nickname stops before the back button is disabled, so nothing needs
                // restoring.
                if (TextUtil.isEmpty(nickname)) {
                    CommonUtil.showMessage(getActivity(), R.string.nickname_null);
                    return;
                }
                // An unset gender is sent as the empty string.
                if (TextUtil.isEmpty(DevicePresenter.getInstance().deviceRequest.device.gender))
                    DevicePresenter.getInstance().deviceRequest.device.gender = "";
                // The title back button stays disabled until callbus_device_add fails or the
                // device-list change after a successful add arrives; it is enabled again at once
                // when no add is sent.
                setTitleLeftBtnClickable(false);
                // Three paths: a phone starting with 0 needs confirmation first, any other phone
                // is sent directly, and an empty phone is accepted only for devices flagged
                // is_ciot = 1.
                if (!TextUtil.isEmpty(phone_tv.getText().toString().trim())) {
                    //号码以0开头时弹框确认
                    if (phone_tv.getText().toString().trim().startsWith("0")) {
                        new DialogHelper(getContext(), 3)
                                .setContentText(getString(R.string.confirm_kid_phone_number_is_correct))
                                .setRightBtnText(getString(R.string.string_continue))
                                .setLeftBtnText(getString(R.string.cancel))
                                .setLeftBtnClickListener((AlerterDialog dialog) -> {
                                    dialog.dismiss();
                                    setTitleLeftBtnClickable(true);
                                })
                                .setRightBtnClickListener((AlerterDialog dialog) -> {
                                    dialog.dismiss();
                                    // Code "-" means the number is sent bare; otherwise it is
                                    // joined as code@number, e.g. code 86 and phone 123 give
                                    // "86@123", the form processView splits.
                                    if (code_tv.getText().toString().trim().equals("-")) {
                                        DevicePresenter.getInstance().deviceRequest.device.number = phone_tv.getText().toString().trim();
                                    } else {
                                        DevicePresenter.getInstance().deviceRequest.device.number = code_tv.getText().toString().trim() + "@" + phone_tv.getText().toString().trim();
                                    }
                                    //当填入的子账号和父账号号码同样的时候弹框提醒
                                    if (DevicePresenter.getInstance().deviceRequest.device.number.equals(DevicePresenter.getInstance().deviceRequest.device.phone)) {
                                        CommonUtil.showMessage(getActivity(), getString(R.string.admin_phone_not_same_child));
                                        setTitleLeftBtnClickable(true);
                                        return;
                                    }
                                    // Profile fields are copied into the shared request only after
                                    // the checks pass, so a cancelled or rejected attempt leaves
                                    // them unchanged.
                                    DevicePresenter.getInstance().deviceRequest.device.nickname = nickname;
                                    DevicePresenter.getInstance().deviceRequest.device.weight = mWeight;
                                    DevicePresenter.getInstance().deviceRequest.device.height = mHeight;
                                    DevicePresenter.getInstance().deviceRequest.device.weight_unit = weight_unit;
                                    DevicePresenter.getInstance().deviceRequest.device.height_unit = height_unit;
                                    DevicePresenter.getInstance().deviceRequest.device.birthday = mBirthday_timestamp;
                                    DevicePresenter.getInstance().deviceRequest.device.profile = mProfile;
                                    DevicePresenter.getInstance().addDevice(DevicePresenter.getInstance().deviceRequest);
                                }).show();
                    } else {
                        if (code_tv.getText().toString().trim().equals("-")) {
                            DevicePresenter.getInstance().deviceRequest.device.number = phone_tv.getText().toString().trim();
                        } else {
                            DevicePresenter.getInstance().deviceRequest.device.number = code_tv.getText().toString().trim() + "@" + phone_tv.getText().toString().trim();
                        }
                        //当填入的子账号和父账号号码同样的时候弹框提醒
                        if (DevicePresenter.getInstance().deviceRequest.device.number.equals(DevicePresenter.getInstance().deviceRequest.device.phone)) {
                            CommonUtil.showMessage(getActivity(), getString(R.string.admin_phone_not_same_child));
                            setTitleLeftBtnClickable(true);
                            return;
                        }
                        // Same copy as in the confirm path; both blocks must stay in step when
                        // fields are added.
                        DevicePresenter.getInstance().deviceRequest.device.nickname = nickname;
                        DevicePresenter.getInstance().deviceRequest.device.weight = mWeight;
                        DevicePresenter.getInstance().deviceRequest.device.height = mHeight;
                        DevicePresenter.getInstance().deviceRequest.device.weight_unit = weight_unit;
                        DevicePresenter.getInstance().deviceRequest.device.height_unit = height_unit;
                        DevicePresenter.getInstance().deviceRequest.device.birthday = mBirthday_timestamp;
                        DevicePresenter.getInstance().deviceRequest.device.profile = mProfile;
                        DevicePresenter.getInstance().addDevice(DevicePresenter.getInstance().deviceRequest);
                    }
                } else {
                    // The is_ciot flag is stored per device, keyed by "is_ciot" plus the saved
                    // key_imei, e.g. key_imei "123" reads "is_ciot123".
                    String ciot_flag = SharedPreferenceUtils.getString(getContext(), "is_ciot" + SharedPreferenceUtils.getString(getContext(), "key_imei"));
                    if (!TextUtil.isEmpty(ciot_flag) && ciot_flag.equals("1")) {
                        DevicePresenter.getInstance().deviceRequest.device.nickname = nickname;
                        DevicePresenter.getInstance().deviceRequest.device.weight = mWeight;
                        DevicePresenter.getInstance().deviceRequest.device.height = mHeight;
                        DevicePresenter.getInstance().deviceRequest.device.weight_unit = weight_unit;
                        DevicePresenter.getInstance().deviceRequest.device.height_unit = height_unit;
                        DevicePresenter.getInstance().deviceRequest.device.birthday = mBirthday_timestamp;
                        DevicePresenter.getInstance().deviceRequest.device.profile = mProfile;
                        DevicePresenter.getInstance().addDevice(DevicePresenter.getInstance().deviceRequest);
                    } else {
                        //子账号号码为空弹框提醒
                        CommonUtil.showMessage(getActivity(), R.string.phone_null_warning);
                        setTitleLeftBtnClickable(true);
                    }
                }
            }
        });
        // Back-key events sent to the Done view are consumed and disable the title back button;
        // other keys pass through.
        tv_Done.setOnKeyListener((ignored, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setTitleLeftBtnClickable(false);
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    protected void updateView() {
        // The flag is cleared here, so only one repaint is skipped after a country pick.
        if (isFromRelationShip) {
            isFromRelationShip = false;
        } else {
            processView();
        }
    }


    private void processView() {
        String ciot_flag = SharedPreferenceUtils.getString(getContext(), "is_ciot" + SharedPreferenceUtils.getString(getContext(), "key_imei"));
        // Same per-device flag as in the Done handler; "1" hides the area and phone rows because
        // such devices may be added without a number.
        if (!TextUtil.isEmpty(ciot_flag) && ciot_flag.equals("1")) {
            area_rl.setVisibility(View.GONE);
            phone_rl.setVisibility(View.GONE);
        } else {
            area_rl.setVisibility(View.VISIBLE);
            phone_rl.setVisibility(View.VISIBLE);
        }

        // Copies the pending request into local fields; mImei is the id used after a successful
        // add.
        mVcode = DevicePresenter.getInstance().deviceRequest.device.vcode;
        mImei = DevicePresenter.getInstance().deviceRequest.device_id;
        mSid = DevicePresenter.getInstance().deviceRequest.device.sid;
        mPhone = DevicePresenter.getInstance().deviceRequest.device.phone;
        mIdentity = DevicePresenter.getInstance().deviceRequest.device.identity;

        mHeight = DevicePresenter.getInstance().deviceRequest.device.height;
        mWeight = DevicePresenter.getInstance().deviceRequest.device.weight;
        mGender = DevicePresenter.getInstance().deviceRequest.device.gender;

        mBirthday_timestamp = DevicePresenter.getInstance().deviceRequest.device.birthday;

        // Units come from DeviceBean statics, not from the request.
        height_unit = DeviceBean.height_unit;
        weight_unit = DeviceBean.weight_unit;
        // A null phone becomes "", so the split below yields one part and takes the no-area-code
        // branch.
        if (TextUtil.isEmpty(mPhone)) {
            mPhone = "";
        }
        // The phone is stored as "code@number". Exactly two parts means an area code is present,
        // e.g. "86@123" gives code "86". The area name is looked up by index in
        // CountryEntity.countryCodes, and DeviceBean.mArea1 is kept when nothing matches. A country
        // shown or picked before (mCountryArea) is kept.
        String[] areacode = mPhone.split("@");
        if (mCountryArea == null && areacode.length == 2) {
            mCountryCode = areacode[0];
            mCountryArea = DeviceBean.mArea1;
            for (int i = 0; i < CountryEntity.countryCodes.length; i++) {
                if (areacode[0].equals(CountryEntity.countryCodes[i])) {
                    mCountryArea = CountryEntity.countryAreas[i];
                    break;
                }
            }
        } else if (mCountryArea == null) {
            //子账号没有区号信息
            mCountryArea = getString(R.string.country_code_none);
            mCountryCode = "-";
        }
        area_tv.setText(mCountryArea);
        code_tv.setText(mCountryCode);
        // An empty gender resets the request to "" and shows the placeholder; only "m" and "f" get
        // labels, and any other value leaves the views as they were.
        if (TextUtil.isEmpty(mGender)) {
            mGender = "";
            DevicePresenter.getInstance().deviceRequest.device.gender = "";
            gender_tv.setText(getString(R.string.gender));
            genderimg.setBackgroundResource(R.drawable.information_gender);
        } else if (mGender.equals("m")) {
            gender_tv.setText(getString(R.string.boy));
            DevicePresenter.getInstance().deviceRequest.device.gender = "m";
            genderimg.setBackgroundResource(R.drawable.information_gender_male_nor);
        } else if (mGender.equals("f")) {
            gender_tv.setText(getString(R.string.girl));
            genderimg.setBackgroundResource(R.drawable.information_gender_nor);
            DevicePresenter.getInstance().deviceRequest.device.gender = "f";
        }
        // Zero means unset and shows the placeholder; otherwise the suffix follows height_unit,
        // e.g. 120 with unit 0 shows 120 plus the cm string. Units other than 0 or 1 leave the
        // text unchanged.
        if (mHeight == 0) {
            height_tv.setText(getString(R.string.height));
        } else if (height_unit == 0) {
            height_tv.setText(mHeight + getString(R.string.cm));
        } else if (height_unit == 1) {
            height_tv.setText(mHeight + getString(R.string.inch));
        }
        // Same rule as height: zero shows the placeholder, unit 0 appends kg and unit 1 appends
        // lb.
        if (mWeight == 0) {
            weight_tv.setText(getString(R.string.weight));
        } else if (weight_unit == 0) {
            weight_tv.setText(mWeight + getString(R.string.kg));
        } else if (weight_unit == 1) {
            weight_tv.setText(mWeight + getString(R.string.lb));
        }
        // A zero timestamp counts as no birthday and shows the label, though mBirthday is still
        // formatted from 0.
        if (mBirthday_timestamp == 0) {
            mBirthday_timestamp = 0;
            mBirthday = DateUtils.getDateStrFormat(mBirthday_timestamp);
            birthday_tv.setText(getString(R.string.birthday));
        } else {
            mBirthday = DateUtils.getDateStrFormat(mBirthday_timestamp);
            birthday_tv.setText(mBirthday);
        }
        // Shows the picked avatar when one has a path, else the camera placeholder.
        if (images != null && images.size() > 0 && !TextUtil.isEmpty(images.get(0).path)) {
            ImageUtil.getInstance().displayCircle(phone_iv, images.get(0).path);
        } else {
            ImageUtil.getInstance().displayCircle(phone_iv, R.drawable.information_camera_pre);
        }

    }


    @Override
    protected void updateEvent(String name, BaseResponse response, Object... object) {
        // Acts only after a successful add set isDone, so other device-list changes are ignored;
        // isDone is cleared first so the steps below run once.
        if (name.equals("callbus_device_list_change")) {
            if (isDone) {
                setTitleLeftBtnClickable(true);
                isDone = false;
                // Requests power and location updates for the new device, makes it the current
                // device id, then opens the location screen and closes the add-device activity.
                DevicePresenter.getInstance().sendNoticeToUpdateDevicePower(mImei);
                LocationPresenter.getInstance().sendNoticeToDeviceReportLocation(mImei);
                DevicePresenter.getInstance().setMT30DeviceId(mImei);
                DevicePresenter.getInstance();
                DevicePresenter.putDeviceId(getContext(), mImei);
                SkipUtil.skip2Location(getActivity());
                getActivity().finish();
            }
        }
        if (name.equals("callbus_device_add")) {
            // Success clears the saved key_imei, which also changes the is_ciot key that
            // processView reads. The back button stays disabled until the list change arrives.
            if (response != null && response.error_id == 0) {
                setTitleLeftBtnClickable(false);
                SharedPreferenceUtils.putString(getContext(), "key_imei", "");
                isDone = true;
            } else {
                setTitleLeftBtnClickable(true);
                // Only INVALID_ERROR (5) on the "vcode" field gets its own message. A null response
                // or any other error shows the generic failure.
                if (response != null && response.error_id == BaseResponse.INVALID_ERROR && "vcode".equals(response.error_field)) {
                    CommonUtil.showMessage(getActivity(), getString(R.string.vcode_incorrect));
                } else {
                    CommonUtil.showMessage(getActivity(), getString(R.string.add_fail));
                }
            }
        }
        if (name.equals("callbus_http_upload_file")) {
            if (response.error_id == 0) {
                // The returned file id goes into both mProfile and the request, so Done sends it
                // as the profile.
                mProfile = DevicePresenter.getInstance().deviceRequest.device.profile = ((FileUploadResponse) response).fid;
                ImageUtil.getInstance().displayCircle(phone_iv, images.get(0).path);
            }
        }
        if (name.equals("callbus_http_download_file")) {
            // A download reply carries the File as its first argument; it is drawn with the camera
            // image as fallback.
            if (object != null && object.length > 0) {
                File file = (File) object[0];
                ImageUtil.getInstance().displayCircle(phone_iv, file.getAbsolutePath(), R.drawable.information_camera_pre);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void phone() {
        // The dialog is shown before its window gets the photograph layout and bottom gravity, and
        // is then stretched to the full display width.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.DialogStyle2).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_photograph);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
            lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(lp);
            TextView gallery = (TextView) dlg.findViewById(R.id.gallery);
            TextView take_phone = (TextView) dlg.findViewById(R.id.take_phone);

            gallery.setOnClickListener(v -> {
                dlg.dismiss();
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                AddDeviceActivity adview = (AddDeviceActivity) getActivity();
                // Gallery picks use request 100, the same code as the crop result, so
                // onActivityResult treats both alike.
                startActivityForResult(intent, 100);

            });
            take_phone.setOnClickListener(v -> {
                dlg.dismiss();
                // Request code 1001 is handled in onActivityResult, which crops the file returned
                // by getTakeImageFile.
                imagePicker.takePicture(getActivity(), 1001);
            });
        }
    }

    @OnClick({R.id.information_area_tv, R.id.information_phone_iv, R.id.information_height_d_ll,
            R.id.information_weight_d_ll, R.id.information_gender_ll, R.id.information_birthday_d_ll})
    void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.information_area_tv:
                Intent area = new Intent(getActivity(), CountryCodeActivity.class);
                // Started from the activity rather than the fragment, so the 904 result first
                // reaches AddDeviceActivity.
                getActivity().startActivityForResult(area, 904);
                break;
            case R.id.information_phone_iv:
                // The photo dialog opens only when checkPermission returns true; the host must be
                // a PermissionActivity.
                if (((PermissionActivity) getActivity()).checkPermission()) {
                    phone();
                }
                break;
            case R.id.information_height_d_ll:
                ((AddDeviceActivity) getActivity()).switchframent(new HeightFragment());
                break;
            case R.id.information_weight_d_ll:
                ((AddDeviceActivity) getActivity()).switchframent(new WeightFragment());
                break;
            case R.id.information_gender_ll:
                // Hides the keyboard for both text fields before switching screens.
                hidSofeInput();
                ((AddDeviceActivity) getActivity()).switchframent(new GenderFragment());
                break;
            case R.id.information_birthday_d_ll:
                hidSofeInput();
                ((AddDeviceActivity) getActivity()).switchframent(new BirthdayFragment());
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.e("requestCode:" + requestCode);
        LogHelper.e("resultCode:" + resultCode);
        LogHelper.e("data:" + data);
        // Gallery and crop both return RESULT_CODE_ITEMS with request 100; the first item is shown
        // and uploaded, and the upload reply then sets mProfile.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                phone_iv.setVisibility(View.VISIBLE);
                LogHelper.e("path===", images.get(0).path);
                FilePresenter.getInstance().uploadImage(images.get(0).path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // A camera shot is added to the gallery, made the only selected item and sent to crop
            // with request 100, so it ends in the upload branch above.
            ImagePicker.galleryAddPic(getActivity(), imagePicker.getTakeImageFile());
            ImageItem imageItem = new ImageItem();
            imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(0, imageItem, true);
            Intent intent1 = new Intent(getActivity(), ImageCropActivity.class);
            startActivityForResult(intent1, 100);

        } else if (requestCode == 904) {
            // Every 904 result sets the flag, a cancel included, so the next updateView skips
            // processView.
            isFromRelationShip = true;
            // Code 505 with a two-element array of area name and dial code updates the views and
            // the cached fields; any other shape is ignored.
            if (resultCode == 505 && data != null) {
                String[] countryCode = data.getStringArrayExtra("country_code");
                if (countryCode.length == 2) {
                    String countryArea = countryCode[0];
                    String dialCode = countryCode[1];
                    area_tv.setText(countryArea);
                    mCountryArea = countryArea;
                    code_tv.setText(dialCode);
                    mCountryCode = dialCode;
                }
            }
        }
    }

    private void hidSofeInput() {
        // Called before this screen is left, so the keyboard from either text field does not stay
        // open.
        hideInput(getContext(), name_tv);
        hideInput(getContext(), phone_tv);
    }


    @Override
    public void onClickLeftButton(View v) {
        // Hides the keyboard before the base class handles the back button.
        hidSofeInput();
        super.onClickLeftButton(v);
    }

    /**
     * 隐藏键盘
     */
    public static void hideInput(Context context, View v) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Removes input that is exactly a single space or a newline by returning ""; returning null
     * keeps every other input as typed.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in initView so a pending camera shot survives recreation.
        outState.putSerializable("take_image_file", ImagePicker.getInstance().getTakeImageFile());
    }
}
