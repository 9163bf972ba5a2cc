package com.solvitra.ethiopia.tracking.utilities;

import android.content.Context;
import android.media.MediaPlayer;

public class MyMediaPlayer {

    private static MediaPlayer mediaPlayer;

    /**
     * Plays a raw sound once. A sound still playing is stopped first, so only one plays at a time.
     */
    public static void play(Context context, int rawId) {
        stop();
        mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setOnCompletionListener(player -> stop());
        mediaPlayer.start();
    }

    public static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
