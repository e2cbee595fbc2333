/*
 * Binds the recovery email edit box into PasswordRecoveryEmailFragment and sends clicks on the
 * send button to onViewClicked. Construction does both on the UI thread, and unbind clears the
 * field, detaches the listener and drops the target.
 */
package com.ralsadex.wearable.allinone.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.allinone.R;

public class PasswordRecoveryEmailFragment_ViewBinding<T extends PasswordRecoveryEmailFragment> implements Unbinder {
	protected T target;

	/**
	 * Held only so unbind can detach the send button's listener.
	 */
	private View view2131297096;

	@UiThread
	public PasswordRecoveryEmailFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// This throws if the id is missing or the view is not an EditText.
		target.mEmailEdit =
				Utils.findRequiredViewAsType(source, R.id.recovery_text_account_edit, "field 'mEmailEdit'",
						EditText.class);
		view = Utils.findRequiredView(source, R.id.password_recovery_send_done_btn, "method 'onViewClicked'");
		view2131297096 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A cleared target means unbind already ran, so a second call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mEmailEdit = null;

		view2131297096.setOnClickListener(null);
		view2131297096 = null;

		this.target = null;
	}
}
