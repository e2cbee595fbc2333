/*
 * Shows the members of the family chat for the current device in a three-column grid. initView
 * binds the views and fills the adapter with the contacts that ContactPresenter stores under
 * getMT30DeviceId. It then adds the kid from that device's entity in DevicePresenter and refreshes
 * the grid once. The list is built only at that point: registerCallbus registers no events and
 * updateEvent and updateView are empty, so later changes show only when the screen is opened
 * again.
 */
package com.ralsadex.wearable.familywatch.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.KidEntity;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.List;

/**
 * 家庭群聊成员界面
 */
public class FamilyChatMemberActivity extends CallBusActivity {
    public static final String TAG = "FamilyChatMemberActivity";
    @BindView(R.id.family_member_recycler)
    RecyclerView mFamilyMemberRecycler;

    /**
     * Does nothing when given a null activity.
     */
    public static void actionStart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FamilyChatMemberActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String[] registerCallbus() {
        // An empty array registers for no events, which is why updateEvent has nothing to handle.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        // The title and layout come from the familywatch R class, while the view id comes from the
        // allinone one.
        setTitleText(com.ralsadex.wearable.familywatch.R.string.family_chat);
    }

    @Override
    protected void initView() {
        // Binding must happen first, because mFamilyMemberRecycler is used on the next line.
        ButterKnife.bind(this);
        mFamilyMemberRecycler.setLayoutManager(new GridLayoutManager(this,3));
        FamilyMemberAdapter familyMemberAdapter = new FamilyMemberAdapter(this);

        mFamilyMemberRecycler.setAdapter(familyMemberAdapter);

        List<ContactEntity> contacts = ContactPresenter.getInstance().mapContactEntity.get(DevicePresenter.getInstance().getMT30DeviceId());
        // When the contact list is empty, setData is skipped, and the grid can still show the kid
        // alone.
        if (!TextUtil.isEmpty(contacts)) {
            familyMemberAdapter.setData(contacts);
        }
        // If the device entity or its kid is missing, the kid is left out.
        if (DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()) != null) {
            KidEntity kid = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid;
            if (kid != null) {
                familyMemberAdapter.addContact(kid);
            }
        }
        // A single refresh covers both setData and addContact.
        familyMemberAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return com.ralsadex.wearable.familywatch.R.layout.fragment_family_member_activity;
    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... parameters) {

    }

    @Override
    protected void updateView() {

    }
}
