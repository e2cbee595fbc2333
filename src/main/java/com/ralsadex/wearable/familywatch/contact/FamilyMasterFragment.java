/*
 * Shows one family contact of the current device, lets the user edit its phone number, country
 * code, identity and profile photo, and sends changes, deletes or admin changes through the
 * contact and device presenters. The contact arrives in the fragment arguments and processView
 * fills every field from it, then sets what is editable from whether the viewer is that contact
 * and whether the viewer is an admin. Picker screens report back through onActivityResult, which
 * also sets a flag so the next updateView skips processView and keeps the picked values. Server
 * replies come back as callbus topics in updateEvent, which closes the screen on success or shows
 * a failure message.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.familywatch.adddevice.country.CountryEntity;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageCropActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageGridActivity;
import com.ralsadex.wearable.familywatch.view.imageloader.ImageItem;
import com.ralsadex.wearable.familywatch.view.imageloader.ImagePicker;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.file.FileUploadResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.PermissionActivity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述：家庭成员信息
 */

public class FamilyMasterFragment extends CallBusFragment {

    /**
     * Profile image id sent with every save; clearData seeds it from the contact and a successful
     * upload replaces it with the returned fid.
     */
    private String mProfile = "";//头像id
    /**
     * Local image path of the profile; when set, it is shown in preference to the identity icon
     * after a new identity is picked.
     */
    private String mAbsProfile = "";//本地图片
    /**
     * When this is "done", master_ll is hidden and the save button does nothing.
     */
    private String mLastFragment = "";
    /**
     * Items from the gallery or crop result; the first path is uploaded and read again when the
     * upload reply arrives, so the list must still be set at that point.
     */
    private ArrayList<ImageItem> images;
    ImagePicker imagePicker;
    private ContactEntity contact = null;
    /**
     * Set by every onActivityResult and cleared by the next updateView, which then skips one
     * processView call.
     */
    private boolean isFromRelationShip = false;
    /**
     * Country code part of the stored phone, or "-" when the stored phone has no code part.
     */
    private String mCountryCode;
    private String mCountryArea;
    private Unbinder unbinder;

    @BindView(R.id.family_master_photo_rl)
    RelativeLayout mFamilyMasterPhotoRl;
    @BindView(R.id.family_master_number_phone_iv)
    ImageView number_phone_iv;
    @BindView(R.id.family_master_phone_et)
    EditText phone_et;
    @BindView(R.id.family_master_identity_et)
    TextView identity_et;
    @BindView(R.id.family_master_phone_group)
    RelativeLayout phoneGroup;
    @BindView(R.id.family_identity_arrow_rl)
    RelativeLayout mFamilyIdentityArrowRl;
    @BindView(R.id.family_master_not_use_app)
    TextView mNotUseApp;
    @BindView(R.id.family_master_delete)
    TextView mFamilyMasterDelete;
    /**
     * 设为主号码
     */
    @BindView(R.id.set_as_master_tv)
    TextView mSetAsMasterTv;
    @BindView(R.id.family_master_phone_iv)
    ImageView phone_iv;
    @BindView(R.id.master_ll)
    LinearLayout master_ll;
    /**
     * Identity value handed to the relationship picker; starts as contact.identity and is replaced
     * by the picker result.
     */
    private String selectIdentity = "";//当前选择的身份
    @BindView(R.id.information_area_tv)
    TextView area_tv;
    /**
     * Holds the country code that the save joins to the number; the text "-" means the number is
     * saved without a code.
     */
    @BindView(R.id.master_code_tv)
    EditText code_tv;

    @Override
    protected String[] registerCallbus() {
        // Only these topics reach updateEvent: save, set admin, delete and file upload replies.
        return new String[]{"callbus_device_contacts_set", "callbus_device_set_admin", "callbus_device_contacts_delete", "callbus_http_upload_file"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.family_member);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView(View contentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        imagePicker = ImagePicker.getInstance();
        if (savedInstanceState != null) {
            // Puts the camera output file back into the shared picker after recreation, so the
            // 1001 camera result can still find the photo.
            imagePicker.setTakeImageFile((File) savedInstanceState.getSerializable("take_image_file"));
        }

        // A customer value of "VF" hides the phone group; with null properties the group keeps its
        // layout visibility.
        DeviceEntity deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
        if (null != deviceEntity.properties) {
            String customer = deviceEntity.properties.customer;
            if (!TextUtil.isEmpty(customer) && customer.equals("VF")) {
                phoneGroup.setVisibility(View.GONE);
            } else {
                phoneGroup.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 更新界面显示
     */
    @Override
    protected void updateView() {
        // A picker result has just filled fields, and processView would reload them from the
        // arguments and clear them, so this one pass is skipped.
        if (isFromRelationShip) {
            isFromRelationShip = false;
            LogHelper.d(LogHelper.__FILE__(), "isFromRelationShip = true" + "------" + "no_processView()");
        } else {
            processView();
            LogHelper.d(LogHelper.__FILE__(), "isFromRelationShip = false" + "------" + "processView()");
        }
    }

    /**
     * 收到消息更新界面
     */
    @Override
    protected void updateEvent(String topic, BaseResponse baseResponse, Object... values) {
        //修改成功并返回
        if (topic.equals("callbus_device_contacts_set")) {
            // A zero error_id means the server accepted the change, and the screen closes; any
            // other value leaves the user on the form.
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_modify_failed);
            }
        }
        // Reply to the set-as-master request sent from setAsMaster.
        if (topic.equals("callbus_device_set_admin")) {
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_modify_failed);
            }
        }
        //删除成功，并返回
        if (topic.equals("callbus_device_contacts_delete")) {
            // Reply to the delete request sent from deleteContact.
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_delete_failed);
            }
        }
        //上传
        if (topic.equals("callbus_http_upload_file")) {
            // The returned fid becomes the profile id that the next save sends.
            if (baseResponse.error_id == 0) {
                FileUploadResponse response = (FileUploadResponse) baseResponse;
                mProfile = response.fid;
                // The local image is drawn first, then the profile is shown again by its new fid.
                ImageUtil.getInstance().displayCircle(phone_iv, images.get(0).path);
                FilePresenter.getInstance().displayProfile(phone_iv, mProfile);
                File imgFile = new File(images.get(0).path);
                mAbsProfile = imgFile.getPath();
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_upload_failed);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_family_master;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView.
        unbinder.unbind();
    }

    /**
     * 右上角---完成
     */
    @Override
    public void onClickRightButton(View view) {
        //不保存
        if ("done".equals(mLastFragment)) {
            // A contact opened with last_fragment "done" is view only, so nothing is sent.
            return;
        }

        //判断电话号码是否为空
        if (TextUtil.isEmpty(phone_et.getText().toString().trim())) {
            // The number field is checked before anything else; an empty number stops the save
            // with a message.
            CommonUtil.showMessage(getActivity(), R.string.phone_empty);
            return;
        }

        //身份名称转换为身份编号，无匹配时保留原文
        String identity_id = identity_et.getText().toString().trim();
        // Turns the shown identity label back into its number by comparing it with the labels for
        // 1 through 8; for example, if the label of 3 is shown, "3" is saved, and a label matching
        // none is saved as typed.
        for (int i = 1; i < 9; i++) {
            if (getActivity().getString(CommonUtil.selectIdentity(i)).equals(identity_id)) {
                identity_id = "" + i;
                break;
            }
        }
        // The phone is saved as code@number; with code "44" and number "123456" it becomes
        // "44@123456", while code "-" saves just "123456".
        if (code_tv.getText().toString().trim().equals("-")) {
            ContactPresenter.getInstance().setContact(DevicePresenter.getInstance().getMT30DeviceId(), contact.uid, identity_id, phone_et.getText().toString().trim(), mProfile, contact.flag);
        } else {
            ContactPresenter.getInstance().setContact(DevicePresenter.getInstance().getMT30DeviceId(), contact.uid, identity_id, code_tv.getText().toString().trim() + "@" + phone_et.getText().toString().trim(), mProfile, contact.flag);
        }
    }

    @OnClick({R.id.family_master_photo_rl, R.id.family_master_number_phone_iv, R.id.set_as_master_tv, R.id.family_master_delete, R.id.family_identity_arrow_rl, R.id.information_area_tv})
    void viewsOnClick(View view) {
        // Click handler for the photo, contact picker, set-as-master, delete, identity and area
        // views; the view id picks the branch.
        switch (view.getId()) {
            //头像
            case R.id.family_master_photo_rl:
                //判读SDCard权限
                if (((PermissionActivity) getActivity()).checkPermission()) {
                    // The picker dialog opens only when checkPermission on the hosting
                    // PermissionActivity returns true.
                    uploadPicture();
                }
                break;
            //从联系人点选
            case R.id.family_master_number_phone_iv:
                Uri conUri = Contacts.CONTENT_URI;
                // Started from the fragment, so the picked contact comes back to this fragment's
                // onActivityResult under 0x321.
                startActivityForResult(new Intent(Intent.ACTION_PICK, conUri), 0x321);
                break;
            case R.id.set_as_master_tv: {
                setAsMaster();
                break;
            }
            case R.id.family_master_delete: {
                deleteContact();
                break;
            }
            //选择身份关系
            case R.id.family_identity_arrow_rl:
                Intent intent = new Intent(getActivity(), RelationShipActivity.class);
                if (contact != null)
                    intent.putExtra("family_contact_identity", selectIdentity);
                // 0x12c equals 300, the request code the identity branch of onActivityResult
                // matches, together with result code 301.
                getActivity().startActivityForResult(intent, 0x12c);
                break;
            //选择号码地区
            case R.id.information_area_tv:
                Intent intentSelectArea = new Intent(getActivity(), CountryCodeActivity.class);
                // The area branch of onActivityResult expects request code 504 with result code
                // 505.
                getActivity().startActivityForResult(intentSelectArea, 504);
                break;
        }
    }

    /**
     * 设为主号码
     */
    private void setAsMaster() {
        // Asks for confirmation first; only the left button sends the admin change, and its reply
        // arrives as callbus_device_set_admin.
        DialogHelper dialogHelper = new DialogHelper(getContext());
        dialogHelper
                .setContentText(getString(R.string.sure_as_master))
                .setLeftBtnText(getString(R.string.sure_as_master_yes))
                .setRightBtnText(getString(R.string.cancel))
                .setLeftBtnClickListener(dialog -> {
                    dialog.dismiss();
                    DevicePresenter.getInstance().setDeviceAdmin(DevicePresenter.getInstance().getMT30DeviceId(), contact.uid);
                })
        ;
        dialogHelper.show();
    }

    /**
     * 删除联系人
     */
    private void deleteContact() {
        // Asks for confirmation first; only the left button sends the delete, and its reply
        // arrives as callbus_device_contacts_delete.
        DialogHelper dialogHelper = new DialogHelper(getContext());
        dialogHelper
                .setContentText(getString(R.string.sure_delete))
                .setLeftBtnText(getString(R.string.yes))
                .setRightBtnText(getString(R.string.cancel))
                .setLeftBtnClickListener(dialog -> {
                    dialog.dismiss();
                    ContactPresenter.getInstance().deleteContact(DevicePresenter.getInstance().getMT30DeviceId(), contact.uid);
                })
        ;
        dialogHelper.show();
    }

    /**
     * 负责显示哪些界面和其内容
     */
    private void processView() {
        // The contact, last_fragment and isAdmin all come from the fragment arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLastFragment = bundle.getString("last_fragment", "");
            contact = bundle.getParcelable("contact");
            selectIdentity = contact.identity;
        }

        //区号@号码
        String[] phone_number = contact.phone.split("@");
        // A stored phone such as "44@123456" splits into code "44" and number "123456"; any other
        // piece count is shown as having no code.
        if (phone_number.length == 2) {
            mCountryCode = phone_number[0];
            // DeviceBean.mArea1 is used when the code is not found in CountryEntity.countryCodes;
            // a match takes the area at the same index in countryAreas.
            mCountryArea = DeviceBean.mArea1;
            for (int i = 0; i < CountryEntity.countryCodes.length; i++) {
                if (phone_number[0].equals(CountryEntity.countryCodes[i])) {
                    mCountryArea = CountryEntity.countryAreas[i];
                    break;
                }
            }
        } else {
            mCountryCode = "-";
            mCountryArea = getString(R.string.country_code_none);
        }
        area_tv.setText(mCountryArea);
        code_tv.setText(mCountryCode);

        //title
        if ("done".equals(mLastFragment)) {
            // A "done" contact hides the master section, matching the no-op save.
            master_ll.setVisibility(View.GONE);
        } else {
            master_ll.setVisibility(View.VISIBLE);
        }
        //不能侦听点击事件
        mFamilyMasterPhotoRl.setClickable(false);
        //默认隐藏“TA未使用”提示
        mNotUseApp.setVisibility(View.GONE);
        // clearData blanks the image, identity and phone views before they are filled again below.
        clearData();

        if (contact != null) {
            String absProfile = contact.profile_absolute_path;
            // A stored local image wins; otherwise the icon for the numeric identity is shown, and
            // a non-numeric identity or one with no icon (-1) gets the generic icon.
            if (!TextUtils.isEmpty(absProfile)) {
                ImageUtil.getInstance().displayCircle(phone_iv, absProfile);
            } else {
                try {
                    int iconId = CommonUtil.selectIdentity2Icon(Integer.valueOf(contact.identity));
                    if (iconId != -1) {
                        ImageUtil.getInstance().displayCircle(phone_iv, iconId);
                    } else {
                        ImageUtil.getInstance().displayCircle(phone_iv, R.drawable.relationship_ic_other);
                    }

                } catch (NumberFormatException e) {
                    ImageUtil.getInstance().displayCircle(phone_iv, R.drawable.relationship_ic_other);
                }
            }
            // Only the number part goes into the phone field when a code was split off.
            if (phone_number.length == 2) {
                phone_et.setText(phone_number[1]);
            } else {
                phone_et.setText(contact.phone + "");
            }
            //不从通讯录选号码
            number_phone_iv.setClickable(false);
            // A numeric identity with a known label shows that label; anything else shows the raw
            // identity text.
            try {
                int id = CommonUtil.selectIdentity(Integer.valueOf(contact.identity));
                if (id != -1) {
                    identity_et.setText(id);
                } else {
                    identity_et.setText(contact.identity);
                }
            } catch (NumberFormatException exception) {
                identity_et.setText(contact.identity);
            }

            // A contact with type 0 gets the notice shown; type also decides below whether
            // set-as-master is offered.
            if (contact.type == 0) {
                //该成员设备未绑定
                mNotUseApp.setVisibility(View.VISIBLE);
            } else {
                mNotUseApp.setVisibility(View.GONE);
            }
            //查看详情
            String myUid = AccountPresenter.getInstance().getUid();
            String uid = contact.uid;
            // Viewer rights: own entry, admin viewing another member, or member viewing another
            // member; each branch sets delete, editing, save and set-as-master visibility.
            boolean isAdmin = bundle.getBoolean("isAdmin");
            //如果是自己, 可以编辑, 不能删除
            if (myUid.equals(uid)) {
                // A viewer may edit their own entry but cannot delete it or make it master.
                mFamilyMasterDelete.setVisibility(View.GONE);
                mFamilyMasterPhotoRl.setClickable(true);
                phone_et.setEnabled(true);
                area_tv.setEnabled(true);
                number_phone_iv.setClickable(true);
                mFamilyIdentityArrowRl.setClickable(true);
                setTitleRightBtnClickable(true);
                setTitleRightText(R.string.save);
                mSetAsMasterTv.setVisibility(View.GONE);
            }
            //不同的人， 管理员可以删除家人
            else if (!myUid.equals(uid) && isAdmin) {
                // An admin viewing another member may edit and delete it.
                mFamilyMasterDelete.setVisibility(View.VISIBLE);
                mFamilyMasterPhotoRl.setClickable(true);
                phone_et.setEnabled(true);
                area_tv.setEnabled(true);
                number_phone_iv.setClickable(true);
                mFamilyIdentityArrowRl.setClickable(true);
                setTitleRightBtnClickable(true);
                setTitleRightText(R.string.save);
                // Set-as-master is offered only for contacts whose type is not 0.
                if (contact.type == 0) {
                    mSetAsMasterTv.setVisibility(View.GONE);
                } else {
                    mSetAsMasterTv.setVisibility(View.VISIBLE);
                }
            }
            //普通成员查看其他人，不能编辑和删除
            else if (!myUid.equals(uid) && !isAdmin) {
                // A non-admin viewing another member gets a read-only form with the save button
                // disabled.
                mFamilyMasterDelete.setVisibility(View.GONE);
                mFamilyMasterPhotoRl.setClickable(false);
                phone_et.setEnabled(false);
                area_tv.setEnabled(false);
                number_phone_iv.setClickable(false);
                mFamilyIdentityArrowRl.setClickable(false);
                setTitleRightBtnClickable(false);
                mSetAsMasterTv.setVisibility(View.GONE);
            }
            //其他情况，都不能做
            else {
                mFamilyMasterDelete.setVisibility(View.GONE);
                mFamilyMasterPhotoRl.setClickable(false);
                phone_et.setEnabled(false);
                area_tv.setEnabled(false);
                number_phone_iv.setClickable(false);
                mFamilyIdentityArrowRl.setClickable(false);
                setTitleRightBtnClickable(false);
                mSetAsMasterTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Keeps the existing profile id and path, so a save without a new photo sends the current
        // profile again.
        if (contact != null) {
            mProfile = contact.profile;
            mAbsProfile = contact.profile_absolute_path;
        }
        phone_iv.setImageResource(R.drawable.relationship_ic_other);
        identity_et.setText("");
        phone_et.setText("");
    }

    /**
     * 拍照或从相册选取照片
     */
    private void uploadPicture() {
        // The dialog is shown before its window content is replaced with the photo layout, and the
        // findViewById calls below rely on that layout being in place.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle2).create();
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(true);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_photograph);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Stretches the bottom dialog to the full display width.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        TextView galleryTv = (TextView) alertDialog.findViewById(R.id.gallery);
        TextView takePhoneTv = (TextView) alertDialog.findViewById(R.id.take_phone);
        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The gallery is started through the hosting activity with request code 100.
                Intent gridActivity = new Intent(getActivity(), ImageGridActivity.class);
                ((WatchFunctionActivity) getActivity()).startActivityForResult(gridActivity, 100);
            }
        });
        takePhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The camera result comes back with request code 1001, and the file it writes is
                // kept by the picker.
                imagePicker.takePicture(getActivity(), 1001);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set on every result, so the next updateView keeps what the pickers filled in.
        isFromRelationShip = true;
        // A gallery or crop result with request code 100 uploads the first item; the profile
        // updates when the upload reply arrives.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                FilePresenter.getInstance().uploadImage(images.get(0).path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // The new photo is added to the gallery and made the only selected item, then opened
            // for cropping.
            ImagePicker.galleryAddPic(this.getActivity(), imagePicker.getTakeImageFile());
            ImageItem item = new ImageItem();
            item.path = imagePicker.getTakeImageFile().getAbsolutePath();
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(0, item, true);
            Intent intent = new Intent(getActivity(), ImageCropActivity.class);
            // The crop screen is started with request code 100, the same code the upload branch
            // above reads.
            getActivity().startActivityForResult(intent, 100);

        } else if (requestCode == 300) {
            if (resultCode == 301) {
                //获取选择的身份关系
                String identity = data.getStringExtra("family_contact_identity");
                // An empty identity leaves the form as it was.
                if (TextUtil.isEmpty(identity)) return;
                selectIdentity = identity;
                //成员名称
                try {
                    // Same label lookup as processView: a known numeric identity shows its label,
                    // otherwise the raw text.
                    int id = CommonUtil.selectIdentity(Integer.valueOf(identity));
                    if (id != -1)
                        identity_et.setText(id);
                    else {
                        identity_et.setText(identity);
                    }
                } catch (NumberFormatException exception) {
                    identity_et.setText(identity);
                }
                // A local profile image stays; otherwise the avatar follows the new identity's
                // icon.
                if (!TextUtils.isEmpty(mAbsProfile)) {
                    ImageUtil.getInstance().displayCircle(phone_iv, mAbsProfile);
                } else {
                    try {
                        int iconId = CommonUtil.selectIdentity2Icon(Integer.valueOf(identity));
                        if (iconId != -1)
                            ImageUtil.getInstance().displayCircle(phone_iv, iconId);
                        else {
                            ImageUtil.getInstance().displayCircle(phone_iv, R.drawable.relationship_ic_other);
                        }
                    } catch (NumberFormatException exception) {
                        ImageUtil.getInstance().displayCircle(phone_iv, R.drawable.relationship_ic_other);
                    }
                }
            }
        } else if (requestCode == 0x321) {
            if (data == null) {
                return;
            }
            // Returns name and number of the picked contact, or null when the query gave no
            // cursor.
            String[] phoneContacts = getPhoneContacts(data.getData());
            if (phoneContacts == null) {
                return;
            }
            String phone;
            String mPhone = phoneContacts[1];
            // A contact with no phone row gives an empty number and stops here with a message.
            if (TextUtil.isEmpty(mPhone)) {
                CommonUtil.showMessage(getActivity(), R.string.phone_empty);
                return;
            }
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // 88888888 stays in place when parse throws, and that marks that no country code was
            // read.
            Integer countryCode = 88888888;
            try {
                // Parsing with an empty region reads the country code from a leading "+".
                countryCode = util.parse(mPhone, "").getCountryCode();
            } catch (NumberParseException e) {
                LogHelper.w(e.toString());
            }
            //去掉“+国家码”前缀
            if (countryCode != 88888888) {
                // Drops the "+" and the code digits: for "+44123456" the code is 44, two digits,
                // so the number starts at index 3 and "123456" remains.
                phone = mPhone.substring(countryCode.toString().length() + 1);
            } else {
                phone = mPhone;
            }
            phone_et.setText(phone);
        } else if (requestCode == 504 && resultCode == 505 && data != null) {
            // The picker returns the area name first and the code second; any other length is
            // ignored.
            String[] strings = data.getStringArrayExtra("country_code");
            if (strings.length == 2) {
                String area = strings[0];
                String code = strings[1];
                area_tv.setText(area);
                code_tv.setText(code);
            }
        }
    }

    private String[] getPhoneContacts(Uri uri) {
        // Index 0 gets the display name and index 1 the first phone number, which stays null when
        // the contact has no phone rows.
        String[] contact = new String[2];
        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row of the picked contact is read.
        cursor.moveToFirst();
        contact[0] = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
        // Phone numbers live in a separate table, matched to the contact by CONTACT_ID.
        Cursor phone = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (phone != null && phone.moveToFirst()) {
            // Only the first phone number found is returned.
            contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER));
        }
        phone.close();
        cursor.close();
        return contact;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output file so initView can hand it back to the picker after
        // recreation.
        outState.putSerializable("take_image_file", ImagePicker.getInstance().getTakeImageFile());
    }
}
