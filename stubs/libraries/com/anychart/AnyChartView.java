// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// AnyChartView: the view the chart is shown in; it keeps the chart it is given and draws only its background.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.core.Chart;

public class AnyChartView extends View {
    private Chart chart;
    private View progressBar;

    public AnyChartView(Context context) {
        super(context);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(View progressBar) {
        // Hidden at once; the real view waits for loading.
        this.progressBar = progressBar;
    }

    // Like the real view once its chart has loaded, hides the progress bar.
    public void setChart(Chart chart) {
        this.chart = chart;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        invalidate();
    }

    public Chart getChart() {
        return chart;
    }
}
