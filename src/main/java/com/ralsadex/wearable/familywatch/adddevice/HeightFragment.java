/*
 * A height editor for the device being set up. A RulerView and a label show currLocation, which
 * starts from the stored height or 110 and follows every ruler change through onChanged. Tapping
 * the inch or cm label converts currLocation to the new unit and recolours the labels. Save writes
 * the unit to DeviceBean.height_unit and currLocation, in that unit, to the device request in the
 * DevicePresenter singleton.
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

public class HeightFragment extends CallBusFragment implements RulerView.OnRulerChangeListener {

    /**
     * The height shown and saved, expressed in the unit held by height_unit; 110 is used when no
     * height is stored.
     */
    private int currLocation = 110;
    /**
     * The ruler range, applied in init after the starting position is set.
     */
    private int minValue = 1;
    private int maxValue = 302;

    @BindView(R.id.my_height_ruler_view)
    RulerView rulerView;
    @BindView(R.id.user_height_user_tv)
    TextView textView;
    @BindView(R.id.my_height_save_btn)
    Button mSaveBtn;
    @BindView(R.id.user_height_inch_tv)
    TextView tv_inch;
    @BindView(R.id.user_height_cm_tv)
    TextView tv_cm;

    /**
     * The selected unit, loaded from DeviceBean in init and changed by select.
     */
    private int height_unit;

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_height;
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
        int height = DevicePresenter.getInstance().deviceRequest.device.height;
        // The stored number is shown as is, in whatever unit DeviceBean.height_unit names; no
        // conversion happens here.
        if (height != 0){
            currLocation = height;
            rulerView.setCurrLocation(height);
            textView.setText(String.valueOf(height));
        }else {
            rulerView.setCurrLocation(currLocation);
            textView.setText(String.valueOf(currLocation));
        }
        rulerView.setOnRulerChangeListener(this);
        rulerView.setMinValue(minValue);
        rulerView.setMaxValue(maxValue);

         height_unit = DeviceBean.height_unit;
        // A stored unit other than 0 or 1 leaves the labels uncoloured and height_unit at that
        // value, so the next unit tap converts nothing.
        if (height_unit == 1) {
            select(true);
        }else if(height_unit == 0){
            select(false);
        }
    }

    @OnClick(R.id.my_height_save_btn)
    void viewsOnClick() {
        DeviceBean.height_unit = height_unit;
        DevicePresenter.getInstance().deviceRequest.device.height = currLocation;
        getActivity().onBackPressed();
    }

    /**
     * unitChange must run before select. It compares the new unit with the old height_unit, and
     * select overwrites that value, so swapping the calls would skip every conversion.
     */
    @OnClick(R.id.user_height_inch_tv)
    void inchOnClick() {
        unitChange(getString(R.string.inch));
        select(true);
    }

    @OnClick(R.id.user_height_cm_tv)
    void cmOnClick() {
        unitChange("cm");
        select(false);
    }

    @Override
    protected void updateEvent(String event, BaseResponse data, Object... objects) {

    }

    @Override
    protected void updateView() {

    }

    /**
     * Called by the ruler as it moves; the value becomes the height that Save writes.
     */
    @Override
    public void onChanged(int i) {
        currLocation = i;
        textView.setText(String.valueOf(i));
    }

    /**
     * Updates the label colours and the selected unit. DeviceBean is only written when Save is
     * pressed.
     */
    private void select(boolean check) {
        if (check) {
            tv_inch.setTextColor(getResources().getColor(R.color.blue_10b1fe));
            tv_cm.setTextColor(getResources().getColor(R.color.gray_9));
            height_unit = 1;
        } else {
            tv_inch.setTextColor(getResources().getColor(R.color.gray_9));
            tv_cm.setTextColor(getResources().getColor(R.color.blue_10b1fe));
            height_unit = 0;
        }
    }

    private void unitChange(String newUnit) {
        // 0 = cm, 1 = inch; nothing to convert when the unit stays the same
        int unit = "cm".equals(newUnit) ? 0 : 1;
        if (unit == height_unit) {
            return;
        }
        // Inch to cm truncates. For example, 43 in gives 109.22, stored as 109, so a
        // cm-to-inch-to-cm round trip from 110 ends at 109.
        if (height_unit == 1) {
            currLocation = (int) (currLocation * 2.54);
            textView.setText(String.valueOf(currLocation));
            // Results of 300 or more update the label but leave the ruler where it was. For
            // example, 120 in converts to 304 cm.
            if (currLocation < 300) {
                rulerView.setCurrLocation(currLocation);
            }
        } else if (height_unit == 0) {
            // Cm to inch also truncates: 110 cm gives 43.31, which is stored as 43.
            currLocation = (int) (currLocation * 0.3937008);
            textView.setText(String.valueOf(currLocation));
            if (currLocation < 300) {
                rulerView.setCurrLocation(currLocation);
            }
        }
    }
}
