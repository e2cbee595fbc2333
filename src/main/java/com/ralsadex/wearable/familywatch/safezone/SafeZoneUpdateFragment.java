/*
 * Edits one existing safe zone, a circular fence, for the current device on a Google map. initView
 * reads the fence from SafeZoneInfo and the device id from DevicePresenter, then requests the map.
 * onMapReady runs attachMap, which centres the camera on the saved fence and fills the name,
 * address and slider. After that, the camera target is the fence centre and the slider sets the
 * radius, while FenceDisplayLayout draws the circle in screen pixels over the map. Save validates
 * the form, checks overlap with the device's other fences and sends the update through
 * FencePresenter; non-admins only see a map circle.
 */
package com.ralsadex.wearable.familywatch.safezone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SafeZoneUpdateFragment extends CallBusFragment implements SeekBar.OnSeekBarChangeListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    @Override
    protected String[] registerCallbus() {
        // Bus event names this fragment listens for; updateEvent branches on these same strings,
        // so a new event needs an entry here and a branch there.
        return new String[] {"callbus_fence_update_code", "bus_location_regeo", "callbus_new_location_change","location_get_address"};
    }

    /**
     * Fence being edited, taken from SafeZoneInfo in initView; attachMap, updateFenceList,
     * updateFence and showRadar dereference it without a null check, so it must be set before the
     * screen opens.
     */
    private FenceEntity fenceEntity;
    @BindView(R.id.range_container)
    RelativeLayout range_container;
    @BindView(R.id.fence_info_container)
    LinearLayout fence_info_container;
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
    private GoogleMap mMap;
    @BindView(R.id.location_map_not_available)
    TextView mMapNotAvailablele;
    private String device_id;
    /**
     * Current radius in metres, shared by the slider, the overlay and the save call: 500 in
     * initView, the saved radius in attachMap, then 200 + progress * 10 whenever the slider moves.
     */
    double fenceRadius = 1000;		// radius with meter
    private static final int minRadius = 200;	// m
    private int mPosition;
    /**
     * Geographic centre of the overlay, set from the saved fence, from every camera change and
     * from the device-location event; calculateViewRadius and updateFence project it to screen
     * pixels.
     */
    LatLng centerTarget;
    /**
     * Zoom used both when opening on the saved fence and when jumping to a picked place.
     */
    public static int zoom = 15;
    private static int maxResults = 200;
    /**
     * Time of the last circle drawn by showRadar; together with duration (milliseconds), calls
     * within 200 ms of that draw are dropped.
     */
    private long mTriggerTime = 0;
    private int duration = 200;
    /**
     * Circles drawn by showRadar, kept so clearCircle can take the old one off the map before a
     * new one is added.
     */
    private List<Circle> listCircle = new ArrayList<>();

    @Override
    protected void updateView() {

    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.safe_zone);
        // The right button saves and the left one cancels; initView hides both for non-admin
        // users.
        setTitleRightText(R.string.save);
        setTitleLeftText(R.string.delete_account_cancel);
        removeTitleLeftBtnImg();
    }

    @Override
    public void onClickRightButton(View view) {
        super.onClickRightButton(view);
        // Nothing closes here; the screen leaves only when the fence-update bus event arrives
        // after a successful send.
        updateFenceList();
    }



    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.location_map);
        // Without Google Play services, the map view is hidden and a notice is shown, but
        // getMapAsync is still called below.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS){
            if (supportMapFragment != null && supportMapFragment.getView() != null) {
                supportMapFragment.getView().setVisibility(View.GONE);
            }
            mMapNotAvailablele.setVisibility(View.VISIBLE);
        }
        // If the layout has no map fragment under R.id.location_map, one is created and placed
        // there so getMapAsync has a target.
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.location_map, supportMapFragment).commit();
            LogHelper.e("onCreateView: Error mapFragment null!");
        }
        // onMapReady arrives later and runs attachMap, which loads the fence into the form.
        supportMapFragment.getMapAsync(this);

        device_id = DevicePresenter.getInstance().getMT30DeviceId();

        fenceEntity = SafeZoneInfo.getInstance().getFenceEntity();
        // Names of 12 or more characters are cut to their first 11 plus "...", so a 15-character
        // name shows as 11 characters and an ellipsis.
        if (fenceEntity!=null && fenceEntity.name != null) {
            if(fenceEntity.name.length()>=12) {
                setTitleText(fenceEntity.name.substring(0,11)+"...");
            }else {
                setTitleText(fenceEntity.name);
            }

        }
        mPosition = SafeZoneInfo.getInstance().getPosition();

        fenceRangeSelector.setOnSeekBarChangeListener(this);
        // Placeholder radius until attachMap loads the saved one.
        fenceRadius = 500;
        setRangeSelector();

        // Only admins of this device get the title buttons, slider, form and overlay; the lookup
        // assumes mapDeviceEntity has an entry for device_id.
        if (DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin) {
            setTitleRightBtnVisibility(View.VISIBLE);
            setTitleLeftBtnVisibility(View.VISIBLE);
            range_container.setVisibility(View.VISIBLE);
            fence_info_container.setVisibility(View.VISIBLE);
            fenceWrapper.setVisibility(View.VISIBLE);
        } else {
            setTitleRightBtnVisibility(View.INVISIBLE);
            setTitleLeftBtnVisibility(View.INVISIBLE);
            range_container.setVisibility(View.GONE);
            fence_info_container.setVisibility(View.GONE);
            fenceWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object...args) {
        if (event.equals("callbus_fence_update_code")) {
            // The fence update finished, so leave this screen.
            getActivity().onBackPressed();
        }
        // A server-side reverse-geocoded address replaces the address field, but only when
        // error_id is 0.
        if (event.equals("bus_location_regeo") && baseResponse.error_id == 0) {
            LocationResponse locationResponse = (LocationResponse) baseResponse;
            fenceAddressInfo.setText(locationResponse.addr);
        }
        if(event.equals("location_get_address")){
            if(args[0] instanceof LocationInfoBean){
                final LocationInfoBean obj = (LocationInfoBean)args[0];
                final String address =  obj.getFeatureName();
                // The UI update is posted to the main thread; an empty feature name falls back to
                // LocationPresenter.getLocationRegeo with the same coordinates.
                getActivity().runOnUiThread(() ->  {
                    if(TextUtil.isEmpty(address)){
                        LocationPresenter.getInstance().getLocationRegeo(String.valueOf(obj.getLat()), String.valueOf(obj.getLng()));
                    }else {
                        fenceAddressInfo.setText(address);
                    }
                });
            }
        }
        if (event.equals("callbus_new_location_change") && baseResponse.error_id == 0) {
            // Returns early when no location is stored for this device; otherwise the point
            // becomes centerTarget and gets a marker with its icon centred on it (anchor 0.5,
            // 0.5). mMap is only set in onMapReady.
            if (LocationPresenter.getInstance().mapNewLocationEntity.get(device_id) == null) {
                return;
            }
            double lat = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).lat;
            double lng = LocationPresenter.getInstance().mapNewLocationEntity.get(device_id).lng;
            centerTarget = new LatLng(lat,lng);
            Bitmap bitmap = ImageUtil.decodeRawBitmap(getContext(), R.drawable.positioning_ic_1);
            mMap.addMarker(new MarkerOptions().position(centerTarget).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f,0.5f));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_safezone;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int seekWidth = seekBar.getWidth();
        // Default label x is the thumb offset plus the progress share of the width, in integer
        // arithmetic; at exactly 76 it subtracts progress/max * 75, from 78 up progress/max * 120,
        // and 77 keeps the default. Width 600, max 100, progress 80: 480 - 96 = 384 px.
        float x = seekBar.getThumbOffset() + seekBar.getProgress() * seekWidth / seekBar.getMax();

        if (seekBar.getProgress() > 75 && seekBar.getProgress() < 77) {
            x = (float) seekWidth * seekBar.getProgress() / seekBar.getMax() - seekBar.getProgress() / (float)seekBar.getMax() * 75;
        } else if(seekBar.getProgress() >= 78){
            x = (float) seekWidth * seekBar.getProgress() / seekBar.getMax() - seekBar.getProgress() / (float)seekBar.getMax() * 120;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) x, 0, 0, 0);
        params.addRule(RelativeLayout.ABOVE, R.id.range_slider);
        candidateRange.setLayoutParams(params);

        // Each slider step is 10 m above the 200 m floor, so progress 30 gives 500 m.
        fenceRadius = minRadius + progress * 10;
        candidateRange.setText(String.format(Locale.US, "%dm", (int) fenceRadius));
        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Latitude of the camera target
        double latitude = cameraPosition.target.latitude;
        // Longitude of the camera target
        double longitude = cameraPosition.target.longitude;
        // The camera target is the fence centre, so panning the map moves the fence: the overlay
        // is recentred and an address lookup starts for the new point.
        centerTarget = cameraPosition.target;
        updateFence(true);
        FetchAddressIntentService.startService(getContext(), null, latitude , longitude );
        LogHelper.e("onCameraChange: "+latitude+","+longitude);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        // Registering here makes camera moves drive centerTarget; attachMap then loads the fence
        // once mMap exists.
        mMap.setOnCameraChangeListener(this);

        attachMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            // Removes markers and circles this fragment added to the map.
            mMap.clear();
        }
    }

    private void updateFenceList() {

        String name = fenceNameEditor.getText().toString();
        // Both the name and the address must be non-blank, or a message is shown and nothing is
        // sent.
        if (TextUtil.isBlank(name)) {
            CommonUtil.showMessage(getActivity(), R.string.name_is_empty);
            return;
        }

        String address = fenceAddressInfo.getText().toString();
        if (TextUtil.isBlank(address)) {
            CommonUtil.showMessage(getActivity(), R.string.address_is_empty);
            return;
        }

        // This local shadows the field, so the centre saved is wherever the camera points now.
        LatLng centerTarget = mMap.getCameraPosition().target;
        if (FencePresenter.getInstance().mapFenceEntity.get(device_id)!=null) {
            for (FenceEntity entity:FencePresenter.getInstance().mapFenceEntity.get(device_id)) {
                // so that user cannot edit a fence with locations overlap
                if (entity._id == fenceEntity._id) {
                    continue;
                }
                // A fence is rejected when distance + 50 ≤ the sum of radii. With radii 300 and
                // 500 (sum 800), 750 m apart gives 800 ≤ 800 and is rejected, while 760 m gives
                // 810 and passes even though the edges overlap by 40 m.
                if (LocationUtil.getDistance(entity.location.lat, entity.location.lng, centerTarget.latitude, centerTarget.longitude) + 50 <= entity.radius + fenceRadius) {
                    CommonUtil.showMessage(getActivity(), R.string.safe_zone_overlap);
                    return;
                }
            }
        }

        // Sends the same fence id with the new name, centre, address and radius, and keeps its
        // active flag unchanged.
        FencePresenter.getInstance().updateFence(device_id,fenceEntity._id,name,centerTarget.latitude,centerTarget.longitude,address,fenceRadius, fenceEntity.active);

    }

    private void attachMap() {
        if (mMap == null) {
            LogHelper.e( "map is not ready");
            return;
        }

        LocationPresenter.getInstance().getNewLocation(device_id);

        fenceRadius = fenceEntity.radius;
        double lat = fenceEntity.location.lat;
        double lng = fenceEntity.location.lng;
        String address = fenceEntity.location.addr;
        double radius = fenceEntity.radius;

        centerTarget = new LatLng(lat, lng);
        // The camera jumps to the saved centre, then animates to the same position so that
        // onFinish runs once it settles. At that point updateFence recentres the overlay and the
        // slider is set from the radius.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerTarget, zoom));
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(centerTarget)
                .zoom(zoom)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                updateFence(true);
                fenceRangeSelector.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post runs later on the slider's queue. (radius - 200) / 10 turns 500
                        // into 30 and 505 into 30; if the progress changes, the listener rewrites
                        // fenceRadius, so 505 m becomes 500 m. A radius under 200 gives a negative
                        // value, which SeekBar clamps to 0, meaning 200 m.
                        fenceRangeSelector.setProgress((((int)fenceRadius) - minRadius) / 10);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        fenceAddressInfo.setText(address);
        fenceNameEditor.setText(fenceEntity.name);
        fenceRadius = radius;
        // The overlay is sized right away from the saved radius; it is sized again in onFinish
        // once the camera settles.
        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
        setRangeSelector();

        fenceNameEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The character just before the cursor is tested. Deleting it fires this watcher
                // again, so for an emoji made of two surrogate chars the low half goes first and
                // the high half on the next pass.
                int selectionEnd = fenceNameEditor.getSelectionStart() - 1;
                if(selectionEnd >= 0){

                    char selectedChar = editable.charAt(selectionEnd);
                    if(isEmojiCharacter(selectedChar)){
                        //when emoji remove
                        fenceNameEditor.getText().delete(selectionEnd, selectionEnd + 1);
                    }
                }
            }
        });
    }

    /**
     * Converts metres to pixels by projecting the centre and a point radius metres due north
     * (heading 0) to the screen and taking their distance; before the map or centre exists it
     * returns 0, a zero-size overlay.
     */
    private int calculateViewRadius(double radius) {
        if (mMap != null && centerTarget != null) {
            Point centerPoint = mMap.getProjection().toScreenLocation(centerTarget);

            LatLng borderTarget = SphericalUtil.computeOffset(centerTarget, radius, 0);
            Point borderPoint = mMap.getProjection().toScreenLocation(borderTarget);

            int radiusInPixel = (int) Math.sqrt(Math.pow(centerPoint.x - borderPoint.x, 2) + Math.pow(centerPoint.y - borderPoint.y, 2));
            LogHelper.d("center target: " + centerTarget + ", center point: " + centerPoint + ", border :" + borderTarget + ", border point: " + borderPoint);
            LogHelper.d("meter: " + radius + ", radius :" + radiusInPixel);
            return radiusInPixel;
        }
        LogHelper.e( "map is not ready or there are no fence circle");
        return 0;
    }

    private void setRangeSelector() {
        // Replaces the slider's current listener. It uses the same label and radius math as
        // onProgressChanged, but the label reads "%d m" and the overlay is also recentred through
        // updateFence.
        fenceRangeSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int seekWidth = seekBar.getWidth();
                float x = seekBar.getThumbOffset() + seekBar.getProgress() * seekWidth / seekBar.getMax();

                if(seekBar.getProgress() > 75 && seekBar.getProgress()<77){
                    x = (float) seekWidth * seekBar.getProgress() / seekBar.getMax() - seekBar.getProgress() / (float)seekBar.getMax() * 75;
                }else if(seekBar.getProgress() >= 78){
                    x = (float) seekWidth * seekBar.getProgress() / seekBar.getMax() - seekBar.getProgress() / (float)seekBar.getMax() * 120;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) x, 0, 0, 0);
                params.addRule(RelativeLayout.ABOVE, R.id.range_slider);
                candidateRange.setLayoutParams(params);

                fenceRadius = minRadius + progress * 10;
                candidateRange.setText(String.format(Locale.US, "%d m", (int) fenceRadius));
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
     * Always resizes the overlay first. Non-admins get a map circle at the saved location with the
     * saved radius; for admins, needCenter moves the overlay to centerTarget's screen point, and
     * that step needs both the map and the centre.
     */
    private void updateFence(boolean needCenter) {
        fenceWrapper.upDateFence(calculateViewRadius(fenceRadius));
        if (!DevicePresenter.getInstance().mapDeviceEntity.get(device_id).isAdmin) {
            showRadar(fenceEntity.location.lat, fenceEntity.location.lng);
        } else {
            if (needCenter) {
                if (centerTarget == null || mMap == null) {
                    LogHelper.e( "centerTarget is null or map is null");
                    return;
                }
                Point centerPoint = mMap.getProjection().toScreenLocation(centerTarget);
                LogHelper.e("center target screen location is "+centerPoint);
                fenceWrapper.setCenter(centerPoint);
            }
        }
    }

    /**
     * Draws the saved fence as a translucent filled circle with no stroke, replacing the previous
     * one, at most once per 200 ms.
     */
    private void showRadar(double latitude, double longitude) {
        LatLng centerXY = new LatLng(latitude, longitude);
        if (centerXY != null && centerXY != null) {
            if ((System.currentTimeMillis() - mTriggerTime) < duration)
                return;
            clearCircle();
            Circle circle = mMap.addCircle(new CircleOptions()
                    .center(centerXY)
                    .radius(fenceEntity.radius)
                    .strokeColor(Color.argb(100, 100, 149, 237))
                    .fillColor(Color.argb(100, 135, 206, 250))
                    .strokeWidth(0f));
            listCircle.add(circle);
        }
        mTriggerTime = System.currentTimeMillis();
    }

    /**
     * showRadar clears before each add, so the list holds at most one circle here, and that circle
     * leaves both the map and the list.
     */
    private void clearCircle() {
        for(int i = 0; i < listCircle.size(); i++) {
            listCircle.get(i).remove();
            listCircle.remove(i);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Opens full-screen Places autocomplete with no filter under request code 1; any exception
     * only prints a stack trace.
     */
    @OnClick(R.id.fence_address_info)
    void addrOnClick() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(null)
                    .build(getActivity());
            startActivityForResult(intent, 1);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The address field takes the place address
        // and the name field takes the place name, overwriting what was typed; both are filled
        // even if the map isn't ready.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                CharSequence name = place.getName();
                String placeName = name.toString();
                fenceAddressInfo.setText(place.getAddress().toString());
                fenceNameEditor.setText(placeName);

                CameraPosition cameraPosition = CameraPosition.builder()
                        .target(place.getLatLng())
                        .zoom(zoom)
                        .build();
                if (mMap == null) {
                    return;
                }
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // After the camera reaches the place, the overlay is recentred and the
                        // slider is set again from the current radius.
                        updateFence(true);
                        fenceRangeSelector.post(new Runnable() {
                            @Override
                            public void run() {
                                fenceRangeSelector.setProgress((((int)fenceRadius) - minRadius) / 10);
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

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private boolean isEmojiCharacter(char codePoint){
        // && binds tighter than ||, so the result is true for control characters other than NUL,
        // tab, LF and CR, and for any char above 0xD7FF, which covers both halves of a surrogate
        // pair and the private-use range.
        return (codePoint!=0x0) && (codePoint!=0x9) && (codePoint!=0xA)
                && (codePoint!=0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
