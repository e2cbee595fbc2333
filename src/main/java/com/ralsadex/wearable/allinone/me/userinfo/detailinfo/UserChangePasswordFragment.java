/*
 * Checks the two passwords locally and, if they pass, hands them to AccountPresenter; the fragment
 * then waits for callbus_user_set_change, going back through the activity's onBackPressed on
 * success or showing the server's message on failure. Each eye toggle switches its own field
 * between masked and plain text. Saving starts only from the title's right button.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

/**
 * 修改密码: the current password and a new one (8 to 16 characters with letters and numbers), sent
 * as password/new_password of the account; the server refuses a wrong current password.
 */
public class UserChangePasswordFragment extends CallBusFragment {

    /**
     * ButterKnife fills these non-private fields in initView, so they are null until bind has run.
     */
    @BindView(R.id.my_change_password_old_password_edit)
    EditText mOldPasswordEdit;
    @BindView(R.id.user_change_password_old_password_tg)
    ToggleButton mOldPasswordTg;
    @BindView(R.id.user_change_password_new_password_tg)
    ToggleButton mNewPasswordTg;
    @BindView(R.id.my_change_password_new_password_edit)
    EditText mNewPasswordEdit;

    /**
     * The title bar's right button is the save button set in initTitle.
     */
    @Override
    public void onClickRightButton(View view) {
        saveUserPassword();
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_user_set_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.detail_me_change_password);
        setTitleRightText(R.string.save);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because the listener lines below use the bound toggles.
        ButterKnife.bind(this, v);
        mOldPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisibility(mOldPasswordEdit, isChecked));
        mNewPasswordTg.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisibility(mNewPasswordEdit, isChecked));
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... obj) {
        if (event.equals("callbus_user_set_change")) {
            if (baseResponse.error_id == 0) {
                // Going back through the activity pops this fragment from the back stack, which
                // returns the host screen to its list.
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), baseResponse.error_msg);
            }
        }
    }

    private void setPasswordVisibility(EditText edit, boolean visible) {
        // The visible-password variation shows the characters and the password variation masks
        // them; both keep TYPE_CLASS_TEXT.
        edit.setInputType(visible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Putting the cursor after the last character keeps typing at the end once the input type
        // has changed.
        edit.setSelection(edit.getText().length());
    }

    /**
     * 保存新密码
     */
    private void saveUserPassword() {
        String oldPassword = mOldPasswordEdit.getText().toString();
        String newPassword = mNewPasswordEdit.getText().toString();
        // Either field empty stops here with one shared message, before any format check.
        if (TextUtil.isEmpty(oldPassword) || TextUtil.isEmpty(newPassword)) {
            CommonUtil.showMessage(getActivity(), getString(R.string.password_is_empty));
            return;
        }
        // The new password must pass CommonUtil.isContainAll and have 8 to 16 characters
        // inclusive: 7 or 17 characters are refused, 8 and 16 are accepted. The old password gets
        // no format check.
        if (!CommonUtil.isContainAll(newPassword) || newPassword.length() < 8 || newPassword.length() > 16) {
            CommonUtil.showMessage(getActivity(), getString(R.string.password_error_hint));
            return;
        }
        // The old password goes into the request from initAccountRequest and the new one through
        // getAccountRequest, so the two calls must stay in this order; set_account(true) follows
        // once both are set.
        AccountPresenter.getInstance().initAccountRequest().password = oldPassword;
        AccountPresenter.getInstance().getAccountRequest().new_password = newPassword;
        AccountPresenter.getInstance().set_account(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_change_password;
    }
}
