package com.cyvelia.equalizer.equalizer;

import android.media.audiofx.Virtualizer;

/**
 * Holds one process-wide Virtualizer on the global output mix at the highest priority.
 */
public class VirtualizerManager {

    public static Virtualizer virtualizer;

    // Audio session 0 attaches the effect to the global output mix
    public static Virtualizer getVirtualizer(){
        if (virtualizer == null){
            virtualizer = new Virtualizer(Integer.MAX_VALUE,0);
        }
        return virtualizer;
    }

    public static void enableVirtualizer(){
        try {
            if (virtualizer == null) {
                virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
                virtualizer.setEnabled(false);
            }
            virtualizer.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
            virtualizer=null;
        }
    }
    public static void releaseVirtualizer(){
        if (virtualizer!=null) {
            // The field is cleared now and the effect it held is released on a new thread, so an
            // effect created after this method returns is not released with it.
            final Virtualizer released = virtualizer;
            virtualizer = null;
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
