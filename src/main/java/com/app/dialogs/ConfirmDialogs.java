package com.app.dialogs;

import android.app.Activity;
import android.view.View;

import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.utils.DialogUtils;

/**
 * Questions put to the user before leaving for the store: Yes runs the listener, No only closes.
 */
public class ConfirmDialogs {

    public static void showRateAppDialog(Activity activity, View.OnClickListener rateListener) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.rate_app),
                activity.getString(R.string.rate_app_message), true, rateListener, view -> {
                });
    }

    public static void showRemoveAdsDialog(Activity activity, View.OnClickListener removeAdsListener) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.remove_ads),
                activity.getString(R.string.remove_ads_message), true, removeAdsListener, view -> {
                });
    }
}
