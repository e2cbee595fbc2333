/*
 * Finds the watch by a Bluetooth LE scan filtered on APNBluetoothService.SERVICE_UUID, shows the
 * first device found as a tappable row, and on tap starts APNBluetoothService with that device.
 * The service's outcome comes back as broadcasts, which the receiver turns into opening
 * SettingAPNActivity or re-enabling the row. Scanning and the receiver are both started in
 * updateView and stopped in onPause, so they run only while the page is resumed. The progress
 * bar's visibility serves as the busy flag: the row reacts to a tap only while it is hidden.
 */
package com.ralsadex.wearable.familywatch.apn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.UUID;

/**
 * Finds the watch over Bluetooth, connects to it through APNBluetoothService and, once the watch
 * has sent its APN, opens SettingAPNActivity. Argument "bind" is 1 on the add-watch path (the
 * watch is not paired yet) and 0 from the watch settings.
 */
public class APNFragment extends CallBusFragment {
    @BindView(R.id.ll_apn_bind)
    LinearLayout ll_apn_bind;
    @BindView(R.id.apn_bind_iv)
    ImageView mBindIv;
    @BindView(R.id.available_device)
    LinearLayout mApnDeviceGroup;
    @BindView(R.id.apn_available_device_item_tv)
    TextView mDeviceNameTv;
    @BindView(R.id.item_apn_progress_bar)
    ProgressBar mItemProgress;
    @BindView(R.id.apn_available_device_item_next_iv)
    ImageView mItemNextIv;
    @BindView(R.id.apn_help_group)
    LinearLayout mApnHelpGroup;
    @BindView(R.id.apn_help_tv)
    TextView mHelpTv;

    Unbinder unbinder;

    /**
     * Read from the "bind" argument; it decides whether the binding block shows, picks the help
     * page and is forwarded to SettingAPNActivity.
     */
    private int bind;
    private BluetoothAdapter mAdapter;
    /**
     * The first device reported in the current resume; null while searching, and the scan callback
     * accepts a device only while it is null.
     */
    private BluetoothDevice mDevice;

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_apn;
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.apn_setting);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Bundle.getInt returns 0 for a missing key, so no "bind" argument means the settings
        // path.
        bind = getArguments().getInt("bind");
        ll_apn_bind.setVisibility(bind == 1 ? View.VISIBLE : View.GONE);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mAdapter.isEnabled()) {
            // Scanning starts on the resume that follows the answer.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10);
        }
    }

    /**
     * Searches for the watch again on every resume.
     */
    @Override
    protected void updateView() {
        // Cleared so the scan callback takes a new device and a device from an earlier resume
        // cannot be tapped.
        mDevice = null;
        mDeviceNameTv.setText(R.string.apn_searching_watch);
        mItemProgress.setVisibility(View.VISIBLE);
        mItemNextIv.setVisibility(View.GONE);
        // APN data means the watch answered; the disconnected and forbidden actions both fall to
        // the receiver's else branch.
        IntentFilter filter = new IntentFilter("BLE_SERVER_APN_DATA");
        filter.addAction("ble_bluetooth_disconnected_setting");
        filter.addAction("ble_bluetooth_device_forbidden_setting");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter);
        }
        // When Bluetooth is off no scan starts here; the answer to the enable request brings
        // another resume, which scans.
        if (mAdapter.isEnabled()) {
            mAdapter.startLeScan(new UUID[]{APNBluetoothService.SERVICE_UUID}, mScanCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes both registrations made in updateView; every resume registers the receiver again,
        // so this unregister must stay paired with it.
        mAdapter.stopLeScan(mScanCallback);
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void updateEvent(String name, BaseResponse response, Object... object) {

    }

    @OnClick({R.id.available_device, R.id.apn_help_tv})
    public void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.available_device:
                // Taps before a device is found, or while a connection attempt shows progress, are
                // ignored, so only one service start is issued at a time.
                if (mDevice != null && mItemProgress.getVisibility() != View.VISIBLE) {
                    mItemProgress.setVisibility(View.VISIBLE);
                    mItemNextIv.setVisibility(View.GONE);
                    // The progress stays shown until the receiver hears a disconnect or a
                    // forbidden device.
                    getActivity().startService(new Intent(getActivity(), APNBluetoothService.class)
                            .putExtra("device", mDevice));
                }
                break;
            case R.id.apn_help_tv:
                // Help page 3 is the APN of a watch that is not paired yet, page 2 of a paired one.
                SkipUtil.skip2Help(getActivity(), bind == 1 ? 3 : 2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; a scan result posted later sees a null
        // mDeviceNameTv and is dropped.
        unbinder.unbind();
    }

    /**
     * Each advertisement calls this; the handling is posted to the row's view so it runs on the UI
     * thread, where views and mDevice are touched.
     */
    private final BluetoothAdapter.LeScanCallback mScanCallback = (device, rssi, scanRecord) ->
            mApnDeviceGroup.post(() -> {
                // Several results can be queued before the scan stops; only the first sets
                // mDevice, and a null text view means the views were already unbound.
                if (mDevice == null && mDeviceNameTv != null) {
                    mAdapter.stopLeScan(this.mScanCallback);
                    mDevice = device;
                    mDeviceNameTv.setText(device.getName());
                    mItemProgress.setVisibility(View.GONE);
                    mItemNextIv.setVisibility(View.VISIBLE);
                }
            });

    /**
     * The watch's APN has arrived: the connection stands. A lost connection lets the user try again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BLE_SERVER_APN_DATA".equals(intent.getAction())) {
                // The bind flag is passed on so the settings screen knows which path it came from.
                startActivity(new Intent(getActivity(), SettingAPNActivity.class).putExtra("bind", bind));
            } else {
                // The row becomes tappable again with the same mDevice, so the user can retry
                // without a new scan.
                mItemProgress.setVisibility(View.GONE);
                mItemNextIv.setVisibility(View.VISIBLE);
            }
        }
    };
}
