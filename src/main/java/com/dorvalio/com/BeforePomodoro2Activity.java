/*
 * Second setup screen of the pomodoro flow. It takes the reshteid and ketabid strings and the
 * three seek bar values chosen on the previous screen, lets the user pick a model from a radio
 * group and type a mabhas, and launches PomodoroActivity with all of them. The incoming values
 * come from the launching intent on first creation and from the saved bundle after recreation.
 * onSaveInstanceState writes the same five keys back, so both paths read identical keys.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BeforePomodoro2Activity extends AppCompatActivity {
    String reshteid;
    String ketabid;
    Context context;
    /**
     * Starts empty, so if no radio button is ever checked, the empty string is what reaches
     * PomodoroActivity.
     */
    String model = "";
    EditText mabhasText;
    Integer seekBarTime;
    Integer seekBarBreakTime;
    Integer seekBarSets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_before_pomodoro2);
        context = this;
        // A null bundle means a fresh launch, so the values come from the intent; otherwise they
        // come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // finish() only schedules the close, so execution continues into setupViews below.
                finish();
            } else {
                reshteid = extras.getString("reshteid");
                ketabid = extras.getString("ketabid");
                // getInt returns 0 for an absent key, so a missing value arrives as 0 rather than
                // null.
                seekBarTime = extras.getInt("seekBarTime");
                seekBarBreakTime = extras.getInt("seekBarBreakTime");
                seekBarSets = extras.getInt("seekBarSets");
            }
        } else {
            reshteid = (String) savedInstanceState.getSerializable("reshteid");
            ketabid = (String) savedInstanceState.getSerializable("ketabid");
            seekBarTime = (Integer) savedInstanceState.getSerializable("seekBarTime");
            seekBarBreakTime = (Integer) savedInstanceState.getSerializable("seekBarBreakTime");
            seekBarSets = (Integer) savedInstanceState.getSerializable("seekBarSets");
        }
        setupViews();
        // With edge-to-edge drawing, the root view would sit under the status and navigation bars.
        // Padding it by their insets keeps the content clear of them, and returning the insets
        // unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void setupViews() {
        mabhasText = (EditText) findViewById(R.id.mabhasText);
        mabhasText.setText("");
        ((RadioGroup) findViewById(R.id.rdgp)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id to its model string; any other id leaves the previous
                // value in place.
                if (i == R.id.tashrihi) {
                    model = "tashrihi";
                } else if (i == R.id.testzani) {
                    model = "testzani";
                } else if (i == R.id.barresitest) {
                    model = "barresitest";
                }
            }
        });
        ((Button) findViewById(R.id.StartBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PomodoroActivity.class);
                i.putExtra("reshteid", reshteid);
                i.putExtra("ketabid", ketabid);
                i.putExtra("model", model);
                // The text is read at click time, so whatever is typed at that moment is sent.
                i.putExtra("mabhas", mabhasText.getText().toString());
                // These extra keys differ from the ones this screen received: seekBarTime becomes
                // PomoTime, seekBarBreakTime becomes ShortBreakTime and seekBarSets becomes
                // PomoSets, and PomodoroActivity must read these new names.
                i.putExtra("PomoTime", seekBarTime);
                i.putExtra("ShortBreakTime", seekBarBreakTime);
                i.putExtra("PomoSets", seekBarSets);
                context.startActivity(i);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("reshteid", reshteid);
        outState.putSerializable("ketabid", ketabid);
        outState.putSerializable("seekBarTime", seekBarTime);
        outState.putSerializable("seekBarBreakTime", seekBarBreakTime);
        outState.putSerializable("seekBarSets", seekBarSets);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
