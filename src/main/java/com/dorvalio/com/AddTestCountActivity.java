/*
 * Records one test result for the book identified by ketabid. The user enters the total, correct
 * and wrong counts, and a percentage preview updates as they type. The submit button validates and
 * computes the same percentage, then posts it to an endpoint chosen by the spinner's mode. Mode 0
 * uses negative marking and sends field c2 to inserttests.php, while mode 1 uses the plain correct
 * ratio and sends c1 to inserttests2.php. ketabid and date come from intent extras or saved state,
 * and ketabid also drives a lookup that fills the title label.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddTestCountActivity extends AppCompatActivity {
    /**
     * Non-cancellable loading dialog shown for the length of a submission; it is dismissed on
     * every outcome, but the activity finishes only on success.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    EditText testsahih;
    EditText testghalat;
    EditText tedadtest;
    TextView natijetext;
    Context context;
    /**
     * Both start empty and are filled in onCreate; an empty date means no date parameter is sent
     * with a submission.
     */
    String ketabid = "";
    String date = "";
    Spinner spinner;
    TextView textView38;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_test_count);
        context = this;
        // A fresh launch reads the intent extras, while a recreated activity reads the values that
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                ketabid = extras.getString("ketabid");
                date = extras.getString("date");
            }
        } else {
            ketabid = (String) savedInstanceState.getSerializable("ketabid");
            date = (String) savedInstanceState.getSerializable("date");
        }
        // setupViews runs after ketabid is known because it immediately starts the name lookup
        // with that id.
        setupViews();
        // EdgeToEdge lets content draw behind the system bars, so the root view is padded by their
        // insets to keep controls visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Builds the loading dialog, starts the book-name lookup, wires every input and the spinner to
     * the live preview, and installs the submit handler that validates, scores and posts.
     */
    private void setupViews() {
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        textView38=findViewById(R.id.textView38);
        // The lookup is asynchronous, so textView38 keeps its layout text until a response
        // arrives.
        getNameByKetabId(ketabid);
        testsahih = findViewById(R.id.testsahih);
        testghalat = findViewById(R.id.testghalat);
        tedadtest = findViewById(R.id.tedadtest);
        // Each keystroke in any of the three fields recomputes the preview; exceptions are
        // swallowed so that input Integer.parseInt rejects leaves the previous label text in
        // place.
        testsahih.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    mohasebe(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        testghalat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    mohasebe(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tedadtest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    mohasebe(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        natijetext = findViewById(R.id.natijetext);
        RelativeLayout rl1 = findViewById(R.id.rl1);
        spinner = findViewById(R.id.spinner);
        // Changing the mode recomputes at once because the two modes use different formulas;
        // unlike the text watchers, this call is not wrapped in try/catch.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mohasebe(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The list order is significant: position 0 selects negative-marked scoring and
        // inserttests.php, and position 1 selects the plain ratio and inserttests2.php, so
        // reordering entries swaps both formula and endpoint.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("زماندار");
        spinnerArray.add("آموزشی");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        Button SabtBtn = findViewById(R.id.SabtBtn);
        SabtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are the same checks mohasebe makes, but a failure here shows a toast
                // instead of rewriting the label; rejecting a total of "0" keeps the divisions
                // below from dividing by zero.
                if (tedadtest.getText().toString().equals("") || tedadtest.getText().toString().equals("0")
                        || testsahih.getText().toString().equals("") || testghalat.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                    return;
                }
                // Correct plus wrong may be less than the total, since unanswered questions are
                // allowed, but never more.
                if ((Integer.parseInt(testsahih.getText().toString()) + Integer.parseInt(testghalat.getText().toString())) > Integer.parseInt(tedadtest.getText().toString())) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                    return;
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                float natij;
                float natij2;

                int sah = Integer.parseInt(testsahih.getText().toString());
                int ghal = Integer.parseInt(testghalat.getText().toString());
                // Example: 10 correct and 5 wrong out of 20 gives a score of 30 - 5 = 25, then 25
                // / 60 * 100 = 41.67%; 0 correct and 5 wrong gives a negative percentage.
                int score = sah * 3 - ghal;
                int total = Integer.parseInt(tedadtest.getText().toString());
                // each correct answer scores 3, each wrong answer costs 1
                natij = score;
                // total * 3 is multiplied as an int, and the division is float because natij is
                // already a float.
                natij /= total * 3;
                natij = natij * 100;
                natij2 = sah;
                // Example: 10 correct out of 20 gives 10 / 20 * 100 = 50.00%, and wrong answers do
                // not affect this mode.
                natij2 /= total;
                natij2 *= 100;

                if (spinner.getSelectedItemPosition() == 0) {
                    natijetext.setText(decimalFormat.format(natij) + "%");
                } else if (spinner.getSelectedItemPosition() == 1) {
                    natijetext.setText(decimalFormat.format(natij2) + "%");
                }

                // Any position other than 0 is sent through SabteNatije2, whereas the label above
                // is only written for positions 0 and 1.
                if (spinner.getSelectedItemPosition() == 0) {
                    SabteNatije(ketabid, decimalFormat.format(natij), tedadtest.getText().toString());
                } else {
                    SabteNatije2(ketabid, decimalFormat.format(natij2), tedadtest.getText().toString());
                }
            }
        });

    }

    /**
     * Live preview used by the watchers and the spinner; it only writes natijetext and never
     * submits. showError decides whether invalid input replaces the label with a message, and
     * every caller passes true.
     */
    private void mohasebe(Boolean showError) {
        if (tedadtest.getText().toString().equals("") || tedadtest.getText().toString().equals("0")
                || testsahih.getText().toString().equals("") || testghalat.getText().toString().equals("")) {
            if (showError) {
                natijetext.setText("لطفا مقادیر صحیح وارد کنید");
            }
            return;
        }
        if ((Integer.parseInt(testsahih.getText().toString()) + Integer.parseInt(testghalat.getText().toString())) > Integer.parseInt(tedadtest.getText().toString())) {
            if (showError) {
                natijetext.setText("لطفا مقادیر صحیح وارد کنید");
            }
            return;
        }
        float natij;
        float natij2;

        // Both branches compute the same values as the submit handler, so the preview matches what
        // will be posted.
        if (spinner.getSelectedItemPosition() == 0) {
            int score = Integer.parseInt(testsahih.getText().toString()) * 3 - Integer.parseInt(testghalat.getText().toString());
            int total = Integer.parseInt(tedadtest.getText().toString());
            total = total * 3;
            natij = score;
            natij /= total;
            natij = natij * 100;
            // Logs the denominator, the score and the percentage at error level on each recompute.
            Log.e("kol", String.valueOf(total));
            Log.e("sah", String.valueOf(score));
            Log.e("natij", String.valueOf(natij));
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            natijetext.setText(decimalFormat.format(natij) + "%");
        } else if (spinner.getSelectedItemPosition() == 1) {
            natij2 = Integer.parseInt(testsahih.getText().toString());
            natij2 /= Integer.parseInt(tedadtest.getText().toString());
            natij2 *= 100;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            natijetext.setText(decimalFormat.format(natij2) + "%");
        }
    }

    /**
     * Posts ketabid to getKetabById.php and shows the name from the reply; a malformed reply or a
     * network failure leaves the label unchanged.
     */
    private void getNameByKetabId(String id) {
        RequestParams params = new RequestParams();
        params.put("ketabid", id);
        SendData.send(context, params, "getKetabById.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "result" field is read as a string and parsed again, so it must itself
                    // hold a JSON object with a "name" key.
                    JSONObject jsonObject2 = new JSONObject(jsonObject.getString("result"));
                    textView38.setText(jsonObject2.getString("name"));
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Submits a negative-marked percentage as c2 along with the question count as kol, the field
     * id, the book id and the stored phone number; it is called only after the submit handler has
     * validated the input.
     */
    private void SabteNatije(String ketabid, String darsadnatij, String tedadsual) {
        Loading2.show();
        avi2.show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        // The field id comes from the intent extra "reshteid" when present, otherwise from the
        // "code" preferences, otherwise it is empty.
        String reshteid = getIntent().getExtras().getString("reshteid", sharedPreferences.getString("reshteid", ""));
        String number = sharedPreferences.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("reshteid", reshteid);
        params.put("ketabid", ketabid);
        params.put("c2", darsadnatij);
        params.put("kol", tedadsual);
        // The phone number read from preferences is passed through Myencrypt.getenc before it is
        // added to the request.
        params.put("phone", Myencrypt.getenc(number));
        // The date is attached only when it is non-empty, so launches without a date send no date
        // parameter.
        if (!date.isEmpty()) {
            Log.e("mmmmmdate", date);
            params.put("date", date);
        }

        SendData.send(context, params, "inserttests.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Success requires the body to equal "ok" exactly; any other text is treated as a
                // failure.
                if (response.equals("ok")) {
                    Toast.makeText(context, "ثبت نتیجه انجام شد", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                    return;
                }
                Loading2.dismiss();
                // Finishing only after success lets the user retry from the same screen with their
                // input intact whenever the server does not answer "ok".
                finish();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // The dismiss is posted to the UI thread, since the dialog must be touched from
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Same flow as SabteNatije, but it sends the plain correct-ratio percentage as c1 to
     * inserttests2.php and does not log the date.
     */
    private void SabteNatije2(String ketabid, String darsadnatij, String tedadsual) {

        Loading2.show();
        avi2.show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String reshteid = getIntent().getExtras().getString("reshteid", sharedPreferences.getString("reshteid", ""));
        String number = sharedPreferences.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("reshteid", reshteid);
        params.put("ketabid", ketabid);
        params.put("c1", darsadnatij);
        params.put("kol", tedadsual);
        params.put("phone", Myencrypt.getenc(number));
        if (!date.isEmpty()) {
            params.put("date", date);
        }

        SendData.send(context, params, "inserttests2.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("ok")) {
                    Toast.makeText(context, "ثبت نتیجه انجام شد", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                    return;
                }
                Loading2.dismiss();
                finish();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back by the restore branch of onCreate, so the book and date
        // survive activity recreation.
        outState.putSerializable("ketabid", ketabid);
        outState.putSerializable("date", date);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
