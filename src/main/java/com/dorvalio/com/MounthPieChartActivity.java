/*
 * Shows a pie chart of study minutes per subject pair (reshtename / ketabname) over a range of 7,
 * 30, 90 or 365 days. The range arrives as the "day" intent extra or from saved state, and the
 * spinner is set to match it. Picking a different range does not reload in place: intt finishes
 * this activity and starts a new one with the new extra. getKetab styles the chart, shows a
 * blocking loading dialog and posts the stored phone and the range to GetPieMounthChart.php. It
 * then parses the JSON reply into entries on the UI thread and hands the finished pie to the
 * AnyChartView.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.Pie;
import com.anychart.enums.Align;
import com.anychart.enums.LegendLayout;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MounthPieChartActivity extends AppCompatActivity {
    TextView textRangAnyChart;
    /**
     * Range in days as a string. It is both sent to the server and matched against the spinner
     * positions. It defaults to "7" when the activity is launched with no extras.
     */
    String day = "7";
    Context context;
    /**
     * Non-cancelable dialog shown while the chart request is in flight. Every response path
     * (success, parse error, failure) dismisses it.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mounth_pie_chart);
        context = this;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                day = "7";
            } else {
                day = extras.getString("day");
            }
        } else {
            // On recreation the range comes from onSaveInstanceState, not the launching intent, so
            // a rotation keeps the chosen range.
            day = (String) savedInstanceState.getSerializable("day");
        }

        // Borderless, transparent loading dialog. setCancelable(false) keeps the user from backing
        // out of it before the request ends.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        textRangAnyChart = (TextView) findViewById(R.id.textRangAnyChart);

        Spinner spinnerCat = (Spinner) findViewById(R.id.spinner2);
        String[] itemsCat = new String[]{
                "7 روز",
                "30 روز",
                "90 روز",
                "365 روز"};
        ArrayAdapter<String> adapterCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, itemsCat);
        spinnerCat.setAdapter(adapterCat);
        // The spinner position mirrors the current range. A value other than the four listed
        // leaves the spinner on its default first item.
        if (day.equals("7")) {
            spinnerCat.setSelection(0, true);
        } else if (day.equals("30")) {
            spinnerCat.setSelection(1, true);
        } else if (day.equals("90")) {
            spinnerCat.setSelection(2, true);
        } else if (day.equals("365")) {
            spinnerCat.setSelection(3, true);
        }
        // A Spinner also reports its initial selection through onItemSelected. Each branch
        // therefore compares the chosen range with the current day, so this initial report does
        // not restart the activity in an endless loop.
        spinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                Log.e("myi", String.valueOf(position));
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (position == 0) {
                            if (!day.equals("7")) {
                                intt("7");
                            }
                        } else if (position == 1) {
                            if (!day.equals("30")) {
                                intt("30");
                            }
                        } else if (position == 2) {
                            if (!day.equals("90")) {
                                intt("90");
                            }
                        } else if (position == 3) {
                            if (!day.equals("365")) {
                                intt("365");
                            }
                        }

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        getKetab();

    }


    /**
     * Restarts the screen with a new range. finish() runs first so the old instance does not stay
     * on the back stack. The new instance reads "day" from its extras, because its
     * savedInstanceState is null.
     */
    private void intt(String day) {
        finish();
        Intent intent = new Intent(this, MounthPieChartActivity.class);
        intent.putExtra("day", day);
        context.startActivity(intent);
    }

    private void getKetab() {

        // Makes this view the active target for the AnyChart calls that follow, and ties the
        // chart's own progress bar to it until setChart is called.
        AnyChartView anyChartView = (AnyChartView) findViewById(R.id.any_chart_view);
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));
        Pie pie = AnyChart.pie();
        pie.background("#041C32");
        pie.tooltip().fontColor("#ECB365");
        pie.labels().fontColor("#ECB365");
        pie.legend().fontColor("#ECB365");
        pie.title().fontColor("#ECB365");
        pie.legend().title().fontColor("#ECB365");


        // Click listener on the x and value fields. The handler body is empty, so clicking a slice
        // has no effect here.
        pie.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"x", "value"}) {
            @Override
            public void onClick(Event event) {
            }
        });

        // Final so the runnables below can fill it. All additions happen on the UI thread before
        // the final runnable passes it to the pie.
        final List<DataEntry> data = new ArrayList<>();

        Loading2.show();
        avi2.show();
        // The phone number saved under "tel" in the "code" preferences identifies the user. It is
        // sent through Myencrypt.getenc, and an empty string is sent if none is stored.
        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String mobile = sharedPref.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(mobile));
        params.put("day", day);
        SendData.send(context, params, "GetPieMounthChart.php", new Callback<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    // The reply must be a JSON array. If it is not, the outer catch shows the
                    // connection-error toast and closes the dialog.
                    final JSONArray MyJsarray = new JSONArray(result);
                    for (int i = 0; i < MyJsarray.length(); i++) {

                        JSONObject jsonEntry = MyJsarray.getJSONObject(i);

                        // Each array element carries its real payload as a JSON string under
                        // "result", so it is parsed a second time.
                        final JSONObject myjson = new JSONObject(jsonEntry.getString("result"));

                        // Each entry is added in its own posted runnable. These are queued before
                        // the final runnable below, so the UI thread adds every entry before the
                        // chart is built, whichever thread calls onResponse.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Rows whose mdt is the literal text "null" are skipped, so
                                    // subjects with no recorded time get no slice.
                                    if (!myjson.getString("mdt").equals("null")) {
                                        // mdt is in milliseconds; chart shows minutes
                                        Float minutes = Float.parseFloat(myjson.getString("mdt")) / (60000);
                                        // Rounds to whole minutes. For example, mdt 5400000 gives
                                        // 90.0 and then 90, while 90000 gives 1.5 and rounds up to
                                        // 2. A JSON error here only prints a stack trace and drops
                                        // that one entry.
                                        data.add(new ValueDataEntry(myjson.getString("reshtename") + " / " + myjson.getString("ketabname"), Integer.parseInt(String.valueOf(Math.round(minutes)))));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }


                    // Runs after all the entry runnables. If no entry was added it shows a "no
                    // data" toast but still sets the empty chart and dismisses the dialog.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (data.size() == 0) {
                                Toast.makeText(context, "اطلاعات یافت نشد", Toast.LENGTH_LONG).show();
                            }
                            pie.data(data);
                            // The title embeds the day count. The tooltip shows each value with a
                            // minutes suffix in right-to-left text.
                            pie.title("میزان مطالعه هر درس  " + day + "  روزه");
                            pie.labels().position("outside");
                            pie.tooltip()
                                    .format("{%Value} دقیقه")
                                    .textDirection("rtl");
                            pie.legend().title().enabled(true);
                            pie.legend().title()
                                    .text("دروس")
                                    .padding(0d, 0d, 10d, 0d);

                            pie.legend()
                                    .position("center-bottom")
                                    .itemsLayout(LegendLayout.HORIZONTAL)
                                    .align(Align.CENTER);
                            // Attaching the chart here, after the data is complete, makes the view
                            // render it once with all slices.
                            anyChartView.setChart(pie);
                            Loading2.dismiss();

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }
            }

            // The toast is shown directly, while the dismiss is posted to the UI thread.
            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });

            }
        });
        // Hides the range label 1.5 seconds after the request is started, whether or not the reply
        // has arrived. The ticks do nothing.
        new CountDownTimer(1500, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                textRangAnyChart.setVisibility(View.GONE);
            }

        }.start();

    }


    /**
     * Saves the current range so the branch at the top of onCreate can restore it on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("day", day);
    }

    /**
     * Wraps the base context with ViewPump so that view inflation in this activity passes through
     * its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
