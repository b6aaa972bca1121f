/*
 * Feeds RemoteMessage bundles straight into FCMIntentService.onMessageReceived and checks which
 * notifications get posted. A message with a body posts one notification on the app's PUSH
 * channel, titled from the description data key. Its tap opens SplashActivity only while
 * BaseApplication.isAppRunning is true. Nothing is posted once REMOVE_ADS_KEY is set. Data-only
 * messages post nothing but can update the service's id field.
 */
package com.cyvelia.equalizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.cyvelia.equalizer.activities.SplashActivity;
import com.cyvelia.equalizer.application.BaseApplication;
import com.cyvelia.equalizer.notification.push.service.FCMIntentService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FCMIntentServiceTest extends AppTestCase {

    /**
     * One service instance per test, so the id field carries over between receive calls within a
     * test.
     */
    private final FCMIntentService fcm = Robolectric.setupService(FCMIntentService.class);

    /**
     * A non-null body adds the notification keys and that body. data must hold an even number of
     * strings, read as key and value pairs.
     */
    private List<Notification> receive(String body, String... data) {
        Bundle b = new Bundle();
        if (body != null) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.body", body);
        }
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Cancelling first makes the returned list hold only what this one message posted.
        nm.cancelAll();
        fcm.onMessageReceived(new RemoteMessage(b));
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void notificationPayloadIsPostedUnlessAdsRemoved() {
        BaseApplication.isAppRunning = true;
        List<Notification> posted = receive("Body", "description", "Title");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getPackageName() + "PUSH", n.getChannelId());
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        BaseApplication.isAppRunning = false;
        posted = receive("Body", "description", "Title");
        // While the app is not running, the content intent carries no component.
        assertNull(shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent());
        prefs.setValue("REMOVE_ADS_KEY", true);
        assertTrue(receive("Body", "description", "Title").isEmpty());
    }

    @Test
    public void dataOnlyMessagePostsNothingAndBadIdKeepsPreviousId() {
        assertTrue(receive(null, "id", "42", "description", "Title").isEmpty());
        assertEquals(42, fcm.id);
        // A message with no id, or with an id that is not a number, leaves the last parsed value
        // 42 in place.
        receive(null, "description", "Title");
        assertEquals(42, fcm.id);
        receive(null, "id", "x");
        assertEquals(42, fcm.id);
    }
}
