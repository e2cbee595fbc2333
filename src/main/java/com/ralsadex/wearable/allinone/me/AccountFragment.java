/*
 * Shows the signed-in account's portrait and display name above a list of bound devices, with an
 * extra row at the end that opens the add-device flow. The device list is rebuilt from
 * DevicePresenter's device map, and the header is rebuilt from AccountPresenter's account entity.
 * Three callbus events drive the refreshes: device-list and device-property changes redraw only
 * the list, and an account change redraws only the header. The adapter and its footer are created
 * in initView, so initView must run before any device refresh. The settings button in the title
 * bar opens SettingActivity.
 */
package com.ralsadex.wearable.allinone.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGADivider;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.me.setting.SettingActivity;
import com.ralsadex.wearable.allinone.me.userinfo.MeActivity;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.familywatch.adddevice.AddDeviceActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.PropertiesEntity;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends CallBusFragment {

    /**
     * Clicks on this group reach viewsOnClick through the binding class, which opens MeActivity.
     */
    @BindView(R.id.account_personal_inform_group)
    LinearLayout mPersonalInformGroup;

    @BindView(R.id.account_profile_iv)
    ImageView mUserPortrait;

    @BindView(R.id.account_name_tv)
    TextView mUserNameTv;

    /**
     * Device list whose adapter updateDeviceView switches between the plain adapter and its
     * header/footer wrapper.
     */
    @BindView(R.id.account_add_device_recycler)
    RecyclerView mAccount;

    /**
     * Created in initView; updateDeviceView dereferences it, so a device refresh before initView
     * would fail.
     */
    private BGARecyclerViewAdapter<DeviceEntity> adapter;
    /**
     * Reused buffer that is created on first use and then cleared and refilled on every device
     * refresh.
     */
    private List<DeviceEntity> deviceEntityList;

    @Override
    protected int getLayout() {
        return R.layout.fragment_account;
    }

    @Override
    protected String[] registerCallbus() {
        // Event names whose posts reach updateEvent; each name selects which half of the screen is
        // redrawn.
        return new String[]{
                "callbus_device_list_change",
                "callbus_account_user_change",
                "callbus_device_properties_change"
        };
    }

    @Override
    protected void initTitle() {
        setTitleLeftBtnVisibility(View.GONE);
        setTitleRightBtnImg(R.drawable.common_title_setting_selector);
        setTitleText(R.string.button_menu_account);
    }

    /**
     * The right title button was given the settings icon in initTitle, so a tap here opens the
     * settings screen.
     */
    @Override
    public void onClickRightButton(View v) {
        super.onClickRightButton(v);
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override
    protected void initView(View parentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, parentView);
        mAccount.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAccount.addItemDecoration(BGADivider.newShapeDivider()
                .setMarginLeftResource(R.dimen.dp_15)
                .setSizeResource(R.dimen.dp_05)
                .setColorResource(R.color.common_line, false)
        );

        // Row binder: the name always comes from item.kid.nickname, while the model line and the
        // round icon are chosen by pid.
        adapter = new BGARecyclerViewAdapter<DeviceEntity>(mAccount, R.layout.account_devicelist_item_layout) {
            @Override
            protected void fillData(BGAViewHolderHelper helper, int position, DeviceEntity item) {
                helper.setText(R.id.account_devicelist_item_name, item.kid.nickname);
                // Set back to visible on every bind because a recycled row may still be hidden
                // from an earlier pid 513 row with customer "VF".
                helper.setVisibility(R.id.account_devicelist_item_model, View.VISIBLE);
                switch (item.pid) {
                    case 1002:
                        helper.setText(R.id.account_devicelist_item_model, R.string.account_devicelist_mode_mb12);
                        ImageUtil.getInstance().displayCircle(helper.getImageView(R.id.account_devicelist_item_profile), R.drawable.device_ic_mb12);
                        break;
                    case 258:
                        helper.setText(R.id.account_devicelist_item_model, R.string.account_devicelist_mode_mb22);
                        ImageUtil.getInstance().displayCircle(helper.getImageView(R.id.account_devicelist_item_profile), R.drawable.device_ic_mb22);
                        break;
                    // For pid 513 the model line shows the device number with each "@" replaced by
                    // a space, so "123@45" is shown as "123 45"; a null number shows as empty
                    // text.
                    case 513:
                        String s1 = item.kid.number == null ? "" : item.kid.number;
                        String number = s1.replace("@", " ");

                        PropertiesEntity properties = item.properties;
                        if(null != properties){
                            // The line is hidden only when properties exist and customer is
                            // exactly "VF"; null properties or any other customer show the number.
                            if(!TextUtil.isEmpty(properties.customer) && properties.customer.equals("VF")){
                                helper.setVisibility(R.id.account_devicelist_item_model, View.GONE);
                            }else{
                                helper.setText(R.id.account_devicelist_item_model, number);
                                helper.setVisibility(R.id.account_devicelist_item_model, View.VISIBLE);
                            }
                        }else{
                            helper.setText(R.id.account_devicelist_item_model, number);
                            helper.setVisibility(R.id.account_devicelist_item_model, View.VISIBLE);
                        }
                        ImageUtil.getInstance().displayCircle(helper.getImageView(R.id.account_devicelist_item_profile), R.drawable.device_ic_kids);
                        break;
                    // Any pid not matched above gets the mt30 label and the kids icon.
                    default:
                        helper.setText(R.id.account_devicelist_item_model, R.string.account_devicelist_mode_mt30);
                        ImageUtil.getInstance().displayCircle(helper.getImageView(R.id.account_devicelist_item_profile), R.drawable.device_ic_kids);
                        break;
                }
            }
        };
        // Only pid 513 rows navigate: the device id is stored in DevicePresenter before
        // WatchFunctionActivity starts. Rows with other pids do nothing when tapped.
        adapter.setOnRVItemClickListener((parent, itemView, position) -> {
            if (adapter.getItem(position).pid == 513) {
                DevicePresenter.getInstance().setMT30DeviceId(adapter.getItem(position).device_id);
                startActivity(new Intent(getActivity(), WatchFunctionActivity.class));
            } else if (adapter.getItem(position).pid == 1002) {
            }
        });

        // The footer is inflated against the container for layout params but not attached to it
        // (false), because the adapter's footer wrapper adds it.
        View view = inflater.inflate(R.layout.account_device_add_layout, container, false);
        adapter.addFooterView(view);

        view.setOnClickListener(v -> {
            AddDeviceActivity.actionStart(getActivity());
        });

        // The wrapper is needed for the footer to be shown; installing the plain adapter hides the
        // add row.
        mAccount.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void updateView() {
        // Each full refresh redraws both the device list and the account header.
        updateDeviceView();
        updateAccountView();
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... objects) {
        // Device events redraw only the list and the account event redraws only the header; any
        // other event name changes nothing.
        if (eventName.equals("callbus_device_properties_change") || eventName.equals("callbus_device_list_change")) {
            updateDeviceView();
        }
        if (eventName.equals("callbus_account_user_change")) {
            updateAccountView();
        }
    }

    @OnClick({R.id.account_personal_inform_group})
    void viewsOnClick(View v) {
        int vId = v.getId();
        if (vId == R.id.account_personal_inform_group) {
            startActivity(new Intent(getActivity(), MeActivity.class));
        }
    }

    private void updateAccountView() {
        // TextUtils.isEmpty treats null as empty, so a missing profile path shows the camera
        // placeholder instead of loading a path.
        if (TextUtils.isEmpty(AccountPresenter.getInstance().getAccountEntity().profile_file_absolute)) {
            ImageUtil.getInstance().displayCircle(mUserPortrait, R.drawable.information_camera_nor);
        } else {
            ImageUtil.getInstance().displayCircle(mUserPortrait, AccountPresenter.getInstance().getAccountEntity().profile_file_absolute);
        }
        mUserNameTv.setText(getDisplayName(AccountPresenter.getInstance().getAccountEntity()));
    }

    /**
     * Picks the first non-empty field in the order nickname, email, phone, username. For example,
     * an empty nickname and email "a@b" gives "a@b". A null entity or all-empty fields give "".
     */
    private String getDisplayName(AccountEntity accountEntity) {
        if (accountEntity == null) {
            return "";
        } else if (!TextUtils.isEmpty(accountEntity.nickname)) {
            return accountEntity.nickname;
        } else if (!TextUtils.isEmpty(accountEntity.email)) {
            return accountEntity.email;
        } else if (!TextUtils.isEmpty(accountEntity.phone)) {
            return accountEntity.phone;
        } else if (!TextUtils.isEmpty(accountEntity.username)) {
            return accountEntity.username;
        } else {
            return "";
        }
    }


    private void updateDeviceView() {
        if (deviceEntityList == null) {
            deviceEntityList = new ArrayList<>();
        }
        deviceEntityList.clear();
        // The list follows the map's key iteration order, so rows come out in that order and not
        // sorted.
        for (String key : DevicePresenter.getInstance().mapDeviceEntity.keySet()) {
            deviceEntityList.add(DevicePresenter.getInstance().mapDeviceEntity.get(key));
        }
        // With five or more devices the plain adapter is used and the add row disappears. For
        // example, 4 devices give 4 rows plus the add row, while 5 devices give 5 rows and no add
        // row.
        if (deviceEntityList.size() >= 5) {
            mAccount.setAdapter(adapter);
        } else {
            mAccount.setAdapter(adapter.getHeaderAndFooterAdapter());
        }

        // The data is set after the adapter choice above so that whichever adapter is installed
        // shows the new list.
        adapter.setData(deviceEntityList);
        adapter.notifyDataSetChanged();
    }
}
