/*
 * Starts the app as a launcher would: it builds whatever activity the manifest's launch Intent
 * names, expects that activity to start EqualizerActivity and finish, then builds the equalizer
 * screen from the forwarded Intent.
 */
package com.cyvelia.equalizer;

import android.app.Activity;
import android.content.Intent;

import com.cyvelia.equalizer.activities.EqualizerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void launcherIntentOpensTheEqualizerScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the Intent, so the test holds whichever activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No assertion follows; the test fails only if the equalizer screen throws during setup.
        Robolectric.buildActivity(EqualizerActivity.class, next).setup();
    }
}
