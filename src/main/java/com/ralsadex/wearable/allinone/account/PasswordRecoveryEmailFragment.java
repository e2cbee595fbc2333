/*
 * Collects an email address, checks it, and asks AccountPresenter to send a verification code,
 * then moves on to PasswordRecoveryFragment. Send results reach updateEvent through the
 * "callbus_account_send_code" bus event. The fragment unregisters from the bus when it moves
 * forward, and the host activity re-registers it after back navigation. Within the activity's
 * 90-second window, sending to the same address again reuses the stored sid without a new request.
 */
package com.ralsadex.wearable.allinone.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.VCSResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class PasswordRecoveryEmailFragment extends CallBusFragment {
	@BindView(R.id.recovery_text_account_edit)
	EditText mEmailEdit;
	Unbinder unbinder;
	/**
	 * Address of the last successful send; null until then, so the first send can never take the
	 * reuse path.
	 */
	private String mLastEmail;

	@Override
	protected void initTitle() {
		setTitleBarBackground(R.color.white);
		setTitleText(R.string.password_recovery);
		setTitleTextColor(R.color.title_black);
		setTitleLeftBtnImg(R.drawable.general_back);
	}

	@Override
	protected void updateView() {

	}

	@Override
	protected void updateEvent(String event, BaseResponse o, Object... args) {
		// NOT_FOUND (6) and LOCKED (12) get their own messages, and any other nonzero id gets the
		// generic failure. Success records the address so a repeat send within the window can reuse
		// the sid.
		if (event.equals("callbus_account_send_code")) {
			if (o.error_id == 0) {
				// The address is read from the edit box when the response arrives, not taken from
				// the request.
				mLastEmail = mEmailEdit.getText().toString().trim();
				VCSResponse response = (VCSResponse) o;
				// gotoNextFragment gets the sid straight from the response, so the activity's
				// setSid below is not needed for this navigation.
				gotoNextFragment(response.sid);
				((PasswordRecoveryActivity) getActivity()).resetCountDownTime();
				((PasswordRecoveryActivity) getActivity()).setSid(response.sid);
			} else if (o.error_id == BaseResponse.NOT_FOUND) {
				CommonUtil.showMessage(getActivity(), getString(R.string.not_found_email));
			} else if (o.error_id == BaseResponse.LOCKED) {
				CommonUtil.showMessage(getActivity(), getString(R.string.operation_too_frequent));
			} else {
				CommonUtil.showMessage(getActivity(), getString(R.string.send_email_failed));
			}
		}

	}

	private void gotoNextFragment(String sid) {
		((PasswordRecoveryActivity) getActivity()).switchPasswordRecoveryFragment(
				new PasswordRecoveryFragment(),
				sid,
				mEmailEdit.getText().toString().trim()
		);
		// Unregistering keeps send-code results from reaching this fragment while the next step is
		// shown; the activity's back-stack listener restores it.
		unregisterCallBus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbinder is only set in initView, and calling unbind twice throws.
		unbinder.unbind();
		unregisterCallBus();
	}

	@Override
	protected String[] registerCallbus() {
		return new String[]{"callbus_account_send_code"};
	}

	@OnClick(R.id.password_recovery_send_done_btn)
	public void onViewClicked() {
		sendValidCodeToEmail();
	}

	/* 发送邮箱验证 */
	private void sendValidCodeToEmail() {
		String email = mEmailEdit.getText().toString().trim();

		// The checks run in order: network first, then an empty field, then the format, and each
		// one stops at its own message.
		if (!NetWorkUtil.checkNetworkConnection(getContext())) {
			CommonUtil.showMessage(getActivity(), getString(R.string.network_cannot_work));
			return;
		}
		if (email.isEmpty()) {
			CommonUtil.showMessage(getActivity(), getString(R.string.account_is_empty));
			return;
		}
		if (!email.matches("^[\\w+]([\\w\\.\\-_+]*[\\w+])?@\\w[\\w\\.\\-_]*\\w\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
			CommonUtil.showMessage(getActivity(), getString(R.string.email_invalid));
			return;
		}
		//更换邮箱或者超过有效期重新获取验证码
		if (((PasswordRecoveryActivity) getActivity()).isCountTimeLess90() && email.equals(mLastEmail)) {
			gotoNextFragment(((PasswordRecoveryActivity) getActivity()).getSid());
		} else {
			// Otherwise a new code request carrying the entered address goes through the shared
			// presenter instance.
			AccountPresenter.getInstance().EventInterface(
					13631504,
					email,
					1);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_password_recovery_email;
	}

	@Override
	protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The returned Unbinder is kept for onDestroy.
		unbinder = ButterKnife.bind(this, view);
	}

	public void registerCallBus() {
		// Public so the host activity can restore the subscription, using the same event list that
		// registerCallbus returns.
		CallBus.getInstance().register(registerCallbus(), this);
	}

	public void unregisterCallBus() {
		CallBus.getInstance().unregister(registerCallbus(), this);
	}
}
