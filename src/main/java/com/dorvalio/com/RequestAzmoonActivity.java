/*
 * Collects a request for a set of exam questions, checks it, and sends it to the server. onCreate
 * calls initViews, which builds a loading dialog, binds the views and fills each spinner with a
 * first entry that only serves as a prompt. The button's listener runs its checks in a fixed order
 * and shows one toast for the first failure, so SendReq runs only when every check passes. SendReq
 * posts the fields and the encoded phone number with the loading dialog open; an "ok" reply closes
 * the screen, and any other reply only hides the dialog.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RequestAzmoonActivity extends AppCompatActivity {

    /**
     * The two EditTexts and three TextViews hold typed input, and the four spinners hold fixed
     * choices. SendReq reads all of them straight from the views at send time.
     */
    EditText MozoEditText, TozihEditText;
    Spinner SoalSath, SoalModel, SoalMaghta, SoalReshte;
    TextView SoalTedad, SoalMabhas, SoalDars;
    Button darkhastBtn;
    Context context;
    /**
     * The loading dialog cannot be cancelled, so every path in SendReq has to dismiss it.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_azmoon);
        context = this;
        initViews();
    }

    private void initViews() {
        // The dialog is built once here and reused for each send. Removing its title bar and
        // giving it a transparent background leaves only the indicator layout visible.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        MozoEditText = findViewById(R.id.MozoEditText);
        TozihEditText = findViewById(R.id.TozihEditText);
        // Focus starts on the topic field, which is also the first thing the validation checks.
        MozoEditText.requestFocus();

        darkhastBtn = findViewById(R.id.darkhastBtn);
        SoalTedad = findViewById(R.id.SoalTedad);
        SoalMabhas = findViewById(R.id.SoalMabhas);
        SoalDars = findViewById(R.id.SoalDars);
        SoalModel = findViewById(R.id.SoalModel);
        SoalReshte = findViewById(R.id.SoalReshte);
        SoalMaghta = findViewById(R.id.SoalMaghta);
        SoalSath = findViewById(R.id.SoalSath);


        // In each spinner array, element 0 is a prompt. The listener compares the current
        // selection with that exact text to tell whether the user has picked a real value.
        String[] ListItems4 = new String[]{"سطح سوال", "آسان", "متوسط", "سخت"};
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ListItems4);
        SoalSath.setAdapter(adapter4);

        String[] ListItems1 = new String[]{"نوع سوال", "تشریحی", "تستی"};
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ListItems1);
        SoalModel.setAdapter(adapter3);

        String[] ListItems = new String[]{"انتخاب رشته", "ریاضی", "تجربی", "انسانی"};
        ArrayAdapter<String> adapter22 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ListItems);
        SoalReshte.setAdapter(adapter22);

        String[] ListItems2 = new String[]{"انتخاب مقطع", "دهم", "یازدهم", "دوازدهم"};
        ArrayAdapter<String> adapter222 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ListItems2);
        SoalMaghta.setAdapter(adapter222);

        darkhastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text must be at least 3 characters long, so "ab" is rejected and "abc"
                // passes. An empty field fails here as well, because its length is 0.
                if (MozoEditText.getText().length() < 3 || MozoEditText.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا موضوع را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalModel.getSelectedItem().toString().trim().equals("نوع سوال")) {
                    Toast.makeText(context, "لطفا نوع سوال را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalReshte.getSelectedItem().toString().trim().equals("انتخاب رشته")) {
                    Toast.makeText(context, "لطفا رشته را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalMaghta.getSelectedItem().toString().trim().equals("انتخاب مقطع")) {
                    Toast.makeText(context, "لطفا مقطع سوال را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalDars.getText().length() < 3 || SoalDars.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا درس را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalMabhas.getText().length() < 3 || SoalMabhas.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مبحث سوال را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalSath.getSelectedItem().toString().trim().equals("سطح سوال")) {
                    Toast.makeText(context, "لطفا سطح را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else if (SoalTedad.getText().toString().equals("") || Integer.parseInt(SoalTedad.getText().toString()) < 1) {
                    Toast.makeText(context, "لطفا تعدا سوال را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
                } else {
                    SendReq();
                }
            }
        });
    }

    /**
     * Sends the request and waits on the server's reply. It is only called after all checks in the
     * click listener have passed.
     */
    private void SendReq() {
        Loading2.show();
        avi2.show();

        // The phone number comes from the "code" preferences under "tel", with an empty default.
        // It goes through Myencrypt.getenc before it is sent.
        SharedPreferences sharedPref = context.getSharedPreferences(
                "code", Context.MODE_PRIVATE);
        String tel = sharedPref.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        // The text fields are trimmed before sending. The spinner values are sent as the display
        // text of the chosen item.
        params.put("uctitle", MozoEditText.getText().toString().trim());
        params.put("uctozih", TozihEditText.getText().toString().trim());
        params.put("ucdars", SoalDars.getText().toString().trim());
        params.put("ucmabhas", SoalMabhas.getText().toString().trim());
        params.put("uctedad", SoalTedad.getText().toString().trim());
        params.put("ucmodel", SoalModel.getSelectedItem().toString().trim());
        params.put("ucreshte", SoalReshte.getSelectedItem().toString().trim());
        params.put("ucmaghta", SoalMaghta.getSelectedItem().toString().trim());
        params.put("ucsath", SoalSath.getSelectedItem().toString().trim());
        // SendData.send posts the params to the "setAzmoonrequest.php" script. Exactly one of
        // onResponse or onFailed is expected to run.
        SendData.send(context, params, "setAzmoonrequest.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                // The result is moved onto the UI thread because it touches the dialog, shows
                // toasts and may call finish().
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact body "ok" counts as success. Any other reply just hides
                        // the dialog and leaves the form filled in, so the user can send it again.
                        if (response.equals("ok")) {
                            Loading2.dismiss();
                            Toast.makeText(context, "درخواست شما ارسال شد.", Toast.LENGTH_LONG).show();
                            Toast.makeText(context, "نتیجه درخواست آزمون تا 24 ساعت دیگر اعلام میشود.", Toast.LENGTH_LONG).show();
                            // finish() runs after both toasts are queued, so they stay on screen
                            // once the activity is gone.
                            finish();
                        } else {
                            Loading2.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the UI thread, since the failure callback is
                        // not assumed to run there.
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Wrapping the base context with ViewPump sends this activity's view inflation through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
