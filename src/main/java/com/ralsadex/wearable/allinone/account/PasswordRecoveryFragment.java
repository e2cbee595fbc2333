/*
 * Lets a user set a new password with a code sent to their email. It shows the address taken from
 * the fragment arguments, runs a countdown that locks the resend view, checks the code and both
 * password fields as each loses focus and again when the confirm button is pressed, and then
 * submits through AccountPresenter. Results for the two registered event names arrive in
 * updateEvent. A successful resend stores the new sid here and in the hosting
 * PasswordRecoveryActivity and restarts the countdown at 90 seconds. A successful reset closes the
 * activity.
 */
package com.ralsadex.wearable.allinone.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.ralsadex.wearable.view.util.NoDoubleClickListener;

public class PasswordRecoveryFragment extends CallBusFragment implements View.OnFocusChangeListener {
    @BindView(R.id.password_recovery_tint_tv)
    TextView mTintTv;
    @BindView(R.id.password_recovery_new_password_setting_group)
    LinearLayout mNewPasswordSettingGroup;
    @BindView(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;
    @BindView(R.id.password_recovery_vcode_hint_tv)
    TextView mVcodeTintTv;
    @BindView(R.id.password_recovery_verification_code_tv)
    TextView mResendVcTv;
    @BindView(R.id.password_recovery_new_password_edit)
    EditText mNewPasswordEdit;
    @BindView(R.id.recovery_password_tg)
    ToggleButton mPasswordTg;
    @BindView(R.id.password_recovery_password_hint_tv)
    TextView mRecoveryPasswordHintTv;
    @BindView(R.id.password_recovery_confirm_new_password_edit)
    EditText mConfirmNewPasswordEdit;
    @BindView(R.id.recovery_confirm_password_tg)
    ToggleButton mConfirmPasswordTg;
    @BindView(R.id.password_recovery_confirm_hint_tv)
    TextView mConfirmHintTv;
    @BindView(R.id.password_recovery_confirm_done_btn)
    Button mPasswordRecoveryConfirmBtn;
    Unbinder unbinder;
    /**
     * Full countdown length in milliseconds (90 seconds). It is used after each successful resend,
     * while the first countdown takes its remaining time from the activity instead.
     */
    private int recLength = 90000;
    /**
     * Stays null until startTime runs from initView. onDestroy cancels it.
     */
    private CountDownTimer timer = null;
    /**
     * Starts as the value passed in the arguments and is replaced by the sid of every successful
     * resend. findPassword sends whichever value is current.
     */
    private String sid;
    String email;

    /**
     * Counts down in 1000 ms steps. Each tick disables the resend view, greys it and shows the
     * whole seconds left. onFinish re-enables it and restores the resend label.
     */
    private void startTime(long time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendVcTv.setEnabled(false);
                mResendVcTv.setBackgroundResource(R.color.account_grey);
                // Integer division truncates, so 45300 ms left shows as 45.
                mResendVcTv.setText(getResources().getString(R.string.resend_time, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mResendVcTv.setEnabled(true);
                mResendVcTv.setBackgroundResource(R.color.white);
                mResendVcTv.setText(getString(R.string.resend));
            }
        };
        timer.start();
    }

    @Override
    protected String[] registerCallbus() {
        // These are the same two event names that updateEvent compares against.
        return new String[]{
                "callbus_account_send_code",
                "callbus_account_find_password"
        };
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(com.ralsadex.wearable.allinone.R.color.white);
        setTitleText(com.ralsadex.wearable.allinone.R.string.password_recovery);
        setTitleTextColor(com.ralsadex.wearable.allinone.R.color.title_black);
        setTitleLeftBtnImg(com.ralsadex.wearable.allinone.R.drawable.general_back);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because initListener and the lines below use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initListener();
        Bundle bundle = getArguments();
        sid = bundle.getString("recovery_email_sid");
        email = bundle.getString("recovery_email_email");
        String tint = getString(R.string.sent_email_success_tint) + " " + email;
        mTintTv.setText(tint);
        // The cast requires the host activity to be a PasswordRecoveryActivity. The countdown
        // resumes from the time the activity reports rather than always starting at 90 seconds.
        startTime(((PasswordRecoveryActivity) getActivity()).getCountDownTime());
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... datas) {
        // Result of asking for a new code. On success the fragment takes the new sid, restarts the
        // full countdown, and resets the activity's start time and sid so both agree.
        if (eventName.equals("callbus_account_send_code")) {
            if (response.error_id == 0) {
                VCSResponse vcsResponse = (VCSResponse) response;
                sid = vcsResponse.sid;
                startTime(recLength);
                ((PasswordRecoveryActivity) getActivity()).resetCountDownTime();
                ((PasswordRecoveryActivity) getActivity()).setSid(vcsResponse.sid);
            } else if (response.error_id == BaseResponse.NOT_FOUND) {
                // NOT_FOUND (6) and LOCKED (12) get their own messages; any other non-zero id falls
                // through to the generic send failure.
                CommonUtil.showMessage(getActivity(), getString(R.string.not_found_email));
            } else if (response.error_id == BaseResponse.LOCKED) {
                CommonUtil.showMessage(getActivity(), getString(R.string.operation_too_frequent));
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.send_email_failed));
            }
        }
        // Result of the reset itself. Any non-zero error_id shows the verification-code hint
        // message, whatever the cause.
        if (eventName.equals("callbus_account_find_password")) {
            if (response.error_id == 0) {
                CommonUtil.showMessage(getActivity(), getString(R.string.setting_new_password_success));
                getActivity().finish();
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.right_vcode_tint));
            }
        }
    }

    @Override
    protected void updateView() {

    }

    /**
     * Called through the debounced click listener that the view binding attaches to the resend
     * view.
     */
    @OnClick(R.id.password_recovery_verification_code_tv)
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.password_recovery_verification_code_tv:
                sendValidCodeToEmail();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus. Gaining focus changes nothing.
        if (hasFocus) {
            return;
        }
        switch (v.getId()) {
            case R.id.verification_code_edit:
                recoveryVcodeJudge(mVerificationCodeEdit.getText().toString().trim());
                break;
            case R.id.password_recovery_new_password_edit:
                recoveryNewPasswordJudge(mNewPasswordEdit.getText().toString().trim());
                break;
            case R.id.password_recovery_confirm_new_password_edit:
                // The confirm field is checked against whatever the new-password field holds right
                // now.
                recoveryConfirmPasswordJudge(mNewPasswordEdit.getText().toString().trim(), mConfirmNewPasswordEdit.getText().toString().trim());
                break;
            default:
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_password_recovery;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before unbinding, so no later tick touches the text view.
        timer.cancel();
        unbinder.unbind();
    }

    /**
     * Checks the code, then the password, then the confirmation, and stops at the first failure.
     * Only the hint of that failing field is updated on this call.
     */
    public boolean onNext() {
        String vcode = mVerificationCodeEdit.getText().toString().trim();
        if (!recoveryVcodeJudge(vcode)) {
            return false;
        }
        String password = mNewPasswordEdit.getText().toString().trim();
        if (!recoveryNewPasswordJudge(password)) {
            return false;
        }
        String confirmPassword = mConfirmNewPasswordEdit.getText().toString().trim();
        return recoveryConfirmPasswordJudge(password, confirmPassword);
    }

    private void initListener() {
        mVerificationCodeEdit.setOnFocusChangeListener(this);
        mNewPasswordEdit.setOnFocusChangeListener(this);
        mConfirmNewPasswordEdit.setOnFocusChangeListener(this);
        // The typeface is reset here and on every visibility toggle so the font looks the same
        // whether the text is hidden or shown.
        mNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        mConfirmNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        mPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisibility(isChecked));
        mConfirmPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setConfirmPasswordVisibility(isChecked));
        mPasswordRecoveryConfirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The request is sent only when all three fields pass onNext.
                if (!onNext()) {
                    return;
                }
                findPassword();
            }
        });
    }

    /**
     * Switches between visible and hidden password input. Afterwards it puts the cursor back at
     * the end of the text and restores the default typeface.
     */
    private void setPasswordVisibility(boolean visibility) {
        if (visibility) {
            mNewPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mNewPasswordEdit.setSelection(mNewPasswordEdit.getText().length());
            mNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        } else {
            mNewPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mNewPasswordEdit.setSelection(mNewPasswordEdit.getText().length());
            mNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        }
    }

    private void setConfirmPasswordVisibility(boolean visibility) {
        if (visibility) {
            mConfirmNewPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mConfirmNewPasswordEdit.setSelection(mConfirmNewPasswordEdit.getText().length());
            mConfirmNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        } else {
            mConfirmNewPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mConfirmNewPasswordEdit.setSelection(mConfirmNewPasswordEdit.getText().length());
            mConfirmNewPasswordEdit.setTypeface(Typeface.DEFAULT);
        }
    }

    private void sendValidCodeToEmail() {
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        // The address checked here is the one from the arguments, not anything the user typed.
        if (email.isEmpty()) {
            CommonUtil.showMessage(getActivity(), getString(R.string.account_is_empty));
            return;
        }
        if (!email.matches("^[\\w+]([\\w\\.\\-_+]*[\\w+])?@\\w[\\w\\.\\-_]*\\w\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
            CommonUtil.showMessage(getActivity(), getString(R.string.email_invalid));
            return;
        }
        // Sends the email address with a numeric event id and the value 1 to the shared presenter.
        AccountPresenter.getInstance().EventInterface(13631504, email, 1);
    }

    private void findPassword() {
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        String vcode = mVerificationCodeEdit.getText().toString().trim();
        String password = mNewPasswordEdit.getText().toString().trim();
        // There is no field validation here. The confirm button path has already run onNext before
        // calling this.
        AccountPresenter.getInstance().EventInterface(13631496, sid, vcode, email, password);
    }

    /**
     * The only rule is that the code is not empty after trimming. On success the hint turns white
     * but keeps its last text.
     */
    private boolean recoveryVcodeJudge(String vcodeStr) {
        if (TextUtil.isEmpty(vcodeStr)) {
            mVcodeTintTv.setText(R.string.vcode_null_tint);
            mVcodeTintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        } else {
            mVcodeTintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            return true;
        }
    }

    private boolean recoveryNewPasswordJudge(String newPasswordStr) {
        if (TextUtil.isEmpty(newPasswordStr)) {
            mRecoveryPasswordHintTv.setText(R.string.password_is_empty);
            mRecoveryPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        } else {
            // The trimmed password must be 8 to 16 characters long and must pass
            // CommonUtil.isContainAll. For example, abc123 fails because it is only 6 characters.
            if (!CommonUtil.isContainAll(newPasswordStr) || newPasswordStr.length() < 8 || newPasswordStr.length() > 16) {
                mRecoveryPasswordHintTv.setText(R.string.password_error_hint);
                mRecoveryPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                return false;
            } else {
                mRecoveryPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                return true;
            }
        }
    }

    /**
     * Applies the same empty, length and isContainAll rules to the confirmation before comparing
     * it with the new password. So the mismatch message appears only when the confirmation is
     * valid by itself.
     */
    private boolean recoveryConfirmPasswordJudge(String newPasswordStr, String confirmPasswordStr) {
        if (TextUtil.isEmpty(confirmPasswordStr)) {
            mConfirmHintTv.setText(R.string.password_is_empty);
            mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        } else {
            if (!CommonUtil.isContainAll(confirmPasswordStr) || confirmPasswordStr.length() < 8 || confirmPasswordStr.length() > 16) {
                mConfirmHintTv.setText(R.string.password_error_hint);
                mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                return false;
            } else {
                if (!newPasswordStr.equals(confirmPasswordStr)) {
                    mConfirmHintTv.setText(R.string.password_not_same);
                    mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                    return false;
                }
                mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                return true;
            }
        }
    }
}
