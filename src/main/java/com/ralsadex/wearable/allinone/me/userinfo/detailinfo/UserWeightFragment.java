/*
 * Lets the user pick a body weight on a RulerView in one of two units and submit it to the
 * account. getUserWeightInfo seeds the ruler, the readout text and WEIGHT_UNIT from the cached
 * AccountEntity. The unit labels then rescale the ruler and convert the shown number. The save
 * button parses that readout and sends it with WEIGHT_UNIT through AccountPresenter. The fragment
 * subscribes to "callbus_user_set_change", and updateEvent either closes the screen or shows the
 * returned error.
 */
package com.ralsadex.wearable.allinone.me.userinfo.detailinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.entity.account.AccountEntity;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.view.customview.RulerView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class UserWeightFragment extends CallBusFragment {

    @BindView(R.id.user_weight_tv)
    TextView mUserWeightTv;
    @BindView(R.id.user_weight_ib_tv)
    TextView mWeightIbTv;
    @BindView(R.id.user_weight_kg_tv)
    TextView mWeightKgTv;
    @BindView(R.id.my_weight_ruler_view)
    RulerView mWeightWheelView;
    @BindView(R.id.user_weight_save_btn)
    Button mSaveBtn;

    //最小值
    int minValue = 1;
    //最大值
    int maxIbValue = 443;
    /**
     * Ruler upper bound for kg; the 443 above equals (int)(201 * 2.2046226), the same factor used
     * when switching units.
     */
    int maxKgValue = 201;
    //当前点
    private int currLocation;
    /**
     * 0 while the kg label is active, 1 for the other label; getUserWeightInfo always overwrites
     * the initial 1, and saving sends it as weight_unit.
     */
    private int WEIGHT_UNIT = 1;


    @Override
    protected int getLayout() {
        return R.layout.fragment_my_weight;
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setDefTitleLeftBtnImg(R.drawable.black_title_back_selector, 60);
        setTitleTextVisibility(View.GONE);
    }

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_user_set_change"};
    }

    @Override
    protected void initView(View containView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, containView);
        getUserWeightInfo();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String name, BaseResponse baseResponse, Object... objects) {
        if (name.equals("callbus_user_set_change")) {
            // error_id 0 pops back with onBackPressed; any other value shows error_msg and leaves
            // the screen open.
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), baseResponse.error_msg);
            }
        }
    }

    @OnClick({R.id.user_weight_ib_tv, R.id.user_weight_kg_tv, R.id.user_weight_save_btn})
    void onViewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.user_weight_ib_tv:
                mWeightWheelView.setMaxValue(maxIbValue);
                // The readout is converted only when the unit actually changes, so tapping the
                // already active label just resets range and colours.
                if (WEIGHT_UNIT == 0) {
                    // Example: 70 kg gives (int)(70 * 2.2046226) = 154, plus 2 is 156; switching
                    // back gives (int)(156 * 0.45359237) = 70, whereas 154 would truncate to 69.
                    int lbWeight = (int) (Integer.parseInt(mUserWeightTv.getText().toString()) * 2.2046226) + 2;
                    mWeightWheelView.setCurrLocation(lbWeight);
                    mUserWeightTv.setText(String.valueOf(lbWeight));
                }
                mWeightIbTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.gray_9));
                WEIGHT_UNIT = 1;
                mWeightWheelView.invalidate();
                break;

            case R.id.user_weight_kg_tv:
                mWeightWheelView.setMaxValue(maxKgValue);

                if (WEIGHT_UNIT == 1) {
                    // The int cast truncates, so each conversion rounds down.
                    int kgWeight = (int) (Integer.parseInt(mUserWeightTv.getText().toString()) * 0.45359237);
                    mWeightWheelView.setCurrLocation(kgWeight);
                    mUserWeightTv.setText(String.valueOf(kgWeight));
                }

                mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                WEIGHT_UNIT = 0;
                mWeightWheelView.invalidate();
                break;

            case R.id.user_weight_save_btn:

                saveUserWeightInfo();
                break;
        }
    }

    private void getUserWeightInfo() {
        AccountEntity accountEntity = AccountPresenter.getInstance().getAccountEntity();
        currLocation = accountEntity.weight;
        int weight_unit = accountEntity.weight_unit;
        // A stored weight of 0 counts as unset and the ruler falls back to 70 on the kg scale;
        // otherwise weight_unit 0 picks kg and any other value picks the other unit.
        if (currLocation != 0) {
            if (weight_unit == 0) {
                mWeightWheelView.setMaxValue(maxKgValue);
                mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                WEIGHT_UNIT = 0;
            } else {
                mWeightWheelView.setMaxValue(maxIbValue);
                mWeightIbTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mWeightKgTv.setTextColor(getResources().getColor(R.color.gray_9));
                WEIGHT_UNIT = 1;
            }
            mWeightWheelView.setCurrLocation(currLocation);
            mUserWeightTv.setText(String.valueOf(currLocation));
        } else {
            mWeightWheelView.setMaxValue(maxKgValue);
            currLocation = 70;
            mWeightWheelView.setCurrLocation(currLocation);
            mUserWeightTv.setText(String.valueOf(currLocation));
            mWeightIbTv.setTextColor(getResources().getColor(R.color.gray_9));
            mWeightKgTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
            WEIGHT_UNIT = 0;
        }

        // The lambda parameter shadows the field: the readout gets the raw ruler value, while the
        // field gets that value scaled by 0.4535924 when WEIGHT_UNIT is 1.
        mWeightWheelView.setOnRulerChangeListener(currLocation -> {
            if (WEIGHT_UNIT == 1) {
                this.currLocation = (int) (currLocation * 0.4535924);
            } else {
                this.currLocation = currLocation;
            }
            mUserWeightTv.setText(String.valueOf(currLocation));
        });
        mWeightWheelView.setMinValue(minValue);
    }

    private void saveUserWeightInfo() {
        // The saved number is whatever the readout shows, in the unit WEIGHT_UNIT names;
        // currLocation is overwritten from it before anything is sent.
        currLocation = Integer.parseInt(mUserWeightTv.getText().toString().trim());
        // The request is initialised before its weight fields are written, and only then is
        // set_account(true) called with it.
        AccountPresenter.getInstance().initAccountRequest();
        AccountPresenter.getInstance().getAccountRequest().weight = currLocation;
        AccountPresenter.getInstance().getAccountRequest().weight_unit = WEIGHT_UNIT;
        AccountPresenter.getInstance().set_account(true);
    }
}
