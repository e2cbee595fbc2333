package com.ralsadex.wearable.dialog.base;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * 进度条的外观：the spinner of a progress-type AlerterDialog.
 */
public class ProgressHelper {

    private final ProgressBar mProgressBar;

    ProgressHelper(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /** barColor is a colour value (not a resource id). */
    public void setBarColor(int barColor) {
        mProgressBar.getIndeterminateDrawable().setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
    }
}
