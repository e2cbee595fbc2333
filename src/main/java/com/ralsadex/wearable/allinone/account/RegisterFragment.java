/*
 * Runs the first step of sign-up. It checks the email, password and confirmation fields as each
 * loses focus, and when the sign up button is pressed it validates the email and passes it to the
 * account presenter. Replies arrive through updateEvent on the CallBus events named by
 * registerCallbus. A username-check reply either offers login for a taken email, or validates both
 * passwords and then sends or reuses an email code. A successful send stores the email and hands
 * sid, email and password to RegisterVerifitionCodeFragment through RegisterActivity, which is
 * assumed to be the host activity. initView must run before any helper that uses mView or mLocale.
 */
package com.ralsadex.wearable.allinone.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.HelpInfoActivity;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.UserCheckResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.Locale;

/**
 * Implements OnFocusChangeListener so that one onFocusChange can serve all three edit fields.
 */
public class RegisterFragment extends CallBusFragment implements View.OnFocusChangeListener {

    @BindView(R.id.register_group)
    LinearLayout mRegisterGroup;
    @BindView(R.id.register_password_tg)
    ToggleButton mPasswordTg;
    @BindView(R.id.register_confirm_password_tg)
    ToggleButton mConfirmPasswordTg;
    @BindView(R.id.register_text_account_edit)
    EditText mEmailEdit;
    @BindView(R.id.register_password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.register_password_confirm_edit)
    EditText mConfirmEdit;
    @BindView(R.id.register_account_hint_tv)
    TextView mAccountHintTv;
    @BindView(R.id.register_password_hint_tv)
    TextView mPasswordHintTv;
    @BindView(R.id.register_confirm_hint_tv)
    TextView mConfirmHintTv;
    @BindView(R.id.register_sign_up_btn)
    Button mRegisterBtn;
    @BindView(R.id.register_account_agree_check)
    CheckBox mAgreePrivateCheck;
    @BindView(R.id.register_if_agree_use_terms_tv)
    TextView mUseTermsTv;
    /**
     * Root view kept by initView; hideSoftInput takes its window token, so hideSoftInput must not
     * run before initView.
     */
    private View mView;
    /**
     * Trimmed email of the last address whose code send succeeded. It is null until then, so the
     * reuse check in updateEvent cannot match and a fresh code is requested.
     */
    private String mLastRegisterUserName;

    /**
     * registerCallBus and unregisterCallBus both call this, so the two lists always match.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_account_send_code",
                "callbus_account_username_check",
                "callbus_login_change"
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
        return R.layout.fragment_register;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first because every line below uses the bound fields.
        ButterKnife.bind(this, view);
        // Captured only here, so the link URLs keep this language until the view is rebuilt.
        mLocale = LanguageUtil.getLocale();
        // This sets the mode on the whole activity window, not just this fragment, so the resize
        // behaviour stays after the fragment is replaced.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mView = view;
        initListener();

        // Only the button background follows the checkbox. The button stays clickable, and
        // viewsOnClick checks the box again on each click.
        mAgreePrivateCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                RegisterFragment.this.mRegisterBtn.setBackgroundResource(R.drawable.bg_conner_bottom_normal);
            } else {
                mRegisterBtn.setBackgroundResource(R.drawable.bg_conner_bottom_disabled);
            }
        });
        //创建一个 SpannableStringBuilder对象
        String readAgreeStr = getString(R.string.read_agree);
        String termOfUse = getString(R.string.terms_of_use_help);
        String privacySecurity = getString(R.string.privacy_and_security);
        int i = readAgreeStr.length();
        // Example: prefix 10, terms 5 and privacy 7 chars give 10+1+5+2+7+1 = 26 chars. The spans
        // are then [0,10) grey, [11,16) first link and [18,25) second link, so the comma and space
        // between them stay plain.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(readAgreeStr + " " + termOfUse + ", " + privacySecurity + ".");
        ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey));
        ClickableSpan click_span, click_span1;

        // Opens HelpInfoActivity with the terms URL plus the lower-cased language code, e.g. the
        // base string followed by "en".
        click_span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpInfoActivity.class);
                String url = getString(R.string.url_terms_and_privacy) + getCurrentLanguage();
                LogHelper.d(LogHelper.__FILE__(), url);
                intent.putExtra("help_url", url);
                startActivity(intent);
            }

            // Replaces the default link colour with grey but keeps the underline, so the links
            // match the grey prefix yet still look clickable.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.grey)); //设置文字颜色
                ds.setUnderlineText(true);      //设置下划线
            }
        };
        // Same as click_span, except that it opens the privacy policy URL.
        click_span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.grey)); //设置文字颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), HelpInfoActivity.class);
                String url = getString(R.string.url_privacy_policy) + getCurrentLanguage();
                LogHelper.d(LogHelper.__FILE__(), url);
                intent.putExtra("help_url", url);
                startActivity(intent);
            }
        };

        // The offsets assume the separators exactly as concatenated above: +1 skips the single
        // space and +3 also skips the ", " pair. Changing that literal means changing all three
        // ranges.
        spannableStringBuilder.setSpan(ForegroundColorSpan, 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(click_span, i + 1, i + termOfUse.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(click_span1, i + termOfUse.length() + 3, i + termOfUse.length() + privacySecurity.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mUseTermsTv.setText(spannableStringBuilder);
        //setMovementMethod()此句一定要加上
        mUseTermsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Nothing to refresh here; screen changes come from the listeners and updateEvent.
     */
    @Override
    protected void updateView() {

    }

    /**
     * Dispatches on the event name. In both branches error_id 0 means success.
     */
    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {
        if (event.equals("callbus_account_send_code")) {
            if (response.error_id == 0) { //success
                CommonUtil.showMessage(getActivity(), getString(R.string.send_verification_code_success));
                ((RegisterActivity) getActivity()).resetCountDownTime();
                // This cast relies on a successful send-code reply being a VCSResponse.
                VCSResponse vcsResponse = (VCSResponse) response;
                // The email is read from the field when the reply arrives, not when the request
                // was sent, so an edit made while the request was in flight is what gets stored.
                mLastRegisterUserName = mEmailEdit.getText().toString().trim();
                // gotoNextFragment takes the sid straight from the reply, so it does not depend on
                // setSid below having run.
                gotoNextFragment(vcsResponse.sid);
                ((RegisterActivity) getActivity()).setSid(vcsResponse.sid);
            } else if (response.error_id == BaseResponse.LOCKED) {
                // LOCKED (12) is the only failure with its own message. Every other non-zero id
                // shows the generic send failure.
                CommonUtil.showMessage(getActivity(), getString(R.string.operation_too_frequent));
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.send_email_failed));
            }
        } else if (event.equals("callbus_account_username_check")) {
            // Ends the loading indicator started by registerEmailJudge, whatever the result.
            CallBus.getInstance().post("bus_network_loading_finish", null);
            if (response.error_id == 0) {
                // A success reply that is not a UserCheckResponse does nothing further and shows
                // no message.
                if (response instanceof UserCheckResponse) {
                    if (((UserCheckResponse) response).registered) {
                        // 账号注册不允许重复
                        new DialogHelper(getContext(), 3)
                                .setContentText(getString(R.string.Username_is_already_associated_with_a_TCL_or_Alcatel_account))
                                .setLeftBtnText(getString(R.string.cancel))
                                .setRightBtnText(getString(R.string.login_in))
                                .setRightBtnClickListener(dialog -> {
                                    // The login button passes the trimmed email to LoginActivity
                                    // so the user need not type it again.
                                    dialog.dismiss();
                                    String email = mEmailEdit.getText().toString().trim();
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.putExtra("email", email);
                                    SkipUtil.skip(getActivity(), intent);
                                })
                                .setLeftBtnClickListener(dialog -> {
                                    // Cancel keeps the user on this screen and marks the email
                                    // hint red as already used.
                                    mAccountHintTv.setText(R.string.account_used);
                                    mAccountHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                                    dialog.dismiss();
                                })
                                .show();
                    } else {
                        LogHelper.d("key.equals(CallEntity.BUS_USERNAME_CHECK)");
                        // A free email clears the red hint. Both password checks then run on the
                        // current field values, and each failure stops the flow with its own hint.
                        mAccountHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        String password = mPasswordEdit.getText().toString().trim();
                        String confirmPassword = mConfirmEdit.getText().toString().trim();

                        if (registerPasswordJudge(password)) {
                            if (registerConfirmPasswordJudge(password, confirmPassword)) {
                                // If isCountTimeLess90 holds and the email equals the last
                                // successful send, the stored sid is reused and no new email is
                                // requested. With mLastRegisterUserName still null the equals test
                                // fails, so a code is sent.
                                if (((RegisterActivity) getActivity()).isCountTimeLess90() &&
                                        mEmailEdit.getText().toString().trim()
                                        .equals(mLastRegisterUserName)) {
                                    gotoNextFragment(((RegisterActivity) getActivity()).getSid());
                                } else {
                                    // The username is recorded only once the server confirms the
                                    // code was sent.
                                    sendValidCodeToEmail();
                                }
                                // Runs after either branch, but only when both password checks
                                // passed.
                                clearState();
                            }
                        }
                    }
                }
            } else {
                // Any non-zero error_id on the username check shows the too-frequent message.
                CommonUtil.showMessage(getActivity(), getString(R.string.operation_too_frequent));
            }
        }
    }

    /**
     * The array is positional: sid first, then the trimmed email twice, then the trimmed password.
     */
    private void gotoNextFragment(String sid) {
        ((RegisterActivity) getActivity()).switchRegisterFragment(new RegisterVerifitionCodeFragment(),
                new String[]{
                        sid, mEmailEdit.getText().toString().trim(),
                        mEmailEdit.getText().toString().trim(),
                        mPasswordEdit.getText().toString().trim()});
        // From here this fragment stops handling the three events; onDestroy unregisters again.
        unregisterCallBus();
    }

    /**
     * After trimming, a password needs 8 to 16 characters and must pass CommonUtil.isContainAll.
     * For example, "" gets the empty-field hint, while "abc" is too short and gets
     * password_error_hint. On success the hint only turns white and keeps its text.
     */
    private boolean registerPasswordJudge(String password) {
        if (TextUtil.isEmpty(password)) {
            mPasswordHintTv.setText(R.string.secure_your_account_email);
            mPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        } else if (CommonUtil.isContainAll(password) && password.length() >= 8 && password.length() <= 16) {
            mPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            return true;
        } else {
            mPasswordHintTv.setText(R.string.password_error_hint);
            mPasswordHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        }
    }

    /**
     * The confirmation must pass the same length and isContainAll rule first, so the mismatch
     * message appears only for a well-formed confirmation that differs from the password.
     */
    private boolean registerConfirmPasswordJudge(String password, String confirmPassword) {
        if (TextUtil.isEmpty(confirmPassword)) {
            mConfirmHintTv.setText(R.string.password_please_fill_password);
            mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        } else if (CommonUtil.isContainAll(confirmPassword) && confirmPassword.length() >= 8 && confirmPassword.length() <= 16) {
            if (!password.equals(confirmPassword)) {
                mConfirmHintTv.setText(R.string.password_not_same);
                mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                return false;
            }
            mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            return true;
        } else {
            mConfirmHintTv.setText(R.string.password_error_hint);
            mConfirmHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            return false;
        }
    }

    /**
     * Clearing focus fires onFocusChange with hasFocus false, so the field that held focus is
     * validated once more.
     */
    private void clearState() {
        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mConfirmEdit.clearFocus();
        hideSoftInput();
    }

    /**
     * Connectivity is checked first. When offline it shows a message, sends nothing and leaves
     * mLastRegisterUserName unchanged.
     */
    private void sendValidCodeToEmail() {
        String email = mEmailEdit.getText().toString().trim();
        if (!NetWorkUtil.checkNetworkConnection(getContext())) {
            CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
            return;
        }
        // The success path in updateEvent reads the email field again rather than reusing this
        // value.
        AccountPresenter.getInstance().EventInterface(13631504,
                email,
                0);
    }

    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's token, so the keyboard is hidden whichever field holds it.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.w("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.w("onPause");
    }

    /**
     * This fragment is the single focus listener for all three fields; onFocusChange tells them
     * apart by view id.
     */
    private void initListener() {
        mEmailEdit.setOnFocusChangeListener(this);
        mPasswordEdit.setOnFocusChangeListener(this);
        mConfirmEdit.setOnFocusChangeListener(this);

        // Password input types switch a field to a monospace font; resetting to DEFAULT keeps both
        // password fields in the same font as the email field.
        mPasswordEdit.setTypeface(Typeface.DEFAULT);
        mConfirmEdit.setTypeface(Typeface.DEFAULT);

        mPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisibility(isChecked));
        mConfirmPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setConfirmPasswordVisibility(isChecked));
    }

    /**
     * Set in initView and null before it, so getCurrentLanguage needs initView to have run.
     */
    private Locale mLocale;

    private String getCurrentLanguage() {
        return mLocale.getLanguage().toLowerCase();
    }

    /**
     * Changing the input type resets the cursor and the typeface, so each branch moves the cursor
     * back to the end and restores Typeface.DEFAULT.
     */
    private void setPasswordVisibility(boolean visible) {
        if (visible) {
            // The text class with the visible-password variation shows the text.
            mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mPasswordEdit.setSelection(mPasswordEdit.getText().length());
            mPasswordEdit.setTypeface(Typeface.DEFAULT);
        } else {
            // The text class with the password variation masks the characters.
            mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPasswordEdit.setSelection(mPasswordEdit.getText().length());
            mPasswordEdit.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Mirrors setPasswordVisibility for the confirmation field.
     */
    private void setConfirmPasswordVisibility(boolean visible) {
        if (visible) {
            mConfirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mConfirmEdit.setSelection(mConfirmEdit.getText().length());
            mConfirmEdit.setTypeface(Typeface.DEFAULT);
        } else {
            mConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mConfirmEdit.setSelection(mConfirmEdit.getText().length());
            mConfirmEdit.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Reached through the debouncing click listener set by the binding class.
     */
    @OnClick({R.id.register_sign_up_btn})
    void viewsOnClick(View view) {
        if (view.getId() == R.id.register_sign_up_btn) {
            // With the terms unchecked, a click only hides the keyboard and shows no hint or
            // message.
            if (mAgreePrivateCheck.isChecked()) {
                registerEmailJudge(mEmailEdit.getText().toString().trim(), true);
            } else {
                hideSoftInput();
            }
        }
    }


    /**
     * With flag true a valid email also starts the username check. Focus-loss validation passes
     * false, so it only updates the hint.
     */
    private void registerEmailJudge(String email, boolean flag) {
        if (TextUtil.isEmpty(email)) {
            mAccountHintTv.setText(R.string.password_please_fill_email);
            mAccountHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else if (!email.matches("^[\\w+]([\\w\\.\\-_+]*[\\w+])?@\\w[\\w\\.\\-_]*\\w\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
            mAccountHintTv.setText(R.string.email_invalid);
            mAccountHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            // A valid format only turns the hint white and keeps its current text.
            mAccountHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            if (flag) {
                // 发送网络请求
                CallBus.getInstance().post("bus_network_loading_start", null);
                // The loading indicator started above is ended when updateEvent handles
                // callbus_account_username_check.
                AccountPresenter.getInstance().EventInterface(
                        13631491,
                        email);
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus, never while typing.
        if (hasFocus)
            return;
        switch (v.getId()) {
            case R.id.register_text_account_edit:
                //email判断
                registerEmailJudge(mEmailEdit.getText().toString().trim(), false);
                break;
            case R.id.register_password_edit:
                //密码判断
                registerPasswordJudge(mPasswordEdit.getText().toString().trim());
                break;
            case R.id.register_password_confirm_edit:
                //确认密码判断
                registerConfirmPasswordJudge(mPasswordEdit.getText().toString().trim(), mConfirmEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same event names as unregisterCallBus, taken from registerCallbus.
     */
    public void registerCallBus() {
        CallBus.getInstance().register(registerCallbus(), this);
    }


    public void unregisterCallBus() {
        CallBus.getInstance().unregister(registerCallbus(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.i("onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs even if gotoNextFragment already unregistered.
        unregisterCallBus();
        LogHelper.i("onDestory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.i("onDestroyView");
    }
}
