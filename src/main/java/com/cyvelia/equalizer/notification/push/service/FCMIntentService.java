/*
 * Firebase messaging service that turns incoming push messages into local notifications.
 * onMessageReceived reads the data map, stores action, id and a fresh notification id in instance
 * fields, then passes the map and message to sendOtherNotification. That method posts only
 * messages that carry a notification payload, and only while the REMOVE_ADS_KEY preference is
 * false. New tokens are only logged.
 */
package com.cyvelia.equalizer.notification.push.service;

import android.content.Intent;

import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.activities.SplashActivity;
import com.cyvelia.equalizer.application.BaseApplication;
import com.cyvelia.equalizer.utils.AppUtils;
import com.cyvelia.equalizer.utils.log.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {

    String action = "";
    public int NOTIFICATION_ID = 0;
    public long id;
    String CHANNEL_ID = null;
    public FCMIntentService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        // The push channel id is the package name with PUSH appended.
        CHANNEL_ID = getPackageName().concat("PUSH");
        Map<String, String> map = remoteMessage.getData();

        action = map.get("action");
        try {
            // A missing or non-numeric id makes parseLong throw NumberFormatException, which
            // leaves id at its previous value.
            String idStr = map.get("id");
            id = Long.parseLong(idStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            // Seconds since the epoch reduced modulo Integer.MAX_VALUE, so the cast cannot
            // overflow; for example, 5,000,000,000,000 ms gives 5,000,000,000 s, and modulo
            // 2,147,483,647 that is 705,032,706.
            NOTIFICATION_ID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // nextInt(8999) returns 0 to 8998, so the fallback id falls between 10 and 9008.
            int max = 8999;
            int min = 10;
            NOTIFICATION_ID = new Random().nextInt(max) + min;
        }

        sendOtherNotification(map, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.log("NewToken", token);

    }

    private void sendOtherNotification(Map<String, String> map, RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and are dropped here.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String body = remoteMessage.getNotification().getBody();
        // Starts as true, so a failure to read the flag still gives a tap intent that opens
        // SplashActivity.
        boolean isAppRunning = true;

        try {
            isAppRunning = BaseApplication.isAppRunning;
        } catch (ExceptionInInitializerError | NoClassDefFoundError | Exception e) {
            e.printStackTrace();
        }

        // The title comes from the data map's description key, while the body comes from the
        // notification payload.
        String title = map.get("description");

        // When the app is not running, the tap intent is an empty Intent with no target.
        Intent intentOpen = isAppRunning ? new Intent(getApplicationContext(), SplashActivity.class) : null;
        if (intentOpen == null) {
            intentOpen = new Intent();
        }
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            AppUtils.showNotification(this, CHANNEL_ID, NOTIFICATION_ID, body, title, intentOpen);
    }

}
