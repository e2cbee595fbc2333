/*
 * Lets the user pick a gender with two radio buttons and save it to the account. On the first
 * updateView after each view creation, the stored gender is read from AccountPresenter and the
 * matching button is clicked. Checking a button updates the gender field and both button
 * backgrounds. Save writes gender into a fresh account request and submits it. The reply arrives
 * as the callbus_user_set_change event, which either closes the screen or shows the error message.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class UserGenderFragment extends CallBusFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.user_gender_female_rb)
    RadioButton mFemaleRb;
    @BindView(R.id.user_gender_male_rb)
    RadioButton mMaleRb;
    @BindView(R.id.my_gender_save_btn)
    Button mSaveBtn;
    @BindView(R.id.user_gender_rg)
    RadioGroup mGenderRg;
    /**
     * Holds "m" or "f" once a button is checked; this is the value the save button sends.
     */
    private String gender = "";
    /**
     * True while the current view has not yet been filled from the account. It is cleared after
     * the first fill so later updateView calls do not overwrite the user's choice, and it is reset
     * in onDestroyView so a recreated view is filled again.
     */
    private boolean clearSetting = true;

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_user_set_change"};
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setDefTitleLeftBtnImg(R.drawable.black_title_back_selector, 60);
        setTitleTextVisibility(View.GONE);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        // The listener is set before getUserGenderInfo runs, so a performClick that checks a
        // button reaches onCheckedChanged and sets gender and the backgrounds.
        mGenderRg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... obj) {
        if (event.equals("callbus_user_set_change")) {
            // error_id 0 means the change was accepted, so the screen is left through the
            // activity's back handling. Any other value shows error_msg and keeps the screen open
            // for another try.
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), baseResponse.error_msg);
            }
        }
    }

    @Override
    protected void updateView() {
        if (clearSetting) {
            getUserGenderInfo();
            clearSetting = false;
        }
    }

    @Override
    public void onDestroyView() {
        clearSetting = true;
        super.onDestroyView();
    }

    @OnClick({R.id.my_gender_save_btn})
    void onViewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.my_gender_save_btn:
                saveUserGenderInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.user_gender_male_rb:
                gender = "m";
                mMaleRb.setBackgroundResource(R.drawable.set_gender_male_pre);
                mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_pre);
                break;
            case R.id.user_gender_female_rb:
                gender = "f";
                mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_nor);
                mMaleRb.setBackgroundResource(R.drawable.set_gender_male_nor);
                break;
            // Any other id, such as -1 when the group is cleared, gets the same backgrounds as
            // male but leaves gender unchanged.
            default:
                mMaleRb.setBackgroundResource(R.drawable.set_gender_male_pre);
                mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_pre);
                break;
        }
    }

    /**
     * 获取用户性别信息
     */
    private void getUserGenderInfo() {
        gender = AccountPresenter.getInstance().getAccountEntity().gender;
        // A null or empty stored gender, like an unrecognised value below, falls back to clicking
        // the male button.
        if (TextUtil.isEmpty(gender)) {
            mMaleRb.performClick();
            return;
        }
        switch (gender) {
            case "f":
                mFemaleRb.performClick();
                break;
            case "m":
                mMaleRb.performClick();
                break;
            default:
                mMaleRb.performClick();
                break;
        }
    }

    /**
     * 保存用户性别信息
     */
    private void saveUserGenderInfo() {
        AccountPresenter.getInstance().initAccountRequest();
        AccountPresenter.getInstance().getAccountRequest().gender = gender;
        AccountPresenter.getInstance().set_account(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_gender;
    }
}
