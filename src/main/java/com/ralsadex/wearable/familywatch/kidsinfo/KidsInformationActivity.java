/*
 * Shows a child's profile for the current device and, for admin users, lets them edit the
 * portrait, name, phone number and country code before saving it. updateView resolves the device
 * id and admin flag, locks the form for non-admins, then copies the kid fields from
 * DevicePresenter into both the fields and the widgets. Tapping a row replaces the form with an
 * editor fragment in the fragment container, and back() restores the form. Saving either calls
 * DevicePresenter.setDevice directly or first uploads the chosen portrait. The upload result event
 * then finishes the save, and the device-set event returns the name and portrait path to the
 * caller.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.view.RichText;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageCropActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageItem;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;
import com.ralsadex.wearable.view.util.RegexTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Kids information
 */
public class KidsInformationActivity extends CallBusActivity {
    /**
     * Parent of the whole form, hidden while an editor fragment is on screen and shown again by
     * back().
     */
    @BindView(R.id.kids_information_kids_group)
    RelativeLayout mKidsInfoGroup;

    @BindView(R.id.kids_information_take_photo_iv)
    ImageView mKidPortraitIv;
    @BindView(R.id.kids_information_name_et)
    EditText mKidNameEdit;
    /**
     * Shows the country or area name, and opens the country code editor when tapped.
     */
    @BindView(R.id.kids_information_mobile_phone_setting_country_code_next)
    RichText mSettingCountryCodeRt;
    @BindView(R.id.kids_information_mobile_phone_group)
    LinearLayout mMobilePhoneGroup;
    /**
     * Holds the country code that saveKidsInfo reads back when saving, so whatever it shows is
     * what gets saved.
     */
    @BindView(R.id.kids_information_phone_country_code_tv)
    TextView mCountryCodeTv;
    @BindView(R.id.kids_information_phone_et)
    EditText mMobilePhoneEdit;
    @BindView(R.id.kids_information_gender_group)
    RelativeLayout mGenderGroup;
    @BindView(R.id.kids_information_gender_tv)
    TextView mGenderTv;
    @BindView(R.id.kids_information_birthday_group)
    RelativeLayout mBirthdayGroup;
    @BindView(R.id.kids_information_birth_day_tv)
    TextView mBirthdayTv;
    @BindView(R.id.kids_information_weight_group)
    RelativeLayout mWeightGroup;
    @BindView(R.id.kids_information_weight_tv)
    TextView mWeightTv;
    @BindView(R.id.kids_information_height_group)
    RelativeLayout mHeightGroup;
    @BindView(R.id.kids_information_height_tv)
    TextView mHeightTv;
    /**
     * Container that itemCommonEvent fills with the editor fragments.
     */
    @BindView(R.id.kids_information_fragment_group)
    FrameLayout mFragmentGroup;
    @BindView(R.id.kids_information_gender_iv)
    ImageView mGenderIv;
    @BindView(R.id.kids_information_content_group)
    RelativeLayout mKidsContentGroup;
    @BindView(R.id.kids_information_next_btn)
    Button mNextBtn;

    /**
     * Phone row, hidden whenever isVF() is true, both on updateView and on a properties change
     * event.
     */
    @BindView(R.id.mobile_number_setting_phone_group)
    LinearLayout mPhoneGroup;

    /**
     * Exclusive bounds for the stored birthday timestamp; setBirthday shows the placeholder label
     * for zero or any value on or outside them.
     */
    long initialBirValueMin = -2209017600L;
    long initialBirValueMax = 4133865600L;

    /**
     * Display name for kidsCountryCode, shown in mSettingCountryCodeRt.
     */
    String kidsCountryArea = "";
    /**
     * "-" marks a number stored without a country code; in that case the bare phone is sent, and
     * otherwise "code@phone".
     */
    String kidsCountryCode = "";
    String kidsGender = "";
    String kidsBirthday = "";
    int kidsHeight;
    int kidsWeight;
    long kidsBirTimeStamp;
    /**
     * 0 selects centimetres in setHeight; any other value selects inches.
     */
    int height_unit;
    /**
     * 0 selects kilograms in setWeight; any other value selects pounds.
     */
    int weight_unit;

    private ImagePicker imagePicker;
    /**
     * False while an editor fragment is shown. It starts false, so the first back() always
     * restores the form.
     */
    private boolean inKidsInfo;
    /**
     * 拍照或者从gallery选择的图片
     */
    private ArrayList<ImageItem> images;
    private KidsInfoCountryCodeFragment mCountryCodeFragment;
    private KidsInfoGenderFragment mGenderFragment;
    private KidsInfoBirthdayFragment mBirthdayFragment;
    private KidsInfoWeightFragment mWeightFragment;
    private KidsInfoHeightFragment mHeightFragment;


    /**
     * Key into DevicePresenter.mapDeviceEntity, set by setIdentity; every kid lookup goes through
     * it.
     */
    private String deviceId;
    /**
     * Portrait file id; it stays "" on direct saves and is set from the upload response before the
     * follow-up setDevice.
     */
    private String profileFid = "";
    private String kidsName = "";
    private String kidsPhone = "";

    /**
     * Gates both the editable form and saving; only true when the device entity for deviceId is
     * marked admin.
     */
    private boolean isAdmin = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_kids_information;
    }

    @Override
    protected String[] registerCallbus() {

        return new String[]{"callbus_device_set",
                "callbus_device_change",
                "callbus_http_upload_file",
                "callbus_device_properties_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.kids_information);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        imagePicker = ImagePicker.getInstance();
        // Limits what can be typed into the name field through the project's RegexTextWatcher,
        // using the "{0,14}" pattern with letter, digit and space flags.
        mKidNameEdit.addTextChangedListener(new RegexTextWatcher("{0,14}", mKidNameEdit, RegexTextWatcher.LETTER | RegexTextWatcher.DIGIT | RegexTextWatcher.SPACE));
    }

    @Override
    protected void updateView() {
        // Must run first: getKidsInfo and its setters look up mapDeviceEntity by the deviceId that
        // setIdentity assigns.
        setIdentity();
        getKidsInfo();
        if (isVF()) {
            mPhoneGroup.setVisibility(View.GONE);
        } else {
            mPhoneGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True only when the current device entity has properties whose customer equals "VF"; with no
     * properties it is false.
     */
    private boolean isVF() {
        DeviceEntity mDeviceEntity = DevicePresenter.getInstance().getDeviceEntity();
        if (mDeviceEntity.properties != null) {
            String customer = mDeviceEntity.properties.customer;
            return !TextUtil.isEmpty(customer) && customer.equals("VF");
        }
        return false;
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {
        LogHelper.e(event);
        // Success of a save: the result extras are set before onBackPressed so the caller receives
        // the new name and, if one was picked, the local portrait path.
        if (event.equals("callbus_device_set") && response.error_id == 0) {
            Intent intent = new Intent();
            intent.putExtra("kids_name", kidsName);
            if (!TextUtil.isEmpty(images)) {
                intent.putExtra("kids_portrait", images.get(0).path);
            }
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
        if (event.equals("callbus_device_properties_change")) {
            if (isVF()) {
                mPhoneGroup.setVisibility(View.GONE);
            } else {
                mPhoneGroup.setVisibility(View.VISIBLE);
            }
        }
        // Re-reads the kid data. setName and setNumber leave non-empty edit fields untouched, so
        // text already typed survives the refresh.
        if (event.equals("callbus_device_change")) {
            getKidsInfo();
        }

        // Second half of a save that had a portrait. The returned fid is stored, then the device
        // is set with the same number format as saveKidsInfo: "-" sends the bare phone, anything
        // else sends code@phone. The number must also differ from the account phone on this path.
        if (event.equals("callbus_http_upload_file")) {
            if (response.error_id == 0) {
                profileFid = ((FileUploadResponse) response).fid;
                if (DevicePresenter.getInstance().getDeviceEntity() != null) {
                    // Stores the local path on the cached entity, so setPortrait prefers it over
                    // fetching the portrait by fid.
                    DevicePresenter.getInstance().getDeviceEntity().kid.profile_absolute_path = images.get(0).path;
                }
                String number = kidsCountryCode.equals("-") ? kidsPhone : kidsCountryCode + "@" + kidsPhone;
                if (number.equals(AccountPresenter.getInstance().getAccountEntity().phone)) {
                    CommonUtil.showMessage(this, getString(R.string.admin_phone_not_same_child));
                } else if (kidsCountryCode.equals("-")) {
                    DevicePresenter.getInstance().setDevice(false, deviceId, kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                            KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                } else {
                    DevicePresenter.getInstance().setDevice(false, deviceId, kidsCountryCode + "@" + kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                            KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                }
            } else {
                CommonUtil.showMessage(this, response.error_msg);
            }
        }
    }

    @OnClick({R.id.kids_information_take_photo_iv, R.id.kids_information_mobile_phone_setting_country_code_next,
            R.id.kids_information_gender_group, R.id.kids_information_birthday_group,
            R.id.kids_information_weight_group, R.id.kids_information_height_group, R.id.kids_information_next_btn})
    void viewsOnClick(View view) {
        // Only the editor rows commit this transaction, through itemCommonEvent; the other cases
        // leave it unused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            //设置kids头像
            case R.id.kids_information_take_photo_iv:
                // Each branch hides the keyboard for both edit fields first, so it does not stay
                // over the dialog or fragment that opens next.
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                if (checkPermission()) {
                    photo();
                }
                break;
            //选择国家或地区
            case R.id.kids_information_mobile_phone_setting_country_code_next:
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                // Editor fragments are created once and reused, so a fragment keeps its instance
                // when the same row is opened again.
                if (mCountryCodeFragment == null) {
                    mCountryCodeFragment = new KidsInfoCountryCodeFragment();
                }
                itemCommonEvent(transaction, mCountryCodeFragment);
                break;
            //选择性别
            case R.id.kids_information_gender_group:
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                if (mGenderFragment == null) {
                    mGenderFragment = new KidsInfoGenderFragment();
                }
                itemCommonEvent(transaction, mGenderFragment);
                break;
            //选择生日
            case R.id.kids_information_birthday_group:
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                if (mBirthdayFragment == null) {
                    mBirthdayFragment = new KidsInfoBirthdayFragment();
                }
                itemCommonEvent(transaction, mBirthdayFragment);
                break;
            //选择体重
            case R.id.kids_information_weight_group:
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                if (mWeightFragment == null) {
                    mWeightFragment = new KidsInfoWeightFragment();
                }
                itemCommonEvent(transaction, mWeightFragment);
                break;
            //选择身高
            case R.id.kids_information_height_group:
                imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
                if (mHeightFragment == null) {
                    mHeightFragment = new KidsInfoHeightFragment();
                }
                itemCommonEvent(transaction, mHeightFragment);
                break;
            case R.id.kids_information_next_btn:
                saveKidsInfo();
                break;
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks and crops both return with request 100 and RESULT_CODE_ITEMS; only then is
        // the selection stored in images.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
            ImageItem item = new ImageItem();
            item.path = imagePicker.getTakeImageFile().getAbsolutePath();
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(0, item, true);
            startActivityForResult(new Intent(this, ImageCropActivity.class), 100);
        }
    }

    @Override
    public void onClickLeftButton(View view) {
        super.onClickLeftButton(view);
        back();
    }


    @Override
    public void onBackPressed() {
        // The super call runs first, then the fragment back stack is popped and the form shown
        // again. It is also the exit path after a successful save and for non-admin "next".
        super.onBackPressed();
        LogHelper.i();
        getSupportFragmentManager().popBackStack();
        back();
    }

    /**
     * Sets deviceId from DevicePresenter and isAdmin from that device's entity. A missing id or
     * entity leaves isAdmin false, which gives the read-only form.
     */
    private void setIdentity() {
        DevicePresenter.init(getApplication());
        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceEntity entity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
            if (entity != null) {
                isAdmin = entity.isAdmin;
            }
        }

        if (!isAdmin) {
            generalUserEvent();
        } else {
            adminUserEvent();
        }

    }

    /**
     * Focuses the name field and opens the keyboard once, 398 ms later, on the java.util.Timer
     * thread; the task cancels its own timer after that single run.
     */
    private void adminUserEvent() {
        mKidNameEdit.setFocusable(true);
        mKidNameEdit.setFocusableInTouchMode(true);
        mKidNameEdit.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                timer.cancel();
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(mKidNameEdit, 0);
            }

        }, 398);

        // Tapping the content area moves focus off the edit fields and closes the keyboard.
        // Returning false lets the touch carry on to its normal handling.
        mKidsContentGroup.setOnTouchListener((v, event) -> {
            mKidsContentGroup.setFocusable(true);
            mKidsContentGroup.setFocusableInTouchMode(true);
            mKidsContentGroup.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mKidNameEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mMobilePhoneEdit.getWindowToken(), 0);
            return false;
        });
    }

    /**
     * Read-only mode: every editable view is disabled, the save button is hidden and the input
     * backgrounds are set to white.
     */
    private void generalUserEvent() {
        mKidNameEdit.setBackgroundResource(R.color.white);
        mSettingCountryCodeRt.setBackgroundResource(R.color.white);
        mMobilePhoneGroup.setBackgroundResource(R.color.white);
        mNextBtn.setVisibility(View.GONE);
        mKidPortraitIv.setEnabled(false);
        mKidNameEdit.setEnabled(false);
        mSettingCountryCodeRt.setEnabled(false);
        mMobilePhoneEdit.setEnabled(false);
        mGenderGroup.setEnabled(false);
        mBirthdayGroup.setEnabled(false);
        mWeightGroup.setEnabled(false);
        mHeightGroup.setEnabled(false);
    }

    /**
     * Copies the resolved area name and code into their widgets; called by setNumber once both are
     * known.
     */
    void initPhoneData() {
        mSettingCountryCodeRt.setText(kidsCountryArea);
        mCountryCodeTv.setText(kidsCountryCode);
    }

    /**
     * Returns without touching the UI when there is no entity or no kid for deviceId. The setters
     * below look the same entity up again and rely on this check.
     */
    private void getKidsInfo() {
        if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId) == null) {
            return;
        } else if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid == null) {
            return;
        }
        kidsGender = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.gender;
        kidsHeight = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.height;
        kidsWeight = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.weight;
        height_unit = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.height_unit;
        weight_unit = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.weight_unit;
        // Units go into the KidsInform singleton because every setDevice call in this class reads
        // the units from there.
        KidsInform.getInstance().setHeightUnit(height_unit);
        KidsInform.getInstance().setWeightUnit(weight_unit);
        kidsBirTimeStamp = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.birthday;
        setPortrait();
        setName();
        setNumber();
        setGender();
        setBirthday();
        setWeight();
        setHeight();

    }

    /**
     * 0 means unset and shows the height label. Otherwise the unit suffix is chosen by
     * height_unit, e.g. 120 with unit 0 shows 120 followed by the cm string.
     */
    void setHeight() {
        if (kidsHeight == 0) {
            mHeightTv.setText(R.string.height);
        }
        String result = "";
        if (height_unit == 0) {
            result = kidsHeight + getString(R.string.cm);
        } else {
            result = kidsHeight + getString(R.string.inch);
        }
        if (kidsHeight != 0) {
            mHeightTv.setText(result);
        }

    }

    /**
     * Same scheme as setHeight: 0 shows the weight label, otherwise the kg string for unit 0 and
     * the lb string for any other unit.
     */
    void setWeight() {
        if (kidsWeight == 0) {
            mWeightTv.setText(R.string.weight);
        }

        String result = "";
        if (weight_unit == 0) {
            result = kidsWeight + getString(R.string.kg);
        } else {
            result = kidsWeight + getString(R.string.lb);
        }

        if (kidsWeight != 0) {
            mWeightTv.setText(result);
        }
    }

    void setBirthday() {
        // A timestamp of 0 or outside the open range shows the placeholder label and leaves
        // kidsBirthday unchanged.
        if (kidsBirTimeStamp == 0 || kidsBirTimeStamp <= initialBirValueMin || kidsBirTimeStamp >= initialBirValueMax) {
            mBirthdayTv.setText(R.string.birthday);
            return;
        }
        kidsBirthday = DateUtils.getDateStrFormat(kidsBirTimeStamp);
        mBirthdayTv.setText(kidsBirthday);
    }

    /**
     * "m" shows boy with the male icon and "f" shows girl with the female icon. Any other
     * non-empty value shows the gender label but still uses the male icon, and empty shows the
     * label with the default gender icon.
     */
    void setGender() {
        if (TextUtil.isEmpty(kidsGender)) {
            mGenderTv.setText(R.string.gender);
            mGenderIv.setBackgroundResource(R.drawable.information_gender);
        } else {
            switch (kidsGender) {
                case "m":
                    mGenderTv.setText(R.string.boy);
                    mGenderIv.setBackgroundResource(R.drawable.selector_male);
                    break;
                case "f":
                    mGenderTv.setText(R.string.girl);
                    mGenderIv.setBackgroundResource(R.drawable.selector_female);
                    break;
                default:
                    mGenderTv.setText(R.string.gender);
                    mGenderIv.setBackgroundResource(R.drawable.selector_male);
                    break;
            }
        }
    }

    /**
     * Splits the stored number on "@". "86@123" gives code "86" and phone "123"; "123" gives code
     * "-" and phone "123"; "86@" splits to one part, so the code becomes "-" with an empty phone.
     * Three or more parts leave the previous values in place.
     */
    private void setNumber() {
        String phoneNumber = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.number;
        if (!TextUtil.isEmpty(phoneNumber)) {
            String[] subString = phoneNumber.split("@");
            if (subString.length < 3) {
                if (subString.length == 2) {
                    kidsCountryCode = subString[0];
                    kidsPhone = subString[1];
                } else if (subString.length == 1) {
                    if (phoneNumber.contains("@")) {
                        kidsCountryCode = "-";
                        kidsPhone = "";
                    } else {
                        kidsCountryCode = "-";
                        kidsPhone = subString[0];
                    }
                }
            }
        }

        // Fills the phone field only when it is empty and puts the cursor at the end.
        if (TextUtil.isEmpty(mMobilePhoneEdit.getText().toString().trim()) && !TextUtil.isEmpty(kidsPhone)) {
            mMobilePhoneEdit.setText(kidsPhone);
            mMobilePhoneEdit.setSelection(mMobilePhoneEdit.getText().length());
        }

        CountryEntity countryEntity = new CountryEntity();
        // "-" maps to the "none" label, and so does any code whose area name comes back empty.
        if (kidsCountryCode.equals("-")) {
            kidsCountryArea = getString(R.string.country_code_none);
        } else {
            kidsCountryArea = countryEntity.getCountryAreaName(kidsCountryCode);
        }

        if (TextUtil.isEmpty(kidsCountryArea)) {
            kidsCountryArea = getString(R.string.country_code_none);
        }
        initPhoneData();
    }

    private void setName() {
        kidsName = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.nickname;
        // Overwrites the name field only when it is blank, so edits already typed are kept.
        if (TextUtil.isEmpty(mKidNameEdit.getText().toString().trim())) {
            mKidNameEdit.setText(kidsName);
            mKidNameEdit.setSelection(mKidNameEdit.getText().length());
        }
    }

    /**
     * Picks the portrait in this order: a freshly picked image, the cached local path, the server
     * file id through FilePresenter, and finally the camera placeholder.
     */
    private void setPortrait() {
        String abPath = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.profile_absolute_path;
        String fId = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).kid.profile;

        if (!TextUtil.isEmpty(images)) {
            ImageUtil.getInstance().displayCircle(mKidPortraitIv, images.get(0).path);
        } else if (!TextUtil.isEmpty(abPath)) {
            ImageUtil.getInstance().displayCircle(mKidPortraitIv, abPath);
        } else if (!TextUtil.isEmpty(fId)) {
            FilePresenter.getInstance().displayProfile(mKidPortraitIv, fId);
        } else {
            ImageUtil.getInstance().displayCircle(mKidPortraitIv, R.drawable.information_camera_pre);
        }
    }

    /**
     * Non-admins only leave the screen. For admins the code, phone and name are read trimmed from
     * the widgets, and an empty name stops the save with a message.
     */
    private void saveKidsInfo() {
        if (!isAdmin) {
            onBackPressed();
            return;
        }
        kidsCountryCode = mCountryCodeTv.getText().toString().trim();
        kidsPhone = mMobilePhoneEdit.getText().toString().trim();
        kidsName = mKidNameEdit.getText().toString().trim();
        if (TextUtil.isEmpty(kidsName)) {
            CommonUtil.showMessage(this, getString(R.string.kids_name_null));
            return;
        } else {
            LogHelper.d("isvf = " + isVF() + " kidsphone = " + kidsPhone);
            // An empty phone is only accepted when isVF(). In that case the portrait is uploaded,
            // or setDevice is called directly with an empty number.
            if (TextUtil.isEmpty(kidsPhone)) {
                if (isVF()) {
                    if (!TextUtil.isEmpty(images)) {
                        FilePresenter.getInstance().uploadImage(images.get(0).path);
                    } else {
                        DevicePresenter.getInstance().setDevice(true, deviceId, "", kidsName, profileFid, null, 0, 0l, 0,
                                KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                    }
                } else {
                    CommonUtil.showMessage(this, getString(R.string.phone_null));
                }
            } else if (kidsPhone.startsWith("0")) {
                DialogHelper dialogHelper = new DialogHelper(this, 3);
                dialogHelper.setContentText(getString(R.string.confirm_kid_phone_number_is_correct)).setRightBtnText(getString(R.string.string_continue))
                        .setLeftBtnText(getString(R.string.cancel))
                        .setLeftBtnClickListener(alerterDialog -> alerterDialog.dismiss())
                        .setRightBtnClickListener(alerterDialog -> {
                            alerterDialog.dismiss();
                            // With a portrait, only the upload starts here; the phone check and
                            // setDevice happen when the upload event arrives.
                            if (!TextUtil.isEmpty(images)) {
                                FilePresenter.getInstance().uploadImage(images.get(0).path);
                            } else {
                                String number;
                                if (kidsCountryCode.equals("-")) {
                                    number = kidsPhone;
                                } else {
                                    number = kidsCountryCode + "@" + kidsPhone;
                                }

                                if (number.equals(AccountPresenter.getInstance().getAccountEntity().phone)) {
                                    CommonUtil.showMessage(KidsInformationActivity.this, getString(R.string.admin_phone_not_same_child));
                                } else {
                                    if (kidsCountryCode.equals("-")) {
                                        DevicePresenter.getInstance().setDevice(true, deviceId, kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                                                KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                                    } else {
                                        DevicePresenter.getInstance().setDevice(true, deviceId, kidsCountryCode + "@" + kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                                                KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                                    }
                                }
                            }
                        }).show();
            } else {
                // A portrait defers the save to the upload event. Otherwise code "86" and phone
                // "555" give "86@555", which is compared with the account phone. If they match, a
                // message is shown instead of saving.
                if (!TextUtil.isEmpty(images)) {
                    FilePresenter.getInstance().uploadImage(images.get(0).path);
                } else {
                    String number;
                    if (kidsCountryCode.equals("-")) {
                        number = kidsPhone;
                    } else {
                        number = kidsCountryCode + "@" + kidsPhone;
                    }

                    if (number.equals(AccountPresenter.getInstance().getAccountEntity().phone)) {
                        CommonUtil.showMessage(this, getString(R.string.admin_phone_not_same_child));
                    } else {
                        if (kidsCountryCode.equals("-")) {
                            // Direct saves pass true as setDevice's first argument, while the
                            // upload-event path passes false.
                            DevicePresenter.getInstance().setDevice(true, deviceId, kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                                    KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                        } else {
                            DevicePresenter.getInstance().setDevice(true, deviceId, kidsCountryCode + "@" + kidsPhone, kidsName, profileFid, null, 0, 0l, 0,
                                    KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
                        }
                    }

                }
            }
        }
    }

    /**
     * 选择相机
     */
    private void photo() {
        // The dialog is shown first, and then its window content is replaced with the photo
        // layout, placed at the bottom and stretched to the display width.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.DialogStyle2).create();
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
            TextView takePhone = (TextView) dlg.findViewById(R.id.take_phone);

            // Gallery uses request 100, the same code the crop screen returns with, so both
            // results are handled by one branch in onActivityResult.
            gallery.setOnClickListener(v -> {
                dlg.dismiss();
                startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
            });

            takePhone.setOnClickListener(v -> {
                dlg.dismiss();
                // The camera uses request 1001, which onActivityResult handles with the crop step.
                imagePicker.takePicture(this, 1001);
            });
        }
    }

    /**
     * The flag makes repeated calls cheap: the form is restored only when an editor was open.
     */
    public void back() {
        if (!inKidsInfo) {
            inKidsInfo = true;
            setTitleBarVisibility(View.VISIBLE);
            mFragmentGroup.setVisibility(View.GONE);
            mKidsInfoGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the title bar and form, shows the container and adds the replace to the back stack, so
     * onBackPressed can pop it before back() restores the form.
     */
    private void itemCommonEvent(FragmentTransaction transaction, Fragment f) {
        inKidsInfo = false;
        setTitleBarVisibility(View.GONE);
        mKidsInfoGroup.setVisibility(View.GONE);
        mFragmentGroup.setVisibility(View.VISIBLE);
        transaction.replace(R.id.kids_information_fragment_group, f, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output file across activity recreation, because the 1001 result branch
        // reads it from the ImagePicker singleton.
        outState.putSerializable("take_image_file", ImagePicker.getInstance().getTakeImageFile());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the saved camera file back into ImagePicker before a pending camera result is
        // delivered.
        ImagePicker.getInstance().setTakeImageFile((File) savedInstanceState.getSerializable("take_image_file"));
    }
}
