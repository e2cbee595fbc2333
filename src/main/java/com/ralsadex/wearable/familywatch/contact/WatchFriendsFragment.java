/*
 * Lists the friends of one watch device and opens a friend's detail screen on tap. initView takes
 * the device id from the "current_deviceid" argument, falls back to getMT30DeviceId, and asks
 * FriendPresenter to fetch the friends. The "callbus_device_friends_change" event triggers
 * updateView, which reads the result from FriendPresenter.mapFriendEntity. updateView then
 * switches between the list and an empty-state image and text. friendList holds the list last
 * shown, and the item click handler indexes into it.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FriendPresenter;
import com.ralsadex.wearable.presenter.entity.device.FriendEntity;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.List;

public class WatchFriendsFragment extends CallBusFragment {
    private Unbinder unbinder;
    private BGAAdapterViewAdapter<FriendEntity> adapter;
    @BindView(R.id.watch_friends_empty_iv)
    ImageView friend_empty_iv;
    @BindView(R.id.friend_empty_tv)
    TextView friend_empty_tv;
    @BindView(R.id.watch_friends_listview)
    ListView friendView;
    /**
     * Only updateView sets this list, and item clicks index into it, so it must be the same list
     * the adapter was given.
     */
    List<FriendEntity> friendList;
    private String deviceId;

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_device_friends_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.watch_friends);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Each row shows the friend's circular photo, with the relationship icon as placeholder,
        // and the nickname.
        adapter = new BGAAdapterViewAdapter<FriendEntity>(getActivity(), R.layout.watch_friends_item) {
            @Override
            protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, FriendEntity friendEntity) {
                ImageView friendIcon = viewHolderHelper.getView(R.id.watch_friend_icon);
                ImageUtil.getInstance().displayCircle(friendIcon, friendEntity.profile_absolute_path, R.drawable.relationship_ic_other);
                viewHolderHelper.setText(R.id.watch_friend_name, friendEntity.nickname);
            }
        };
        friendView.setAdapter(adapter);
        friendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position matches friendList because updateView hands that same list
                // to the adapter.
                FriendEntity friend = friendList.get(position);
                ((WatchFunctionActivity) getActivity()).switchWatchFriendMsgFragment(friend);
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("current_deviceid");
        }
        // A missing or empty argument falls back to the device id from getMT30DeviceId.
        if(TextUtil.isEmpty(deviceId)){
            deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        }
        // With no id at all no request is sent, and updateView shows the empty state.
        if (!TextUtil.isEmpty(deviceId))
            FriendPresenter.getInstance().getFriends(deviceId);
    }

    @Override
    protected void updateView() {
        if(TextUtil.isEmpty(deviceId)){
            friendList = null;
        }else{
            // This reads whatever the presenter has cached. Before the fetch completes it can be
            // null, which shows the empty state until the change event arrives.
            friendList = FriendPresenter.getInstance().mapFriendEntity.get(deviceId);
            adapter.setData(friendList);
        }
        // A null list and an empty list both show the empty image and text and hide the ListView.
        if (friendList == null) {
            friend_empty_iv.setVisibility(View.VISIBLE);
            friend_empty_tv.setVisibility(View.VISIBLE);
            friendView.setVisibility(View.GONE);
        } else if (friendList.size() == 0) {
            friend_empty_iv.setVisibility(View.VISIBLE);
            friend_empty_tv.setVisibility(View.VISIBLE);
            friendView.setVisibility(View.GONE);
        } else {
            friend_empty_iv.setVisibility(View.GONE);
            friend_empty_tv.setVisibility(View.GONE);
            friendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {
        if (event.equals("callbus_device_friends_change")) {
            updateView();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watchfriends;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
