/*
 * Collects a name, refuses blank input with a toast, and posts the name with the stored phone to
 * setUserInfromation.php through SendData. Only an "ok" answer sets the isedituserinformation flag
 * in the "code" preferences, returns RESULT_OK and closes the screen. Any other answer, or a
 * failed request, only shows a toast and leaves the form open for another try.
 */
package com.dorvalio.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class EditUserInformatioActivity extends AppCompatActivity {
    EditText NameText;
    Button saveBtn;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_informatio);
        context = this;
        NameText = findViewById(R.id.NameText);
        saveBtn = findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed both for this check and before sending, so input made only
                // of spaces counts as empty and never reaches the server.
                if (NameText.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "نام خود را وارد کنید.", Toast.LENGTH_LONG).show();
                } else {
                    sendInformation(NameText.getText().toString().trim());
                }
            }
        });
    }

    private void sendInformation(String name) {
        // The phone comes from the "code" preferences and is an empty string when none was saved;
        // it is passed through Myencrypt.getenc before it goes into the request.
        String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("name", name);
        SendData.send(context, params, "setUserInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact text "ok" counts as success, and only this branch writes the flag
                // and closes the screen.
                if (response.equals("ok")) {
                    context.getSharedPreferences("code", Context.MODE_PRIVATE).edit().putBoolean("isedituserinformation", true).apply();
                    // The error and failure paths set no result, so only a confirmed save reports
                    // RESULT_OK to the activity that launched this one.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(context, "خطا در ثبت اطلاعات", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
