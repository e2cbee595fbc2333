/*
 * Shows and sets how often a reminder repeats, sharing the choice through the ReminderInfo
 * singleton. When the view is created, initView binds the four labels and calls show with the
 * stored repeat code, so only the matching label is visible. Tapping one of the four rows stores
 * the new code, clears the isUrepeat flag, updates the labels and goes back to the previous
 * screen. updateView and updateEvent do nothing here.
 */
package com.ralsadex.wearable.familywatch.reminder;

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
import com.ralsadex.wearable.view.fragment.CallBusFragment;

public class RepeatFragment extends CallBusFragment{

    /**
     * Each label is bound by ButterKnife in initView; only the one matching the current repeat
     * code is visible.
     */
    @BindView(R.id.tv_Never)
    TextView tv_Never;

    @BindView(R.id.tv_Every_day)
    TextView tv_Every_day;

    @BindView(R.id.tv_Everyweek)
    TextView tv_Everyweek;

    @BindView(R.id.tv_Everymonth)
    TextView tv_Everymonth;

    @Override
    protected String[] registerCallbus() {
        // No event names are listed, so this screen asks for no bus updates.
        return new String[0];
    }

    @Override
    protected int getLayout() {
        return R.layout.repeat_picker;
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void initTitle() {
        setTitleText(R.string.setting_my_clock_repeat);
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before show, which reads the four label fields.
        ButterKnife.bind(this, view);
        show(ReminderInfo.getInstance().getRepeat());
    }

    @Override
    protected void updateEvent(String event, BaseResponse response, Object... args) {

    }

    // 0 = never, 1 = every day, 2 = every week, 3 = every month
    private void show(int repeat){

        // Codes outside 0 to 3 match no branch, so the labels keep the visibility they already
        // have; for example, show(5) changes nothing.
        if(repeat == 0){
            tv_Never.setVisibility(View.VISIBLE);
            tv_Every_day.setVisibility(View.GONE);
            tv_Everyweek.setVisibility(View.GONE);
            tv_Everymonth.setVisibility(View.GONE);
        }else if(repeat == 1){
            tv_Never.setVisibility(View.GONE);
            tv_Every_day.setVisibility(View.VISIBLE);
            tv_Everyweek.setVisibility(View.GONE);
            tv_Everymonth.setVisibility(View.GONE);
        }else if(repeat == 2){
            tv_Never.setVisibility(View.GONE);
            tv_Every_day.setVisibility(View.GONE);
            tv_Everyweek.setVisibility(View.VISIBLE);
            tv_Everymonth.setVisibility(View.GONE);
        }else if(repeat == 3){
            tv_Never.setVisibility(View.GONE);
            tv_Every_day.setVisibility(View.GONE);
            tv_Everyweek.setVisibility(View.GONE);
            tv_Everymonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves all four rows, and the branches differ only in the code they store:
     * Rl_Never 0, Rl_Every_day 1, Rl_Everyweek 2, Rl_Everymonth 3.
     */
    @OnClick({R.id.Rl_Never,R.id.Rl_Every_day,R.id.Rl_Everymonth,R.id.Rl_Everyweek})
    void viewsOnClick(View view){
        int i = view.getId();
        if (i == R.id.Rl_Never){
            // The code goes to the shared singleton before the fragment is left, so the choice
            // outlives this screen; isUrepeat is set false on every choice.
            ReminderInfo.getInstance().setRepeat(0);
            ReminderInfo.getInstance().setIsUrepeat(false);
            show(0);
            // Going back closes the picker right after a choice, so one tap both sets and
            // confirms.
            getActivity().onBackPressed();

        } else if (i == R.id.Rl_Every_day){
            ReminderInfo.getInstance().setRepeat(1);
            ReminderInfo.getInstance().setIsUrepeat(false);
            show(1);
            getActivity().onBackPressed();

        } else if (i == R.id.Rl_Everyweek){
            ReminderInfo.getInstance().setRepeat(2);
            ReminderInfo.getInstance().setIsUrepeat(false);
            show(2);
            getActivity().onBackPressed();

        } else if (i == R.id.Rl_Everymonth){
            ReminderInfo.getInstance().setRepeat(3);
            ReminderInfo.getInstance().setIsUrepeat(false);
            show(3);
            getActivity().onBackPressed();

        }
    }
}
