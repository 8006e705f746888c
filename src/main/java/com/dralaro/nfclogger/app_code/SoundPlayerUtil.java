package com.dralaro.nfclogger.app_code;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound at a time.
 */
public class SoundPlayerUtil {

    private static MediaPlayer player;

    public static void playSound(Context context, int resId) {
        stopSound();
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.setOnCompletionListener(mp -> stopSound());
            player.start();
        }
    }

    public static void stopSound() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
