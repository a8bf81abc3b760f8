/*
 * Computes a test score percentage from three text fields, correct answers, wrong answers and
 * total questions, when the button is pressed. The spinner position picks the formula: 0 lets
 * wrong answers subtract points and 1 does not. The click listener rejects input with a toast if
 * any field is empty, the total is exactly "0", or correct plus wrong exceeds the total. It shows
 * the result with two decimals and a percent sign.
 */
package com.dorvalio.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PercentActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used by the adapter and by the toasts inside the click listener.
     */
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percent);
        context = this;

        EditText testsahih = findViewById(R.id.testsahih);
        EditText testghalat = findViewById(R.id.testghalat);
        EditText tedadtest = findViewById(R.id.tedadtest);
        TextView natijetext = findViewById(R.id.natijetext);
        Button mohasebeBtn = findViewById(R.id.mohasebeBtn);


        Spinner spinner1 = findViewById(R.id.spinner);
        // The add order fixes each entry's position, and onClick branches on position 0 or 1.
        List<String> list = new ArrayList<>();
        list.add("با نمره منفی");
        list.add("بدون نمره منفی");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_style, list);
        adapter.setDropDownViewResource(R.layout.spinner_style);
        spinner1.setAdapter(adapter);


        mohasebeBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // These checks compare exact strings, so only empty text and the literal "0" are
                // caught here.
                if (tedadtest.getText().toString().equals("") || tedadtest.getText().toString().equals("0") ||
                        testsahih.getText().toString().equals("") || testghalat.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    // Correct plus wrong must fit in the total, e.g. 12 correct and 10 wrong out
                    // of 20 is rejected.
                    if (Integer.parseInt(testsahih.getText().toString()) + Integer.parseInt(testghalat.getText().toString()) > Integer.parseInt(tedadtest.getText().toString())) {
                        Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                    } else {
                        if (spinner1.getSelectedItemPosition() == 0) {

                            // A correct answer counts 3 and a wrong one subtracts 1, out of 3 per
                            // question: 15 correct, 6 wrong, 20 total gives (45 − 6) / 60 =
                            // 65.00%. Many wrong answers can make it negative.
                            int sah = Integer.parseInt(testsahih.getText().toString()) * 3 - Integer.parseInt(testghalat.getText().toString());
                            int kol = Integer.parseInt(tedadtest.getText().toString()) * 3;
                            // Casting to float before dividing keeps the fraction that integer
                            // division would drop.
                            float natij = ((float) sah / kol) * 100;
                            Log.e("kol", String.valueOf(kol));
                            Log.e("sah", String.valueOf(sah));
                            Log.e("natij", String.valueOf(natij));
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");


                            natijetext.setText(decimalFormat.format(natij) + "%");

                        } else if (spinner1.getSelectedItemPosition() == 1) {

                            // Without negative marking the score is correct over total, e.g. 15 of
                            // 20 gives 75.00%.
                            float natij = ((float) Integer.parseInt(testsahih.getText().toString()) / Integer.parseInt(
                                    tedadtest.getText().toString())) * 100;
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");


                            natijetext.setText(decimalFormat.format(natij) + "%");
                        }

                    }
                }

            }
        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
