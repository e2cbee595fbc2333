/*
 * Lets the user choose a child's weight on a RulerView, either in kilograms or in pounds. The
 * field weight_unit selects the unit. Tapping a unit label converts the shown number and
 * highlights that label. Save writes the number into the shared DevicePresenter device request and
 * the unit into the static DeviceBean, then goes back. The fragment registers no bus tags, so its
 * state lives only in its views, these fields and those two shared holders.
 */
package com.ralsadex.wearable.familywatch.adddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.adddevice.country.DeviceBean;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.view.customview.RulerView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class WeightFragment extends CallBusFragment implements RulerView.OnRulerChangeListener {

    /**
     * Default weight shown when the device request has no weight yet; ruler changes later
     * overwrite it with a kilogram figure.
     */
    private int currLocation = 20; // 当前位置的值
    private int minValue = 1; // 最小值
    /**
     * Range handed to the ruler after its starting position has been set.
     */
    private int maxValue = 302; // 最大值

    @BindView(R.id.user_weight_tv)
    TextView mUserWeightTv;
    @BindView(R.id.user_weight_ib_tv)
    TextView weight_lb;//转换为磅
    @BindView(R.id.user_weight_kg_tv)
    TextView weight_kg;//转换为公斤
    @BindView(R.id.my_weight_ruler_view)
    RulerView rulerView;
    @BindView(R.id.user_weight_save_btn)
    Button mSaveBtn;

    /**
     * Unit of the number on screen: 0 for kilograms and 1 for pounds, matching the factors used
     * when switching.
     */
    private int weight_unit;

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_weight;
    }

    @Override
    protected String[] registerCallbus() {
        // An empty array registers no bus tags, so updateEvent is never reached.
        return new String[0];
    }



    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setTitleLeftBtnImg(R.drawable.common_title_delete_selector);
        setTitleTextVisibility(View.GONE);

    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);
        init();
    }

    private void init() {
        int weight = DevicePresenter.getInstance().deviceRequest.device.weight;
        weight_unit = DeviceBean.weight_unit;
        // A stored weight of zero means none is set: the default 20 is shown and the unit is
        // forced to kilograms. Otherwise the stored unit only chooses which label is highlighted.
        if (weight != 0) {
            if (weight_unit == 0) {
                weight_lb.setTextColor(getResources().getColor(R.color.gray_9));
                weight_kg.setTextColor(getResources().getColor(R.color.blue_10b1fe));
            } else {
                weight_lb.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                weight_kg.setTextColor(getResources().getColor(R.color.gray_9));
            }
            rulerView.setCurrLocation(weight);
            mUserWeightTv.setText(String.valueOf(weight));
        } else {
            rulerView.setCurrLocation(currLocation);
            mUserWeightTv.setText(String.valueOf(currLocation));
            weight_unit = 0;
        }
        rulerView.setOnRulerChangeListener(this);
        rulerView.setMinValue(minValue);
        rulerView.setMaxValue(maxValue);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String tag, BaseResponse result, Object... args) {

    }

    @OnClick({R.id.user_weight_save_btn, R.id.user_weight_ib_tv, R.id.user_weight_kg_tv})
    void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.user_weight_save_btn:
                // The number on screen is saved unchanged in the current unit, and the unit goes
                // to DeviceBean so that init can restore the pair.
                int weight = Integer.parseInt(mUserWeightTv.getText().toString().toString());
                DevicePresenter.getInstance().deviceRequest.device.weight = weight;
                // Any non-zero unit is stored as 1.
                if (weight_unit == 0) {
                    DeviceBean.weight_unit = 0;
                } else {
                    DeviceBean.weight_unit = 1;
                }
                getActivity().onBackPressed();
                break;
            case R.id.user_weight_ib_tv:
                // The value is converted only when switching from kilograms, so repeated taps on
                // the pound label do not multiply again; the cast truncates, so 20 kg becomes 44
                // lb.
                if (weight_unit == 0) {
                    int data = (int) (Integer.parseInt(mUserWeightTv.getText().toString().toString()) * 2.2046226);
                    rulerView.setCurrLocation(data);
                    mUserWeightTv.setText(String.valueOf(data));
                }
                weight_lb.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                weight_kg.setTextColor(getResources().getColor(R.color.gray_9));
                weight_unit=1;
                rulerView.invalidate();
                break;
            case R.id.user_weight_kg_tv:
                // The value is converted back only when switching from pounds; 44 lb times
                // 0.4535924 is 19.96, which truncates to 19.
                if (weight_unit == 1) {
                    int da = (int) (Integer.parseInt(mUserWeightTv.getText().toString().toString()) * 0.4535924);
                    rulerView.setCurrLocation(da);
                    mUserWeightTv.setText(String.valueOf(da));
                }
                weight_lb.setTextColor(getResources().getColor(R.color.gray_9));
                weight_kg.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                weight_unit = 0;
                rulerView.invalidate();
                break;
        }
    }

    @Override
    public void onChanged(int currentValue) {
        if (weight_unit == 1) {
            currLocation = (int) (currentValue * 0.4535924);
        } else {
            currLocation = currentValue;
        }
        mUserWeightTv.setText(String.valueOf(currentValue));
    }
}
