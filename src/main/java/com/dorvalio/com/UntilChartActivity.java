/*
 * Shows a pie chart splitting the minutes of a chosen range of 1, 3, 6 or 12 thirty-day months
 * among three reported amounts and the remainder. onCreate restores day from saved state or the
 * intent, builds a loading dialog and a range spinner whose selection restarts the activity with a
 * new day, then calls getKetab. getKetab styles the pie first, then passes the stored phone value
 * and day to SendData.send. The callback turns each returned row into four slices and, in a final
 * UI-thread task, binds them to the pie and hands it to the view. A 1.5 s timer started in
 * getKetab hides textRangAnyChart regardless of the response.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class UntilChartActivity extends AppCompatActivity {
    Context context;
    AVLoadingIndicatorView avi2;
    Dialog Loading2;
    TextView textRangAnyChart;
    /**
     * Range in months; also the multiplier for the total minutes used by the remainder slice.
     */
    String day = "1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_until_chart);
        context = this;
        textRangAnyChart = findViewById(R.id.textRangAnyChart);

        // Saved state wins over intent extras, and "1" is the fallback when neither exists.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                day= "1";
            } else {
                day= extras.getString("day");
            }
        } else {
            day= (String) savedInstanceState.getSerializable("day");
        }
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        final Spinner spinner = findViewById(R.id.spinner2);
        String spinnerArray[] = new String[]{"1 ماهه", "3 ماهه", "6 ماهه", "12 ماهه"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinner.setAdapter(adapter);
        // Preselects the matching item before the listener is attached; an unknown value leaves
        // the first item selected.
        if(day.equals("1"))
            spinner.setSelection(0,true);
        else if(day.equals("3"))
            spinner.setSelection(1,true);
        else if(day.equals("6"))
            spinner.setSelection(2,true);
        else if(day.equals("12"))
            spinner.setSelection(3,true);
        // Each selection is compared with day, so picking the current range, such as the
        // preselected one, does nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> arg0, View arg1,final int i, final long arg3) {
                Log.e("myi", String.valueOf(i));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restart the activity only when the chosen range differs from the current one
                        if(i==0){
                            if(!day.equals("1"))
                                intt("1");
                        }
                        else  if(i==1){
                            if(!day.equals("3"))
                                intt("3");
                        }
                        else  if(i==2){
                            if(!day.equals("6"))
                                intt("6");
                        }
                        else  if(i==3){
                            if(!day.equals("12"))
                                intt("12");
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        getKetab();
    }
    /**
     * Restarts the screen with the chosen range so onCreate refetches; the parameter shadows the
     * field.
     */
    private void intt(String day){
        finish();
        Intent intent = new Intent(context,UntilChartActivity.class);
        intent.putExtra("day", day);
        context.startActivity(intent);
    }
    private void getKetab() {
        AnyChartView anyChartView = (AnyChartView) findViewById(R.id.any_chart_view);
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        // Registers this view as the active AnyChart view so the pie created next is bound to it.
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));

        // Final because the response callback later adds data, titles and legend settings to this
        // same pie.
        final Pie pie = AnyChart.pie();
        pie.background("#041C32");
        pie.tooltip().fontColor("#ECB365");
        pie.labels().fontColor("#ECB365");
        pie.legend().fontColor("#ECB365");
        pie.title().fontColor("#ECB365");
        pie.legend().title().fontColor("#ECB365");

        pie.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"x", "value"}) {
            @Override
            public void onClick(Event event) {
            }
        });


        // Filled by the per-row UI tasks and read by the final task; runOnUiThread keeps their
        // order, so the pie receives every row's slices.
        final List<DataEntry> data = new ArrayList<>();

        Loading2.show();
        avi2.show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = sharedPreferences.getString("tel","");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("day", day);
        SendData.send(context, params, "GetUtilChart.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element holds "result" as JSON text, parsed again into myjson; a
                    // malformed outer array or result string lands in the catch, which shows the
                    // error toast and dismisses the dialog without drawing.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String result = jsonobject.getString("result");
                        final JSONObject myjson = new JSONObject(result);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // A missing field raises JSONException, caught below, so that
                                    // row adds no slices while other rows still do.
                                    float barname =Float.parseFloat(myjson.getString("barname"))/60;
                                    float mood =Float.parseFloat(myjson.getString("mood"))/60;
                                    float times =Float.parseFloat(myjson.getString("times"))/60;

                                    // Values were divided by 60 and are rounded here; for example
                                    // "5430" gives 90.5, and Math.round makes it 91. For day "3"
                                    // the total is 3 × 43200 = 129600, so amounts of 600, 900 and
                                    // 3000 leave 129600 − 4500 = 125100 minutes.
                                    int classMinutes = Integer.parseInt(String.valueOf(Math.round(barname)));
                                    int sleepMinutes = Integer.parseInt(String.valueOf(Math.round(mood)));
                                    int studyMinutes = Integer.parseInt(String.valueOf(Math.round(times)));
                                    // Minutes left over in the selected number of 30-day months
                                    int leftMinutes = (Integer.parseInt(day)*(60*24*30)) - classMinutes - sleepMinutes -studyMinutes;

                                    Log.e("m", String.valueOf(leftMinutes));
                                    Log.e("m", String.valueOf(sleepMinutes));
                                    Log.e("barname", String.valueOf(classMinutes));
                                    // Each row adds four slices in this order; several rows add
                                    // repeated labels instead of summing them.
                                    data.add(new ValueDataEntry("خواب", sleepMinutes));
                                    data.add(new ValueDataEntry("ساعت مطالعه", studyMinutes));
                                    data.add(new ValueDataEntry("کلاس", classMinutes));
                                    data.add(new ValueDataEntry("استفاده نشده", leftMinutes));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty array yields no slices: the toast reports it, yet the pie
                            // is still set and the dialog dismissed.
                            if(data.size()==0)
                                Toast.makeText(context, "اطلاعات یافت نشد", Toast.LENGTH_LONG).show();
                            pie.data(data);
                            // The title embeds the day value between two fixed labels.
                            pie.title("تفکیک زمان" + "  " + day + "  " + "ماهه");
                            pie.labels().position("outside");
                            // Tooltips show each slice's value followed by a fixed label, laid out
                            // right to left.
                            pie.tooltip().format("{%Value} دقیقه ").textDirection("rtl");
                            pie.legend().title()
                                    .enabled(true);
                            pie.legend().title()
                                    .text("دروس")
                                    .padding(0d, 0d, 10d, 0d);
                            pie.legend()
                                    .position("center-bottom")
                                    .itemsLayout(LegendLayout.HORIZONTAL)
                                    .align(Align.CENTER);

                            // The pie goes to the view only after its data and settings are
                            // applied.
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

            @Override
            public void onFailed(String message) {
                // On failure the toast is shown and the dialog dismissed; the pie is never handed
                // to the view.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
        // Started as soon as the request is sent, not when it completes, so textRangAnyChart
        // disappears after 1.5 s either way.
        CountDownTimer waitTimer = new CountDownTimer(1500, 500) {
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                textRangAnyChart.setVisibility(View.GONE);
            }
        }.start();
    }
    /**
     * Stores day so a recreated activity restores the same range in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("day", day);
    }
    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
