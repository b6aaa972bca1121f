/*
 * Drives EqualizerService with action intents under Robolectric and checks what each action leaves
 * behind. That covers the two preference flags, the equalizer, virtualizer and bass-boost
 * instances held in static fields of their managers, the notification panel with its on and off
 * icons, and the broadcast that open screens react to. The send helper reuses one controller, so
 * every action in a test reaches the same service instance. Checks on released effects poll for up
 * to about two seconds before asserting.
 */
package com.cyvelia.equalizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.CompoundButton;

import com.cyvelia.equalizer.activities.EqualizerActivity;
import com.cyvelia.equalizer.activities.SettingActivity;
import com.cyvelia.equalizer.activities.SplashActivity;
import com.cyvelia.equalizer.equalizer.BassBoostManager;
import com.cyvelia.equalizer.equalizer.EqualizerManager;
import com.cyvelia.equalizer.equalizer.EqualizerService;
import com.cyvelia.equalizer.equalizer.VirtualizerManager;
import com.cyvelia.equalizer.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EqualizerServiceTest extends AppTestCase {

    /**
     * Null until the first send, then kept and fed new intents, so later actions do not create a
     * second service.
     */
    private ServiceController<EqualizerService> svc;

    /**
     * Each call runs onStartCommand with flags 0 and start id 1 and returns the service, so its
     * foreground state can be inspected.
     */
    private EqualizerService send(String action) {
        Intent i = new Intent(app, EqualizerService.class).setAction(action);
        svc = svc == null ? Robolectric.buildService(EqualizerService.class, i).create() : svc.withIntent(i);
        return svc.startCommand(0, 1).get();
    }

    /**
     * Inflates the RemoteViews of notification 1005 into a real view tree so its icons can be
     * checked and clicked. It fails first if that notification was never posted.
     */
    private View panel() {
        Notification n = shadowOf(nm()).getNotification(1005);
        assertNotNull(n);
        return n.contentView.apply(app, null);
    }

    private NotificationManager nm() {
        return app.getSystemService(NotificationManager.class);
    }

    /**
     * Exactly one of the two icons is VISIBLE and the other GONE, chosen by the expected on state.
     */
    private void assertPanel(boolean on) {
        View v = panel();
        assertEquals(on ? View.VISIBLE : View.GONE, v.findViewById(R.id.ivOnNotification).getVisibility());
        assertEquals(on ? View.GONE : View.VISIBLE, v.findViewById(R.id.ivOffNotification).getVisibility());
    }

    /**
     * Requires exactly one broadcast since the test began, so a second broadcast from any earlier
     * send in the same test also fails here.
     */
    private void assertBroadcast(String action) {
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        assertEquals(1, b.size());
        assertEquals(action, b.get(0).getAction());
    }

    /**
     * Reads the current static instances, which can be null after a release, so the list may hold
     * nulls.
     */
    private static List<AudioEffect> effects() {
        return Arrays.asList(EqualizerManager.equalizer, VirtualizerManager.virtualizer, BassBoostManager.bassBoost);
    }

    /**
     * Each default is the opposite of the expected value, so a missing key fails the check instead
     * of passing by default.
     */
    private void assertPrefs(boolean effect, boolean notification) {
        assertEquals(effect, prefs.getValue("equalizer_effect_enabled", !effect));
        assertEquals(notification, prefs.getValue("equalizer_notification", !notification));
    }

    @Test
    public void showNotificationEnablesEffectsAndPostsPanelOn() {
        EqualizerService s = send("SHOW_NOTIFICATION");
        assertPrefs(true, true);
        assertTrue(EqualizerManager.equalizer.getEnabled());
        assertTrue(VirtualizerManager.virtualizer.getEnabled());
        assertTrue(BassBoostManager.bassBoost.getEnabled());
        assertEquals(1005, shadowOf(s).getLastForegroundNotificationId());
        assertPanel(true);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // The tap is recorded as a started service with action STOP_EQUALIZER rather than being
        // handled in place.
        panel().findViewById(R.id.ivOnNotification).performClick();
        assertEquals("STOP_EQUALIZER", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void startEqualizerBroadcastsAndRepostsPanelOn() {
        send("START_EQUALIZER");
        assertBroadcast("START_EQUALIZER");
        assertPrefs(true, true);
        assertPanel(true);
    }

    @Test
    public void stopEqualizerReleasesEffectsAndRepostsPanelOff() throws Exception {
        send("SHOW_NOTIFICATION");
        send("STOP_EQUALIZER");
        // Polls up to 200 times at 10 ms, about two seconds, until all three manager fields are
        // null.
        for (int i = 0; i < 200 && (EqualizerManager.equalizer != null
                || VirtualizerManager.virtualizer != null || BassBoostManager.bassBoost != null); i++)
            Thread.sleep(10);
        assertNull(EqualizerManager.equalizer);
        assertNull(VirtualizerManager.virtualizer);
        assertNull(BassBoostManager.bassBoost);
        assertBroadcast("STOP_EQUALIZER");
        // Stopping clears only the effect flag and keeps the notification flag, so the panel stays
        // posted with the off icon showing.
        assertPrefs(false, true);
        assertPanel(false);
    }

    @Test
    public void enablingRightAfterReleaseKeepsTheNewEffects() throws Exception {
        send("SHOW_NOTIFICATION");
        List<AudioEffect> old = effects();
        // Each release is followed at once by an enable. Whenever the old instance finishes
        // releasing, it must not clear or disable the new one held by the manager.
        EqualizerManager.releaseEqualizer();
        EqualizerManager.enableEqualizer();
        VirtualizerManager.releaseVirtualizer();
        VirtualizerManager.enableVirtualizer();
        BassBoostManager.releaseBassBoost();
        BassBoostManager.enableBassBoost();
        List<AudioEffect> now = effects();
        // Waits until none of the old effects is still in ShadowAudioEffect's list. It then checks
        // that the managers still point at the new ones and that all are enabled.
        for (int i = 0; i < 200 && !Collections.disjoint(old, ShadowAudioEffect.getAudioEffects()); i++)
            Thread.sleep(10);
        assertTrue(Collections.disjoint(old, now));
        assertEquals(now, effects());
        for (AudioEffect effect : now)
            assertTrue(effect.getEnabled());
    }

    @Test
    public void closeNotificationClearsPrefsAndStops() {
        // Both flags start true, so seeing both false afterwards shows the action cleared them.
        prefs.setValue("equalizer_effect_enabled", true);
        prefs.setValue("equalizer_notification", true);
        EqualizerService s = send("CLOSE_NOTIFICATION");
        assertBroadcast("CLOSE_NOTIFICATION");
        assertPrefs(false, false);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
    }

    @Test
    public void serviceBroadcastsMoveOpenScreensSwitches() {
        EqualizerActivity eq = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton swEq = eq.findViewById(R.id.swEqualizer), swSet = set.findViewById(R.id.swNotification);
        assertFalse(swEq.isChecked() || swSet.isChecked());
        send("START_EQUALIZER");
        // Idling lets the queued broadcasts reach both open screens before their switches are
        // read.
        idle();
        assertTrue(swEq.isChecked() && swSet.isChecked());
        send("CLOSE_NOTIFICATION");
        send("STOP_EQUALIZER");
        idle();
        assertFalse(swEq.isChecked() || swSet.isChecked());
    }

    @Test
    public void settingsSwitchRestoresPrefAndStartsOrClosesService() {
        prefs.setValue("equalizer_notification", true);
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton sw = set.findViewById(R.id.swNotification);
        // The switch takes its starting state from the notification pref, and restoring that state
        // starts no service.
        assertTrue(sw.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
        // Unchecking starts EqualizerService with CLOSE_NOTIFICATION and clears both flags.
        // Checking it again starts START_EQUALIZER and sets both.
        sw.setChecked(false);
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals("CLOSE_NOTIFICATION", close.getAction());
        assertEquals(EqualizerService.class.getName(), close.getComponent().getClassName());
        assertPrefs(false, false);
        sw.setChecked(true);
        assertEquals("START_EQUALIZER", shadowOf(app).getNextStartedService().getAction());
        assertPrefs(true, true);
    }

    @Test
    public void tappingPanelOpensSplashFromNotification() {
        send("SHOW_NOTIFICATION");
        // getSavedIntent reads the intent wrapped in the panel's content PendingIntent. It must
        // open SplashActivity with EXTRA_FROM_NOTIFICATION set to true.
        Intent open = shadowOf(shadowOf(nm()).getNotification(1005).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(AppConstants.EXTRA_FROM_NOTIFICATION, false));
    }
}
