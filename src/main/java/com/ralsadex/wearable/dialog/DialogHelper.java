/*
 * A subclass of AlerterDialog in which every override simply calls super. The getters, the state
 * queries and the lifecycle and click methods pass straight through. Each setter that returns
 * DialogHelper returns this, so chained calls keep the subclass type. All dialog behavior comes
 * from the superclass.
 */
package com.ralsadex.wearable.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.dialog.base.ProgressHelper;

public class DialogHelper extends AlerterDialog {
    public DialogHelper(Context context) {
        super(context);
    }

    /**
     * type is passed to the superclass unchanged; this class gives it no meaning of its own.
     */
    public DialogHelper(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getAlerType() {
        return super.getAlerType();
    }

    @Override
    public void changeAlertType(int alertType) {
        super.changeAlertType(alertType);
    }

    @Override
    public String getTitleText() {
        return super.getTitleText();
    }

    @Override
    public DialogHelper setTitleText(String text) {
        // Calls super for the effect and returns this instead of the superclass result, so a chain
        // such as setTitleText(...).setContentText(...) stays typed as DialogHelper.
        super.setTitleText(text);
        return this;
    }

    @Override
    public DialogHelper setCustomImage(Drawable drawable) {
        super.setCustomImage(drawable);
        return this;
    }

    @Override
    public DialogHelper setCustomImage(int resourceId) {
        super.setCustomImage(resourceId);
        return this;
    }

    @Override
    public String getContentText() {
        return super.getContentText();
    }

    @Override
    public DialogHelper setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public boolean isShowLeftButton() {
        return super.isShowLeftButton();
    }

    @Override
    public boolean isShowTitleText() {
        return super.isShowTitleText();
    }

    /**
     * Unlike the other setters, this one returns the superclass result typed as AlerterDialog, so
     * a chain that goes on after it loses the narrowed DialogHelper return types.
     */
    @Override
    public AlerterDialog showTitleText(boolean isShow) {
        return super.showTitleText(isShow);
    }

    @Override
    public DialogHelper showLeftButton(boolean isShow) {
        super.showLeftButton(isShow);
        return this;
    }

    @Override
    public boolean isShowContentText() {
        return super.isShowContentText();
    }

    @Override
    public DialogHelper showContentText(boolean isShow) {
        super.showContentText(isShow);
        return this;
    }

    @Override
    public String getLeftBtnText() {
        return super.getLeftBtnText();
    }

    @Override
    public DialogHelper setLeftBtnText(String text) {
        super.setLeftBtnText(text);
        return this;
    }

    @Override
    public String getRightBtnText() {
        return super.getRightBtnText();
    }

    @Override
    public DialogHelper setRightBtnText(String text) {
        super.setRightBtnText(text);
        return this;
    }

    /**
     * The listener type comes from the superclass; this class only stores it through super and
     * returns itself for chaining.
     */
    @Override
    public DialogHelper setLeftBtnClickListener(OnDialogBtnClickListener listener) {
        super.setLeftBtnClickListener(listener);
        return this;
    }

    @Override
    public DialogHelper setRightBtnClickListener(OnDialogBtnClickListener listener) {
        super.setRightBtnClickListener(listener);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public ProgressHelper getProgressHelper() {
        return super.getProgressHelper();
    }
}
