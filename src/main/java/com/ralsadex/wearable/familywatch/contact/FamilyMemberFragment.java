/*
 * Shows the contact list of one watch in this order: admin first, then heart-flagged members, then
 * the rest. The screen adapts to whether the signed-in user is admin and whether the device's
 * customer property is "VF". initView resolves the device id and asks ContactPresenter to fetch
 * contacts. updateView and the call-bus events registered below then rebuild the list and the SOS
 * number from presenter caches. updateRecyclerView sets up the add button, prompt,
 * emergency-number row and adapter, and the adapter's callbacks either navigate through
 * WatchFunctionActivity or send a flag change through ContactPresenter.
 */
package com.ralsadex.wearable.familywatch.contact;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.WatchFunctionActivity;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.ContactPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.AutoResizeTextView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberFragment extends CallBusFragment {

    @BindView(2131493188)
    RelativeLayout family_member_container;
    @BindView(2131493195)
    RecyclerView recyclerView;
    @BindView(2131493189)
    RelativeLayout mEmergencyNumberContainer;
    @BindView(2131493329)
    TextView mIsMasterTv;
    @BindView(2131493192)
    LinearLayout mMenu;
    @BindView(2131493194)
    AutoResizeTextView mProfileTV;

    private Unbinder unbinder;
    private FamilyMemberAdapter adapter;
    private String deviceId;
    private boolean isAdmin;
    private boolean onClickMenu = false;
    /**
     * First SOS number from the device settings, passed to the emergency-number screen; it stays
     * empty until settings with an SOS list are cached.
     */
    private String mSosNumber = "";

    /**
     * Only events named here reach updateEvent below.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_device_settings_change",
                "callbus_device_contacts_change",
                "callbus_device_properties_change"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.family_member);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, v);
        onClickMenu = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument id comes first, and the presenter's MT30 device id is the fallback;
            // with neither, no contacts are requested.
            deviceId = bundle.getString("current_deviceid");
        }
        if (TextUtil.isEmpty(deviceId)) {
            deviceId = DevicePresenter.getInstance().getMT30DeviceId();
        }
        if (!TextUtil.isEmpty(deviceId)) {
            ContactPresenter.getInstance().getContacts(deviceId);
        }
        adapter = new FamilyMemberAdapter(getActivity());
    }

    @Override
    protected void updateView() {
        updateSosView();
        updateContactView();
    }

    private void updateContactView() {
        // Reads the cached contacts for deviceId. A null or empty list leaves the rendered rows
        // untouched, though isAdmin is still reset to false.
        List<ContactEntity> entityList = ContactPresenter.getInstance().mapContactEntity.get(deviceId);
        isAdmin = false;
        if (entityList != null && entityList.size() > 0) {
            // Three passes build the display order: the first admin found (only one, because of
            // the break), then non-admin contacts with flag 0x100, then all other non-admins. For
            // example, [A flag 0, B admin, C flag 0x100] becomes [B, C, A].
            List<ContactEntity> entity = new ArrayList<>();
            for (ContactEntity contactEntity : entityList) {
                if (contactEntity.admin) {
                    entity.add(contactEntity);
                    break;
                }
            }
            for (ContactEntity contactEntity : entityList) {
                if (!contactEntity.admin && contactEntity.flag == 0x100) {
                    entity.add(contactEntity);
                }
            }
            for (ContactEntity contactEntity : entityList) {
                if (!contactEntity.admin && contactEntity.flag != 0x100) {
                    entity.add(contactEntity);
                }
            }
            // The signed-in user counts as admin only if their own entry has admin set; with no
            // matching uid, isAdmin stays false.
            for (int i = 0; i < entity.size(); i++) {
                if (entity.get(i).uid.equals(AccountPresenter.getInstance().getUid())) {
                    isAdmin = entity.get(i).admin;
                    break;
                }
            }
            updateRecyclerView(entity, isAdmin);
        }
    }

    private void updateSosView() {
        // This needs a cached device with settings and a non-null SOS list; otherwise the shown
        // number and mSosNumber keep their previous values.
        if (DevicePresenter.getInstance().mapDeviceEntity != null
                && DevicePresenter.getInstance().mapDeviceEntity.get(deviceId) != null
                && DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings != null) {
            if (DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.sos == null) {
                return;
            }
            List<String> number = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId).settings.sos;
            if (number != null && number.size() >= 1) {
                mSosNumber = number.get(0);
                mIsMasterTv.setText(mSosNumber);
            }
            return;
        }
    }

    /**
     * Settings changes refresh only the SOS number. Contact or property changes rebuild the list,
     * since the customer property decides the VF layout.
     */
    @Override
    protected void updateEvent(String type, BaseResponse result, Object... args) {
        LogHelper.i(type);
        if (type.equals("callbus_device_settings_change")) {
            updateSosView();
        }
        if (type.equals("callbus_device_contacts_change")
                || type.equals("callbus_device_properties_change")) {
            updateContactView();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_familymember;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The bound ids are dispatched through the R.id cases below; a click whose id matches neither
     * case does nothing.
     */
    @OnClick({2131493187, 2131493190, 2131493189, 2131493188})
    void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.family_member_emergency_number:
                ((WatchFunctionActivity) getActivity()).switchEmergencyNumberFragment(mSosNumber);
                break;
            case R.id.family_member_container:
                onClickMenu = false;
                break;
        }
    }

    @Override
    public void onClickRightButton(View v) {
        // Clears the profile held by the activity's QR-code input fragment before that fragment is
        // opened for a new contact.
        if (((WatchFunctionActivity) getActivity()).inputQRCodeFragment != null) {
            ((WatchFunctionActivity) getActivity()).inputQRCodeFragment.mAbsProfile = "";
        }
        // The cap here is ten rows: with 10 or more, the user gets the full message instead of the
        // add screen.
        if (adapter.getItemCount() >= 10) {
            CommonUtil.showMessage(getActivity(), R.string.contact_contact_full);
        } else {
            ((WatchFunctionActivity) getActivity()).switchFragment(((WatchFunctionActivity) getActivity()).inputQRCodeFragment);
        }
    }

    /**
     * Returns without touching the list when the device entity or its properties are missing, so
     * contacts stay unrendered until a later event calls this again with properties present.
     */
    private synchronized void updateRecyclerView(final List<ContactEntity> entity, final boolean isAdmin) {
        DeviceEntity deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
        LogHelper.i("deviceEntity:"+deviceEntity);
        if(deviceEntity == null || deviceEntity.properties == null)
            return;
        String customer = deviceEntity.properties.customer;
        boolean isVF;
        // isVF is true only for the exact customer string "VF"; a null or empty customer counts as
        // non-VF.
        if (!TextUtil.isEmpty(customer) && customer.equals("VF")) {
            isVF = true;
        }else {
            isVF = false;
        }
        // Every optional element is hidden first, then shown case by case. On VF, only the admin
        // sees the prompt and nobody sees the add button; other customers always see the add
        // button and the profile text.
        setTitleRightBtnVisibility(View.GONE);
        mProfileTV.setVisibility(View.GONE);
        mEmergencyNumberContainer.setVisibility(View.GONE);
        LogHelper.i("isVF: " + isVF+"---isAdmin: "+isAdmin);
        if (isVF) {
            setTitleRightBtnVisibility(View.GONE);
            if(isAdmin) {
                mProfileTV.setVisibility(View.VISIBLE);
                mProfileTV.setText(getString(R.string.family_member_prompt_ciot));
            }else {
                mProfileTV.setVisibility(View.GONE);
            }
        }else {
            setTitleRightBtnVisibility(View.VISIBLE);
            mProfileTV.setVisibility(View.VISIBLE);
        }

        // The emergency-number row appears only for an admin on a non-VF device.
        if(isAdmin && !isVF){
            mEmergencyNumberContainer.setVisibility(View.VISIBLE);
        }else {
            mEmergencyNumberContainer.setVisibility(View.GONE);
        }

        // The list is set before setAdapter, since getItemCount reads it as soon as the adapter is
        // attached.
        adapter.setDate(entity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setVF(isVF);
        recyclerView.setAdapter(adapter);
        // Any user can open a contact's detail; the captured isAdmin is passed along with the
        // tapped contact.
        adapter.setOnItemClickListener(new FamilyMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ContactEntity date) {
                ((WatchFunctionActivity) getActivity()).switchFamilyMasterFragment("Member", date, isAdmin);
            }
        });

        adapter.setEmergencyContactClickListener(new FamilyMemberAdapter.OnEmergencyContactClickListener() {
            @Override
            public void onClick(View v, ContactEntity date) {
                // Only admins can toggle the heart; taps from other users are ignored.
                if (!isAdmin) {
                    return;
                }
                ContactEntity contactEntity = (ContactEntity) v.getTag();
                int flag;
                // Turning a heart on is refused once 4 contacts in this list already carry 0x100;
                // for example, with four hearted members a fifth tap returns without a request.
                // Turning a heart off sets flag 0, but is refused for the admin's entry.
                if (contactEntity.flag != 0x100) {
                    int urgent_person = 0;
                    for (int i = 0; i < entity.size(); i++) {
                        if (entity.get(i).flag == 0x100) {
                            urgent_person++;
                        }
                    }
                    if (urgent_person >= 4) {
                        return;
                    }
                    flag = 0x100;
                } else {
                    if (contactEntity.flag != 0x100) {
                        return;
                    }
                    if (contactEntity.admin) {
                        return;
                    }
                    flag = 0;
                }
                // The request resends the contact's uid, identity, phone and profile unchanged,
                // with only the flag altered.
                ContactPresenter.getInstance().EventInterface(10485766, deviceId, contactEntity.uid, contactEntity.identity, contactEntity.phone, contactEntity.profile, flag);
            }
        });

        if (isAdmin) {
            setTitleRightBtnImg(R.drawable.common_title_add_selector);
            setTitleRightBtnClickable(true);
        } else {
            setTitleRightBtnClickable(false);
        }
        adapter.notifyDataSetChanged();
        // This overrides the setup above when the list is full: VF devices cap at 5 rows and
        // others at 10. For example, 6 rows on a VF device show the nav_add_pre image and disable
        // the button.
        if (entity != null && ((entity.size() >= 5 && isVF) || entity.size() >= 10)) {
            setTitleRightBtnImg(R.drawable.nav_add_pre);
            setTitleRightBtnClickable(false);
        }
    }
}
