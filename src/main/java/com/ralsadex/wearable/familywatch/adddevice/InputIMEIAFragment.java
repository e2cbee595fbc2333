/*
 * Lets the user type a watch IMEI, checks it locally and with the server, then moves on to the
 * verification-code step. The field is prefilled from the shared DevicePresenter request. A
 * confirm tap or the keyboard's Done action runs confirmNext, which rejects IMEIs already in the
 * presenter's device map or not 15 characters long, stores the IMEI in the shared request and
 * starts a bind check. The answer comes back through the callbus subscription as updateEvent. That
 * method either shows a reminder dialog or saves the IMEI to preferences, sets DeviceBean flags
 * and swaps in VerificationCodeFragment.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.device.BindCheckResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

/**
 * IMEI输入界面，进入imei填写界面
 * <p>
 * *   1、检查imei填写的合法性
 * *   2、检查imei是否已经加入了同个分组
 * *   3、如合法，且未加入同个分组，跳转到验证码界面
 * <p>
 */

public class InputIMEIAFragment extends CallBusFragment {

    /**
     * Assigned by ButterKnife.bind in initView; it is read in initView and confirmNext.
     */
    @BindView(R.id.input_imei_et)
    EditText input_imei_et;

    /**
     * The confirm button shares confirmNext with the keyboard Done action; where_iemi passes 1 to
     * SkipUtil.skip2Help.
     */
    @OnClick({R.id.input_imei_confirm, R.id.where_iemi})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.input_imei_confirm:
                confirmNext();
                break;

            case R.id.where_iemi:
                SkipUtil.skip2Help(getActivity(), 1);
                break;
        }
    }


    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_device_bind_check",
        };
    }


    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);
        setTitleText(R.string.input_imei);
        // Shows whatever device_id the shared request holds, such as one stored by an earlier
        // confirmNext that passed both checks.
        input_imei_et.setText(DevicePresenter.getInstance().deviceRequest.device_id);
        // Only IME_ACTION_DONE triggers confirmNext; returning false leaves the keyboard's default
        // handling of the action in place.
        input_imei_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmNext();
            }
            return false;
        });
    }

    @Override
    protected void updateView() {

    }

    private void confirmNext() {
        // Trimming happens before both checks, so a pasted 15-character IMEI with a trailing space
        // still passes the length test.
        String imei = input_imei_et.getText().toString().trim();
        //2、检查imei是否已经加入了同个分组
        for (String key : DevicePresenter.getInstance().mapDeviceEntity.keySet()) {
            // Exact string match against the map's keys; this runs before the length check, so a
            // listed IMEI is reported as existing whatever its length.
            if (key.equals(imei)) {
                CommonUtil.showMessage(getActivity(), R.string.watch_existed);
                return;
            }
        }
        //1、检查imei填写的合法性
        if (imei.length() == 15) {
            // Only the length is checked, so any 15 characters are accepted. device_id is written
            // before the request so updateEvent can read the same value back when the answer
            // arrives.
            DevicePresenter.getInstance().deviceRequest.device_id = imei;
            //检查设备是否已经绑定
            DevicePresenter.getInstance().devicebindCheck(imei);
        } else {
            CommonUtil.showMessage(getActivity(), R.string.imei_error);
        }
    }


    @Override
    protected void updateEvent(String funName, BaseResponse response, Object... objects) {
        if (funName.equals("callbus_device_bind_check")) {
            // error_id 0 continues and INVALID_ERROR (5) shows a cannot-connect message. Any other
            // error shows nothing.
            if (response.error_id == 0) {
                // On success the response is cast to BindCheckResponse; bind true keeps the user
                // here behind a dialog, false moves on.
                boolean bind = ((BindCheckResponse) response).bind;
                if (bind) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    AlertDialog alertDialog;
                    // The dialog is shown before its window content is replaced with
                    // dialog_reminder, and its OK button only dismisses it.
                    alertDialog = builder.create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_reminder);
                    TextView textView = (TextView) window.findViewById(R.id.message);
                    textView.setText(getString(R.string.watch_existed));
                    Button ok = (Button) window.findViewById(R.id.btn_ok);
                    ok.setOnClickListener((v) -> {
                        alertDialog.dismiss();
                    });
                } else {
                    // The IMEI stored in the shared request, which was length-checked and sent for
                    // the bind check, is what gets saved.
                    String inputImei = DevicePresenter.getInstance().deviceRequest.device_id;
                    SharedPreferenceUtils.putString(getContext(), "key_imei", inputImei);
                    // DeviceBean.isJump and DeviceBean.isprompt are static, so the values set here
                    // outlast this fragment.
                    DeviceBean.isJump = true;
                    DeviceBean.isprompt = false;
                    ((AddDeviceActivity) getActivity()).switchframent(new VerificationCodeFragment());
                }
            } else if (response.error_id == BaseResponse.INVALID_ERROR) {
                CommonUtil.showMessage(getActivity(), getString(R.string.can_not_connect_to_this_watch));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_input_imei;
    }

}
