/*
 * Lets the user pick a child's weight on a ruler in kg (unit 0) or the Ib unit (unit 1), then
 * sends it to the device. After binding, getKidsWeightInfo loads the stored weight and unit from
 * DevicePresenter's device map, sets the ruler's range and position, and highlights the active
 * label. Tapping a unit label changes the ruler maximum and converts the displayed number. Save
 * passes the displayed number to the hosting KidsInformationActivity and DevicePresenter, and
 * stores the unit in KidsInform for the height screen's saves.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.view.customview.RulerView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class KidsInfoWeightFragment extends CallBusFragment {

    @BindView(R.id.user_weight_tv)
    TextView mUserWeightTv;

    @BindView(R.id.user_weight_ib_tv)
    TextView mWeightIbTv;

    @BindView(R.id.user_weight_kg_tv)
    TextView mWeightKgTv;

    @BindView(R.id.my_weight_ruler_view)
    RulerView mWeightWheelView;

    /**
     * Weight value. It is loaded from the profile, rewritten by the ruler listener, and
     * overwritten by save from the label's text.
     */
    private int currLocation;

    @Override
    protected String[] registerCallbus() {
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setDefTitleLeftBtnImg(R.drawable.black_title_back_selector,60);
        setTitleTextVisibility(View.GONE);
    }

    @Override
    protected void initView(View mainView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views must exist before getKidsWeightInfo writes to them, so binding comes
        // first.
        ButterKnife.bind(this,mainView);
        getKidsWeightInfo();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_weight;
    }

    @Override
    protected void updateEvent(String name, BaseResponse baseResponse, Object... extras) {

    }

    /**
     * Ruler bounds: the maximum is 443 in Ib mode and 201 in kg mode, and the minimum is 1 in
     * both.
     */
    int minValue = 1;
    int maxIbValue = 443;
    int maxKgValue = 201;
    /**
     * Active unit, 0 for kg and 1 for Ib. It selects the conversion direction and is the weight
     * unit that gets saved.
     */
    private int WEIGHT_UNIT = 1;

    @OnClick({R.id.user_weight_ib_tv, R.id.user_weight_kg_tv, R.id.user_weight_save_btn})
    void onViewsOnClick(View v){
        switch (v.getId()) {
            case R.id.user_weight_ib_tv:
                mWeightWheelView.setMaxValue(maxIbValue);
                if(WEIGHT_UNIT == 0){
                    // Converts only when switching from kg, then adds 2. For example, the default
                    // 20 kg × 2.2046226 = 44.09, which gives 44, plus 2 = 46.
                    int converted = (int)(Integer.parseInt(mUserWeightTv.getText().toString()) * 2.2046226) + 2;
                    mWeightWheelView.setCurrLocation(converted);
                    mUserWeightTv.setText(String.valueOf(converted));
                }
                mWeightIbTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.gray_9));
                WEIGHT_UNIT = 1;
                mWeightWheelView.invalidate();
                break;
            case R.id.user_weight_kg_tv:
                mWeightWheelView.setMaxValue(maxKgValue);
                if(WEIGHT_UNIT ==1){
                    // Converts only when switching from Ib, and truncates. For example, 46 ×
                    // 0.45359237 = 20.87, which gives 20, so the round trip returns to 20.
                    int converted = (int)(Integer.parseInt(mUserWeightTv.getText().toString()) *0.45359237);
                    mWeightWheelView.setCurrLocation(converted);
                    mUserWeightTv.setText(String.valueOf(converted));
                }
                mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                WEIGHT_UNIT = 0;
                mWeightWheelView.invalidate();
                break;
            // There is no default branch, so clicks from any other view are ignored.
            case R.id.user_weight_save_btn:
                saveKidsWeightInfo();
                break;
        }
    }

    /**
     * Expects mapDeviceEntity to contain the current MT30 device id with a kid. The stored weight
     * is shown unchanged in its stored unit.
     */
    private void getKidsWeightInfo() {
        currLocation = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.weight;
        int weight_unit = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.weight_unit;
        // A weight of 0 counts as unset: the screen falls back to kg mode at 20. For a nonzero
        // weight whose unit is neither 0 nor 1, WEIGHT_UNIT stays 1 and the range and colours are
        // not set.
        if (currLocation != 0) {
            if (weight_unit == 0) {
                mWeightWheelView.setMaxValue(maxKgValue);
                mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                WEIGHT_UNIT = 0;
            } else if (weight_unit == 1) {
                mWeightWheelView.setMaxValue(maxIbValue);
                mWeightIbTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.gray_9));
                WEIGHT_UNIT = 1;
            }
            mWeightWheelView.setCurrLocation(currLocation);
            mUserWeightTv.setText(String.valueOf(currLocation));
        } else {
            mWeightWheelView.setMaxValue(maxKgValue);

            mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
            mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));

            mWeightWheelView.setCurrLocation(20);
            mUserWeightTv.setText(String.valueOf(20));
            WEIGHT_UNIT = 0;
        }

        // In Ib mode, currLocation receives the reading × 0.4535924, truncated. In kg mode it
        // receives the reading itself. The label always shows the unconverted reading.
        mWeightWheelView.setOnRulerChangeListener(currLocation1 -> {
            if(WEIGHT_UNIT == 1){
                currLocation = (int)(currLocation1 * 0.4535924);
            } else {
                currLocation = currLocation1;
            }
            mUserWeightTv.setText(String.valueOf(currLocation1));
        });
        mWeightWheelView.setMinValue(minValue);
    }

    private void saveKidsWeightInfo() {
        // parseInt succeeds because the label only ever receives integers from this class. The
        // saved value is the one displayed, in WEIGHT_UNIT.
        currLocation = Integer.parseInt(mUserWeightTv.getText().toString().trim());
        ((KidsInformationActivity) getActivity()).kidsWeight = currLocation;
        ((KidsInformationActivity) getActivity()).weight_unit = WEIGHT_UNIT;
        ((KidsInformationActivity) getActivity()).setWeight();
        KidsInform.getInstance().setWeightUnit(WEIGHT_UNIT);
        String MT30DeviceId = DevicePresenter.getInstance().getMT30DeviceId();
        // Sends only the weight, with 0 in the height slot. The height unit comes from KidsInform,
        // which is 0 unless the height screen saved first.
        DevicePresenter.getInstance().setDevice(true,MT30DeviceId,null,null,null,null,0,0L,currLocation, KidsInform.getInstance().getHeightUnit(),WEIGHT_UNIT);
    }
}
