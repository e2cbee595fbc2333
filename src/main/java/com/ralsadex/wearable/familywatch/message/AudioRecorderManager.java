/*
 * Records microphone audio as AMR-NB into a fixed raw.amr file inside one directory. On release it
 * moves the recording to a UUID-named file and encrypts it. getInstance creates a single instance;
 * its directory argument only matters on the first call, until finish clears the instance, and
 * getAudioDir gives other classes the same directory. Calls must follow prepareAudio, then either
 * release to keep the recording or cancel to discard it. Both stop and free the recorder and
 * delete raw.amr. getVoiceLevel scales the current amplitude for the dialog's level image.
 */
package com.ralsadex.wearable.familywatch.message;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 语音录制管理器
 */
class AudioRecorderManager {
    /**
     * Created anew by prepareAudio and nulled by release or cancel, so each of those needs a
     * prepareAudio before it.
     */
    private MediaRecorder mRecorder;
    private String mDirString;
    /**
     * Final path of the recording, chosen in prepareAudio before recording starts. cancel clears
     * it.
     */
    private String mCurrentFilePathString;
    private String mCurrentFileName;
    private boolean isPrepared;
    private AudioStageListener mListener;
    /**
     * Every recording is first written here, and renamed to the final path only by release.
     */
    private String mRawAudioPathString;

    private static AudioRecorderManager mInstance;


    private AudioRecorderManager(String dir) {
        this.mDirString = dir;
        File dirFile = new File(mDirString);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        mRawAudioPathString = dir + File.separator + "raw.amr";
    }

    /**
     * The dir argument is ignored once an instance exists.
     */
    public static AudioRecorderManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioRecorderManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioRecorderManager(dir);
                }
            }
        }

        return mInstance;
    }

    public static String getAudioDir() {

        if (mInstance != null) {
            return mInstance.getCurrentDir();
        }

        return "";
    }

    /**
     * 设置录音状态监听器
     */
    void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }


    private String getCurrentDir() {
        File dirFile = new File(mDirString);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return mDirString;
    }

    /**
     * 准备录音
     */
    void prepareAudio() {
        try {
            // Reset first, so getVoiceLevel returns 1 if any step below throws.
            isPrepared = false;
            File dirFile = new File(mDirString);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String fileName = generalFileName();
            File file = new File(dirFile, fileName);
            mCurrentFilePathString = file.getAbsolutePath();
            mCurrentFileName = file.getName();

            mRecorder = new MediaRecorder();
            mRecorder.setOutputFile(mRawAudioPathString);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;

            if (mListener != null) {
                // The listener is told only after start has succeeded.
                mListener.wellPrepared();
            }
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机生成录音文件的名称
     */
    private static String generalFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 获得录音的等级
     */
    int getVoiceLevel(int maxLevel) {
        if (isPrepared) {

            try {
                // getMaxAmplitude gives the peak since its last call, from 0 to 32767, so the
                // result runs from 1 to maxLevel. For example, maxLevel 7 and amplitude 16384 give
                // 7*16384/32768+1 = 4. Multiplying first keeps integer division from reducing the
                // result to 0.
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * 释放资源
     */
    void release() {
        try {
            // stop throws a RuntimeException when nothing valid was recorded. It is caught, which
            // skips the rename and encryption while the finally block still frees the recorder.
            mRecorder.stop();
            mRecorder.reset();

            File rawAudioFile = new File(mRawAudioPathString);
            File dstFile = new File(mCurrentFilePathString);
            if (rawAudioFile.exists()) {
                // The raw file is moved to the UUID name first, so encryptFile works on the final
                // file.
                rawAudioFile.renameTo(dstFile);

            }

            AudioEncryptUtil.encryptFile(mCurrentFilePathString);

        } catch (RuntimeException re) {

        } finally {
            mRecorder.release();
            mRecorder = null;

            // After a successful rename raw.amr no longer exists, so this removes it mainly when
            // stop failed.
            deleteRecordTemplateFile();
        }

    }

    /**
     * 取消录音，在录音结束之前
     */
    public void cancel() {
        try {
            mRecorder.stop();
            mRecorder.reset();
        } catch (RuntimeException re) {

        } finally {
            mRecorder.release();
            mRecorder = null;

            deleteRecordTemplateFile();

            // Cleared so getCurrentFilePath returns null after a cancelled recording.
            mCurrentFilePathString = null;

        }
    }

    private void deleteRecordTemplateFile() {
        File rawAudioFile = new File(mRawAudioPathString);
        if (rawAudioFile.exists()) {
            rawAudioFile.delete();
        }


    }

    String getCurrentFilePath() {
        return mCurrentFilePathString;
    }

    String getCurrentFileName() {
        return mCurrentFileName;
    }

    public static void finish() {
        // Drops the instance; the next getInstance creates one for whatever directory it is given.
        mInstance = null;
    }


    interface AudioStageListener {
        void wellPrepared();
    }
}
