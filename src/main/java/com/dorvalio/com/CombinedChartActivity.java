/*
 * Shows a 3D stacked column chart of study minutes per subject. On creation it builds a
 * non-cancelable, transparent loading dialog, then getKetab styles the chart, shows the dialog and
 * posts the stored phone number (passed through Myencrypt.getenc) with a day count of 7 to
 * getCombinedChart.php. The success callback parses the text reply into CustomDataEntry rows plus
 * a list of series keys. Then, on the UI thread, it maps one column series per key onto a shared
 * data set and attaches the chart. The dialog is dismissed on both success and failure.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Column3d;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.HoverMode;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.graphics.vector.SolidFill;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class CombinedChartActivity extends AppCompatActivity {

    Context context;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combined_chart);
        context = this;
        // The dialog must exist before getKetab runs, because getKetab shows it and both callbacks
        // dismiss it.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the callbacks below close it.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        getKetab();
    }

    private void getKetab() {
        AnyChartView anyChartView = findViewById(R.id.any_chart_view);
        anyChartView.setBackgroundColor(getResources().getColor(R.color.viewsbackground));
        anyChartView.setProgressBar(findViewById(R.id.progress_bar1));
        Cartesian3d cartesian = AnyChart.column3d();
        cartesian.tooltip().fontColor("#ECB365");
        cartesian.labels().fontColor("#ECB365");
        cartesian.legend().fontColor("#ECB365");
        cartesian.title().fontColor("#ECB365");
        cartesian.legend().title().fontColor("#ECB365");
        // Stacking by value piles each subject's column on the others at the same x, so a column's
        // full height is that x's total minutes.
        cartesian.yScale().stackMode(ScaleStackMode.VALUE);
        cartesian.animation(true);
        cartesian.title("دروس خوانده شده");
        cartesian.title().padding(0d, 0d, 15d, 0d);
        List<DataEntry> seriesData = new ArrayList<>();
        Loading2.show();
        avi2.show();
        SharedPreferences sharedPref = context.getSharedPreferences("code", MODE_PRIVATE);
        // Falls back to an empty string when no number has been stored.
        String tel = sharedPref.getString("tel", "");
        RequestParams rp = new RequestParams();
        rp.put("phone", Myencrypt.getenc(tel));
        rp.put("day", 7);
        SendData.send(context, rp, "getCombinedChart.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is a set of records split on '#'. Each record is split on '/' into an
                // x label followed by entries of the form a:b:ms. For example "Sat/math:1:1800000"
                // gives x "Sat" and key "math_1" with 30 minutes.
                String[] ultimada = response.split("#");
                // Series keys are collected only from the first record, so a key that appears only
                // in later records is stored on its entry but gets no column.
                Boolean first = true;
                List<String> list = new ArrayList<>();
                for (int con = 0; con < ultimada.length; con++) {
                    String[] umtada = ultimada[con].split("/");
                    String daten = "";
                    for (int i = 1; i < umtada.length; i++) {
                        String[] data = umtada[i].split(":");
                        // milliseconds to minutes
                        float minutes = Float.parseFloat(data[2]);
                        // For example, 1800000 ms divided by 60000 is 30.0, which Math.round below
                        // turns into 30.
                        minutes /= 60000;
                        // Each entry becomes key:minutes followed by '#', the format that
                        // CustomDataEntry splits back apart.
                        daten += data[0] + "_" + data[1] + ":" + String.valueOf(Math.round(minutes)) + "#";
                        if (first) {
                            list.add(data[0] + "_" + data[1]);
                            Log.e("ll1", data[0] + "_" + data[1]);
                        }
                    }
                    // Drops the trailing '#'. A record with no entries leaves daten empty, which
                    // CustomDataEntry handles.
                    daten = StringUtils.stripEnd(daten, "#");
                    Log.e("da", daten);
                    // The base value is 0; the per-subject minutes are added as extra fields named
                    // by their keys.
                    seriesData.add(new CustomDataEntry(umtada[0], 0, daten));
                    first = false;
                }
                // Chart and dialog changes are posted to the main thread, whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Set set = Set.instantiate();
                        set.data(seriesData);
                        for (int j = 0; j < list.size(); j++) {
                            Log.e("list", list.get(j));
                            // Each key becomes its own series that reads the field of that name
                            // from every row of the shared set, with x taken from the row's x.
                            Mapping mapping = set.mapAs("{ x: 'x', value: '" + list.get(j) + "' }");
                            Column3d listBar = cartesian.column(mapping);
                            listBar.name(list.get(j));
                            listBar.fill(new SolidFill(rndColor(), 1d));
                            listBar.stroke("1 #f7f3f3");
                            listBar.hovered().stroke("3 #f7f3f3");
                        }
                        cartesian.legend().enabled(true);
                        cartesian.legend().fontSize(13d);
                        cartesian.legend().padding(0d, 0d, 20d, 0d);
                        cartesian.xAxis(0).stroke("1 #a18b7e");
                        cartesian.xAxis(0).labels().fontColor("#a18b7e");
                        cartesian.yAxis(0).stroke("1 #a18b7e");
                        cartesian.yAxis(0).labels().fontColor("#a18b7e");
                        cartesian.yAxis(0).labels().format("{%Value}{groupsSeparator: }");
                        cartesian.yAxis(0).title().enabled(true);
                        cartesian.yAxis(0).title().text("میزان بر حسب دقیقه");
                        cartesian.yAxis(0).title().fontColor("#a18b7e");
                        cartesian.interactivity().hoverMode(HoverMode.BY_X);
                        // UNION shows one tooltip listing every series at the hovered x, which
                        // matches the BY_X hover mode.
                        cartesian.tooltip().textDirection("rtl").width("400dp").displayMode(TooltipDisplayMode.UNION).format("نام درس {%SeriesName} میزان مطالعه {%Value} دقیقه");
                        cartesian.yGrid(0).stroke("#a18b7e", 1d, null, null, null);
                        cartesian.xGrid(0).stroke("#a18b7e", 1d, null, null, null);
                        // The chart is attached only after all series and styling are set.
                        anyChartView.setChart(cartesian);
                        Loading2.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(String response) {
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
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a random "#RRGGBB" string by converting an int to uppercase hex digit by digit.
     */
    public static String rndColor(){
        Random r = new Random();
        // The bound is exclusive, so the value falls between 0 and 16777214.
        int i1 = r.nextInt(16777215 /* 0xFFFFFF */);
        String col = "";
        while (i1 != 0) {
            int i = i1 % 16;
            if (i < 10) {
                col = Integer.toString(i) + col;
            } else {
                // Adding 55 maps the digits 10 to 15 onto the character codes of 'A' to 'F'.
                i = i + 55;
                char ch = (char) i;
                col = ch + col;
            }
            i1 /= 16;
        }
        // Left-pads with zeros to six digits: 255 gives "FF", padding "0000" and the result
        // "#0000FF". An input of 0 skips the loop and gives "#000000".
        final String padding = col.length() < 6 ? String.format("%0" + (6 - col.length()) + "d", 0) : "";
        col = "#" + padding + col;
        return col;
    }

    /**
     * A chart row whose x and base value go to ValueDataEntry, plus one integer field per subject
     * key.
     */
    private class CustomDataEntry extends ValueDataEntry {
        CustomDataEntry(String x, Number value, String data) {
            super(x, value);
            // Splitting an empty string would yield one empty piece, so an empty string is mapped
            // to no entries.
            String[] ds = data.isEmpty() ? new String[0] : data.split("#");
            for (int i = 0; i < ds.length; i++) {
                String[] s = ds[i].split(":");
                Log.e(s[0], s[1]);
                // The key becomes the field name that the series mappings read.
                setValue(s[0], Integer.parseInt(s[1]));
            }
        }
    }
}
