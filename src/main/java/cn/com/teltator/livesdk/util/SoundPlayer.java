/*
 * A process-wide player for short raw-resource prompts that keeps at most one MediaPlayer alive:
 * each play stops and releases the previous player before creating the next. Every method is
 * synchronized on the single instance, and it holds the application context so no activity is
 * retained.
 */
package cn.com.teltator.livesdk.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音提示：播放 res/raw 中的提示音，同一时间只播一段
 */
public class SoundPlayer {
    private static SoundPlayer instance;
    private final Context context;
    private MediaPlayer player;

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public synchronized void play(int rawId) {
        // Stopping first is what keeps one prompt at a time; without it the old player would keep
        // playing and never be released.
        stop();
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared.
            player = MediaPlayer.create(context, rawId);
        } catch (Exception e) {
            player = null;
        }
        // 无法解码的提示音不播放
        if (player != null) {
            player.start();
        }
    }

    /**
     * 当前的播放器，还没有时先建一个
     */
    public synchronized MediaPlayer getMediaPlayer() {
        // A player created here is idle and tied to no resource.
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in some states, such as on a player that was
                // never prepared; release still runs afterwards.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
