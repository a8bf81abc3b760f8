/*
 * Runs a prize wheel of ten discount percentages, backed by the getGardune.php server script and
 * keyed by the stored phone number. GetIsGardune runs once at start with an empty percentage to
 * ask for the current state, and again with the won percentage after the user's spin. The server
 * reply picks the screen. An empty reply shows the spin button, a "code#percent" reply turns the
 * wheel to that percent and shows the code with a copy button, and any other reply restarts the
 * activity. The isen flag lets the spin listener tell the intro spin apart from the user's spin.
 */
package com.dorvalio.com;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class GarduneActivity extends AppCompatActivity {
    Context context;
    Dialog Loading;
    AVLoadingIndicatorView avi;
    LuckyWheelView luckyWheelView;
    int random;
    Button garduneRandBtn, Copybutton;
    RelativeLayout rl1;
    SharedPreferences sharedPref;
    TextView codetakhfifText3, darsadCode2;
    /**
     * This stays false during the intro spin, so finishing that spin only enables the button. The
     * click sets it to true, so the next finished spin submits its result.
     */
    Boolean isen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gardune);
        context = this;
        Loading = new Dialog(context);
        Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading.setContentView(R.layout.minimumloading);
        Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can't be dismissed by the user; only the response and failure callbacks close
        // it.
        Loading.setCancelable(false);
        avi = Loading.findViewById(R.id.avi2);
        rl1 = findViewById(R.id.rl1);
        // The content stays hidden until a server response arrives.
        rl1.setVisibility(View.GONE);
        // An empty percentage asks for state only and records no prize.
        GetIsGardune("");


        darsadCode2 = findViewById(R.id.darsadCode2);

        codetakhfifText3 = findViewById(R.id.codetakhfifText3);
        Copybutton = findViewById(R.id.Copybutton);
        Copybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("nonsense_data", codetakhfifText3.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "کد تخفیف کپی شد.", Toast.LENGTH_SHORT).show();
            }
        });

        luckyWheelView = findViewById(R.id.luckyWheel);
        List<LuckyItem> data = new ArrayList<>();

        // With i running from 1 to 10, the labels go from 10% to 100%, so index k shows (k+1)*10%.
        for (int i = 1; i < 11; i++) {
            LuckyItem luckyItem = new LuckyItem();
            luckyItem.topText = String.valueOf(i * 10) + "%";
            data.add(luckyItem);
        }
        luckyWheelView.setData(data);
        // The intro spin always lands on index 0, the 10% slice.
        luckyWheelView.startLuckyWheelWithTargetIndex(0);
        YoYo.with(Techniques.FadeInUp)
                .duration(2500)
                .repeat(0)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .playOn(findViewById(R.id.luckyWheel));
        // nextInt(4)+1 gives 1 to 4, so a user spin can only land on index 0 to 3, which is 10% to
        // 40%. The value is chosen once per activity start.
        random = new Random().nextInt(4) + 1;

        garduneRandBtn = findViewById(R.id.garduneRandBtn);
        // The button stays disabled until the intro spin finishes and onPostSpinComplete enables
        // it.
        garduneRandBtn.setEnabled(false);
        garduneRandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                luckyWheelView.stopRotation();
                // The target is random - 1; for example, random 3 gives index 2, the 30% slice.
                luckyWheelView.startLuckyWheelWithTargetIndex(random - 1);
                garduneRandBtn.setEnabled(false);
                isen = true;
            }
        });
        luckyWheelView.setPostSpinListener(new LuckyWheelView.PostSpinListener() {
            @Override
            public void onPostSpinStart() {
                Log.e("start", String.valueOf(random));
            }

            @Override
            public void onPostSpinComplete() {
                Log.e("random", String.valueOf(random));
                if (isen) {
                    // For example, random 3 gives darsad 30, which matches the slice the wheel
                    // stopped on.
                    int darsad = random * 10;
                    darsadCode2.setText(darsad + "%");
                    // Sends the won percentage, and the reply is handled by the same callback as
                    // the startup query.
                    GetIsGardune(String.valueOf(darsad));
                } else {
                    garduneRandBtn.setEnabled(true);
                }
            }
        });
    }

    private void GetIsGardune(String darsad) {
        Log.e("darsad", darsad);
        Loading.show();
        avi.show();
        sharedPref = getSharedPreferences("code", MODE_PRIVATE);
        String tel = sharedPref.getString("tel", "");
        RequestParams rp = new RequestParams();
        // The phone number comes from the "code" preferences under "tel", with empty as the
        // default, and it goes through Myencrypt.getenc before it is sent.
        rp.put("phone", Myencrypt.getenc(tel));
        rp.put("darsad", darsad);
        SendData.send(context, rp, "getGardune.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.dismiss();
                        rl1.setVisibility(View.VISIBLE);
                        // An empty reply means no prize is on record, so the user can spin.
                        if (response.equals("")) {
                            garduneRandBtn.setVisibility(View.VISIBLE);
                        } else if (response.contains("#")) {
                            // Part 0 of the split is the discount code and part 1 is the percent.
                            // For example, a percent of 30 becomes 3 by integer division, and the
                            // wheel turns to index 2.
                            String[] ultimada = response.split("#");
                            darsadCode2.setText(ultimada[1] + "%");
                            int darsad = Integer.parseInt(ultimada[1]);
                            darsad /= 10;
                            luckyWheelView.stopRotation();
                            // isen is still false here when this comes from the startup query, so
                            // finishing this spin re-enables the button even though it is hidden.
                            luckyWheelView.startLuckyWheelWithTargetIndex(darsad - 1);
                            codetakhfifText3.setText(ultimada[0]);
                            garduneRandBtn.setVisibility(View.GONE);
                            codetakhfifText3.setVisibility(View.VISIBLE);
                            Copybutton.setVisibility(View.VISIBLE);
                        } else {
                            // Any other reply ends the activity and restarts it with the same
                            // intent, with transition animations disabled, which repeats the
                            // startup query.
                            overridePendingTransition(0, 0);
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    }
                });

            }

            @Override
            public void onFailed(String response) {
                // On failure only the dialog is closed, so rl1 stays hidden if the first request
                // fails.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                Loading.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
