/*
 * Shows a two-line chart comparing per-date values for a chosen range of 1, 3, 6 or 12, held in
 * day. onCreate resolves day from saved state or the launching intent, builds a non-cancelable
 * loading dialog and a range spinner, then calls getKetab. getKetab passes the stored phone value
 * and day to SendData.send. Its response callback fills map and map2 from the returned JSON array
 * and then calls setChart, which pairs the two rows of each date into one CustomDataEntry feeding
 * both lines. Picking another range finishes this activity and starts a fresh one with the new
 * day.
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

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Anchor;
import com.anychart.enums.MarkerType;
import com.anychart.enums.TooltipPositionMode;
import com.anychart.graphics.vector.Stroke;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoLineChartActivity extends AppCompatActivity {
    Context context;
    AVLoadingIndicatorView avi2;
    Dialog Loading2;
    TextView textRangAnyChart;
    /**
     * Range value sent as the "day" parameter and matched against the spinner items; "1" unless
     * the intent or saved state supplies another value.
     */
    String day = "1";
    /**
     * Distinct dates in arrival order: the LinkedHashMap keeps the x-axis in the order the rows
     * came, and a repeated date collapses into one key; only the key is used.
     */
    Map<String,String> map = new LinkedHashMap<>();
    /**
     * Row objects keyed by date and flag; a later row with the same date and flag replaces the
     * earlier one.
     */
    Map<String,JSONObject> map2 = new LinkedHashMap<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_line_chart);
        context = this;
        // A fresh launch reads day from the intent extras, while a recreated activity restores
        // what onSaveInstanceState stored, so rotation keeps the range.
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
        // Non-cancelable, so the user cannot dismiss it; the response and failure callbacks below
        // dismiss it.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        textRangAnyChart = findViewById(R.id.textRangAnyChart);
        final Spinner spinner = findViewById(R.id.spinner2);
        String spinnerArray[] = new String[]{"1 ماهه", "3 ماهه", "6 ماهه", "12 ماهه"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinner.setAdapter(adapter);
        // Preselects the item matching day, before the listener is attached; a value outside the
        // four choices leaves the spinner on its first item.
        if(day.equals("1"))
            spinner.setSelection(0,true);
        else if(day.equals("3"))
            spinner.setSelection(1,true);
        else if(day.equals("6"))
            spinner.setSelection(2,true);
        else if(day.equals("12"))
            spinner.setSelection(3,true);
        // Every reported selection, including one for the preselected item, is compared with day
        // inside run, so only a real change restarts the screen.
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
     * Finishes this instance and starts a new one with the chosen range, so onCreate runs again
     * and refetches; the parameter shadows the field, which stays unchanged.
     */
    private void intt(String day){
        finish();
        Intent intent = new Intent(context,TwoLineChartActivity.class);
        intent.putExtra("day", day);
        context.startActivity(intent);
    }
    private void getKetab() {

        // Shown before the request so the screen is blocked until a callback dismisses it.
        Loading2.show();
        avi2.show();
        // Falls back to an empty string when no "tel" was stored; the value goes through
        // Myencrypt.getenc before being sent as "phone".
        SharedPreferences sharedPreferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = sharedPreferences.getString("tel","");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("day", day);
        SendData.send(context, params, "getTwoLineChart.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an array whose elements each hold a "result" string that is itself
                    // JSON text, so it is parsed a second time into myresult; any parse error
                    // skips setChart and shows the error toast.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String result1 = jsonobject.getString("result");
                        JSONObject myresult = new JSONObject(result1);
                        map.put(myresult.getString("jalalidate"),myresult.getString("jalalidate"));
                        // Keyed as "date{istakhasosi}" so both series of a date can be looked up
                        map2.put(myresult.getString("jalalidate")+"{"+myresult.getString("istakhasosi")+"}",myresult);
                    }
                    // Called only after the whole array is read, so both maps are complete when
                    // the series are built.
                    setChart();
                    Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }

            }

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

    }
    /**
     * Must run after getKetab has filled map and map2; with empty maps the chart is drawn with no
     * points.
     */
    private void setChart(){
        AnyChartView anyChartView = findViewById(R.id.any_chart_view);
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));

        Cartesian cartesian = AnyChart.line();

        cartesian.background("#041C32");
        cartesian.tooltip().fontColor("#ECB365");
        cartesian.labels().fontColor("#ECB365");
        cartesian.legend().fontColor("#ECB365");
        cartesian.title().fontColor("#ECB365");
        cartesian.legend().title().fontColor("#ECB365");

        cartesian.animation(true);

        cartesian.padding(10d, 20d, 5d, 20d);

        // The crosshair stays off; the yLabel and stroke settings after it only take effect if it
        // is enabled again.
        cartesian.crosshair().enabled(false);
        cartesian.crosshair().yLabel(true).yStroke((Stroke) null, (Number) null, (String) null, (String) null, (String) null);

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);

        cartesian.title("مقایسه میزان مطالعه اختصاصی / عمومی");

        cartesian.yAxis(0).title("میزان بر حسب دقیقه");
        cartesian.xAxis(0).labels().padding(5d, 5d, 5d, 5d);

        List<DataEntry> seriesData = new ArrayList<>();
        float omoomi,ekhtesasi;
        for (String s : map.keySet()) {
            // The row flagged 0 feeds the first line and the row flagged 1 the second; if a date
            // lacks one of them the lookup gives null, getString in the try then throws, and the
            // catch sets that value to 0.
            JSONObject o0 = map2.get(s+"{0}");
            JSONObject o1 = map2.get(s+"{1}");
            // "mdt" is in milliseconds; convert to minutes, a missing value counts as 0
            try {
                if (!o0.getString("mdt").equals("null")){
                    // Example: mdt "90000" gives 90000 / 60 = 1500, then / 1000 = 1.5 minutes; a
                    // non-numeric string makes parseFloat throw, which also yields 0.
                    omoomi = ((Float.parseFloat(o0.getString("mdt"))/60)/1000);
                }else{
                    omoomi = 0;
                }
            }catch (Exception e){
                omoomi = 0;
            }
            try {
                if (!o1.getString("mdt").equals("null")){
                    ekhtesasi = ((Float.parseFloat(o1.getString("mdt"))/60)/1000);
                }else{
                    ekhtesasi =0;
                }
            }catch (Exception e){
                ekhtesasi =0;
            }
            Log.e("day", String.valueOf(s));
            Log.e("momoomi", String.valueOf(omoomi));
            Log.e("mekhtesasi", String.valueOf(ekhtesasi));

            // One entry per date: x is the date string, value the first series and value2 the
            // second.
            seriesData.add(new CustomDataEntry(s, omoomi, ekhtesasi));

        }

        Set set = Set.instantiate();
        set.data(seriesData);
        // Both mappings read the same set and differ only in which field becomes the y value, so
        // the two lines share x positions.
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }");

        Line series1 = cartesian.line(series1Mapping);
        series1.name("عمومی");
        series1.hovered().markers().enabled(true);
        series1.hovered().markers()
                .type(MarkerType.CIRCLE)
                .size(4d);
        series1.tooltip()
                .textDirection("rtl")
                .position("right")
                .anchor(Anchor.LEFT_CENTER)
                .offsetX(5d)
                .offsetY(5d);

        Line series2 = cartesian.line(series2Mapping);
        series2.color("#D73C2C");
        series2.name("اختصاصی");
        series2.hovered().markers().enabled(true);
        series2.hovered().markers()
                .type(MarkerType.CIRCLE)
                .size(4d);
        series2.tooltip()
                .textDirection("rtl")
                .position("right")
                .anchor(Anchor.LEFT_CENTER)
                .offsetX(5d)
                .offsetY(5d);

        cartesian.legend().enabled(true);
        cartesian.legend().fontSize(13d);
        cartesian.legend().padding(0d, 0d, 10d, 0d);

        anyChartView.setChart(cartesian);
        // Hides textRangAnyChart 1.5 s after the chart is set; the 500 ms ticks do nothing.
        CountDownTimer waitTimer = new CountDownTimer(1500, 500) {
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                textRangAnyChart.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * Adds a second numeric field, value2, beside the x and value of ValueDataEntry, so one row
     * carries both series for the two mappings.
     */
    private class CustomDataEntry extends ValueDataEntry {

        CustomDataEntry(String x, Number value, Number value2) {
            super(x, value);
            setValue("value2", value2);
        }
    }
    /**
     * Stores day so onCreate can restore the same range when the activity is recreated.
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
