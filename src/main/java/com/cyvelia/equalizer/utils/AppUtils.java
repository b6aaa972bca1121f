/*
 * Static helpers that call on the system: checking connectivity, opening or sharing this app's
 * store page built from the package name, and posting a notification that opens a given Intent
 * when tapped.
 */
package com.cyvelia.equalizer.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvelia.equalizer.R;

public class AppUtils {

    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as offline;
        // a network that exists but is still connecting counts as offline too.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens this app's page in the store app, or on the store's web site when nothing handles
     * market:// links.
     */
    public static void openPlayStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    public static void shareApp(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link follows the message after one space: a message "Try it" gives "Try it ", then
        // the store web address, then the package name.
        intent.putExtra(Intent.EXTRA_TEXT, message + " " + STORE_WEB_URL + activity.getPackageName());
        // Wrapping in a chooser makes the system show the share picker each time, rather than a
        // default app the user picked before.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
    }

    public static void showNotification(Context context, String channelId, int id, String body, String title, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel whose id already exists does
        // not alter that channel, so calling this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // id is both the request code and the notification id. With flags 0, an id and Intent that
        // match an existing PendingIntent return that one, along with its original extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Notifying with an id that is already shown replaces that notification; auto-cancel
        // removes it once it is tapped.
        notificationManager.notify(id, builder.build());
    }
}
