/*
 * A gender picker for the device being set up, working on the gender field of the device request
 * in the DevicePresenter singleton; "m" and "f" are the only values it writes. initView reads the
 * stored value into mGender and paints both radio buttons. A RadioGroup listener then keeps
 * mGender and the backgrounds in step as the choice changes. Save copies mGender back and pops the
 * screen.
 */
package com.ralsadex.wearable.familywatch.adddevice;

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

public class GenderFragment extends CallBusFragment {

    /**
     * The current choice, "m" or "f". The initial "m" is replaced in initView before it is used.
     */
    private String mGender = "m";
    @BindView(R.id.user_gender_female_rb)
    RadioButton female_rb;
    @BindView(R.id.user_gender_male_rb)
    RadioButton male_rb;

    @BindView(R.id.user_gender_rg)
    RadioGroup gender_rg;

    @Override
    protected int getLayout() {
        return R.layout.fragment_kids_gender;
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

        mGender = DevicePresenter.getInstance().deviceRequest.device.gender;
        // Empty or "m" maps to male. Any other stored value, for example "x", is treated as female
        // and is saved back as "f" if the user presses Save.
        if (TextUtil.isEmpty(mGender) || mGender.equals("m")) {
            mGender = "m";
            // Both buttons switch drawable sets together: the _pre pair marks male and the _nor
            // pair marks female.
            female_rb.setBackgroundResource(R.drawable.set_gender_female_pre);
            male_rb.setBackgroundResource(R.drawable.set_gender_male_pre);
        } else {
            mGender = "f";
            female_rb.setBackgroundResource(R.drawable.set_gender_female_nor);
            male_rb.setBackgroundResource(R.drawable.set_gender_male_nor);
        }
        gender_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than the male button's, including -1 when the group is
                // cleared, selects female.
                if (i == male_rb.getId()) {
                    mGender = "m";
                    female_rb.setBackgroundResource(R.drawable.set_gender_female_pre);
                    male_rb.setBackgroundResource(R.drawable.set_gender_male_pre);
                } else {
                    mGender = "f";
                    female_rb.setBackgroundResource(R.drawable.set_gender_female_nor);
                    male_rb.setBackgroundResource(R.drawable.set_gender_male_nor);
                }
            }
        });
    }

    @OnClick({R.id.my_gender_save_btn})
    void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.my_gender_save_btn:
                DevicePresenter.getInstance().deviceRequest.device.gender = mGender;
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
