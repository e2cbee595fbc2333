/*
 * Screen for adding a contact to a device: the user enters a phone number, picks an identity and
 * optionally uploads a photo, and Save sends everything through ContactPresenter.addContact. The
 * form is filled from activity results for the image grid and crop (200), the camera (201), the
 * contact picker (901), the identity picker (400) and the country code picker (505). The callbus
 * events listed in registerCallbus report the add and upload outcomes to updateEvent. Save is
 * enabled only when btnMask holds both the phone bit and the identity bit. updateView clears the
 * form unless the flag set by onActivityResult says a result has just arrived.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageCropActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageItem;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.PermissionActivity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Input Number Fragment
 */
public class InputQRCodeFragment extends CallBusFragment {

    @BindView(R.id.family_master_phone_iv)
    ImageView mFamilyMasterPhoneIv;
    @BindView(R.id.family_master_photo_rl)
    RelativeLayout mFamilyMasterPhotoRl;
    @BindView(R.id.family_master_identity_et)
    TextView mFamilyMasterIdentityEt;
    @BindView(R.id.family_master_phone_et)
    EditText mFamilyMasterPhoneEt;
    @BindView(R.id.information_area_tv)
    TextView area_tv;
    @BindView(R.id.information_area_code_tv)
    EditText code_tv;
    /**
     * Local path of the uploaded image, or empty when there is no photo. When it is set, it is
     * shown instead of the identity icon after an identity is picked.
     */
    public String mAbsProfile = "";

    private String mCountryArea;
    /**
     * "-" stands for no country code, and saving then sends the number without a prefix.
     */
    private String mCountryCode = "-";
    private Unbinder unbinder;
    /**
     * Result list from the image grid. Only index 0 is read, by the upload result handler.
     */
    private ArrayList<ImageItem> images;
    /**
     * File id returned by the upload and sent as the contact's profile. It stays empty if no photo
     * was uploaded.
     */
    private String mProfile = "";
    private String mPhone;
    private String mIdentityStr;
    /**
     * Set by every onActivityResult and consumed by the next updateView, so returning from a
     * picker does not wipe the form.
     */
    private boolean isFromRelationShip = false;
    /**
     * Bit 1 means the phone text is non-empty and bit 16 means an identity was chosen. The value
     * 17 means both are set and enables Save.
     */
    private int btnMask = 0;
    ImagePicker imagePicker;

    /**
     * Event names delivered to updateEvent, whose cmd comparisons must use the same strings.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                // add contact
                "callbus_device_contacts_add",
                "callbus_http_upload_file"
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.family_member_input_number);
        // Save starts disabled, and setBtnMask enables it once both required bits are set.
        setTitleRightBtnClickable(false);
        setTitleRightText(R.string.save);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        imagePicker = ImagePicker.getInstance();
        // The camera output file is restored so that a request 201 result arriving after the
        // fragment is recreated can still find the photo.
        if (savedInstanceState != null) {
            imagePicker.setTakeImageFile((File) savedInstanceState.getSerializable("take_image_file"));
        }
        mFamilyMasterPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text sets bit 1. Emptying the field keeps only bit 16: for example 17
                // & 16 = 16, which disables Save but keeps the identity bit.
                if (s.length() > 0) {
                    setBtnMask(btnMask | 1);
                } else {
                    setBtnMask(btnMask & 16);
                }
            }
        });
    }

    @Override
    protected void updateView() {
        // The flag is one-shot and is reset here, so a later updateView clears the form again.
        if (isFromRelationShip) {
            isFromRelationShip = false;
        } else {
            clearData();
        }
    }


    /**
     * clear data
     */
    private void clearData() {
        mProfile = "";
        mAbsProfile = "";
        // Only the photo, texts and country are reset. btnMask keeps bit 16 from an earlier
        // identity choice.
        ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, R.drawable.relationship_ic_other);
        mFamilyMasterIdentityEt.setText("");
        // Clearing the phone text fires the watcher, which drops bit 1 from btnMask.
        mFamilyMasterPhoneEt.setText("");
        mCountryArea = getString(R.string.country_code_none);
        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is tried first. The device locale is used only when mCountryCode is still
        // "-" afterwards.
        setCountry(telManager.getSimCountryIso());
        // mCountryCode is not reset here, so a code found in an earlier call stays if neither
        // source matches. The area is looked up again by code and takes the first table entry with
        // that code.
        if (!"-".equals(mCountryCode)) {
            for (int i = 0; i < CountryEntity.countryCodes.length; i++) {
                if (mCountryCode.equalsIgnoreCase(CountryEntity.countryCodes[i])) {
                    mCountryArea = CountryEntity.countryAreas[i];
                    break;
                }
            }
        } else {

            // Fallback that matches the locale's country against countryAreas, using the same rule
            // as the SIM country.
            String countryString = getResources().getConfiguration().locale.getCountry();
            if (!TextUtil.isEmpty(countryString)) {
                setCountry(countryString);
            }
        }

        // getCurrentLanguage returns a value such as "es-mx", so Spanish-Mexico users with code
        // "+52" get the dialing hint.
        if (mCountryCode.equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
            mFamilyMasterPhoneEt.setHint(R.string.country_code_52_prompt);
        } else {
            mFamilyMasterPhoneEt.setHint("");
        }
        area_tv.setText(mCountryArea);
        code_tv.setText(mCountryCode);
    }

    private void setCountry(String str) {
        // Empty input leaves mCountryArea and mCountryCode unchanged.
        if (TextUtil.isEmpty(str)) {
            return;
        }

        // countryAreas and countryCodes are parallel arrays read at the same index. A
        // case-insensitive match stores the input upper-cased. No match leaves mCountryArea and
        // mCountryCode unchanged.
        for (int i = 0; i < CountryEntity.countryAreas.length; i++) {

            if (str.equalsIgnoreCase(CountryEntity.countryAreas[i])) {
                mCountryArea = str.toUpperCase();
                mCountryCode = CountryEntity.countryCodes[i];
                break;
            }
        }
    }

    @Override
    protected void updateEvent(String cmd, BaseResponse response, Object... args) {
        // add contact
        if (cmd.equals("callbus_device_contacts_add")) {
            // 0 closes the screen, EXIST (7) reports that the number already exists, and any other
            // value shows the generic failure.
            if (response.error_id == 0) {
                // On success the screen closes through the activity's back handling.
                getActivity().onBackPressed();
            } else if (response.error_id == BaseResponse.EXIST) {
                CommonUtil.showMessage(getActivity(), R.string.add_contacts_number_exists);
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_add_failed);
            }
        }
        //upload file
        if (cmd.equals("callbus_http_upload_file")) {
            if (response.error_id == 0) {
                // The server's file id becomes mProfile, while the avatar and mAbsProfile use the
                // first selected image's local path. This relies on images still holding the list
                // from request 200.
                mProfile = ((FileUploadResponse) response).fid;
                ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, new File(images.get(0).path));
                mAbsProfile = new File(images.get(0).path).getPath();
            } else {
                // On failure the previous mProfile and avatar are kept and the server message is
                // shown.
                CommonUtil.showMessage(getActivity(), response.error_msg);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_family_input_add;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and click listeners set up by the ButterKnife binding.
        unbinder.unbind();
    }


    @OnClick(R.id.family_master_photo_rl)
    public void onClick() {
        // The cast requires the host activity to be a PermissionActivity. If the permission check
        // fails, no picture dialog opens.
        if (((PermissionActivity) getActivity()).checkPermission()) {
            uploadPicture();
        }
    }

    @OnClick(R.id.family_master_number_phone_iv)
    public void readContact() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // Request 901 is matched in onActivityResult, where the picked contact's number is read.
        startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 901);
    }

    @OnClick(R.id.family_identity_arrow_rl)
    public void selectIdentity() {
        Intent intent = new Intent(getActivity(), RelationShipActivity.class);
        // RelationShipActivity expects the identity's index "1".."8" or the "other" text.
        String identity = mFamilyMasterIdentityEt.getText().toString();
        // The loop maps the shown label back to an index from 1 to 8. If no label matches, the
        // text itself is passed on.
        for (int i = 1; i < 9; i++) {
            if (getString(CommonUtil.selectIdentity(i)).equals(identity)) {
                identity = i + "";
            }
        }
        intent.putExtra("family_contact_identity", identity);
        // The answer is handled in onActivityResult as request 400 with result code 301.
        getActivity().startActivityForResult(intent, 400);
    }

    @OnClick(R.id.information_area_tv)
    public void selectCountryCode() {
        Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
        getActivity().startActivityForResult(intent, 505);
    }

    @Override
    public void onClickRightButton(View v) {
        // An empty or whitespace-only number stops here, before the identity is resolved.
        if (TextUtil.isEmpty(mFamilyMasterPhoneEt.getText().toString().trim())) {
            CommonUtil.showMessage(getActivity(), R.string.number_can_not_empty);
            return;
        }
        mIdentityStr = mFamilyMasterIdentityEt.getText().toString().trim();
        String identity = "";
        // The displayed label is turned back into its index: for example, the label of
        // selectIdentity(3) becomes "3". A custom label is sent as typed.
        for (int i = 1; i < 9; i++) {
            identity = getActivity().getString(CommonUtil.selectIdentity(i));
            if (identity.equals(mIdentityStr)) {
                mIdentityStr = i + "";
                break;
            }
        }
        // With code "+52" and number "5512345678", mPhone becomes "+52@5512345678". With "-", only
        // the number is sent.
        if (code_tv.getText().toString().trim().equals("-")) {
            mPhone = mFamilyMasterPhoneEt.getText().toString().trim();
        } else {
            mPhone = code_tv.getText().toString().trim() + "@" + mFamilyMasterPhoneEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(mIdentityStr)) {
            CommonUtil.showMessage(getActivity(), R.string.contact_identity_empty);
        } else if (TextUtils.isEmpty(mPhone)) {
            CommonUtil.showMessage(getActivity(), R.string.number_can_not_empty);
        } else {
            // The outcome comes back to updateEvent as "callbus_device_contacts_add". mProfile is
            // empty when no photo was uploaded.
            ContactPresenter.getInstance().addContact(DevicePresenter.getInstance().getMT30DeviceId(), mIdentityStr, mPhone, mProfile, 0);
        }
    }


    /**
     * upload profile
     */
    private void uploadPicture() {
        // Bottom-aligned dialog offering a choice between gallery and camera. Its content is set
        // on the window after show() and stretched to the display width.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle2).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_photograph);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(layoutParams);
        TextView gallery = (TextView) dialog.findViewById(R.id.gallery);
        TextView take_phone = (TextView) dialog.findViewById(R.id.take_phone);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // The gallery answers as request 200, which onActivityResult accepts only together
                // with ImagePicker.RESULT_CODE_ITEMS.
                getActivity().startActivityForResult(intent, 200);
            }
        });

        take_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera writes to the file the picker tracks. Request 201 then sends that
                // file through cropping.
                imagePicker.takePicture(getActivity(), 201);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set for every result, cancelled ones included, so the next updateView keeps
        // the form.
        isFromRelationShip = true;
        // Request 200 is used by both the grid and the crop screen. Only a result with
        // RESULT_CODE_ITEMS and non-null data starts an upload, and only of the first item.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 200) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                FilePresenter.getInstance().uploadImage(images.get(0).path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 201) {
            // The photo is added to the gallery and then made the only selected item for the crop
            // screen. The crop result comes back as request 200.
            ImagePicker.galleryAddPic(getActivity(), imagePicker.getTakeImageFile());
            ImageItem imageItem = new ImageItem();
            imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(0, imageItem, true);
            Intent intent = new Intent(getActivity(), ImageCropActivity.class);
            getActivity().startActivityForResult(intent, 200);
        }else if(requestCode==901){
            // A cancelled pick or a contact without a phone number stops here.
            if (data == null) {
                return;
            }
            String[] phoneInfo = getPhoneContacts(data.getData());
            if (phoneInfo==null){
                return;
            }
            if(TextUtil.isEmpty(phoneInfo[1])){
                CommonUtil.showMessage(getActivity(), R.string.phone_empty);
                return;
            }
            String phone_number= phoneInfo[1];
            //Phone number format
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            // Sentinel value that stays in place when parsing fails, so the number is then used
            // exactly as picked.
            Integer countrycode = 88888888;
            try {
                // With an empty default region, only numbers written in international form with a
                // leading "+" parse.
                countrycode = phoneNumberUtil.parse(phone_number, "").getCountryCode();
            } catch (NumberParseException e) {
                LogHelper.w(e.toString());
            }
            if (countrycode != 88888888) {
                // Drops one leading character and the code digits: "+52 55 1234 5678" gives code
                // 52, and substring(3) leaves " 55 1234 5678". The spaces are removed next.
                phone_number = phone_number.substring(countrycode.toString().length() + 1);
                LogHelper.d("countrycode = " + countrycode + " pone_number = " + phone_number);

            }
            phone_number = phone_number.replace(" ", "");
            mFamilyMasterPhoneEt.setText(phone_number);
        }else if (requestCode == 400) {
            // 301 is the result code for a chosen identity, and any other result leaves the
            // identity unchanged.
            if (resultCode == 301) {
                String stringid = data.getStringExtra("family_contact_identity");
                try {
                    // A numeric extra is mapped to a string resource id, and -1 means there is no
                    // label, so the raw text is shown. Non-numeric text, such as a custom
                    // identity, ends up in the catch and is also shown as is.
                    int result = CommonUtil.selectIdentity(Integer.valueOf(stringid));
                    LogHelper.v("stringid = ", "" + result);
                    if (result != -1) {
                        mFamilyMasterIdentityEt.setText(result);
                    } else {
                        mFamilyMasterIdentityEt.setText(stringid);
                    }
                    // Both paths set the identity bit 16.
                    setBtnMask(btnMask | 16);
                } catch (NumberFormatException e) {
                    LogHelper.v(e.toString());
                    setBtnMask(btnMask | 16);
                    mFamilyMasterIdentityEt.setText(stringid);
                }
                // An uploaded photo takes precedence over the identity icon. Otherwise the icon
                // for the index is shown, with the generic icon as fallback.
                if (!TextUtils.isEmpty(mAbsProfile)) {
                    ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, mAbsProfile);
                } else {
                    try {
                        int result = CommonUtil.selectIdentity2Icon(Integer.valueOf(stringid));
                        if (result != -1) {
                            ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, result);
                        } else {
                            ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, R.drawable.relationship_ic_other);
                        }
                    } catch (NumberFormatException e) {
                        ImageUtil.getInstance().displayCircle(mFamilyMasterPhoneIv, R.drawable.relationship_ic_other);
                    }
                }
            }
        } else if (requestCode == 505 && resultCode == 505) {
            //Country code return
            if (data != null) {
                // The extra holds area then code, and any other length is ignored. Only the views
                // change. mCountryArea and mCountryCode keep their values, and saving reads
                // code_tv.
                String[] code_area_string = data.getStringArrayExtra("country_code");
                if (code_area_string.length == 2) {
                    String code = code_area_string[0];
                    String number = code_area_string[1];
                    area_tv.setText(code);
                    code_tv.setText(number);
                    // Same hint rule as in clearData, applied to the newly chosen code.
                    if (number.equals("+52") && getCurrentLanguage().equalsIgnoreCase("es-MX")) {
                        LogHelper.d("lan = " + getCurrentLanguage());
                        mFamilyMasterPhoneEt.setHint(R.string.country_code_52_prompt);
                    } else {
                        mFamilyMasterPhoneEt.setHint("");
                    }
                }
            }
        }
    }

    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the first phone number. Slot 1 stays null when
        // the phone query finds no row.
        String[] contact = new String[2];
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor phoneCursor = resolver.query(uri, null, null, null, null);
        if (phoneCursor != null) {
            phoneCursor.moveToFirst();
            contact[0] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // The picked contact's _ID is used as CONTACT_ID in the query on the Phone table.
            String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null,
                    null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            phoneCursor.close();
        } else {
            // A null result makes the caller return without changing the form.
            return null;
        }
        return contact;
    }

    private void setBtnMask(int mask) {
        LogHelper.v("setBtnMask", "" + mask);
        btnMask = mask;
        // Save is enabled only when bits 1 and 16 are both set. For example, a mask of 16 alone
        // keeps Save disabled and dimmed.
        if ((btnMask & 17) == 17) {
            setTitleRightBtnClickable(true);
            setTitleRightTextColor(R.color.white);
        } else {
            setTitleRightBtnClickable(false);
            setTitleRightTextColor(R.color.time_text_color);
        }
    }

    private String getCurrentLanguage() {
        Locale locale;
        locale = LanguageUtil.getLocale();
        // Builds a lower-cased "language-country" string such as "es-mx". Callers compare it
        // case-insensitively.
        return locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toLowerCase();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera file under the key that initView reads when the fragment is recreated.
        outState.putSerializable("take_image_file", ImagePicker.getInstance().getTakeImageFile());
    }
}
