/*
 * Edits a watch's mobile-data APN settings: on start it registers a receiver and broadcasts a
 * request for the current values, fills the form when a BLE_SERVER_APN_DATA broadcast carries them
 * as JSON, and on Save sends the form back as JSON in an ACTION_DATA_TO_SERVICE broadcast. A
 * 30-second timer posted on send is cancelled by a completed or failed broadcast, or ends the
 * upload as failed if neither arrives. The right title button switches between Save and Edit, and
 * the inputs are disabled during and after an upload. Disconnect broadcasts stop the service,
 * cancel the timer and show a dialog that closes the screen.
 */
package com.ralsadex.wearable.familywatch.apn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.apn.bluetoothUtil.ClientDataBean;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.HashMap;

public class SettingAPNActivity extends CallBusActivity implements View.OnClickListener {

    @BindView(R.id.apn_setting_apn_edit)
    EditText mApnEdit;     // apn

    @BindView(R.id.apn_setting_user_name_edit)
    EditText mUserNameEdit;  // 用户名

    @BindView(R.id.apn_setting_password_edit)
    EditText mPasswordEdit; // 密码

    @BindView(R.id.apn_setting_plmn_edit)
    EditText mPlmnEdit;    // plmn

    @BindView(R.id.apn_setting_spn_edit)
    EditText mSpnEdit;    // spn

    @BindView(R.id.apn_setting_proxy_port_edit)
              EditText mPortEdit;  // 代理端口

    @BindView(R.id.apn_setting_proxy_address_edit)
              EditText mProxyAddressEdit; // 代理地址

    @BindView(R.id.apn_normal_radio_btn)
    RadioButton mNormalRadioBtn;  // 正常

    @BindView(R.id.apn_pap_radio_btn)
    RadioButton mPapRadioBtn;    // pap

    @BindView(R.id.apn_chap_radio_btn)
    RadioButton mChapRadioBtn;   // chap

    @BindView(R.id.upload_tint_tv)
    TextView mUploadTintTv;

    /**
     * Authentication type sent as "authtype": "-1", "1" or "2" from the radio buttons or the
     * received data; before either, it holds the localized R.string.normal text.
     */
    private String mSaveAuthenticationValue;
    /**
     * Created lazily on the first send, so it stays null until Save has been pressed once.
     */
    private Handler mHandler;

    /**
     * Read from the launching intent's "bind" extra; 1 makes Back call finish() directly instead
     * of the default handling.
     */
    private int bind;
    /**
     * Non-null while the disconnect dialog exists, which keeps repeated disconnect broadcasts from
     * opening a second dialog.
     */
    private AlertDialog alertDialog;

    /**
     * @return ID for setting layout for activity.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_setapn;
    }

    /**
     * @return array of subscribed events.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    /**
     * Used for updating UI.
     *
     * @param type      the code of callback message from CallBus.
     * @param response  the response body from CallBus.
     * @param simCardId the optional parameters following response body from CallBus.
     */
    @Override
    protected void updateEvent(String type, BaseResponse response, Object... simCardId) {

    }

    /**
     * Used for updating UI.
     */
    @Override
    protected void updateView() {

    }

    /**
     * setting Title properties.
     */
    @Override
    protected void initTitle() {
        setAPNTitleCenterCustom();
        setAPNProgressBarVisible(View.GONE);

        setTitleRightBtnVisibility(View.VISIBLE);
        setTitleRightText(R.string.save);
    }

    @Override
    public void onBackPressed() {
        // Each Back press broadcasts ACTION_STOP_SERVICE before leaving, whichever branch runs.
        LogHelper.w("SettingAPNActivity", "ble_bluetooth_disconnected_setting1");
        sendBroadcast(new Intent("ACTION_STOP_SERVICE").setPackage(getPackageName()));
        if (bind == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setting view properties.
     */
    @Override
    protected void  initView() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Throws if the activity was started without extras, since getExtras() then returns null.
        bind = bundle.getInt("bind");

        // The PLMN cursor stays hidden until the field is first clicked; onClick turns it on.
        mPlmnEdit.setCursorVisible(false);
        mPlmnEdit.setOnClickListener(this);
        mSaveAuthenticationValue = getString(R.string.normal);
        mNormalRadioBtn.setOnClickListener(view -> mSaveAuthenticationValue = "-1");
        mPapRadioBtn.setOnClickListener(view -> mSaveAuthenticationValue = "1");
        mChapRadioBtn.setOnClickListener(view -> mSaveAuthenticationValue = "2");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("transport_data_completed");
        intentFilter.addAction("transport_data_failed");
        intentFilter.addAction("BLE_SERVER_APN_DATA");
        intentFilter.addAction("ble_bluetooth_disconnected_setting");
        intentFilter.addAction("ble_bluetooth_device_forbidden_setting");
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(completedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(completedReceiver, intentFilter);
        }
        // The receiver is registered before this request, so any BLE_SERVER_APN_DATA reply is
        // caught.
        sendBroadcast(new Intent("REQUEST_ORIGINAL_DATA").setPackage(getPackageName()));
    }

    @Override
    public void onClickRightButton(View view) {
        super.onClickRightButton(view);
        // The right button text is the mode flag: "save" starts an upload with the form locked,
        // while any other text (set to "edit" after a completed upload) returns to Save and
        // unlocks the fields.
        if (getTitleRightText().equals(getString(R.string.save))) {
            setApnEnabled(false);
            setLeftBtnEnable(false);
            sendApnDataToWatch();

        } else {
            setTitleRightText(R.string.save);
            setApnEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(completedReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        mPlmnEdit.setCursorVisible(true);
    }

    /**
     * Dispatches on the action: the two transport results cancel the timeout before updating the
     * status, watch data fills the form, and both disconnect actions share one handler.
     */
    private BroadcastReceiver completedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("transport_data_completed")) {
                mHandler.removeCallbacks(mConnTimeOutRunnable);
                transportDataCompleted();
            } else if (intent.getAction().equals("transport_data_failed")) {
                mHandler.removeCallbacks(mConnTimeOutRunnable);
                transportDataFailed();
            } else if (intent.getAction().equals("BLE_SERVER_APN_DATA")) {
                String jsonData = intent.getStringExtra("WATCH_DATA");
                showOriginalData(jsonData);
            } else if (intent.getAction().equals("ble_bluetooth_disconnected_setting")) {
                disconnectEvent();
            } else if (intent.getAction().equals("ble_bluetooth_device_forbidden_setting")) {
                disconnectEvent();
            }
        }

    };

    private void disconnectEvent() {
        sendBroadcast(new Intent("ACTION_STOP_SERVICE").setPackage(getPackageName()));
        // Without this check a disconnect before any Save would dereference the handler, which
        // does not exist yet.
        if (mHandler != null) {
            mHandler.removeCallbacks(mConnTimeOutRunnable);

        }
        popupBleDisconnectWindow();
        // Despite its name, this only hides the progress bar and shows the disconnect status text
        // under the dialog.
        disconnectPopupWindow();
    }

    private void popupBleDisconnectWindow() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this, R.style.myCorDialog).create();
            // The dialog is shown before its window content is replaced, and the custom layout is
            // applied to that shown window.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_unpaired_apn);

                TextView dialogTitleTv = (TextView) window.findViewById(R.id.apn_dlg_title);
                dialogTitleTv.setVisibility(View.INVISIBLE);

                TextView descriptionTv = (TextView) window.findViewById(R.id.apn_dlg_description_tv);
                descriptionTv.setText(R.string.bluetooth_disconnected);
                descriptionTv.setTextSize(16);
                Button cancelBtn = (Button) window.findViewById(R.id.apn_dlg_ok_btn);
                cancelBtn.setText(getString(R.string.ok));
                // Confirming the dialog clears the field and closes the activity; the cancel and
                // the finish both happen on this one tap.
                cancelBtn.setOnClickListener(v -> {
                    alertDialog.cancel();
                    alertDialog = null;
                    finish();

                });
            }
        }
    }

    /**
     * Posted for 30000 ms (30 s) after each send; if no completed or failed broadcast removes it
     * first, the upload is reported as failed.
     */
    Runnable mConnTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            transportDataFailed();
        }
    };

    private void showOriginalData(String jsonData) {
        // The APN data holds the password, so it is not written to the log
        LogHelper.e("SettingAPNActivity", "received original APN data");
        Gson gson = new Gson();
        ClientDataBean clientDataBean = gson.fromJson(jsonData, ClientDataBean.class);
        setOriginalData(clientDataBean);
    }

    /**
     * Leaves the fields disabled and sets the right button to Edit, so the user must tap Edit
     * before changing values again.
     */
    private void transportDataCompleted() {
        setLeftBtnEnable(true);

        setTitleRightText(R.string.edit);
        setAPNProgressBarVisible(View.GONE);
        mUploadTintTv.setText(R.string.upload_completed);
        mUploadTintTv.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike completion, this re-enables the fields and keeps the Save text, so the user can retry
     * straight away.
     */
    private void transportDataFailed() {
        setLeftBtnEnable(true);
        setApnEnabled(true);
        setAPNProgressBarVisible(View.GONE);
        mUploadTintTv.setText(R.string.upload_failed);
        mUploadTintTv.setVisibility(View.VISIBLE);
    }
    private void disconnectPopupWindow() {
        setAPNProgressBarVisible(View.GONE);
        mUploadTintTv.setText(R.string.disconnect);
        mUploadTintTv.setVisibility(View.VISIBLE);
    }

    /**
     * The form is filled from the getters of the parsed bean; an authtype other than "-1", "1" or
     * "2" hits the default branch and checks no radio button.
     */
    private void setOriginalData(ClientDataBean clientDataBean) {
        mApnEdit.setText(clientDataBean.getApn());
        mUserNameEdit.setText(clientDataBean.getUser());
        mPasswordEdit.setText(clientDataBean.getPassword());
        mPlmnEdit.setText(clientDataBean.getPlmn());
        mSpnEdit.setText(clientDataBean.getSpn());
        mPortEdit.setText(clientDataBean.getPort());
        mProxyAddressEdit.setText(clientDataBean.getProxy());
        mSaveAuthenticationValue = clientDataBean.getAuthtype();
        switch (mSaveAuthenticationValue) {
            case "-1":
                mNormalRadioBtn.setChecked(true);
                break;
            case "1":
                mPapRadioBtn.setChecked(true);
                break;
            case "2":
                mChapRadioBtn.setChecked(true);
                break;
            default:
                break;

        }
    }

    /**
     * Radio buttons are not included, so the authentication type can still be changed while the
     * text fields are locked.
     */
    private void setApnEnabled(boolean isEnabled) {
        mApnEdit.setEnabled(isEnabled);
        mUserNameEdit.setEnabled(isEnabled);
        mPasswordEdit.setEnabled(isEnabled);
        mPlmnEdit.setEnabled(isEnabled);
        mSpnEdit.setEnabled(isEnabled);
        mPortEdit.setEnabled(isEnabled);
        mProxyAddressEdit.setEnabled(isEnabled);
    }

    private void sendApnDataToWatch() {
        String apn = mApnEdit.getText().toString();
        String userName = mUserNameEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        String plmn = mPlmnEdit.getText().toString();
        String spn = mSpnEdit.getText().toString();
        String proxy = mProxyAddressEdit.getText().toString();
        String port = mPortEdit.getText().toString();

        // Keys match the ClientDataBean fields read in setOriginalData, so the watch receives the
        // same shape it sends; port is sent as text, e.g. "8080" not 8080.
        HashMap<String, Object> map = new HashMap<>();
        map.put("plmn",plmn);
        map.put("apn",apn);
        map.put("spn",spn);
        map.put("user",userName);
        map.put("password",password);
        map.put("proxy",proxy);
        map.put("port",port);
        map.put("authtype",mSaveAuthenticationValue);

        Gson gson = new Gson();
        String clientData = gson.toJson(map);
        Intent intent = new Intent("ACTION_DATA_TO_SERVICE");
        intent.setPackage(getPackageName());
        intent.putExtra("DATA", clientData);
        sendBroadcast(intent);

        setAPNProgressBarVisible(View.VISIBLE);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing before posting means repeated saves leave one pending timeout, counted from the
        // latest send.
        mHandler.removeCallbacks(mConnTimeOutRunnable);
        mHandler.postDelayed(mConnTimeOutRunnable, 30000);
    }
}
