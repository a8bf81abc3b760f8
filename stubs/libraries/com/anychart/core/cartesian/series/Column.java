// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Column: a vertical column series.
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.ui.Tooltip;

import java.util.List;

public class Column extends Base {
    public Column(List<DataEntry> data) {
        super(data);
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    public Column fill(String fill) {
        return this;
    }
}
