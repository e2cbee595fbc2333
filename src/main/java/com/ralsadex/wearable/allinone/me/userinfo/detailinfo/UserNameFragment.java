/*
 * Edits the account nickname. On the first updateView after each view creation, the stored
 * nickname fills the edit box, or a hint is shown when there is none. The cursor then moves to the
 * end and the soft keyboard opens shortly afterwards. The title bar's right button checks the text
 * and submits it through AccountPresenter. The callbus_user_set_change reply closes the screen on
 * success or shows the error message.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.ralsadex.wearable.view.util.RegexTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑用户昵称
 */

public class UserNameFragment extends CallBusFragment {

    @BindView(R.id.my_name_edit)
    EditText mUserNickEdit;

    private String mNickName = "";
    /**
     * Same once-per-view guard as the gender screen: it stays true until the view has been filled
     * and is reset in onDestroyView.
     */
    private boolean clearSetting = true;

    @Override
    public void onClickRightButton(View view) {
        saveUserNicknameInfo();
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_user_set_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.name);
        setTitleRightText(R.string.save);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        // The watcher is given the "{0,14}" quantifier plus the letter, digit and space classes.
        // Saving separately caps the text at 12 characters.
        mUserNickEdit.addTextChangedListener(new RegexTextWatcher("{0,14}", mUserNickEdit, RegexTextWatcher.LETTER | RegexTextWatcher.DIGIT | RegexTextWatcher.SPACE));
    }

    @Override
    protected void updateView() {
        if (clearSetting) {
            getUserNameInfo();
            clearSetting = false;
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... obj) {
        if (event.equals("callbus_user_set_change")) {
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), baseResponse.error_msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        clearSetting = true;
        super.onDestroyView();
    }

    /**
     * 获取显示昵称
     */
    private void getUserNameInfo() {
        mNickName = AccountPresenter.getInstance().getAccountEntity().nickname;
        if (TextUtil.isEmpty(mNickName)) {
            mUserNickEdit.setHint(R.string.nick_name_tint);
        } else {
            mUserNickEdit.setText(mNickName);
        }
        // A null nickname would fail on length(), so the cursor goes to 0 in that case; an empty
        // nickname also gives 0.
        mUserNickEdit.setSelection(mNickName == null ? 0 : mNickName.length());
        mUserNickEdit.setFocusable(true);
        mUserNickEdit.setFocusableInTouchMode(true);
        mUserNickEdit.requestFocus();
        // The keyboard request is delayed by 398 ms on a Timer thread, so it runs after the focus
        // request above. The task cancels its own timer, so the thread ends after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Context context = getActivity();
                // The fragment may have been detached by the time the delay ends, and then there
                // is no activity to open the keyboard in.
                if (context == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mUserNickEdit, 0);
            }
        }, 398);

    }

    /**
     * 保存并上传用户昵称信息
     */
    private void saveUserNicknameInfo() {

        mNickName = mUserNickEdit.getText().toString();
        if (!TextUtil.isEmpty(mNickName)) {
            // Length is counted in chars: 12 passes, while 13 shows nick_length_tint and nothing
            // is sent.
            if (mNickName.length() > 12) {
                CommonUtil.showMessage(getActivity(), getString(R.string.nick_length_tint));
                return;
            }
            // initAccountRequest returns the new request here, so the nickname is written straight
            // into it before set_account submits it.
            AccountPresenter.getInstance().initAccountRequest().nickname = mNickName;
            AccountPresenter.getInstance().set_account(true);
        } else {
            CommonUtil.showMessage(getActivity(), getString(R.string.nick_null_tint));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_name;
    }
}
