/*
 * Start-up screen that checks the server is reachable and then sends the user to the right screen.
 * onCreate installs Conscrypt as the first security provider, stores the base URL in the "code"
 * preferences, and starts a short timer whose animation ends by calling startApp. startApp shows a
 * progress message and calls getInfo, which pings the server. Depending on the reply it opens the
 * intro, the main screen or the repair screen, or it shows an error with a Refresh button that
 * runs startApp again.
 */
package com.dorvalio.com;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.security.Security;
import java.util.Objects;

import org.conscrypt.Conscrypt;

public class SplashActivity extends AppCompatActivity {
    ImageView imageView4;
    Context context;
    TextView textViewStartApp;
    Button RefreshBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context=this;
        // Position 1 gives Conscrypt top priority, so JCA lookups, including those for the TLS
        // used by requests, resolve to its implementations first.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);

        SharedPreferences getCodePref = context.getSharedPreferences("code", MODE_PRIVATE);
        SharedPreferences.Editor editorCode = getCodePref.edit();
        // The URL comes from the app.baseurl system property when it is set, with the literal as
        // fallback; it is rewritten on every launch under the key BaseUrl.
        editorCode.putString("BaseUrl", System.getProperty("app.baseurl", "https://learning-service.example/app/"));
        editorCode.apply();


        imageView4=findViewById(R.id.imageView4);
        TextView textViewAnim=findViewById(R.id.textView12);
        textViewStartApp=findViewById(R.id.textViewStartApp);
        RefreshBtn=findViewById(R.id.RefreshBtn);
        RefreshBtn.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        RefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp();

            }
        });

        // With both the length and the interval at 50 ms, the timer only delays the animations by
        // about 50 ms after onCreate; onTick does nothing.
        CountDownTimer mCountDownTimer = new CountDownTimer(50, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The image is made visible before two animations are started on it back to back;
                // the fade-out's end callback is empty.
                imageView4.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeOut)
                        .duration(100)
                        .repeat(0)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(findViewById(R.id.imageView4));
                // Only the end of this 1500 ms animation calls startApp, so the first ping starts
                // roughly 1.55 s after creation.
                YoYo.with(Techniques.FadeInUp)
                        .duration(1500)
                        .repeat(0)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                startApp();
                            }
                        })
                        .playOn(findViewById(R.id.imageView4));
            }
        };
        mCountDownTimer.start();

    }

    /**
     * Entry point for both the first check and each Refresh tap; it resets the status text to a
     * white loading message until the reply replaces it.
     */
    private void startApp() {
        textViewStartApp.setText("در حال دریافت اطلاعات...");
        textViewStartApp.setTextColor(getResources().getColor(R.color.white));
        getInfo();

    }

    private void getInfo() {
        RequestParams params=new RequestParams();

        /* send data to the server with SendData class
        ==========================================================================================
         */
        SendData.send(context, params, "ping.php", new Callback<String>() {
            @Override
            public void onResponse(String result) {
                // A reply of "1" means the server is up: an empty or missing "tel" in the "code"
                // preferences sends the user to JavaIntro, and any stored value sends them to
                // MainActivity.
                if(result.equals("1")){
                    SharedPreferences codePref = context.getSharedPreferences("code", MODE_PRIVATE);
                    if (Objects.equals(codePref.getString("tel", ""), "")) {
                        Intent go=new Intent(SplashActivity.this,JavaIntro.class);
                        startActivity(go);
                    } else {
                        Intent go=new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(go);

                    }
                }
                else if(result.equals("2")){
                    // A reply of "2" opens RepairActivity instead.
                    Intent go=new Intent(SplashActivity.this,RepairActivity.class);
                    startActivity(go);
                }
                else {
                    // Any other reply, for example "0" or an empty string, is handled like a
                    // failed connection: red error text and a visible Refresh button.
                    textViewStartApp.setText("خطا در برقراری ارتباط");
                    textViewStartApp.setTextColor(getResources().getColor(R.color.md_red_A400));
                    RefreshBtn.setVisibility(View.VISIBLE);
                }




            }

            /**
             *  If an error occurs during communication
             * @param error
             */

            @Override
            public void onFailed(String error) {
                    // Sets the same error state as an unexpected reply, so the user can retry with
                    // Refresh, which repeats the whole ping.
                    textViewStartApp.setText("خطا در برقراری ارتباط");
                    textViewStartApp.setTextColor(getResources().getColor(R.color.md_red_A400));
                    RefreshBtn.setVisibility(View.VISIBLE);

            }

        });

    }
    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to the splash
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
