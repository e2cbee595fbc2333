/*
 * Fragment version of the toolbar frame. onCreateView inflates fragment_title and wires the side
 * buttons, then puts the getLayout() view into the content container. It sizes the toolbar below
 * the status bar and finally calls onTitleCreate with the frame root. The text title and radio
 * group are inflated lazily by their setters, using the inflater saved in onCreateView, and each
 * replaces the single centre view. onDestroyView drops those cached views so the next view
 * hierarchy inflates fresh ones. The right button uses NoDoubleClickListener's onNoDoubleClick
 * rather than a plain click listener.
 */
package com.ralsadex.wearable.view.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsadex.wearable.util.StatusBarUtils;
import com.ralsadex.wearable.view.R;
import com.ralsadex.wearable.view.fragment.BaseFragment;
import com.ralsadex.wearable.view.util.NoDoubleClickListener;

public abstract class TitleFragment extends BaseFragment {

    private LinearLayout mMainLinearLayoutContainer;

    private ViewGroup mLayoutTitileCenter;

    private ViewGroup mLayoutContent;

    private View mGuideBacView;

    private LayoutInflater inflater;

    private Toolbar toolbar;

    private TextView leftBtn;
    private TextView rightBtn;
    private TextView titleBtn;
    /**
     * Null until a radio-group setter runs, and reset to null in onDestroyView.
     */
    private View view;//增加作为RadioGroup控件的变量



    /**
     * Does nothing while no text title has been installed; unlike the other title setters, it
     * never creates one.
     */
    public void setTitleTextVisibility(int visibilityID){

        if(titleBtn==null){
            return;
        }

        titleBtn.setVisibility(visibilityID);
    }

    public void setTitleText(String text) {

        if (titleBtn == null) {

            setTitleCenterCustomTextView();
        }
        titleBtn.setText(text);

    }

    /**
     * Unlike the String overload, this also forces the title visible, undoing an earlier
     * setTitleTextVisibility(View.GONE).
     */
    public void setTitleText(int resID) {
        if (titleBtn == null) {
            setTitleCenterCustomTextView();
        }
        titleBtn.setVisibility(View.VISIBLE);
        titleBtn.setText(resID);
    }

    public void setTitleTextColor(int colorResId) {


        if (titleBtn == null) {
            setTitleCenterCustomTextView();
        }

        titleBtn.setTextColor(getResources().getColor(colorResId));

    }


    /**
     * Each call inflates and installs a new TextView, replacing whatever centre view was present.
     */
    public void setTitleCenterCustomTextView() {


        View layout = getLayoutInflaterView(R.layout.toolbar_textview_layout);


        setTitleCenterCustomEnable(layout);

        titleBtn = (TextView) layout.findViewById(R.id.toolbar_title);
    }



    /**
     * Replaces the centre view with a fresh radio group and routes its button clicks to the two
     * radio hooks.
     */
    public void setTitleCenterCustomRadioGroup() {
        view = getLayoutInflaterView(R.layout.toolbar_radiogroup_layout);


        setTitleCenterCustomEnable(view);

        view.findViewById(R.id.toolbar_left_raido).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeftRadioButton(v);


            }
        });

        view.findViewById(R.id.toolbar_right_raido).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightRadioButton(v);


            }
        });


    }

    /**
     * Also makes the radio group visible, in case it was hidden earlier.
     */
    public void setTitleCenterCustomRadioGroupLeftText(int resId) {

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }
        view.setVisibility(View.VISIBLE);

        RadioButton leftRaidoButton = (RadioButton) view.findViewById(R.id.toolbar_left_raido);

        leftRaidoButton.setText(resId);

    }

    public void setTitleCenterCustomRadioGroupRightText(int resId) {
        if (view == null) {
            setTitleCenterCustomRadioGroup();
        }
        view.setVisibility(View.VISIBLE);
        RadioButton rightRaidoiButton = (RadioButton)view.findViewById(R.id.toolbar_right_raido);

        rightRaidoiButton.setText(resId);

    }

    /**
     * setChecked does not fire the click listener, so onClickLeftRadioButton is not called.
     */
    public void setTitleCenterCustomRadioGroupCheckedLeft() {

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton leftRadioButton = (RadioButton)view.findViewById(R.id.toolbar_left_raido);

        leftRadioButton.setChecked(true);


    }

    /**
     * As with the left variant, onClickRightRadioButton is not triggered.
     */
    public void setTitleCenterCustomRadioGroupCheckedRight() {

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }
        RadioButton rightRaidoiButton = (RadioButton)view.findViewById(R.id.toolbar_right_raido);

        rightRaidoiButton.setChecked(true);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reapplied to the host activity every time the fragment view is created.
        StatusBarUtils.setStatusBar(getActivity());

        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View viewTitle = inflater.inflate(R.layout.fragment_title,container,false);




        mMainLinearLayoutContainer = (LinearLayout) viewTitle.findViewById(R.id.main_container);
        mLayoutTitileCenter = (ViewGroup) viewTitle.findViewById(R.id.toolbar_center_layout);
        mLayoutContent = (ViewGroup) viewTitle.findViewById(R.id.layout_container);

        mGuideBacView = viewTitle.findViewById(R.id.guide_toolbar_bac);


        leftBtn = (TextView) viewTitle.findViewById(R.id.toolbar_left);
        rightBtn = (TextView) viewTitle.findViewById(R.id.toolbar_right);
        toolbar = (Toolbar) viewTitle.findViewById(R.id.toolbar_common_layout);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeftButton(v);
            }
        });

        rightBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onClickRightButton(v);
            }
        });

        this.inflater = inflater;
        // Inflating against container gives the view params without attaching it; the MATCH_PARENT
        // params below replace those params when the view is added.
        View wrapView = inflater.inflate(getLayout(), container, false);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mLayoutContent.removeAllViews();
        mLayoutContent.addView(wrapView, params);




        // 按状态栏高度调整toolbar的高度和顶部padding

        Context context = getActivity().getApplicationContext();
        // The toolbar height becomes the status bar height plus dp2Px(50f), with top padding equal
        // to the status bar height. For example, 63 plus 150 gives 213 px, leaving 150 px for the
        // toolbar content below the status bar.
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);


        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = statusHeight + StatusBarUtils.dp2Px(getActivity(),50f);

        toolbar.setLayoutParams(layoutParams);
        // The top padding repeats the getStatusBarHeight call and so matches statusHeight.
        toolbar.setPadding(toolbar.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(getActivity().getApplicationContext()), toolbar.getPaddingRight(), 0);



        // Receives the frame root, so view.findViewById in subclasses reaches both the toolbar and
        // the content views.
        onTitleCreate(viewTitle, inflater, container, savedInstanceState);
        return viewTitle;
    }

    protected abstract void onTitleCreate(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract int getLayout();





     /**
      * Default left-button action, delegated to the host activity.
      */
     public void onClickLeftButton(View view) {


         getActivity().onBackPressed();
    }



    /** @override */
    public void onClickLeftRadioButton(View view) {

    }

    /** @Override*/
    public void onClickRightRadioButton(View view) {

    }

    /** @Override */
    public void onClickRightButton(View view) {

    }


    public void setTitleLeftBtnVisibility(int visibilityId) {

        leftBtn.setVisibility(visibilityId);

    }

    public void setTitleRightBtnVisibility(int visibilityId) {

        rightBtn.setVisibility(visibilityId);

    }

    public void setTitleRightText(String text) {

        rightBtn.setText(text);
    }


    public void setTitleRightText(int resId) {

        rightBtn.setText(resId);
    }

    public void setTitleLeftText(int resId) {
        leftBtn.setText(resId);
        // setTextSize(float) uses sp units, so each call fixes the label at 16.7 sp.
        leftBtn.setTextSize(16.7f);
    }

    public void setTitleRightBtnImg(int resId) {

        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, drawable, null);

    }

    public void setTitleLeftBtnImg(int resId) {

        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftBtn.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Bounds are drawableSize by drawableSize pixels whatever the image's own size, e.g. 48 gives
     * a 48x48 box.
     */
    public void setDefTitleLeftBtnImg(int resId,int drawableSize){
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        leftBtn.setCompoundDrawables(drawable, null,null, null);
    }

    /**
     * Clears all four compound drawables, not only the left one.
     */
    public void removeTitleLeftBtnImg(){
        leftBtn.setCompoundDrawables(null, null,null, null);
    }



    public void setTitleRightBtnClickable(boolean isClickable) {

        rightBtn.setClickable(isClickable);

    }

    public void setTitleLeftBtnClickable(boolean isClickable) {

        leftBtn.setClickable(isClickable);

    }


    public void setTitleRightTextColor(int colorResId) {


        rightBtn.setTextColor(getResources().getColor(colorResId));
    }

    public void setTitleBarBackground(int colorResId) {

        toolbar.setBackgroundColor(getResources().getColor(colorResId));
    }


    public void setTitleBarVisibility(int visibility) {

        toolbar.setVisibility(visibility);
    }

    public void setMainLayoutBackgroundImg(int resId){

        // The toolbar is made transparent so the image set on the outer container shows behind it.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        mMainLinearLayoutContainer.setBackground(getResources().getDrawable(resId));
    }


    public void setTitleCenterCustomEnable(View view) {

        mLayoutTitileCenter.removeAllViews();
        // Added without params, so the view keeps the params it got from inflating against
        // mLayoutTitileCenter in getLayoutInflaterView.
        mLayoutTitileCenter.addView(view);

    }


    public View getLayoutInflaterView(int layoutResId) {

        // Needs the inflater stored in onCreateView.
        View view = inflater.inflate(layoutResId, mLayoutTitileCenter,false);

        return view;
    }


    @Override
    public void onDestroyView() {

        // Clearing the cached views makes the lazy setters inflate new ones for the next view
        // hierarchy instead of writing to views from the destroyed one.
        titleBtn = null;
        view = null;

        super.onDestroyView();

    }

    /**
     * 设置引导背景的可见性，并拦截其上的触摸事件
     */

    public void setGuideBacVisibility(int visibility){

        mGuideBacView.setVisibility(visibility);

        // Returning true consumes every touch on the guide background, so nothing beneath it gets
        // the event. Each call installs a new listener.
        mGuideBacView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }






}
