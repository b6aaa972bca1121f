/*
 * Started service that drives the equalizer's on and off state from intents, most of them sent by
 * the buttons of its own ongoing notification. onStartCommand maps each action to some mix of
 * enabling or releasing the shared audio effects, broadcasting the same action string, writing the
 * equalizer_effect_enabled and equalizer_notification preferences, and rebuilding the
 * notification. showNotification creates the builder, then bindClickActions creates the
 * RemoteViews and wires each button back to this service, and only after that can the on or off
 * icon be chosen. The notification goes out through startForeground under id 1005, the same id
 * that cancelNotification removes.
 */
package com.cyvelia.equalizer.equalizer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.activities.SplashActivity;
import com.cyvelia.equalizer.utils.AppConstants;
import com.cyvelia.equalizer.utils.log.Logger;


public class EqualizerService extends Service {

    /**
     * Static, so it can be read without a service instance; showNotification sets it to true each
     * time it runs.
     */
    public static boolean serviceRunning = false;
    NotificationManager notificationManager;
    NotificationChannel notificationChannel;
    NotificationCompat.Builder notificationBuilder;
    RemoteViews notificationViews;
    /**
     * Records the last START or STOP action handled; showNotification takes its own parameter of
     * the same name instead of reading this field.
     */
    private boolean equalizerEnabled = false;
    private String logTag = "EqualizerService";


    public EqualizerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so clients reach this service only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(logTag, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(logTag, "onStartCommand");
        // A null intent, as on a sticky restart, skips all handling.
        if (intent != null) {

            String action = intent.getAction();

            Logger.log(logTag, "action >> " + action);

            if (action != null) {
                switch (action) {
                    // On this path the effects are not enabled here; the service only broadcasts,
                    // records the state and replaces the notification with one showing the on
                    // icon.
                    case "START_EQUALIZER":
                        Intent startBroadcast = new Intent();
                        startBroadcast.setAction("START_EQUALIZER");
                        sendBroadcast(startBroadcast);
                        equalizerEnabled = true;
                        AppPref.getInstance(this).setValue("equalizer_effect_enabled", true);
                        AppPref.getInstance(this).setValue("equalizer_notification", true);
                        cancelNotification();
                        showNotification(true);
                        Logger.log(logTag, "noti_on");
                        break;
                    case "STOP_EQUALIZER":
                        // Effects are released before the broadcast goes out, and
                        // equalizer_notification is left unchanged, so the off-state notification
                        // reaches the foreground only if that preference was already true.
                        AudioEffectsController.releaseEffects();
                        Intent stopBroadcast = new Intent();
                        stopBroadcast.setAction("STOP_EQUALIZER");
                        sendBroadcast(stopBroadcast);
                        equalizerEnabled = false;
                        AppPref.getInstance(this).setValue("equalizer_effect_enabled", false);
                        cancelNotification();
                        showNotification(false);
                        Logger.log(logTag, "noti_off");
                        break;

                    // Clears both preferences, broadcasts and stops the service; when a foreground
                    // service is destroyed, its notification is removed with it.
                    case "CLOSE_NOTIFICATION":
                        Intent closeBroadcast = new Intent();
                        closeBroadcast.setAction("CLOSE_NOTIFICATION");
                        sendBroadcast(closeBroadcast);
                        AppPref.getInstance(this).setValue("equalizer_effect_enabled", false);
                        AppPref.getInstance(this).setValue("equalizer_notification", false);
                        stopSelf();
                        break;
                    // Unlike START_EQUALIZER, this path enables the effects itself, sends no
                    // broadcast and does not cancel first; both preferences are set before
                    // showNotification so that its startForeground check passes.
                    case "SHOW_NOTIFICATION":
                        AppPref.getInstance(this).setValue("equalizer_effect_enabled", true);
                        AppPref.getInstance(this).setValue("equalizer_notification", true);

                        AudioEffectsController.enableEffects();
                        showNotification(true);

                        break;

                }

            }
        }

        // Every action returns Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameter shadows the field and only chooses which icon is visible.
     */
    private void showNotification(boolean equalizerEnabled) {

        serviceRunning = true;
        String channelId = getPackageName();
        Intent mainIntent = new Intent(this, SplashActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra(AppConstants.EXTRA_FROM_NOTIFICATION, true);

        PendingIntent mainPending = PendingIntent.getActivity(this, 0, mainIntent, 0);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, no notification is built and startForeground is not
        // called.
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from Android O; the channel id is the package name, the same id
        // passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(getString(R.string.scheduled_notification));
            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setShowBadge(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setVibrate(new long[]{0});
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(mainPending);
        notificationBuilder.setWhen(0L);
        // Ongoing stops the user from swiping the notification away, and only-alert-once keeps
        // repeated rebuilds under id 1005 from alerting again.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setOnlyAlertOnce(true);
        // This call must come after the builder exists, because it sets the content views and
        // delete intent on it, and before the visibility calls below, because it creates
        // notificationViews.
        bindClickActions(this);

        // ivOnNotification sends STOP and ivOffNotification sends START, so while the equalizer is
        // enabled, the visible icon is the one that turns it off.
        if (equalizerEnabled) {
            notificationViews.setViewVisibility(R.id.ivOffNotification, View.GONE);
            notificationViews.setViewVisibility(R.id.ivOnNotification, View.VISIBLE);
        } else {
            notificationViews.setViewVisibility(R.id.ivOnNotification, View.GONE);
            notificationViews.setViewVisibility(R.id.ivOffNotification, View.VISIBLE);
        }

        // Posted only when the equalizer_notification preference is true; otherwise the builder is
        // filled in but nothing is shown.
        if (AppPref.getInstance(this).getValue("equalizer_notification", false))
            startForeground(1005, notificationBuilder.build());
    }

    /**
     * Creates a new RemoteViews on each call, replacing the previous one, and attaches it to the
     * current builder.
     */
    public void bindClickActions(Context context) {

        notificationViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_pannel);
        Intent intent;
        PendingIntent pendingIntent = null;
        int id = 0;

        // Wire the on, off and close buttons of the notification panel
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    // All three use request code 0, but their different actions make the intents
                    // unequal, so each gets its own PendingIntent.
                    intent = new Intent(this, EqualizerService.class);
                    intent.setAction("STOP_EQUALIZER");
                    pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                    id = R.id.ivOnNotification;
                    break;
                case 1:
                    intent = new Intent(this, EqualizerService.class);
                    intent.setAction("START_EQUALIZER");
                    pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                    id = R.id.ivOffNotification;
                    break;
                case 2:
                    intent = new Intent(this, EqualizerService.class);
                    intent.setAction("CLOSE_NOTIFICATION");
                    pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                    id = R.id.ivCloseNotification;
                    break;

            }
            notificationViews.setOnClickPendingIntent(id, pendingIntent);
            // This is set on every pass, so after the loop the delete intent is the
            // CLOSE_NOTIFICATION one from the last pass.
            notificationBuilder.setDeleteIntent(pendingIntent);
            notificationBuilder.setCustomContentView(notificationViews);
            notificationBuilder.setCustomBigContentView(notificationViews);

        }
    }

    private void cancelNotification() {
        // Uses the same id, 1005, that showNotification passes to startForeground.
        NotificationManager appNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (appNotificationManager != null) {
            appNotificationManager.cancel(1005);
            Logger.log(logTag, "cancel notification ");
        }
    }
}
