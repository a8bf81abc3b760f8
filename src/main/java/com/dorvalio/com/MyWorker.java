/*
 * Polls three chat endpoints for the stored phone number and posts a notification for each one
 * that replies with anything other than "0". The constructor schedules the three requests on the
 * main thread 3 seconds after creation. doWork blocks the worker thread on the shared latch until
 * every request's callback, success or failure, has counted it down, then reports success.
 * notifyThis turns a numeric id (1, 2 or 3) into the chat screen to open, the notification id and
 * the channel id string.
 */
package com.dorvalio.com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.loopj.android.http.RequestParams;

import java.util.concurrent.CountDownLatch;

public class MyWorker extends Worker {


    /**
     * Kept for building the intents, the channel and the notification manager in notifyThis.
     */
    Context ct;
    // counted down as each of the three chat checks is answered
    CountDownLatch checks = new CountDownLatch(3);

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.ct = context;

        Log.e("MYWORKER","1");
        // Posting to the main looper starts the requests from the main thread rather than the
        // worker thread, which stays blocked in doWork until the latch reaches zero.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("GETCHAT","GETCHAT");
                getnotyCHATMoshaver();
                getnotyCHATAdmin();
                getnotyCHATAdminMahramane();


            }
        },3000);

    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("MYWORKER","2");
        try {
            // Returns once each of the three callbacks has counted down once. An interrupt is only
            // printed, and the worker still returns success.
            checks.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Result.success();
    }




    /**
     * Asks getNotfiChatMoshaver.php about the stored phone. Any reply other than exactly "0" posts
     * notification id 1 on channel "1". Both the success path and the failure path count the latch
     * down exactly once, and doWork depends on that to return.
     */
    private void getnotyCHATMoshaver(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        // A missing "tel" entry gives an empty string, which is still encrypted and sent.
        String phone = prefs.getString("tel","");

        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));

        SendData.send(getApplicationContext(), params, "getNotfiChatMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(String s) {
                if(!s.equals("0")){
                    notifyThis("پیام جدید","شما یک پیام از مشاور خود دارید.",1,"1");
                }
                checks.countDown();

            }

            @Override
            public void onFailed(String e) {
                checks.countDown();
            }
        });


    }

    /**
     * Same flow as the first check, against getNotfiChatAdmin.php, with notification id and
     * channel "2".
     */
    private void getnotyCHATAdmin(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = prefs.getString("tel","");

        RequestParams params = new RequestParams();
        params.put("phone",Myencrypt.getenc(phone));

        SendData.send(getApplicationContext(), params, "getNotfiChatAdmin.php", new Callback<String>() {
            @Override
            public void onResponse(String s) {
                if(!s.equals("0")){
                    notifyThis("پیام جدید","شما یک پیام از پشتیبانی دارید.",2,"2");
                }
                checks.countDown();

            }

            @Override
            public void onFailed(String e) {
                checks.countDown();
            }
        });


    }

    /**
     * Same flow as the first check, against getNotfiChatAdminMahramane.php, with notification id
     * and channel "3".
     */
    private void getnotyCHATAdminMahramane(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = prefs.getString("tel","");

        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));

        SendData.send(getApplicationContext(), params, "getNotfiChatAdminMahramane.php", new Callback<String>() {
            @Override
            public void onResponse(String s) {
                if(!s.equals("0")){
                    notifyThis("پیام جدید","شما یک پیام محرمانه از پشتیبانی دارید.",3,"3");
                }
                checks.countDown();

            }

            @Override
            public void onFailed(String e) {
                checks.countDown();
            }
        });


    }

    /**
     * The id picks the tap target: 1 opens MoshaverChat, 2 opens AdminChat, 3 opens
     * MahramaneChatActivity, and any other value keeps the AdminChat intent built first. The same
     * id is the PendingIntent request code and the notification id, so a second call with the same
     * id replaces the earlier notification instead of adding another.
     */
    private void notifyThis(String title, String message, int id, String channel) {


        Intent intent = new Intent(ct, AdminChat.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (id == 1) {
            intent = new Intent(ct, MoshaverChat.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (id == 2) {
            intent = new Intent(ct, AdminChat.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


        } else if (id == 3) {
            intent = new Intent(ct, MahramaneChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


        }
        PendingIntent pi;
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is used
        // there. Older versions use FLAG_UPDATE_CURRENT, so an existing PendingIntent with the
        // same request code takes the new intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        NotificationManager notificationManager = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (O). Creating a channel again with the same id on
        // each call does not reset the importance or other settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence adminChannelName = "my_channel " + channel;
            String adminChannelDescription = "This is my channel " + channel;
            int adminChannelPriority = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel adminChannel;
            adminChannel = new NotificationChannel(channel, adminChannelName, adminChannelPriority);
            adminChannel.setDescription(adminChannelDescription);
            adminChannel.enableLights(true);
            adminChannel.setLightColor(Color.RED);
            adminChannel.enableVibration(true);
            adminChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            adminChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(adminChannel);
        }
        // Below Android 8.0 the channel id is ignored, and the builder's defaults, sound and
        // vibration pattern apply instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ct, channel);
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher24)
                .setContentTitle(title)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setContentIntent(pi)
                .setContentText(message);
        notificationManager.notify(id, notificationBuilder.build());//shomare har dige taraf mokhtalef hast
    }

}
