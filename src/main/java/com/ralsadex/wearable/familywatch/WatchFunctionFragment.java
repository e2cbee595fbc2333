/*
 * Shows and edits the settings of the watch whose id DevicePresenter reports as current, reading
 * everything from the device entity cached in DevicePresenter.mapDeviceEntity. initView asks for
 * fresh settings and properties, and updateView plus the callbus events routed through updateEvent
 * redraw the portrait, title, toggle icons, admin-only groups, QR label and update marker from
 * that cache. Toggle taps write a new value into the cached settings and send it with
 * updateSettings. Unpairing runs through a confirmation dialog and deleteDevice, and the resulting
 * delete event clears the stored device id, local chat messages and unread flags before leaving
 * the screen.
 */
package com.ralsadex.wearable.familywatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tapadoo.alerter.Alerter;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.kidsinfo.KidsInformationActivity;
import com.ralsadex.wearable.familywatch.reminder.ReminderActivity;
import com.ralsadex.wearable.familywatch.safezone.SafeZoneActivity;
import com.ralsadex.wearable.familywatch.schooltime.SchoolTimeFragment;
import com.ralsadex.wearable.familywatch.shutdown.RegularShutDownFragment;
import com.ralsadex.wearable.familywatch.view.CircleTextImageView;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.List;
import java.util.Locale;

import za.co.cporm.model.query.Select;

public class WatchFunctionFragment extends CallBusFragment {
    /**
     * Shows either the kid's photo or generated initials on a coloured fill, chosen by
     * setKidPortrait.
     */
    @BindView(R.id.circle_text_view)
    CircleTextImageView circleTextImageView;
    @BindView(R.id.kids_name_tv)
    TextView mKidsNameTv;
    /**
     * These three groups are shown only to an admin of the watch; updateAdmin toggles them
     * together.
     */
    @BindView(R.id.watch_function_regular_shutdown_group)
    RelativeLayout mShutDownGroup;
    @BindView(R.id.admin_function_group)
    LinearLayout mAdminFunctionGroup;
    @BindView(R.id.watch_function_watch_qr_code_group)
    RelativeLayout mQRCodeGroup;
    @BindView(R.id.qr_text)
    TextView mQRCodeText;
    /**
     * Each switch is a pair of on/off icons; updateDeviceSetting keeps exactly one of a pair
     * visible, and tapping either icon requests the opposite state.
     */
    @BindView(R.id.watch_function_auto_position_on_iv)
    ImageView mAutoPositionOnIv;
    @BindView(R.id.watch_function_auto_position_off_iv)
    ImageView mAutoPositionOffIv;
    @BindView(R.id.watch_function_auto_answer_call_on_iv)
    ImageView mAutoAnswerCallOnIv;
    @BindView(R.id.watch_function_auto_answer_call_off_iv)
    ImageView mAutoAnswerCallOffIv;
    @BindView(R.id.watch_update_new)
    TextView mWatchUpdateNew;
    @BindView(R.id.watch_function_save_power_on_iv)
    ImageView mSavePowerOnIv;
    @BindView(R.id.watch_function_save_power_off_iv)
    ImageView mSavePowerOffIv;
    /**
     * Text the initials were last built from, written by showKidTextPortrait.
     */
    String name;
    private Unbinder unbinder;
    private Alerter alerter;
    private DeviceEntity mDeviceEntity;
    private String deviceId;
    /**
     * kidsName and kidsPortraitPath come back from KidsInformationActivity in onActivityResult and
     * take precedence over the cached nickname and profile.
     */
    private String kidsName;
    private String kidsPortraitPath;
    /**
     * Set only in the unpair confirmation; deleteLocalMessage returns early while it is empty, so
     * local messages are purged only after that dialog has run in this instance.
     */
    private String uid;

    @Override
    protected String[] registerCallbus() {
        // Each of these names is matched in updateEvent, apart from callbus_device_change and
        // callbus_device_kids_icon_change, which have no branch there.
        return new String[]{"callbus_device_settings_change", "callbus_device_delete",
                "callbus_notice_fota_check_success", "callbus_device_change",
                "callbus_device_kids_icon_change", "callbus_device_settings_set", "callbus_device_list_change",
                "callbus_device_properties_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.family_watch);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before anything below touches them; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        // With no current device, no requests go out and the QR label keeps its layout text.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The view reads the fetched values from the cached entity when the matching change events
        // reach updateEvent.
        DevicePresenter.getInstance().getSettings(deviceId);
        DevicePresenter.getInstance().getProperties(deviceId);
        // isVF reads whatever properties are cached at this moment, so the non-VF label is shown
        // until the properties change event brings a VF customer value.
        if (isVF()) {
            mQRCodeText.setText(R.string.share_family);
        } else {
            mQRCodeText.setText(R.string.scan_qr_code);
        }
    }

    /**
     * Precondition: mDeviceEntity is non-null; both callers check this first.
     */
    private void updateAdmin() {
        if (!mDeviceEntity.isAdmin) {
            mShutDownGroup.setVisibility(View.GONE);
            mAdminFunctionGroup.setVisibility(View.GONE);
            mQRCodeGroup.setVisibility(View.GONE);
        } else {
            mShutDownGroup.setVisibility(View.VISIBLE);
            mAdminFunctionGroup.setVisibility(View.VISIBLE);
            mQRCodeGroup.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The id is read again on every refresh because a successful delete stores an empty id
        // through putDeviceId.
        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        mDeviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);

        if (mDeviceEntity == null) {
            return;
        }
        updateAdmin();
        // A name returned from the kids information screen wins over the cached nickname for the
        // title; the label text is the same in both branches.
        if (!TextUtil.isEmpty(kidsName)) {
            mKidsNameTv.setText(getText(R.string.kids_information));
            setTitleText(kidsName);
        } else {
            setTitleText(mDeviceEntity.kid.nickname);
            mKidsNameTv.setText(getText(R.string.kids_information));
        }
        updateVersion();
    }

    private void updateVersion() {
        // The marker appears only when both version strings are non-empty and differ; for example
        // new "2.1" and now "2.0" shows it, while a missing nowFVersion hides it. Any difference
        // counts, not only a higher new version.
        if (mDeviceEntity != null && !TextUtils.isEmpty(mDeviceEntity.newFVersion) && !TextUtils.isEmpty(mDeviceEntity.nowFVersion) && !mDeviceEntity.newFVersion.equals(mDeviceEntity.nowFVersion)) {
            mWatchUpdateNew.setVisibility(View.VISIBLE);
        } else {
            mWatchUpdateNew.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait priority: a path returned from the kids information screen, then the cached profile
     * if one is set, then generated initials. The text is cleared before an image loads so earlier
     * initials do not sit over the photo.
     */
    private void setKidPortrait() {
        if (mDeviceEntity == null || mDeviceEntity.kid == null) {
            return;
        }
        if (TextUtil.isEmpty(kidsPortraitPath)) {
            if (TextUtils.isEmpty(mDeviceEntity.kid.profile)) {
                showKidTextPortrait();
            } else {
                circleTextImageView.setText("");
                // The emptiness check is on profile, but the image loaded is
                // profile_absolute_path.
                ImageUtil.getInstance().display(circleTextImageView, mDeviceEntity.kid.profile_absolute_path);
            }
        } else {
            circleTextImageView.setText("");
            ImageUtil.getInstance().display(circleTextImageView, kidsPortraitPath);
        }
    }

    @Override
    protected void updateView() {
        // initData must run first: it sets deviceId and mDeviceEntity, which the portrait and
        // settings steps read.
        initData();
        setKidPortrait();
        updateDeviceSetting();
    }

    @Override
    protected void updateEvent(String uri, BaseResponse response, Object... args) {
        // The checks are separate ifs rather than else-ifs; since the names differ, at most one
        // branch runs per event.
        if (uri.equals("callbus_device_settings_change")) {
            setKidPortrait();
            updateDeviceSetting();
        }
        if (uri.equals("callbus_device_settings_set")) {
            // error_id 0 marks success; anything else shows the server message and leaves the view
            // unchanged.
            if (response.error_id == 0) {
                setKidPortrait();
                updateDeviceSetting();
            } else {
                CommonUtil.showMessage(getActivity(), response.error_msg);
            }
        }
        if (uri.equals("callbus_device_properties_change")) {
            // Re-evaluates the label now that properties may hold a customer value.
            if (isVF()) {
                mQRCodeText.setText(R.string.share_family);
            } else {
                mQRCodeText.setText(R.string.scan_qr_code);
            }
        }
        if (uri.equals("callbus_device_delete")) {
            // On success the stored device id is cleared, local messages and unread flags are
            // removed, a confirmation banner is shown and the screen closes. resetMessageRedDot
            // reads mDeviceEntity.kid.uid, so it runs before leaving.
            if (response.error_id == 0) {
                DevicePresenter.getInstance().putDeviceId(getContext(), "");
                deleteLocalMessage();
                resetMessageRedDot();
                // Kept in a field so onDestroy can hide the banner once this fragment goes away.
                alerter = Alerter.create(getActivity()).setBackgroundColor(R.color.colorAccent).disableOutsideTouch().setText(com.ralsadex.wearable.view.R.string.delete_ok);
                alerter.show();
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), response.error_msg);
            }
        }
        if (uri.equals("callbus_notice_fota_check_success")) {
            updateVersion();
        }
        if (uri.equals("callbus_device_list_change")){
            // updateAdmin reads isAdmin from the entity held since the last initData.
            if (mDeviceEntity == null) {
                return;
            }
            updateAdmin();
        }
    }

    /**
     * Removes, one by one, local messages sent to or from the kid's uid whose gid matches the
     * empty value, with type 1, that belong to the logged-in account.
     */
    private void deleteLocalMessage() {
        if (TextUtil.isEmpty(uid)) {
            return;
        }
        List<MessageDBEntity> messageDBEntities = Select.from(MessageDBEntity.class).openBracketAnd().or().equal("to_where", uid)
                .or().equal("from_where", uid).closeBracket().and().equal("gid", "")
                .and().equal("type", 1).and()
                .equal("current_account_uid", AccountPresenter.getInstance().getUid()).queryAsList();
        for (int i = 0; i < messageDBEntities.size(); i++) {
            MessageDBEntity entity = messageDBEntities.get(i);
            entity.delete();
        }
    }

    private void showKidTextPortrait() {
        // Uses the returned name if there is one, otherwise the cached nickname, trimmed either
        // way.
        if (TextUtil.isEmpty(kidsName)) {
            name = mDeviceEntity.kid.nickname.trim();
        } else {
            name = kidsName.trim();
        }
        if (TextUtil.isEmpty(name)) {
            return;
        }
        // Clears any earlier photo so only the initials are drawn.
        circleTextImageView.setImageResource(0);
        // Text with Chinese characters shows just its first character.
        if (TextUtil.isContainChinese(name)) {
            circleTextImageView.setText(name.substring(0, 1));
        } else {
            // The name is already trimmed, so a space here means at least two words; "Anna Maria
            // Lee" gives "AM", and a single word such as "Tom" falls to the else branch and gives
            // "T".
            if (name.trim().contains(" ") && !TextUtil.isEmpty(name.substring(0, 1))) {
                // Initials of at most the first two words
                String[] nameSplit = name.split("\\s+");
                String nameText = "";
                int i = 0;
                for (String text : nameSplit) {
                    if (i < 2) {
                        i++;
                        nameText += text.substring(0, 1);
                    }
                }
                circleTextImageView.setText(nameText);
            } else {
                circleTextImageView.setText(name.substring(0, 1));
            }
        }
        if (mDeviceEntity == null || mDeviceEntity.kid == null) {
            return;
        }
        // A missing gender or "m" uses the m colour, "f" uses the f colour, and any other value
        // leaves the fill unchanged.
        if (TextUtil.isEmpty(mDeviceEntity.kid.gender)) {
            circleTextImageView.setFillColorResource(R.color.update_icon_color_m);
        } else {
            if (mDeviceEntity.kid.gender.equals("m")) {
                circleTextImageView.setFillColorResource(R.color.update_icon_color_m);
            } else if (mDeviceEntity.kid.gender.equals("f")) {
                circleTextImageView.setFillColorResource(R.color.update_icon_color_f);
            }
        }
    }


    /**
     * If the entity or its settings are not cached yet, all six icons keep their current
     * visibility.
     */
    private void updateDeviceSetting() {
        LogHelper.i("get Device Settings BeforeUpdate ...... success");
        if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId) != null &&
                DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings != null) {
            if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.auto_position) {
                mAutoPositionOnIv.setVisibility(View.VISIBLE);
                mAutoPositionOffIv.setVisibility(View.GONE);
            } else {
                mAutoPositionOnIv.setVisibility(View.GONE);
                mAutoPositionOffIv.setVisibility(View.VISIBLE);
            }

            if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.auto_answer) {
                mAutoAnswerCallOnIv.setVisibility(View.VISIBLE);
                mAutoAnswerCallOffIv.setVisibility(View.GONE);
            } else {
                mAutoAnswerCallOnIv.setVisibility(View.GONE);
                mAutoAnswerCallOffIv.setVisibility(View.VISIBLE);
            }

            if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.save_power) {
                mSavePowerOnIv.setVisibility(View.VISIBLE);
                mSavePowerOffIv.setVisibility(View.GONE);
            } else {
                mSavePowerOnIv.setVisibility(View.GONE);
                mSavePowerOffIv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watch_function;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views go away here while the fragment object may live on, so the bindings are dropped
        // with the view.
        unbinder.unbind();
    }

    @OnClick({R.id.kid_inform_group, R.id.watch_function_watch_contact_group, R.id.watch_function_safe_zone_group, R.id.watch_function_watch_qr_code_group, R.id.watch_function_school_time_group,
            R.id.watch_function_reminder_group, R.id.watch_function_regular_shutdown_group, R.id.watch_function_auto_position_on_iv, R.id.watch_function_auto_position_off_iv,
            R.id.watch_function_auto_answer_call_on_iv, R.id.watch_function_auto_answer_call_off_iv, R.id.watch_function_save_power_on_iv, R.id.watch_function_save_power_off_iv,
            R.id.watch_function_use_permission_group, R.id.watch_function_time_zone_group,
            R.id.watch_function_watch_language_group, R.id.watch_function_apn_group, R.id.watch_function_update_group,
            R.id.watch_function_unpaired_watch_group, R.id.watch_function_faq_group, R.id.watch_function_user_manual_group})
    public void onClick(View v) {
        // Requires the network check; the screen is started for a result so onActivityResult can
        // pick up a changed name or portrait.
        if (v.getId() == R.id.kid_inform_group) {
            // 跳转到孩子信息界面
            if (PresenterManager.getInstance().checkNetwork()) {
                Intent intent = new Intent(getActivity(), KidsInformationActivity.class);
                startActivityForResult(intent, 0);
            }
        } else if (v.getId() == R.id.watch_function_watch_qr_code_group) {
            // Sharing is blocked once the contact list is full: 10 contacts normally, 5 when the
            // customer is "VF"; for example a "VF" watch with 5 contacts shows the full message. A
            // missing list does nothing.
            List<ContactEntity> contactEntityList = ContactPresenter.getInstance().mapContactEntity.get(deviceId);
            if (contactEntityList == null) {
                return;
            }
            // Here the customer is read from getDeviceEntity rather than from mapDeviceEntity as
            // isVF does.
            DeviceEntity deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
            int MaxContact = 10;
            boolean isVF = false;
            if ((deviceEntity.properties != null) && (!TextUtil.isEmpty(deviceEntity.properties.customer)) && (deviceEntity.properties.customer.equals("VF"))) {
                isVF = true;
            }
            if (isVF) {
                MaxContact = 5;
            }
            if (contactEntityList.size() >= MaxContact) {
                CommonUtil.showMessage(getActivity(), R.string.contact_contact_full);
            } else {
                ((WatchFunctionActivity) getActivity()).switchQRCodeFragment();
            }
        } else if (v.getId() == R.id.watch_function_watch_contact_group) {
            ((WatchFunctionActivity) getActivity()).switchWatchContactFragment();
        } else if (v.getId() == R.id.watch_function_safe_zone_group) {
            SafeZoneActivity.actionStart(getActivity());
        } else if (v.getId() == R.id.watch_function_school_time_group) {
            ((WatchFunctionActivity) getActivity()).switchFragment(new SchoolTimeFragment());
        } else if (v.getId() == R.id.watch_function_reminder_group) {
            ReminderActivity.actionStart(getActivity());
        } else if (v.getId() == R.id.watch_function_regular_shutdown_group) {
            ((WatchFunctionActivity) getActivity()).switchFragment(new RegularShutDownFragment());
        } else if (v.getId() == R.id.watch_function_auto_position_on_iv) {
            // Tapping a visible "on" icon asks to turn the switch off, and the reverse for "off";
            // the same pattern holds for the next two switches.
            setAutoPositionPermission(false);
        } else if (v.getId() == R.id.watch_function_auto_position_off_iv) {
            setAutoPositionPermission(true);
        } else if (v.getId() == R.id.watch_function_auto_answer_call_on_iv) {
            setAutoAnswerCallPermission(false);
        } else if (v.getId() == R.id.watch_function_auto_answer_call_off_iv) {
            setAutoAnswerCallPermission(true);
        } else if (v.getId() == R.id.watch_function_save_power_on_iv) {
            setSavePowerPermission(false);
        } else if (v.getId() == R.id.watch_function_save_power_off_iv) {
            setSavePowerPermission(true);
        } else if (v.getId() == R.id.watch_function_use_permission_group) {
            ((WatchFunctionActivity) getActivity()).switchUsePermissionFragment();
        } else if (v.getId() == R.id.watch_function_time_zone_group) {
            ((WatchFunctionActivity) getActivity()).switchTimeZoneFragment();
        } else if (v.getId() == R.id.watch_function_watch_language_group) {
            ((WatchFunctionActivity) getActivity()).switchLanguageFragment();
        } else if (v.getId() == R.id.watch_function_apn_group) {
            ((WatchFunctionActivity) getActivity()).switchAPNFragment();
        } else if (v.getId() == R.id.watch_function_update_group) {
            SkipUtil.skip2Fota(getActivity());
        } else if (v.getId() == R.id.watch_function_unpaired_watch_group) {
            // Unpairing requires both the network and the login check to pass before the dialog
            // appears.
            if (PresenterManager.getInstance().checkNetworkAndLogin()) {
                unbind();
            }
        } else if (v.getId() == R.id.watch_function_faq_group) {
            Intent intent = new Intent(getContext(), HelpInfoActivity.class);
            // The help address is the base string with the lowercase language code appended, for
            // example the base followed by "en"; "VF" devices use the ciot variants.
            String url = getString(R.string.url_user_faq) + getCurrentLanguage();
            if (isVF()) {
                url = getString(R.string.url_user_faq_ciot) + getCurrentLanguage();
            }
            LogHelper.d(LogHelper.__FILE__(), url);
            intent.putExtra("help_url", url);
            startActivity(intent);
        } else if (v.getId() == R.id.watch_function_user_manual_group) {
            Intent intent = new Intent(getContext(), HelpInfoActivity.class);
            String url = getString(R.string.url_user_manual) + getCurrentLanguage();
            if (isVF()) {
                url = getString(R.string.url_user_manual_ciot) + getCurrentLanguage();
            }
            LogHelper.d(LogHelper.__FILE__(), url);
            intent.putExtra("help_url", url);
            startActivity(intent);
        }
    }

    /**
     * False whenever the entity, its properties or the customer value is missing; true only for a
     * customer of exactly "VF".
     */
    private boolean isVF() {
        DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        return deviceEntity != null && deviceEntity.properties != null &&
                (!TextUtil.isEmpty(deviceEntity.properties.customer)) && deviceEntity.properties.customer.equals("VF");
    }

    private void unbind() {
        // Message choice: an admin always gets unbind_admin; a non-admin gets ciot_unbind on a
        // "VF" device and unbind otherwise.
        String tip = getString(R.string.unbind);
        DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        if (deviceEntity == null) {
            return;
        }
        boolean isVF = false;
        if ((deviceEntity.properties != null) && (!TextUtil.isEmpty(deviceEntity.properties.customer)) && (deviceEntity.properties.customer.equals("VF"))) {
            isVF = true;
        }
        if (deviceEntity != null && deviceEntity.isAdmin) {
            tip = getString(R.string.unbind_admin);
        } else {
            if (isVF) {
                tip = getString(R.string.ciot_unbind);
            } else {
                tip = getString(R.string.unbind);
            }
        }
        // The right button only cancels; the left button confirms the unpair.
        DialogHelper dialogHelper = new DialogHelper(getContext())
                .setContentText(tip)
                .setTitleText(getString(R.string.warming))
                .setRightBtnText(getString(R.string.cancel))
                .setLeftBtnText(getString(R.string.still_unpaired))
                .setLeftBtnClickListener(dialog -> {
                    dialog.dismiss();
                    // The deviceId field holds the current id, so the lookup below finds its
                    // entity.
                    mDeviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
                    // If the device disappeared meanwhile, the screen just closes without sending
                    // a delete.
                    if (mDeviceEntity == null) {
                        getActivity().onBackPressed();
                        return;
                    }
                    // Unread notices and messages for the kid's group are cleared before the
                    // delete, and uid is saved so deleteLocalMessage can find the messages once
                    // the delete event succeeds.
                    String mCurrentGid = mDeviceEntity.kid.gid;
                    MessagePresenter.getInstance().setUnreadNotice(mCurrentGid, false);
                    uid = mDeviceEntity.kid.uid;
                    if (!TextUtil.isEmpty(mCurrentGid) && !TextUtil.isEmpty(uid)) {
                        MessagePresenter.getInstance().setUnreadMessage(mCurrentGid, uid, false);
                    }
                    // The result comes back as callbus_device_delete and is handled in
                    // updateEvent.
                    DevicePresenter.getInstance().deleteDevice(deviceId);
                });
        dialogHelper.show();
    }

    private void resetMessageRedDot() {
        // Clears the system notice flag and the per-kid unread flag, which is keyed by the kid's
        // uid.
        SharedPreferenceUtils.putBoolean(getContext(), "key_is_un_read_system_notice", false);
        SharedPreferenceUtils.putBoolean(getContext(), mDeviceEntity.kid.uid, false);
    }

    private void setAutoPositionPermission(boolean enable) {
        // Without a connection only a message is shown and nothing changes.
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        String rightBtnText, conformText;
        if (enable) {
            rightBtnText = getString(R.string.daily_tracking_mode_on);
            conformText = getString(R.string.turn_on_auto_position);
        } else {
            rightBtnText = getString(R.string.daily_tracking_mode_off);
            conformText = getString(R.string.turn_off_auto_position);
        }
        DialogHelper dialogHelper = new DialogHelper(getContext())
                .setLeftBtnText(getString(R.string.cancel))
                .setContentText(conformText)
                .setRightBtnText(rightBtnText)
                .setRightBtnClickListener(dialog -> {
                    // 设置自动定位开关
                    dialog.dismiss();
                    // The choice is also written to shared preferences, together with a flag
                    // recording that it was set.
                    SharedPreferenceUtils.putBoolean(getActivity(), "auto_position", enable);
                    SharedPreferenceUtils.putBoolean(getActivity(), "is_set_auto_position_location", true);
                    // The flag is set on the SettingsEntity of the cached entity, and that object
                    // is what updateSettings sends.
                    SettingsEntity settingsEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings;
                    settingsEntity.auto_position = enable;
                    DevicePresenter.getInstance().updateSettings(deviceId, settingsEntity);
                });
        dialogHelper.show();
    }

    /**
     * Unlike auto position, this switch sends the change immediately with no confirmation dialog.
     */
    private void setAutoAnswerCallPermission(boolean enable) {
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        SettingsEntity settingsEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings;
        settingsEntity.auto_answer = enable;
        DevicePresenter.getInstance().updateSettings(deviceId, settingsEntity);
    }


    /**
     * Same flow as auto answer: network check, then the changed settings are sent at once.
     */
    private void setSavePowerPermission(boolean enable) {
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        SettingsEntity settingsEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings;
        settingsEntity.save_power = enable;
        DevicePresenter.getInstance().updateSettings(deviceId, settingsEntity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent replaces kidsName, even with no name extra, in which case the cached
        // nickname is used again; the portrait path changes only when a non-empty one is returned.
        // Request and result codes are not checked.
        if (data != null) {
            kidsName = data.getStringExtra("kids_name");
            if (!TextUtil.isEmpty(data.getStringExtra("kids_portrait"))) {
                kidsPortraitPath = data.getStringExtra("kids_portrait");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a banner still showing from a delete so it does not outlive the fragment.
        if (alerter != null) {
            alerter.hide();
            alerter = null;
        }
    }

    /**
     * Returns only the lowercase language part of the app locale, for example "en" for English
     * (United States).
     */
    private String getCurrentLanguage() {
        Locale current = LanguageUtil.getLocale();
        return current.getLanguage().toLowerCase();
    }
}
