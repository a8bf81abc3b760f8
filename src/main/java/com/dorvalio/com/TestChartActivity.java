/*
 * Shows a column chart of the questions answered on each day over the last 7, 30 or 90 days. The
 * range comes from the "day" extra (7 when there are no extras) or from the saved state, and it
 * sets the spinner's selection. Choosing another range does not redraw: it finishes this activity
 * and starts a new one carrying the new range. getTest posts the stored phone and the range to
 * getTestChart.php and turns each returned row into a date and count entry. It builds the chart on
 * the UI thread while a loading dialog blocks the screen.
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
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The tests recorded per day: questions answered on each of the last 7, 30 or 90 days
public class TestChartActivity extends AppCompatActivity {
    TextView textRangAnyChart;
    Context context;
    /**
     * The range as text; it is sent unchanged to the server, shown in the chart title, and saved
     * in onSaveInstanceState so that a recreation keeps it.
     */
    String day = "7";
    /**
     * Shown before the request and dismissed on each outcome: after the chart is set, on a JSON
     * error, and on a failed request.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_test_chart);
        // A fresh start reads the extra, and a recreation reads the "day" that was saved at 301,
        // so a rotated screen keeps its range.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                day = "7";
            } else {
                day = extras.getString("day");
            }
        } else {
            day = (String) savedInstanceState.getSerializable("day");
        }

        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so the back button does not close it while the request
        // runs; only the callbacks dismiss it.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        textRangAnyChart = findViewById(R.id.textRangAnyChart);
        Spinner spinner = findViewById(R.id.spinner2);
        String[] ListItems = new String[]{"7 روز", "30 روز", "90 روز"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, ListItems);
        spinner.setAdapter(adapter);
        if (day.equals("7")) spinner.setSelection(0, true);
        else if (day.equals("30")) spinner.setSelection(1, true);
        else if (day.equals("90")) spinner.setSelection(2, true);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int i, long id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 0) {
                            // Comparing the choice with the current range stops a selection that
                            // matches the range already shown, such as the one set from day, from
                            // restarting the activity.
                            if (!day.equals("7"))
                                intt("7");
                        } else if (i == 1) {
                            if (!day.equals("30"))
                                intt("30");
                        } else if (i == 2) {
                            if (!day.equals("90"))
                                intt("90");
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getTest();
    }

    /**
     * This finishes the current screen and opens a new one with the new range. For example,
     * picking index 1 while day is "7" closes this chart and opens one with day "30", which then
     * requests 30 days.
     */
    private void intt(String day) {
        finish();
        Intent intt = new Intent(context, TestChartActivity.class);
        intt.putExtra("day", day);
        context.startActivity(intt);
    }

    private void getTest() {
        final AnyChartView anyChartView = findViewById(R.id.any_chart_view);
        // This makes the chart calls that follow go to this view.
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));
        final Cartesian cartesian = AnyChart.column();
        final List<DataEntry> data = new ArrayList<>();
        cartesian.background("#041C32");
        cartesian.tooltip().fontColor("#ECB365");
        cartesian.labels().fontColor("#ECB365");
        cartesian.legend().fontColor("#ECB365");
        cartesian.title().fontColor("#ECB365");
        cartesian.legend().title().fontColor("#ECB365");
        Loading2.show();
        avi2.show();

        SharedPreferences sharedPref = context.getSharedPreferences(
                "code", Context.MODE_PRIVATE);
        String tel = sharedPref.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("day", day);
        SendData.send(context, params, "getTestChart.php", new Callback<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray myarr = new JSONArray(s);
                    for (int i = 0; i < myarr.length(); i++) {
                        // Each array element holds its row as a JSON string under "result", so
                        // that string is parsed a second time. When kol is the text "null", the
                        // else branch adds a zero-height column instead of letting
                        // Integer.parseInt fail.
                        JSONObject myjson = new JSONObject(myarr.getJSONObject(i).getString("result"));
                        // "kol": the number of questions answered that day
                        if (!myjson.getString("kol").equals("null"))
                            data.add(new ValueDataEntry(myjson.getString("jalalidate"), Integer.parseInt(myjson.getString("kol"))));
                        else
                            data.add(new ValueDataEntry(myjson.getString("jalalidate"), 0));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty data only raises a toast; the chart is still configured and
                            // set, just with no columns.
                            if (data.size() == 0)
                                Toast.makeText(context, "اطلاعات یافت نشد", Toast.LENGTH_LONG).show();
                            Column column = cartesian.column(data);
                            // In the tooltip, {%X} is the entry's date and {%Value} is its count,
                            // followed by the word for tests.
                            column.tooltip()
                                    .titleFormat("{%X}")
                                    .position(Position.CENTER_BOTTOM)
                                    .anchor(Anchor.CENTER_BOTTOM)
                                    .offsetX(0d)
                                    .offsetY(5d)
                                    .format("{%Value} تست");

                            cartesian.animation(true);
                            cartesian.title("تعداد تست های زده شده در " + day + " روز گذشته");

                            // The y axis is pinned at zero, so counts are drawn from a zero
                            // baseline.
                            cartesian.yScale().minimum(0d);

                            cartesian.yAxis(0).labels().format("{%Value}");

                            cartesian.tooltip().positionMode(TooltipPositionMode.POINT).textDirection("rtl");
                            cartesian.interactivity().hoverMode(HoverMode.BY_X);

                            cartesian.xAxis(0).title("تاریخ");
                            cartesian.yAxis(0).title("تعداد تست");
                            anyChartView.setChart(cartesian);
                            Loading2.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed answer ends up here, such as text that is not an array or an
                    // element without "result". The dialog is closed but no chart is set.
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String e) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
        // The ticks do nothing. onFinish hides the range text 1.5 s after getTest starts, whether
        // or not the data has arrived by then.
        new CountDownTimer(1500, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                textRangAnyChart.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back with getSerializable at 151; a String stores as a Serializable value.
        outState.putSerializable("day", day);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by ViewPump, as in the other activities.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
