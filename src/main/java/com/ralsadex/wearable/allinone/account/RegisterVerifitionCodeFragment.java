/*
 * Handles the verification-code step of sign-up inside RegisterActivity. initView reads four
 * strings from the "register_data" argument array in the order sid, username, email, password. It
 * shows the email and starts the resend countdown from the time the activity reports. The resend
 * label and the Done button both send events through AccountPresenter, and the replies return in
 * updateEvent under the two names from registerCallbus. A new code refreshes sid here and in the
 * activity and restarts a 90-second countdown; a successful registration opens MainActivity. The
 * host activity is always cast to RegisterActivity.
 */
package com.ralsadex.wearable.allinone.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.ralsadex.wearable.view.util.NoDoubleClickListener;

/**
 * Last sign-up step. The user enters the code mailed to the address from the "register_data"
 * arguments (sid, email, email, password); the account is then registered and signed in.
 */
public class RegisterVerifitionCodeFragment extends CallBusFragment {
    @BindView(R.id.register_verification_tint_tv)
    TextView mTintTv;
    @BindView(R.id.register_verification_code_edit)
    EditText mVerificationCodeEdit;
    @BindView(R.id.register_verification_resend_tv)
    TextView mResendVcTv;
    @BindView(R.id.register_verification_code_hint_tv)
    TextView mVcodeHintTv;
    @BindView(R.id.register_verification_done_btn)
    Button mDoneBtn;
    Unbinder unbinder;
    private CountDownTimer timer = null;
    private String sid;
    private String username;
    private String email;
    private String password;

    /**
     * Only one countdown runs at a time, because an existing timer is cancelled before the new one
     * starts. While it ticks, the resend label is disabled and grey and shows the whole seconds
     * left; for example, 42500 ms shows 42 because the division truncates. When it finishes, the
     * label is enabled and white again.
     */
    private void startTime(long time) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendVcTv.setEnabled(false);
                mResendVcTv.setBackgroundResource(R.color.account_grey);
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
        return new String[]{
                "callbus_account_send_code",
                "callbus_register_change"
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.sign_up);
        setTitleBarBackground(R.color.white);
        setTitleTextColor(R.color.title_black);
        setTitleLeftBtnImg(R.drawable.general_back);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_register_verification_code;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // The array must hold at least four entries in this order; a missing argument or a shorter
        // array throws here.
        String[] data = getArguments().getStringArray("register_data");
        sid = data[0];
        username = data[1];
        email = data[2];
        password = data[3];
        mTintTv.setText(getString(R.string.sent_email_success_tint) + " " + email);
        mDoneBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                register();
            }
        });
        // The first countdown length comes from RegisterActivity.getCountDownTime rather than a
        // fixed value.
        startTime(((RegisterActivity) getActivity()).getCountDownTime());
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... datas) {
        if (eventName.equals("callbus_account_send_code")) {
            if (response.error_id == 0) {
                // The sid from the reply replaces the old one, because register sends sid together
                // with the code. It is also handed to RegisterActivity, and startTime(90 * 1000)
                // gives a 90-second wait before the next resend.
                sid = ((VCSResponse) response).sid;
                startTime(90 * 1000);
                ((RegisterActivity) getActivity()).resetCountDownTime();
                ((RegisterActivity) getActivity()).setSid(sid);
            } else if (response.error_id == BaseResponse.LOCKED) {
                // BaseResponse.LOCKED is told apart from other errors so that a too-frequent
                // message shows instead of the send-failure one.
                CommonUtil.showMessage(getActivity(), getString(R.string.operation_too_frequent));
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.send_email_failed));
            }
        } else if (eventName.equals("callbus_register_change")) {
            if (response.error_id == 0) {
                // Registration signs the new account in, so the main screen follows.
                CommonUtil.showMessage(getActivity(), getString(R.string.register_success));
                SkipUtil.skip(getActivity(), new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            } else {
                // Any failed registration shows the wrong-code hint in red, whatever error_id the
                // server sent.
                mVcodeHintTv.setText(R.string.right_vcode_tint);
                mVcodeHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
        }
    }

    @OnClick(R.id.register_verification_resend_tv)
    void viewsOnClick(View view) {
        // Network is checked before the request, so an offline tap only shows a message and leaves
        // the countdown as it was.
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        // The reply arrives in updateEvent as callbus_account_send_code.
        AccountPresenter.getInstance().EventInterface(13631504, email, 0);
    }

    private void register() {
        String vcode = mVerificationCodeEdit.getText().toString().trim();
        // An empty code, after trimming, shows a red hint and sends nothing. The hint is cleared
        // only once a request is about to go out.
        if (TextUtil.isEmpty(vcode)) {
            mVcodeHintTv.setText(R.string.vcode_null_tint);
            mVcodeHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return;
        }
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        mVcodeHintTv.setText("");
        // The reply arrives in updateEvent as callbus_register_change.
        AccountPresenter.getInstance().EventInterface(13631493, sid, vcode, username, email, password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks stop touching views that unbind is about to set
        // to null.
        timer.cancel();
        unbinder.unbind();
    }
}
