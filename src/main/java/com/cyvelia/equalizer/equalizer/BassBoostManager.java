package com.cyvelia.equalizer.equalizer;

import android.media.audiofx.BassBoost;

/**
 * Holds one process-wide BassBoost on the global output mix. Priority Integer.MAX_VALUE asks for
 * control ahead of other sessions.
 */
public class BassBoostManager {

    public static BassBoost bassBoost;

    // Audio session 0 attaches the effect to the global output mix
    public static BassBoost getBassBoost(){
        if (bassBoost == null){
            bassBoost = new BassBoost(Integer.MAX_VALUE,0);
        }
        return  bassBoost;
    }

    public static void enableBassBoost(){
        try {
            if (bassBoost == null) {
                bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
                bassBoost.setEnabled(false);
            }
            bassBoost.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
            bassBoost=null;
        }
    }
    public static void releaseBassBoost(){
        if (bassBoost!=null) {
            // Release happens on a new thread, so the field can still be non-null briefly after
            // this method returns.
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (bassBoost != null) {
                            bassBoost.release();
                            bassBoost = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }
}
