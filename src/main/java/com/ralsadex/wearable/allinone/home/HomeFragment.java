/*
 * Serves as the home tab, holding a fitness child and a location child in one container and
 * showing one at a time. The field page picks between them, 1 for fitness and 2 for location,
 * while 0 passed to setPage means choose from the DevicePresenter feature flags. The title bar
 * shows a fitness/location radio group only when both features are enabled, otherwise a single
 * title. Bus events for device list changes, unread notices and the location guide refresh the
 * title, the shown child or a guide background.
 */
package com.ralsadex.wearable.allinone.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.familywatch.location.LocationFragment;
import com.ralsadex.wearable.familywatch.notification.SystemNotificationActivity;
import com.ralsadex.wearable.log.LogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.movebond.fitness.FitnessFragment;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.message.MessagePresenter;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class HomeFragment extends CallBusFragment {

	private Fragment fitnessFragment 	= null;
	private Fragment locationFragment 	= null;
	/**
	 * Current child page; initTitleBar and setPage overwrite it and switchFragment reads it, so it
	 * must be set before each switch.
	 */
	private int page = 0;
	
	@Override
	protected String[] registerCallbus() {
		// callbus_guide_location_show carries a boolean as its first argument.
		return new String[]{"callbus_device_list_change", "bus_show_unread_notice_red_icon", "callbus_guide_location_show"};
	}

	@Override
	protected void initTitle() {
		LogHelper.w("initTitle");
		initTitleBar();
	}

	@Override
	protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.w("initView");
		// Passing page through setPage turns a still-zero page into the flag-based default, while
		// a nonzero page, such as one set by initTitleBar, is kept.
		setPage(page);
	}

	@Override
	protected void updateView() {
		initTitleBar();
		// Each update resets to the default page for the enabled features, so a choice made with
		// the radio group is not kept across updates.
		setPage(0);
		switchFragment();

		LogHelper.i("onResume ...... showRedNotice :" + MessagePresenter.getInstance().showRedNotice());
		if(MessagePresenter.getInstance().showRedNotice()){
			setTitleRightBtnImg(R.drawable.common_title_notice_unread_selector);
		}else {
			setTitleRightBtnImg(R.drawable.common_title_notice_selector);
		}
	}

	@Override
	protected void updateEvent(String eventType, BaseResponse response, Object... args) {
		LogHelper.w("updateEvent ...... key :" + eventType);
		if (eventType.equals("callbus_device_list_change")) {	
			initTitleBar();
			setPage(0);
			switchFragment();
		}else if(eventType.equals("bus_show_unread_notice_red_icon")){
			setTitleRightBtnImg(R.drawable.common_title_notice_unread_selector);
		}

		if(eventType.equals("callbus_guide_location_show")){

			// The unboxing cast throws if the event arrives without a Boolean first argument.
			if ((boolean) args[0])
				setGuideBacVisibility(View.VISIBLE);
			else setGuideBacVisibility(View.GONE);

		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		LogHelper.w("initTitleBar");

		//默认初始化
		setTitleLeftBtnVisibility(View.GONE);

		//初始化notify申请红点展示标志
		if (MessagePresenter.getInstance().showRedNotice()){
			setTitleRightBtnImg(R.drawable.common_title_notice_unread_selector);
		}else {
			setTitleRightBtnImg(R.drawable.common_title_notice_selector);
		}

		//根据设备情况初始化目前展示的功能fragment
		if(DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE){
			setTitleCenterCustomRadioGroupLeftText(R.string.top_menu_fitness);
			setTitleCenterCustomRadioGroupRightText(R.string.top_menu_location);
		}else if(!DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE){
			LogHelper.w("1");
			setTitleText(R.string.top_menu_fitness);
			page = 1;
		}else if(DevicePresenter.APP_FAMILYWATCH_ENABLE && !DevicePresenter.APP_MOVEBOND_ENABLE){
			LogHelper.w("2");
			setTitleText(R.string.top_menu_location);
			page = 2;
		}else{//保护机制
			LogHelper.w("3");
			setTitleText(R.string.top_menu_fitness);
			page = 1;
		}
	}

	@Override
	public void onClickLeftRadioButton(View view) {
		super.onClickLeftRadioButton(view);
		// The left radio choice is fitness and the right one location.
		setPage(1);
		switchFragment();
	}
	
	@Override
	public void onClickRightRadioButton(View view) {
		super.onClickRightRadioButton(view);
		setPage(2);
		switchFragment();
	}

	@Override
	public void onClickRightButton(View view) {
		super.onClickRightButton(view);
		// Notices are marked read before the notification list opens.
		MessagePresenter.getInstance().setAllNoticeRead();
		startActivity(new Intent(getActivity(), SystemNotificationActivity.class));
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_home;
	}

	/**
	 * Nonzero values are taken as given; 0 gives 2 only when family watch alone is enabled and 1
	 * in every other case, for example both enabled gives 1.
	 */
	public void setPage(int param) {
		if(param == 0){
			if(DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE){
				page = 1;
			}else if(!DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE){
				page = 1;
			}else if(DevicePresenter.APP_FAMILYWATCH_ENABLE && !DevicePresenter.APP_MOVEBOND_ENABLE){
				page = 2;
			}else{
				page = 1;
			}
		}else{
			page = param;
		}

		// Logs the argument rather than the resolved page, so setPage(0) always logs page = 0.
		LogHelper.w("page = " + param);
	}

	private void switchFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Both children are added on the first switch only and then toggled with hide and show,
		// which keeps their state.
		if (fitnessFragment == null) {
			fitnessFragment = new FitnessFragment();
			transaction.add(R.id.home_layout_fragment, fitnessFragment);
		}
		if (locationFragment == null) {
			locationFragment = new LocationFragment();
			transaction.add(R.id.home_layout_fragment, locationFragment);
		}

		LogHelper.w("switchFragment page = " + page);
		switch (page) {
			case 1:
				transaction.hide(locationFragment).show(fitnessFragment).commitAllowingStateLoss();
				// The radio group is checked only when both features are enabled, because only
				// then does initTitleBar set it up.
				if(DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE)
					setTitleCenterCustomRadioGroupCheckedLeft();
				break;
			case 2:
				transaction.hide(fitnessFragment).show(locationFragment).commitAllowingStateLoss();
				if(DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE)
					setTitleCenterCustomRadioGroupCheckedRight();
				break;
			// Any page other than 1 or 2 shows fitness, the same as page 1.
			default:
				transaction.hide(locationFragment).show(fitnessFragment).commitAllowingStateLoss();
				if(DevicePresenter.APP_FAMILYWATCH_ENABLE && DevicePresenter.APP_MOVEBOND_ENABLE) setTitleCenterCustomRadioGroupCheckedLeft();
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Forwarded so the location child also learns when the whole home tab is hidden or shown.
		if (locationFragment != null) {
			locationFragment.onHiddenChanged(hidden);
		}
	}
}
