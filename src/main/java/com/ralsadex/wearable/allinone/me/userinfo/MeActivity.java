/*
 * Shows the user's profile page and switches, within one activity, between it and two sub-pages.
 * The inMe flag records which is visible. viewsOnClick hides me_group, shows me_fragment_group,
 * sets the title and puts SetGoalFragment or AchievementFragment there on the back stack. back()
 * reverses this after a back press. The name and portrait come from AccountPresenter's current
 * AccountEntity, on updateView and on the user-change callbus key. Logout asks for confirmation in
 * a dialog; the logout-change key then clears the login flag and three cached tables and opens
 * LoginActivity.
 */
package com.ralsadex.wearable.allinone.me.userinfo;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.allinone.AllInOneApplication;
import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.allinone.account.LoginActivity;
import com.ralsadex.wearable.allinone.me.userinfo.detailinfo.DetailMeActivity;
import com.ralsadex.wearable.model.database.model.ChatCurrAccountDBEntity;
import com.ralsadex.wearable.model.database.model.ChatGroupDBEntity;
import com.ralsadex.wearable.model.database.model.ContactDBEntity;
import com.ralsadex.wearable.model.database.provider.OrmDatabaseUtil;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;

/**
 * 我
 */

public class MeActivity extends CallBusActivity {

    @BindView(R.id.me_fragment_group)
    FrameLayout mFragmentGroup;
    @BindView(R.id.me_group)
    LinearLayout mMeGroup;
    @BindView(R.id.me_portrait_iv)
    ImageView mPortraitIv;
    @BindView(R.id.me_name_tv)
    TextView mNameTv;
    @BindView(R.id.me_set_goal_steps_tv)
    TextView mSetSteps;
    @BindView(R.id.me_set_goal_next_iv)
    ImageView mSetGoalNextIv;
    @BindView(R.id.me_achievement_medals_tv)
    TextView mAchievementMedalsTv;
    @BindView(R.id.me_achievement_next_iv)
    ImageView mAchievementNextIv;
    // 是否显示"我"的主页
    private boolean inMe;
    // 成就
    private AchievementFragment mAchievementFragment;
    // 目标
    private SetGoalFragment mSetGoalFragment;
    /**
     * Kept as a field so logoutSuccess can dismiss the confirmation dialog that logout opened.
     */
    private AlertDialog dialog;


    @Override
    protected String[] registerCallbus() {

        // Keys handled in updateEvent: the first ends the local session, the second refreshes the
        // name and portrait.
        return new String[]{"callbus_account_logout_change", "callbus_account_user_change"};
    }

    @Override
    protected void initTitle() {
        // Starts on the main page; back() restores the layout only when this has been cleared to
        // false.
        inMe = true;
        setTitleText(R.string.button_menu_me);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_me;
    }

    @Override
    protected void updateView() {

        setUserInfo();
    }

    @Override
    protected void updateEvent(String key, BaseResponse data, Object... objArgs) {

        // The two checks are independent, so key must be non-null; any other key falls through
        // both and changes nothing.
        if (key.equals("callbus_account_logout_change")){

            logoutSuccess();

        }

        if (key.equals("callbus_account_user_change")){

            setUserInfo();
        }

    }

    private void setUserInfo() {

        // The entity may be null, and both lookups below allow for it: the name becomes empty and
        // the portrait shows the camera placeholder.
        AccountEntity entity = AccountPresenter.getInstance().getAccountEntity();

        String displayName = getDisplayName(entity);

        String portraitUrl = entity == null ? null : entity.profile_file_absolute;

        mNameTv.setText(displayName);
        // A null or empty URL shows the local drawable instead of loading a URL.
        if (TextUtils.isEmpty(portraitUrl)) {
            ImageUtil.getInstance().displayCircle(mPortraitIv, R.drawable.information_camera_nor);
        } else {
            ImageUtil.getInstance().displayCircle(mPortraitIv, portraitUrl);
        }
    }
    /**
     * Returns the first non-empty of nickname, email, phone and username. For example, nickname
     * null, email "" and phone set gives the phone. Returns "" when all four are empty or there is
     * no entity.
     */
    private String getDisplayName(AccountEntity entity) {

        if (entity==null){

            return "";
        }

        if (!TextUtils.isEmpty(entity.nickname)) {
            return entity.nickname;
        }
        if (!TextUtils.isEmpty(entity.email)) {
            return entity.email;
        }
        if (!TextUtils.isEmpty(entity.phone)) {
            return entity.phone;
        }
        if (!TextUtils.isEmpty(entity.username)) {
            return entity.username;
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // super runs first, so a sub-page fragment is popped from the back stack; back() then
        // shows the main group again. On the main page inMe is already true, so back() does
        // nothing.
        super.onBackPressed();
        back();
    }

    private void back() {
        if (!inMe) {
            inMe = true;
            setTitleText(R.string.button_menu_me);
            setTitleBarVisibility(View.VISIBLE);
            mFragmentGroup.setVisibility(View.GONE);
            mMeGroup.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.me_set_goal_group, R.id.me_achievement_group, R.id.me_portrait_iv ,R.id.account_logout})
    void viewsOnClick(View view) {
        // A transaction is begun on every click but is committed only in the two sub-page cases.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.me_portrait_iv:
                DetailMeActivity.actionStart(this);
                break;
            case R.id.me_set_goal_group:
                itemCommonEvent(R.string.set_goal);
                // Each fragment is created on the first click and reused on later clicks.
                if (mSetGoalFragment == null) {
                    mSetGoalFragment = new SetGoalFragment();
                }
                transaction.replace(R.id.me_fragment_group, mSetGoalFragment, null);
                // Putting the replace on the back stack lets the next back press remove the
                // fragment, while back() restores the main group and title.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.me_achievement_group:
                itemCommonEvent(R.string.achievement);
                if (mAchievementFragment == null) {
                    mAchievementFragment = new AchievementFragment();
                }
                transaction.replace(R.id.me_fragment_group, mAchievementFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.account_logout:

                logout();

                break;
            default:
                break;
        }
    }



    /**
     * Clearing inMe is what later makes back() restore the main group, the title and the title
     * bar.
     */
    private void itemCommonEvent(int title) {
        inMe = false;
        mMeGroup.setVisibility(View.GONE);
        mFragmentGroup.setVisibility(View.VISIBLE);
        setTitleText(title);
    }


    /**
     * Each call builds a new dialog and replaces the field.
     */
    private void logout() {
         dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        // Content is set after show(); if there is no window, the dialog stays open without the
        // custom buttons.
        if (dialog.getWindow()==null){
            return;
        }
        dialog.getWindow().setContentView(R.layout.dialog_logout);
        //取消
        View back= dialog.getWindow().findViewById(R.id.bt_back);
        back.setOnClickListener(view -> dialog.dismiss());

        //退出登录
        View loginout= dialog.getWindow().findViewById(R.id.bt_loginout);
        // This button only sends event code 13631490 to AccountPresenter. The local cleanup runs
        // later, in logoutSuccess, when updateEvent receives the logout-change key.
        loginout.setOnClickListener(view -> AccountPresenter.getInstance().EventInterface(13631490));
    }

    private void logoutSuccess() {
        // Clears the stored login flag and deletes the cached chat account, chat group and contact
        // rows before LoginActivity opens.
        SharedPreferenceUtils.putBoolean(this, "com.alcatel.wearable_login_status", false);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ChatCurrAccountDBEntity.class);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ChatGroupDBEntity.class);
        OrmDatabaseUtil.deleteAll(AllInOneApplication.getContext(), ContactDBEntity.class);
        dialog.dismiss();
        // LoginActivity is started without finishing this activity.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
