/*
 * Hosts the registration screens. It hides the title bar, swaps fragments into the register
 * container on a back stack, and stores a sid and a countdown start time for its fragments to
 * share. Each push adds a back-stack listener. Once the first fragment is a RegisterFragment
 * again, the listener calls that fragment's registerCallBus and removes itself. The activity
 * registers no events of its own and ignores updateEvent.
 */
package com.ralsadex.wearable.allinone.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.util.StatusBarUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.List;

public class RegisterActivity extends CallBusActivity {

    /**
     * Zero until resetCountDownTime runs, so before the first send the 90-second window has
     * already passed.
     */
    private long mCountDownTime;
    private String sid;

    FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            if (null == mFragmentManager) {
                return;
            }
            List<Fragment> mFragments = mFragmentManager.getFragments();
            // Only the first fragment in the manager's list is checked.
            if (null != mFragments && mFragments.size() > 0 && mFragments.get(0) instanceof RegisterFragment) {
                ((RegisterFragment) mFragments.get(0)).registerCallBus();
                getSupportFragmentManager().removeOnBackStackChangedListener(listener);
            }
        }
    };

    @Override
    protected String[] registerCallbus() {
        return new String[]{};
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

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... datas) {

    }

    @Override
    protected void updateView() {

    }

    /**
     * The data travels in the arguments under the key register_data. The replaced fragment goes on
     * the back stack, so pressing back returns to it.
     */
    public void switchRegisterFragment(Fragment fragment, String[] data) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("register_data", data);
        fragment.setArguments(bundle);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(listener);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.register_content_group, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void setSid(String mSid) {
        this.sid = mSid;
    }

    public String getSid() {
        return sid;
    }

    public boolean isCountTimeLess90() {
        // True while fewer than 90 seconds have passed since the last reset.
        return System.currentTimeMillis() - mCountDownTime < 90 * 1000;
    }

    public void resetCountDownTime() {
        mCountDownTime = System.currentTimeMillis();
    }

    /**
     * Gives the milliseconds left in the 90-second window, or the full 90000 when no window is
     * running. For example, 30000 ms after a reset it returns 60000.
     */
    public long getCountDownTime() {
        if (isCountTimeLess90()) {
            return 90 * 1000 - (System.currentTimeMillis() - mCountDownTime);
        }
        return 90 * 1000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.i("onpause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.i("onDestory");

    }
}
