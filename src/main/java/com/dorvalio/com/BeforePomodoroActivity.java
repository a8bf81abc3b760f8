/*
 * First setup screen of the pomodoro flow. Three seek bars set the work minutes, the break minutes
 * and the number of sets, and each mirrors its value into a label while the user drags it. The
 * reshteid and ketabid received from the launching intent, or from saved state after recreation,
 * are passed on to BeforePomodoro2Activity together with the three progress values. This happens
 * only when none of the bars is at zero. The back button simply closes this screen.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BeforePomodoroActivity extends AppCompatActivity {
    String reshteid;
    String ketabid;
    Context context;
    Button NextPomodoro;
    Button BeforePomodoro;
    TextView progressofpomodotime;
    TextView progressofbreaktime;
    TextView progressofsets;
    SeekBar seekBarTime;
    SeekBar seekBarBreakTime;
    /**
     * These bars are assigned later in onCreate than the click listener that reads them, but
     * onCreate finishes before any click can arrive.
     */
    SeekBar seekBarSets;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_pomodoro);
        context = this;
        // A null bundle means a fresh launch, so the ids come from the intent; after recreation
        // they come from the keys saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                reshteid = extras.getString("reshteid");
                ketabid = extras.getString("ketabid");
            }
        } else {
            reshteid = (String) savedInstanceState.getSerializable("reshteid");
            ketabid = (String) savedInstanceState.getSerializable("ketabid");
        }
        NextPomodoro = (Button) findViewById(R.id.NextPomodoro);
        NextPomodoro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three bars must be non-zero. For example, time 25, break 5 and sets 4 moves
                // on, while time 25, break 5 and sets 0 shows the toast and stays here.
                if (!(seekBarTime.getProgress() == 0) && !(seekBarBreakTime.getProgress() == 0) && !(seekBarSets.getProgress() == 0)) {
                    Intent i = new Intent(context, BeforePomodoro2Activity.class);
                    i.putExtra("reshteid", reshteid);
                    i.putExtra("ketabid", ketabid);
                    // Progress values are sent as plain ints, and the next screen reads them with
                    // getInt under these same keys.
                    i.putExtra("seekBarTime", seekBarTime.getProgress());
                    i.putExtra("seekBarBreakTime", seekBarBreakTime.getProgress());
                    i.putExtra("seekBarSets", seekBarSets.getProgress());
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "مقادیر وارد شده نمیتوانند مساوی با 0 باشند.", Toast.LENGTH_LONG).show();
                }
            }
        });
        BeforePomodoro = (Button) findViewById(R.id.BeforePomodoro);
        BeforePomodoro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this activity returns to the screen below it in the back stack.
                finish();
            }
        });
        // Loading dialog with no title and a transparent window, so only the layout's indicator
        // shows; it cannot be cancelled by the back key or by touching outside.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
        progressofpomodotime = (TextView) findViewById(R.id.progressofpomodotime);
        progressofbreaktime = (TextView) findViewById(R.id.progressofbreaktime);
        progressofsets = (TextView) findViewById(R.id.progressofsets);
        seekBarTime = (SeekBar) findViewById(R.id.seekBarTime);
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags update the label, so programmatic progress changes leave the
                // text as it is; for example, dragging to 25 shows "25MIN".
                if (b) {
                    progressofpomodotime.setText(String.valueOf(i) + "MIN");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarBreakTime = (SeekBar) findViewById(R.id.seekBarBreakTime);
        seekBarBreakTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    progressofbreaktime.setText(String.valueOf(i) + "MIN");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarSets = (SeekBar) findViewById(R.id.seekBarSets);
        seekBarSets.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Sets use a SET suffix instead of MIN; for example, 4 shows "4SET".
                    progressofsets.setText(String.valueOf(i) + "SET");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two ids are saved here, under the same keys onCreate reads back.
        outState.putSerializable("reshteid", reshteid);
        outState.putSerializable("ketabid", ketabid);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so ViewPump can intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
