/*
 * Lets the user pick a child's height on a ruler in centimetres (unit 0) or inches (unit 1), then
 * sends it to the device. After the views are bound, getKidsHeightInfo reads the stored height and
 * unit from DevicePresenter's device map, configures the ruler and highlights the active unit
 * label. The unit buttons in onViewsOnClick change the ruler's maximum and convert the displayed
 * number. Save reads the displayed number back and hands it to the hosting KidsInformationActivity
 * and to DevicePresenter. It also records the unit in KidsInform, so the weight screen can send it
 * later.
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

public class KidsInfoHeightFragment extends CallBusFragment {

    @BindView(R.id.user_height_user_tv)
    TextView mUserHeightTv;

    /**
     * Height value. It is set from the stored profile on load and updated by the ruler listener,
     * and the save button overwrites it with the number parsed from the label.
     */
    public int currLocation;
    /**
     * Centimetre height shown when the stored height is 0, which is read as "not set".
     */
    private int defaultValue = 110;

    @BindView(R.id.my_height_ruler_view)
    RulerView mHeightWheelView;

    @BindView(R.id.user_height_inch_tv)
    TextView mInchTv;

    @BindView(R.id.user_height_cm_tv)
    TextView mCmTv;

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
        // Binding has to come before getKidsHeightInfo, because that method writes to the bound
        // ruler and labels.
        ButterKnife.bind(this,mainView );
        getKidsHeightInfo();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_height;
    }

    @Override
    protected void updateEvent(String name, BaseResponse baseResponse, Object... extras) {

    }

    /**
     * Ruler bounds: the maximum is 259 in cm mode and 102 in inch mode, and the minimum is 1 in
     * both.
     */
    int minValue = 1;
    int maxCmValue = 259;
    int maxInchValue = 102;
    /**
     * Active unit, 0 for cm and 1 for inch. Conversions and the ruler listener check it, and it is
     * saved as the height unit.
     */
    private int HEIGHT_UNIT = 1;

    @OnClick({R.id.user_height_inch_tv, R.id.user_height_cm_tv, R.id.my_height_save_btn})
    void onViewsOnClick(View v){
        switch (v.getId()){
            case R.id.user_height_inch_tv:
                mHeightWheelView.setMaxValue(maxInchValue);
                if(HEIGHT_UNIT ==0 ){
                    // Converts only when leaving cm mode, so tapping the active unit does not
                    // convert twice. For example, 110 cm × 0.3937555 = 43.31, which is truncated
                    // to 43.
                    int converted = (int) (Integer.parseInt(mUserHeightTv.getText().toString()) * 0.3937555);
                    mHeightWheelView.setCurrLocation(converted);
                    mUserHeightTv.setText(String.valueOf(converted));
                }
                mInchTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mCmTv.setTextColor(getResources().getColor(R.color.gray_9));
                HEIGHT_UNIT = 1;
                // Redraws the ruler after its maximum or position has changed.
                mHeightWheelView.invalidate();
                break;
            case R.id.user_height_cm_tv:
                mHeightWheelView.setMaxValue(maxCmValue);
                if(HEIGHT_UNIT ==1 ){
                    // Converts from inches to cm, truncates, then adds 2. For example, 43 ×
                    // 2.53964706 = 109.20, which gives 109, plus 2 = 111. A round trip from 110
                    // therefore lands on 111, not 110.
                    int converted = (int) (Integer.parseInt(mUserHeightTv.getText().toString()) * 2.53964706) + 2;
                    mHeightWheelView.setCurrLocation(converted);
                    mUserHeightTv.setText(String.valueOf(converted));
                }
                mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
                mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                HEIGHT_UNIT = 0;
                mHeightWheelView.invalidate();
                break;
            case R.id.my_height_save_btn:
                saveKidsHeightInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Expects mapDeviceEntity to hold an entry, with a kid, for the current MT30 device id. The
     * stored height is shown in its stored unit, with no conversion.
     */
    private void getKidsHeightInfo() {
        currLocation = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.height;
        int height_unit = DevicePresenter.getInstance().mapDeviceEntity.get(DevicePresenter.getInstance().getMT30DeviceId()).kid.height_unit;
        // A stored height of 0 takes the else branch: cm mode at 110. A nonzero height with a unit
        // other than 0 or 1 keeps HEIGHT_UNIT at 1 and leaves the maximum and colours unset.
        if (currLocation != 0) {
            if (height_unit == 0) {
                mHeightWheelView.setMaxValue(maxCmValue);
                mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
                mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                HEIGHT_UNIT = 0;
            } else if (height_unit == 1) {
                mHeightWheelView.setMaxValue(maxInchValue);
                mInchTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mCmTv.setTextColor(getResources().getColor(R.color.gray_9));
                HEIGHT_UNIT = 1;
            }

            mHeightWheelView.setCurrLocation(currLocation);
            mUserHeightTv.setText(String.valueOf(currLocation));
        } else {
            mHeightWheelView.setMaxValue(maxCmValue);

            mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
            mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));

            mHeightWheelView.setCurrLocation(defaultValue);
            mUserHeightTv.setText(String.valueOf(defaultValue));
            HEIGHT_UNIT = 0;
        }
        // While the ruler moves in inch mode, currLocation holds the reading × 2.54 in cm. The
        // label always shows the raw ruler reading in the active unit.
        mHeightWheelView.setOnRulerChangeListener(currLocation1 -> {
            if (HEIGHT_UNIT == 1) {
                currLocation = (int)(currLocation1 * 2.54);
            } else {
                currLocation = currLocation1;
            }
            mUserHeightTv.setText(String.valueOf(currLocation1));
        });
        mHeightWheelView.setMinValue(minValue);
    }

    private void saveKidsHeightInfo() {
        // The label holds an integer written by this class, so parseInt sees the displayed value
        // in the active unit. Save sends that value, not the listener's converted currLocation.
        currLocation = Integer.parseInt(mUserHeightTv.getText().toString().trim());
        ((KidsInformationActivity) getActivity()).kidsHeight = currLocation;
        ((KidsInformationActivity) getActivity()).height_unit = HEIGHT_UNIT;
        ((KidsInformationActivity) getActivity()).setHeight();
        KidsInform.getInstance().setHeightUnit(HEIGHT_UNIT);
        String MT30DeviceId = DevicePresenter.getInstance().getMT30DeviceId();
        // Fills only the height slot and passes 0 for weight. The weight unit comes from
        // KidsInform, which is 0 until the weight screen saves.
        DevicePresenter.getInstance().setDevice(true,MT30DeviceId,null,null,null,null,currLocation,0L,0,HEIGHT_UNIT,KidsInform.getInstance().getWeightUnit());
    }
}
