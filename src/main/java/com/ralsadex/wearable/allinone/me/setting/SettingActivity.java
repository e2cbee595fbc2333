/*
 * Hosts SettingFragment in the fragment_setting_group container and hides the activity's own title
 * bar. The activity registers no callbus events, and its update hooks are empty, so all settings
 * behaviour lives in the fragment.
 */
package com.ralsadex.wearable.allinone.me.setting;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

/**
 * ClassName     : SettingActivity
 * PackageName   : com.ralsadex.wearable.allinone.me.setting
 * Description   : 设置界面
 **/
public class SettingActivity extends CallBusActivity{

    @BindView(R.id.fragment_setting_group)
    FrameLayout mFrameLayout;

    /**
     * Holds either the fragment restored by the fragment manager or the one added in initView.
     */
    private SettingFragment settingFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected String[] registerCallbus() {
        // An empty array registers no event names for this activity.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // The fragment fills fragment_setting_group. It is added unless one was restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_setting_group) instanceof SettingFragment) {
            // Reusing the restored instance and returning early keeps a recreated activity from
            // stacking a second SettingFragment in the container.
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_setting_group);
            return;
        }
        settingFragment = new SettingFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_setting_group, settingFragment)
                .commit();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... objects) {

    }
}
