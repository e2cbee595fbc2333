/*
 * Shows one watch friend's details, passed in as the "friendsEntity" parcelable, and lets the user
 * delete that friend. initView reads the entity, and updateView fills in the name, phone number
 * and circular photo. The delete button opens a confirmation dialog whose Yes button asks
 * FriendPresenter to delete the friend. The outcome arrives as the "callbus_device_friends_delete"
 * event: success leaves the screen, failure shows a message. Whether the phone row is visible
 * depends on the current device's customer property.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FriendPresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.FriendEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class WatchFriendMsgFragment extends CallBusFragment {
    private Unbinder unbinder;
    @BindView(R.id.friend_msg_photo)
    ImageView friend_msg_photo;
    @BindView(R.id.friend_msg_title)
    TextView friend_msg_title;
    @BindView(R.id.friend_msg_number)
    TextView friend_msg_number;
    @BindView(R.id.watch_friend_number_group_ll)
    LinearLayout number_group_ll;
    /**
     * This is null when no arguments or no parcelable were supplied. In that case updateView only
     * sets the number row's visibility, and onClick does nothing.
     */
    private FriendEntity mFriendsEntity;

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_device_friends_delete"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.watch_friends);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFriendsEntity = bundle.getParcelable("friendsEntity");
        }
    }

    @Override
    protected void updateView() {
        DeviceEntity deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
        // The number row is hidden only when properties exist and customer equals "VF" exactly. A
        // missing or empty customer leaves it visible.
        boolean isVF = false;
        if (deviceEntity.properties != null){
            String customer = deviceEntity.properties.customer;
            if (!TextUtil.isEmpty(customer)){
                isVF = customer.equals("VF");
            }
        }
        if(isVF){
            number_group_ll.setVisibility(View.GONE);
        }else{
            number_group_ll.setVisibility(View.VISIBLE);
        }
        // Visibility is set before this check, so the number row follows the device even when no
        // friend was passed.
        if (mFriendsEntity == null) return;

        friend_msg_title.setText(mFriendsEntity.nickname);
        // A phone with exactly one "@" splits into two parts shown with a space between them, so
        // "44@7000" becomes "44 7000". With no "@" or more than one, the raw string is shown.
        String[] phoneNumbers = mFriendsEntity.phone.split("@");
        if (phoneNumbers.length == 2) {
            friend_msg_number.setText(phoneNumbers[0] + " " + phoneNumbers[1]);
        } else {
            friend_msg_number.setText(mFriendsEntity.phone);
        }
        // The bundled relationship icon is the placeholder when the profile path yields no image.
        ImageUtil.getInstance().displayCircle(friend_msg_photo, mFriendsEntity.profile_absolute_path, R.drawable.relationship_ic_other);
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {
        if (event.equals("callbus_device_friends_delete")) {
            // error_id 0 means the delete succeeded, and backing out leaves the detail screen of
            // the removed friend.
            if (response.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), R.string.contact_delete_failed);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watchfriend_msg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.friend_msg_delete)
    public void onClick() {
        if (mFriendsEntity == null) return;

        DialogHelper dialogHelper = new DialogHelper(getActivity());
        // Cancel on the left only closes the dialog; just the right-hand Yes button sends the
        // delete request.
        dialogHelper.setLeftBtnText(getString(R.string.cancel)).setContentText(getString(R.string.delete_this_friend)).
                setLeftBtnText(getString(R.string.cancel)).setRightBtnText(getString(R.string.yes))
                .setRightBtnClickListener(new AlerterDialog.LiteDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(AlerterDialog dialog) {
                        // Sends the delete request for the friend's own device and closes the
                        // dialog at once. The outcome comes back through updateEvent.
                        FriendPresenter.getInstance().deleteFriend(mFriendsEntity.device_id, mFriendsEntity.uid);
                        dialog.dismiss();
                    }
                }).show();
    }
}
