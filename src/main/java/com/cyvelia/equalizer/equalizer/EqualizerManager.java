package com.cyvelia.equalizer.equalizer;

import android.media.audiofx.Equalizer;

/**
 * Holds one process-wide Equalizer on the global output mix at the highest priority.
 */
public class EqualizerManager {


    public static Equalizer equalizer;

    // Audio session 0 attaches the effect to the global output mix
    public static Equalizer getEqualizer() {
        if (equalizer == null) {
            equalizer = new Equalizer(Integer.MAX_VALUE, 0);
        }
        return equalizer;
    }

    public static void enableEqualizer() {
        try {
            if (equalizer == null) {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
            }
            equalizer.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
            equalizer=null;
        }
    }

    public static void releaseEqualizer() {
        if (equalizer!=null) {
            // The field is cleared now and the effect it held is released on a new thread, so an
            // effect created after this method returns is not released with it.
            final Equalizer released = equalizer;
            equalizer = null;
            new Thread() {
                @Override
                public void run() {
                    try {
                        released.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
