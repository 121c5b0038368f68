/*
 * Plays one raw audio resource through a MediaPlayer that is built lazily, and respects a stored
 * on/off preference. play() builds the player and prepares it asynchronously on first use. The
 * prepared listener then requests transient audio focus and starts playback only if focus is
 * granted. The mediaPlayer reference and the prepared flag are the shared state. release() drops
 * both so the next play() rebuilds, while pause() and resume() act on the existing player. A focus
 * listener pauses, ducks or releases the player when focus changes.
 */
package com.js.winechainfast.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.js.library.common.util.SPUtils;

import java.io.IOException;

public class SoundPlayer {
    /**
     * 音频资源 id
     */
    private int resId;
    private MediaPlayer mediaPlayer = null;
    /** Set once onPrepared ran: before it, start is illegal and onPrepared starts the sound itself. */
    private boolean prepared = false;
    private Activity activity;
    private boolean looping = false;
    public SoundPlayer(Activity activity, int resId, boolean looping) {
        this.activity = activity;
        this.resId = resId;
        this.looping = looping;
    }
    /**
     * 播放音频
     */
    public void play() {
        // Sound is skipped only when the preference "sound_checked_status" is stored as false; an
        // absent value counts as on.
        if (!SPUtils.getInstance().getBoolean("sound_checked_status", true)) {
            return;
        }
        // Only the first call, or the first after release, builds and prepares a player. Later
        // calls restart the existing one once it is prepared; while it prepares they do nothing.
        if (mediaPlayer == null) {

            try {
                mediaPlayer = new MediaPlayer();
                // Lets the hardware volume keys of this activity adjust the music stream that the
                // sound plays on.
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor fileDescriptor = activity.getResources().openRawResourceFd(resId);
                // The offset and length select the resource's bytes within the file the descriptor
                // points to. The descriptor stays open until onPrepared closes it.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                mediaPlayer.prepareAsync();
                //声音焦点发布的系统管理类，该类实现了单例模式
                AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS: {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                // Permanent loss stops and releases the player, so a later play()
                                // builds a new one.
                                release();
                                break;
                            }
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                                if (mediaPlayer.isPlaying())
                                    mediaPlayer.pause();
                                break;
                            }
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                                if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.3f, 0.3f);
                                // Lower the volume
                                break;
                            }
                        }
                    }
                };
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        try {
                            fileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //请求音频焦点
                        if (audioManager != null) {
                            // If focus is refused the sound never starts. prepared is already
                            // true, though, so a later play() or resume() starts it without asking
                            // for focus.
                            int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                mediaPlayer.start();
                                mediaPlayer.setLooping(looping);
                                audioManager.abandonAudioFocus(afChangeListener);//释放音频焦点
                            }
                        }
                    }
                });
            } catch (IOException ioe) {
                // Leaves mediaPlayer null so the next play() tries to build the player again.
                mediaPlayer = null;
            }
        } else if (prepared) {
            // start() resumes a paused player, or plays a finished one again from the beginning.
            mediaPlayer.start();
        }
    }
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // Reset together with the player so a rebuilt one is not started before its own
            // onPrepared.
            prepared = false;
        }
    }
    public void resume() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }
    public void pause() {
        // The isPlaying() check means a stopped, finished or not yet started player is left alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
