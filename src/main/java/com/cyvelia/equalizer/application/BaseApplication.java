/*
 * Counts started activities through lifecycle callbacks registered in onCreate and derives the
 * static isAppRunning from that count, so other code can ask whether any screen of the app is
 * visible. Only the start and stop callbacks do anything.
 */
package com.cyvelia.equalizer.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application: keeps isAppRunning true while any of its screens is started.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean isAppRunning = false;
    private int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count is needed because the next activity starts before the previous one stops: a
        // screen switch goes 1, 2, 1, and isAppRunning never drops to false on the way.
        startedActivities++;
        isAppRunning = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        isAppRunning = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
