/*
 * Hosts the watch settings pages in one container. A base page is added once, and each switch
 * method replaces it with a new page fragment built with its arguments. That page goes on the back
 * stack with custom animations, so back returns to the page below. An intent extra can jump
 * straight to the family member page (1) or the watch friends page (2), both on first creation and
 * on redelivery. Activity results are routed by request code to held fragment instances. Back is
 * taken over on the school time and scheduled shutdown pages so they can save first.
 */
package com.ralsadex.wearable.familywatch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.wearable.familywatch.apn.APNFragment;
import com.ralsadex.wearable.familywatch.contact.FamilyEmergencyNumberFragment;
import com.ralsadex.wearable.familywatch.contact.FamilyMasterFragment;
import com.ralsadex.wearable.familywatch.contact.FamilyMemberFragment;
import com.ralsadex.wearable.familywatch.contact.InputQRCodeFragment;
import com.ralsadex.wearable.familywatch.contact.QRCodeFragment;
import com.ralsadex.wearable.familywatch.contact.WatchContactFragment;
import com.ralsadex.wearable.familywatch.contact.WatchFriendMsgFragment;
import com.ralsadex.wearable.familywatch.contact.WatchFriendsFragment;
import com.ralsadex.wearable.familywatch.language.LanguageFragment;
import com.ralsadex.wearable.familywatch.schooltime.SchoolTimeFragment;
import com.ralsadex.wearable.familywatch.shutdown.RegularShutDownFragment;
import com.ralsadex.wearable.familywatch.timezone.TimeZoneFragment;
import com.ralsadex.wearable.familywatch.usepermission.UsePermissionFragment;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.ContactEntity;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.FriendEntity;
import com.ralsadex.wearable.view.activity.CallBusActivity;

/**
 * The type Watch function activity.
 */
public class WatchFunctionActivity extends CallBusActivity {
    private WatchFunctionFragment watchFunctionFragment;
    /**
     * Kept so results for request code 10 can reach the APN page; set anew each time that page
     * opens.
     */
    private APNFragment apnFragment;
    /**
     * These two instances are created in initView, so activity results for their request codes
     * always have a target; the family master instance is renewed each time that page opens.
     * Results are forwarded to them even when they are not showing.
     */
    public FamilyMasterFragment familyMasterFragment;
    public InputQRCodeFragment inputQRCodeFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_watch_function;
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.kids_watch);
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initView() {
        // On re-creation the fragment manager restores the base page under its tag, so it is
        // reused rather than added a second time.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("watch_function_base");
        if (restored instanceof WatchFunctionFragment) {
            watchFunctionFragment = (WatchFunctionFragment) restored;
        } else {
            watchFunctionFragment = new WatchFunctionFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.watch_function_fragment_group, watchFunctionFragment, "watch_function_base").commit();
        }
        familyMasterFragment = new FamilyMasterFragment();
        inputQRCodeFragment = new InputQRCodeFragment();
        // The jump extra is only honoured on a fresh start; after re-creation the restored back
        // stack already holds the page. For example, a fresh start with extra 2 pushes the watch
        // friends page over the base page.
        int skipId = restored == null ? getIntent().getIntExtra("skip_watchfunction_page_key", 0) : 0;
        if (skipId == 1) {
            switchFamilyMemberFragment(true);
        } else if (skipId == 2) {
            switchWatchFriendsFragment(true);
        }
    }

    /**
     * Switch watch contact fragment.
     */
    public void switchWatchContactFragment() {
        // The device is looked up by the id from DevicePresenter; if it is not in the map, nothing
        // opens.
        DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId());
        if (deviceEntity == null) {
            return;
        }
        if (!deviceEntity.isAdmin) {
            // Non-admins get the family member page instead, without a device id argument.
            switchFamilyMemberFragment(false);
        } else {
            switchFragment(new WatchContactFragment());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogHelper.i("onNew Intent");
        // This mirrors initView for a redelivered intent. The switch methods read
        // "current_deviceid" from getIntent(), which is set to the new intent here.
        int skipId = intent.getIntExtra("skip_watchfunction_page_key", 0);
        LogHelper.i("new intent id :" + skipId);
        if (skipId == 1) {
            switchFamilyMemberFragment(true);
        } else if (skipId == 2) {
            switchWatchFriendsFragment(true);
        }
    }

    /**
     * Switch use permission fragment.
     */
    public void switchUsePermissionFragment() {
        switchFragment(new UsePermissionFragment());
    }

    /**
     * Switch time zone fragment.
     */
    public void switchTimeZoneFragment() {
        switchFragment(new TimeZoneFragment());
    }

    /**
     * Switch language fragment.
     */
    public void switchLanguageFragment() {
        switchFragment(new LanguageFragment());
    }

    /**
     * Switch apn fragment.
     */
    public void switchAPNFragment() {
        // The "bind" argument is always 0 from here.
        apnFragment = new APNFragment();
        Bundle b = new Bundle();
        int apnType = 0;
        b.putInt("bind", apnType);
        apnFragment.setArguments(b);
        switchFragment(apnFragment);
    }

    /**
     * Switch watch friends fragment.
     *
     * @param isKidsHome the is kids home
     */
    public void switchWatchFriendsFragment(boolean isKidsHome) {
        // The device id is only passed when opened from the kids home jump; otherwise the page
        // gets no arguments.
        WatchFriendsFragment watchFriendsFragment = new WatchFriendsFragment();
        if (isKidsHome) {
            String sn = getIntent().getStringExtra("current_deviceid");
            Bundle bundle = new Bundle();
            bundle.putString("current_deviceid", sn);
            watchFriendsFragment.setArguments(bundle);
        }
        switchFragment(watchFriendsFragment);
    }

    public void switchFamilyMemberFragment(boolean isKidsHome) {
        // Same as the friends switch: only the kids home path passes "current_deviceid", read from
        // the current intent.
        FamilyMemberFragment familyMemberFragment = new FamilyMemberFragment();
        if (isKidsHome) {
            String sn = getIntent().getStringExtra("current_deviceid");
            Bundle bundle = new Bundle();
            bundle.putString("current_deviceid", sn);
            familyMemberFragment.setArguments(bundle);
        }

        switchFragment(familyMemberFragment);
    }

    /**
     * Switch family master fragment.
     *
     * @param fromFragment the from fragment
     * @param contact      the contact
     * @param isCanEdit    the is can edit
     */
    public void switchFamilyMasterFragment(String fromFragment, ContactEntity contact,
                                           boolean isCanEdit) {
        // A fresh instance is kept in the field each time. When contact is null, both "contact" and
        // "isAdmin" are left out, so the fragment sees neither.
        familyMasterFragment = new FamilyMasterFragment();
        FamilyMasterFragment fragment = familyMasterFragment;
        Bundle bundle = new Bundle();
        bundle.putString("last_fragment", fromFragment);
        if (null != contact) {
            bundle.putParcelable("contact", contact);
            bundle.putBoolean("isAdmin", isCanEdit);
        }
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    /**
     * Switch emergency number fragment.
     *
     * @param sosNumber the sos number
     */
    public void switchEmergencyNumberFragment(String sosNumber) {
        // The SOS number is passed as is, null included.
        FamilyEmergencyNumberFragment familyEmergencyNumberFragment = new FamilyEmergencyNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sosNumber", sosNumber);
        familyEmergencyNumberFragment.setArguments(bundle);
        switchFragment(familyEmergencyNumberFragment);
    }

    /**
     * Switch watch friend msg fragment.
     *
     * @param friendsEntity the friends entity
     */
    public void switchWatchFriendMsgFragment(FriendEntity friendsEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("friendsEntity", friendsEntity);
        // The friend is passed as a Parcelable under "friendsEntity".
        WatchFriendMsgFragment fragment = new WatchFriendMsgFragment();
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    /**
     * Switch qr code fragment.
     */
    public void switchQRCodeFragment() {
        // Opens the QR code page with empty identity and phone values.
        switchQRCodeFragment("", "");
    }

    /**
     * Switch qr code fragment.
     *
     * @param identity the identity
     * @param phone    the phone
     */
    public void switchQRCodeFragment(String identity, String phone) {
        QRCodeFragment qrCodeFragment = new QRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Identity", identity);
        bundle.putString("Phone", phone);
        qrCodeFragment.setArguments(bundle);
        switchFragment(qrCodeFragment);
    }

    /**
     * Switch fragment.
     *
     * @param fragment the fragment
     */
    public void switchFragment(Fragment fragment) {
        // Replace plus addToBackStack lets back pop to the previous page. The four animations are
        // for enter and exit, then for pop enter and pop exit.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        t.replace(R.id.watch_function_fragment_group, fragment);
        t.addToBackStack(null);
        t.commit();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes belong to the family master page and go to the held instance, whether or not
        // it is showing.
        if (requestCode == 100 || requestCode == 1001
                || requestCode == 801 || requestCode == 300
                || requestCode == 504) {
            if (null != familyMasterFragment) {
                familyMasterFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // These codes go to the QR input instance created in initView.
        if (inputQRCodeFragment != null && (requestCode == 200
                || requestCode == 201
                || requestCode == 901
                || requestCode == 400
                || requestCode == 505)) {
            inputQRCodeFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Code 0 goes to the base page, and code 10 to the APN page if it was opened. Any other
        // code is handled only by the superclass.
        if (null != watchFunctionFragment && requestCode == 0) {
            watchFunctionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != apnFragment && requestCode == 10) {
            apnFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.watch_function_fragment_group);
        // These two pages get save(true) instead of a back-stack pop; leaving the page is then up
        // to their save logic. All other pages use the default back handling.
        if (null != fragment && fragment instanceof SchoolTimeFragment) {
            ((SchoolTimeFragment) fragment).saveSchooltime(true);
        } else if (null != fragment && fragment instanceof RegularShutDownFragment) {
            ((RegularShutDownFragment) fragment).savePower(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void updateEvent(String eventCode, BaseResponse response, Object... objects) {

    }

    @Override
    protected void updateView() {

    }


}
