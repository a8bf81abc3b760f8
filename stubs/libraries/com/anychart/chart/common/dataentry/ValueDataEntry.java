// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// ValueDataEntry: a data point with fields "x" and "value".
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {
    public ValueDataEntry(String x, Number value) {
        values.put("x", x);
        values.put("value", value);
    }
}
