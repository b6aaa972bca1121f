package com.cyvelia.equalizer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.module.storage.AppPref;

/**
 * Stand-in for the ad network, which is not rebuilt: no ad is fetched or shown. The banner area
 * is hidden once REMOVE_ADS_KEY is true.
 */
public class AdUtils {

    public static void loadBanner(RelativeLayout rlAds, Activity activity) {
        if (AppPref.getInstance(activity).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
        }
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }
}
