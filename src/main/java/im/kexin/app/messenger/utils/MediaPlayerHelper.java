package im.kexin.app.messenger.utils;

import android.content.Context;
import android.media.MediaPlayer;

/** The one MediaPlayer of the nudge sound, shared by the nudge screens. */
public class MediaPlayerHelper {

    private static MediaPlayerHelper instance;

    public MediaPlayer mMediaPlayer;

    private MediaPlayerHelper() {
    }

    /** The shared helper; a released player (null) is replaced by a new one. */
    public static synchronized MediaPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        if (instance.mMediaPlayer == null) {
            instance.mMediaPlayer = new MediaPlayer();
        }
        return instance;
    }

    public void start() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }
}
