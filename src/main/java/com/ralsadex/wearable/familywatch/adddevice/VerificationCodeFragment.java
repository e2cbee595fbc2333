/*
 * Runs the verification-code step of adding a device: it asks the server to send a code for the
 * device id held in the shared DevicePresenter request, then checks the code the user types.
 * Results come back through updateEvent for the two registered bus tags. A successful send stores
 * the returned sid, and a successful check moves on to the phone-number step. A 90-second
 * CountDownTimer locks the resend control between sends and is cancelled when a send fails, a
 * check succeeds, the help screen opens or the fragment is destroyed.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class VerificationCodeFragment extends CallBusFragment {

    @BindView(R.id.verification_code_et)
    EditText mCode;
    @BindView(R.id.verification_code_resend_tv)
    TextView mResend;
    /**
     * Countdown length in milliseconds; 90000 gives a 90-second wait before the resend control is
     * enabled again.
     */
    private int recLength = 90000;
    /**
     * Session id from a successful send-code response; it stays null until one arrives and is
     * passed with the typed code to the check request.
     */
    private String sid;
    /**
     * Built with the fragment and restarted on each send; it ticks once a second and drives the
     * resend control's label and enabled state.
     */
    private CountDownTimer timer = new CountDownTimer(recLength, 1000) {

        public void onTick(long millisUntilFinished) {
            mResend.setEnabled(false);
            // Integer division drops the fraction, so 45500 ms left shows as 45s.
            mResend.setText(millisUntilFinished / 1000 + "s");
        }

        public void onFinish() {
            mResend.setEnabled(true);
            mResend.setText(getString(R.string.resend));
        }

    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_verificationcode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag makes the APN hint appear on one resume only; clearing it keeps later
        // resumes from showing it again.
        if (DeviceBean.isprompt) {
            CommonUtil.showAPNMessage(getActivity(), getString(R.string.help_apn_code));
            DeviceBean.isprompt = false;
        }
    }

    @Override
    protected String[] registerCallbus() {
        // Only these two bus tags are delivered to updateEvent.
        return new String[] {
                "callbus_account_send_code",
                "callbus_account_check_code"
        };
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);
        setTitleText(R.string.verification_code);
        setMainLayoutBackgroundImg(R.drawable.pair_verification_code);
        //只有设备号不为空且需要跳转时才请求发送vcode
        if (!TextUtil.isEmpty(DevicePresenter.getInstance().deviceRequest.device_id) && DeviceBean.isJump) {
            timer.start();
            AccountPresenter.getInstance().sendCode(DevicePresenter.getInstance().deviceRequest.device_id, 0);
        }
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmNext();
                }
                // Returning false leaves the action unconsumed, so the text view still runs its
                // default handling after confirmNext.
                return false;
            }
        });
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String tag, BaseResponse result, Object... args) {
        if (tag.equals("callbus_account_send_code")) {
            if (result.error_id == 0) {
                LogHelper.e("updateEvent: BUS_SEND_CODE");
                // The sid is kept here for confirmNext and also copied into the shared device
                // request.
                sid = ((VCSResponse) result).sid;
                DevicePresenter.getInstance().deviceRequest.device.sid = sid;
            } else if (result.error_id == BaseResponse.NOT_FOUND) {
                // Any failed send stops the countdown and re-enables resend at once so the user
                // can retry; a not-found error asks the user to connect the watch, and other
                // errors ask for a resend.
                if (timer != null) {
                    timer.cancel();
                    mResend.setEnabled(true);
                    mResend.setText(getString(R.string.resend));
                }
                CommonUtil.showMessage(getActivity(), R.string.connect_watch);
            } else {
                if (timer != null) {
                    timer.cancel();
                    mResend.setEnabled(true);
                    mResend.setText(getString(R.string.resend));
                }
                CommonUtil.showMessage(getActivity(), R.string.resend_code);
            }
        }
        if (tag.equals("callbus_account_check_code")) {
            LogHelper.e("updateEvent: BUS_CHECK_CODE");
            if (result.error_id == 0) {
                // On a correct code the countdown is cancelled before the fragment is replaced by
                // the phone-number step.
                if (timer != null) {
                    timer.cancel();
                }
                //通知手表上报位置
                LocationPresenter.getInstance().sendNoticeToDeviceReportLocation(DevicePresenter.getInstance().deviceRequest.device_id);
                hideInput(getContext(), mCode);
                ((AddDeviceActivity) getActivity()).switchTagframent(new PhoneNumberFragment(), "phone_number_fragment");
            } else {
                CommonUtil.showMessage(getActivity(), R.string.wrong_code);
            }
        }
    }

    @OnClick({R.id.verification_code_confirm_tv, R.id.verification_code_resend_tv,
            R.id.verification_code_help_tv})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.verification_code_confirm_tv:
                confirmNext();
                break;
            case R.id.verification_code_resend_tv:
                // Resend restarts the countdown even when no device id is set; only the request
                // itself is skipped in that case.
                timer.start();
                //只有设备号不为空时才请求发送vcode
                if (!TextUtil.isEmpty(DevicePresenter.getInstance().deviceRequest.device_id))
                    AccountPresenter.getInstance().sendCode(DevicePresenter.getInstance().deviceRequest.device_id, 0);
                break;
            case R.id.verification_code_help_tv:
                // The countdown is cancelled before switching to the pairing-help screen.
                if (timer != null) {
                    timer.cancel();
                }
                ((AddDeviceActivity) getActivity()).switchframent(new CanNotPairFragment());
                break;
        }
    }

    /**
     * Reads the trimmed input. An empty code shows a hint and sends nothing. Otherwise the sid and
     * code are written to the shared device request and sent for checking, and the answer returns
     * through updateEvent.
     */
    private void confirmNext() {
        String vcode = mCode.getText().toString().trim();
        if (!TextUtil.isEmpty(vcode)) {
            DevicePresenter.getInstance().deviceRequest.device.sid = sid;
            DevicePresenter.getInstance().deviceRequest.device.vcode = vcode;
            AccountPresenter.getInstance().checkCode(sid, vcode, DevicePresenter.getInstance().deviceRequest.device_id);
        } else {
            CommonUtil.showMessage(getActivity(), R.string.vcode_null_tint);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from running after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Hides the soft keyboard using the given view's window token, so it acts on the window that
     * holds that view.
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
