/*
 * Shows five on/off toggles for a watch's usage permissions and keeps them in step with a list of
 * restricted permission codes, where a code is in the list exactly when its toggle is unchecked.
 * When the network is up, initData reads the list from the device's cloud settings held by
 * DevicePresenter; otherwise it rebuilds the list from SharedPreferences. Each toggle click saves
 * the checked state locally, updates the list and, if cloud settings were loaded, copies the
 * sorted list into those settings and sends them through DevicePresenter. The airplane-mode row is
 * shown only for one customer value and is re-evaluated whenever device properties change.
 */
package com.ralsadex.wearable.familywatch.usepermission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsePermissionFragment extends CallBusFragment {
    @BindView(R.id.use_permission_my_friends_tg)
    ToggleButton mMyFriendsTg;
    @BindView(R.id.use_permission_group_chat_tg)
    ToggleButton mGroupChatTg;
    @BindView(R.id.use_permission_voice_changer_tg)
    ToggleButton mVoiceChangerTg;
    @BindView(R.id.use_permission_playing_hamster_tg)
    ToggleButton mPlayingHamsterTg;

    @BindView(R.id.use_permission_airplane_mode_tg)
    ToggleButton mAirPlaneTg;
    @BindView(R.id.use_permission_air_plane_divide)
    View mAirPlaneDivide;
    @BindView(R.id.use_permission_airplane_mode_group)
    RelativeLayout mAirPlaneRL;

    /**
     * Assigned in initView and released in onDestroyView; the bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder;

    /**
     * 好友畅聊：1
     * 群组畅聊：2
     * 语音变身：3
     * 仓鼠接力：4
     * 飞行模式：5
     */
    private List<Integer> mPermissionList;
    /**
     * Stays null when offline or when the device has no settings object;
     * updatePermissionSettingToCloud relies on that null to skip syncing.
     */
    private SettingsEntity mSettings;
    private String mDeviceId;

    @Override
    protected String[] registerCallbus() {
        // The only event this fragment listens for; updateEvent's switch has to use the same
        // string.
        return new String[]{"callbus_device_properties_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.use_permission));
    }

    @Override
    protected void initView(View baseView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to happen before initData, which sets the toggle states and row visibility
        // on the bound views.
        unbinder = ButterKnife.bind(this, baseView);
        initData();
    }

    private void initData() {
        // A new list is created on every initView, so no restricted codes carry over from an
        // earlier view.
        mPermissionList = new ArrayList<>();
        mDeviceId = DevicePresenter.getInstance().getMT30DeviceId();
        if (NetWorkUtil.checkNetworkConnection(getContext())) {
            // mSettings is the very object held in the presenter's map, so later writes to
            // mSettings.permissions change that shared entity directly.
            mSettings = DevicePresenter.getInstance().mapDeviceEntity.get(mDeviceId).settings;
            if (mSettings == null) {
                // Returning here leaves the toggles and the airplane row in their layout state,
                // and mSettings null, so clicks only save locally.
                return;
            }
            List<Integer> permissions = mSettings.permissions;
            mPermissionList.clear();
            if (permissions != null) {
                // The list is copied, so toggle clicks do not alter the cloud list until
                // updatePermissionSettingToCloud copies it back.
                mPermissionList.addAll(permissions);
            }
            LogHelper.d("initData ... permissionList:" + mPermissionList);
            setPermissionList();
            updateAirAndApnView();
        } else {
            // Offline, the toggles come from the checked states saved on each click, and mSettings
            // stays null.
            mMyFriendsTg.setChecked(SharedPreferenceUtils.getBoolean(getContext(), "key_my_friends_setting"));
            mGroupChatTg.setChecked(SharedPreferenceUtils.getBoolean(getContext(), "key_grop_chat_setting"));
            mVoiceChangerTg.setChecked(SharedPreferenceUtils.getBoolean(getContext(), "key_voice_changer_setting"));
            mPlayingHamsterTg.setChecked(SharedPreferenceUtils.getBoolean(getContext(), "key_playing_hamster_setting"));
            mAirPlaneTg.setChecked(SharedPreferenceUtils.getBoolean(getContext(), "key_air_plane"));
            mPermissionList.clear();
            // Rebuilds the restricted list from the same preference keys, so list and toggles
            // agree.
            loadDataFromLocal();
            updateAirAndApnView();
        }
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... object) {
        switch (event) {
            // 监听手表属性变化
            case "callbus_device_properties_change":
                updateAirAndApnView();
                break;
        }
    }

    private void updateAirAndApnView() {
        // Looks up the device through getDeviceEntity rather than the map entry for mDeviceId used
        // in initData.
        DeviceEntity entity = DevicePresenter.getInstance().getDeviceEntity();
        if (entity == null || entity.properties == null) {
            setAirAndApnGone();
            return;
        }
        boolean isFindIt = false;
         String customer = entity.properties.customer;
         // Only an exact "VF" shows the row; a null, empty or other customer hides it.
         if (!TextUtil.isEmpty(customer) && customer.equals("VF")) {
              isFindIt = true;
          }
        if (isFindIt) {
            setAirAndApnVisible();
        } else {
            setAirAndApnGone();
        }
    }

    private void setAirAndApnVisible() {
        mAirPlaneDivide.setVisibility(View.VISIBLE);
        mAirPlaneRL.setVisibility(View.VISIBLE);
    }

    private void setAirAndApnGone() {
        mAirPlaneDivide.setVisibility(View.GONE);
        mAirPlaneRL.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_use_permission;
    }

    @OnClick({R.id.use_permission_my_friends_tg, R.id.use_permission_group_chat_tg, R.id.use_permission_voice_changer_tg,
            R.id.use_permission_playing_hamster_tg, R.id.use_permission_airplane_mode_tg})
    public void viewsOnClick(View view) {
        // Every case follows one pattern: save the new checked state, add the code when unchecked
        // (the contains check prevents duplicates) or remove it when checked, then sync. For
        // example, with the list [3], unchecking the friends toggle gives [3, 1], which the sync
        // sorts to [1, 3].
        switch (view.getId()) {
            case R.id.use_permission_my_friends_tg:
                SharedPreferenceUtils.putBoolean(getContext(), "key_my_friends_setting", mMyFriendsTg.isChecked());
                if (!mMyFriendsTg.isChecked()) {
                    if (!mPermissionList.contains(1)) {
                        mPermissionList.add(1);
                    }
                } else {
                    removeListData(1);
                }
                updatePermissionSettingToCloud();
                break;
            case R.id.use_permission_group_chat_tg:
                SharedPreferenceUtils.putBoolean(getContext(), "key_grop_chat_setting", mGroupChatTg.isChecked());
                if (!mGroupChatTg.isChecked()) {
                    if (!mPermissionList.contains(2)) {
                        mPermissionList.add(2);
                    }
                } else {
                    removeListData(2);
                }
                updatePermissionSettingToCloud();
                break;
            case R.id.use_permission_voice_changer_tg:
                SharedPreferenceUtils.putBoolean(getContext(), "key_voice_changer_setting", mVoiceChangerTg.isChecked());
                if (!mVoiceChangerTg.isChecked()) {
                    if (!mPermissionList.contains(3)) {
                        mPermissionList.add(3);
                    }
                } else {
                    removeListData(3);
                }
                LogHelper.d("use_permission_voice_changer_tg: permissiondata:" + mPermissionList);
                updatePermissionSettingToCloud();
                break;
            case R.id.use_permission_playing_hamster_tg:
                SharedPreferenceUtils.putBoolean(getContext(), "key_playing_hamster_setting", mPlayingHamsterTg.isChecked());
                if (!mPlayingHamsterTg.isChecked()) {
                    if (!mPermissionList.contains(4)) {
                        mPermissionList.add(4);
                    }
                } else {
                    removeListData(4);
                }
                LogHelper.d("use_permission_playing_hamster_tg: permissiondata:" + mPermissionList);
                updatePermissionSettingToCloud();
                break;
            case R.id.use_permission_airplane_mode_tg:
                SharedPreferenceUtils.putBoolean(getContext(), "key_air_plane", mAirPlaneTg.isChecked());
                if (!mAirPlaneTg.isChecked()) {
                    if (!mPermissionList.contains(5)) {
                        mPermissionList.add(5);
                    }
                } else {
                    removeListData(5);
                }
                LogHelper.d("use_permission_playing_hamster_tg: permissiondata:" + mPermissionList);
                updatePermissionSettingToCloud();
                break;
        }
    }

    /**
     * Removes the first entry equal to the given permission code, not the entry at that position;
     * does nothing if the code is absent.
     */
    private void removeListData(int index) {
        int length = mPermissionList.size();
        for (int i = 0; i < length; i++) {
            if (mPermissionList.get(i).equals(index)) {
                // remove(i) takes a position, which is why the loop finds the position first. The
                // break is needed because length was read before the removal, and at most one copy
                // of a code is expected.
                mPermissionList.remove(i);
                break;
            }
        }
    }

    /**
     * 与云端同步权限设置
     */
    private void updatePermissionSettingToCloud() {
        // Sorting happens before the null check, so the list stays in ascending order even
        // offline.
        Collections.sort(mPermissionList);
        // 离线时没有云端设置可同步
        if (mSettings == null) {
            return;
        }
        LogHelper.w("Cloud settings permissions:" + mSettings.permissions);
        LogHelper.w("mPermissionList:" + mPermissionList);

        // Refills the existing list in place so anything holding that list sees the new codes; a
        // new list is created only when the cloud had none.
        if (mSettings.permissions != null) {
            mSettings.permissions.clear();
            mSettings.permissions.addAll(mPermissionList);
        } else {
            LogHelper.w("mSettings.permissions = null ..... new permissions ArrayList");
            mSettings.permissions = new ArrayList<>();
            mSettings.permissions.addAll(mPermissionList);
        }

        // Sends the whole settings object for mDeviceId, not only the permissions.
        DevicePresenter.getInstance().EventInterface(10485763, mDeviceId, mSettings);
    }

    /**
     * 根据云端数据显示权限设置
     */
    private void setPermissionList() {
        // Inverse of the stored list: a code present means restricted, so its toggle is unchecked.
        if (!mPermissionList.contains(1)) {
            mMyFriendsTg.setChecked(true);
        } else {
            mMyFriendsTg.setChecked(false);
        }
        if (!mPermissionList.contains(2)) {
            mGroupChatTg.setChecked(true);
        } else {
            mGroupChatTg.setChecked(false);
        }
        if (!mPermissionList.contains(3)) {
            mVoiceChangerTg.setChecked(true);
        } else {
            mVoiceChangerTg.setChecked(false);
        }
        if (!mPermissionList.contains(4)) {
            mPlayingHamsterTg.setChecked(true);
        } else {
            mPlayingHamsterTg.setChecked(false);
        }
        if (!mPermissionList.contains(5)) {
            mAirPlaneTg.setChecked(true);
        } else {
            mAirPlaneTg.setChecked(false);
        }
    }

    /**
     * 从本地SharedPreferences读取权限是否限制
     *
     * @return 受限权限的数量
     */
    private int loadDataFromLocal() {
        // A false stored state means restricted, so the code is added. Since initData cleared the
        // list first, each code goes in at most once. The returned count of restricted codes is
        // not used by initData.
        if (!SharedPreferenceUtils.getBoolean(getContext(), "key_my_friends_setting")) {
            mPermissionList.add(1);
        } else {
            removeListData(1);
        }
        if (!SharedPreferenceUtils.getBoolean(getContext(), "key_grop_chat_setting")) {
            mPermissionList.add(2);
        } else {
            removeListData(2);
        }
        if (!SharedPreferenceUtils.getBoolean(getContext(), "key_voice_changer_setting")) {
            mPermissionList.add(3);
        } else {
            removeListData(3);
        }
        if (!SharedPreferenceUtils.getBoolean(getContext(), "key_playing_hamster_setting")) {
            mPermissionList.add(4);
        } else {
            removeListData(4);
        }
        if (!SharedPreferenceUtils.getBoolean(getContext(), "key_air_plane")) {
            mPermissionList.add(5);
        } else {
            removeListData(5);
        }
        return mPermissionList.size();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may touch the toggles once the
        // view is destroyed.
        unbinder.unbind();
    }
}
