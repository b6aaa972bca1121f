/*
 * Static helpers that switch the equalizer, virtualizer and bass boost managers on together or
 * release all three, always in that same order.
 */
package com.cyvelia.equalizer.equalizer;

public class AudioEffectsController {


    public static void enableEffects(){
        EqualizerManager.enableEqualizer();
        VirtualizerManager.enableVirtualizer();
        BassBoostManager.enableBassBoost();
    }

    public static void releaseEffects(){
        EqualizerManager.releaseEqualizer();
        VirtualizerManager.releaseVirtualizer();
        BassBoostManager.releaseBassBoost();
    }


}
