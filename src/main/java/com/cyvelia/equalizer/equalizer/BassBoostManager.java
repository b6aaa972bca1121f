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
            // The field is cleared now and the effect it held is released on a new thread, so an
            // effect created after this method returns is not released with it.
            final BassBoost released = bassBoost;
            bassBoost = null;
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
