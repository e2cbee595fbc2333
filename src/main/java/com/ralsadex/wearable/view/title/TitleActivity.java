/*
 * Wraps each subclass screen in a shared toolbar frame. onCreate sets the status bar and
 * FLAG_SECURE, inflates activity_title and finds the toolbar parts. It then puts the layout from
 * getLayout() into the content container and calls onTitleCreate. The toolbar centre slot holds
 * one custom view at a time: the text title, radio group and progress variants each replace the
 * previous one through setTitleCenterCustomEnable. The title and radio-group setters inflate their
 * variant lazily on first use. The side-button setters and getLayoutInflaterView depend on
 * onCreate having run, and clicks go to overridable hook methods.
 */
package com.ralsadex.wearable.view.title;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsadex.wearable.util.StatusBarUtils;
import com.ralsadex.wearable.view.R;
import com.ralsadex.wearable.view.activity.PermissionActivity;

public abstract class TitleActivity extends PermissionActivity {
    private LinearLayout mMainLinearLayoutContainer;
    /**
     * Centre slot of the toolbar. It is emptied each time a new custom centre view is installed,
     * so it never holds more than one.
     */
    private ViewGroup mLayoutTitileCenter;
    /**
     * Receives the subclass layout in onCreate.
     */
    private ViewGroup mLayoutContent;
    private View mGuideBacView;
    private LayoutInflater mLayoutInflater;
    private Toolbar toolbar;
    private TextView leftBtn;
    private TextView rightBtn;
    /**
     * Null until setTitleCenterCustomTextView runs, either directly or through one of the title
     * setters.
     */
    private TextView titleBtn;
    /**
     * Assigned only by setAPNTitleCenterCustom.
     */
    private ProgressBar progressBar;
    /**
     * Root of the inflated radio-group centre view. The radio setters use null here to decide
     * whether to inflate it first. Installing another centre view does not reset it.
     */
    private View view;

    /**
     * Stored in onCreate before anything else, so subclasses can read it in onTitleCreate.
     */
    public Bundle savedInstanceState;

    /**
     * Called as the last step of onCreate, once the subclass layout sits in the content container
     * and its views can be found.
     */
    protected abstract void onTitleCreate();

    /**
     * Layout resource id inflated into the content container during onCreate.
     */
    protected abstract int getLayout();


    /** @Override**/
    public void onTitleEditTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /** @Override*/
    public void beforeTitleEditTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /** @Override*/
    public void afterTitleEditTextChanged(Editable editable) {

    }


    /**
     * If no text title exists yet, this installs one first, which removes whatever occupied the
     * centre slot.
     */
    public void setTitleText(String text) {

        if (titleBtn == null) {
            setTitleCenterCustomTextView();

        }

        titleBtn.setText(text);

    }

    public void setTitleText(int resId) {

        if (titleBtn == null) {
            setTitleCenterCustomTextView();

        }

        titleBtn.setText(resId);

    }

    /**
     * colorResId is resolved through getResources(), so it must be a color resource id, not an
     * ARGB value.
     */
    public void setTitleTextColor(int colorResId) {


        if (titleBtn == null) {
            setTitleCenterCustomTextView();

        }

        titleBtn.setTextColor(getResources().getColor(colorResId));
    }


    /**
     * Each call inflates a new TextView layout, replaces the centre view with it and keeps the new
     * TextView in titleBtn.
     */
    public void setTitleCenterCustomTextView() {

        View layout = getLayoutInflaterView(R.layout.toolbar_textview_layout);
        setTitleCenterCustomEnable(layout);
        titleBtn = (TextView) layout.findViewById(R.id.toolbar_title);

    }


    /**
     * Each call inflates a fresh radio group and replaces the previous centre view. Clicks on its
     * two buttons are forwarded to onClickLeftRadioButton and onClickRightRadioButton.
     */
    public void setTitleCenterCustomRadioGroup(){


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
     * Toggles group_message_unread_icon inside the radio group, inflating the group first if
     * needed. visible takes a View constant such as View.VISIBLE or View.GONE.
     */
    public void setGroupMessageUnreadVisible(int visible) {

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        // This local shadows the field, so the field is read explicitly through this.view.
        View view = this.view.findViewById(R.id.group_message_unread_icon);

        view.setVisibility(visible);

    }


    public void setSingleMessageUnreadVisible(int visible) {

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        View view = this.view.findViewById(R.id.single_message_unread_icon);

        view.setVisibility(visible);


    }


    /**
     * Installs apn_setting_toolbar as the centre view and keeps its progress bar for
     * setAPNProgressBarVisible.
     */
    public void setAPNTitleCenterCustom() {

        View apn_Title_Center = getLayoutInflaterView(R.layout.apn_setting_toolbar);

        setTitleCenterCustomEnable(apn_Title_Center);

        progressBar = (ProgressBar) apn_Title_Center.findViewById(R.id.apn_setting_progress);

    }

    /**
     * Requires setAPNTitleCenterCustom to have run first, since progressBar is only assigned
     * there.
     */
    public void setAPNProgressBarVisible(int visible) {

        progressBar.setVisibility(visible);

    }



    public void setTitleCenterCustomRadioGroupLeftText(int resId){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton  leftRaidoButton =(RadioButton) view.findViewById(R.id.toolbar_left_raido);

        leftRaidoButton.setText(resId);

    }



    /**
     * Takes a literal string, whereas the left-label setter takes a string resource id.
     */
    public void setTitleCenterCustomRadioGroupRightText(String text){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton rightRaidoiButton = (RadioButton)view.findViewById(R.id.toolbar_right_raido);

        rightRaidoiButton.setText(text);

    }


    /**
     * setChecked does not trigger the OnClickListener, so onClickLeftRadioButton is not called
     * here.
     */
    public void setTitleCenterCustomRadioGroupCheckedLeft(){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton leftRadioButton = (RadioButton)view.findViewById(R.id.toolbar_left_raido);

        leftRadioButton.setChecked(true);

    }

    /**
     * performClick checks the button and runs the listener set in setTitleCenterCustomRadioGroup,
     * so onClickRightRadioButton fires as for a real tap.
     */
    public void clickRightRadioButton(){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton rightRaidoiButton = (RadioButton)view.findViewById(R.id.toolbar_right_raido);

        rightRaidoiButton.performClick();


    }

    /**
     * Like clickRightRadioButton, but this ends in onClickLeftRadioButton.
     */
    public void clickLeftRadioButton(){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton leftRadioButton = (RadioButton)view.findViewById(R.id.toolbar_left_raido);

        leftRadioButton.performClick();


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Saved before super.onCreate so the field is set for all later setup and for
        // onTitleCreate.
        this.savedInstanceState = savedInstanceState;

        super.onCreate(savedInstanceState);

        /*
        实现statusBar的背景颜色
         */
        StatusBarUtils.setStatusBar(this);


        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Installs the frame layout. The subclass layout is not the content view; it goes into
        // layout_container below.
        super.setContentView(R.layout.activity_title);



        mMainLinearLayoutContainer = (LinearLayout) findViewById(R.id.main_container);
        mLayoutTitileCenter = (ViewGroup) findViewById(R.id.toolbar_center_layout);
        mLayoutContent = (ViewGroup) findViewById(R.id.layout_container);

        mGuideBacView = findViewById(R.id.guide_toolbar_bac);


        leftBtn = (TextView) findViewById(R.id.toolbar_left);
        rightBtn = (TextView) findViewById(R.id.toolbar_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar_common_layout);

        // The left button defaults to back navigation through onClickLeftButton, and the right
        // button calls the empty onClickRightButton hook.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeftButton(v);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRightButton(v);
            }
        });

        // getLayoutInflaterView depends on this inflater, so the centre-view setters work only
        // after this point.
        mLayoutInflater = LayoutInflater.from(this);

        // toolbar 顶部留出 statusBar 的高度
        toolbar.setPadding(toolbar.getPaddingLeft(), StatusBarUtils.getStatusBarHeight(getApplicationContext()), toolbar.getPaddingRight(), 0);


        // Inflated with a null root, so the root attributes in the subclass XML are dropped; the
        // MATCH_PARENT params below size it instead.
        View wrapView = mLayoutInflater.inflate(getLayout(), null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        // Clears any children defined in activity_title so only the subclass layout is shown.
        mLayoutContent.removeAllViews();
        mLayoutContent.addView(wrapView, params);



        // Runs last, so subclasses can already use the toolbar setters and findViewById on their
        // own layout.
        onTitleCreate();

    }

    /**
     * Default behaviour of the left button; subclasses override this to replace back navigation.
     */
    public void onClickLeftButton(View view) {

        onBackPressed();
    }

    /** @Override*/
    public void onClickLeftRadioButton(View view) {

    }

    /** @Override*/
    public void onClickRightRadioButton(View view) {

    }

    /** @Override*/
    public void onClickRightButton(View view) {

    }



    public void setGuideBacVisibility(int visibility) {

        mGuideBacView.setVisibility(visibility);

    }

    public void setTitleLeftBtnVisibility(int visibility) {


        leftBtn.setVisibility(visibility);

    }

    public void setTitleRightBtnVisibility(int visibility) {


        rightBtn.setVisibility(visibility);

    }

    public void setTitleRightText(String text) {


        rightBtn.setText(text);
    }

    public void setTitleLeftText(String text) {

        leftBtn.setText(text);
    }

    public void setLeftBtnEnable(boolean isEnable){

        leftBtn.setEnabled(isEnable);

    }

    public void setTitleRightText(int stringResId) {


        rightBtn.setText(stringResId);
    }

    /**
     * Converts the CharSequence shown on the button; an empty label yields "".
     */
    public String getTitleRightText(){
        return rightBtn.getText().toString();
    }


    /**
     * setCompoundDrawables draws nothing useful without bounds, so these are set to the drawable's
     * minimum size. The call also clears any left, top or bottom drawables.
     */
    public void setTitleRightBtnImg(int resId) {

        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Same sizing as the right-button version, but the image goes left of the text and the other
     * three sides are cleared.
     */
    public void setTitleLeftBtnImg(int resId) {


        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftBtn.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Changes only clickability, not the enabled state that setTitleRightEnable controls.
     */
    public void setTitleRightBtnClickable(boolean isClickable) {
        rightBtn.setClickable(isClickable);

    }

    public void setTitleBackgroundColor(int colorResId) {

        toolbar.setBackgroundColor(getResources().getColor(colorResId));
    }

    public void setTitleBackgoundImg(int imgResId) {
        // getResources().getDrawable resolves imgResId without a theme.
        toolbar.setBackground(getResources().getDrawable(imgResId));     // 注意这里用的getResources().getDrawable

    }

    public void setTitleBarVisibility(int visibility) {

        toolbar.setVisibility(visibility);
    }

    public void setTitleBarHideOverflowMenu(){

        toolbar.hideOverflowMenu();
    }


    /**
     * Replaces everything in the centre slot with view, sized MATCH_PARENT in both directions.
     */
    public void setTitleCenterCustomEnable(View view) {

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mLayoutTitileCenter.removeAllViews();
        mLayoutTitileCenter.addView(view, params);

    }

    /**
     * Inflates with no parent, so root layout params in the XML are discarded. This needs
     * mLayoutInflater from onCreate.
     */
    public View getLayoutInflaterView(int layoutResId) {

        View view = mLayoutInflater.inflate(layoutResId, null);

        return view;
    }

    /**
     * Enables or disables only the left radio button, inflating the radio group first if it is
     * absent.
     */
    public void setTitleCenterCusomRadioGroupLeftEnable(boolean isEnable){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton leftradioButton = (RadioButton) view.findViewById(R.id.toolbar_left_raido);

        leftradioButton.setEnabled(isEnable);

    }

    public void setTitleCenterCusomRadioGroupRightEnable(boolean isEnable){

        if (view == null) {

            setTitleCenterCustomRadioGroup();
        }

        RadioButton rightRadioButton = (RadioButton) view.findViewById(R.id.toolbar_right_raido);
        rightRadioButton.setEnabled(isEnable);

    }


    public void setTitleRightEnable(boolean isEnable){

        rightBtn.setEnabled(isEnable);

    }


    // 提供第一个button 的click方法；

    public void setTitleLeftBtnClick(){

        // performClick runs the listener from onCreate, so by default this ends in onBackPressed.
        leftBtn.performClick();

    }



}
