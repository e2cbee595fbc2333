/*
 * Lets the user pick the child's birthday with a date picker and save it. On the first updateView
 * after the view is created, it reads the stored birthday of the current device into the picker. A
 * value of zero or one outside the bounds keeps the default of 2012-06-15. Saving converts the
 * picker's date with DateUtils, passes it to KidsInformationActivity and sends it to
 * DevicePresenter. onDestroyView resets clearSetting, so a recreated view loads the stored value
 * again.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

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

public class KidsInfoBirthdayFragment extends CallBusFragment{

	@BindView(R.id.my_birthday_datepicker)
	DatePicker mDatePicker;

	long initialBirValueMin = -2209017600l;//min 1900-01-01
	long initialBirValueMax = 4133865600l;//max 2100-12-31
	private long time_timestamp = 0;
	private int year = 2012;
	/**
	 * month is 1-based, while DatePicker uses 0-based months, so every call to the picker
	 * subtracts 1.
	 */
	private int month = 6;
	private int day = 15;
	private boolean clearSetting = true;

	@Override
	protected String[] registerCallbus() {
		return new String[0];
	}

	@Override
	protected void initTitle() {
		setTitleBarBackground(R.color.white);
		setDefTitleLeftBtnImg(R.drawable.common_title_delete_selector, 60);
		setTitleTextVisibility(View.GONE);
	}

	@Override
	protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
	}

	@Override
	protected void updateEvent(String command, BaseResponse response, Object... params) {

	}

	@Override
	protected void updateView() {
		// clearSetting makes the load run once per created view. Later updateView calls keep the
		// user's unsaved picker changes.
		if (clearSetting) {
			getKidsBirthdayInfo();
			clearSetting = false;
		}
	}

	@Override
	public void onDestroyView() {
		clearSetting = true;
		super.onDestroyView();
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_kids_birthday;
	}

	@OnClick(R.id.my_birthday_save_btn)
	void onViewsOnClick(View v) {
		saveKidsBirthdayInfo();
	}


	private void getKidsBirthdayInfo() {

		time_timestamp = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.birthday;
		// Zero is rejected explicitly, and the strict comparisons also reject the two bound values
		// themselves. Either way, the previous year, month and day are kept.
		if (time_timestamp != 0 && time_timestamp > initialBirValueMin && time_timestamp < initialBirValueMax) {
			year = DateUtils.getYear(time_timestamp);
			month = DateUtils.getMonth(time_timestamp);
			day = DateUtils.getDay(time_timestamp);
		}
		// Example: a June 15, 2012 date gives year 2012, month 6 and day 15, and the picker
		// receives (2012, 5, 15).
		mDatePicker.updateDate(year, month - 1, day);
		mDatePicker.init(year, month - 1, day, (view, year1, month1, dayOfMonth) -> {
			// The listener converts the 0-based month back. For example, month1 5, day 15 and year
			// 2012 build "6-15-2012" for DateUtils.
			time_timestamp = DateUtils.getDateTimestampLong((month1 + 1) + "-" + dayOfMonth + "-" + year1);
		});
	}

	/**
	 * The host must be a KidsInformationActivity, otherwise the cast throws ClassCastException.
	 * The activity receives the picker's date, the one the device is saved with.
	 */
	private void saveKidsBirthdayInfo() {
		// Reads the picker directly, so the saved value matches the displayed date even if the
		// change listener never fired.
		time_timestamp = DateUtils.getDateTimestampLong((mDatePicker.getMonth() + 1) + "-" + mDatePicker.getDayOfMonth() + "-" + mDatePicker.getYear());
		((KidsInformationActivity)getActivity()).kidsBirTimeStamp = time_timestamp;
		((KidsInformationActivity)getActivity()).setBirthday();
		String deviceID = DevicePresenter.getInstance().getMT30DeviceId();
		// Only the birthday timestamp and the unit settings from KidsInform carry values here. The
		// other slots are passed as null or 0.
		DevicePresenter.getInstance().setDevice(true, deviceID, null, null, null, null, 0, time_timestamp, 0, KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
	}
}
