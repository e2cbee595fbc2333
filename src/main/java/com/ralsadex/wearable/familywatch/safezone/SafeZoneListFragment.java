/*
 * Shows the current device's safe zones as a list and handles viewing, adding, deleting and
 * switching them. updateView reads the device's auto_position setting and asks FencePresenter for
 * the fences. When the fence-list event comes back through updateEvent, mFenceList is reloaded
 * from the presenter's map and init() rebuilds the list and its adapter. Admins get a swipe delete
 * item, the add button (up to five zones) and working switches, while other users only see each
 * zone's state. Switching a fence on while auto_position is off opens a dialog that can also turn
 * that setting on; the settings-saved event then triggers a second fence update, using mPostion
 * and mAwaitingSettings.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.ListViewDecoration;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FencePresenter;
import com.ralsadex.wearable.presenter.entity.device.FenceEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.LanguageUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.view.AutoResizeTextView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SafeZoneListFragment extends CallBusFragment {
    /**
     * Read once in initView and used as the key into both presenters' maps and for every fence
     * request.
     */
    String device_id;
    private SafeZoneListAdapter mAdapter;
    /**
     * The list object from FencePresenter's map for this device, shared with the adapter; null
     * until the first fence-list event, or if the map has no entry.
     */
    private List<FenceEntity> mFenceList;
    private Dialog mTipsDialog;

    @BindView(R.id.safezonelist_list_rv)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.safezone_display)
    RelativeLayout safezone_display;
    @BindView(R.id.tv_no_safe_zone)
    AutoResizeTextView tv_no_safe_zone;
    @BindView(R.id.safezone_top)
    TextView safezone_top;
    @BindView(R.id.tv_safe_zone_help)
    TextView safezone_help;
    /**
     * Row index saved by dialogOpen and read again when the settings-set event arrives, so it must
     * still point at the same fence then.
     */
    private int mPostion;
    /**
     * Local copy of the device setting; while true, switch taps update the fence directly, with no
     * dialog.
     */
    private boolean auto_position = false;
    /**
     * Set only when dialogOpen's right button sends a settings save, so settings-set events
     * started elsewhere are ignored here.
     */
    private boolean mAwaitingSettings = false;


    @Override
    protected String[] registerCallbus() {
        // updateEvent compares eventName against these same strings, so a name changed in one
        // place must change in the other.
        return new String[]{
                "callbus_device_fence_list_change",
                "callbus_fence_delete_code",
                "callbus_fence_update_code",
                "callbus_device_settings_set"};
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.safe_zone);
        setTitleRightBtnImg(R.drawable.common_title_add_selector);
        // Kept hidden until init() finds that the user is admin for this device.
        setTitleRightBtnVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(View contentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, contentView);
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        recyclerView.addItemDecoration(new ListViewDecoration(getContext()));// 添加分割线。
    }

    @Override
    protected void updateView() {

        // If the device or its settings are not cached yet, auto_position keeps its previous
        // value, which is false on first load.
        if(DevicePresenter.getInstance().mapDeviceEntity.get(device_id) != null && DevicePresenter.getInstance().mapDeviceEntity.get(device_id).settings!=null){
            auto_position = DevicePresenter.getInstance().mapDeviceEntity.get(device_id).settings.auto_position;
        }
        // The list is not returned here; it is filled when the fence-list event comes back through
        // updateEvent.
        FencePresenter.getInstance().getFences(device_id);



    }

    @Override
    protected void updateEvent(String eventName, BaseResponse response, Object... objs) {
        if (eventName.equals("callbus_device_fence_list_change")) {
            if (mFenceList == null) {
                mFenceList = new ArrayList<>();
            }
            // May be null when the presenter has no fences for this device; init() then shows the
            // empty view and the adapter shows no rows. init() runs on every list-change event and
            // builds a fresh adapter each time.
            mFenceList = FencePresenter.getInstance().mapFenceEntity.get(device_id);
            init();
        }
        if (eventName.equals("callbus_fence_delete_code")) {
            // error_id 0 means success; the adapter is redrawn from the mFenceList it already
            // holds, without re-reading the presenter's map. These events expect init() to have
            // already created mAdapter.
            if (response.error_id == 0) {
                mAdapter.notifyData(mFenceList);
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.deleted_fail));
            }

        }
        if (eventName.equals("callbus_fence_update_code")) {
            if (response.error_id == 0) {
                mAdapter.notifyData(mFenceList);
            } else {
                CommonUtil.showMessage(getActivity(), getString(R.string.fail_to_edit));
            }

        }
        // Arrives after dialogOpen's right button saved auto_position. On success the fence at
        // mPostion, stored by that dialog, is then switched on.
        if(eventName.equals("callbus_device_settings_set") && mAwaitingSettings){
            // Cleared first, so a later settings-set event does not repeat this fence update.
            mAwaitingSettings = false;
            if (response.error_id == 0 && mFenceList != null) {
                auto_position = true;
                FencePresenter.getInstance().updateFence(device_id,mFenceList.get(mPostion)._id,mFenceList.get(mPostion).name,mFenceList.get(mPostion).location.lat,mFenceList.get(mPostion).location.lng,mFenceList.get(mPostion).location.addr,mFenceList.get(mPostion).radius,true);
            }
        }


    }


    @OnClick(R.id.tv_safe_zone_help)
    void viewOnClick(View view){
        // Only the help text is bound to this method, so the default branch is not reached through
        // the shown binding.
        switch (view.getId()){
            case R.id.tv_safe_zone_help:
                showHelpDialog();
                break;
            default:
                break;
        }
    }

    private void showHelpDialog(){
        mTipsDialog = new Dialog(getContext(), R.style.UpgradeMyDialog);
        mTipsDialog.setCanceledOnTouchOutside(false);
        // Must come before setContentView, as the platform requires for window features.
        mTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout dialogContentView = (RelativeLayout) View.inflate(getContext(), R.layout.dialog_safe_zone_help, null);
        ImageView imageView = (ImageView) dialogContentView.findViewById(R.id.get_connected_line);
        mTipsDialog.setContentView(dialogContentView);

        // Touches outside the dialog do not close it, so tapping this image is the way to close
        // it.
        imageView.setOnClickListener(view -> {
            dismissTipsDialog();
        });

        mTipsDialog.show();
    }

    private void dismissTipsDialog() {
        // Does nothing when no dialog was created or it is already closed.
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_safezonelist;
    }


    @Override
    public void onClickRightButton(View view) {

        // Allows up to five zones: with a null list, or with say four entries, the create screen
        // opens; at five or more a message is shown instead.
        if (mFenceList == null){
            ((SafeZoneActivity) getActivity()).switchframent(new SafeZoneCreateFragment());
        } else if(mFenceList.size()<5) {
            ((SafeZoneActivity) getActivity()).switchframent(new SafeZoneCreateFragment());
        }else if(mFenceList.size()>=5){

            CommonUtil.showMessage(getActivity(),R.string.only_safe_zone);
        }
    }


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // One value is used for both width and height, giving a square delete item on each
            // row.
            int width = getResources().getDimensionPixelSize(R.dimen.safezone_right_size);
            LogHelper.e("onCreateMenu: swipeMenuCreator");

            SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getContext())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText(getString(R.string.str_remove_alarm_title))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(width);

            // 阿拉伯语等从右向左布局时放在左侧
            if ("ar".equalsIgnoreCase(LanguageUtil.getLocale().getLanguage())) {
                leftMenu.addMenuItem(swipeMenuItem);
            } else {
                rightMenu.addMenuItem(swipeMenuItem);
            }
        }
    };


    private SafeZoneListAdapter.OnItemClickListener onItemClickListener = new SafeZoneListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            LogHelper.e("onItemClick position: " + position);
            // The chosen fence and its index are handed to the update screen through the
            // SafeZoneInfo singleton, set before the screen switch.
            SafeZoneInfo.getInstance().setFenceEntity(mFenceList.get(position));
            SafeZoneInfo.getInstance().setPosition(position);
            ((SafeZoneActivity) getActivity()).switchframent(new SafeZoneUpdateFragment());

        }
    };

    private SafeZoneListAdapter.OnClickOpenListener onClickOpenListener = new SafeZoneListAdapter.OnClickOpenListener() {
        @Override
        public void onItemClick(int position,boolean isopen) {
            LogHelper.e("isopen:"+isopen);
            // Non-admin taps do nothing. With auto_position on, the fence is updated to isopen at
            // once; with it off, turning a fence on goes through dialogOpen, while turning it off
            // is sent directly.
            if (DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin) {
                if(auto_position){
                    FencePresenter.getInstance().updateFence(device_id, mFenceList.get(position)._id,mFenceList.get(position).name,mFenceList.get(position).location.lat,mFenceList.get(position).location.lng,mFenceList.get(position).location.addr,mFenceList.get(position).radius,isopen);
                }else {
                    if(isopen){
                        dialogOpen(position,true);
                    }else {
                        FencePresenter.getInstance().updateFence(device_id, mFenceList.get(position)._id,mFenceList.get(position).name,mFenceList.get(position).location.lat,mFenceList.get(position).location.lng,mFenceList.get(position).location.addr,mFenceList.get(position).radius,isopen);
                    }
                }
            }
        }
    };

    private void init() {
        // The empty-state view shows when the list is null or has no entries.
        if (mFenceList != null && mFenceList.size() >= 1) {
            safezone_display.setVisibility(View.GONE);
        } else {
            safezone_display.setVisibility(View.VISIBLE);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));// 布局管理器。
        recyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画。

        // A device missing from the cache is treated as non-admin, both here and when the
        // adapter's admin flag is chosen below.
        if (DevicePresenter.getInstance().mapDeviceEntity.get(device_id) != null && DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin) {
            recyclerView.openLeftMenu(0);
            recyclerView.openRightMenu(0);
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            setTitleRightBtnVisibility(View.VISIBLE);
            safezone_top.setText(getString(R.string.safe_zone_tip));
            tv_no_safe_zone.setText(getString(R.string.no_safe_zone));

        } else {

            setTitleRightBtnVisibility(View.INVISIBLE);
            safezone_top.setText(getString(R.string.safezone_prompt_not_admin));
            tv_no_safe_zone.setText(getString(R.string.no_safe_zone_not_admin));
        }


        // Menu taps only come from items added by swipeMenuCreator, which only the admin branch
        // installs.
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);


        if (DevicePresenter.getInstance().mapDeviceEntity.get(device_id) != null) {
            mAdapter = new SafeZoneListAdapter(getContext(), mFenceList, DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin);
        } else {
            mAdapter = new SafeZoneListAdapter(getContext(), mFenceList, false);
        }
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnClickOpenListener(onClickOpenListener);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Both buttons save the position and switch the fence to isopen. The left button does only
     * that. The right button also sets auto_position on the cached settings object itself, sends
     * those settings and stores the flag in shared preferences. When settings exist, the fence
     * update is therefore sent here and again from updateEvent once the settings save succeeds.
     */
    private void dialogOpen(int position,boolean isopen){
        new DialogHelper(getContext())
                .setContentText(getString(R.string.safe_zone_admin))
                .setLeftBtnText(getString(R.string.safe_zone_admin_left))
                .setRightBtnText(getString(R.string.safe_zone_admin_right))
                .setLeftBtnClickListener((dialog) -> {
                    mPostion = position;
                    FencePresenter.getInstance().updateFence(device_id, mFenceList.get(position)._id,mFenceList.get(position).name,mFenceList.get(position).location.lat,mFenceList.get(position).location.lng,mFenceList.get(position).location.addr,mFenceList.get(position).radius,isopen);
                    dialog.dismiss();
                })
                .setRightBtnClickListener((dialog) -> {
                    mPostion = position;
                    SettingsEntity settings = DevicePresenter.getInstance().mapDeviceEntity.get(device_id).settings;
                    if (settings != null) {
                        // Set before the request, so the matching settings-set event is recognised
                        // in updateEvent.
                        mAwaitingSettings = true;
                        settings.auto_position = true;
                        DevicePresenter.getInstance().updateSettings(device_id,settings);
                    }
                    FencePresenter.getInstance().updateFence(device_id, mFenceList.get(position)._id,mFenceList.get(position).name,mFenceList.get(position).location.lat,mFenceList.get(position).location.lng,mFenceList.get(position).location.addr,mFenceList.get(position).radius,isopen);
                    SharedPreferenceUtils.putBoolean(getActivity(),"auto_position",true);
                    dialog.dismiss();
                }).show();
    }

    /**
     * Handles the swipe delete item: after a confirmation dialog the fence at adapterPosition is
     * deleted, and the result comes back as the fence-delete event.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的Menu点击。
         *
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中的position。
         * @param menuPosition    menuPosition. 这个菜单的position。
         * @param direction       菜单方向。
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            LogHelper.e("onItemClick: ");
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            closeable.smoothCloseMenu();

            LogHelper.e("list第" + adapterPosition + "; RIGHT:" + menuPosition);

            new DialogHelper(getContext())
                    .setContentText(getString(R.string.delete_this_fence))
                    .setLeftBtnText(getString(R.string.cancel))
                    .setRightBtnText(getString(R.string.sure_as_master_delete))
                    .setRightBtnClickListener((dialog) -> {
                        // mFenceList is read when the confirm button is pressed, using the index
                        // captured from the swipe.
                        FencePresenter.getInstance().deleteFence(device_id, mFenceList.get(adapterPosition)._id);
                        dialog.dismiss();
                    })
                    .show();

        }
    };
}
