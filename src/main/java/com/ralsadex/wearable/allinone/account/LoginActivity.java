/*
 * Runs the login screen on top of CallBusActivity. If a saved login exists, initView jumps
 * straight to MainActivity. Otherwise it binds the views, sets up the email/password form and
 * starts the Facebook, Google and Twitter helpers. Email login goes to AccountPresenter, and its
 * answer comes back through updateEvent under the "callbus_login_change" name that registerCallbus
 * subscribes to. A successful LoginResponse moves on to MainActivity and closes this screen; a
 * failure shows the server's message, or a general one, under the password field.
 */
package com.ralsadex.wearable.allinone.account;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.SignInButton;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.activity.MainActivity;
import com.ralsadex.wearable.allinone.third.login.FaceBookLogin;
import com.ralsadex.wearable.allinone.third.login.GooglePlusLogin;
import com.ralsadex.wearable.allinone.third.login.SignEntity;
import com.ralsadex.wearable.allinone.third.login.TwitterLogin;
import com.ralsadex.wearable.allinone.third.login.VodafoneLogin;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.LoginResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.StatusBarUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import butterknife.ButterKnife;

/**
 * Login page: email and password, or a third-party account. A user still logged in goes straight
 * on to the main screen.
 */
public class LoginActivity extends CallBusActivity implements SignEntity.SignListener {
	Button mLoginBtn;
	EditText mLoginEmailEdit;
	TextView mLoginEmailHintTv;
	EditText mLoginPasswordEdit;
	TextView mLoginPasswordHintTv;
	TextView mPasswordForgetNext;
	ToggleButton mLoginTg;
	TwitterLoginButton mTwitterLogin;
	ImageView mFacebookLogin;
	SignInButton mGooglePlusLogin;

	@Override
	protected String[] registerCallbus() {
		return new String[]{"callbus_login_change"};
	}

	@Override
	protected void initTitle() {
		setTitleBarVisibility(View.GONE);
		StatusBarUtils.StatusBarLightMode(this);
	}

	@Override
	protected void initView() {
		isLoginPage = true;
		// The form is skipped only when both the presenter's login flag and a stored LoginResponse
		// are present; the early return happens before ButterKnife.bind.
		if (AccountPresenter.isLogin(getApplication())
				&& AccountModel.getInstance().getLocalLoginResponse() != null) {
			toMainActivity();
			return;
		}
		ButterKnife.bind(this);
		// An address passed in the "email" extra is put in the field, so the user only has to type
		// the password.
		String email = getIntent().getStringExtra("email");
		if (!TextUtil.isEmpty(email)) {
			mLoginEmailEdit.setText(email);
		}
		mLoginTg.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Checked shows the password as plain text; unchecked masks it.
			mLoginPasswordEdit.setInputType(isChecked
					? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// setInputType can reset the field's cursor and typeface. These two lines put the
			// cursor back at the end and keep the same font in both states.
			mLoginPasswordEdit.setSelection(mLoginPasswordEdit.getText().length());
			mLoginPasswordEdit.setTypeface(Typeface.DEFAULT);
		});
		mLoginBtn.setOnClickListener(v -> login());

		FaceBookLogin.init(getApplication(), this);
		GooglePlusLogin.init(getApplication(), this);
		TwitterLogin.init(mTwitterLogin, this);
	}

	@Override
	protected void updateView() {
	}

	@Override
	protected void updateEvent(String name, BaseResponse response, Object... object) {
		if (!"callbus_login_change".equals(name)) {
			return;
		}
		// Only a LoginResponse with error_id 0 counts as success. Any other non-null response,
		// even with error_id 0, shows its error_msg or the general failure text. A null response
		// is ignored.
		if (response instanceof LoginResponse && response.error_id == 0) {
			toMainActivity();
		} else if (response != null) {
			mLoginPasswordHintTv.setText(TextUtil.isEmpty(response.error_msg)
					? getString(R.string.login_failed) : response.error_msg);
		}
	}

	private void login() {
		String email = mLoginEmailEdit.getText().toString().trim();
		String password = mLoginPasswordEdit.getText().toString();
		// Old hints are cleared first so that a message from an earlier try is not left beside
		// valid input. The email is trimmed, but the password is taken exactly as typed.
		mLoginEmailHintTv.setText("");
		mLoginPasswordHintTv.setText("");
		if (TextUtil.isEmpty(email)) {
			mLoginEmailHintTv.setText(R.string.password_please_fill_email);
			return;
		}
		if (TextUtil.isEmpty(password)) {
			mLoginPasswordHintTv.setText(R.string.password_please_fill_password);
			return;
		}
		// Nothing is returned here; the outcome arrives later in updateEvent.
		AccountPresenter.getInstance().login(email, password);
	}

	private void toMainActivity() {
		SkipUtil.skip(this, new Intent(this, MainActivity.class));
		finish();
	}

	void viewsOnClick(View view) {
		int id = view.getId();
		if (id == R.id.login_password_forget_tv) {
			SkipUtil.skip(this, new Intent(this, PasswordRecoveryActivity.class));
		} else if (id == R.id.login_sign_up_btn) {
			SkipUtil.skip(this, new Intent(this, RegisterActivity.class));
		}
	}

	void onThirdLogin(View view) {
		int id = view.getId();
		if (id == R.id.facebook_login) {
			FaceBookLogin.getInstance().login(this);
		} else if (id == R.id.google_plus_login) {
			GooglePlusLogin.getInstance().login(this);
		} else if (id == R.id.twitter_login) {
			TwitterLogin.getInstance().login();
		} else if (id == R.id.vodafone_login) {
			VodafoneLogin.actionStart(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to SignEntity, whatever the request code.
		SignEntity.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void ThirdLoginSuccess(SignEntity.UserEntity userEntity) {
		// The OpenId, Secret and PlatForm from the third-party sign-in go to tplogin; the last two
		// arguments are empty strings.
		AccountPresenter.getInstance().tplogin(userEntity.OpenId, userEntity.Secret, userEntity.PlatForm, "", "");
	}

	@Override
	public void ThirdLoginFail(String third) {
		CommonUtil.showMessage(this, getString(R.string.login_failed));
	}

	@Override
	public void ThirdLogoutFail(String third) {
	}

	@Override
	public void ThirdLogoutSuccess(String third) {
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_login;
	}
}
