/*
 * Hosts a three-page home screen: a ViewPager2 filled by PagerAdapter and a bottom navigation bar,
 * each kept in step with the other. onCreate posts a view record to the server and requests
 * permissions. It then builds the pages and two full-screen dialogs, arms a one-off alarm and an
 * hourly worker, checks for a newer version and fetches a discount code. The network callbacks
 * fill and show dialogs that setupViews creates, so setupViews has to run first. If the stored
 * profile flag is false, EditUserInformatioActivity opens with request code 2.
 */
package com.dorvalio.com;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.RequestParams;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationItem;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;
import com.luseen.luseenbottomnavigation.BottomNavigation.OnBottomNavigationItemClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  {

    FragmentPagerAdapter adapterViewPager;
    ViewPager2 vpPager;
    BottomNavigationView bottomNavigationView;
    Context context;

    TextView DarsadCode;
    TextView tarikhText;
    TextView codetakhfifText;

    /**
     * Non-cancelable update dialog; its close button is hidden when the server marks the update as
     * forced.
     */
    Dialog updatebox;
    TextView updatText;
    Button upbutton;
    Button closebtn;
    /**
     * Download address taken from the update response; it stays empty until the version check
     * answers, and the update dialog's button opens it.
     */
    String link="";
    /**
     * Full-screen discount dialog built in setupViews and shown by fetchDiscount only after every
     * field of the server reply parses.
     */
    Dialog gettakhfifend;
    Button chartBtn;

    /**
     * Back-press counter: 1 means no recent press, and 2 means the next press exits; see
     * onBackPressed.
     */
    int doubleBackToExitPressed = 1;
    Button gozareshBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        insertViews();
        // Permissions are requested only on API 28 and up; the listener ignores the report, and
        // when a rationale would be due it continues the request without showing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Dexter.withContext(context)
                    .withPermissions(
                            Manifest.permission.FOREGROUND_SERVICE,
                            Manifest.permission.POST_NOTIFICATIONS
                    )
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {}
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { token.continuePermissionRequest(); }
                    }).check();
        }
        // setupViews must come before scheduleUpdates and fetchDiscount, because their callbacks
        // write into the dialog views it creates.
        setupViews();
        scheduleUpdates();
        fetchDiscount();
        // The profile flag lives in the "code" preferences, like the phone number sent with each
        // request; a false or missing flag opens the edit screen, and its result returns through
        // onActivityResult with request code 2.
        if(!context.getSharedPreferences("code", Context.MODE_PRIVATE).getBoolean("isedituserinformation", false)){
            Intent i = new Intent(MainActivity.this, EditUserInformatioActivity.class);
            startActivityForResult(i, 2);
        }




    }

    /**
     * Sends the encrypted stored phone to gettakhfifend.php. The reply is JSON whose "result"
     * field is itself a JSON string holding "darsad", "code" and "day", and these fill the
     * percent, code and deadline texts of the discount dialog.
     */
    private void fetchDiscount() {
        final String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "gettakhfifend.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("update", response);
                // View updates are posted with runOnUiThread; if any field is missing, the
                // JSONException is only logged and the dialog is never shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(response.trim());
                            JSONObject myjson = new JSONObject(result.getString("result"));
                            DarsadCode.setText(myjson.getString("darsad")+"%");
                            codetakhfifText.setText(myjson.getString("code")+"");
                            tarikhText.setText("مهلت استفاده از این کد تخفیف تا "+myjson.getString("day") +" ساعت آینده میباشد.");
                            gettakhfifend.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailed(String message) {
                // A failed request only shows an error toast, and the discount dialog stays
                // hidden.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Clears this app's notifications, arms an exact alarm for ReminderService, replaces the
     * hourly worker and asks the server whether a newer version exists, so each onCreate restarts
     * the whole background schedule.
     */
    private void scheduleUpdates() {
        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();



        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long now = System.currentTimeMillis();



        Intent intent = new Intent(MainActivity.this, ReminderService.class); // explicit intent
        PendingIntent pendingIntent ;
        // FLAG_MUTABLE is set on every API level here, API 34 and up also adds
        // FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT, and below API 31 FLAG_ONE_SHOT is added so the intent
        // can fire only once; request code 0 with the same intent means repeated calls match the
        // same PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                pendingIntent = PendingIntent.getService(getApplication(), 0, intent,PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            }else {
                pendingIntent = PendingIntent.getService(getApplication(), 0, intent,PendingIntent.FLAG_MUTABLE);
            }

        } else {
            pendingIntent = PendingIntent.getService(getApplication(), 0, intent,PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_MUTABLE);
        }

        // setExactAndAllowWhileIdle is available from API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fires 5000 ms after now, so a call at time T starts ReminderService at T + 5 s,
            // waking the device and, through AllowWhileIdle, still firing in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, now + 5000, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, now+5000, pendingIntent);
        }

        // The worker runs at most once per 60-minute period and only while battery is not low; the
        // unique name "mywork" with REPLACE cancels any earlier schedule of that name and starts a
        // fresh one.
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(MyWorker.class, 60, TimeUnit.MINUTES).setConstraints(constraints).build();
        WorkManager.getInstance().enqueueUniquePeriodicWork("mywork", ExistingPeriodicWorkPolicy.REPLACE,request);


        RequestParams params = new RequestParams();
        // The version string from resources goes to isup.php; the reply's "result" JSON string
        // carries "update", "isforce", "link" and "text".
        params.put("version", getResources().getString(R.string.version));
        SendData.send(context, params, "isup.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject result = new JSONObject(response);
                    final JSONObject myjson = new JSONObject(result.getString("result"));
                    // Only an "update" value of exactly "ok" opens the dialog; any other value, or
                    // a parse error, leaves the app running with no prompt.
                    if(myjson.getString("update").equals("ok")){

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is shown before its fields are set, so if "isforce",
                                // "link" or "text" is missing it stays open with whatever was set
                                // before the exception.
                                updatebox.show();
                                try {
                                    // "isforce" equal to "1" hides the close button, and the
                                    // dialog is non-cancelable, so only the download button
                                    // remains.
                                    if (myjson.getString("isforce").equals("1")){
                                        closebtn.setVisibility(View.GONE);
                                    }
                                    link=myjson.getString("link");
                                    updatText.setText(myjson.getString("text"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // If the version check cannot reach the server, the app shuts down: finishAffinity
                // ends this task's activities and System.exit stops the process.
                finishAffinity();
                System.exit(0);

            }
        });

    }

    /**
     * Links the pager and bottom bar to each other and builds both dialogs; it must run before any
     * network callback touches gettakhfifend or updatebox.
     */
    private void setupViews() {
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // Get ViewPager from layout
        vpPager = (ViewPager2) findViewById(R.id.vpPager);
        // A limit of 100 is well above the three pages, so all three stay loaded and keep their
        // state when tabs change.
        vpPager.setOffscreenPageLimit(100);
        vpPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping selects the matching tab, and the item-click listener below does the
                // reverse, so tab indexes 0 to 2 must match PagerAdapter positions.
                bottomNavigationView.selectTab(position);
            }

        });

        PagerAdapter pagerAdapter = new PagerAdapter(this);
        vpPager.setAdapter(pagerAdapter);

        gettakhfifend = new Dialog(context);
        gettakhfifend.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gettakhfifend.setContentView(R.layout.gettakhfifend);
        // The transparent window background and MATCH_PARENT size let the custom layout cover the
        // whole screen, and setCancelable(false) leaves the close button as the only way to
        // dismiss it.
        gettakhfifend.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gettakhfifend.setCancelable(false);
        gettakhfifend.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        codetakhfifText=gettakhfifend.findViewById(R.id.codetakhfifText);
        DarsadCode=gettakhfifend.findViewById(R.id.DarsadCode);
        tarikhText=gettakhfifend.findViewById(R.id.tarikhText);
        Button Copybutton = (Button) gettakhfifend.findViewById(R.id.Copybutton);
        Copybutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the code currently shown in the dialog to the system clipboard as plain
                // text.
                android.content.ClipData clip = android.content.ClipData.newPlainText("nonsense_data", codetakhfifText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MainActivity.this, "کد تخفیف کپی شد.",
                        Toast.LENGTH_SHORT).show();

            }
        });
        Button closebutton = (Button) gettakhfifend.findViewById(R.id.closebutton);
        closebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gettakhfifend.dismiss();
            }
        });



        // Tab order must follow createFragment: index 0 is MainFragment, 1 is ToolsListFragment
        // and 2 is MoshaverFragment.
        bottomNavigationView.addTab(new BottomNavigationItem("خانه", getResources().getColor(R.color.viewsbackground), R.drawable.home));
        bottomNavigationView.addTab(new BottomNavigationItem("ابزارها", getResources().getColor(R.color.viewsbackground), R.drawable.tools));
        bottomNavigationView.addTab(new BottomNavigationItem("مشاور", getResources().getColor(R.color.viewsbackground), R.drawable.talk));

        bottomNavigationView.setOnBottomNavigationItemClickListener(new OnBottomNavigationItemClickListener() {
            @Override
            public void onNavigationItemClick(int index) {

                vpPager.setCurrentItem(index);


            }
        });
        updatebox = new Dialog(context);
        updatebox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updatebox.setContentView(R.layout.updatebox);
        updatebox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updatebox.setCancelable(false);
        updatebox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        updatText=updatebox.findViewById(R.id.updatText);
        upbutton=(Button)updatebox.findViewById(R.id.upbutton);
        upbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the link from the update response with ACTION_VIEW; the dialog is shown
                // only from the version-check callback, which sets link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });
        closebtn=(Button)updatebox.findViewById(R.id.closebtn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatebox.dismiss();
            }
        });

    }

    /**
     * Exit needs two presses: the first raises the counter from 1 to 2 and shows a hint, and a
     * second press while it is still 2 closes the app. Every press also schedules a reset to 1
     * after 2000 ms, so presses at 0 ms and 1500 ms exit, while a second press at 2500 ms only
     * shows the hint again. super is never called, so back never just finishes this screen.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressed == 2) {
            finishAffinity();
            System.exit(0);
        }else {
            doubleBackToExitPressed++;
            Toast.makeText(MainActivity.this, "برای خروج دوباره دکمه بازگشت را لمس کنید.",
                    Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressed = 1;
            }
        }, 2000);
    }

    /**
     * Passes every result on to each attached fragment as well, then logs both codes; request code
     * 2 comes from the profile-edit screen started in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragments){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        Log.e("requestCode", String.valueOf(requestCode));
        Log.e("resultCode", String.valueOf(resultCode));
    }

    /**
     * Posts the encrypted stored phone to insertviews.php on each onCreate; both the response and
     * any failure are ignored.
     */
    private void insertViews() {
        final String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "insertviews.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }
    /**
     * Creates the pages by position; getItemCount returns NUM_ITEMS of 3, so only positions 0 to 2
     * are requested and the default case is not reached.
     */
    public static class PagerAdapter extends FragmentStateAdapter {
        private static int NUM_ITEMS = 3;
        public PagerAdapter(FragmentActivity  fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return MainFragment.newInstance("0", "Page # 1");
                case 1:
                    return ToolsListFragment.newInstance("0", "Page # 1");
                case 2:
                    return MoshaverFragment.newInstance("0", "Page # 1");
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return NUM_ITEMS;
        }
    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
