/*
 * Runs a two-step phone login: the user enters a mobile number in the first card, and the activity
 * makes a random six-digit code and posts it with the encrypted number to sendsms.php. It then
 * swaps to the second card, where the typed code is compared locally with the stored value. A
 * match saves the number under "tel" in the "code" preferences and posts it to insertUC.php,
 * opening MainActivity when the server answers "ok". Shared fields carry the number, the code, the
 * wrong-attempt count and a flag that blocks overlapping insert requests, and a 60-second timer
 * gates resending.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

public class LoginActivity extends AppCompatActivity {
    TextView SendButton2,SendBtn,AcceptBtn;
    Button SendAgainBtn;
    EditText PhonText,CodeText;
    AVLoadingIndicatorView avi;
    CardView cv1,cv2;
    /**
     * Holds the normalized 11-digit number once SendBtn validates it; sendCode, checkCode and
     * insertUC all read it from here.
     */
    String myphone="";
    /**
     * Counts wrong codes; checkCode refuses to compare once it exceeds 5, and nothing here resets
     * it.
     */
    int allAction=0;
    /**
     * Guards insertUC so only one request is in flight; each failure path sets it back to true so
     * the user can retry.
     */
    Boolean insertAllowed=true;
    CountDownTimer ctn;
    Context context;
    /**
     * The current verification code, always in 100000..999999; resending reuses it rather than
     * making a new one.
     */
    int random;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        context=LoginActivity.this;

        TextView PhonIcon2=findViewById(R.id.PhoneIcon2);
        PhonIcon2.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        SendButton2=findViewById(R.id.SendButton2);


        SendBtn=findViewById(R.id.SendBtn);
        SendBtn.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        SendAgainBtn=findViewById(R.id.SendAgainBtn);


        TextView CodeIcon=findViewById(R.id.CodeIcon);
        CodeIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        AcceptBtn=findViewById(R.id.AcceptBtn);
        AcceptBtn.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        PhonText=findViewById(R.id.PhonText);
        CodeText=findViewById(R.id.CodeText);

        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        cv2=findViewById(R.id.cv2);
        // Returning false leaves the touch unconsumed, so the card and its children still handle
        // it normally.
        cv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        cv1=findViewById(R.id.cv1);
        cv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        YoYo.with(Techniques.FadeIn).duration(1500).repeat(0).playOn(findViewById(R.id.imageView3));


        // Starts with the loader and the code card hidden, so only the phone card shows until
        // sendCode succeeds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avi.setVisibility(View.GONE);
                cv2.setVisibility(View.GONE);
            }
        });





        SendButton2=findViewById(R.id.SendButton2);
        // The second send control just forwards to SendBtn, so both go through the same
        // validation.
        SendButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendBtn.performClick();
            }
        });



        SendBtn=findViewById(R.id.SendBtn);
        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myphone=PhonText.getText().toString().trim();
                // Rewrites every "+98" as "0", so "+989121234567" becomes "09121234567", which
                // then passes the 11-digit check.
                if (myphone.contains("+98")){
                    myphone=myphone.replace("+98","0");
                }
                // The pattern also accepts an empty string, but the length check below rejects it.
                if (!myphone.matches("^[0-9]*$")){
                    Toast.makeText(LoginActivity.this,"شماره وارد شده صحیح نیست",Toast.LENGTH_LONG).show();
                    return;

                }
                if (myphone.length()!=11){
                    Toast.makeText(LoginActivity.this,"شماره وارد شده صحیح نیست",Toast.LENGTH_LONG).show();
                    return;
                }

                PhonText.setText(myphone);
                // Locks the number so the code later sent and stored belongs to the number that
                // was validated.
                PhonText.setEnabled(false);
                SendBtn.setVisibility(View.GONE);
                avi.setVisibility(View.VISIBLE);
                avi.show();


                // six-digit verification code
                Random r=new SecureRandom();
                int upperbound=900000;
                // nextInt(900000) yields 0..899999, and adding 100000 shifts this to
                // 100000..999999, so the code always has six digits, e.g. 0 gives 100000 and
                // 899999 gives 999999.
                random = r.nextInt(upperbound) + 100000;


                sendBtnTimer();
                sendCode();
            }
        });

        // Resends the same stored code and disables the button until the new timer's onFinish
        // enables it again.
        SendAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
                SendAgainBtn.setEnabled(false);
                sendBtnTimer();
            }
        });

        AcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });

        // All three callbacks check the length, so one edit that reaches six digits can run
        // checkCode more than once, and each wrong comparison adds to allAction.
        CodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (CodeText.getText().toString().trim().length()>=6){
                    checkCode();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Len", String.valueOf(CodeText.getText().toString().trim().length()));
                if (CodeText.getText().toString().trim().length()>=6){
                    checkCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CodeText.getText().toString().trim().length()>=6){
                    checkCode();
                }
            }
        });


    }

    private void sendBtnTimer(){
        // Runs for 60 s with a 1 s tick; the label shows whole seconds left by integer division,
        // e.g. 59500 ms shows 59.
        ctn= new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis=millisUntilFinished/1000;
                SendAgainBtn.setText("ارسال مجدد در " + millis +" ثانیه دیگر");
            }

            public void onFinish() {
                SendAgainBtn.setText("ارسال مجدد");
                SendAgainBtn.setEnabled(true);
            }
        };
        ctn.start();
    }


    private void checkCode(){
        // With the counter starting at 0, six wrong comparisons are allowed before this blocks all
        // further checks.
        if (allAction>5){
            Toast.makeText(LoginActivity.this,"دفعات امتحان کد بیشتر از حد مجاز است، لطفا مراحل را از ابتدا طی کنید!",Toast.LENGTH_LONG).show();
            return;
        }
        // Compares the code as text, which works because random always has exactly six digits with
        // no leading zero.
        String  code=String.valueOf(random);
        String  getcode=CodeText.getText().toString().trim();

        if (!getcode.matches("^[0-9]*$")){
            Toast.makeText(LoginActivity.this,"کد وارد شده صحیح نیست",Toast.LENGTH_LONG).show();
            return;
        }

        if (getcode.length()!=6){
            Toast.makeText(LoginActivity.this,"کد وارد شده صحیح نیست",Toast.LENGTH_LONG).show();
            return;
        }

        if (code.equals(getcode)) {

            // apply() updates the in-memory preferences at once, so the read below sees myphone
            // even before the disk write ends.
            SharedPreferences pref = getSharedPreferences("code",MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("tel",myphone);
            editor.apply();
            // The stored value is empty only if myphone was empty, in which case the login screen
            // restarts instead of registering.
            if (Objects.equals(pref.getString("tel", ""), "")) {
                Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            } else {
                insertUC();
            }



        }else {
            Toast.makeText(LoginActivity.this,"کد وارد شده صحیح نیست",Toast.LENGTH_LONG).show();
            allAction++;
        }

    }

    private void insertUC(){
        // Clearing the flag before the request means repeated matches from the text watcher do not
        // send duplicate inserts.
        if (insertAllowed) {
            insertAllowed = false;

            RequestParams params = new RequestParams();
            params.put("phone", Myencrypt.getenc(myphone));



            SendData.send(context, params, "insertUC.php", new Callback<String>() {
                @Override
                public void onResponse(String result) {
                    // Only the exact reply "ok" moves on; any other reply just re-enables the
                    // insert so a later match can try again.
                    if (result.equals("ok")){
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        insertAllowed = true;
                    }
                }

                @Override
                public void onFailed(String message) {
                    insertAllowed = true;
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                }
            });


        }
    }

    private void sendCode(){
        RequestParams params=new RequestParams();
        // The plain code travels with the encrypted phone so the server can deliver it by SMS.
        params.put("code",String.valueOf(random));
        params.put("phone",Myencrypt.getenc(myphone));


        SendData.send(context, params,"sendsms.php", new Callback<String>() {
            @Override
            public void onResponse(String result) {
                // A reply other than "ok" leaves the phone card in place with the loader showing
                // and no message.
                if (result.equals("ok")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Slides the phone card down by its own height while fading it out,
                            // then in the end action shows and fades in the code card and removes
                            // the phone card from layout.
                            cv1.animate().
                                    translationY(cv1.getHeight()).
                                    alpha(0.0f)
                                    .setDuration(1000)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            cv2.setVisibility(View.VISIBLE);
                                            cv2.animate().
                                                    translationY(0).
                                                    alpha(1.0f)
                                                    .setDuration(1000);

                                            cv1.setVisibility(View.GONE);

                                        }
                                    });
                        }
                    });




                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
