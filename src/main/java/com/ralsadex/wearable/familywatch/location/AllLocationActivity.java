/*
 * Shows every device whose pid is 513 on one Google map, each with a portrait marker, and shows
 * one device's name, time and address in the text views below. A device-list event on the call bus
 * rebuilds deviceEntityList and asks LocationPresenter for new locations. A location event, or the
 * map becoming ready, redraws all markers from LocationPresenter's latest-location map. mList
 * keeps the markers in the same order as deviceEntityList, so a tapped marker can be matched back
 * to its device. The refresh button resets the camera flag and reloads the device list, and
 * tapping the address passes the stored location to NavigateDialog.
 */
package com.ralsadex.wearable.familywatch.location;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.NavigateDialog;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.presenter.entity.device.LocationEntity;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.ArrayList;
import java.util.List;

/** 追踪全部设备活动类*/
public class AllLocationActivity extends CallBusActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    /**
     * Bound to the layout in initView; these three views show the details of one device at a time.
     */
    @BindView(R.id.tv_all_location_name)
    TextView tv_name;
    @BindView(R.id.tv_all_location_datetime)
    TextView tv_datetime;
    @BindView(R.id.tv_all_location_address)
    TextView tv_address;
    /**
     * Made visible in place of the map when Google Play services report anything other than
     * SUCCESS.
     */
    @BindView(R.id.location_map_not_available)
    TextView mMapNotAvailablele;
    /**
     * Null until onMapReady, and updatelocationView stops drawing markers while it is null.
     */
    private GoogleMap mMap;
    /** 地图缩放级别*/
    public static int zoom = 15;
    /**
     * Camera flag: 0 means the camera has not moved since the last reset. The first device drawn
     * with a location sets it to 1, and onClickRightButton sets it back to 0.
     */
    private int index;
    /**
     * Index i matches deviceEntityList index i; an entry is null when that device had no location
     * at drawing time.
     */
    private List<Marker> mList = new ArrayList<>();
    /**
     * Rebuilt in place by updateView from DevicePresenter's devices, keeping only those with pid
     * 513.
     */
    private List<DeviceEntity> deviceEntityList;
    /**
     * Location of the last device drawn or tapped; voewsOnClick navigates to it and does nothing
     * while it is null.
     */
    private LocationEntity locationEntity;
    /**
     * Index into deviceEntityList; updateView sets it back to 0 when it falls past the end of a
     * shorter list.
     */
    private int device_index;
    private String device_id;
    /**
     * The two keys returned here are the only ones that updateEvent acts on.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_device_list_change",
                "callbus_new_location_change",
        };
    }
    /** 处理不同成功消息*/
    @Override
    protected void updateEvent(String key, BaseResponse response, Object... args) {
        // Each key is checked separately, so any other key is ignored.
        if (key.equals("callbus_device_list_change")) {
            updateView();
        }
        if (key.equals("callbus_new_location_change")) {
            updatelocationView();
        }
    }
    /**  获取主类布局*/
    @Override
    protected int getLayout() {
        return R.layout.activity_all_location;
    }

    /**
     * Walks markers and devices together, bounded by the shorter list. For the tapped marker it
     * fills the detail views from the latest-location map and reloads the portrait with 52 as
     * MarkerTarget's last argument; every other marker is reloaded with 32. Returning false leaves
     * the map's default marker-click behaviour in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < mList.size() && i < deviceEntityList.size(); i++) {
            device_index = i;
            if (marker.equals(mList.get(i))) {
                device_id = deviceEntityList.get(device_index).device_id;
                // Stored so that a later tap on the address navigates to this device.
                locationEntity = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id);
                String name = deviceEntityList.get(device_index).kid.nickname;
                tv_name.setText(name);
                long time = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).time;
                String addr = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).addr;
                tv_datetime.setText(DateUtils.getDateTimeStrFormat(time));
                tv_address.setText(addr);
                MarkerTarget markerTarget = new MarkerTarget(this, 80, 80, marker, 52);
                Glide.with(this).load(deviceEntityList.get(device_index).kid.profile_absolute_path).
                        asBitmap().placeholder(R.drawable.default_portrait).error(R.drawable.default_portrait).fitCenter().into(markerTarget);
            } else {
                MarkerTarget markerTarget = new MarkerTarget(this, 80, 80, mList.get(i), 32);
                Glide.with(this).load(deviceEntityList.get(device_index).kid.profile_absolute_path).
                        asBitmap().placeholder(R.drawable.default_portrait).error(R.drawable.default_portrait).fitCenter().into(markerTarget);
            }
        }
        return false;
    }

    /**
     * Later callbacks are ignored once a map is held. The first callback turns off the zoom
     * buttons and draws markers for any devices already loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (mMap != null) {
            return;
        }
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        updatelocationView();
    }
    /** 初始化标题*/
    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.all_location));
        setTitleRightBtnImg(R.drawable.nav_refresh_nor);
    }
    /** 初始化视图*/
    @Override
    protected void initView() {
        // Binding must happen before mMapNotAvailablele is used below.
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.location_map);

        // When Play services are unavailable, the fragment's view is hidden and the fallback text
        // is shown, but getMapAsync is still requested.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            if (mapFragment != null) {
                mapFragment.getView().setVisibility(View.GONE);
            }
            mMapNotAvailablele.setVisibility(View.VISIBLE);
        }
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        } else {
            LogHelper.e("onCreateView: Error mapFragment null!");
        }
        // Starts empty so that updatelocationView can loop safely before the first device-list
        // event.
        deviceEntityList = new ArrayList<>();
    }

    /** 更新视图*/
    @Override
    protected void updateView() {
        // With no pid-513 devices, it returns before clamping or requesting locations. Example:
        // with device_index 2 and a new list of 2 devices, the index becomes 0 and device_id
        // follows that entry.
        if (deviceEntityList == null) {
            deviceEntityList = new ArrayList<>();
        }
        deviceEntityList.clear();
        for (String deviceId : DevicePresenter.getInstance().mapDeviceEntity.keySet()) {
            DeviceEntity entity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
            if(entity.pid != 513) {
                continue;
            }
            deviceEntityList.add(entity);
        }
        if (deviceEntityList == null || deviceEntityList.size() <= 0) {
            return;
        }
        if (device_index >= deviceEntityList.size()) {
            device_index = 0;
        }
        device_id = deviceEntityList.get(device_index).device_id;
            /** 添加设备获取地址*/
        LocationPresenter.getInstance().getNewLocations(deviceEntityList);
    }
    /** 更新位置视图*/
    private void updatelocationView() {
        // Removes every previous marker from the map before redrawing; an exception from one
        // remove is swallowed so the rest are still removed.
        if (mList != null && mList.size() > 0) {
            for (Marker marker : mList) {
                if (marker != null) {
                    try {
                        marker.remove();
                    } catch (Exception e) {
                    }
                }
            }
            mList.clear();
        }
        // Each located device gets a marker centred on its lat/lng, with its portrait loaded into
        // it by Glide. The text views are overwritten on every pass, so they end up showing the
        // last located device.
        for (DeviceEntity devEntity : deviceEntityList) {
            // Stays empty when the device has no kid.
            String url = "";
            if (deviceEntityList != null) {
                if (devEntity != null && devEntity.kid != null) {
                    url = devEntity.kid.profile_absolute_path;
                }
            }
            // A device with no known location gets no marker; a null entry keeps mList aligned
            // with deviceEntityList.
            if (LocationPresenter.getInstance().mapNewLocationEntity.get(devEntity.device_id) == null) {
                mList.add(null);
                continue;
            }
            locationEntity = LocationPresenter.getInstance().mapNewLocationEntity.get(devEntity.device_id);
            double lat = locationEntity.lat;
            double lng = locationEntity.lng;
            long time = locationEntity.time;
            String address = locationEntity.addr;
            // With no map yet, the method ends here; onMapReady runs it again once the map exists.
            if (mMap == null) {
                return;
            }
            LatLng latlng = new LatLng(lat, lng);
            // An anchor of 0.5, 0.5 centres the icon on the position rather than placing its
            // bottom edge there.
            Marker mMarker = mMap.addMarker(new MarkerOptions().position(latlng).anchor(0.5f, 0.5f));
            mList.add(mMarker);
            MarkerTarget markerTarget = new MarkerTarget(this, 80, 80, mMarker, 32);
            Glide.with(this).load(url).
                    asBitmap().placeholder(R.drawable.default_portrait).error(R.drawable.default_portrait).fitCenter().into(markerTarget);

            // Only the first located device after a reset moves the camera, to the zoom level held
            // in zoom (15).
            if (index == 0) {
                CameraPosition cameraPosition = CameraPosition.builder().target(latlng).zoom(zoom).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                index++;
            }
            String name = devEntity.kid.nickname;
            tv_name.setText(name);
            tv_datetime.setText(DateUtils.getDateTimeStrFormat(time));
            tv_address.setText(address);
            // Set on each pass; each call sets this activity as the listener again.
            mMap.setOnMarkerClickListener(this);
        }
    }
    /** 右侧按钮点击方法*/
    @Override
    public void onClickRightButton(View view) {
        // Resetting the flag lets the next redraw move the camera again, then the device list is
        // requested.
        index = 0;
        /** 获取设备列表*/
        DevicePresenter.getInstance().getDeviceList();
    }

    /**
     * Uses the nickname that DevicePresenter holds for the stored location's device, together with
     * that location's latitude and longitude.
     */
    @OnClick(R.id.tv_all_location_address)
    void voewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_location_address:
                if (locationEntity == null) {
                    return;
                }
                NavigateDialog.getInstance().navigate(this, DevicePresenter.getInstance().mapDeviceEntity.get(locationEntity.device_id).kid.nickname,
                        locationEntity.lat, locationEntity.lng);
                break;
        }
    }
}
