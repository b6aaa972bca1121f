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
            // Release happens on a new thread, so the field can stay non-null briefly after this
            // method returns.
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (equalizer != null) {
                            equalizer.release();
                            equalizer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
