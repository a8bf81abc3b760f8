/*
 * Keeps a chain of exact wake-up alarms, each one starting this same service, and checks three
 * chat endpoints on each run. A run arms the next alarm 1,200,000 ms ahead. After three seconds on
 * the main looper, it posts the stored "tel" value from the "code" preferences, passed through
 * `Myencrypt.getenc`, to each endpoint. Any reply other than "0" leads to `notifyThis`. In each
 * call, the id 1, 2 or 3 picks the chat screen, the pending-intent request code, the notification
 * id and the channel.
 */
package com.dorvalio.com;

import android.app.AlarmManager;
import android.app.IntentService;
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

import androidx.core.app.NotificationCompat;

import com.loopj.android.http.RequestParams;

// Reschedules itself every twenty minutes and notifies about new chat messages
public class ReminderService extends IntentService {

 private static final int NOTIF_ID = 1;
 /**
  * The name is given to the worker thread that IntentService runs `onHandleIntent` on.
  */
 public ReminderService() {
  super("ReminderService");
 }

 @Override
 protected void onHandleIntent(Intent intent) {

  Log.e("ALARM", "STARTED");
  AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);

  long twentyMinutes=20*60*1000L;

  long at=System.currentTimeMillis() + twentyMinutes;
  Intent i = new Intent(this, ReminderService.class);
  // Request code 0 and the same intent each time, so the scheduled alarm always refers to the one
  // matching PendingIntent.
  PendingIntent pi=PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);

  // On API 23 and up, `setExactAndAllowWhileIdle` lets the alarm fire in Doze; older versions use
  // plain `setExact`.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   am.setExactAndAllowWhileIdle (AlarmManager.RTC_WAKEUP, at, pi);
  }
  else {
   am.setExact(AlarmManager.RTC_WAKEUP, at, pi);
  }

  // The checks run on the main looper, not on the worker thread, which IntentService stops once
  // `onHandleIntent` returns.
  Handler handler = new Handler(Looper.getMainLooper());
  handler.postDelayed(new Runnable() {
   @Override
   public void run() {
    Log.e("GETCHAT", "GETCHAT");

    getnotyCHATMoshaver();
    getnotyCHATAdmin();
    getnotyCHATAdminMahramane();

   }
  }, 3000);



 }

 private void getnotyCHATMoshaver() {
  SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
          "code", Context.MODE_PRIVATE);
  String tel = sharedPref.getString("tel", "");
  RequestParams params = new RequestParams();
  params.put("phone", Myencrypt.getenc(tel));

  SendData.send(getApplicationContext(), params, "getNotfiChatMoshaver.php", new Callback<String>() {
   @Override
   public void onResponse(String response) {
    // Any reply body other than exactly "0" counts as a new message from the adviser channel, id
    // 1.
    if (!response.equals("0")){
     notifyThis("پیام جدید", "شما یک پیام از مشاور خود دارید.", 1,"1");
    }
   }

   // Failures are ignored; the next alarm tries again.
   @Override
   public void onFailed(String error) {


   }
  });
 }

 private void getnotyCHATAdmin() {
  SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
          "code", Context.MODE_PRIVATE);
  String tel = sharedPref.getString("tel", "");
  RequestParams params = new RequestParams();
  params.put("phone", Myencrypt.getenc(tel));

  SendData.send(getApplicationContext(), params, "getNotfiChatAdmin.php", new Callback<String>() {
   @Override
   public void onResponse(String response) {
    // Same check against the support endpoint, using id and channel 2.
    if (!response.equals("0")){
     notifyThis("پیام جدید", "شما یک پیام از پشتیبانی دارید.", 2,"2");
    }
   }

   @Override
   public void onFailed(String error) {


   }
  });
 }

 private void getnotyCHATAdminMahramane() {
  SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
          "code", Context.MODE_PRIVATE);
  String tel = sharedPref.getString("tel", "");
  RequestParams params = new RequestParams();
  params.put("phone", Myencrypt.getenc(tel));

  SendData.send(getApplicationContext(), params, "getNotfiChatAdminMahramane.php", new Callback<String>() {
   @Override
   public void onResponse(String response) {
    // Same check against the confidential support endpoint, using id and channel 3.
    if (!response.equals("0")){
     notifyThis("پیام جدید", "شما یک پیام محرمانه از پشتیبانی دارید.", 3,"3");
    }
   }

   @Override
   public void onFailed(String error) {


   }
  });

 }

 private void notifyThis(String title, String message, int id, String channelId) {

  Intent intent;
  PendingIntent pendingIntent;
  Context appContext = getApplicationContext();

  // `AdminChat` is the target for any id other than 1 or 3.
  intent = new Intent(appContext, AdminChat.class);
  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

  if (id == 1){
   intent = new Intent(appContext, MoshaverChat.class);
   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
  }else if (id ==2){
   intent = new Intent(appContext, AdminChat.class);
   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
  } else if (id ==3){
   intent = new Intent(appContext, MahramaneChatActivity.class);
   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  // From API 31 a mutability flag is required, so `FLAG_MUTABLE` is given; older versions use
  // `FLAG_UPDATE_CURRENT` to refresh extras.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
   pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_MUTABLE);
  } else {
   pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
  // Channels exist only from API 26; creating one whose id already exists does not reset the
  // importance the user has chosen.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
   int importance = NotificationManager.IMPORTANCE_HIGH;
   String channelName = "my_channel "+""+channelId;
   String channelDescription = "This is my channel "+""+channelId;
   NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
   mChannel.setDescription(channelDescription);
   mChannel.enableLights(true);
   mChannel.setLightColor(Color.RED);
   mChannel.enableVibration(true);
   mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
   mChannel.setShowBadge(false);
   mNotificationManager.createNotificationChannel(mChannel);
  }


  NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
  builder.setAutoCancel(true)
          .setDefaults(Notification.DEFAULT_ALL)
          .setWhen(System.currentTimeMillis())
          .setSmallIcon(R.drawable.ic_launcher24)
          .setContentTitle(title)
          .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
          .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
          .setContentIntent(pendingIntent)
          .setContentText(message);

  // Reusing `id` replaces the earlier notification of the same kind, so repeated checks leave at
  // most one per chat.
  mNotificationManager.notify(id, builder.build());

 }
}
