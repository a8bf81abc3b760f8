/*
 * Runs a timed study cycle of work periods and short breaks on a circular countdown. The `vazit`
 * field tracks the phase and moves from "pomo" to "break" and back until `PomoSets` reaches zero,
 * then to "finish". When each work period ends, a step is added to the multi-step bar and the
 * remaining-set count drops by one. That period's milliseconds are added to a record in the "last"
 * preferences, and the record is sent to "inserttime.php". The settings come from intent extras on
 * first launch, or from the state written by `onSaveInstanceState` when the activity is recreated.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldarix.multiprogressbar.MultiProgressBar;
import com.loopj.android.http.RequestParams;
import com.view.circulartimerview.CircularTimerListener;
import com.view.circulartimerview.CircularTimerView;
import com.view.circulartimerview.TimeFormatEnum;

import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PomodoroActivity extends AppCompatActivity {
 /**
  * `vazit` holds the current phase: "pomo", "break" or "finish"; `onTimerFinished` branches on it.
  */
 String reshteid, ketabid, model = "", mabhas, vazit;
 /**
  * `PomoTime` and `ShortBreakTime` are minutes, and `PomoSets` is the number of work periods left;
  * these defaults apply only if no extras or saved state replace them.
  */
 Integer PomoTime = 15, ShortBreakTime = 1, PomoSets =2;
 TextView pomosettext,pomotext ;
 ImageView imageView13;
 CircularTimerView progressBar;
 MultiProgressBar mp;
 Button PomodoroAmuzeshBtn;
 /**
  * Upload gate: `insertTimetodb` sends only while this is true, then clears it for five seconds.
  */
 private boolean todb = true ;


 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_pomodoro);


  vazit = "pomo";


  if (savedInstanceState == null) {
   Bundle extras = getIntent().getExtras();
   if (extras == null) {
    // `finish()` does not return early, so the rest of `onCreate` still runs using the field
    // defaults.
    finish();
   } else {
    reshteid = extras.getString("reshteid");
    ketabid = extras.getString("ketabid");
    model = extras.getString("model");
    mabhas = extras.getString("mabhas");
    PomoTime = extras.getInt("PomoTime");
    ShortBreakTime = extras.getInt("ShortBreakTime");
    PomoSets = extras.getInt("PomoSets");
   }
  } else {
   // These keys and types match those put by `onSaveInstanceState`; `PomoSets` comes back already
   // reduced, so a recreated screen resumes with the remaining sets but starts a fresh work
   // period.
   reshteid = (String) savedInstanceState.getSerializable("reshteid");
   ketabid = (String) savedInstanceState.getSerializable("ketabid");
   model = (String) savedInstanceState.getSerializable("model");
   mabhas = (String) savedInstanceState.getSerializable("mabhas");
   PomoTime = (Integer) savedInstanceState.getSerializable("PomoTime");
   ShortBreakTime = (Integer) savedInstanceState.getSerializable("ShortBreakTime");
   PomoSets = (Integer) savedInstanceState.getSerializable("PomoSets");
  }


  mp = (MultiProgressBar) findViewById(R.id.mp);
  // One step per set; `mp.next()` fills one each time a work period ends.
  mp.setProgressStepsCount(PomoSets);
  imageView13 = findViewById(R.id.imageView13);
  pomotext = findViewById(R.id.pomotext);
  pomosettext = findViewById(R.id.pomosettext);
  pomosettext.setText("تعداد ست باقی مانده: " + PomoSets + " ست");
  progressBar = findViewById(R.id.progress_circular);
  progressBar.setProgress(0);
  progressBar.setPrefix("زمان باقی مانده: ");
  progressBar.setSuffix(" دقیقه");
  // The first work countdown starts immediately on creation.
  setMyPorogressBar(PomoTime);
  Bitmap bm;
  bm = BitmapFactory.decodeResource(getResources(), R.drawable.pomoback);
  BitmapDrawable ob = new BitmapDrawable(bm);
  ob.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);



  progressBar.setBackgroundDrawable(ob);

  PomodoroAmuzeshBtn = findViewById(R.id.PomodoroAmuzeshBtn);
  PomodoroAmuzeshBtn.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse("https://www.study-planner.example/pomodoro-technique"));
    startActivity(i);

   }
  });
 }


 private void setMyPorogressBar(Integer modat) {

  // Replaces the listener and starts a countdown of `modat * 60` seconds, so 15 minutes gives 900
  // seconds; `onTimerFinished` calls this again to chain the next phase.
  progressBar.setCircularTimerListener(new CircularTimerListener() {
   @Override
   public String updateDataOnTick(long remainingTimeInMs) {
    // Shows remaining minutes rounded up: 61,000 ms is 61 s, or 1.017 min, which rounds up to 2;
    // the display drops to 1 only at 60,000 ms.
    return String.valueOf((int) Math.ceil(remainingTimeInMs / (float) DateUtils.SECOND_IN_MILLIS / 60f));
   }

   @Override
   public void onTimerFinished() {


    if (vazit.equals("pomo")){
     progressBar.setPrefix("زمان استراحت: ");
     progressBar.setText("لطفا استراحت کنید");
     // Work period done: advance the bar and record its time before counting the set off.
     mp.next();

     insertTime();

     pomotext.setText("در این زمان شما باید استراحت کنید.");
     imageView13.setImageResource(R.drawable.pomobreak2);
     PomoSets = PomoSets - 1;
     pomosettext.setText("تعداد ست باقی مانده: " + PomoSets + " ست");

     // At zero no new timer is started, so the cycle stops in the "finish" phase.
     if (PomoSets == 0) {
      vazit = "finish";
      progressBar.setPrefix("");
      progressBar.setSuffix("");
      progressBar.setText("پایان پومودورو");
      pomotext.setText("پومودورو شما با موفقیت پایان یافت.");
      imageView13.setImageResource(R.drawable.pomobreak);
      // `model` may have been changed from "" to "tashrihi" by `insertTime` just above.
      if (model.equals("barresitest") || model.equals("testzani")) {
       Intent i = new Intent(PomodoroActivity.this,AddTestCountActivity.class);
       i.putExtra("ketabid" ,ketabid );
       i.putExtra("date" ,"" );
       startActivity(i);
      }
     } else {
      vazit = "break";
      setMyPorogressBar(ShortBreakTime);
     }
     Log.e("pomosets", String.valueOf(PomoSets));

     Context context = getApplicationContext();
     // This local `mp` hides the `MultiProgressBar` field inside this block; the player releases
     // itself once the sound ends.
     MediaPlayer mp = MediaPlayer.create(context, R.raw.notif);
     mp.setOnCompletionListener(MediaPlayer::release);
     mp.start();

    } else if (vazit.equals("break")){
     // Break done: restart a work countdown and switch the phase back to "pomo".
     progressBar.setPrefix("زمان باقی مانده: ");
     setMyPorogressBar(PomoTime);
     vazit = "pomo";
     pomotext.setText("شما در حال انجام یک ست از پومودورو می باشید.");
     imageView13.setImageResource(R.drawable.pomo);

     Context context = getApplicationContext();
     MediaPlayer mp = MediaPlayer.create(context, R.raw.notif);
     mp.setOnCompletionListener(MediaPlayer::release);
     mp.start();

    }
   }
  }, (modat * 60), TimeFormatEnum.SECONDS, (modat * 60));

  progressBar.startTimer();
 }

 /**
  * Adds one work period to the stored record, then tries to upload it; an empty `model` becomes
  * "tashrihi" in the field as well as in the record.
  */
 private void insertTime() {

  if (model.equals("")) {
   model = "tashrihi";
  }

  SharedPreferences sharedPref2 = getApplicationContext().getSharedPreferences(
          "last", Context.MODE_PRIVATE);
  Map<String, ?> allEntries = sharedPref2.getAll();
  // With no stored entries, a new record starts at one period: 15 minutes gives 900000 ms.
  if (allEntries.size() <= 0) {
   SharedPreferences.Editor editor = sharedPref2.edit();
   editor.putString("modat", String.valueOf(PomoTime * 60000));
   editor.putString("ketabid", ketabid);
   editor.putString("reshteid", reshteid);
   editor.putString("model", model);
   editor.putString("tozih", mabhas);
   editor.apply();
  } else {
   // Add this set's duration to the time not yet sent to the server
   String lastModat = sharedPref2.getString("modat", String.valueOf(PomoTime * 60000));
   // When an earlier record was never cleared, the new period is added to it, for example 900000 +
   // 900000 = 1800000.
   int getTime = Integer.parseInt(lastModat);

   int newModat = getTime + (PomoTime * 60000);
   String add = String.valueOf(newModat);

   SharedPreferences.Editor editor = sharedPref2.edit();
   editor.putString("modat", add);
   editor.putString("ketabid", ketabid);
   editor.putString("reshteid", reshteid);
   editor.putString("model", model);
   editor.putString("tozih", mabhas);
   editor.apply();
  }

  // Uploads whatever total is now stored, which may include earlier periods.
  insertTimetodb();
 }

 private void insertTimetodb() {

  // A call made while the gate is closed sends nothing; the stored record stays and is added to on
  // the next period.
  if (todb){
   todb = false;

   SharedPreferences sharedPref2 = getApplicationContext().getSharedPreferences(
           "last", Context.MODE_PRIVATE);
   SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
           "code", Context.MODE_PRIVATE);

   String tel = sharedPref.getString("tel", "");
   RequestParams params = new RequestParams();
   // Values are read back from the preferences written in `insertTime`, not from the fields.
   params.put("modat", sharedPref2.getString("modat", ""));
   params.put("phone", Myencrypt.getenc(tel));
   params.put("ketabid", sharedPref2.getString("ketabid", ""));
   params.put("reshteid", sharedPref2.getString("reshteid", ""));
   params.put("model", sharedPref2.getString("model", ""));
   params.put("tozih", sharedPref2.getString("tozih", ""));
   SendData.send(getApplicationContext(), params, "inserttime.php", new Callback<String>() {
    @Override
    public void onResponse(String response) {
     // The stored record is removed only on an exact "ok" reply; any other reply leaves it to be
     // sent again together with later periods.
     if (response.equals("ok")) {
      Log.e("time", sharedPref2.getString("modat", ""));
      SharedPreferences.Editor editor = sharedPref2.edit();
      editor.remove("modat");
      editor.remove("ketabid");
      editor.remove("reshteid");
      editor.remove("model");
      editor.remove("tozih");
      editor.apply();

     }
    }

    @Override
    public void onFailed(String error) {
     // On failure the record stays in preferences and only a toast is shown.
     Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

    }
   });
  }

  // Allow another upload after five seconds
  Handler handler = new Handler();
  // The reopen is scheduled on every call, including calls skipped by the gate.
  handler.postDelayed(new Runnable() {
   public void run() {
    todb = true;

   }
  }, 5000);
 }

 /**
  * Only the settings and the remaining set count are saved; the phase and the timer's progress are
  * not.
  */
 @Override
 protected void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);
  outState.putSerializable("reshteid", reshteid);
  outState.putSerializable("ketabid", ketabid);
  outState.putSerializable("model", model);
  outState.putSerializable("mabhas", mabhas);
  outState.putSerializable("PomoTime", PomoTime);
  outState.putSerializable("ShortBreakTime", ShortBreakTime);
  outState.putSerializable("PomoSets", PomoSets);
 }

 @Override
 protected void attachBaseContext(Context newBase) {
  // Wraps the base context so ViewPump can intercept views inflated by this activity.
  super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
 }
}
