/*
 * Shows a firmware update screen for one watch: child name and avatar, battery level, current or
 * new firmware version, and a download button with progress. updateDate copies cached device data
 * into fields and fills blanks through setDefault, updateView draws them, and bus events either
 * refetch device properties or redraw power and version. A tap on the bar or the name goes through
 * an optional roaming dialog to DataPrivacyActivity, and only the matching result code in
 * onActivityResult sends the download notice. The fota_sta field chooses which version and button
 * state setVersion draws.
 */
package com.ralsadex.wearable.familywatch.update;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.commondataprivacy.dataPrivacy.DataPrivacyActivity;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.file.FilePresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.Locale;

/**
 * @描述: 固件更新
 */
public class UpdateWatchActivity extends CallBusActivity {
    @BindView(R.id.update_kid_icon_checkbox)
    CheckBox updateKidIconName;
    @BindView(R.id.update_kid_icon_imageview)
    ImageView updateKidIconImage;
    @BindView(R.id.update_watch_download_layout)
    RelativeLayout update_watch_download_layout;
    @BindView(R.id.update_watch_download_textview)
    TextView update_watch_download_textview;
    @BindView(R.id.update_watch_download_progressbar)
    ProgressBar update_watch_download_progressbar;
    @BindView(R.id.update_watch_download_info)
    TextView update_watch_download_info;
    @BindView(R.id.update_watch_version)
    TextView update_watch_version;
    @BindView(R.id.update_watch_version_info)
    TextView update_watch_version_info;
    @BindView(R.id.update_kid_name)
    TextView update_kid_name;

    @BindView(R.id.update_watch_battery)
    TextView update_watch_battery;

    /**
     * Filled by updateDate and setDefault; the string fields are non-empty after either path
     * returns.
     */
    private String deviceId;
    private String gender;
    private String profile;
    private String nickName;
    private String deviceModel;
    private String nowFversion;
    private String newFVersion;
    private boolean hasDownload = false;
    /**
     * Drives setVersion; values outside its listed cases are used directly as the download
     * percentage.
     */
    private int fota_sta = 0;
    private int power = 100;
    /**
     * Starts at battery5 and keeps its last value when power matches no bucket in setPower, as for
     * 101.
     */
    private int resource = R.drawable.home_ic_battery5;
    /**
     * Cached entity from the last updateDate; DownloadClick reads its properties for the roaming
     * check, and it stays null when there is no device id or no cache entry.
     */
    private DeviceEntity deviceEntity;
    private long timeTag = 0L;

    @Override
    protected int getLayout() {
        return R.layout.activity_watch_update;
    }

    /**
     * 小孩信息
     */
    private void setKidMsg() {
        // An empty profile shows a checkbox with initials instead of the picture; setDefault
        // leaves profile as "" rather than null, so this test takes that branch.
        if (TextUtils.isEmpty(profile)) {
            updateKidIconImage.setVisibility(View.GONE);
            updateKidIconName.setVisibility(View.VISIBLE);
            updateKidIconName.setChecked(gender.equals("m"));
            if (!TextUtil.isEmpty(nickName.trim())) {
                // Shows at most the first two characters, so "Lewis" shows "Le" and "A" shows "A".
                if (nickName.length() < 2)
                    updateKidIconName.setText(nickName.substring(0, 1));
                else
                    updateKidIconName.setText(nickName.substring(0, 2));
            }
        } else {
            updateKidIconImage.setVisibility(View.VISIBLE);
            updateKidIconName.setVisibility(View.GONE);
            FilePresenter.getInstance().displayProfile(updateKidIconImage
                    , profile, R.drawable.information_camera_pre);

        }
        update_kid_name.setText(nickName);
    }

    /**
     * 电量
     */
    private void setPower() {
        // Ten-point buckets: power 45 fails the tests below 10 through 40, matches "< 50" and
        // picks battery4; 100 picks battery10; negative values pick battery0.
        if (power < 10) {
            resource = R.drawable.home_ic_battery0;
        } else if (power < 20) {
            resource = R.drawable.home_ic_battery1;
        } else if (power < 30) {
            resource = R.drawable.home_ic_battery2;
        } else if (power < 40) {
            resource = R.drawable.home_ic_battery3;
        } else if (power < 50) {
            resource = R.drawable.home_ic_battery4;
        } else if (power < 60) {
            resource = R.drawable.home_ic_battery5;
        } else if (power < 70) {
            resource = R.drawable.home_ic_battery6;
        } else if (power < 80) {
            resource = R.drawable.home_ic_battery7;
        } else if (power < 90) {
            resource = R.drawable.home_ic_battery8;
        } else if (power < 100) {
            resource = R.drawable.home_ic_battery9;
        } else if (power == 100) {
            resource = R.drawable.home_ic_battery10;
        }
        Drawable drawable = getResources().getDrawable(resource);
        // setCompoundDrawables draws a drawable with its own bounds, so they are set to the
        // natural size first; without this the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        update_watch_battery.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 显示固件信息
     */
    private void setNewVersionInfo() {
        update_watch_version.setText(getResources().getText(R.string.new_firmware_version) + " " + newFVersion);
        update_watch_version_info.setText(R.string.new_fv_download_message);
        update_watch_download_layout.setVisibility(View.VISIBLE);
        update_watch_download_info.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载按钮
     */
    private void setButtonDownload() {
        update_watch_download_progressbar.setProgress(100);
        update_watch_download_textview.setText(R.string.download);
        update_watch_download_progressbar.setClickable(true);
    }

    /**
     * 最新固件
     */
    private void setNoNewVersion() {
        update_watch_download_layout.setVisibility(View.GONE);
        update_watch_download_info.setVisibility(View.GONE);
        // The layout is hidden here, but the bar still takes fota_sta as its progress.
        update_watch_download_progressbar.setProgress(fota_sta);
        update_watch_version.setText(getResources().getText(R.string.firmware_version) + " " + nowFversion);
        update_watch_version_info.setText(R.string.firmware_up_to_date);
    }

    /**
     * 显示下载动画
     */
    private void setDownloadProgress(int pos) {
        update_watch_download_progressbar.setClickable(false);
        update_watch_download_progressbar.setProgress(pos);
        // The status string is a format pattern that receives pos, so 37 writes 37 into the text.
        update_watch_download_textview.setText(String.format(Locale.US, getResources().getText(R.string.watch_fv_download_sta).toString(), pos));
    }

    /**
     * 展示下载完成信息
     */
    private void setDownloadFinish() {
        update_watch_download_progressbar.setProgress(100);
        update_watch_download_textview.setText(R.string.finished);
        update_watch_download_progressbar.setClickable(false);
    }

    private void setVersion() {
        LogHelper.d("fota_sta = " + fota_sta);
        // Traced by case: these four values compare versions; 200 shows the new version at 0%; 100
        // and 101 show it as finished; any other value, such as 37, becomes the bar position and
        // the percentage text.
        switch (fota_sta) {
            case 0xff:
            case 102:
            case 201:
            case 202:
                // newFVersion is never empty here, because setDefault copies nowFversion into it
                // when it is blank; equal versions give the up-to-date view.
                if (newFVersion.equals(nowFversion)) {
                    setNoNewVersion();
                } else {
                    setNewVersionInfo();
                    setButtonDownload();
                }
                break;
            case 200:
                setNewVersionInfo();
                setDownloadProgress(0);
                break;
            case 100:
            case 101:
                setNewVersionInfo();
                setDownloadFinish();
                break;
            default:
                setNewVersionInfo();
                setDownloadProgress(fota_sta);
        }
    }

    @Override
    protected String[] registerCallbus() {
        // updateEvent compares against these exact strings, including their spelling, so a name
        // changed here must change there too.
        return new String[]{
                "callbus_notice_fota_download_progress"
                , "callbus_notice_fota_check_success"
                , "callbus_device_change"
                , "callbus_notice_fota_check_error"
                , "callbus_notice_fota_check_failed"
                , "callbus_notice_fota_download_failed"
                , "callbus_notice_fota_download_start"
                , "callbus_notice_fota_uodate_failed"
                , "callbus_notice_fota_uodate_start"
                , "callbus_notice_fota_update_success"
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.update);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Fields must be loaded before the base class draws them, and getProperties asks for fresh
        // data for the id that updateDate just set.
        updateDate();
        DevicePresenter.getInstance().getProperties(deviceId);
    }

    @Override
    protected void updateView() {
        setKidMsg();
        setPower();
        setVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are the first two codes passed to DataPrivacyActivity in DownloadClick; any other
        // result leaves the screen as it was.
        if (requestCode == 4096 + 2 && resultCode == 4096 + 3) {
            downloadFirmware();
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {
        // These events only trigger a new properties request and redraw nothing here; the screen
        // changes on a later event that falls through.
        if (event.equals("callbus_notice_fota_download_progress")
                || event.equals("callbus_notice_fota_check_failed")
                || event.equals("callbus_notice_fota_download_failed")
                || event.equals("callbus_notice_fota_download_start")
                || event.equals("callbus_notice_fota_uodate_failed")
                || event.equals("callbus_notice_fota_uodate_start")
                || event.equals("callbus_notice_fota_update_success")) {
            DevicePresenter.getInstance().getProperties(deviceId);
            return;
        }
        // The remaining events reload fields and the battery icon; only the two check events also
        // redraw the version area.
        updateDate();
        setPower();
        if (event.equals("callbus_notice_fota_check_error") || event.equals("callbus_notice_fota_check_success")) {
            setVersion();
        }
    }

    @OnClick({R.id.update_watch_download_progressbar, R.id.update_kid_name})
    void DownloadClick() {
        // The warning dialog shows only when the cached properties mark the device as roaming and
        // customer is empty or not "VF"; otherwise the privacy screen opens at once.
        if (deviceEntity != null && deviceEntity.properties != null && deviceEntity.properties.roaming && (
                TextUtil.isEmpty(deviceEntity.properties.customer) || !deviceEntity.properties.customer.equals("VF"))) {
            new DialogHelper(this, 3).setContentText(getString(R.string.roaming_warning))
                    .setLeftBtnText(getString(R.string.download).toUpperCase())
                    .setRightBtnText(getString(R.string.cancel).toUpperCase())
                    .setRightBtnClickListener(waringDialog -> {
                        waringDialog.dismiss();
                    })
                    .setLeftBtnClickListener(waringDialog -> {
                        // The request and result codes here must match the test in
                        // onActivityResult, or the download never starts.
                        DataPrivacyActivity.startActivityForResult(this, 4096 + 2
                                , 4096 + 3, 4096 + 4, 4096 + 5, true);
                        waringDialog.dismiss();
                    })
                    .show();
        } else {
            DataPrivacyActivity.startActivityForResult(this, 4096 + 2
                    , 4096 + 3, 4096 + 4, 4096 + 5, true);
        }
    }

    private void downloadFirmware() {
        DevicePresenter.getInstance().sendNoticeToDeviceDownloadFv(deviceId);
        // The local state drops to 0 so the bar shows 0% and stops taking clicks until new
        // properties arrive.
        fota_sta = 0;
        setDownloadProgress(fota_sta);
    }

    /**
     * Reads nothing from the cache when there is no device id or no cached entity, and only fills
     * empty fields through setDefault.
     */
    private void updateDate() {
        deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            setDefault();
            return;
        }
        deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
        if (deviceEntity == null) {
            setDefault();
            return;
        }
        nowFversion = deviceEntity.nowFVersion;
        newFVersion = deviceEntity.newFVersion;
        power = deviceEntity.power;
        if (deviceEntity.properties != null) {
            deviceModel = deviceEntity.properties.device_model;
            fota_sta = deviceEntity.properties.fota_sta;
        } else {
            // Missing properties fall back to 102, which setVersion sends to the version
            // comparison.
            fota_sta = 102;
        }
        // With no kid data, the name, gender and profile keep their earlier values or get defaults
        // in setDefault.
        if (deviceEntity.kid != null) {
            nickName = deviceEntity.kid.nickname;
            gender = deviceEntity.kid.gender;
            profile = deviceEntity.kid.profile;
        }
        // This also runs on the success path, so fields the entity left empty still get values.
        setDefault();
    }

    /**
     * Each field is replaced only when empty, so values from updateDate survive.
     */
    private void setDefault() {
        if (TextUtils.isEmpty(deviceId))
            deviceId = "111111111111111";
        if (TextUtils.isEmpty(nowFversion))
            nowFversion = "MT30_00_00.01_01";
        if (TextUtils.isEmpty(newFVersion))
            newFVersion = nowFversion;
        if (TextUtils.isEmpty(nickName))
            nickName = "Lewis";
        if (TextUtils.isEmpty(profile))
            profile = "";
        if (TextUtils.isEmpty(gender))
            gender = "m";
        if (TextUtils.isEmpty(deviceModel))
            deviceModel = "MTMSM8909W";
    }
}
