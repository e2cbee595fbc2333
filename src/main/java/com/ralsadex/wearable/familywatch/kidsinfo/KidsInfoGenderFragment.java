/*
 * Lets the user choose the child's gender with two radio buttons inside a group. The group's
 * checked listener is the single place that sets the gender code "m" or "f" and the button
 * backgrounds. On the first updateView after the view is created, the stored gender is loaded by
 * simulating a click on the matching button, which triggers that listener. Saving passes the code
 * to KidsInformationActivity and to DevicePresenter.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.util.TextUtil;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class KidsInfoGenderFragment extends CallBusFragment {

	@BindView(R.id.user_gender_female_rb)
	RadioButton mFemaleRb;
	@BindView(R.id.user_gender_male_rb)
	RadioButton mMaleRb;
	@BindView(R.id.user_gender_rg)
	RadioGroup mGenderRg;
	private String gender = "";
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
		// Setting a click listener, even a null one, makes the root view clickable, so touches
		// stop at this fragment's view.
		view.setOnClickListener(null);
		ButterKnife.bind(this, view);

		// Each branch sets backgrounds on both buttons together, so they always show a matching
		// pair.
		mGenderRg.setOnCheckedChangeListener((group, checkedId) -> {
			if (checkedId == mMaleRb.getId()) {
				gender = "m";
				mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_pre);
				mMaleRb.setBackgroundResource(R.drawable.set_gender_male_pre);
			} else if (checkedId == mFemaleRb.getId()) {
				gender = "f";
				mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_nor);
				mMaleRb.setBackgroundResource(R.drawable.set_gender_male_nor);
			} else {
				mFemaleRb.setBackgroundResource(R.drawable.set_gender_female_pre);
				mMaleRb.setBackgroundResource(R.drawable.set_gender_male_pre);
			}
		});
	}

	@Override
	protected void updateEvent(String command, BaseResponse response, Object... params) {

	}

	@Override
	protected void updateView() {
		// Loads once per created view, so repeated updateView calls keep an unsaved choice.
		if (clearSetting) {
			getKidsGenderInfo();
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
		return R.layout.fragment_kids_gender;
	}

	@OnClick(R.id.my_gender_save_btn)
	void viewsOnClick(View v) {
		saveKidsGenderInfo();
	}

	private void getKidsGenderInfo() {
		gender = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.gender;
		// An empty stored gender defaults to male. The click fires the group listener, so gender
		// becomes "m".
		if (TextUtil.isEmpty(gender)) {
			mMaleRb.performClick();
			return;
		}

		// Any code other than "m" or "f" also falls back to male. For example, a stored "f" checks
		// the female button and leaves gender as "f".
		switch (gender) {
			case "m":
				mMaleRb.performClick();
				break;
			case "f":
				mFemaleRb.performClick();
				break;
			default:
				mMaleRb.performClick();
		}
	}

	private void saveKidsGenderInfo() {
	    ((KidsInformationActivity)getActivity()).kidsGender = gender;
	    ((KidsInformationActivity)getActivity()).setGender();
		String deviceID = DevicePresenter.getInstance().getMT30DeviceId();
		// Only the gender, sixth argument, and the unit settings carry values. The birthday and
		// remaining slots are passed as 0 or null.
		DevicePresenter.getInstance().setDevice(true, deviceID, null, null, null, gender, 0, 0L, 0, KidsInform.getInstance().getHeightUnit(), KidsInform.getInstance().getWeightUnit());
	}
}
