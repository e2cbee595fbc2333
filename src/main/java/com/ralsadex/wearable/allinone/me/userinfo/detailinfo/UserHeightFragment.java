/*
 * Lets the user set a height on a ruler, in either centimetres or inches, and save it together
 * with its unit. On view creation the stored height and unit are read from AccountPresenter; when
 * none is stored, 170 cm is used. The ruler, the value label and the unit labels are then set to
 * match. Tapping a unit label switches the ruler range and converts the shown value. The save
 * button parses the label, writes height and unit into a new account request and submits it, and
 * the callbus_user_set_change reply closes the screen or shows the error.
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
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.view.customview.RulerView;
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class UserHeightFragment extends CallBusFragment {

    @BindView(R.id.user_height_user_tv)
    TextView mUserHeightTv;
    @BindView(R.id.user_height_inch_tv)
    TextView mInchTv;
    @BindView(R.id.user_height_cm_tv)
    TextView mCmTv;
    @BindView(R.id.my_height_ruler_view)
    RulerView mHeightWheelView;
    @BindView(R.id.my_height_save_btn)
    Button mSaveBtn;
    /**
     * 代表身高 默认170 cm
     */
    private int currLocation;

    /**
     * Ruler bounds: 1 up to 259 in cm mode, or 1 up to 102 in inch mode.
     */
    int minValue = 1;
    int maxCmValue = 259;
    int maxInchValue = 102;
    /**
     * 身高单位 0为cm,1为inch
     */
    private int HEIGHT_UNIT = 1;

    @Override
    protected String[] registerCallbus() {
        return new String[]{"callbus_user_set_change"};
    }

    @Override
    protected void initTitle() {
        setTitleBarBackground(R.color.white);
        setDefTitleLeftBtnImg(R.drawable.black_title_back_selector, 60);
        setTitleTextVisibility(View.GONE);
    }

    @Override
    protected void initView(View v, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);
        getUserHeightInfo();
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String event, BaseResponse baseResponse, Object... obj) {
        if (event.equals("callbus_user_set_change")) {
            if (baseResponse.error_id == 0) {
                getActivity().onBackPressed();
            } else {
                CommonUtil.showMessage(getActivity(), baseResponse.error_msg);
            }
        }
    }

    @OnClick({R.id.user_height_inch_tv, R.id.user_height_cm_tv, R.id.my_height_save_btn})
    void onViewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.user_height_inch_tv:
                mHeightWheelView.setMaxValue(maxInchValue);
                // Converts only when switching from cm; tapping the inch label while already in
                // inches keeps the value. Example: 170 cm × 0.3937555 = 66.94, truncated to 66
                // inches.
                if (HEIGHT_UNIT == 0) {
                    int mheight = Integer.parseInt(mUserHeightTv.getText().toString());
                    int mInchTvVlue = (int) (mheight * 0.3937555);
                    mHeightWheelView.setCurrLocation(mInchTvVlue);
                    mUserHeightTv.setText(String.valueOf(mInchTvVlue));
                }
                mInchTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mCmTv.setTextColor(getResources().getColor(R.color.gray_9));
                HEIGHT_UNIT = 1;
                // Redraws the ruler after its maximum and position have changed.
                mHeightWheelView.invalidate();
                break;
            case R.id.user_height_cm_tv:
                mHeightWheelView.setMaxValue(maxCmValue);
                // Inch to cm truncates and then adds 2. For example, 66 inches × 2.53964706 =
                // 167.6, truncated to 167, plus 2 gives 169 cm. So 170 cm → 66 in → 169 cm shows
                // that a round trip need not return the start value.
                if (HEIGHT_UNIT == 1) {
                    int mheight = Integer.parseInt(mUserHeightTv.getText().toString());
                    int mCmTvValue = 2 + (int) (mheight * 2.53964706);
                    mHeightWheelView.setCurrLocation(mCmTvValue);
                    mUserHeightTv.setText(String.valueOf(mCmTvValue));
                }
                mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
                mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                HEIGHT_UNIT = 0;
                mHeightWheelView.invalidate();
                break;
            case R.id.my_height_save_btn:
                saveUserHeightInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户身高信息
     */
    private void getUserHeightInfo() {
        currLocation = AccountPresenter.getInstance().getAccountEntity().height;
        int heightunit = AccountPresenter.getInstance().getAccountEntity().height_unit;
        // Zero means no height is stored, and that case is shown as 170 cm.
        if (currLocation != 0) {
            // Any unit other than 0 is treated as inches.
            if (heightunit == 0) {
                mHeightWheelView.setMaxValue(maxCmValue);
                mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
                mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                HEIGHT_UNIT = 0;
            } else {
                mHeightWheelView.setMaxValue(maxInchValue);
                mInchTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
                mCmTv.setTextColor(getResources().getColor(R.color.gray_9));
                HEIGHT_UNIT = 1;
            }
            mHeightWheelView.setCurrLocation(currLocation);
            mUserHeightTv.setText(String.valueOf(currLocation));
        } else {
            mHeightWheelView.setMaxValue(maxCmValue);
            currLocation = 170;
            mHeightWheelView.setCurrLocation(currLocation);
            mUserHeightTv.setText(String.valueOf(currLocation));
            mInchTv.setTextColor(getResources().getColor(R.color.gray_9));
            mCmTv.setTextColor(getResources().getColor(R.color.blue_10b1fe));
            HEIGHT_UNIT = 0;
        }
        // The lambda parameter shadows the field, hence the explicit UserHeightFragment.this. In
        // inch mode the field receives the value converted to cm (66 × 2.54 = 167.64 → 167), while
        // the label shows the raw ruler value, 66.
        mHeightWheelView.setOnRulerChangeListener(currLocation -> {
            if (HEIGHT_UNIT == 1) {
                UserHeightFragment.this.currLocation = (int) ((double) currLocation * 2.54);
            } else {
                UserHeightFragment.this.currLocation = currLocation;
            }
            mUserHeightTv.setText(String.valueOf(currLocation));
        });
        mHeightWheelView.setMinValue(minValue);
    }

    /**
     * 保存用户身高信息
     */
    private void saveUserHeightInfo() {
        // The label, not currLocation, is what gets saved, so the height is sent in whichever unit
        // HEIGHT_UNIT names. parseInt throws if the label is not a plain integer.
        currLocation = Integer.parseInt(mUserHeightTv.getText().toString().trim());

        AccountPresenter.getInstance().initAccountRequest();
        AccountPresenter.getInstance().getAccountRequest().height = currLocation;
        AccountPresenter.getInstance().getAccountRequest().height_unit = HEIGHT_UNIT;
        AccountPresenter.getInstance().set_account(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_height;
    }
}
