/*
 * Shows one watch device's location points for a chosen day on a Google map and lets the user step
 * through them and change the day. Requests go out through LocationPresenter.getHistoryLocations
 * with device_id and mDate, and answers come back as callbus events. updateEvent passes them to
 * updateView, which sorts the list and draws it. Arrows, slider and marker taps all set the shared
 * 1-based index into locationList and call updateMap. updateMap redraws every point and the route,
 * highlights the current point, moves the camera and starts an address lookup. Changing the day
 * clears all markers and the map before the new request, and nothing is drawn until onMapReady has
 * stored mMap.
 */
package com.ralsadex.wearable.familywatch.location.history;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.service.FetchAddressIntentService;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.location.LocationInfoBean;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.device.LocationPresenter;
import com.ralsadex.wearable.presenter.entity.device.LocationEntity;
import com.ralsadex.wearable.skip.SkipUtil;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.util.ImageUtil;
import com.ralsadex.wearable.util.MathUtil;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;
import com.ralsadex.wearable.view.util.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * location history page
 */
public class LocationHistoryActivity extends CallBusActivity implements
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.location_history_date_tv)
    TextView tv_date;

    /**
     * Row with the point's time; shown whenever a point is drawn and hidden by updateMapNull.
     */
    @BindView(R.id.history_time_ll)
    LinearLayout history_time_ll;

    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Next-day button; dateToday disables it while today is shown.
     */
    @BindView(R.id.location_history_tomorrow_iv)
    ImageView location_history_tomorrow_iv;

    /**
     * Panel with the arrows and time, hidden until a day's answer arrives and hidden again on each
     * day change.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    @BindView(R.id.iv_next)
    ImageView iv_next;

    @BindView(R.id.iv_previous)
    ImageView iv_previous;

    @BindView(R.id.sb_slider)
    SeekBar sb_slider;

    /**
     * Notice shown in place of the map when Google Play services are not usable.
     */
    @BindView(R.id.location_map_not_available)
    TextView mMapNotAvailablele;

    /**
     * Watch id from DevicePresenter.getMT30DeviceId; every history request on this page is sent
     * for it.
     */
    private String device_id;

    /**
     * 1-based position of the highlighted point, so the point is locationList.get(index - 1). It
     * is 0 before any data, and it is set to the list size when data arrives so the newest point
     * after sorting is shown first.
     */
    private int index = 0;
    /**
     * Points of the shown day. After updateView this refers to the presenter's locationHistoryList
     * object itself, sorted in place.
     */
    List<LocationEntity> locationList;
    /**
     * Highlighted marker last drawn by updateMap; the same marker is kept in mCurrentMarkers.
     */
    Marker marker;

    // whether the slider is shown
    private boolean isshow = false;
    /**
     * Zoom level used only for the first camera move after the page opens or the day changes.
     */
    public static int zoom = 15;


    //雷达
    private int minRadius = 50;
    private int maxRadius = 250;
    /**
     * Circle radius for showRadar; starts at minRadius and is overwritten with the point's
     * accuracy in updateMap before each circle is drawn.
     */
    private double radius = minRadius;
    private int gap = 8;
    /**
     * Minimum spacing in milliseconds between two circle draws; a showRadar call sooner than this
     * after the last draw does nothing.
     */
    private int duration = 200;
    private List<Circle> listCircle = new ArrayList<Circle>();
    /**
     * Time of the last circle draw in showRadar, checked against duration.
     */
    private long mTriggerTime = 0L;
    /**
     * One marker per entry of locationList, in the same order, rebuilt by updateMapAll.
     */
    private List<Marker> mPointMarkers = new ArrayList<>();
    /**
     * Holds the highlighted marker from updateMap so it can be removed before the next one is
     * drawn.
     */
    private List<Marker> mCurrentMarkers = new ArrayList<>();
    /**
     * Index last drawn by updateMap; the slider compares against it to skip redrawing the same
     * point.
     */
    private int index_sb;

    // location history on time
    private long mDate;

    /**
     * Event names delivered to updateEvent: the two history events answer getHistoryLocations, and
     * location_get_address carries a LocationInfoBean with a looked-up address.
     */
    @Override
    protected String[] registerCallbus() {
        return new String[]{
                "callbus_new_location_change",
                "callbus_history_location",
                "callbus_history_location_empty",
                "location_get_address"
        };
    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.location_history);
        // Pin icon stands for the address view; onClickRightButton swaps it with the slider icon
        // while the slider is shown.
        setTitleRightBtnImg(R.drawable.nav_location_nor);
    }

    /**
     * Replaces the date text with a today, yesterday or tomorrow label only when mDate equals one
     * of them, using the same 24 * 3600 step as getNextDay; any other date keeps the text the
     * caller set. It re-enables both arrows and the next-day button, then disables next-day on
     * today so that button cannot move past today.
     */
    private void dateToday() {
        long nowDate = DateUtils.getCurrentDateLong();
        long yesterday = DateUtils.getCurrentDateLong() - 24 * 3600;

        long tomorrow = DateUtils.getCurrentDateLong() + 24 * 3600;
        iv_previous.setEnabled(true);
        iv_next.setEnabled(true);
        location_history_tomorrow_iv.setEnabled(true);
        if (mDate == nowDate) {
            tv_date.setText(getString(R.string.today));
            location_history_tomorrow_iv.setEnabled(false);
        } else if (mDate == yesterday) {
            tv_date.setText(getString(R.string.yesterday));
        } else if (mDate == tomorrow) {
            tv_date.setText(getString(R.string.tomorrow));
        }
    }

    @Override
    protected void initView() {
        // Binding must come first, since every @BindView field is null until it runs.
        ButterKnife.bind(this);

        device_id = DevicePresenter.getInstance().getMT30DeviceId();
        LogHelper.d("device_id= " + device_id);
        // With no device there is nothing to query, so the page hands over to the location page
        // and finishes. The return keeps the rest of setup from running.
        if (TextUtil.isBlank(device_id)) {
            SkipUtil.skip2Location(this);
            finish();
            return;
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.location_map);
        // When Play services are not usable the map view is hidden and the notice shown, but
        // getMapAsync below is still requested.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                this.getApplicationContext()) != ConnectionResult.SUCCESS) {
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

        // Bottom panel and slider stay hidden until updateView or the empty-history event shows
        // the panel.
        rl_bottom.setVisibility(View.GONE);
        sb_slider.setVisibility(View.GONE);

        iv_next.setEnabled(false);

        // Starts on today; dateToday then replaces the date string with the today label.
        mDate = DateUtils.getCurrentDateLong();
        tv_date.setText(DateUtils.getCurrentDateStr());
        dateToday();

        locationList = new ArrayList<>();

        // The request is asynchronous; its answer arrives as callbus_history_location or
        // callbus_history_location_empty.
        LocationPresenter.getInstance().getHistoryLocations(device_id, mDate);

        // The slider works in percent of the day's points, 0 to 100.
        sb_slider.setMax(100);
        sb_slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps percent to a 1-based point. With 5 points, progress 50 gives 250 / 100 = 2
                // and progress 100 gives 5. Results 0 and 1 both become the first point, so index
                // never drops below 1.
                index = seekBar.getProgress() * locationList.size() / 100;
                if (index == 0 || index == 1) {
                    index = 1;
                    iv_previous.setEnabled(false);
                    iv_next.setEnabled(true);
                } else {
                    // On the last point only stepping back remains possible.
                    if (index == locationList.size()) {
                        iv_previous.setEnabled(true);
                        iv_next.setEnabled(false);
                    } else {
                        iv_previous.setEnabled(true);
                        iv_next.setEnabled(true);
                    }
                }
                // Redraws only when the slider lands on a different point than the one last drawn,
                // so releasing it on the same point does not rebuild every marker.
                if (index_sb != index) {
                    updateMap();
                    index_sb = index;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        // Steps one point back and never goes below 1. Previous is disabled on the first point,
        // and next is re-enabled because a later point now exists.
        iv_previous.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (index > 1) {
                    iv_previous.setEnabled(true);
                    iv_next.setEnabled(true);
                    index = index - 1;
                    if (index <= 1) {
                        index = 1;
                        iv_previous.setEnabled(false);
                    }
                } else {
                    index = 1;
                    iv_previous.setEnabled(false);
                }
                // Redraws and moves the slider to the new point even when index was already 1.
                updateMap();
                refreshSeekBar();
            }
        });

        // Steps one point forward, capped at the list size, where next is disabled.
        iv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (index < locationList.size()) {
                    iv_previous.setEnabled(true);
                    iv_next.setEnabled(true);
                    index = index + 1;
                    if (index >= locationList.size()) {
                        index = locationList.size();
                        iv_next.setEnabled(false);
                    }
                } else {
                    index = locationList.size();
                    iv_next.setEnabled(false);
                }
                updateMap();
                refreshSeekBar();
            }
        });
    }

    @Override
    protected void updateView() {
        // Uses the presenter's list directly and sorts it in place with SortComparator before
        // drawing. List order, marker order and the arrows' direction therefore all follow that
        // comparator.
        locationList = LocationPresenter.getInstance().locationHistoryList;
        SortComparator cmp = new SortComparator();
        Collections.sort(locationList, cmp);

        // Empty day: the slider is turned off and the no-history state is shown.
        if (locationList == null || locationList.size() == 0) {
            sb_slider.setEnabled(false);
            updateMapNull();
        } else {
            // One point leaves nothing to step through, so the slider and both arrows are off.
            if (locationList.size() < 2) {
                sb_slider.setEnabled(false);
                iv_previous.setEnabled(false);
                iv_next.setEnabled(false);
            } else {
                // Drawing starts at the last point, so there is no next point.
                iv_next.setEnabled(false);
                sb_slider.setEnabled(true);
            }
            if (rl_bottom.getVisibility() == View.GONE) {
                rl_bottom.setVisibility(View.VISIBLE);
            }
            index = locationList.size();
            updateMap();
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... object) {
        // Each event name is checked separately, and at most one branch matches.
        if (event.equals("callbus_history_location")) {
            updateView();
        }
        if (event.equals("callbus_history_location_empty")) {
            sb_slider.setEnabled(false);
            rl_bottom.setVisibility(View.VISIBLE);
            updateMapNull();
        }
        if (event.equals("location_get_address")) {
            // The bean's feature name is preferred. When it is empty, the address stored with the
            // current point is shown instead, but only if index still lies inside the list, which
            // updateMapNull may have emptied.
            if (object[0] instanceof LocationInfoBean) {
                LocationInfoBean info = (LocationInfoBean) object[0];
                final String address = info.getFeatureName();
                // Text is set through runOnUiThread, so the label changes on the main thread
                // whichever thread delivers the event.
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(address)) {
                        if (index >= 1 && index <= locationList.size()) {
                            tv_address.setText(locationList.get(index - 1).addr);
                        }
                    } else {
                        tv_address.setText(address);
                    }
                });
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_locationhistory;
    }

    @Override
    public void onClickRightButton(View view) {

        // Slider and address share the space under the map, and this button swaps them; only days
        // with at least two points allow the slider. Showing the slider first syncs it to the
        // current point through refreshSeekBar.
        if (locationList != null && locationList.size() > 1) {
            if (isshow) {
                setTitleRightBtnImg(R.drawable.nav_location_nor);
                sb_slider.setVisibility(View.GONE);
                tv_address.setVisibility(View.VISIBLE);
                isshow = false;
            } else {
                setTitleRightBtnImg(R.drawable.nav_slider_nor);
                sb_slider.setVisibility(View.VISIBLE);
                tv_address.setVisibility(View.GONE);
                isshow = true;
                refreshSeekBar();
            }
        } else {
            // With one point or none, the address stays shown and a message says there is no
            // history to slide through.
            sb_slider.setVisibility(View.GONE);
            tv_address.setVisibility(View.VISIBLE);
            CommonUtil.showMessage(this, R.string.history_no_day);
        }
    }

    /**
     * Sets slider progress from index: the last point gives 100 and the first gives 0. With a
     * single point, the size check comes first, so it gives 100.
     */
    private void refreshSeekBar() {
        if (index == locationList.size()) {
            sb_slider.setProgress(100);
        } else if (index == 1) {
            sb_slider.setProgress(0);
        } else {
            if (locationList.size() > 0) {
                // Inverse of the slider mapping, with the first and last points handled above.
                // Rounds up so releasing the slider in place maps back to the same point: with 3
                // points, index 2 gives 67.
                sb_slider.setProgress((index * 100 + locationList.size() - 1) / locationList.size());
            }
        }
    }

    /**
     * views on click.
     *
     * @param view views
     */
    @OnClick({
            2131493434,
            2131493432,
            2131493427,
            2131493433,
            2131493426
    })
    void viewsOnClick(View view) {
        // Each day-changing case removes both marker sets and clears the whole map, including
        // route and circle, then shows the empty state until the new day's answer arrives.
        // isFirstZoom is reset so the new day's first draw zooms in again, and the slider is
        // hidden.
        switch (view.getId()) {
            case R.id.location_history_yesterday_iv:
                rl_bottom.setVisibility(View.GONE);
                index = 1;
                // The point markers list is emptied either way, and mMap.clear below also takes
                // its markers off the map.
                if (mPointMarkers != null && mPointMarkers.size() > 0) {
                    if (marker != null) {
                        for (Marker marker : mPointMarkers) {
                            marker.remove();
                        }
                    }
                    mPointMarkers.clear();
                }
                if (mCurrentMarkers != null && mCurrentMarkers.size() > 0) {
                    for (Marker marker : mCurrentMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    mCurrentMarkers.clear();
                }
                if (mMap != null) {
                    try {
                        mMap.clear();
                    } catch (Exception e) {
                    }
                }
                updateMapNull();
                isFirstZoom = true;
                isshow = false;
                setTitleRightBtnImg(R.drawable.nav_location_nor);
                sb_slider.setVisibility(View.GONE);
                tv_address.setVisibility(View.VISIBLE);
                // read yesterday's location record.
                getNextDay(-1);
                break;
            // Reachable only away from today, since dateToday disables this button on today.
            case R.id.location_history_tomorrow_iv:
                rl_bottom.setVisibility(View.GONE);
                index = 1;
                if (mPointMarkers != null && mPointMarkers.size() > 0) {
                    for (Marker marker : mPointMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    mPointMarkers.clear();
                }
                if (mCurrentMarkers != null && mCurrentMarkers.size() > 0) {
                    for (Marker marker : mCurrentMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    mCurrentMarkers.clear();
                }
                if (mMap != null) {
                    try {
                        mMap.clear();
                    } catch (Exception e) {
                    }
                }
                updateMapNull();
                isFirstZoom = true;
                isshow = false;
                setTitleRightBtnImg(R.drawable.nav_location_nor);
                sb_slider.setVisibility(View.GONE);
                tv_address.setVisibility(View.VISIBLE);
                // read tomorrow's location record.
                getNextDay(1);
                break;
            // The map is cleared before a date is picked, so cancelling the calendar leaves the
            // empty state shown.
            case R.id.location_history_date_tv:
                if (mPointMarkers != null && mPointMarkers.size() > 0) {
                    for (Marker marker : mPointMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    mPointMarkers.clear();
                }
                if (mCurrentMarkers != null && mCurrentMarkers.size() > 0) {
                    for (Marker marker : mCurrentMarkers) {
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    mCurrentMarkers.clear();
                }
                if (mMap != null) {
                    try {
                        mMap.clear();
                    } catch (Exception e) {
                    }
                }
                rl_bottom.setVisibility(View.GONE);
                updateMapNull();

                isFirstZoom = true;
                isshow = false;
                setTitleRightBtnImg(R.drawable.nav_location_nor);
                sb_slider.setVisibility(View.GONE);
                tv_address.setVisibility(View.VISIBLE);

                showDateSelection();
                break;
            default:
                break;
        }
    }

    /**
     * get the tomorrow/yesterday's location record.
     *
     * @param flag tomorrow = 1/yesterday = -1.
     */
    private void getNextDay(int flag) {
        // Any flag other than -1 moves forward. The 24 * 3600 step is the same one dateToday uses
        // to recognise yesterday and tomorrow.
        if (flag == -1) {
            // get yesterday.
            mDate = mDate - 24 * 3600;
        } else {
            // get tomorrow.
            mDate = mDate + 24 * 3600;
        }
        // request the location history.
        LocationPresenter.getInstance().getHistoryLocations(device_id, mDate);
        // show date string.
        tv_date.setText(DateUtils.getDateStrFormat(mDate));
        // Runs after the formatted date is set, so the today, yesterday or tomorrow labels
        // overwrite it.
        dateToday();
    }

    /**
     * show calendar.
     */
    private void showDateSelection() {
        int year = DateUtils.getYear(mDate);
        // DatePickerDialog months run 0 to 11, so the month from DateUtils is lowered by one here
        // and the picked month is raised by one in the callback.
        int month = DateUtils.getMonth(mDate) - 1;
        int day = DateUtils.getDay(mDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                LocationHistoryActivity.this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    long now_date = DateUtils.getCurrentDateLong();
                    // Builds the chosen day as a month-day-year string for
                    // DateUtils.getDateTimestampLong.
                    mDate = DateUtils.getDateTimestampLong((monthOfYear + 1) + "-" + dayOfMonth + "-" + year1);
                    // A future day is replaced by today with a message, so no request goes out for
                    // a date after today.
                    if (mDate > now_date) {
                        CommonUtil.showMessage(LocationHistoryActivity.this, R.string.history_date);
                        mDate = now_date;
                    }
                    tv_date.setText(DateUtils.getDateStrFormat(mDate));
                    dateToday();
                    LocationPresenter.getInstance().getHistoryLocations(device_id, mDate);
                }
                , year, month, day);
        // A minimum of 0 milliseconds lets the picker go back to the start of the epoch.
        datePickerDialog.getDatePicker().setMinDate(0);
        datePickerDialog.show();
    }

    // 更新地图 所有的点
    private void updateMapAll() {
        // Without a map nothing is drawn and the marker list is left as it is.
        if (mMap == null) {
            return;
        }
        history_time_ll.setVisibility(View.VISIBLE);

        // Old point markers are removed first, so repeated calls never stack markers.
        if (mPointMarkers != null && mPointMarkers.size() > 0) {
            for (Marker marker : mPointMarkers) {
                marker.remove();
            }
            mPointMarkers.clear();
        }
        PolylineOptions opt = new PolylineOptions();
        for (int i = 0; i < locationList.size(); i++) {

            LocationEntity locationInfoBean = locationList.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(locationInfoBean.lat, locationInfoBean.lng));
            int drawable = R.drawable.history_dot_other_nor;
            // Any exception in here, such as a bitmap failure, is dropped. The marker is still
            // added, without a custom icon if the failure came before the icon call.
            try {
                // The first hex digit of type picks the dot. For example, 0x8A becomes "8a", whose
                // first digit 8 selects the SOS dot; other types use the plain dot.
                String value = Integer.toHexString(locationInfoBean.type);
                if (Integer.parseInt(value.substring(0, 1), 16) == 8) {
                    drawable = R.drawable.history_dot_pre_sos;
                } else {
                    drawable = R.drawable.history_dot_other_nor;
                }
                // The last point gets the unrotated history_dot_nor. Every other dot is rotated by
                // MathUtil.getRag from this point toward the next one, so the dots follow the
                // route.
                if (i == locationList.size() - 1) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.history_dot_nor));
                } else {
                    LocationEntity nextInfo = locationList.get(i + 1);
                    double rag = MathUtil.getRag(locationInfoBean.lng, locationInfoBean.lat, nextInfo.lng, nextInfo.lat);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.getDegreeBitmap(this, drawable, rag)));
                }
            } catch (Exception e) {

            }
            Marker marker = mMap.addMarker(markerOptions.anchor(0.5f, 0.5f));
            // The route is a single polyline through all points in list order.
            opt.add(new LatLng(locationInfoBean.lat, locationInfoBean.lng));
            mPointMarkers.add(marker);
        }
        // The polyline is added only when there is at least one point: width 5 in opaque blue.
        if (locationList.size() > 0) {
            opt.width(5).color(Color.argb(255, 10, 177, 254));
            mMap.addPolyline(opt);
        }
    }

    //	更新地图所有的点, 和路线
    private void updateMap() {
        // An out-of-range index (0 before data, or past a list emptied by updateMapNull) or a
        // missing map stops here before any list access.
        if (index > locationList.size()) {
            return;
        }
        if (index < 1) {
            return;
        }

        if (mMap == null) {
            return;
        }
        // Recorded before drawing, so the slider's same-point check sees this point.
        index_sb = index;

        // Rebuilds every marker and the route first, then draws the highlighted marker for the
        // current point on top. Only that marker is kept in mCurrentMarkers and the marker field.
        updateMapAll();
        history_time_ll.setVisibility(View.VISIBLE);
        LatLng latLng = new LatLng(
                locationList.get(index - 1).lat,
                locationList.get(index - 1).lng);

        // The previous highlight is removed, so only one exists on the map.
        if (mCurrentMarkers != null && mCurrentMarkers.size() > 0) {
            for (Marker marker : mCurrentMarkers) {
                marker.remove();
            }
            mCurrentMarkers.clear();
        }
        int drawable = R.drawable.history_dot_other_pre;
        Bitmap bitmap = null;
        // The last point is highlighted with an unrotated bitmap. Any other point is rotated
        // toward locationList.get(index), which as a 0-based position is the next point.
        if (index == locationList.size()) {
            drawable = R.drawable.history_dot_pre;
            bitmap = BitmapFactory.decodeResource(getResources(), drawable);
        } else {
            drawable = R.drawable.history_dot_other_pre;
            double rag = MathUtil.getRag(latLng.longitude, latLng.latitude, locationList.get(index).lng, locationList.get(index).lat);
            bitmap = ImageUtil.getDegreeBitmap(this, drawable, rag);
        }
        marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f));
        mCurrentMarkers.add(marker);
        // The first draw after opening or a day change animates to zoom 15; later draws only pan
        // at the current zoom.
        if (isFirstZoom) {
            CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom(zoom).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            isFirstZoom = false;
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        // get address
        FetchAddressIntentService.startService(
                this, null, latLng.latitude, latLng.longitude);

        // Shows position and count, for example (2/5), followed by the point's formatted time.
        tv_time.setText("(" + index + "/" + locationList.size() + ")"
                + DateUtils.getDateTimeStrFormat(locationList.get(index - 1).time));

        // The hex form of type decides the accuracy circle: 0x110 qualifies, and so does any type
        // whose first hex digit is 1 and last is not 1. For example, 0x112 ("112") draws the
        // circle and 0x111 does not.
        String value = Integer.toHexString(locationList.get(index - 1).type);
        // The old circle is cleared first, so a point without the circle shows none.
        clearCircle();
        if (locationList.get(index - 1).type == 0x110 ||
                (Integer.parseInt(value.substring(0, 1), 16) == 1 && Integer.parseInt(value.substring(value.length() - 1, value.length()), 16) != 1)) {
            // The circle radius comes from the point's accuracy and is used as metres by
            // CircleOptions in showRadar.
            radius = locationList.get(index - 1).accuracy;
            showRadar(
                    locationList.get(index - 1).lat,
                    locationList.get(index - 1).lng);
        }
    }


    /**
     * 清空
     */
    private void updateMapNull() {
        LogHelper.e("updateMapNull");
        // Hides the time row and replaces the address with the no-history text.
        history_time_ll.setVisibility(View.GONE);
        tv_address.setText(getString(R.string.history_no_day));
        // Emptying the list puts index out of range for updateMap and the address fallback until
        // new data arrives. After updateView this empties the list object taken from the
        // presenter.
        if (locationList != null && locationList.size() > 0) {
            locationList.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cleared and dropped, so any later updateMap returns at its null check.
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only point markers are compared; the highlighted marker lives in mCurrentMarkers, not in
        // this list.
        for (int i = 0; i < mPointMarkers.size(); i++) {
            // Marker order in mPointMarkers matches locationList, so list position i maps to point
            // i + 1.
            if (mPointMarkers.get(i).equals(marker)) {
                index = i + 1;

                updateMap();
                // Arrow states follow the tapped position: next is off on the last point and
                // previous is off on the first.
                if (i < mPointMarkers.size() - 1) {
                    iv_next.setEnabled(true);
                } else {
                    iv_next.setEnabled(false);
                }
                if (i > 0) {
                    iv_previous.setEnabled(true);
                } else {
                    iv_previous.setEnabled(false);
                }
            }
        }
        // Returning false keeps the map's default marker behaviour: the camera moves to the marker
        // and its info window opens if it has one.
        return false;
    }

    private GoogleMap mMap;
    private boolean isFirstZoom = true;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // updateMap and updateMapAll draw nothing until this has stored the map; marker taps are
        // routed to onMarkerClick from here on.
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
    }

    private void showRadar(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (latLng != null) {
            // Calls within duration (200 ms) of the last draw return early. mTriggerTime is
            // updated only after a call gets past this check.
            if (System.currentTimeMillis() - mTriggerTime < duration) {
                return;
            }

            clearCircle();
            // Draws one translucent blue circle of the current radius around the point and keeps
            // it in listCircle for clearCircle.
            Circle circle = mMap.addCircle(new CircleOptions().center(latLng)
                    .radius(radius)
                    .strokeColor(Color.argb(100, 100, 149, 237))
                    .fillColor(Color.argb(100, 135, 206, 250))
                    .strokeWidth(0));
            listCircle.add(circle);
        }
        mTriggerTime = System.currentTimeMillis();
    }

    /**
     * Takes circles off the map and out of listCircle; showRadar clears before adding, so it keeps
     * at most one circle there.
     */
    private void clearCircle() {
        for (int i = 0; i < listCircle.size(); i++) {
            listCircle.get(i).remove();
            listCircle.remove(i);
        }
    }

}
