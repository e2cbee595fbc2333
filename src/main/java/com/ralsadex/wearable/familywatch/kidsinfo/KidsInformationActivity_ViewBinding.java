/*
 * Connects the views of a kids-information layout to fields of a KidsInformationActivity, and
 * sends clicks on seven of those views to the activity's single viewsOnClick handler. The
 * constructor looks up every view under the given root, stores it in the matching activity field
 * and, for each clickable view, also keeps a private reference so that unbind can detach the
 * listener later. unbind sets every activity field and private reference to null and then clears
 * target. The constructor must run once before unbind, and unbind may run only once, because a
 * second call finds target null and throws.
 */
package com.ralsadex.wearable.familywatch.kidsinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.familywatch.view.RichText;

public class KidsInformationActivity_ViewBinding<T extends KidsInformationActivity> implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * These seven fields hold the clickable views as plain Views only so that unbind can remove
     * their listeners; the activity's own fields are cleared separately.
     */
    private View mKidPortraitIvView;
    private View mSettingCountryCodeRtView;
    private View mGenderGroupView;
    private View mBirthdayGroupView;
    private View mWeightGroupView;
    private View mHeightGroupView;
    private View mNextBtnView;
    @UiThread
    public KidsInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mKidsContentGroup = Utils.findRequiredViewAsType(source, R.id.kids_information_content_group, "field 'mKidsContentGroup'", RelativeLayout.class);
        target.mFragmentGroup = Utils.findRequiredViewAsType(source, R.id.kids_information_fragment_group, "field 'mFragmentGroup'", FrameLayout.class);
        target.mKidsInfoGroup = Utils.findRequiredViewAsType(source, R.id.kids_information_group, "field 'mKidsInfoGroup'", RelativeLayout.class);
        View view;
        // The lookup and the cast are separate steps because the same view is needed both as the
        // typed activity field and as a plain View that receives the listener.
        view = Utils.findRequiredView(source, R.id.kids_information_take_photo_iv, "field 'mKidPortraitIv' and method 'viewsOnClick'");
        target.mKidPortraitIv = Utils.castView(view, R.id.kids_information_take_photo_iv, "field 'mKidPortraitIv'", ImageView.class);
        mKidPortraitIvView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same handler with the clicked view, so viewsOnClick
                // has to tell the sources apart, for example by the view's id.
                target.viewsOnClick(p0);
            }
        });
        target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.kids_information_gender_iv, "field 'mGenderIv'", ImageView.class);
        target.mKidNameEdit = Utils.findRequiredViewAsType(source, R.id.kids_information_kid_name_edit, "field 'mKidNameEdit'", EditText.class);
        View view1;
        view1 = Utils.findRequiredView(source, R.id.kids_information_mobile_phone_setting_country_code_next, "field 'mSettingCountryCodeRt' and method 'viewsOnClick'");
        target.mSettingCountryCodeRt = Utils.castView(view1, R.id.kids_information_mobile_phone_setting_country_code_next, "field 'mSettingCountryCodeRt'", RichText.class);
        mSettingCountryCodeRtView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        target.mMobilePhoneGroup = Utils.findRequiredViewAsType(source, R.id.kids_information_mobile_phone_group, "field 'mMobilePhoneGroup'", LinearLayout.class);
        target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.kids_information_mobile_phone_country_code_tv, "field 'mCountryCodeTv'", TextView.class);
        target.mMobilePhoneEdit = Utils.findRequiredViewAsType(source, R.id.kids_information_mobile_phone_edit, "field 'mMobilePhoneEdit'", EditText.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.kids_information_gender_group, "field 'mGenderGroup' and method 'viewsOnClick'");
        target.mGenderGroup = Utils.castView(view2, R.id.kids_information_gender_group, "field 'mGenderGroup'", RelativeLayout.class);
        mGenderGroupView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.kids_information_gender_tv, "field 'mGenderTv'", TextView.class);
        View view3;
        view3 = Utils.findRequiredView(source, R.id.kids_information_birthday_group, "field 'mBirthdayGroup' and method 'viewsOnClick'");
        target.mBirthdayGroup = Utils.castView(view3, R.id.kids_information_birthday_group, "field 'mBirthdayGroup'", RelativeLayout.class);
        mBirthdayGroupView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.kids_information_birthday_tv, "field 'mBirthdayTv'", TextView.class);
        View view4;
        view4 = Utils.findRequiredView(source, R.id.kids_information_weight_group, "field 'mWeightGroup' and method 'viewsOnClick'");
        target.mWeightGroup = Utils.castView(view4, R.id.kids_information_weight_group, "field 'mWeightGroup'", RelativeLayout.class);
        mWeightGroupView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.kids_information_weight_tv, "field 'mWeightTv'", TextView.class);
        View view5;
        view5 = Utils.findRequiredView(source, R.id.kids_information_height_group, "field 'mHeightGroup' and method 'viewsOnClick'");
        target.mHeightGroup = Utils.castView(view5, R.id.kids_information_height_group, "field 'mHeightGroup'", RelativeLayout.class);
        mHeightGroupView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.kids_information_height_tv, "field 'mHeightTv'", TextView.class);
        View view6;
        view6 = Utils.findRequiredView(source, R.id.kids_information_next_btn, "field 'mNextBtn' and method 'viewsOnClick'");
        target.mNextBtn = Utils.castView(view6, R.id.kids_information_next_btn, "field 'mNextBtn'", Button.class);
        mNextBtnView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewsOnClick(p0);
            }
        });
        // The phone group is bound last and gets no listener.
        target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.phone_group, "field 'mPhoneGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind, or a call after target was cleared, fails here before any field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mKidsContentGroup = null;
        target.mFragmentGroup = null;
        target.mKidsInfoGroup = null;
        target.mKidPortraitIv = null;
        target.mGenderIv = null;
        target.mKidNameEdit = null;
        target.mSettingCountryCodeRt = null;
        target.mMobilePhoneGroup = null;
        target.mCountryCodeTv = null;
        target.mMobilePhoneEdit = null;
        target.mGenderGroup = null;
        target.mGenderTv = null;
        target.mBirthdayGroup = null;
        target.mBirthdayTv = null;
        target.mWeightGroup = null;
        target.mWeightTv = null;
        target.mHeightGroup = null;
        target.mHeightTv = null;
        target.mNextBtn = null;
        target.mPhoneGroup = null;

        // Detaching each listener before dropping the stored view removes the last path from these
        // views back to the activity.
        mKidPortraitIvView.setOnClickListener(null);
        mKidPortraitIvView = null;
        mSettingCountryCodeRtView.setOnClickListener(null);
        mSettingCountryCodeRtView = null;
        mGenderGroupView.setOnClickListener(null);
        mGenderGroupView = null;
        mBirthdayGroupView.setOnClickListener(null);
        mBirthdayGroupView = null;
        mWeightGroupView.setOnClickListener(null);
        mWeightGroupView = null;
        mHeightGroupView.setOnClickListener(null);
        mHeightGroupView = null;
        mNextBtnView.setOnClickListener(null);
        mNextBtnView = null;

        // Cleared last, so the null check at the top of unbind rejects any later call.
        this.target = null;
    }
}
