/*
 * Runs a two-page feedback screen, issues at index 0 and suggestions at index 1, and keeps the
 * pager and the title's radio buttons in step both ways: a button click calls setCurrentItem, and
 * a swipe that selects a page clicks the matching button. It subscribes to no bus events and its
 * update hooks are empty, so the real work happens in the two pages. The pages can call getVersion
 * for the app's version name and showAppreciationDlg after a successful send, which ends the
 * activity on OK.
 */
package com.ralsadex.wearable.allinone.me.setting.feedback;

import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsadex.wearable.allinone.R;
import com.ralsadex.wearable.dialog.DialogHelper;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.activity.CallBusActivity;

/**
 * Feedback: the issue report and the suggestion pages in a pager, switched by the title's two
 * radio buttons. The pager tells each page through setUserVisibleHint whether it is shown.
 */
public class FeedbackActivity extends CallBusActivity {

    /**
     * Set once in initView; both radio-button handlers use it, so they depend on initView having
     * run first.
     */
    private ViewPager mViewPager;

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String[] registerCallbus() {
        // An empty array subscribes to no bus events, which is why updateEvent has nothing to
        // handle.
        return new String[0];
    }

    @Override
    protected void initTitle() {
        setTitleCenterCustomRadioGroupLeftText(R.string.feedback_issues);
        setTitleCenterCustomRadioGroupRightText(getString(R.string.feedback_suggestions));
        // Checking the left button first matches the pager, which opens on item 0.
        setTitleCenterCustomRadioGroupCheckedLeft();
    }

    @Override
    protected void initView() {
        // Built once per initView; the adapter hands out these same instances, so the order here
        // fixes which page belongs to which radio button.
        final Fragment[] pages = {new IssuesFeedbackFragment(), new SuggestionsFragment()};
        mViewPager = findViewById(R.id.feedback_view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the left button and every other position to the right; with
                // two pages that is exactly position 1.
                if (position == 0) {
                    clickLeftRadioButton();
                } else {
                    clickRightRadioButton();
                }
            }
        });
    }

    @Override
    public void onClickLeftRadioButton(View view) {
        // Item 0 is the issues page, the same mapping onPageSelected uses in the other direction.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClickRightRadioButton(View view) {
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void updateEvent(String name, BaseResponse response, Object... object) {

    }

    /**
     * The app's versionName, sent with each feedback; "" when it cannot be read.
     */
    public String getVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // A failed lookup is printed and turned into an empty string, so callers get a value
            // instead of an exception.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Thanks the user for a feedback the server accepted; OK closes the feedback screen.
     */
    public void showAppreciationDlg() {
        // Only the right button is shown, and its listener dismisses the dialog before finish() so
        // the window is closed while the activity is still alive.
        new DialogHelper(this)
                .setContentText(getString(R.string.feedback_thanks))
                .showLeftButton(false)
                .setRightBtnText(getString(R.string.ok))
                .setRightBtnClickListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }
}
