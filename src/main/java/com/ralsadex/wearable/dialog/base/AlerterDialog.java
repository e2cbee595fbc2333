/*
 * Builds its content from the dialog_alert layout in the constructor and routes both buttons
 * through its own onClick, which calls the button's listener or dismisses. Button and spinner
 * visibility come from one place, changeAlertType, which combines the type with mShowLeftButton;
 * showLeftButton and setLeftBtnText re-run it, so they may be called before or after a type
 * change. Title, content and image instead hide themselves when given empty text or a null
 * drawable. Setters return this so calls chain.
 */
package com.ralsadex.wearable.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.wearable.view.R;

/**
 * 提示对话框：an optional image, title and content with a right button and an optional left
 * button. The progress type shows a spinner with the content and no buttons. The title shows
 * once a non-empty title is set, the left button once a left text is set. A button without a
 * listener closes the dialog.
 */
public class AlerterDialog extends Dialog implements View.OnClickListener {

    /** Types in use: 0 normal, 3 warning, 5 progress, 6 reminder. Only the progress type differs. */
    private static final int PROGRESS_TYPE = 5;

    /**
     * Compared only with PROGRESS_TYPE; any other value changes no view.
     */
    private int mAlertType;

    private final ImageView mCustomImage;
    private final ProgressBar mProgressBar;
    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private final Button mLeftButton;
    private final Button mRightButton;

    private final ProgressHelper mProgressHelper;

    /**
     * Kept apart from the button's visibility so that leaving the progress type can bring the left
     * button back.
     */
    private boolean mShowLeftButton;

    private OnDialogBtnClickListener mLeftBtnClickListener;
    private OnDialogBtnClickListener mRightBtnClickListener;

    public interface OnDialogBtnClickListener {
        void onClick(AlerterDialog dialog);
    }

    /**
     * Another name of the button listener: any LiteDialogInterface.OnClickListener is an
     * OnDialogBtnClickListener.
     */
    public interface LiteDialogInterface {
        /**
         * As a subinterface, it can be passed to both listener setters.
         */
        interface OnClickListener extends OnDialogBtnClickListener {
        }
    }

    public AlerterDialog(Context context) {
        this(context, 0);
    }

    public AlerterDialog(Context context, int alertType) {
        super(context);
        // Requesting the no-title feature has to come before setContentView, which Android
        // enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        mCustomImage = (ImageView) findViewById(R.id.dialog_image);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        mTitleTextView = (TextView) findViewById(R.id.dialog_title);
        mContentTextView = (TextView) findViewById(R.id.dialog_message);
        mLeftButton = (Button) findViewById(R.id.dialog_left_btn);
        mRightButton = (Button) findViewById(R.id.dialog_right_btn);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mProgressHelper = new ProgressHelper(mProgressBar);
        // Runs while mShowLeftButton is still false, so a new dialog starts with the left button
        // hidden.
        changeAlertType(alertType);
    }

    public int getAlerType() {
        return mAlertType;
    }

    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        boolean isProgress = alertType == PROGRESS_TYPE;
        // Example: type 5 shows the spinner and hides both buttons even after
        // showLeftButton(true); type 0 hides the spinner, shows the right button and shows the
        // left one only if mShowLeftButton is set.
        mProgressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        mLeftButton.setVisibility(!isProgress && mShowLeftButton ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return mTitleTextView.getText().toString();
    }

    public AlerterDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        // Null or empty text hides the title row.
        showTitleText(!TextUtils.isEmpty(text));
        return this;
    }

    public AlerterDialog setCustomImage(Drawable drawable) {
        mCustomImage.setImageDrawable(drawable);
        // A null drawable hides the image view.
        mCustomImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlerterDialog setCustomImage(int resourceId) {
        return setCustomImage(getContext().getResources().getDrawable(resourceId));
    }

    public String getContentText() {
        return mContentTextView.getText().toString();
    }

    public AlerterDialog setContentText(String text) {
        mContentTextView.setText(text);
        showContentText(!TextUtils.isEmpty(text));
        return this;
    }

    public boolean isShowLeftButton() {
        return mShowLeftButton;
    }

    public boolean isShowTitleText() {
        return mTitleTextView.getVisibility() == View.VISIBLE;
    }

    public AlerterDialog showTitleText(boolean isShow) {
        mTitleTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlerterDialog showLeftButton(boolean isShow) {
        mShowLeftButton = isShow;
        // Re-applying the type keeps the progress type's rule that the left button stays hidden.
        changeAlertType(mAlertType);
        return this;
    }

    public boolean isShowContentText() {
        return mContentTextView.getVisibility() == View.VISIBLE;
    }

    public AlerterDialog showContentText(boolean isShow) {
        mContentTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getLeftBtnText() {
        return mLeftButton.getText().toString();
    }

    public AlerterDialog setLeftBtnText(String text) {
        mLeftButton.setText(text);
        // Non-empty text also turns the left button on, and empty or null text turns it off.
        showLeftButton(!TextUtils.isEmpty(text));
        return this;
    }

    public String getRightBtnText() {
        return mRightButton.getText().toString();
    }

    public AlerterDialog setRightBtnText(String text) {
        // Unlike the left button, the right button's visibility depends only on the type.
        mRightButton.setText(text);
        return this;
    }

    public AlerterDialog setLeftBtnClickListener(OnDialogBtnClickListener listener) {
        mLeftBtnClickListener = listener;
        return this;
    }

    public AlerterDialog setRightBtnClickListener(OnDialogBtnClickListener listener) {
        mRightBtnClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left button is treated as the right one; only these two buttons
        // have this as their listener.
        OnDialogBtnClickListener listener = v == mLeftButton ? mLeftBtnClickListener : mRightBtnClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            // With a listener set the dialog stays open, so that listener must dismiss it itself.
            dismiss();
        }
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }
}
