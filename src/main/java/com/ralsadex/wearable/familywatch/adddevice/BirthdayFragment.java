/*
 * Lets the user pick a birthday for the device being set up, working on the birthday field of the
 * device request held by the DevicePresenter singleton. After ButterKnife binds the DatePicker,
 * init seeds the picker from the stored value or from fixed defaults. It also installs a listener
 * that turns each date change into a new timestamp. Only the Save handler writes back to the
 * request, and it then pops the screen.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.util.DateUtils;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class BirthdayFragment extends CallBusFragment {
    @BindView(R.id.my_birthday_datepicker)
    DatePicker datePicker;


    /**
     * Seed values for the picker, read only by init.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The birthday being edited. It starts as the stored value, so saving without touching the
     * picker writes that value back unchanged.
     */
    private long time_timestamp;

    private String mBirthday = "";

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_birthday;
    }

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setTitleLeftBtnImg(R.drawable.common_title_delete_selector);
        setTitleTextVisibility(View.GONE);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        init();
    }

    private void init() {
        time_timestamp = DevicePresenter.getInstance().deviceRequest.device.birthday;
        // Zero means no birthday is stored yet, so the picker opens on fixed defaults.
        if (time_timestamp == 0) {
            year = 2012;
            month = 5;
            day = 15;
        } else {
            // The stored value is in seconds, as DateUtils reads it.
            year = DateUtils.getYear(time_timestamp);
            // DatePicker months run from 0 to 11, hence the minus one on the value DateUtils
            // returns.
            month = DateUtils.getMonth(time_timestamp) - 1;
            day = DateUtils.getDay(time_timestamp);
        }

        datePicker.init(year, month, day, (view, year1, monthOfYear, dayOfMonth) -> {
            // Rebuilds the date as month-day-year with a one-based month. For example, picking 3
            // March 2015 arrives as monthOfYear 2 and yields "3-3-2015", which DateUtils turns
            // into the new timestamp.
            mBirthday = monthOfYear + 1 + "-" + dayOfMonth + "-" + year1;
            time_timestamp = DateUtils.getDateTimestampLong(mBirthday);
        });
    }

    @OnClick({R.id.my_birthday_save_btn})
    void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.my_birthday_save_btn:
                // A zero timestamp is never saved; the fixed constant is written in its place.
                if (time_timestamp != 0)
                    DevicePresenter.getInstance().deviceRequest.device.birthday = time_timestamp;
                else
                    DevicePresenter.getInstance().deviceRequest.device.birthday = 1339689600L;
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    protected void updateEvent(String event, BaseResponse data, Object... objects) {

    }

    @Override
    protected void updateView() {

    }
}
