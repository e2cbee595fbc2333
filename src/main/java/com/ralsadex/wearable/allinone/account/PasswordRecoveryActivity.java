/*
 * Hosts the password-recovery steps as fragments swapped into one container, and keeps the sid and
 * resend timestamp those fragments share. switchPasswordRecoveryFragment passes sid and email as
 * arguments and pushes the change onto the back stack. When back navigation makes
 * PasswordRecoveryEmailFragment the first fragment again, the listener re-registers its bus
 * subscription. resetCountDownTime starts a 90-second window that isCountTimeLess90 and
 * getCountDownTime read.
 */
package com.ralsadex.wearable.allinone.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.StatusBarUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.List;

public class PasswordRecoveryActivity extends CallBusActivity {
	private String sid;
	/**
	 * Millisecond timestamp of the last reset; it starts at zero, so the window reads as expired
	 * until resetCountDownTime is called.
	 */
	private long mCountDownTime;

	@Override
	protected String[] registerCallbus() {
		// The activity itself listens to no bus events, which is why updateView and updateEvent do
		// nothing.
		return new String[0];
	}

	@Override
	protected void updateView() {

	}

	@Override
	protected void updateEvent(String event, BaseResponse o, Object... args) {

	}

	@Override
	protected void initTitle() {
		setTitleBarVisibility(View.GONE);
		StatusBarUtils.StatusBarLightMode(this);
	}

	@Override
	protected void initView() {
		isLoginPage = true;
	}

	public void switchPasswordRecoveryFragment(Fragment fragment, String sid, String email) {
		// The listener is added on every switch and removes itself once it has re-registered the
		// email fragment.
		getSupportFragmentManager().addOnBackStackChangedListener(listener);
		Bundle bundle = new Bundle();
		bundle.putString("recovery_email_sid", sid);
		bundle.putString("recovery_email_email", email);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				R.anim.enter,
				R.anim.exit,
				R.anim.pop_enter,
				R.anim.pop_exit);
		transaction.replace(R.id.password_recovery_content_group, fragment);
		// Adding to the back stack lets back navigation return to the previous fragment, and that
		// change is what triggers the listener.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			FragmentManager manager = getSupportFragmentManager();
			if (manager != null) {
				List<Fragment> fragmentList = manager.getFragments();
				if (fragmentList != null && fragmentList.size() > 0) {
					// The email fragment unregisters itself when it moves forward, so it must
					// register again here when it is first in the list once more.
					if (fragmentList.get(0) instanceof PasswordRecoveryEmailFragment) {
						((PasswordRecoveryEmailFragment) fragmentList.get(0)).registerCallBus();
						getSupportFragmentManager().removeOnBackStackChangedListener(listener);
					}
				}
			}
		}
	};


	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public boolean isCountTimeLess90() {
		return System.currentTimeMillis() - mCountDownTime < 90 * 1000;
	}

	public void resetCountDownTime() {
		this.mCountDownTime = System.currentTimeMillis();
	}

	public long getCountDownTime() {
		if (isCountTimeLess90()) {
			// Example: reset at time t and asked at t + 30000 gives 90000 − 30000 = 60000 ms left.
			return 90 * 1000 - (System.currentTimeMillis() - mCountDownTime);
		} else {
			// Outside the window the full 90000 ms is returned, ready for a fresh countdown.
			return 90 * 1000;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_password_recovery;
	}
}
