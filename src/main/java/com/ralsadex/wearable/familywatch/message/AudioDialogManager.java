/*
 * Shows the dialog that goes with voice recording, and switches its icon, level image and hint
 * text as the recording state changes. showRecordingDialog must run first: it builds a fresh
 * dialog, looks up its three views and shows it. Every other method does nothing unless that
 * dialog exists and is showing. dismissDialog drops the dialog, so the next recording needs
 * another showRecordingDialog call.
 */
package com.ralsadex.wearable.familywatch.message;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;

/**
 * 录音对话框
 */
class AudioDialogManager {
    /**
     * Used to inflate the layout and to look up level drawables by name.
     */
    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;

    private TextView mVoiceHint;

    AudioDialogManager(Context context) {
        this.mContext = context;
    }

    /**
     * 显示录音对话框
     */
    void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.audio_dialog, null);
        mDialog.setContentView(view);
        // Touching outside cannot close the dialog, so only dismissDialog closes it.
        mDialog.setCanceledOnTouchOutside(false);
        mIcon = (ImageView) mDialog.findViewById(R.id.audio_dialog_icon);
        mVoice = (ImageView) mDialog.findViewById(R.id.audio_dialog_voice);
        mVoiceHint = (TextView) mDialog.findViewById(R.id.audio_dialog_text);
        mDialog.show();
    }

    /**
     * 手指移动到录制按钮，开始录制
     */
    void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            // All three views are made visible again, because wantToCancel and tooShort hide the
            // level image.
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mVoiceHint.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.voice);
            mVoiceHint.setText(R.string.slide_cancel, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 手指移动到录制按钮之外，取消录制
     */
    void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            // While the finger is outside the button the level image is hidden, so
            // updateVoiceLevel changes go unseen until recording shows it again.
            mVoice.setVisibility(View.GONE);
            mVoiceHint.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.voice_slideup);
            mVoiceHint.setText(R.string.release_cancel_send, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 录制时间太短
     */
    void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mVoiceHint.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.voice_short);
            mVoiceHint.setText(R.string.too_short, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 关闭录音对话框
     */
    void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared so the isShowing guards in the other methods short-circuit until a new
            // dialog is shown.
            mDialog = null;
        }
    }

    /**
     * 更新声量图标
     */
    void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // The drawable is found by name: level 3 looks up voice_level3 in this package.
            // getIdentifier returns 0 when no drawable has that name.
            int resId = mContext.getResources().getIdentifier("voice_level" + level, "drawable", mContext.getPackageName());
            mVoice.setImageResource(resId);
        }
    }

}
