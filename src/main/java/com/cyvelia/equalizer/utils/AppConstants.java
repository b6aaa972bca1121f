/*
 * Static fields that screens write and read instead of passing values to each other. They keep
 * their values until the process dies, so a fresh launch starts from zero, null and false.
 */
package com.cyvelia.equalizer.utils;

import com.common.module.model.AdDataResponse;
import com.cyvelia.equalizer.settings.BandSettings;

/**
 * Values shared between the screens for the life of the process.
 */
public class AppConstants {

    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";

    public static int screenWidth;
    public static int selectedEffect;
    /**
     * One slot per equalizer band, five in all.
     */
    public static int[] savedBandLevels = new int[5];
    public static BandSettings bandSettings;
    public static boolean bandsLoaded;
    public static short savedBassStrength;
    public static int savedVirtualizerStrength;
    public static AdDataResponse appSettingsResponse;
}
