/*
 * Tests the settings screen under Robolectric. Each test builds a fresh SettingActivity, clicks
 * one row by its view id and checks what follows: stored preferences, view visibility and
 * drawables, the next started Intent, or the latest dialog. The rate and update rows go through a
 * dialog first, where tvYes is tapped before any Intent appears. The theme test then builds
 * EqualizerActivity after the settings screen has run, so the colours it sees there come from
 * stored preferences. The prefs store, app and the click and dialog helpers come from AppTestCase.
 */
package com.cyvelia.equalizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvelia.equalizer.activities.EqualizerActivity;
import com.cyvelia.equalizer.activities.LicenseDetailActivity;
import com.cyvelia.equalizer.activities.SettingActivity;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    /**
     * Expected data string for the rate, share and update rows whenever no store app resolves the
     * market link.
     */
    private static final String STORE_WEB_PAGE = "https://play.google.com/store/apps/details?id=com.cyvelia.equalizer";

    private SettingActivity open() {
        // setup() runs the lifecycle up to a resumed, visible screen, so click listeners are
        // already in place.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void themeColourIsStoredMarkedAndDrawnOnTheEqualizerScreen() {
        // Set before the screen opens so swNotification starts checked; the state_checked
        // assertion below relies on this.
        prefs.setValue("equalizer_notification", true);
        SettingActivity settings = open();
        click(settings, R.id.rlColor3);
        // Picking a colour must neither start a service nor turn the effect on, even with
        // notifications enabled.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs.getValue("equalizer_effect_enabled", false));

        // The stored index is zero-based: the third colour row stores 2. Only the chosen row's
        // tick (ivColor3) is visible.
        assertEquals(2, prefs.getValue("theme_color", 0));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ivColor3).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ivColor1).getVisibility());
        SwitchCompat swNotification = settings.findViewById(R.id.swNotification);
        // The thumb resource follows the chosen colour, so colour 3 gives thumb_selector_3.
        assertEquals(R.drawable.thumb_selector_3, shadowOf(swNotification.getThumbDrawable()).getCreatedFromResId());
        assertTrue(StateSet.stateSetMatches(new int[]{android.R.attr.state_checked}, swNotification.getThumbDrawable().getState()));

        prefs.setValue("equalizer_effect_enabled", true);
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        VerticalSeekBar bar = equalizer.findViewById(R.id.VerticalSeekBarThird);
        SwitchCompat swEqualizer = equalizer.findViewById(R.id.swEqualizer);
        // Seek bar thumbs use thumb_N, while switches use thumb_selector_N, for the same stored
        // colour.
        assertEquals(R.drawable.thumb_3, shadowOf(bar.getThumb()).getCreatedFromResId());
        assertEquals(R.drawable.thumb_selector_3, shadowOf(swEqualizer.getThumbDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateAppOpensTheStorePageInTheStoreAppOrElseOnTheWeb() {
        SettingActivity settings = open();
        click(settings, R.id.llRateApp);
        tapInLatestDialog(R.id.tvYes);
        // Nothing resolves the market link yet, so the screen falls back to the web page.
        assertEquals(STORE_WEB_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());

        // Must equal the Intent the screen queries; otherwise the resolve info below is never
        // matched.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyvelia.equalizer"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        // The package and class names only have to exist for the match; no such activity is ever
        // started.
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(settings, R.id.llRateApp);
        tapInLatestDialog(R.id.tvYes);
        // getNextStartedActivity removes each Intent it returns, so this call sees the second
        // click's Intent and not the first one's.
        assertEquals(market.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppOffersTheMessageWithTheStoreLink() {
        SettingActivity settings = open();
        click(settings, R.id.llShareApp);
        // Sharing goes through a chooser; the actual send Intent rides in EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the message, one space, then the store URL.
        assertEquals(settings.getString(R.string.share_app_message) + " " + STORE_WEB_PAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void licencesScreenShowsTheLibrariesLicences() {
        SettingActivity settings = open();
        click(settings, R.id.llLicenses);
        Intent licences = shadowOf(settings).getNextStartedActivity();
        // Starting the licence screen with the Intent from settings passes along whatever extras
        // that Intent carries.
        Activity screen = Robolectric.buildActivity(LicenseDetailActivity.class, licences).setup().get();
        String text = ((TextView) screen.findViewById(R.id.tvLicenses)).getText().toString();
        assertTrue(text.contains("Apache License"));
    }

    @Test
    public void checkForUpdateOffersTheStorePage() {
        SettingActivity settings = open();
        click(settings, R.id.llCheckUpdate);
        tapInLatestDialog(R.id.tvYes);
        assertEquals(STORE_WEB_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsThatNeedTheNetworkSayWhenThereIsNone() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. The privacy row must then show a no_internet
        // dialog and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingActivity settings = open();
        click(settings, R.id.llPrivacy);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(settings.getString(R.string.no_internet), title.getText().toString());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backClosesTheScreenAndItsReceiverGoes() {
        // The controller is kept so that destroy() can be driven after the back click.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        click(screen.get(), R.id.icBack);
        // Back only marks the activity finishing; destruction happens on the next step.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // An empty list after destroy shows that any receiver the screen registered was
        // unregistered.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void systemEntryToAppSettingsOpensTheScreen() {
        // Restricting the Intent to the app's package checks that the manifest routes this system
        // action to SettingActivity.
        Intent preferences = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(preferences, 0);
        assertEquals(SettingActivity.class.getName(), resolved.activityInfo.name);
    }
}
