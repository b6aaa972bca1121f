/*
 * Settings screen of an equalizer app. It restores the saved theme index and notification switch
 * from AppPref, hides the consent and remove-ads rows according to stored flags, and routes each
 * tapped row through onViewClicked. Turning the switch writes preferences and sends
 * START_EQUALIZER or CLOSE_NOTIFICATION to EqualizerService, and NotificationReceiver moves the
 * switch when matching broadcasts arrive, which runs that same listener. The privacy and consent
 * rows need AppConstants.appSettingsResponse; when it is null they fetch it first and continue in
 * onReset or onFinish.
 */
package com.cyvelia.equalizer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dialogs.ConfirmDialogs;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.listeners.OnFinishListener;
import com.cyvelia.equalizer.listeners.OnResetListener;
import com.cyvelia.equalizer.equalizer.EqualizerService;
import com.cyvelia.equalizer.utils.AdUtils;
import com.cyvelia.equalizer.utils.AppConstants;
import com.cyvelia.equalizer.utils.AppUtils;
import com.cyvelia.equalizer.utils.DialogUtils;

/**
 * Implements both listener types so callbacks can come back here: onFinish refreshes the
 * ad-related rows, and onReset opens the privacy policy.
 */
public class SettingActivity extends BaseActivity implements OnFinishListener, OnResetListener {
    @BindView(R.id.icBack)
    AppCompatImageView icBack;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Its checked state mirrors the equalizer_notification preference and is also set by
     * NotificationReceiver; its thumb drawable follows the theme index.
     */
    @BindView(R.id.swNotification)
    SwitchCompat swNotification;

    /**
     * Check marks for the eight theme swatches. For an index from 0 to 7, applyThemeColor leaves
     * exactly one visible: ivColorN for index N-1.
     */
    @BindView(R.id.ivColor1)
    AppCompatImageView ivColor1;
    @BindView(R.id.ivColor2)
    AppCompatImageView ivColor2;
    @BindView(R.id.ivColor3)
    AppCompatImageView ivColor3;
    @BindView(R.id.ivColor4)
    AppCompatImageView ivColor4;
    @BindView(R.id.ivColor5)
    AppCompatImageView ivColor5;
    @BindView(R.id.ivColor6)
    AppCompatImageView ivColor6;
    @BindView(R.id.ivColor7)
    AppCompatImageView ivColor7;
    @BindView(R.id.ivColor8)
    AppCompatImageView ivColor8;


    /**
     * Assigned at the start of setupViews; applyThemeColor and the notification helpers use it, so
     * they cannot run before that assignment.
     */
    private AppPref prefs;
    /**
     * Kept so onDestroy can unregister the same instance that setupViews registered.
     */
    private NotificationReceiver notificationReceiver;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        prefs = AppPref.getInstance(this);

        // Reapplying the stored index (0 when none is saved) also writes it back and picks the
        // check mark and switch thumb. It must come after prefs is assigned and after the view
        // fields are bound.
        applyThemeColor(prefs.getValue("theme_color", 0));

        // Either flag alone hides both rows: ads already removed, or the install not flagged as
        // coming from the store.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }
        // Consent is also hidden for users not flagged as EEA, even when the check above left it
        // visible.
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqfdL1X+T+R6CJgYiB07wjFQeBpN9HZDeii8ygWCoUmZugLWCsY8rdBLPM4Ju/GhLjLrKF86bA05DYTi5Fy06K5/LIn3n50ZljsUoiuubcMjYaBLbgqYRy1zBuHTCSbkjjFQDWSsCAmFAWLWKddHAcmnbUXJd921xO8Zq13SFwzyc9qP0rqSwKX0lGjyZtz1qHNQW1LjnrAMKbLYVSBt/kfjWjZ5C/I1ummgSjy7r/VWbhsLYQ30CMQZdTJ6eE5Gxvn0NqKum7Isc++QglasOYezZ88s6xcA7bNevpmLofVKw5XpXz8qPJRSMVfz88l0sfcn8XYVehPAnJxI06eOenwIDAQAB")) {
            llInApp.setVisibility(View.GONE);
        }
        setupAds();
        // The saved state is applied before the listener below is attached, so restoring it
        // neither starts nor stops the service.
        if (prefs.getValue("equalizer_notification", false)) {
            swNotification.setChecked(true);
        } else {
            swNotification.setChecked(false);
        }
        // The listener fires only when the checked state actually changes, including changes made
        // by the receiver, so the receiver can start or close the service.
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    enableNotification();
                    prefs.setValue("equalizer_notification", true);
                } else {
                    disableNotification();
                    prefs.setValue("equalizer_notification", false);
                }
            }
        });

        // Registration is paired with unregisterReceiver in onDestroy. setupViews runs once per
        // onCreate, so each activity instance registers one receiver.
        notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE_NOTIFICATION");
        intentFilter.addAction("START_EQUALIZER");
        intentFilter.addAction("STOP_EQUALIZER");
        intentFilter.addAction("SHOW_NOTIFICATION");
        registerReceiver(notificationReceiver, intentFilter);
    }

    private void setupAds() {
        // Loads the banner into rlAds and preloads the interstitial that onBackPressed shows while
        // ads are not removed.
        AdUtils.loadBanner(rlAds, this);
        AdUtils.loadInterstitial(this);
    }

    @OnClick({R.id.icBack, R.id.llRateApp, R.id.llShareApp, R.id.llLicenses, R.id.llConsent, R.id.llInApp, R.id.llPrivacy, R.id.llCheckUpdate, R.id.rlColor1, R.id.rlColor2, R.id.rlColor3, R.id.rlColor4, R.id.rlColor5, R.id.rlColor6, R.id.rlColor7, R.id.rlColor8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.llRateApp:
                // The store opens only through the rateApp callback given to the dialog, not on
                // the tap itself.
                ConfirmDialogs.showRateAppDialog(this, this::rateApp);
                break;
            case R.id.llShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;
            case R.id.llLicenses:
                openLicenses();
                break;
            // Consent needs the network and does nothing once ads are removed. With no cached
            // settings it fetches them, passing this as OnFinishListener; otherwise the consent
            // dialog opens at once with the cached response.
            case R.id.llConsent:
                if (AppUtils.isNetworkAvailable(this)) {
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppConstants.appSettingsResponse == null) {
                            fetchAppSettings((OnFinishListener) this);
                        } else {
                            showConsentDialog(true, this, AppConstants.appSettingsResponse);
                        }
                    }
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            case R.id.llInApp:
                if (AppUtils.isNetworkAvailable(this)) {
                    ConfirmDialogs.showRemoveAdsDialog(this, this::onRemoveAdsClicked);
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            // A tap is ignored while isRequestRunning is set. With no cached settings the fetch
            // gets this as OnResetListener, whose onReset opens the policy page.
            case R.id.llPrivacy:
                if (AppUtils.isNetworkAvailable(this)) {
                    if (!isRequestRunning) {
                        if (AppConstants.appSettingsResponse == null) {
                            fetchAppSettings((OnResetListener) this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
            case R.id.llCheckUpdate:
                DialogUtils.showCheckUpdateDialog(this);
                break;
            // Swatch rows map to theme indices by position, from rlColor1 giving 0 up to rlColor8
            // giving 7.
            case R.id.rlColor1:
                applyThemeColor(0);
                break;
            case R.id.rlColor2:
                applyThemeColor(1);
                break;
            case R.id.rlColor3:
                applyThemeColor(2);
                break;
            case R.id.rlColor4:
                applyThemeColor(3);
                break;
            case R.id.rlColor5:
                applyThemeColor(4);
                break;
            case R.id.rlColor6:
                applyThemeColor(5);
                break;
            case R.id.rlColor7:
                applyThemeColor(6);
                break;
            case R.id.rlColor8:
                applyThemeColor(7);
                break;
        }
    }

    private void rateApp(View view) {
        AppUtils.openPlayStore(this);
    }

    private void onRemoveAdsClicked(View view) {
        startInAppPurchase();
    }

    /**
     * Saves the index first, hides all eight marks, then shows the one for the index and sets the
     * matching thumb. For example, 4 shows ivColor5 and sets thumb_selector_5. An index outside 0
     * to 7 is still saved, but it leaves every mark hidden and the thumb unchanged.
     */
    private void applyThemeColor(int color) {
        prefs.setValue("theme_color", color);
        ivColor1.setVisibility(View.GONE);
        ivColor2.setVisibility(View.GONE);
        ivColor3.setVisibility(View.GONE);
        ivColor4.setVisibility(View.GONE);
        ivColor5.setVisibility(View.GONE);
        ivColor6.setVisibility(View.GONE);
        ivColor7.setVisibility(View.GONE);
        ivColor8.setVisibility(View.GONE);
        switch (color) {
            case 4:
                ivColor5.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_5));
                break;
            case 2:
                ivColor3.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_3));
                break;
            case 7:
                ivColor8.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_8));
                break;
            case 5:
                ivColor6.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_6));
                break;
            case 1:
                ivColor2.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_2));
                break;
            case 3:
                ivColor4.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_4));
                break;
            case 0:
                ivColor1.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_1));
                break;
            case 6:
                ivColor7.setVisibility(View.VISIBLE);
                swNotification.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_7));
                break;
            default:
                break;
        }

        // Refresh the drawable state so the switch redraws with the new thumb checked, without
        // running the switch listener
        if (swNotification.isChecked()) {
            swNotification.refreshDrawableState();
        }

    }

    /**
     * Reads the URL from AppConstants.appSettingsResponse with no null check, so it must only be
     * reached once that response is set, as the privacy branch of onViewClicked checks.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConstants.appSettingsResponse.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    private void openLicenses() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdUtils.showInterstitial(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onFinish() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
        {
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdUtils.loadInterstitial(this);
            AdUtils.loadBanner(rlAds, this);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
        {
            llInApp.setVisibility(View.GONE);
        }
    }

    @Override
    protected OnFinishListener getAdsListener() {
        return this;
    }

    @Override
    public void onReset() {
        openPrivacyPolicy();
    }

    /**
     * Clears both the effect and notification flags, then asks EqualizerService to close its
     * notification.
     */
    private void disableNotification() {
        prefs.setValue("equalizer_effect_enabled", false);
        AppPref.getInstance(this).setValue("equalizer_notification", false);

        Intent notificationIntent = new Intent(this, EqualizerService.class);
        notificationIntent.setAction("CLOSE_NOTIFICATION");
        startService(notificationIntent);
    }

    /**
     * Sets both flags and starts EqualizerService with START_EQUALIZER. If that action is
     * broadcast back, the receiver checks an already checked switch, so the listener does not fire
     * a second time.
     */
    private void enableNotification() {
        prefs.setValue("equalizer_effect_enabled", true);
        AppPref.getInstance(this).setValue("equalizer_notification", true);

        Intent notificationIntent = new Intent(this, EqualizerService.class);
        notificationIntent.setAction("START_EQUALIZER");
        startService(notificationIntent);
    }

    /**
     * Inner class so it can reach swNotification directly. A state change it makes runs the switch
     * listener, which writes preferences and sends an action to EqualizerService.
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored. The swNotification checks cover the field
            // having been set to null, as SettingActivity_ViewBinding.unbind does.
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    // SHOW_NOTIFICATION and START_EQUALIZER both check the switch, and
                    // CLOSE_NOTIFICATION unchecks it; any other action has no effect.
                    case "SHOW_NOTIFICATION":
                        if (swNotification != null) {
                            swNotification.setChecked(true);
                        }
                        break;
                    case "CLOSE_NOTIFICATION":
                        if (swNotification != null) {
                            swNotification.setChecked(false);
                        }
                        break;
                    case "START_EQUALIZER":
                        if (swNotification != null) {
                            swNotification.setChecked(true);
                        }
                        break;
                }
            }
        }
    }
}
