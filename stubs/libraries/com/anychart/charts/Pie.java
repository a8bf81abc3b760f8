// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Pie: a pie chart; it keeps the data list it is given.
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.core.Chart;

import java.util.List;

public class Pie extends Chart {
    private List<DataEntry> data;

    public void data(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
    }
}
