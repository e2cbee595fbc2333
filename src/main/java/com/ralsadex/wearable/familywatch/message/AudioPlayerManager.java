/*
 * Plays one voice message at a time through a single static MediaPlayer shared by all callers.
 * playSound decrypts the file to the temporary file and routes audio to a wired headset, the
 * loudspeaker or the earpiece. It then prepares and starts playback synchronously. When playback
 * completes, fails, or is cut short by a new playSound call, the temporary file is deleted and the
 * current listener is told. stop calls the listener without deleting the file. After release frees
 * the player, the next playSound creates a new one.
 */
package com.ralsadex.wearable.familywatch.message;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralsadex.wearable.presenter.PresenterManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 语音播放管理器
 */
class AudioPlayerManager {
    /**
     * Created lazily by playSound and nulled only by release.
     */
    private static MediaPlayer mPlayer;
    /**
     * Listener of the message now playing. Each playSound replaces it, after the previous listener
     * has been notified.
     */
    private static OnCompleteListener onCompleteListener;

    static void playSound(String filePath, boolean frontStage, OnCompleteListener l) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // The error listener is set once, when the player is created. Returning true marks the
            // error as handled, so MediaPlayer does not also call the completion listener.
            mPlayer.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                mPlayer.reset();
                getOnCompleteNext();
                return true;
            });
        } else {
            if (mPlayer.isPlaying()) {
                // Notified before onCompleteListener is replaced below, so the interrupted
                // message's listener still gets its completion.
                getOnCompleteNext();
            }
            mPlayer.reset();
        }

        try {
            onCompleteListener = l;
            AudioManager audioManager = (AudioManager) PresenterManager.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
            // With a wired headset plugged in, frontStage is ignored and only the microphone and
            // speakerphone settings change.
            if (audioManager.isWiredHeadsetOn()) {
                audioManager.setMicrophoneMute(true);
                audioManager.setSpeakerphoneOn(false);
            } else {
                if (frontStage) {
                    audioManager.setMicrophoneMute(false);
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    // 设置音频模式为通话模式
                    audioManager.setMicrophoneMute(true);
                    audioManager.setSpeakerphoneOn(false);
                    // AudioSystem is reached by reflection because it is not public API. Its
                    // reflective exceptions are caught below with the rest.
                    Class audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    setForceUse.invoke(null, 0, 0);
                    // Communication mode on the voice-call stream, with speakerphone off, plays
                    // through the earpiece instead of the loudspeaker.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
            }

            mPlayer.setOnCompletionListener((MediaPlayer mp) -> getOnCompleteNext());
            // The player reads the decrypted temporary copy, not the encrypted file.
            mPlayer.setDataSource(AudioEncryptUtil.decyrptFile(filePath).getAbsolutePath());
            // prepare blocks the calling thread until the source is ready to play.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Failures here are printed and not passed to the caller.
            e.printStackTrace();
        }
    }

    static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
            // reset returns the player to idle, so the next playSound can set a new data source.
            mPlayer.reset();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        onCompleteListener = null;
    }

    private static void getOnCompleteNext() {
        AudioEncryptUtil.deleteTempFile();

        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }

    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
