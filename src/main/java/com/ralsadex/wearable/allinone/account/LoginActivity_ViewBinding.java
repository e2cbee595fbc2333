/*
 * Binds the login screen's views out of a source view into LoginActivity's fields and attaches
 * click listeners that forward to the activity's viewsOnClick or onThirdLogin. The constructor
 * does all lookups and wiring in one pass on the UI thread. unbind reverses it by clearing the
 * fields, detaching every listener and dropping the target. Any later unbind throws. The private
 * view fields exist only so unbind can reach the clicked views again.
 */
package com.ralsadex.wearable.allinone.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.ralsadex.wearable.allinone.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
	protected T target;

	/**
	 * Each of these holds one clickable view for unbind; the sign-up and vodafone views have no
	 * activity field, so this is their only reference.
	 */
	private View view2131296916;

	private View view2131297562;

	private View view2131296609;

	private View view2131296690;

	private View view2131296920;

	private View view2131297633;

	@UiThread
	public LoginActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent from the layout or the view has
		// another type, and the quoted text names the field in that error.
		target.mLoginBtn =
				Utils.findRequiredViewAsType(source, R.id.login_log_in_btn, "field 'mLoginBtn'", Button.class);
		target.mLoginEmailEdit = Utils.findRequiredViewAsType(source, R.id.login_text_account_edit,
				"field 'mLoginEmailEdit'", EditText.class);
		target.mLoginEmailHintTv =
				Utils.findRequiredViewAsType(source, R.id.login_email_hint_tv, "field 'mLoginEmailHintTv'",
						TextView.class);
		target.mLoginPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_text_secret_edit,
				"field 'mLoginPasswordEdit'", EditText.class);
		target.mLoginPasswordHintTv =
				Utils.findRequiredViewAsType(source, R.id.login_password_hint_tv, "field 'mLoginPasswordHintTv'",
						TextView.class);
		// The lookup and the cast are separate here because the same view becomes both a field and
		// a click source, and is kept for unbind.
		view =
				Utils.findRequiredView(source, R.id.login_password_forget_tv,
						"field 'mPasswordForgetNext' and method 'viewsOnClick'");
		target.mPasswordForgetNext =
				Utils.castView(view, R.id.login_password_forget_tv, "field 'mPasswordForgetNext'", TextView.class);
		view2131296916 = view;
		// The debouncing listener filters rapid repeated clicks before doClick forwards the view
		// to the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		target.mLoginTg =
				Utils.findRequiredViewAsType(source, R.id.login_password_tg, "field 'mLoginTg'", ToggleButton.class);
		view =
				Utils.findRequiredView(source, R.id.twitter_login,
						"field 'mTwitterLogin' and method 'onThirdLogin'");
		target.mTwitterLogin = Utils.castView(view, R.id.twitter_login, "field 'mTwitterLogin'", TwitterLoginButton.class);
		view2131297562 = view;
		// Twitter, Facebook, Google and vodafone clicks all go to onThirdLogin, which gets the
		// clicked view as its only way to tell them apart.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onThirdLogin(p0);
			}
		});
		view =
				Utils.findRequiredView(source, R.id.facebook_login,
						"field 'mFacebookLogin' and method 'onThirdLogin'");
		target.mFacebookLogin =
				Utils.castView(view, R.id.facebook_login, "field 'mFacebookLogin'", ImageView.class);
		view2131296609 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onThirdLogin(p0);
			}
		});
		view =
				Utils.findRequiredView(source, R.id.google_plus_login,
						"field 'mGooglePlusLogin' and method 'onThirdLogin'");
		target.mGooglePlusLogin =
				Utils.castView(view, R.id.google_plus_login, "field 'mGooglePlusLogin'", SignInButton.class);
		view2131296690 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onThirdLogin(p0);
			}
		});
		// The sign-up button is wired only for clicks and is not stored on the activity, so
		// viewsOnClick must distinguish it from the forgot-password text by the view passed in.
		view = Utils.findRequiredView(source, R.id.login_sign_up_btn, "method 'viewsOnClick'");
		view2131296920 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.viewsOnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.vodafone_login, "method 'onThirdLogin'");
		view2131297633 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onThirdLogin(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a second call fails instead of dereferencing
		// cleared views.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mLoginBtn = null;
		target.mLoginEmailEdit = null;
		target.mLoginEmailHintTv = null;
		target.mLoginPasswordEdit = null;
		target.mLoginPasswordHintTv = null;
		target.mPasswordForgetNext = null;
		target.mLoginTg = null;
		target.mTwitterLogin = null;
		target.mFacebookLogin = null;
		target.mGooglePlusLogin = null;

		// Removing the listeners stops these views from keeping callbacks that hold the activity
		// after unbinding.
		view2131296916.setOnClickListener(null);
		view2131296916 = null;
		view2131297562.setOnClickListener(null);
		view2131297562 = null;
		view2131296609.setOnClickListener(null);
		view2131296609 = null;
		view2131296690.setOnClickListener(null);
		view2131296690 = null;
		view2131296920.setOnClickListener(null);
		view2131296920 = null;
		view2131297633.setOnClickListener(null);
		view2131297633 = null;

		// The target is cleared last, and this is what makes a repeated unbind throw.
		this.target = null;
	}
}
