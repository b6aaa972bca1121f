/*
 * Runs the settings screen's privacy policy, consent and remove-ads rows against ServerStandIn and
 * StoreBilling. Each flow checks what gets opened, shown, stored or posted. Server answers arrive
 * asynchronously, so most checks first poll with waitFor. CountingSettingActivity records every
 * onFinish callback so a test can tell how often a flow reported back. Before each test the server
 * is reset to succeed with no recorded selection.
 */
package com.cyvelia.equalizer;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.cyvelia.equalizer.activities.SettingActivity;
import com.cyvelia.equalizer.activities.SplashActivity;
import com.cyvelia.equalizer.inapp.StoreBilling;
import com.cyvelia.equalizer.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy, consent and remove-ads flows, against the stand-in ad and consent server.
 */
public class ServerFlowsTest extends AppTestCase {

    /**
     * Counts how often the ads flow tells the screen that it ended.
     */
    public static class CountingSettingActivity extends SettingActivity {
        /**
         * Incremented before the parent's handling, so a count read after the callback already
         * includes it.
         */
        int finishes;

        @Override
        public void onFinish() {
            finishes++;
            super.onFinish();
        }
    }

    /**
     * Runs before each test so that a failure switch or a selection left by an earlier test does
     * not carry over.
     */
    @Before
    public void startServer() {
        ServerStandIn.start();
        ServerStandIn.failAds(false);
        ServerStandIn.clearSelection();
    }

    private CountingSettingActivity open() {
        return Robolectric.buildActivity(CountingSettingActivity.class).setup().get();
    }

    @Test
    public void privacyPolicyFetchesTheSettingsThenShowsTheirPolicyPage() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.llPrivacy);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent policy = shadowOf(settings).getNextStartedActivity();
        // Builds the policy screen from the intent the settings screen started, then checks which
        // page its WebView loaded from the fetched settings.
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals("http://adserver.example/privacy-policy",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());

        // Failing the server now shows that the second tap reuses the settings fetched before,
        // since the activity is started at once without waiting.
        ServerStandIn.failAds(true);
        click(settings, R.id.llPrivacy);
        assertNotNull("settings already fetched open the page at once", shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void failedSettingsRequestTellsTheUserAndAllowsAnotherTry() throws Exception {
        ServerStandIn.failAds(true);
        SettingActivity settings = open();
        click(settings, R.id.llPrivacy);
        // On failure a toast shows request_failed and nothing is kept in
        // AppConstants.appSettingsResponse, so the next tap sends a fresh request that succeeds.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertNull(AppConstants.appSettingsResponse);

        ServerStandIn.failAds(false);
        click(settings, R.id.llPrivacy);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
    }

    @Test
    public void consentChoiceIsPostedThenTheScreenIsToldOnce() throws Exception {
        // These two flags make the settings screen show the consent row, as the install-source
        // test below confirms.
        prefs.setValue("IS_FROM_PLAY_STORE", true);
        prefs.setValue("EEA_USER", true);
        CountingSettingActivity settings = open();
        click(settings, R.id.llConsent);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tapInLatestDialog(R.id.tvNo);
        waitFor(() -> settings.finishes > 0);
        assertTrue(ServerStandIn.lastSelection().contains("\"personalised\":false"));

        // Clearing the recorded selection makes the next check see only the post from the Yes
        // answer.
        ServerStandIn.clearSelection();
        click(settings, R.id.llConsent);
        tapInLatestDialog(R.id.tvYes);
        waitFor(() -> settings.finishes > 1);
        assertTrue(ServerStandIn.lastSelection().contains("\"personalised\":true"));
        // The pause and idle give any late duplicate callback time to arrive. The count must stay
        // at exactly two, one per answer.
        Thread.sleep(200);
        idle();
        assertEquals(2, settings.finishes);
    }

    @Test
    public void startStoresTheInstallSourceAndTheConsentAnswerThatShowTheRows() throws Exception {
        // Without an installer package, the splash screen stores IS_FROM_PLAY_STORE as false and
        // the in-app row stays hidden.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(prefs.getValue("IS_FROM_PLAY_STORE", true));
        assertEquals(View.GONE, open().findViewById(R.id.llInApp).getVisibility());

        // With the Play Store as installer, the flag is stored true at once. EEA_USER is only set
        // later by the consent answer, hence the wait, and then both rows show.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(prefs.getValue("IS_FROM_PLAY_STORE", false));
        waitFor(() -> prefs.getValue("EEA_USER", false));
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llInApp).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llConsent).getVisibility());
    }

    @Test
    public void unpaidPurchaseLeavesTheAdsOn() {
        prefs.setValue("IS_FROM_PLAY_STORE", true);
        CountingSettingActivity settings = open();
        // Without answerPaid(true), confirming leaves REMOVE_ADS_KEY false, shows a toast, never
        // calls onFinish and keeps the row visible.
        click(settings, R.id.llInApp);
        tapInLatestDialog(R.id.tvYes);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getValue("REMOVE_ADS_KEY", false));
        assertEquals(0, settings.finishes);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llInApp).getVisibility());
    }

    @Test
    public void paidPurchaseRemovesTheAdsAndTheirRows() {
        StoreBilling.answerPaid(true);
        prefs.setValue("IS_FROM_PLAY_STORE", true);
        CountingSettingActivity settings = open();
        click(settings, R.id.llInApp);
        tapInLatestDialog(R.id.tvYes);
        // The paid answer is handled before the tap returns. The flag, the single onFinish and the
        // hidden in-app and ads rows are all in place without any waiting.
        assertTrue(prefs.getValue("REMOVE_ADS_KEY", false));
        assertEquals(1, settings.finishes);
        assertEquals(View.GONE, settings.findViewById(R.id.llInApp).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rlAds).getVisibility());
    }
}
