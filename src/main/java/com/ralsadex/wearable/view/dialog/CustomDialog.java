/*
 * Builds AlerterDialog instances from values collected in a Builder: title, message, button texts
 * and listeners, a notice type and a device string. create copies these onto a new dialog and
 * wraps each listener so that it receives the dialog, its button constant and the device.
 * creatSystemNotifiDialog also adds a portrait read from a file path. Every setter returns the
 * builder, so calls can be chained before create.
 */
package com.ralsadex.wearable.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralsadex.wearable.dialog.base.AlerterDialog;
import com.ralsadex.wearable.view.R;

/**
 * 系统通知对话框：message, optional title and kid portrait, a positive (right) button and an
 * optional negative (left) button. Built with CustomDialog.Builder.
 */
public class CustomDialog extends AlerterDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The builder holds the values until create runs; it can create several dialogs, and each one
     * reads the fields as they are at that time.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private CustomDialogListener positiveButtonListener;
        private CustomDialogListener negativeButtonListener;
        /** 1 = SOS, whose title shows in red. */
        private int noticeType;
        private String device;
        private String profiled_id;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text and the listener are set together; a null listener adds no click handler
         * through this builder.
         */
        public Builder setPositiveButton(String text, CustomDialogListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, CustomDialogListener listener) {
            // The string resource is resolved at once with the builder's context.
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, CustomDialogListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setNoticeType(int noticeType) {
            this.noticeType = noticeType;
            return this;
        }

        /** Handed back to the button listeners. */
        public Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        /** Local path of the kid's portrait. */
        public Builder setProfiled_id(String profiled_id) {
            this.profiled_id = profiled_id;
            return this;
        }

        /** The notice dialog: with the kid's portrait when its file can be read. */
        public CustomDialog creatSystemNotifiDialog() {
            CustomDialog dialog = create("system_notice");
            if (!TextUtils.isEmpty(profiled_id)) {
                // createFromPath returns null for a file it cannot decode, and that null is passed
                // on as the image.
                dialog.setCustomImage(Drawable.createFromPath(profiled_id));
            }
            return dialog;
        }

        /**
         * @param type what the dialog is for, e.g. "typeLoginOther"; the look is the same
         */
        public CustomDialog create(String type) {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitleText(title);
            dialog.setContentText(message);
            // Only noticeType 1 gets its own look; any other value, including the default 0, keeps
            // the normal title colour.
            if (noticeType == 1) {
                ((TextView) dialog.findViewById(R.id.dialog_title)).setTextColor(Color.RED);
            }
            dialog.setRightBtnText(positiveButtonText);
            if (positiveButtonListener != null) {
                // The lambda reads device and the listener field at click time, so later setter
                // calls on this builder change what a dialog it already created reports.
                dialog.setRightBtnClickListener(d -> positiveButtonListener.onClick(d, DialogInterface.BUTTON_POSITIVE, device));
            }
            dialog.setLeftBtnText(negativeButtonText);
            if (negativeButtonListener != null) {
                // The negative listener receives BUTTON_NEGATIVE, so one listener object can serve
                // both buttons by checking which.
                dialog.setLeftBtnClickListener(d -> negativeButtonListener.onClick(d, DialogInterface.BUTTON_NEGATIVE, device));
            }
            return dialog;
        }
    }
}
