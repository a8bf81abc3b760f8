/*
 * Shows a list of logged entries and a column chart of hours per date, both loaded from the server
 * with the encrypted stored phone number. setupViews builds a shared loading dialog and an empty
 * single-column RecyclerView, then starts two requests without waiting. Rows from mood.php are
 * appended to the adapter, and points from getSleepChart.php for the last day days become chart
 * columns. Both requests show the same loading dialog and each dismisses it when it finishes, and
 * all adapter and chart changes are posted to the UI thread.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dorvalio.com.Adapters.MoodListAdapter;
import com.dorvalio.com.Adapters.MoodListData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodActivity extends AppCompatActivity {
    Context context;
    /**
     * Loading dialog shared by both requests; it is non-cancelable, so it stays until a callback
     * dismisses it.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    MoodListAdapter MoodListAdapter;
    RecyclerView rcLog;
    /**
     * Number of past days requested for the chart; it is sent as a string and also shown in the
     * chart title.
     */
    String day="14";
    Dialog mabhasmoredialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood);
        context=this;
        setupViews();

    }

    private void setupViews() {
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);


        rcLog=findViewById(R.id.rcLog);
        ArrayList<MoodListData> dataList = new ArrayList<>();
        // The list starts empty and grows only through the insert calls in addtolist2.
        MoodListAdapter = new MoodListAdapter(dataList, getApplication(), 0);
        rcLog.setAdapter(MoodListAdapter);
        rcLog.setLayoutManager(new GridLayoutManager(context, 1));
        // Both requests start here at once, and neither waits for the other.
        getMood();
        getKetab();
    }

    /**
     * The reply is a JSON array whose items each hold a "result" field that is itself a JSON
     * string, and each decoded object goes to addtolist2 in array order. A parse error stops the
     * loop, keeps the rows already queued and shows an error toast.
     */
    private void getMood() {
        Loading2.show();
        avi2.show();
        final String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "mood.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONArray json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = new JSONObject(json.getJSONObject(i).getString("result"));
                        addtolist2(data);}
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();}
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                MoodActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Reads six string fields, and if any is missing the whole row is skipped. Otherwise it posts
     * two tasks in order: the first appends the row at the current end of the list, and the second
     * dismisses the loader and refreshes the full list, so each row triggers a full refresh. The
     * local day shadows the field, so the chart's day count is not changed.
     */
    private void addtolist2(JSONObject myjson) {
        try {
            final String id = myjson.getString("id");
            final String jalalidate = myjson.getString("jalalidate");
            final String thedate = myjson.getString("thedate");
            final String sticker = myjson.getString("sticker");
            final String saat = myjson.getString("saat");
            final String day = myjson.getString("day");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoodListAdapter.insert(MoodListAdapter.getItemCount(),new MoodListData(id,jalalidate, thedate,sticker,saat, day));
                }
            });runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    MoodListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a column chart of hours per date for the last day days; the view is registered as
     * active with APIlib before the chart is built. The reply is parsed like getMood's, with each
     * item posting one data point, and a last posted task draws the series.
     */
    private void getKetab() {
        AnyChartView anyChartView = (AnyChartView) findViewById(R.id.any_chart_view);
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        anyChartView.setProgressBar(findViewById(R.id.progress_bar));
        Cartesian cartesian = AnyChart.column();
        List<DataEntry> data = new ArrayList<>();
        cartesian.background("#041C32");
        cartesian.tooltip().fontColor("#ECB365");
        cartesian.labels().fontColor("#ECB365");
        cartesian.legend().fontColor("#ECB365");
        cartesian.title().fontColor("#ECB365");
        cartesian.legend().title().fontColor("#ECB365");
        Loading2.show();
        avi2.show();
        final String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("day", day);
        SendData.send(context, params, "getSleepChart.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    final JSONArray json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        final JSONObject myjson = new JSONObject(json.getJSONObject(i).getString("result"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A "saat" of the literal text "null" becomes a 0 column;
                                    // other values are rounded to the nearest whole hour, so "7.6"
                                    // gives 8 and "7.4" gives 7.
                                    if (!myjson.getString("saat").equals("null")) {
                                        String saat=myjson.getString("saat");
                                        float value=Float.parseFloat(myjson.getString("saat"));
                                        data.add(new ValueDataEntry(myjson.getString("jalalidate"), Integer.parseInt(String.valueOf(Math.round(value)))));
                                    }else{
                                        data.add(new ValueDataEntry(myjson.getString("jalalidate"), 0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });}
                    // Posted after every point task, so by the time it runs, data holds all
                    // points; an empty reply shows a toast and still draws an empty chart.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.size()==0){

                                Toast.makeText(context, "اطلاعات یافت نشد", Toast.LENGTH_LONG).show();
                            }
                            Column column = cartesian.column(data);


                            column.tooltip()
                                    .titleFormat("{%X}")
                                    .position(Position.CENTER_BOTTOM)
                                    .anchor(Anchor.CENTER_BOTTOM)
                                    .offsetX(0d)
                                    .offsetY(5d)
                                    .format("{%Value} ساعت");

                            cartesian.animation(true);
                            cartesian.title("میزان خواب در "+day+" روز گذشته");

                            cartesian.yScale().minimum(0d);

                            cartesian.yAxis(0).labels().format("{%Value}");

                            cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
                            cartesian.tooltip().textDirection("rtl");
                            cartesian.interactivity().hoverMode(HoverMode.BY_X);

                            cartesian.xAxis(0).title("تاریخ");
                            cartesian.yAxis(0).title("ساعت");

                            // Fill function run by the chart: values of 8 to 9 get the second
                            // colour, and anything at or below 7 or above 9 gets the first; with
                            // rounded whole hours, 8 and 9 get the second, and 7 and 10 the first.
                            column.fill("function() {"+
                                    "if (this.value <= 7) return '#F75C4C';\n" +
                                    "if (this.value >= 8 && this.value <= 9) return '#009C41';\n" +
                                    "return '#F75C4C';" +
                                    "}");

                            anyChartView.setChart(cartesian);
                            Loading2.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    // A malformed array aborts before the draw task is posted, so no chart is set,
                    // though points from earlier items may already be queued.
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                MoodActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });

    }
    /**
     * Wraps the base context with ViewPump, the same as in MainActivity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
