package com.cyvelia.equalizer;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.database.EqualizerDatabase;
import com.cyvelia.equalizer.equalizer.BassBoostManager;
import com.cyvelia.equalizer.equalizer.EqualizerManager;
import com.cyvelia.equalizer.equalizer.VirtualizerManager;
import com.cyvelia.equalizer.inapp.StoreBilling;
import com.cyvelia.equalizer.utils.AppConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.AudioEffectShadow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the app's static state from one test to the next: each test starts from a new
 * process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected AppPref prefs;

    @Before
    public void resetProcessState() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPref.getInstance(app);
        EqualizerDatabase.instance = null;
        EqualizerManager.equalizer = null;
        BassBoostManager.bassBoost = null;
        VirtualizerManager.virtualizer = null;
        AppConstants.bandsLoaded = false;
        AppConstants.bandSettings = null;
        AppConstants.savedBandLevels = new int[5];
        AppConstants.appSettingsResponse = null;
        StoreBilling.answerPaid(false);
        AudioEffectShadow.setHasControl(true);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Butter Knife's click listeners take no second click until the main looper has run.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void tapInLatestDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
