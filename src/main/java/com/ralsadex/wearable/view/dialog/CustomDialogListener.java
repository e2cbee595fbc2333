package com.ralsadex.wearable.view.dialog;

import android.content.DialogInterface;

/**
 * CustomDialog 按钮的回调
 */
public interface CustomDialogListener {

    /**
     * @param which  DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
     * @param device the value given to Builder.setDevice, or null
     */
    void onClick(DialogInterface dialog, int which, String device);
}
