/*
 * Runs press-and-hold voice recording on a speak text view. A long press prepares the recorder,
 * the recorder's wellPrepared callback starts a timing thread, and lifting the finger ends the
 * recording. Touch handling, recorder callbacks and the background thread meet through mHandler,
 * whose messages run dialog updates and the 30-second timeout on the handler's thread. mReady,
 * isRecording, mTime and mCurrentState together decide in endRecorder whether a recording goes to
 * the AudioFinishRecorderListener, is discarded as too short, or is cancelled. release drops the
 * activity reference and finishes the shared recorder.
 */
package com.ralsadex.wearable.familywatch.message;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralsadex.wearable.familywatch.R;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.util.CheckAudioPermission;
import com.ralsadex.wearable.util.CommonUtil;
import com.ralsadex.wearable.util.FileUtil;
import com.ralsadex.wearable.util.NetWorkUtil;
import com.ralsadex.wearable.view.activity.CallBusActivity;

import java.util.Locale;

class VoiceMailManager implements AudioRecorderManager.AudioStageListener {
    /**
     * Message codes handled by mHandler.
     */
    private final static int MSG_AUDIO_PREPARED = 0x110;
    private final static int MSG_VOICE_CHANGED = 0x111;
    private final static int MSG_DIALOG_DIMISS = 0x112;
    private final static int MSG_RECORDING_TIME_OUT = 0x113;

    private CallBusActivity mRootContext;

    /**
     * States that choose the speak button's text and the dialog's look.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private int mCurrentState = STATE_NORMAL;
    /**
     * Written on mHandler's thread and read by the level thread's loop, which stops once it
     * becomes false.
     */
    private volatile boolean isRecording = false;
    /**
     * Recording length in seconds, advanced in 0.1 steps by the level thread.
     */
    private volatile float mTime = 0;

    /**
     * Set by the long press; without it endRecorder only resets state.
     */
    private boolean mReady;

    private AudioDialogManager mDialogManager;
    private AudioRecorderManager mAudioRecorderManager;

    private TextView mSpeakTv;

    public static String getAudioDir() {
        return FileUtil.getExternalStoragePath() + "Files/voice";
    }


    VoiceMailManager(CallBusActivity rootContext, TextView speakTv, final MessageAdapter adapter, final MessageAdapter otherAdapter) {
        mSpeakTv = speakTv;
        mRootContext = rootContext;
        mSpeakTv = speakTv;
        mDialogManager = new AudioDialogManager(mRootContext);
        String dir = getAudioDir();
        mAudioRecorderManager = AudioRecorderManager.getInstance(dir);
        mAudioRecorderManager.setOnAudioStageListener(this);
        // Returning false leaves the long press unconsumed. wellPrepared later posts
        // MSG_AUDIO_PREPARED once the recorder is ready.
        speakTv.setOnLongClickListener(v -> {
            mReady = true;
            mAudioRecorderManager.prepareAudio();
            return false;
        });
        // Returning false lets the view process touches normally, which is what lets the long
        // press above fire. Returning true on a failed ACTION_DOWN check consumes the press, so no
        // long press starts recording.
        speakTv.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    boolean isCannected = NetWorkUtil.checkNetworkConnection(rootContext);
                    if (!isCannected) {
                        CallBus.getInstance().post("bus_network_not_conneted", null);
                        return true;
                    }

                    if (!mRootContext.checkPermission()){
                        endRecorder();
                        return true;
                    }
                    if(!CheckAudioPermission.isHasPermission(rootContext)){
                        endRecorder();
                        return true;
                    }

                    // Playback in both lists is stopped so it does not overlap the new recording.
                    adapter.stopVoicePlay();
                    otherAdapter.stopVoicePlay();

                    // isRecording is still false at this point, so changeState only changes the
                    // button text and leaves the dialog alone.
                    changeState(STATE_RECORDING);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves matter only once the recorder is prepared; sliding outside the margins
                    // checked by wantToCancel arms cancellation.
                    if (isRecording) {
                        if (wantToCancel(x, y)) {
                            changeState(STATE_WANT_TO_CANCEL);
                        } else {
                            changeState(STATE_RECORDING);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endRecorder();
                    break;
            }
            return false;
        });
    }

    void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Starts the timer from zero and launches the level thread only after the
                    // recorder reports it is prepared.
                    mTime = 0;
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGED:
                    mDialogManager.updateVoiceLevel(mAudioRecorderManager.getVoiceLevel(6));
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;
                case MSG_RECORDING_TIME_OUT:
                    endRecorder();
                    String timeOut = mRootContext.getString(R.string.recorder_timeout);
                    // The 30 fills the format so the message matches the cap checked in the level
                    // loop.
                    String message = String.format(Locale.US, timeOut, 30);
                    CommonUtil.showMessage(mRootContext, message);
                    break;
            }
        }
    };


    /**
     * Each 100 ms tick adds 0.1 s and requests a voice-level update. After roughly 300 ticks mTime
     * passes 30 and the timeout is posted. The loop keeps posting until endRecorder, run on the
     * handler's thread, clears isRecording.
     */
    private Runnable mGetVoiceLevelRunnable = () -> {
        while (isRecording) {
            try {
                Thread.sleep(100);
                mTime += 0.1f;
                mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                // Recordings are capped at 30 seconds
                if(mTime > 30){
                    mHandler.sendEmptyMessage(MSG_RECORDING_TIME_OUT);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private AudioFinishRecorderListener mListener;

    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
    }

    /**
     * The test is looser vertically than horizontally. For a 200 by 80 view, y = -40 still
     * records, y = -60 cancels, and x = -1 or x = 201 cancels.
     */
    private boolean wantToCancel(int x, int y) {
        return (x < 0 || x > mSpeakTv.getWidth() || y < -50 || y > mSpeakTv.getHeight() + 50);
    }

    /**
     * Repeated moves within one zone do nothing, because only a change of state updates the text
     * and dialog.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    mSpeakTv.setText(R.string.press_to_speak, TextView.BufferType.SPANNABLE);
                    break;
                case STATE_RECORDING:
                    mSpeakTv.setText(R.string.release_send, TextView.BufferType.SPANNABLE);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    mSpeakTv.setText(R.string.release_cancel_send, TextView.BufferType.SPANNABLE);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    /**
     * Without a prepared long press, for example after a quick tap, state is only reset. An
     * unprepared recorder or one under 0.6 s, such as a release at 0.5 s, is discarded with a
     * too-short dialog that is dismissed after 1000 ms. Otherwise a recording state delivers the
     * file to the listener, and a cancel state discards it. Every path ends in reset.
     */
    private void endRecorder() {
        if (!mReady) {
            reset();
            return;
        }
        if (!isRecording || mTime < 0.6f) {
            mDialogManager.tooShort();
            mAudioRecorderManager.cancel();
            mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
        } else if (mCurrentState == STATE_RECORDING) {
            mDialogManager.dismissDialog();
            mAudioRecorderManager.release();
            if (mListener != null) {
                mListener.onFinished(mTime, mAudioRecorderManager.getCurrentFilePath(), mAudioRecorderManager.getCurrentFileName());
            }
        } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
            mAudioRecorderManager.cancel();
            mDialogManager.dismissDialog();
        }
        reset();
    }

    @Override
    public void wellPrepared() {
        // Posting moves the dialog and thread start onto mHandler's thread instead of running them
        // inside the recorder's callback.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath, String fileName);
    }

    /**
     * Called when the owner is done; it clears the activity reference and finishes the shared
     * recorder instance.
     */
    void release(){
        mRootContext = null;
        if(mAudioRecorderManager != null) {
            AudioRecorderManager.finish();
        }
    }

}
