/*
 * Foreground service that times a study session with a Stopwatch and banks the time in the "last"
 * preferences. onCreate starts the stopwatch before onStartCommand has read the session extras.
 * From then on each tick publishes the elapsed time through static fields and adds 30000 to the
 * stored "modat" every 30 seconds of elapsed time. Once the elapsed time passes animationTime, the
 * service plays a sound once. If a banked record exists at that point, it stops the stopwatch and
 * shuts down five seconds later. onDestroy uploads the banked record to inserttime.php and clears
 * it on an "ok" reply. Other classes steer the session through the static pause, resume and state
 * flags.
 */
package com.dorvalio.com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.yashovardhan99.timeit.Stopwatch;

import java.util.Map;
import java.util.Objects;

public class MyService extends Service {
    /**
     * Threshold compared directly with getElapsedTime. It is 3600 until onStartCommand replaces it
     * with the "animationTime" extra, so ticks before that use 3600.
     */
    int animationTime = 3600;
    boolean animationFinished = false;
    SharedPreferences mysharedPref;
    Intent myintent, notificationIntent;
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    String reshteid;
    String ketabid;
    String model;
    String mabhas;
    /**
     * Banking interval. Each crossing of a multiple of this value adds the same amount to "modat".
     */
    int time = 30 * 1000;// 30 sec
    BroadcastReceiver receiver = new MyReceiver();
    /**
     * Static so that pause() and resume() can reach it. Each onCreate replaces it, which is why
     * onDestroy checks whether it still points to the stopwatch it ended.
     */
    static Stopwatch stopwatch;
    public static boolean IS_ACTIVITY_RUNNING, IS_IN_DESTORY_PROCCESS, IS_ACTIVITY_PAUSED;
    /**
     * Set from getElapsedTime on every tick, so it holds the elapsed time, not a countdown.
     */
    public static long TIME_REMAINING;
    public static int TIME_Anim;
    /**
     * Becomes true once the animationTime threshold has been crossed. When it is still false,
     * onDestroy notifies the timer activity.
     */
    Boolean Edame = false;
    /**
     * Static copies of the session extras, readable from outside the service. The notification
     * code tests MYmodel, so it must be set before that point in onStartCommand.
     */
    public static String MYreshteid;
    public static String MYketabid;
    public static String MYmodel;
    public static String MYmabhas;


    @Override
    public void onCreate() {
        super.onCreate();

        IS_ACTIVITY_RUNNING = true;
        // A one-element array lets the anonymous listener advance the next banking point, since a
        // captured local must be effectively final.
        final int[] nextTick = {time};
        stopwatch = new Stopwatch();
        stopwatch.setOnTickListener(new Stopwatch.OnTickListener() {
            @Override
            public void onTick(Stopwatch stopwatch) {
                TIME_REMAINING = stopwatch.getElapsedTime();
                TIME_Anim = animationTime;
                // The animationFinished flag makes the sound and the shutdown check run once per
                // service instance, however many later ticks exceed the threshold.
                if (animationTime < stopwatch.getElapsedTime()) {
                    if (!animationFinished) {
                        animationFinished = true;
                        MediaPlayer.create(getApplicationContext(), R.raw.notif).start();
                        Edame = true;
                        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("last", Context.MODE_PRIVATE);
                        Map<String, ?> allEntries = sharedPref.getAll();
                        // Only stops early when a banked record exists. The five-second delay lets
                        // the sound play before stopForeground and stopSelf, which lead to
                        // onDestroy and the upload.
                        if (allEntries.size() > 0) {
                            MyService.stopwatch.stop();
                            new CountDownTimer(5000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    stopForeground(true);
                                    stopSelf();
                                }

                            }.start();
                        }

                    }
                }
                // every 30 seconds of elapsed time, add another 30 seconds to the stored study time
                if (nextTick[0] < (int) stopwatch.getElapsedTime()) {
                    Log.e("1", "60");
                    nextTick[0] += time;
                    getIsBuy();
                }
            }
        });

        stopwatch.start();

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The intent is used without a null check. START_NOT_STICKY at the end means the system
        // does not restart the service with a null intent after killing it. A missing
        // "animationTime" extra throws.
        myintent = intent;
        String input = intent.getStringExtra("inputExtra");
        reshteid = intent.getStringExtra("reshteid");
        ketabid = intent.getStringExtra("ketabid");
        model = intent.getStringExtra("model");
        mabhas = intent.getStringExtra("mabhas");
        animationTime = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("animationTime")));

        MYreshteid = reshteid;
        MYketabid = ketabid;
        MYmodel = model;
        MYmabhas = mabhas;


        mysharedPref = getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);

        // Broadcast sent by the notification's action button. Its package is set to this app so
        // that only its own receiver gets it. The receiver is registered as not exported.
        Intent actionIntent = new Intent();
        actionIntent.setAction("unique_id");
        actionIntent.setPackage(getPackageName());
        actionIntent.putExtra("key", "any data you want to send when button is pressed");
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, actionIntent, PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A new receiver instance is registered on every start command. Both onDestroy and its
        // delayed task try to unregister it and ignore any failure.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("unique_id");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        createNotificationChannel();
        // Tapping the notification opens TimerActivity with "edame" set to "1".
        notificationIntent = new Intent(this, TimerActivity.class);
        notificationIntent.putExtra("edame", "1");
        PendingIntent pendingNetIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingNetIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingNetIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification.Builder notif =
                new Notification.Builder(this, CHANNEL_ID)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_launcher24)
                        .setContentTitle("زمان مطالعه شما در حال محاسبه است.")
                        .setContentText(input)


                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setOngoing(true)
                        .setUsesChronometer(true)
                        .setContentIntent(pendingNetIntent);
        // Test sessions (models "barresitest" and "testzani") get no finish-study action, so they
        // can only be ended from elsewhere.
        if (!MYmodel.equals("barresitest") && !MYmodel.equals("testzani")) {
            notif.addAction(R.drawable.close, "اتمام مطالعه", pendingIntent);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notif.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        // From API 33 the service declares the media-playback foreground type. Older versions use
        // the two-argument startForeground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(1, notif.build());
        } else {
            startForeground(1, notif.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }


        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Raised while shutdown is in progress. The delayed task lowers it again after five
        // seconds.
        IS_IN_DESTORY_PROCCESS = true;
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("last", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPref.getAll();
        // Uploads only when the "last" preferences hold any entry.
        if (allEntries.size() > 0) {
            insertTimetodb();
        }
        try {
            stopwatch.stop();
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        if (!Edame) {
            ServiceToTimerConnection.theTimerActivity.doSomeTask();
        }
        // Captures the stopwatch this instance ended. If a new service instance's onCreate
        // replaces the static one within five seconds, the delayed task leaves the flags and the
        // new session untouched.
        final Stopwatch ended = stopwatch;
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                IS_IN_DESTORY_PROCCESS = false;
                if (stopwatch != ended) return;   // a new session has begun since: leave it running
                IS_ACTIVITY_RUNNING = false;
                IS_ACTIVITY_PAUSED = false;
                try {
                    stopwatch.stop();
                } catch (Exception e) {
                }
                try {
                    unregisterReceiver(receiver);
                } catch (Exception e) {
                }
                stopSelf();
                stopForeground(true);
                Log.e("stop", "close");
            }

        }.start();

        super.onDestroy();
    }

    /**
     * Needed on API 26 and above before startForeground can post to CHANNEL_ID. Creating a channel
     * that already exists has no effect.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);

            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * Static control of the current session. A service instance must have been created first, or
     * stopwatch is null.
     */
    public static void pause() {
        stopwatch.pause();
        IS_ACTIVITY_PAUSED = true;
    }

    public static void resume() {
        stopwatch.resume();
        IS_ACTIVITY_PAUSED = false;
    }

    /**
     * Guard that keeps repeated shutdown paths from sending the same record twice. Once a send
     * starts, further calls skip it until the five-second handler sets the guard back.
     */
    private boolean todb = true;

    private void insertTimetodb() {
        if (todb) {
            todb = false;
            final SharedPreferences lastPref = getApplicationContext().getSharedPreferences("last", Context.MODE_PRIVATE);
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("code", Context.MODE_PRIVATE);
            String mobile = sharedPref.getString("tel", "");
            RequestParams params = new RequestParams();
            // All values are read from the banked record, not the live fields, so the upload
            // matches what was accumulated. Missing keys are sent as empty strings.
            params.put("modat", lastPref.getString("modat", ""));
            params.put("phone", Myencrypt.getenc(mobile));
            params.put("ketabid", lastPref.getString("ketabid", ""));
            params.put("reshteid", lastPref.getString("reshteid", ""));
            params.put("model", lastPref.getString("model", ""));
            params.put("tozih", lastPref.getString("tozih", ""));
            SendData.send(getApplicationContext(), params, "inserttime.php", new Callback<String>() {
                @Override
                public void onResponse(String result) {
                    // Only an exact "ok" reply removes the five record keys. Any other reply or a
                    // failure leaves the record stored for a later upload.
                    if (result.equals("ok")) {
                        Log.e("time", lastPref.getString("modat", ""));
                        final SharedPreferences.Editor prefsEditor = lastPref.edit();
                        prefsEditor.remove("modat");
                        prefsEditor.remove("ketabid");
                        prefsEditor.remove("reshteid");
                        prefsEditor.remove("model");
                        prefsEditor.remove("tozih");
                        prefsEditor.apply();
                    }


                }

                @Override
                public void onFailed(String message) {

                    Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Runs whether or not a send happened, re-enabling uploads five seconds after each call.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                todb = true;
            }
        }, 5000);


    }

    private void insertTime() {
        // An empty model is stored as "tashrihi".
        if (model.equals("")) {
            model = "tashrihi";
        }
        final String modat = "30000";
        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("last", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        // Adds to an existing record and overwrites its ids with the current session's. Example: a
        // stored modat of 60000 becomes 90000. If the preferences hold other keys but no "modat",
        // the default 30000 is used, giving 60000.
        if (allEntries.size() > 0) {
            String lastModat = sharedPreferences.getString("modat", "30000");
            int modatint = Integer.parseInt(lastModat) + Integer.parseInt(modat);
            String newmodat = String.valueOf(modatint);
            final SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putString("modat", newmodat);
            prefsEditor.putString("ketabid", ketabid);
            prefsEditor.putString("reshteid", reshteid);
            prefsEditor.putString("model", model);
            prefsEditor.putString("tozih", mabhas);

            prefsEditor.apply();

        } else {

            // With no record yet, a new one is started at one interval, 30000.
            final SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putString("modat", modat);
            prefsEditor.putString("ketabid", ketabid);
            prefsEditor.putString("reshteid", reshteid);
            prefsEditor.putString("model", model);
            prefsEditor.putString("tozih", mabhas);

            prefsEditor.apply();
        }

    }

    /**
     * Called on each 30-second mark. It only delegates to insertTime.
     */
    private void getIsBuy() {
        insertTime();
    }
}
