/*
 * Shows the watch-contact menu with a family-member row and a watch-friends row, and sends each
 * tap to the hosting WatchFunctionActivity. The watch-friends row is visible only when the device
 * entity cached for getMT30DeviceId has isAdmin set. The fragment registers no call-bus events, so
 * the admin check runs only when the base class calls updateView.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class WatchContactFragment extends CallBusFragment {
    private Unbinder unbinder;
    @BindView(R.id.watchContact_watch_friends_rl)
    RelativeLayout mWatchContactWatchFriendsRl;

    @Override
    protected String[] registerCallbus() {
        // An empty array subscribes to no events, which is why updateEvent has nothing to handle.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleRightBtnVisibility(View.GONE);
        setTitleText(getString(R.string.watch_contact));
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void updateView() {
        DeviceEntity entity = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId());
        // With no cached entity the row keeps whatever visibility the layout or an earlier call
        // gave it.
        if (entity == null) {
            return;
        }
        if(!entity.isAdmin){
            mWatchContactWatchFriendsRl.setVisibility(View.GONE);
        }else{
            mWatchContactWatchFriendsRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watchcontact;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed releases the bound row and the click listeners the
        // generated binding set. A second unbind throws.
        unbinder.unbind();
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {

    }

    /**
     * Both branches pass false and cast the host activity, so this fragment must live inside
     * WatchFunctionActivity or a tap throws ClassCastException.
     */
    @OnClick({R.id.watchContact_family_member_rl, R.id.watchContact_watch_friends_rl})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.watchContact_family_member_rl:
                ((WatchFunctionActivity) getActivity()).switchFamilyMemberFragment(false);
                break;
            case R.id.watchContact_watch_friends_rl:
                ((WatchFunctionActivity) getActivity()).switchWatchFriendsFragment(false);
                break;
        }
    }
}
