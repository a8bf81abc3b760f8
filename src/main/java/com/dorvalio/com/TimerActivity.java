/*
 * Runs a countdown study timer whose session data is the reshteid, ketabid, model and mabhas
 * strings plus a chosen length in minutes, taken from intent extras or saved state, or, for a
 * continuation, from MyService's static fields. onCreate turns the minutes into milliseconds, sets
 * up a Stopwatch that refreshes the remaining-time label, and sets up a ValueAnimator that drives
 * a WaveDrawable over a randomly picked background. After Dexter's permission check a foreground
 * MyService is started with the same data. Pause, resume and close actions keep the stopwatch,
 * animator and service in step through MyService's static IS_ACTIVITY_RUNNING and
 * IS_ACTIVITY_PAUSED flags. Once the chosen time passes, openPopUp stops everything and offers to
 * end the session or restart it with a new length.
 */
package com.dorvalio.com;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.RequestParams;
import com.race604.drawable.wave.WaveDrawable;
import com.wang.avi.AVLoadingIndicatorView;
import com.yashovardhan99.timeit.Stopwatch;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class TimerActivity extends AppCompatActivity {
    String reshteid, ketabid, model, mabhas;
    Dialog Loading;
    TextView LoadintText;
    Dialog buybox;
    /**
     * Step in milliseconds by which pattern[0] in onCreate moves forward each time the elapsed
     * time passes it.
     */
    int time = 30000;
    Stopwatch stopwatch;
    ValueAnimator animator;
    boolean visb = true;
    Context context;
    /**
     * After onCreate this holds milliseconds: the chosen minutes times 60000, or, in a
     * continuation, MyService.TIME_Anim minus MyService.TIME_REMAINING.
     */
    int animationTime = 3600;
    int myeach = 0;
    SharedPreferences mysharedPref;
    /**
     * Latch that lets the tick listener call openPopUp once, since ticks keep arriving after the
     * time is up.
     */
    boolean popUpShown = false;
    LinearLayout bottomLayout;
    boolean Edame = false;
    /**
     * Is 1 in the idle state and 2 after one back press within the last two seconds; onBackPressed
     * reads and resets it.
     */
    int doubleBackToExitPressed = 1;
    AVLoadingIndicatorView avi;

    /**
     * Sends the user to the system prompt that exempts this package from battery optimization, but
     * only when it is not already exempt.
     */
    private void ignoreBatteryOptimization(){
        String packageName = getPackageName();
        Intent intent = new Intent();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        // isIgnoringBatteryOptimizations and the request action exist only from API 23 (M), so
        // older devices skip the prompt entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
            // Uses the context field, so onCreate must assign it before calling this method.
            Toast.makeText(context,"لطفا دسترس باتری را فعال کنید.",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Starts MyService in the foreground and hands it the session fields plus the time still left,
     * so the service can carry on while this screen is gone.
     */
    public void startMyService() {

        Intent serviceIntent = new Intent(context, MyService.class);
        serviceIntent.putExtra("inputExtra", "قبل از پایان مطالعه از اتصال اینترنت خود مطمئن شوید.");
        serviceIntent.putExtra("reshteid", reshteid);
        serviceIntent.putExtra("ketabid", ketabid);
        serviceIntent.putExtra("model", model);
        serviceIntent.putExtra("mabhas", mabhas);
        // Remaining milliseconds sent as a String: with animationTime 1500000 and 0 ms elapsed the
        // extra is "1500000".
        serviceIntent.putExtra("animationTime", String.valueOf(animationTime - stopwatch.getElapsedTime()));

        //for Oreo
        ContextCompat.startForegroundService(context, serviceIntent);

    }


    public void stopMyService() {
        Intent intent = new Intent(context, MyService.class);
        context.stopService(intent);
    }

    /**
     * Pauses the service only while it reports running and not already paused, so repeated calls
     * do nothing.
     */
    public void pauseMyService() {
        if (MyService.IS_ACTIVITY_RUNNING) {
            if (!MyService.IS_ACTIVITY_PAUSED) {
                MyService.pause();
            }
        }
    }

    /**
     * Mirror of pauseMyService: resumes only a running service that is paused.
     */
    public void resumeMyService() {
        if (MyService.IS_ACTIVITY_RUNNING) {
            if (MyService.IS_ACTIVITY_PAUSED) {
                MyService.resume();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        // context is assigned first because ignoreBatteryOptimization and the dialogs below depend
        // on it.
        context = this;
        // Publishes this instance through a static field, and this happens before any early return
        // below.
        ServiceToTimerConnection.theTimerActivity = this;

        ignoreBatteryOptimization();


        // A fresh launch reads intent extras, while a re-creation reads the Bundle written by
        // onSaveInstanceState in the same shape.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                // getInt returns 0 when "kill" is absent, so only an explicit 1 closes the screen
                // at once.
                if (extras.getInt("kill") == 1) {
                    finish();
                    Log.e("finish", "timeractivity");
                    return;
                }

                String edame = extras.getString("edame");

                // "1" means continue the session the service is already running; its settings come
                // from MyService's static fields, not from the extras.
                if (edame.equals("1")) {
                    Edame = true;
                    model = MyService.MYmodel;

                    // Elapsed-so-far style value: TIME_Anim minus TIME_REMAINING, narrowed to int
                    // by parsing its decimal text.
                    animationTime = Integer.parseInt(String.valueOf(MyService.TIME_Anim - MyService.TIME_REMAINING));
                } else {


                    reshteid = extras.getString("reshteid");
                    ketabid = extras.getString("ketabid");
                    model = extras.getString("model");
                    mabhas = extras.getString("mabhas");
                    // The extra holds minutes as text; values below 1 are raised to 1, so "25"
                    // gives 25*60*1000 = 1500000 ms and "0" gives 60000 ms.
                    animationTime = Integer.parseInt(extras.getString("animationTime"));
                    if (animationTime < 1) {
                        animationTime = 1;
                    }
                    animationTime = animationTime * 60 * 1000;
                }
            }
        } else {
            // onSaveInstanceState always stores an Integer here, so the cast and unboxing succeed
            // on restore.
            int kill = (Integer) savedInstanceState.getSerializable("kill");
            if (kill == 1) {
                finish();
                Log.e("finish", "timeractivity");
                return;
            }

            java.io.Serializable edame = savedInstanceState.getSerializable("edame");

            // The stored edame is the String "1" or "0", so equals compares like with like.
            if (edame.equals("1")) {
                Edame = true;
                model = MyService.MYmodel;

                animationTime = Integer.parseInt(String.valueOf(MyService.TIME_Anim - MyService.TIME_REMAINING));
            } else {
                reshteid = (String) savedInstanceState.getSerializable("reshteid");
                ketabid =(String) savedInstanceState.getSerializable("ketabid");
                model =(String)  savedInstanceState.getSerializable("model");
                mabhas = (String) savedInstanceState.getSerializable("mabhas");
                // onSaveInstanceState saved whole minutes (animationTime / 60000), so multiplying
                // back restores 1500000 from "25".
                animationTime = Integer.parseInt((String) savedInstanceState.getSerializable("animationTime"));
                if (animationTime < 1) {
                    animationTime = 1;
                }
                animationTime = animationTime * 60 * 1000;


            }

        }


        mysharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

        // Non-cancelable, title-less loading dialog with a transparent window; it is built here
        // and is not shown in this method.
        Loading = new Dialog(context);
        Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading.setContentView(R.layout.minimumloading);
        Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading.setCancelable(false);
        avi = Loading.findViewById(R.id.avi2);
        LoadintText = Loading.findViewById(R.id.textView32);


        // Full-screen, non-cancelable dialog in which both buttons simply finish the activity.
        buybox = new Dialog(context);
        buybox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buybox.setContentView(R.layout.buybox);
        buybox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buybox.setCancelable(false);
        buybox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button Buybutton = buybox.findViewById(R.id.Buybutton);
        Button closebutton = buybox.findViewById(R.id.closebutton);
        Buybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final TextView closeText = (TextView) findViewById(R.id.CloseText);
        final TextView timeText = (TextView) findViewById(R.id.timeText);
        final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        final TextView timeText2 = (TextView) findViewById(R.id.timeText2);
        DecimalFormat formatter = new DecimalFormat("0.00E0");

        // Shows the full chosen length before the first tick arrives.
        String remaining = convertSeconds(animationTime / 1000);

        timeText2.setText("زمان مانده از زمان انتخابی: " + remaining);


        bottomLayout = (LinearLayout) findViewById(R.id.ll1);
        // One-element array, so the anonymous tick listener can change a value captured from this
        // method.
        final int[] pattern = {time};


        stopwatch = new Stopwatch();
        stopwatch.setClockDelay(1);
        // Each tick recomputes remaining whole seconds from the session length and the stopwatch's
        // elapsed milliseconds, then redraws the label.
        stopwatch.setOnTickListener(new Stopwatch.OnTickListener() {
            @Override
            public void onTick(Stopwatch stopwatch) {


                DecimalFormat formatter = new DecimalFormat("0.00E0");

                int totalSecond = animationTime / 1000;

                // Integer division drops partial seconds: 61999 ms elapsed counts as 61 s.
                int elapsed = Integer.parseInt(String.valueOf(stopwatch.getElapsedTime() / 1000));

                int remainingSecond = totalSecond - elapsed;

                String stringTime = convertSeconds(remainingSecond);


                timeText2.setText("زمان مانده از زمان انتخابی: " + stringTime);

                // Strictly greater, so the popup opens on the first tick after the full length has
                // passed; popUpShown keeps later ticks from reopening it.
                if (animationTime < stopwatch.getElapsedTime()) {
                    if (!popUpShown) {

                        popUpShown = true;
                        openPopUp();
                    }
                }

                // Moves the mark forward in steps of time: with time 30000, once elapsed passes
                // 30000 the mark becomes 60000.
                if (pattern[0] < (int) stopwatch.getElapsedTime()) {
                    pattern[0] += time;
                }


            }
        });

        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);

        // Hours 6 through 18 count as day: 18 is day, 19 and 5 are night.
        boolean isnight = !(h >= 6 && h <= 18);
        WaveDrawable drawable;

        final ImageView imageView = (ImageView) findViewById(R.id.imageView);
        if (!isnight) {
            int[] drawabeln = {R.drawable.bkk1, R.drawable.bkk2, R.drawable.bkk3, R.drawable.bkk4, R.drawable.bkk5, R.drawable.bkk6, R.drawable.bkk7, R.drawable.bkk8, R.drawable.bkk9,
                    R.drawable.bkk10, R.drawable.bkk11, R.drawable.bkk12, R.drawable.bkk13, R.drawable.bkk14, R.drawable.bkk15, R.drawable.bkk16, R.drawable.bkk17, R.drawable.bkk18, R.drawable.bkk19,
                    R.drawable.bkk20, R.drawable.bkk21, R.drawable.bkk22, R.drawable.bkk23, R.drawable.bkk24, R.drawable.bkk25, R.drawable.bkk26, R.drawable.bkk27, R.drawable.bkk28, R.drawable.bkk29,
                    R.drawable.bkk30, R.drawable.bkk31, R.drawable.bkk32, R.drawable.bkk33, R.drawable.bkk34, R.drawable.bkk35, R.drawable.bkk36};
            // nextInt(36) returns 0 to 35, which covers every index of the 36-entry array.
            int r = new Random().nextInt(36);
            drawable = new WaveDrawable(this, drawabeln[r]);
            imageView.setImageDrawable(drawable);
        } else {
            int[] drawabeld = {R.drawable.bkk1, R.drawable.bkk2, R.drawable.bkk3, R.drawable.bkk4, R.drawable.bkk5, R.drawable.bkk6, R.drawable.bkk7, R.drawable.bkk8, R.drawable.bkk9,
                    R.drawable.bkk10, R.drawable.bkk11, R.drawable.bkk12, R.drawable.bkk13, R.drawable.bkk14, R.drawable.bkk15, R.drawable.bkk16, R.drawable.bkk17, R.drawable.bkk18, R.drawable.bkk19,
                    R.drawable.bkk20, R.drawable.bkk21, R.drawable.bkk22, R.drawable.bkk23, R.drawable.bkk24, R.drawable.bkk25, R.drawable.bkk26, R.drawable.bkk27, R.drawable.bkk28, R.drawable.bkk29,
                    R.drawable.bkk30, R.drawable.bkk31, R.drawable.bkk32, R.drawable.bkk33, R.drawable.bkk34, R.drawable.bkk35, R.drawable.bkk36};

            int d = new Random().nextInt(36);
            drawable = new WaveDrawable(this, drawabeld[d]);
            imageView.setImageDrawable(drawable);
        }
        final RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // Tapping the background hides or shows the top block rl2 and the bottom block ll1
        // together.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (rl2.getVisibility() == View.VISIBLE) {

                    // The views are set to GONE only when their fade-out ends, so the animation
                    // stays visible while it runs.
                    YoYo.with(Techniques.FadeOutDown)
                            .duration(500)
                            .repeat(0)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    rl2.setVisibility(View.GONE);
                                }
                            })
                            .playOn(findViewById(R.id.rl2));

                    YoYo.with(Techniques.FadeOutUp)
                            .duration(500)
                            .repeat(0)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {

                                    bottomLayout.setVisibility(View.GONE);

                                }
                            })
                            .playOn(findViewById(R.id.ll1));

                } else {
                    // Views are made VISIBLE before fading in, otherwise the fade-in would play on
                    // hidden views.
                    rl2.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeInUp)
                            .duration(500)
                            .repeat(0)
                            .playOn(findViewById(R.id.rl2));

                    YoYo.with(Techniques.FadeInDown)
                            .duration(500)
                            .repeat(0)
                            .playOn(findViewById(R.id.ll1));
                }


            }
        });


        int time2 = 0;
        int time3 = 0;

        // Only the animator's timing matters here; it is handed to the WaveDrawable below as its
        // indeterminate animator.
        animator = ValueAnimator.ofFloat(0f, 0f);


        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);


        // A continuation places the animator where the running session stands; a new session uses
        // its own length.
        if (Edame) {
            String stringTime = convertSeconds(MyService.TIME_Anim / 1000);
            timeText.setText("زمان مطالعه انتخابی: " + stringTime);
            time2 = MyService.TIME_Anim;
            int timeRemin = (int) MyService.TIME_REMAINING;
            time3 = timeRemin;
            Log.e("newtime", String.valueOf(time2));
            Log.e("timenow", String.valueOf(time3));
        } else {
            String stringTime = convertSeconds(animationTime / 1000);
            timeText.setText("زمان مطالعه انتخابی: " + stringTime);
            time2 = animationTime;
            // Starts 5 percent into a longer cycle: for 1500000 ms, time3 = 75000 and duration =
            // 1575000, so 1500000 ms of the cycle remain.
            time3 = animationTime / 20;
            time2 = time2 + time3;
        }

        animator.setDuration(time2);

        // Seeks the animator to time3 before it drives the drawable.
        animator.setCurrentPlayTime(time3);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        drawable.setIndeterminateAnimator(animator);
        drawable.setIndeterminate(true);
        drawable.setWaveAmplitude(60);


        closeText.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        toggleButton.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));


        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A checked toggle means paused, and the stopwatch, animator and service are
                // paused together.
                if (isChecked) {
                    // isPressed separates real taps from the setChecked calls in the permission
                    // callback, which must not pause or resume anything.
                    if (buttonView.isPressed()) {
                        stopwatch.pause();
                        animator.pause();
                        pauseMyService();
                    }
                } else {
                    if (buttonView.isPressed()) {

                        // When resuming after a restore into the paused state, the stopwatch has
                        // never been started, so start() is used instead of resume().
                        if (stopwatch.isStarted()) {
                            stopwatch.resume();
                        } else {
                            stopwatch.start();
                        }


                        animator.resume();
                        resumeMyService();
                    }
                }
            }
        });


        // Close ends the service as well as the screen, so no session keeps running in the
        // background.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMyService();
                finish();
                stopwatch.stop();

            }
        });


            // The listener runs whether or not the permissions were granted, and the timer starts
            // in both cases.
            Dexter.withContext(context)
                    .withPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.POST_NOTIFICATIONS)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // A new session first stops any earlier service, ignoring errors, so
                            // the service starts again with the new extras.
                            if (!Edame)
                            {
                                try {
                                    stopMyService();
                                } catch (Exception x) {
                                }
                                startMyService();
                            }

                            // Matches the screen to the service's state: running keeps counting,
                            // paused shows the toggle checked and freezes the animator.
                            if (MyService.IS_ACTIVITY_RUNNING) {
                                if (!MyService.IS_ACTIVITY_PAUSED) {
                                    stopwatch.start();
                                    toggleButton.setChecked(false);
                                } else {
                                    animator.pause();
                                    toggleButton.setChecked(true);
                                }
                            } else {
                                stopwatch.start();
                            }


                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
                    }).check();


    }


    /**
     * Called once from the tick listener after the time is up; one second later it stops the
     * session and shows a full-screen choice between ending and restarting.
     */
    private void openPopUp() {

        // The try covers only posting the Runnable; exceptions thrown later inside run() are not
        // caught here.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    // Stops the service and freezes the local timers before asking, so nothing
                    // keeps counting while the dialog is open.
                    stopMyService();
                    stopwatch.pause();
                    animator.pause();
                    final Dialog ResumeBox = new Dialog(TimerActivity.this);
                    ResumeBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ResumeBox.setContentView(R.layout.resumebox);
                    ResumeBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ResumeBox.setCancelable(false);
                    ResumeBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                    final TextView CancelBtn = (TextView) ResumeBox.findViewById(R.id.CancelBtn);
                    final TextView OkBtn = (TextView) ResumeBox.findViewById(R.id.OkBtn);
                    final EditText newTime = (EditText) ResumeBox.findViewById(R.id.newTime);

                    ResumeBox.show();

                    CancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            stopwatch.stop();
                            stopMyService();
                            ResumeBox.dismiss();

                            // Only for the two model values named here does ending the session
                            // also open AddTestCountActivity, with an empty date.
                            if (model.equals("barresitest") || model.equals("testzani")) {
                                Intent AddTest = new Intent(context, AddTestCountActivity.class);
                                AddTest.putExtra("ketabid", MyService.MYketabid);
                                AddTest.putExtra("date", "");
                                context.startActivity(AddTest);
                            }
                        }
                    });

                    OkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Negative or non-numeric input shows a toast and returns, leaving the
                            // dialog open for another try; 0 is accepted and the new screen raises
                            // it to 1 minute.
                            int minutes = 0;
                            try {
                                minutes = Integer.parseInt(newTime.getText().toString().trim());
                                if (minutes < 0) {
                                    Toast.makeText(context, "لطفا مقدار مطالعه را به صورت عدد وارد کنید", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (Exception nfe) {
                                nfe.printStackTrace();
                                Toast.makeText(context, "لطفا مقدار مطالعه را به صورت عدد وارد کنید", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Restarts as a fresh session ("edame" is "0") with the service's
                            // stored settings and the typed minutes, then ends this screen and its
                            // service.
                            Intent timerIntent = new Intent(context, TimerActivity.class);
                            timerIntent.putExtra("edame", "0");
                            timerIntent.putExtra("reshteid", MyService.MYreshteid);
                            timerIntent.putExtra("ketabid", MyService.MYketabid);
                            timerIntent.putExtra("model", MyService.MYmodel);
                            timerIntent.putExtra("mabhas", MyService.MYmabhas);
                            timerIntent.putExtra("animationTime", newTime.getText().toString().trim());

                            context.startActivity(timerIntent);
                            stopMyService();
                            finish();
                            stopwatch.stop();

                            ResumeBox.dismiss();
                        }
                    });


                }
            }, 1000);
        } catch (Exception x) {
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences mysharedPref = context.getSharedPreferences("last", Context.MODE_PRIVATE);
        mysharedPref.getAll().size();


    }

    @Override
    public void onResume() {
        super.onResume();

    }



    /**
     * A first press only warns; a second press within about two seconds stops the service and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressed == 2) {

            stopMyService();
            finish();
            stopwatch.stop();
        } else {
            this.doubleBackToExitPressed++;
            Toast.makeText(this, "برای خروج دوباره دکمه بازگشت را لمس کنید.", Toast.LENGTH_SHORT).show();
        }
        // Every press schedules a reset to 1 after 2000 ms, so a second press more than two
        // seconds later counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressed = 1;
            }
        }, 2000);
    }

    private boolean todb = true;

    /**
     * Sends the values stored in the "last" preferences to inserttime.php; todb lets one send
     * through, then blocks further sends until a reset five seconds later.
     */
    private void insertTimetodb() {
        if (todb) {
            todb = false;
            final SharedPreferences mysharedPref = context.getSharedPreferences("last", Context.MODE_PRIVATE);
            Log.e("insert To db", "insert 1");

            String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
            RequestParams requestParams = new RequestParams();
            requestParams.put("modat", mysharedPref.getString("modat", ""));
            // The phone field is the stored "tel" value from the "code" preferences after passing
            // through Myencrypt.getenc.
            requestParams.put("phone", Myencrypt.getenc(tel));
            requestParams.put("ketabid", mysharedPref.getString("ketabid", ""));
            requestParams.put("reshteid", mysharedPref.getString("reshteid", ""));
            requestParams.put("model", mysharedPref.getString("model", ""));
            requestParams.put("tozih", mysharedPref.getString("tozih", ""));

            SendData.send(context, requestParams, "inserttime.php", new Callback<String>() {
                @Override
                public void onResponse(String result) {

                    // The stored keys are removed only on an exact "ok" reply, so a failed or
                    // unexpected reply leaves them in place for a later send.
                    if (result.equals("ok")) {
                        Log.e("vvv", "tttt");

                        Log.e("insert To db", "insert 2");

                        SharedPreferences.Editor editor = mysharedPref.edit();
                        editor.remove("modat");
                        editor.remove("ketabid");
                        editor.remove("reshteid");
                        editor.remove("model");
                        editor.remove("tozih");
                        editor.apply();
                    }
                }

                @Override
                public void onFailed(String result) {
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                }
            });


        }
        // Scheduled on every call, blocked or not, so each call posts its own reset of todb.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                todb = true;
            }
        }, 5000);
    }


    /**
     * Saves state in the shape the restore branch of onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as an Integer defaulting to 0, which keeps the cast in onCreate valid.
        outState.putSerializable("kill", getIntent().getIntExtra("kill", 0));
        // Decided by whether the service is running now, so a re-created screen reattaches to a
        // live session instead of starting over.
        outState.putSerializable("edame", MyService.IS_ACTIVITY_RUNNING ? "1" : "0");
        outState.putSerializable("reshteid", reshteid);
        outState.putSerializable("ketabid", ketabid);
        outState.putSerializable("model", model);
        outState.putSerializable("mabhas", mabhas);
        // Stored as whole minutes, for example 1500000 ms as "25", because onCreate multiplies the
        // restored value by 60000.
        outState.putSerializable("animationTime", String.valueOf(animationTime / 60000));
    }

    /**
     * Wraps the base context with ViewPump so views this activity inflates pass through ViewPump's
     * inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }





    /**
     * Finishes the screen and stops the stopwatch; if onCreate returned early, stopwatch is still
     * null and the resulting exception is absorbed by the catch.
     */
    public void doSomeTask() {
        try {
            finish();
            stopwatch.stop();
        } catch (Exception x) {

        }
    }

    /**
     * Formats seconds as hours, minutes and seconds with a unit word after each part, leaving out
     * zero hours and zero minutes. Example: 3725 gives hours 1, minutes "02" and seconds "05", and
     * 45 gives just 45 seconds.
     */
    public static String convertSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remainingSeconds = seconds % 60;

        String hourString = "";
        if (hours > 0) {
            hourString = String.valueOf(hours) + " ساعت";
        }

        String minuteString = "";
        // Minutes are zero-padded only when an hour part comes before them, so 3720 shows minutes
        // as "02".
        if (minutes > 0 && minutes < 10 && hours > 0) {
            minuteString = "0";
        }
        if (minutes > 0) {
            // When hours are shown and seconds are zero, the minutes carry no unit word: 3720
            // comes out as 1 hour followed by a bare "02".
            if (hours > 0 && remainingSeconds == 0)
                minuteString += String.valueOf(minutes);
            else
                minuteString += String.valueOf(minutes) + " دقیقه";
        }

        String secondString = "";
        // Zero seconds are dropped when a larger part exists, but a bare 0 still shows as 0
        // seconds; seconds under 10 are zero-padded only after a larger part.
        if (remainingSeconds == 0 && (hours > 0 || minutes > 0)) {
        } else {
            if (remainingSeconds < 10 && (hours > 0 || minutes > 0)) {
                secondString = "0";
            }
            secondString += String.valueOf(remainingSeconds) + " ثانیه";
        }

        // A separating space follows the hour part and the minute part only when each is nonzero.
        String secondToReturn = hourString
                + (hours > 0 ? " " : "")
                + minuteString
                + (minutes > 0 ? " " : "")
                + secondString;


        return secondToReturn;
    }


}
