/*
 * Shows the repair screen and makes leaving it take two back presses: the first press shows a
 * toast, and a second press within two seconds ends the app. attachBaseContext wraps the base
 * context with ViewPump before the activity uses it.
 */
package com.dorvalio.com;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RepairActivity extends AppCompatActivity {

 Context context;
 /**
  * 1 means no recent press and 2 means one press is pending; each posted reset sets it back to 1.
  */
 int doubleBackToExitPressed = 1;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_repair);
  context = this;

 }

 @Override
 public void onBackPressed() {

  if (doubleBackToExitPressed == 2) {
   // Closes this task's activities before killing the process.
   finishAffinity();
   System.exit(0);
  } else {
   doubleBackToExitPressed++;
   Toast.makeText(RepairActivity.this, "برای خروج دوباره دکمه بازگشت را لمس کنید.", Toast.LENGTH_SHORT).show();

  }
  // Reset the back press counter after two seconds
  Handler handler = new Handler();
  // Posted on every press, so two seconds after a press the count returns to 1.
  handler.postDelayed(new Runnable() {
   public void run() {
    doubleBackToExitPressed = 1;
   }
  }, 2000);
 }

 @Override
 protected void attachBaseContext(Context newBase) {
  // Lets ViewPump intercept view inflation for this activity.
  super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
 }
}
