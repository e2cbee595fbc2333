package com.ralsadex.wearable.familywatch.location;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.kidsinfo.KidsInformationActivity;
import com.ralsadex.wearable.familywatch.location.history.LocationHistoryActivity;
import com.ralsadex.wearable.familywatch.message.MessageActivity;
import com.ralsadex.wearable.familywatch.message.emoji.GifView;
import com.ralsadex.wearable.familywatch.service.FetchAddressIntentService;
import com.ralsadex.wearable.familywatch.view.CircleTextImageView;
import com.ralsadex.wearable.familywatch.view.DividerItemDecoration;
import com.ralsadex.wearable.familywatch.view.MarqueeTextView;
import com.ralsadex.wearable.familywatch.view.NavigateDialog;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.database.model.MessageDBEntity;
import com.ralsadex.wearable.model.entity.request.device.GPSReportRequest;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationInfoBean;
import com.ralsadex.wearable.model.entity.response.sync.MessageResponse;
import com.ralsadex.wearable.model.json.JsonUtil;
import com.ralsadex.wearable.presenter.PresenterManager;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.LocationEntity;
import com.ralsadex.wearable.presenter.entity.device.SettingsEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.Coordtransform;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.DownTimer;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.util.SharedPreferenceUtils;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import za.co.cporm.model.query.Select;

public class LocationFragment extends CallBusFragment implements
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {


    @BindView(R.id.location_call_rl)
    RelativeLayout callRL;
    @BindView(R.id.iv_watch_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_device_name)
    TextView deviceName;
    @BindView(R.id.iv_watch_status)
    ImageView iv_device_status;
    @BindView(R.id.show_device_list)
    CircleTextImageView iv_showDeviceList;
    @BindView(R.id.iv_navigation_location)
    ImageView navigationView;
    @BindView(R.id.ll_offline)
    LinearLayout ll_offline;
    @BindView(R.id.tv_message_unread_icon)
    TextView tv_message_unread_icon;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.ll_all_list)
    LinearLayout ll_all_list;
    @BindView(R.id.tv_offline)
    TextView tv_offline;
    @BindView(R.id.view_all_location)
    View view_all_location;
    @BindView(R.id.layout_guide_location)
    View layout_guide_location;
    @BindView(R.id.guide_chose_device)
    RelativeLayout guide_chose_device;
    @BindView(R.id.guide_location_navigate)
    RelativeLayout guide_location_navigate;
    @BindView(R.id.guide_chose_device_icon)
    ImageView guide_chose_device_icon;
    @BindView(R.id.guide_location_navigate_addr)
    RelativeLayout guide_location_navigate_addr;
    @BindView(R.id.tv_not_available)
    TextView tv_not_availablele;
    @BindView(R.id.tv_location_type)
    TextView tvLocationType;
    @BindView(R.id.tv_address)
    MarqueeTextView tv_address;
    @BindView(R.id.tv_address_guide)
    MarqueeTextView tv_address_guide;
    @BindView(R.id.rv_other_device_list)
    RecyclerView rv_otherDeviceList;
    @BindView(R.id.iv_history_location)
    ImageView iv_history;
    @BindView(R.id.location_message_rl)
    RelativeLayout messageRL;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_single_locate)
    GifView iv_single_locate;
    @BindView(R.id.rl_location_tracking)
    RelativeLayout rl_location_tracking;
    @BindView(R.id.tv_location_tracking_tips)
    TextView tvTrackingTips;
    @BindView(R.id.map_satellite_location)
    ImageView satelliteView;
    @BindView(R.id.fl_select_watch)
    ImageView messageIV;
    private String gid;
    private Marker locMarker;

    private List<DeviceEntity> deviceEntityList;
    private DeviceEntity deviceEntity = null;
    private LocationEntity locationEntity;
    private String mGid;
    private String mKidsUid;
    private DialogHelper mRefreshDialog;
    private boolean displayPhoneLocation;
    private float floats;
    private String uid;
    private Circle    circle;
    private GoogleMap mMap;
    /**
     * Delivers the unread count from the worker thread to the main thread.
     */
    private CommonHandler mCommonHandler = new CommonHandler(this);

    private final Interpolator interpolator1 = new LinearInterpolator();
    String newMessageDeveceId = null;

    private boolean isNullDeviceEntityList = false;

    private String device_id = null;
    private boolean isShowDeviceList = false;
    private List<Marker> markerList = new ArrayList<>();
    private boolean isShowGroupRedDot = false;
    private boolean isShowSingleRedDot = false;
    private boolean sp_auto_position;

    /**
     * whether to show the timeout message when manual location stops. It is set false once a location arrives,
     * and set true when the one-minute timer finishes without a location.
     */
    private boolean isShowLocationError = true;
    private boolean isRunTimer = false;
    private long currentDate;

    private boolean isFirst = true;

    /**
     * counts unread messages off the main thread
     */
    private class LoadDataRunnable implements Runnable {
        @Override
        public void run() {
            asyncToLoadData();
        }
    }

    /**
     * async update ui
     */
    class CommonHandler extends Handler {

        private WeakReference<LocationFragment> weakReference;

        public CommonHandler(LocationFragment locationFragment) {
            weakReference = new WeakReference<LocationFragment>(locationFragment);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            LocationFragment locationFragment =
                    weakReference.get();
            if (locationFragment == null) {
                return;
            }
            if (message.what == 2 && locationFragment != null) {
                if (mRefreshDialog != null && mRefreshDialog.isShowing()) {
                    mRefreshDialog.dismiss();
                }
                if (message.arg1 == 0) {
                    tv_message_unread_icon.setVisibility(View.INVISIBLE);
                } else if (message.arg1 > 99) {
                    tv_message_unread_icon.setText("99+");
                    saveUnReadIconInfo();
                    tv_message_unread_icon.setVisibility(View.VISIBLE);
                } else {
                    tv_message_unread_icon.setText(message.arg1 + "");
                    saveUnReadIconInfo();
                    tv_message_unread_icon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_location;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private long start;
    private DownTimer downTimer = null;
    /**
     * The guide counts as first-run until removeFirst stores false.
     */
    public boolean isFirst(Application application) {
        return SharedPreferenceUtils.getBoolean(application,
                "key_guide_location_first_run", true);
    }

    public void removeFirst(Application application) {
        SharedPreferenceUtils.putBoolean(application,
                "key_guide_location_first_run", false);
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_new_location_change",
                "callbus_device_change",
                "callbus_notice_device_offline",
                "callbus_notice_device_online",
                "bus_show_unread_message_red_icon",
                "callbus_notice_instant_location",
                "callbus_device_list_change",
                "callbus_device_kids_icon_change",
                "callbus_device_settings_set",
                "bus_show_unread_notice_red_icon",
                "bus_post_device_notify",
                "bus_network_not_conneted",
                "callbus_device_properties_change",
                // receive address
                "location_get_address",
                "callbus_device_settings_change"
        };
    }

    @Override
    protected void initTitle() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        final FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.location_map);
        // check google play service available
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getActivity())
                != ConnectionResult.SUCCESS) {
            iv_history.setVisibility(View.GONE);
            iv_single_locate.setVisibility(View.GONE);
            mapFragment.getView().setVisibility(View.GONE);
            tv_not_availablele.setVisibility(View.VISIBLE);
        }
        initGoogleApiClient();
        // The map fragment is created and attached if the layout did not provide one.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.location_map, mapFragment).commit();
            LogHelper.e("onCreateView: Error mapFragment null!");
        }
        // The map arrives asynchronously in onMapReady.
        mapFragment.getMapAsync(this);// async map.
        File file = new File("");
        if (file != null && file.exists()) {
            Glide.with(getContext())
                    .load(file).asBitmap()
                    .into(iv_showDeviceList);
            Glide.with(getContext())
                    .load(file).asBitmap()
                    .into(guide_chose_device_icon);
        } else {
            iv_showDeviceList.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.home_pop_all));
            guide_chose_device_icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.home_pop_all));
        }

        ll_all_list.setVisibility(View.GONE);
        initData();
        initAdapter();
    }

    @Override
    protected void updateView() {
        sp_auto_position = SharedPreferenceUtils.getBoolean(getActivity(), "auto_position", true);
        updateDate();
        mAdapter.selectedItem(device_id);
        mAdapter.notifyData(deviceEntityList);
        updateHeader();
        updateLocation();
        showUnReadIcon();
        showTrackingTips();
        // This runs after showTrackingTips, so with no network the offline bar is shown and any
        // tracking tip shown just before is hidden again.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ll_offline.setVisibility(View.VISIBLE);
            rl_location_tracking.setVisibility(View.GONE);
            tv_offline.setText(getString(R.string.location_no_network));
        }
        if (isFirst(getActivity().getApplication())) {
            if (deviceEntityList.size() > 0) {
                showGuideChose();
            }
        }
        // onStop disconnects the client, so it is connected again here. onConnected then restarts
        // the phone location updates.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void updateEvent(String action, BaseResponse response, Object... obj) {

        if (action.equals("bus_network_not_conneted")) {
            ll_offline.setVisibility(View.VISIBLE);
            rl_location_tracking.setVisibility(View.GONE);
            tv_offline.setText(getString(R.string.location_no_network));
        }

        if (action.equals("callbus_device_kids_icon_change")) {
            updateDate();
            if (deviceEntity != null) {
                if (deviceEntity.kid != null) {
                    showKidTextPortrait(deviceEntity.kid.profile_absolute_path, deviceEntity.kid.nickname,
                            deviceEntity.kid.gender, iv_showDeviceList);
                    ImageUtil.getInstance().displayCircle(guide_chose_device_icon,
                            deviceEntity.kid.profile_absolute_path, R.drawable.home_pop_all);
                }
            }
        }

        if (action.equals("callbus_device_list_change")) {
            updateDate();
            // Once devices appear after the list was empty, the sensors, selection and cloud
            // refresh are set up again.
            if (isNullDeviceEntityList) {
                initData();
                if (deviceEntity == null || deviceEntity.kid == null || !deviceEntity.kid.online) {
                    StartManualLocation();
                    isNullDeviceEntityList = false;
                }
            }
            mAdapter.selectedItem(device_id);
            mAdapter.notifyData(deviceEntityList);
            updateHeader();
            updateLocation();
            showUnReadIcon();
            showTrackingTips();
        }
        if (action.equals("callbus_new_location_change")) {
            updateLocation();
        }
        if (action.equals("callbus_device_change")) {
            mAdapter.selectedItem(device_id);
            mAdapter.notifyData(deviceEntityList);
            updateHeader();
            updateLocation();
            // Reconnecting runs onConnected again, which redraws the phone marker from the last
            // known location.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.reconnect();
            }
            showUnReadIcon();
        }
        if (action.equals("callbus_notice_device_offline")) {
            iv_device_status.setVisibility(View.VISIBLE);
            iv_device_status.setBackgroundResource(R.drawable.home_ic_nottowear);
            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
            iv_single_locate.setClickable(false);
        }
        if (action.equals("callbus_notice_device_online")) {
            iv_device_status.setVisibility(View.VISIBLE);
            iv_device_status.setBackgroundResource(R.drawable.home_ic_wear);
            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
            iv_single_locate.setClickable(true);
        }
        if (action.equals("bus_show_unread_message_red_icon")) {
            // obj[0] is the kid uid and obj[1], when present, is the group id. A group id takes
            // precedence over the uid when setting the red-dot flag.
            if (null != obj && obj.length > 0) {
                mKidsUid = (String) obj[0];
                if (obj.length > 1) {
                    mGid = (String) obj[1];
                }
            }
            LogHelper.i("Gid: " + mGid + "----------- UID: " + mKidsUid);
            if (mGid != null && !TextUtil.isEmpty(mGid)) {
                SharedPreferenceUtils.putBoolean(getContext(), mGid + "key_show_group_newmessage_red_icon", true);
            } else if (mKidsUid != null && !TextUtil.isEmpty(mKidsUid)) {
                SharedPreferenceUtils.putBoolean(getContext(), mKidsUid + "key_show_single_newmessage_red_icon", true);
            }
            refreshUnreadMessage(mKidsUid, mGid);
        }
        if (action.equals("bus_post_device_notify")) {
            // Baseline time for manual location. A later location time in updateLocation counts as
            // the answer to this notify.
            currentDate = System.currentTimeMillis();
        }

        if (action.equals("callbus_notice_instant_location")) {
            if (null != obj && obj.length > 0 && obj[0] instanceof MessageResponse) {

                MessageResponse messageResponse = (MessageResponse) obj[0];
                LogHelper.e("updateEvent...Manual positioning is successful" + messageResponse.content);
                if (!TextUtil.isEmpty(messageResponse.content)) {
                    // The event content is the location JSON. It has no device id, so the id is
                    // looked up from the message gid. The entity is stored in the presenter map
                    // before updateLocation runs, because updateLocation reads the location from
                    // that map by device_id.
                    locationEntity = JsonUtil.fromJson(messageResponse.content, LocationEntity.class);
                    locationEntity.device_id = DevicePresenter.getInstance().getDeviceIdbyKidsGid(messageResponse.gid);
                    LocationPresenter.getInstance().mapNewLocationEntity.put(locationEntity.device_id, locationEntity);
                    updateLocation();
                }
            }
            // Any instant-location event ends the pending manual request. Clearing the flag first
            // keeps the pause below from producing the timeout message.
            isShowLocationError = false;
            if (deviceEntity != null && deviceEntity.kid != null && deviceEntity.kid.online) {
                iv_single_locate.setClickable(true);
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
            } else {
                iv_single_locate.setClickable(false);
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
            }
            if (downTimer != null) {
                downTimer.pause(true);
            }
        }
        if (action.equals("callbus_device_settings_set")
                || action.equals("callbus_device_settings_change")) {
            showTrackingTips();
        }
        if (action.equals("callbus_device_properties_change")) {
            isVFDevice();
        }

        // The geocoded address may arrive off the main thread. An empty feature name falls back to
        // the address the server sent with the location.
        if (action.equals("location_get_address") && obj[0] instanceof LocationInfoBean) {
            String str = ((LocationInfoBean) obj[0]).getFeatureName();
            getActivity().runOnUiThread(() -> {
                if (TextUtil.isEmpty(str)) {
                    tv_address.setText(locationEntity.addr);
                } else {
                    tv_address.setText(str);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.w("onResume()");
        PresenterManager.getInstance().startTimer(device_id);
        // The first resume while the presenter is not marked foreground starts a manual location
        // and fetches the watch properties. The flag then stops this on later resumes until it is
        // reset.
        if (!DevicePresenter.getInstance().isForeground) {
            LogHelper.d("DevicePresenter.getInstance().isForeground");
            StartManualLocation();
            DevicePresenter.getInstance().getProperties(device_id);
            DevicePresenter.getInstance().isForeground = true;
        }
        if (mKidsUid != null) {
            refreshUnreadMessage(mKidsUid, mGid);
        }
        // The phone-location switch is stored under the account uid.
        displayPhoneLocation = SharedPreferenceUtils.getBoolean(getContext(), AccountPresenter.getInstance().getUid());
    }

    @Override
    public void onPause() {
        super.onPause();
        PresenterManager.getInstance().stopTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.w("LocationFragment", "cancel timer!");
        // Dropping locMarker forces addLocationMarker to create a new marker and circle after the
        // map is cleared.
        if (locMarker != null) {
            locMarker.remove();
            locMarker = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Cancelling here must not show the timeout message, so the flag is cleared before
        // StopManualLocation. Setting downTimer to null makes the next manual location build a new
        // countdown.
        if (downTimer != null) {
            isShowLocationError = false;
            downTimer.cancel();
            downTimer = null;
            StopManualLocation();
        }
        clearAll();
        // mGoogleApiClient is built in initView, so it is not null here. Location updates are
        // removed before disconnecting; updateView connects the client again.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates
                    (mGoogleApiClient, phoneLocationListener);
            mGoogleApiClient.disconnect();
        }
    }

    private void initData() {
        initSenor();
        updateDate();
        updateDeviceInfoAndLocationFromCloud(device_id);
        showTrackingTips();
    }

    /**
     * A watch whose properties have customer "VF" gets the voice-message button and no call
     * button. Missing properties or any other customer get the default layout.
     */
    private void isVFDevice() {
        deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
        LogHelper.v("isVFDdevice");

        if (deviceEntity.properties != null) {
            String customer = deviceEntity.properties.customer;
            if (!TextUtil.isEmpty(customer) && customer.equals("VF")) {
                messageIV.setBackgroundResource(R.drawable.voice_message);
                callRL.setVisibility(View.GONE);
            } else {
                messageIV.setBackgroundResource(R.drawable.home_btn_message);
                callRL.setVisibility(View.VISIBLE);
            }
        } else {
            messageIV.setBackgroundResource(R.drawable.home_btn_message);
            callRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty id does nothing. currentDate is set before the new location is requested, so that
     * location can be recognised as newer.
     */
    private void updateDeviceInfoAndLocationFromCloud(String deviceId) {
        if (TextUtil.isEmpty(deviceId)) {
            return;
        }
        DevicePresenter.getInstance().sendNoticeToUpdateDevicePower(deviceId);
        currentDate = System.currentTimeMillis();
        DevicePresenter.getInstance().getDevice(deviceId);
        LocationPresenter.getInstance().getNewLocation(deviceId);
        PresenterManager.getInstance().startTimer(deviceId);
    }

    private OtherDeviceListAdapter mAdapter;

    private void initAdapter() {
        rv_otherDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_otherDeviceList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mAdapter = new OtherDeviceListAdapter(getContext(), deviceEntityList);
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        mAdapter.selectedItem(device_id);
        rv_otherDeviceList.setAdapter(mAdapter);
        // Switching watches: the map and header are cleared first. The new id is stored in the
        // presenter so that updateDate keeps it as the selection. Then data is requested from the
        // cloud and the cached location is drawn. A pending manual location for the old watch is
        // paused, and the locate button is re-enabled for the new one.
        mAdapter.setOnItemClickListener((v, position) -> {
            clearAll();
            device_id = deviceEntityList.get(position).device_id;

            DevicePresenter.getInstance().setMT30DeviceId(device_id);
            DevicePresenter.getInstance().getProperties(device_id);
            updateDeviceInfoAndLocationFromCloud(device_id);
            deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
            updateDate();
            updateHeader();
            ll_all_list.setVisibility(View.GONE);
            view_all_location.setVisibility(View.GONE);
            isShowDeviceList = false;
            mAdapter.selectedItem(device_id);
            mAdapter.notifyData(deviceEntityList);
            locationEntity = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id);
            updateLocation();
            if (mKidsUid != null) {
                refreshUnreadMessage(mKidsUid, mGid);
            }
            if (downTimer != null) {
                downTimer.pause(false);
            }
            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
            iv_single_locate.setClickable(true);
            showTrackingTips();
            // The unread count is fetched only if the newest message belongs to the watch just
            // selected.
            if (newMessageDeveceId != null) {
                if (device_id.equals(newMessageDeveceId)) {
                    if (isShowGroupRedDot || isShowSingleRedDot) {
                        showDialog();
                        redDotsNumber();
                    } else {
                        tv_message_unread_icon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * show the tracking tips bar with the open tips or the close tips, if one of them applies
     */
    private void showTrackingTips() {
        // Hidden first so that a tip from a previously selected watch does not remain when neither
        // condition holds.
        rl_location_tracking.setVisibility(View.GONE);
        if (isNeedTrackOpenTips()) {
            rl_location_tracking.setVisibility(View.VISIBLE);
            tvTrackingTips.setText(R.string.tracking_mode_home_on_describe);
        } else if (isNeedTrackCloseTips()) {
            rl_location_tracking.setVisibility(View.VISIBLE);
            tvTrackingTips.setText(R.string.tracking_home_close_tips);
        }
    }

    /**
     * @return true: show open tips，false : don't show open tips.
     */
    private boolean isNeedTrackOpenTips() {
        DeviceEntity entity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        if (entity != null) {
            boolean isAdmin = entity.isAdmin;
            SettingsEntity settings = entity.settings;
            if (settings != null) {
                boolean auto_position = settings.auto_position;

                // The tips depend on the offline bar being GONE. Whatever changes ll_offline must
                // run before this check, or the tips can show next to the offline bar.
                boolean overNetworkOpen = ll_offline.getVisibility() == View.GONE;
                if (isAdmin
                        && auto_position
                        && sp_auto_position
                        && overNetworkOpen) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true: show close tips，false : don't show close tips.
     */
    private boolean isNeedTrackCloseTips() {
        DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
        if (deviceEntity != null) {
            boolean isAdmin = deviceEntity.isAdmin;
            SettingsEntity settings = deviceEntity.settings;
            boolean is_set_auto_position_location = SharedPreferenceUtils.getBoolean(getActivity(), "is_set_auto_position_location", false);
            if (settings != null) {
                boolean auto_position = settings.auto_position;
                boolean overNetworkClose = ll_offline.getVisibility() == View.GONE;
                if (isAdmin) {//只给管理员权限
                    // The close tip appears only for an admin, while the watch's auto_position is
                    // off, the local auto_position preference is on, the user has not yet answered
                    // the tips, and the network bar is hidden.
                    if (!auto_position && sp_auto_position && !is_set_auto_position_location && overNetworkClose) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showDialog() {
        // The wait dialog is shown once per fragment instance, the first time an unread count is
        // loaded. The handler dismisses it when the count arrives. This field is separate from
        // isFirst(Application).
        if (isFirst) {
            isFirst = false;
            if (mRefreshDialog == null) {
                mRefreshDialog = new DialogHelper(getActivity(), 5)
                        .setContentText(getString(R.string.please_wait));
                mRefreshDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            }
            mRefreshDialog.show();
        }
    }

    /**
     * load data in thread
     */
    private void redDotsNumber() {
        new Thread(new LoadDataRunnable()).start();
    }

    /**
     * count the unread messages in db and pass the number to the handler.
     */
    private void asyncToLoadData() {
        // Without a logged-in account there is nothing to count, and the badge keeps its current
        // state.
        if (TextUtil.isEmpty(AccountPresenter.getInstance().getUid())) {
            return;
        }
        // Runs on a worker thread. Nothing is posted once the activity is finishing.
        if (!getActivity().isFinishing()) {
            List<MessageDBEntity> messageDBEntityListGroup = null;
            // The total is the unread group messages for the watch's gid plus the unread single
            // messages sent to or from the kid's uid, both limited to the current account.
            if (null != gid) {
                messageDBEntityListGroup = Select
                        .from(MessageDBEntity.class)
                        .and().equal("gid", gid) //if gid=="", means this is a single message
                        .and().equal("type", 1)
                        .and().equal("current_account_uid", AccountPresenter.getInstance().getUid())
                        .queryAsList();
            }
            List<MessageDBEntity> messageDBEntityList = Select
                    .from(MessageDBEntity.class)
                    .openBracketAnd().or().equal("to_where", uid)
                    .or().equal("from_where", uid)
                    .closeBracket().and().equal("gid", "")
                    .and().equal("type", 1)
                    .and().equal("current_account_uid", AccountPresenter.getInstance().getUid())
                    .queryAsList();
            int i = 0;
            if (null != messageDBEntityListGroup) {
                for (int j = 0, size = messageDBEntityListGroup.size(); j < size; j++) {
                    if (!messageDBEntityListGroup.get(j).isRead_tag()) {
                        i = i + 1;
                    }
                }
            }
            if (null != messageDBEntityList) {
                for (int j = 0, size = messageDBEntityList.size(); j < size; j++) {
                    if (!messageDBEntityList.get(j).isRead_tag()) {
                        i = i + 1;
                    }
                }
            }
            Message message = Message.obtain();
            message.arg1 = i;
            message.what = 2;
            mCommonHandler.sendMessage(message);
        }
    }

    /**
     * clear all view
     */
    private void clearAll() {
        // mMap.clear removes every marker and circle, including the phone marker. The text fields
        // are reset only when the map exists.
        if (mMap != null) {
            try {
                mMap.clear();
            } catch (Exception e) {
            }
            tv_address_guide.setText("");
            tv_address.setText("");
            tv_time.setText("");
            tv_battery.setText("");
            deviceName.setText("");
            iv_device_status.setVisibility(View.INVISIBLE);
            iv_battery.setVisibility(View.INVISIBLE);
        }
    }

    private void clearLocation() {
        if (mMap != null) {
            try {
                mMap.clear();
            } catch (Exception e) {
            }
            tv_address_guide.setText("");
            tv_address.setText("");
            tv_time.setText("");
        }
    }

    /**
     * update the list of watches (pid 513) from the device presenter
     */
    private void updateDate() {
        // The list is rebuilt from the presenter map each time, keeping only pid 513 entries. An
        // empty result sets isNullDeviceEntityList and leaves device_id and deviceEntity
        // unchanged.
        if (deviceEntityList == null) {
            deviceEntityList = new ArrayList<>();
        }
        deviceEntityList.clear();
        for (String key : DevicePresenter.getInstance().mapDeviceEntity.keySet()) {
            DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(key);
            if (deviceEntity.pid != 513) {
                continue;
            }
            deviceEntityList.add(deviceEntity);
        }
        if (deviceEntityList == null || deviceEntityList.size() == 0) {
            isNullDeviceEntityList = true;
            return;
        }
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        // A stored id that is empty or no longer in the map falls back to the first listed watch,
        // and that choice is written back to the presenter.
        if (TextUtils.isEmpty(device_id) || DevicePresenter.getInstance().mapDeviceEntity.get(device_id) == null) {
            device_id = deviceEntityList.get(0).device_id;
            DevicePresenter.getInstance().setMT30DeviceId(device_id);
        }
        deviceEntity = DevicePresenter.getInstance().getDeviceEntity();
    }

    private void updateHeader() {

        if (deviceEntity != null && deviceEntity.kid != null) {
            iv_device_status.setVisibility(View.VISIBLE);
            if (deviceEntity.kid.online) {
                iv_device_status.setBackgroundResource(R.drawable.home_ic_wear);
                iv_battery.setVisibility(View.VISIBLE);
                tv_battery.setVisibility(View.GONE);
                ll_offline.setVisibility(View.GONE);
                if (isNullDeviceEntityList) {
                    iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
                }
            } else {
                iv_device_status.setBackgroundResource(R.drawable.home_ic_nottowear);
                iv_battery.setVisibility(View.GONE);
                tv_battery.setVisibility(View.GONE);
                ll_offline.setVisibility(View.VISIBLE);
                tv_offline.setText(getString(R.string.location_offline));
                rl_location_tracking.setVisibility(View.GONE);
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
            }
            deviceName.setText(deviceEntity.kid.nickname);
            if (deviceEntity != null) {
                if (deviceEntity.kid != null) {
                    showKidTextPortrait(
                            deviceEntity.kid.profile_absolute_path, deviceEntity.kid.nickname, deviceEntity.kid.gender, iv_showDeviceList);
                    ImageUtil.getInstance().displayCircle(guide_chose_device_icon,
                            deviceEntity.kid.profile_absolute_path, R.drawable.home_pop_all);
                }
            }
            setPowerImage(deviceEntity.power);
        }
    }

    private void setPowerImage(int power) {
        tv_battery.setText(power + "%");
        // Each 10% band has its own icon. For example, 45 uses battery4 and 95 uses battery9. Only
        // 99 and 100 use the full icon, and any value below 10, including negatives, uses
        // battery0. Values above 100 leave the icon unchanged.
        if (power < 10) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery0);
        } else if (power < 20) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery1);
        } else if (power < 30) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery2);
        } else if (power < 40) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery3);
        } else if (power < 50) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery4);
        } else if (power < 60) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery5);
        } else if (power < 70) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery6);
        } else if (power < 80) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery7);
        } else if (power < 90) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery8);
        } else if (power < 99) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery9);
        } else if (power == 99
                || power == 100) {
            iv_battery.setBackgroundResource(R.drawable.home_ic_battery10);
        }
    }

    private void updateLocation() {
        if (TextUtil.isEmpty(device_id)) {
            clearLocation();
            return;
        }
        locationEntity = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id);
        // A latitude or longitude of exactly 0 counts as "no fix". The map is cleared instead of
        // showing the point. An unready map (mMap null) is handled the same way.
        if (locationEntity == null || mMap == null
                || locationEntity.lat == 0 || locationEntity.lng == 0) {
            clearLocation();
            return;
        }
        tv_time.setText(DateUtils.getDateTimeMinuteStrFormat(locationEntity.time));
        // Both branches pause a running manual-location countdown, and pausing runs the
        // countdown's onPause, which restores the locate button. Only a location newer than
        // currentDate (the last request or device notify time) also turns off the timeout message.
        if (currentDate != 0 && currentDate / 1000 < locationEntity.time) {
            isShowLocationError = false;
            if (downTimer != null) {
                LogHelper.d(LogHelper.__FILE__(), "downTimer:pause");
                downTimer.pause(true);
            } else {
                LogHelper.d(LogHelper.__FILE__(), "downTimer:null");
            }
        } else {
            LogHelper.d(LogHelper.__FILE__(), "downTimer:no_pause");
            if (downTimer != null) {
                LogHelper.d(LogHelper.__FILE__(), "downTimer:pause");
                downTimer.pause(true);
            } else {
                LogHelper.d(LogHelper.__FILE__(), "downTimer:null");
            }
        }

        // get address
        FetchAddressIntentService.startService(getContext(), null,
                locationEntity.lat, locationEntity.lng);
        // The server address is shown in the guide right away. tv_address is filled later by the
        // location_get_address event.
        tv_address_guide.setText(locationEntity.addr);
        // key_is_navigate is a one-shot flag. When set, the location is reported and the
        // navigation dialog opens, and the flag is cleared so the dialog does not reopen on the
        // next update.
        isNavigate = SharedPreferenceUtils.getBoolean(getContext(), "key_is_navigate");
        LogHelper.w(">>>>> isNavigate:" + isNavigate);
        if (isNavigate) {

            GPSReportRequest request = new GPSReportRequest();
            request.gps.lat = locationEntity.lat;
            request.gps.lng = locationEntity.lng;
            request.gps.sat = 3;
            request.imei = device_id;
            request.time = locationEntity.time;
            LocationPresenter.getInstance().getLocationByLBSGPS(device_id, request);

            SharedPreferenceUtils.putBoolean(getContext(), "key_is_navigate", false);
            if (deviceEntity.kid != null) {
                NavigateDialog.getInstance().navigate(getActivity(),
                        deviceEntity.kid.nickname, locationEntity.lat, locationEntity.lng);
            }
        }

        updateLocationView();
    }

    private boolean isSatelliteMap = false;

    private void updateLocationView() {
        if (device_id == null || locationEntity == null
                || locationEntity.lat == 0 || locationEntity.lng == 0) {
            clearLocation();
            return;
        }
        if (mMap != null) {
            try {
                if (circle != null) {
                    circle.remove();
                }
            } catch (Exception e) {
            }
        }
        try {
            // Every marker from the previous update is removed before a new one is added, so at
            // most one watch marker stays on the map.
            if (markerList != null && markerList.size() > 0) {
                for (Marker m : markerList) {
                    if (m != null) {
                        Marker d = markerList.get(markerList.size() - 1);
                        d.setVisible(false);
                        d.remove();
                        m.remove();
                    }
                }
                markerList.clear();
            }
        } catch (Exception e) {
        }
        LatLng latlng = new LatLng(locationEntity.lat, locationEntity.lng);
        mMap.setOnMarkerClickListener(this);// set marker click listener
        CameraPosition cameraPosition = CameraPosition.builder().target(latlng)
                .zoom(15).build();
        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
        // The marker style depends only on the last hex digit of type. For example, type 17 gives
        // "11", whose last digit is 1, so a plain marker is drawn. Type 2 gives "2", which draws
        // the marker with the pulsing circle if the watch is online.
        String type = Integer.toHexString(locationEntity.type);
        // The label checks the whole type value, not its last hex digit. For example, type 17
        // shows the Wi-Fi/LBS label even though its marker is the plain one.
        if (locationEntity.type == 1) {
            tvLocationType.setText(R.string.GPS);
        } else {
            tvLocationType.setText(R.string.Wifi_LBS);
        }
        // The earlier marker was removed together with markerList above. Resetting locMarker makes
        // addLocationMarker create a new marker and circle instead of moving the removed ones.
        locMarker = null;
        if (Integer.parseInt(type.substring(type.length() - 1), 16) != 1 && deviceEntity.kid.online) {
            LogHelper.v("addLocationMarker");
            addLocationMarker(latlng);
        } else {
            Marker m = addMarker(latlng);
            markerList.add(m);
        }
    }


    private Sensor mAsensor, mMsensor;
    private SensorManager mSensorManager;

    private void initSenor() {
        mSensorManager = (SensorManager) getActivity().getSystemService("sensor");
        mAsensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(myListener, mAsensor, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(myListener, mMsensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private float[] values = new float[3];
    /**
     * 3x3 rotation matrix filled by getRotationMatrix.
     */
    private float[] R1 = new float[9];
    SensorEventListener myListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values.clone();
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values.clone();
            }
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                floats = event.values[1];
            }
            // The rotation matrix is recomputed from the latest accelerometer and magnetic
            // readings, and values[0], the azimuth, is converted from radians to degrees.
            SensorManager.getRotationMatrix(R1, null, accelerometerValues,
                    magneticFieldValues);
            SensorManager.getOrientation(R1, values);
            values[0] = (float) Math.toDegrees(values[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    private Marker mPhoneMarker;
    private GoogleApiClient mGoogleApiClient;

    LocationListener phoneLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix is ignored while the fused provider reports location as unavailable, so the
            // marker only moves on available fixes.
            LocationAvailability locationAvailability =
                    LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            if (locationAvailability == null || !locationAvailability.isLocationAvailable()) {
                return;
            }
            Log.i("LocationFragment", "mGoogleApiClient onLocationChanged: ");
            showLocationMarker(location);
        }
    };

    private void initGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        LogHelper.i("GoogleApiClient onConnected");
                        // The phone's own location is shown only while the boolean preference
                        // stored under the account uid is true. The same preference is checked
                        // again in showLocationMarker.
                        if (!SharedPreferenceUtils.getBoolean(getContext(), AccountPresenter.getInstance().getUid())) {
                            return;
                        }
                        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        LocationAvailability locationAvailability =
                                LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
                        LogHelper.i("GoogleApiClient available = "
                                + (locationAvailability != null && locationAvailability.isLocationAvailable()));
                        if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                            showLocationMarker(location);
                        }
                        // Phone location updates arrive every 60 s at most, never faster than
                        // every 10 s, and only after 50 m of movement, at low-power priority.
                        LocationRequest locationRequest = new LocationRequest();
                        locationRequest.setInterval(60000);
                        locationRequest.setFastestInterval(10000);
                        locationRequest.setSmallestDisplacement(50);
                        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                        // Removing the listener first keeps a reconnect (device change,
                        // suspension) from registering phoneLocationListener twice.
                        LocationServices.FusedLocationApi.removeLocationUpdates
                                (mGoogleApiClient, phoneLocationListener);
                        LocationServices.FusedLocationApi.requestLocationUpdates
                                (mGoogleApiClient, locationRequest, phoneLocationListener);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        LogHelper.i("GoogleApiClient onConnectionSuspended");
                        // A suspended connection is connected again right away. onConnected then
                        // requests the updates again.
                        mGoogleApiClient.connect();
                    }
                }).addOnConnectionFailedListener(connectionResult -> {
                    LogHelper.i("GoogleApiClient onConnectionFailed");
                }).build();
    }

    @SuppressLint("MissingPermission")
    private void showLocationMarker(Location location) {
        // With phone location turned off, an existing phone marker is removed, and nothing is
        // drawn.
        if (!SharedPreferenceUtils.getBoolean(getContext(), AccountPresenter.getInstance().getUid())) {
            if (null != mPhoneMarker && mPhoneMarker.isVisible()) {
                mPhoneMarker.remove();
            }
            return;
        }
        if (null != mPhoneMarker && mPhoneMarker.isVisible()) {
            mPhoneMarker.remove();
        }
        // The fix is converted from WGS84 to GCJ02. The array comes back as [lng, lat], which is
        // why LatLng takes index 1 before index 0.
        Double[] latlng =
                Coordtransform.WGS84ToGCJ02(location.getLongitude(), location.getLatitude());
        LatLng ll = new LatLng(latlng[1], latlng[0]);
        MarkerOptions optionsPhone = new MarkerOptions();
        optionsPhone.flat(true);
        optionsPhone.position(ll);
        optionsPhone.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_phone_location));
        // The marker is added even when displayPhoneLocation is false; it is just hidden.
        // displayPhoneLocation is read in onResume.
        optionsPhone.visible(displayPhoneLocation);
        optionsPhone.anchor(0.5f, 0.5f);
        mPhoneMarker = mMap.addMarker(optionsPhone);
    }

    // add location circle
    private void addLocationMarker(LatLng latlng) {
        LogHelper.v("addLocationMarker 0");
        if (locMarker == null) {
            LogHelper.v("addLocationMarker 1");
            locMarker = addMarker(latlng);
            circle = mMap.addCircle(new CircleOptions().center(latlng)
                    .fillColor(Color.argb(70, 173, 212, 236))
                    .radius(locationEntity.accuracy).strokeWidth(0));
        } else {
            LogHelper.v("addLocationMarker 2");
            locMarker.setPosition(latlng);
            circle.setCenter(latlng);
            circle.setRadius(locationEntity.accuracy);
        }

        markerList.add(locMarker);
        // Only one pulse animation may run at a time, so any earlier task and timer are cancelled
        // before a new one starts.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // start is the time the animation is measured from. The task runs every 200 ms with a 1000
        // ms duration.
        start = SystemClock.uptimeMillis();
        mTimerTask = new circleTask(circle, 1000);
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, 200);
    }

    private Marker addMarker(LatLng latlng) {
        Bitmap bitmap;
        // deviceEntity.kid must be non-null here. An offline watch gets the offline positioning
        // icon.
        if (deviceEntity.kid.online) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.positioning);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.positioning_ic_offline);
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(bitmap);
        Marker marker = mMap.addMarker(new MarkerOptions().position(latlng)
                .icon(bitmapDescriptor).anchor(0.5f, 0.5f));
        return marker;
    }

    @OnClick({R.id.view_all_location, R.id.view_guide_location_chose_button, R.id.show_device_list, R.id.iv_single_locate,
            R.id.iv_history_location, R.id.location_call_rl, R.id.location_message_rl, R.id.tv_address,
            R.id.ll_location_all, R.id.view_guide_location_navigate_button, R.id.iv_watch_steps,
            R.id.map_satellite_location, R.id.iv_navigation_location, R.id.tv_device_name, R.id.iv_tracking_off})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.view_all_location:
                view_all_location.setVisibility(View.GONE);
                ll_all_list.setVisibility(View.GONE);
                isShowDeviceList = false;
                if (downTimer != null) {
                    downTimer.pause(true);
                }
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
                iv_single_locate.setClickable(true);
                break;
            case R.id.show_device_list:
                view_all_location.setVisibility(View.VISIBLE);
                mAdapter.selectedItem(device_id);
                mAdapter.notifyData(deviceEntityList);
                if (isShowDeviceList) {
                    ll_all_list.setVisibility(View.GONE);
                    isShowDeviceList = false;
                } else {
                    ll_all_list.setVisibility(View.VISIBLE);
                    isShowDeviceList = true;
                }
                break;
            case R.id.iv_watch_steps:
                break;
            // Manual location is only requested for an online watch; for an offline one just the
            // disabled icon is shown.
            case R.id.iv_single_locate:
                if (deviceEntity != null) {
                    if (deviceEntity.kid != null) {
                        if (deviceEntity.kid.online) {
                            StartManualLocation();
                        } else {
                            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
                        }
                    }
                }
                break;
            case R.id.iv_history_location:
                if (!TextUtil.isBlank(device_id)) {
                    DevicePresenter.getInstance().setMT30DeviceId(device_id);
                    DevicePresenter.getInstance().putDeviceId(getContext(), device_id);
                    startActivity(new Intent(getActivity(), LocationHistoryActivity.class));
                } else {
                    CommonUtil.showMessage(getActivity(), R.string.device_no);
                }
                break;
            case R.id.location_call_rl:
                // Any failure to place the call shows the empty-phone message.
                try {
                    if (deviceEntity != null && deviceEntity.kid != null && !TextUtils.isEmpty(deviceEntity.kid.number)) {
                        call(deviceEntity.kid.number);
                    }
                } catch (Exception e) {
                    CommonUtil.showMessage(getActivity(), R.string.phone_empty);
                }
                break;
            case R.id.location_message_rl:
                if (!TextUtil.isBlank(device_id)) {
                    DevicePresenter.getInstance().setMT30DeviceId(device_id);
                }
                if (null != deviceEntity) {
                    newMessageDeveceId = null;
                    tv_message_unread_icon.setVisibility(View.INVISIBLE);
                    Intent jumpIntent = new Intent(getContext(), MessageActivity.class);
                    getContext().startActivity(jumpIntent);
                }
                tv_message_unread_icon.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_address:

                break;
            case R.id.ll_location_all:
                ll_all_list.setVisibility(View.GONE);
                view_all_location.setVisibility(View.GONE);
                isShowDeviceList = false;
                startActivity(new Intent(getActivity(), AllLocationActivity.class));
                break;
            case R.id.view_guide_location_chose_button:
                showGuideNavigate();
                break;
            case R.id.view_guide_location_navigate_button:
                hideGuide();
                break;
            case R.id.iv_tracking_off:
                setAutoPositionPermission();
                break;
            // The chosen map type is saved and restored in onMapReady.
            case R.id.map_satellite_location:
                if (mMap != null) {
                    if (isSatelliteMap) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        satelliteView.setImageResource(R.drawable.home_btn_satellite_nor);
                        isSatelliteMap = false;
                        SharedPreferenceUtils.putBoolean(getContext(), "satellite_map_key", isSatelliteMap);
                    } else {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        satelliteView.setImageResource(R.drawable.home_btn_satellite_pre);
                        isSatelliteMap = true;
                        SharedPreferenceUtils.putBoolean(getContext(), "satellite_map_key", isSatelliteMap);
                    }
                }
                break;
            case R.id.iv_navigation_location:
                if (deviceEntity != null && deviceEntity.kid != null && locationEntity != null) {
                    NavigateDialog.getInstance().navigate(getContext(), deviceEntity.kid.nickname,
                            locationEntity.lat, locationEntity.lng);
                }
                break;
            case R.id.tv_device_name:
                if (PresenterManager.getInstance().checkNetwork()) {
                    startActivity(new Intent(getActivity(), KidsInformationActivity.class));
                }
                break;
        }
    }

    /**
     * Save the user's choice on the tracking tips and hide the tips bar.
     */
    private void setAutoPositionPermission() {
        // The answer is taken from the tip text currently shown. Dismissing the "on" tip turns the
        // local auto_position preference off, and dismissing the close tip turns it on. Either way
        // is_set_auto_position_location becomes true, so the close tip is not offered again.
        if (tvTrackingTips.getText().toString().equalsIgnoreCase(
                (getString(R.string.tracking_mode_home_on_describe)))) {
            SharedPreferenceUtils.putBoolean(getActivity(),
                    "auto_position", false);
        } else {
            SharedPreferenceUtils.putBoolean(getActivity(),
                    "auto_position", true);
        }
        SharedPreferenceUtils.putBoolean(getActivity(),
                "is_set_auto_position_location", true);
        rl_location_tracking.setVisibility(View.GONE);
    }

    /**
     * call out
     *
     * @param number callNumber
     */
    private void call(String number) {
        if (TextUtil.isEmpty(number)) {
            CommonUtil.showMessage(getActivity(), R.string.phone_empty);
            return;
        }
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        // Any '@' in the stored number is replaced with a space before dialing.
        callIntent.setData(Uri.parse("tel:"
                + number.replace("@", " ")));
        startActivity(callIntent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click handling, which moves the camera
        // and opens any info window.
        return false;
    }

    private void showGuideChose() {
        CallBus.getInstance().post("bus_gui_show_bottom_true", null);
        CallBus.getInstance().post("callbus_guide_location_show", null, true);
        layout_guide_location.setVisibility(View.VISIBLE);
        guide_chose_device.setVisibility(View.VISIBLE);
        guide_chose_device_icon.setVisibility(View.VISIBLE);
        guide_location_navigate.setVisibility(View.GONE);
        guide_location_navigate_addr.setVisibility(View.INVISIBLE);
        // The guide overlay consumes every touch so the map and buttons underneath do not react
        // while it is shown.
        layout_guide_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void showGuideNavigate() {
        CallBus.getInstance().post("bus_gui_show_bottom_true", null);
        CallBus.getInstance().post("callbus_guide_location_show", null, true);
        guide_chose_device.setVisibility(View.GONE);
        guide_chose_device_icon.setVisibility(View.INVISIBLE);
        layout_guide_location.setVisibility(View.VISIBLE);
        if (rl_location_tracking.getVisibility() == View.VISIBLE) {
            int i = rl_location_tracking.getHeight();
            ViewGroup.LayoutParams params = guide_location_navigate.getLayoutParams();
            params.height = params.height + i;
            guide_location_navigate.setLayoutParams(params);
        } else if (ll_offline.getVisibility() == View.VISIBLE) {
            int i = ll_offline.getHeight();
            ViewGroup.LayoutParams params = guide_location_navigate.getLayoutParams();
            params.height = params.height + i;
            guide_location_navigate.setLayoutParams(params);
        }
        guide_location_navigate.setVisibility(View.VISIBLE);

    }

    private void hideGuide() {
        CallBus.getInstance().post("bus_gui_show_bottom_false", null);
        CallBus.getInstance().post("callbus_guide_location_show", null, false);
        layout_guide_location.setVisibility(View.GONE);
        // The guide is not shown again after the user finishes it.
        removeFirst(getActivity().getApplication());
    }

    /**
     * Asks the watch for a location report, but only when the selected watch's kid is online. In
     * every other case it just shows the disabled locate icon. The countdown runs 60 s in 1 s
     * steps. If the countdown already exists it is restarted, and its listener is kept from the
     * first call.
     */
    private void StartManualLocation() {
        if (deviceEntity != null) {
            if (deviceEntity.kid != null) {
                if (deviceEntity.kid.online) {
                    LogHelper.w("Start Manual Location!");
                    iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_load);
                    LocationPresenter.getInstance().sendNoticeToDeviceReportLocation(device_id);
                    isShowLocationError = false;
                    if (downTimer != null) {
                        downTimer.restart();
                    } else {
                        downTimer = new DownTimer();
                        downTimer.setTotalTime(60000l);
                        downTimer.setIntervalTime(1000);
                        downTimer.setTimerLiener(new DownTimer.TimeListener() {
                            @Override
                            public void onInterval(long l) {

                            }

                            @Override
                            public void onFinish() {
                                LogHelper.w("DownTimer", "onFinish: ");
                                iv_single_locate.setClickable(true);
                                isShowLocationError = true;
                                StopManualLocation();
                            }

                            @Override
                            public void onPause() {
                                LogHelper.w("DownTimer", "onPause: ");
                                iv_single_locate.setClickable(true);
                                StopManualLocation();
                            }
                        });
                        downTimer.start();
                    }
                } else {
                    LogHelper.w("Start Manual Location fail!");
                    iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
                }
            } else {
                LogHelper.w("Start Manual Location fail!");
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
            }
        } else {
            LogHelper.w("Start Manual Location fail!");
            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
        }
    }

    private void StopManualLocation() {
        LogHelper.w("CountDownTimer ： onFinish");
        if (deviceEntity != null) {
            if (deviceEntity.kid != null) {
                if (deviceEntity.kid.online) {
                    iv_single_locate.setClickable(true);
                    iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_normal);
                } else {
                    iv_single_locate.setClickable(false);
                    iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
                }
            } else {
                iv_single_locate.setClickable(false);
                iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
            }
        } else {
            iv_single_locate.setClickable(false);
            iv_single_locate.setMovieResource(R.drawable.home_btn_positioning_dis);
        }
        // The timeout message shows at most once per countdown, because the flag is cleared right
        // after it is checked.
        if (isShowLocationError) {
            LogHelper.w("StopManualLocation showMessage ： Location timeout!");
            CommonUtil.showLongMessage(getActivity(), getString(R.string.locatin_manual_failed));
        }
        isShowLocationError = false;
    }

    /**
     * Pulses the accuracy circle around the watch marker. The radius is r * (1 + t), where r is
     * the radius when the task is built and t is the time since start divided by duration. For
     * example, with r = 20 m and duration 1000 ms, after 500 ms t = 0.5 and the radius is 30 m.
     * Once t passes 2 (about 3r), start is reset and the circle snaps back to r, so one cycle
     * lasts a little over 2 s.
     */
    private class circleTask extends TimerTask {
        private Circle circle;
        private double r;
        private long duration = 1000;

        public circleTask(Circle circle, long duration) {
            this.circle = circle;
            this.r = circle.getRadius();
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void run() {

            // The Timer calls run() on its own thread, but the map Circle may only be changed on
            // the UI thread, so every step is posted there. The shared start field is read and
            // reset only inside this UI-thread block.
            getActivity().runOnUiThread(() -> {
                try {
                    float t = (float) (SystemClock.uptimeMillis() - start) / duration;
                    double s = interpolator1.getInterpolation(t);
                    double i = s + 1;
                    double re = r * i;

                    circle.setRadius(re);

                    // The check comes after setRadius, so the last frame of a cycle can draw
                    // slightly past 3r before start is reset.
                    if (t > 2) {
                        start = SystemClock.uptimeMillis();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            });
        }
    }

    /**
     * show or hide the unread message badge of the selected device
     */
    private void showUnReadIcon() {
        // uid and gid come from the selected watch. If either is empty the badge is left as it is.
        if (!TextUtils.isEmpty(device_id)) {
            DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
            if (deviceEntity != null) {
                uid = deviceEntity.kid.uid;
                gid = deviceEntity.kid.gid;
            }
        }
        if (TextUtil.isEmpty(uid)
                || TextUtil.isEmpty(gid)) {
            return;
        }
        boolean messageNewSingle = SharedPreferenceUtils.getBoolean(getActivity(), uid
                + "key_show_single_newmessage_red_icon", false);
        boolean messageNewGroup = SharedPreferenceUtils.getBoolean(getActivity(), gid
                + "key_show_group_newmessage_red_icon", false);
        if (messageNewSingle || messageNewGroup) {
            showDialog();
            redDotsNumber();
        } else {
            tv_message_unread_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A group id takes precedence over a kid uid. The badge is refreshed only when the message's
     * watch is the selected one. device_id must be set here because equals is called on it.
     */
    private void refreshUnreadMessage(String mKidsUid, String mGid) {
        LogHelper.v("deviceEntityList: " + deviceEntityList);
        if (mGid != null && !TextUtil.isEmpty(mGid)) {
            isShowGroupRedDot = SharedPreferenceUtils.getBoolean(getContext(), mGid + "key_show_group_newmessage_red_icon", false);
            newMessageDeveceId = DevicePresenter.getInstance().getDeviceIdbyKidsGid(mGid);
            LogHelper.e(" >>>>>>  Gid: " + mGid);

        } else if (mKidsUid != null && !TextUtil.isEmpty(mKidsUid)) {
            isShowSingleRedDot = SharedPreferenceUtils.getBoolean(getContext(), mKidsUid + "key_show_single_newmessage_red_icon", false);
            newMessageDeveceId = DevicePresenter.getInstance().getDeviceIDbyKidsUid(mKidsUid);
            LogHelper.e(" >>>>>>  kidsUid: " + mKidsUid);
        }
        LogHelper.e("showRedDot:" + isShowGroupRedDot + " showRedDot2:" + isShowSingleRedDot + "\n"
                + "kidsUid:" + mKidsUid + "\ndevice_id :" + device_id + "\n" + "newMessageDevice:" + newMessageDeveceId);


        if (newMessageDeveceId != null && device_id.equals(newMessageDeveceId)) {
            if (isShowGroupRedDot || isShowSingleRedDot) {
                showDialog();
                redDotsNumber();
            } else {
                tv_message_unread_icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs on the main thread from the handler. It looks at the newest message of type 1 for the
     * account: if the kid sent it outside a group, the single red-dot flag is set; if it belongs
     * to the watch's group, the group flag is set.
     */
    private void saveUnReadIconInfo() {
        uid = "";
        gid = "";
        if (!TextUtils.isEmpty(device_id)) {
            DeviceEntity deviceEntity = DevicePresenter.getInstance().mapDeviceEntity.get(device_id);
            if (deviceEntity != null) {
                uid = deviceEntity.kid.uid;
                gid = deviceEntity.kid.gid;
            }
        }

        MessageDBEntity messageDBEntityNew = Select
                .from(MessageDBEntity.class)
                .and().equal("type", 1)
                .and().equal("current_account_uid", AccountPresenter.getInstance().getUid())
                .last();
        if (messageDBEntityNew == null) {
            return;
        }

        if (messageDBEntityNew.getFromWhere().equals(uid)
                && messageDBEntityNew.getGid().equals("")) {
            SharedPreferenceUtils.putBoolean(getActivity(), uid
                    + "key_show_single_newmessage_red_icon", true);
        } else if (messageDBEntityNew.getGid().equals(gid)) {
            SharedPreferenceUtils.putBoolean(getActivity(), gid
                    + "key_show_group_newmessage_red_icon", true);

        }
    }

    private Boolean isNavigate;

    /**
     * show kid title portrait or text
     *
     * @param portraitPath
     * @param Name
     * @param gender
     * @param view
     */
    private void showKidTextPortrait(String portraitPath, String Name,
                                     String gender, CircleTextImageView view) {
        // A portrait path wins over text. A Chinese name shows its first character. A name with
        // spaces shows the initials of its first two words; for example, "Anna Lee Smith" shows
        // "AL". Any other name shows its first character.
        if (!TextUtil.isEmpty(portraitPath)) {
            view.setText("");
            ImageUtil.getInstance().display(view,
                    portraitPath);
        } else if (TextUtil.isEmpty(Name)) {

        } else {
            view.setImageResource(0);
            if (TextUtil.isContainChinese(Name)) {
                view.setText(Name.substring(0, 1));
            } else if (Name.trim().contains(" ")) {
                if (!TextUtil.isEmpty(Name.substring(0, 1))) {
                    String str[] = Name.trim().split("\\s+");
                    int i = 0;
                    String newName = "";
                    for (String em : str) {
                        if (i < 2) {
                            i++;
                            newName = newName + em.substring(0, 1);
                        }
                    }
                    view.setText(newName);
                }

            } else {
                view.setText(Name.substring(0, 1));
            }
            // A missing gender uses the "m" fill. A gender other than "m" or "f" keeps the current
            // fill.
            if (TextUtil.isEmpty(gender)) {
                view.setFillColorResource(R.color.update_icon_color_m);
            } else {
                if (gender.equals("m")) {
                    view.setFillColorResource(R.color.update_icon_color_m);
                } else if (gender.equals("f")) {
                    view.setFillColorResource(R.color.update_icon_color_f);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogHelper.i("hidden: " + hidden);
        // Tells the host to show the guide's bottom bar only while the first-run guide is pending,
        // devices exist, and this fragment is visible.
        if (isFirst(getActivity().getApplication())) {
            if (deviceEntityList.size() > 0 && !hidden) {
                CallBus.getInstance().post("bus_gui_show_bottom_true", null);
                CallBus.getInstance().post("callbus_guide_location_show", null, true);
            } else {
                CallBus.getInstance().post("bus_gui_show_bottom_false", null);
                CallBus.getInstance().post("callbus_guide_location_show", null, false);
            }
        } else {
            CallBus.getInstance().post("bus_gui_show_bottom_false", null);
            CallBus.getInstance().post("callbus_guide_location_show", null, false);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap stays null until this runs, and until then location updates only clear the view.
        // The saved satellite choice is applied here.
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        isSatelliteMap = SharedPreferenceUtils.getBoolean(getContext(), "satellite_map_key");
        if (isSatelliteMap) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            satelliteView.setImageResource(R.drawable.home_btn_satellite_pre);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            satelliteView.setImageResource(R.drawable.home_btn_satellite_nor);
        }
    }
}
