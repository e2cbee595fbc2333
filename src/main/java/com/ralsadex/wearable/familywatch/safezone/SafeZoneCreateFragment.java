/*
 * Screen for creating a new safe zone: a circular fence drawn over a Google map, whose center
 * follows the map camera and whose radius comes from a slider in 10 m steps starting at 200 m. On
 * start it requests the device's newest location. When that result reaches updateEvent and the map
 * is ready, it puts a marker there and moves the camera. Every later camera move resets
 * centerTarget, redraws the fence overlay and starts an address lookup for the new center. The
 * address shown comes from the lookup result or from a place picked in the autocomplete screen.
 * Saving through the title's right button checks the name, the address and the device's existing
 * fences before calling FencePresenter.addFence and leaving the screen.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.service.FetchAddressIntentService;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationInfoBean;
import com.ralsadex.wearable.model.entity.response.location.LocationResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.FencePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.entity.device.FenceEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.LocationUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

import java.util.Locale;

public class SafeZoneCreateFragment extends CallBusFragment implements SeekBar.OnSeekBarChangeListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Event name handled in updateEvent; its payload is a LocationInfoBean whose feature name
     * becomes the fence address.
     */
    private static final String EVENT_LOCATION_GET_ADDRESS = "location_get_address";
    /**
     * Camera zoom used both when centering on the device location and on a picked place; being
     * static, it is shared by every instance.
     */
    public static int zoom = 15;

    @BindView(R.id.fence_wrapper)
    FenceDisplayLayout fenceWrapper;

    @BindView(R.id.range_slider)
    SeekBar fenceRangeSelector;

    @BindView(R.id.candidate_range)
    TextView candidateRange;

    @BindView(R.id.fence_address_info)
    TextView fenceAddressInfo;

    @BindView(R.id.fence_name_editor)
    EditText fenceNameEditor;

    @BindView(R.id.location_map_not_available)
    TextView mMapNotAvailablele;


    /**
     * Bus events handled in updateEvent: the server reverse-geocode result, the newest device
     * location, completion of a fence add and the local address lookup.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "bus_location_regeo",
                "callbus_new_location_change",
                "callbus_fence_add_code",
                EVENT_LOCATION_GET_ADDRESS
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.add_safe_zone);
        setTitleRightText(R.string.save);
        removeTitleLeftBtnImg();
        setTitleLeftText(R.string.delete_account_cancel);
    }

    /**
     * The right title button is the save action; all validation and submission happen in
     * setFenceList.
     */
    @Override
    public void onClickRightButton(View view) {
        super.onClickRightButton(view);
        setFenceList();
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.location_map);

        // When Play Services is not usable, the map view is hidden and a notice is shown, but the
        // map is still requested below.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            if (mapFragment != null) {
                mapFragment.getView().setVisibility(View.GONE);
            }
            mMapNotAvailablele.setVisibility(View.VISIBLE);
        }
        // If the layout holds no map fragment, a new one is put into the location_map container so
        // getMapAsync has a target.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.location_map, mapFragment).commit();
            LogHelper.e("onCreateView: Error mapFragment null!");
        }
        mapFragment.getMapAsync(this);

        // This first location request can return before onMapReady; updateEvent then stops at its
        // null mMap check, and attachMap asks again once the map exists.
        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        LocationPresenter.getInstance().getNewLocation(device_id);

        fenceRangeSelector.setOnSeekBarChangeListener(this);
        // Starts at 500 m, replacing the field's initial 1000 m; the slider is moved to match only
        // after the camera animation ends.
        fenceRadius = 500.0;
        // Installs the slider listener that replaces the one set just above.
        setRangeSelector();

        fenceNameEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//编辑器中的内容
                // Checks only the char just before the cursor and deletes it if isEmojiCharacter
                // flags it; with the cursor at 0 the index is -1 and nothing is checked.
                int endIndex = fenceNameEditor.getSelectionStart() - 1;
                if (endIndex >= 0){
                    if (isEmojiCharacter(editable.charAt(endIndex))){
                        fenceNameEditor.getText().delete(endIndex,endIndex+1);
                    }
                }

            }
        });
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String event, BaseResponse object, Object... objects) {
        // A fence was added, so this screen is left.
        if (event.equals("callbus_fence_add_code")) {
            getActivity().onBackPressed();
        }
        // The server reverse-geocode result fills the address only when error_id is 0.
        if (event.equals("bus_location_regeo") && object.error_id == 0) {
            fenceAddressInfo.setText(((LocationResponse) object).addr);
        }

        // The bean's feature name is preferred; if it is empty, the coordinates go to
        // LocationPresenter.getLocationRegeo instead. Both branches run on the UI thread.
        if (event.equals(EVENT_LOCATION_GET_ADDRESS) && objects[0] instanceof LocationInfoBean) {
            LocationInfoBean bean = (LocationInfoBean) objects[0];
            final String featureName = bean.getFeatureName();
            getActivity().runOnUiThread(() -> {
                if (TextUtil.isEmpty(featureName)) {
                    LocationPresenter.getInstance().getLocationRegeo(String.valueOf(bean.getLat()),
                            String.valueOf(bean.getLng()));
                } else {
                    fenceAddressInfo.setText(featureName);
                }
            });

        }

        if (event.equals("callbus_new_location_change") && object.error_id == 0) {
            LogHelper.e("getNewLocation: success");
            //计算围栏
            if (LocationPresenter.getInstance().mapNewLocationEntity.get(device_id) == null) {
                return;
            }
            // Newest location stored by LocationPresenter for this device; a missing entry already
            // ended handling above.
            double lat = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).lat;
            double lng = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).lng;
            String addr = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).addr;
            centerTarget = new LatLng(lat, lng);
            Bitmap bitmap = ImageUtil.decodeRawBitmap(getContext(), R.drawable.positioning_ic_1);
            // Without a map nothing can be drawn; attachMap repeats the location request once
            // onMapReady runs.
            if (mMap == null) {
                return;
            }
            // The 0.5 anchor centers the marker icon on the device position.
            mMap.addMarker(new MarkerOptions()
                    .position(centerTarget)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, 0.5f));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(centerTarget)
                    .zoom(zoom)
                    .build();
            // The fence is redrawn after the animation finishes, when the projection reflects the
            // new camera position.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    updateFence();

                    fenceRangeSelector.post(() -> {
                        // Inverse of the slider mapping: 500 m gives (500 - 200) / 10 = 30.
                        // Setting the progress fires the slider listener, which recomputes the
                        // same radius and moves the label. A radius of 505 would floor to 30 and
                        // become 500.
                        fenceRangeSelector.setProgress(((int) fenceRadius - 200) / 10);
                    });
                }

                @Override
                public void onCancel() {

                }
            });
            // Starts the address lookup for the device position.
            FetchAddressIntentService.startService(getContext(), null, lat, lng);
            fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
            setRangeSelector();
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_safezone;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Places the distance label above the thumb. The margin is the thumb's share of the width
        // minus the same share of a fixed offset, pulling the label left as it nears the right
        // end. For example, width 800, max 100 and progress 50 give 400 - 27.5 = 372.5, so the
        // margin is 372.
        float width = seekBar.getWidth();
        float dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 55;
        if (seekBar.getProgress() > 75 && seekBar.getProgress() < 78) {
            dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 75;
        } else if (seekBar.getProgress() == 80) {
            dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 120;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) dx, 0, 0, 0);//4个参数按顺序分别是左上右下
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.range_slider);
        candidateRange.setLayoutParams(layoutParams);

        // Slider to meters: progress 30 gives 200 + 30 * 10 = 500 m.
        fenceRadius = 200.0 + progress * 10;
        candidateRange.setText(String.format(Locale.US, "%dm", (int) fenceRadius));

        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Geographic center of the fence, set first from the device location and then from every
     * camera move.
     */
    LatLng centerTarget;
    private GoogleMap mMap;
    /**
     * Fence radius in meters; initView sets it to 500, and the slider then keeps it at 200 +
     * progress * 10.
     */
    double fenceRadius = 1000.0;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double lat = cameraPosition.target.latitude;
        double lng = cameraPosition.target.longitude;
        centerTarget = cameraPosition.target;
        updateFence(true);
        FetchAddressIntentService.startService(getContext(),null,lat,lng);
        LogHelper.e("onCameraChange: " + lat + "," + lng);
    }

    /**
     * Returning false keeps the map's default marker click behavior.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Zoom buttons are hidden; camera moves report back to onCameraChange.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setOnCameraChangeListener(this);

        attachMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            // Removes the marker and other overlays from the map when the fragment is destroyed.
            mMap.clear();
        }
    }


    /**
     * Runs once the map exists and requests the device location again, so its handler can place
     * the marker and move the camera.
     */
    private void attachMap() {
        if (mMap == null) {
            LogHelper.e("map is not ready");
            return;
        }
        LocationPresenter.getInstance().getNewLocation(device_id);
    }

    /**
     * Converts a distance in meters to screen pixels at the current camera. It projects the center
     * and a point that many meters due north (heading 0), then returns the pixel distance between
     * them. It returns 0 until both the map and a center exist.
     */
    private int calculateViewRadius(double meter) {
        if (mMap == null || centerTarget == null) { //map not ready or no fences
            LogHelper.e("map is not ready or there are no fence circle");
            return 0;
        }

        Point centerPoint = mMap.getProjection().toScreenLocation(centerTarget);
        LatLng borderLatlng = SphericalUtil.computeOffset(centerTarget, meter, 0);
        Point borderPoint = mMap.getProjection().toScreenLocation(borderLatlng);
        int radius = (int) Math.sqrt(Math.pow(centerPoint.x - borderPoint.x, 2) + Math.pow(centerPoint.y - borderPoint.y, 2));
        LogHelper.d("center target: " + centerTarget + ", center point: " + centerPoint + ", border :" + borderLatlng + ", border point: " + borderPoint);
        LogHelper.d("meter: " + meter + ", radius :" + radius);
        return radius;
    }

    /**
     * Sets the overlay radius, then moves the overlay center to where centerTarget now appears on
     * screen. With no center or no map, only the radius, then 0, is set.
     */
    private void updateFence() {
        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
        if (centerTarget == null || mMap == null) {
            LogHelper.e("centerTarget is null or map is null");
            return;
        }
        Point centerPoint = mMap.getProjection().toScreenLocation(centerTarget);
        LogHelper.e("center target screen location is " + centerPoint);
        fenceWrapper.setCenter(centerPoint);
    }

    /**
     * Device whose location is shown and to which the fence is added; initView takes it from
     * DevicePresenter.
     */
    private String device_id;

    /**
     * Replaces any earlier slider listener with one that moves the label, converts progress to
     * meters and redraws the fence around the current center.
     */
    private void setRangeSelector() {
        fenceRangeSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                float width = seekBar.getWidth();
                // Label offset is 55 for most values; progress 76 uses 75, and 78 or more uses
                // 120.
                float dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 55;
                if (seekBar.getProgress() > 75 && seekBar.getProgress() < 77) {
                    dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 75;
                } else if (seekBar.getProgress() >= 78) {
                    dx = seekBar.getProgress() * width / seekBar.getMax() - seekBar.getProgress() / (float) seekBar.getMax() * 120;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) dx, 0, 0, 0);//4个参数按顺序分别是左上右下
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.range_slider);
                candidateRange.setLayoutParams(layoutParams);

                fenceRadius = 200.0 + progress * 10;
                candidateRange.setText(String.format(Locale.US, "%dm", (int) fenceRadius));

                updateFence(true);
                fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Same as updateFence(), but the overlay center moves only when updateCenter is true.
     */
    private void updateFence(boolean updateCenter) {
        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
        if (updateCenter) {
            if (centerTarget == null || mMap == null) {
                LogHelper.e("centerTarget is null or map is null");
                return;
            }
            Point centerPoint = mMap.getProjection().toScreenLocation(centerTarget);
            LogHelper.e("center target screen location is " + centerPoint);
            fenceWrapper.setCenter(centerPoint);
        }
    }

    /**
     * Save path: rejects a blank name or address with a message, then checks the new circle
     * against each saved fence of the device before adding it.
     */
    private void setFenceList() {
        String name = fenceNameEditor.getText().toString();
        if (TextUtil.isBlank(name)) {
            CommonUtil.showMessage(getActivity(), R.string.name_is_empty);
            return;
        }
        String address = fenceAddressInfo.getText().toString();
        if (TextUtil.isBlank(address)) {
            CommonUtil.showMessage(getActivity(), R.string.address_is_empty);
            return;
        }
        // The fence center is the camera target, which onCameraChange also keeps in centerTarget.
        LatLng latlng = mMap.getCameraPosition().target;

        // 添加安全区 防重复规则
        if (FencePresenter.getInstance().mapFenceEntity.get(device_id) != null) {
            // A saved fence whose name equals the trimmed input blocks the save.
            for (FenceEntity entity : FencePresenter.getInstance().mapFenceEntity.get(device_id)) {
                if (entity.name.equals(fenceNameEditor.getText().toString().trim())) {
                    CommonUtil.showMessage(getActivity(), R.string.name_same);
                    return;
                }
                // Rejected only when the circles overlap by at least 50. Saved radius 500, new 500
                // and centers 900 apart give 950 <= 1000, so it is rejected; centers 960 apart
                // give 1010, so it is allowed.
                if (LocationUtil.getDistance(entity.location.lat, entity.location.lng, latlng.latitude, latlng.longitude)
                        + 50.0 <= entity.radius + fenceRadius) {
                    CommonUtil.showMessage(getActivity(), R.string.safe_zone_overlap);
                    return;
                }
            }
        }

        // A center with either coordinate exactly 0 is refused with a map error message instead of
        // being added.
        if (latlng.latitude == 0 || latlng.longitude == 0) {
            CommonUtil.showMessage(getActivity(), getString(R.string.map_exception));
        } else {
            FencePresenter.getInstance().addFence(device_id, name, latlng.latitude, latlng.longitude, address, fenceRadius, false);
        }

        // The screen is left in both branches.
        getActivity().onBackPressed();
    }

    /**
     * Opens the fullscreen place autocomplete with request code 1. Any exception while building
     * the intent, such as Play Services being unavailable, is only printed.
     */
    @OnClick(R.id.fence_address_info)
    void addrOnClick() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder
                    (PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(null)
                    .build(getActivity());
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked place fills the address and name fields and moves the camera there.
        // onCameraChange then updates centerTarget and starts the address lookup.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final Place place = PlacePicker.getPlace(data, getActivity());
                String name = place.getName().toString();
                String address = place.getAddress().toString();
                fenceAddressInfo.setText(address);
                fenceNameEditor.setText(name);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(place.getLatLng())
                        .zoom(zoom)
                        .build();
                if (mMap == null) {
                    return;
                }
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        updateFence();

                        fenceRangeSelector.post(new Runnable() {
                            @Override
                            public void run() {
                                // Same inverse slider mapping as the device-location path, run
                                // after the camera settles.
                                fenceRangeSelector.setProgress(((int) fenceRadius - 200) / 10);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    // A char is treated as emoji when it lies outside the ordinary text ranges
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for control chars other than 0, tab, LF and CR, for the surrogate halves
        // 0xD800–0xDFFF that encode characters beyond the basic plane, and for 0xFFFE and 0xFFFF.
        // For example, 0xD83D falls in no allowed range, so it is flagged.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
