/*
 * Shows the signed-in account's email address as read-only text. When the view is created, the
 * views are bound and the email is copied once from AccountPresenter's account entity into the
 * text view. The screen subscribes to no events, so updateView and updateEvent have nothing to do.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class UserEmailFragment extends CallBusFragment {

    @BindView(R.id.my_email_tv)
    TextView mUserEmailTv;

    @Override
    protected String[] registerCallbus() {
        // An empty array means no callbus events are ever delivered to updateEvent.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.email);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        getUserEmailInfo();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... obj) {

    }

    /**
     * 获取用户邮箱信息
     */
    private void getUserEmailInfo() {
        String userEmail = AccountPresenter.getInstance().getAccountEntity().email;
        // A null or empty email leaves the layout's own text in place rather than blanking it.
        if (!TextUtil.isEmpty(userEmail)) {
            mUserEmailTv.setText(userEmail);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_email;
    }
}
