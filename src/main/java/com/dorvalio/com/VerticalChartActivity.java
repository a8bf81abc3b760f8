/*
 * Shows a bar chart of per-day reading amounts for a period of 3, 6 or 12, chosen with a spinner.
 * onCreate restores the period key into day, preselects the matching spinner row and calls
 * getKetab. getKetab sends the stored phone number and the period to the server, turns each
 * returned record into a chart entry and draws a bar series and a jump-line series over the same
 * data. Choosing another spinner row does not redraw the chart; intt closes this activity and
 * starts a fresh one with the new key as an extra.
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

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.core.cartesian.series.JumpLine;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.HoverMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerticalChartActivity extends AppCompatActivity {
    Context context;
    AVLoadingIndicatorView avi2;
    Dialog Loading2;
    TextView textRangAnyChart;
    Spinner dropdown;
    /**
     * day is the period key sent to the server and matched against the spinner rows ("3", "6" or
     * "12"); sday is the visible spinner label, used only in the chart title.
     */
    String day = "3",sday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_chart);
        context = this;
        textRangAnyChart = findViewById(R.id.textRangAnyChart);
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        // Saved state takes priority over the launch intent, and "3" is the default only when the
        // intent has no extras at all.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                day= "3";
            } else {
                day= extras.getString("day");
            }
        } else {
            day= (String) savedInstanceState.getSerializable("day");
        }
        dropdown = findViewById(R.id.spinner2);
        String[] items = new String[]{"3 ماهه", "6 ماهه", "1 ساله"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);
        // The row is selected before the listener is attached; a key other than the three known
        // ones leaves the spinner on its default first row.
        if(day.equals("3")){
            dropdown.setSelection(0, true);
        }else if(day.equals("6")){
            dropdown.setSelection(1, true);
        }else if(day.equals("12")){
            dropdown.setSelection(2, true);
        }

        // The spinner can report its current row without any user action, so each branch restarts
        // only when the chosen key differs from day; otherwise a fresh activity would keep
        // restarting itself.
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, View view, final int i, long l) {
                Log.e("myi", String.valueOf(i));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 0) {
                            if(!day.equals("3")){
                                intt("3");
                            }
                        } else if (i == 1) {
                            if(!day.equals("6")) {
                                intt("6");
                            }
                        } else if (i == 2) {
                            if(!day.equals("12")) {
                                intt("12");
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

    // Restarts this activity with the chosen period
    private void intt(String day) {
        // The new instance picks up the key from the "day" extra in its onCreate, so getKetab
        // there requests the new period.
        finish();
        Intent intent = new Intent(context, VerticalChartActivity.class);
        intent.putExtra("day", day);
        context.startActivity(intent);

    }

    /**
     * Builds the chart, asks the server for the data of the current day key and fills the chart
     * once the reply is parsed; the loading dialog stays up until the chart is set or the request
     * fails.
     */
    private void getKetab() {
        final AnyChartView anyChartView = findViewById(R.id.any_chart_view);
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        final Cartesian vertical = AnyChart.vertical();
        vertical.background("#041C32");
        vertical.tooltip().fontColor("#ECB365");
        vertical.labels().fontColor("#ECB365");
        vertical.legend().fontColor("#ECB365");
        vertical.title().fontColor("#ECB365");
        vertical.legend().title().fontColor("#ECB365");
        // The title uses the spinner label rather than the key, so the spinner must already be
        // filled and selected when this runs.
        sday=dropdown.getSelectedItem().toString();
        vertical.animation(true).title("نمودار میزان مطالعه "+sday);

        final List<DataEntry> data = new ArrayList<>();
        Loading2.show();
        avi2.show();
        SharedPreferences preferences = context.getSharedPreferences("code", MODE_PRIVATE);
        // The stored phone number defaults to an empty string when nothing is saved under "tel",
        // and it is passed through Myencrypt before sending.
        final String savedtel = preferences.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(savedtel));
        params.put("day", day);
        // The reply must be a JSON array whose elements each carry a "result" string that is
        // itself a JSON object with "day" (the x label) and "mdt".
        SendData.send(context, params, "GetVerticalMounthChart.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final JSONObject myjson = new JSONObject(jsonObject.getString("result"));
                        // Entries are added on the UI thread, so the shared data list is only
                        // touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A "null" string gives a zero bar; otherwise mdt is divided
                                    // by 60000 and rounded, e.g. "5430000" gives 90.5, which
                                    // rounds to 91.
                                    if (!myjson.getString("mdt").equals("null")) {
                                        float minutes = Float.parseFloat(myjson.getString("mdt")) / 60000;// دقیقه
                                        data.add(new ValueDataEntry(myjson.getString("day"), Integer.parseInt(String.valueOf(Math.round(minutes)))));
                                    }else{
                                        data.add(new ValueDataEntry(myjson.getString("day"), 0));

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    // This runnable is queued after all the per-item runnables above, so on the UI
                    // thread it runs only after every entry has been added to data.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result still builds and shows an empty chart after the
                            // toast.
                            if (data.size() == 0) {
                                Toast.makeText(context, "اطلاعات یافت نشد", Toast.LENGTH_LONG).show();
                            }
                            Set set = Set.instantiate();
                            set.data(data);
                            // Both mappings read the same fields, so the bar and the jump line
                            // show the same value for each x.
                            Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
                            Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value' }");

                            Bar series1 = vertical.bar(series1Mapping);
                            series1.labels().format("{%Value} دقیقه").textDirection("rtl");

                            JumpLine series3 = vertical.jumpLine(series2Mapping);
                            series3.stroke("2 #60727B");
                            series3.labels().enabled(false);
                            vertical.yScale().minimum(0d);
                            vertical.labels(true);
                            // With a union tooltip and hover by x, both series' points at one x
                            // share a single tooltip; points[1] and points[0] are the jump-line
                            // and bar values for that x.
                            vertical.tooltip().textDirection("rtl").displayMode(TooltipDisplayMode.UNION)
                                    .positionMode(TooltipPositionMode.POINT).unionFormat("function() {\n" +
                                    "      return '' + this.points[1].value + ' دقیقه' +\n" +
                                    "        '\\n' + '' + this.points[0].value + ' دقیقه';\n" +
                                    "    }");
                            vertical.interactivity().hoverMode(HoverMode.BY_X);

                            vertical.xAxis(true);
                            vertical.yAxis(true);
                            // The colour bands compare the plotted value, so for example a bar of
                            // 91 is below 3600 and takes the first colour.
                            series1.fill("function() {if (this.value < 3600) return '#F75C4C';\n" +
                                    "if (this.value > 3600 && this.value < 9000) return '#F1892D';\n" +
                                    "if (this.value > 9000 && this.value < 12600) return '#1297E0';\n" +
                                    "if (this.value > 12600 && this.value < 18000) return '#2ECC71';\n" +
                                    "return '#009C41';}");

                            anyChartView.setChart(vertical);
                            Loading2.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed reply skips the chart entirely; only the toast is shown and the
                    // loading dialog is closed.
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }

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

        // Hides textRangAnyChart 1.5 s after the request starts, whether or not the data has
        // arrived; the ticks do nothing.
        new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                textRangAnyChart.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the savedInstanceState branch in onCreate, so the period survives recreation
        // such as a rotation.
        outState.putSerializable("day", day);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
