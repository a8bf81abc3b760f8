// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// DataEntry: one data point, its fields (x, value, ...) kept by name.
package com.anychart.chart.common.dataentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataEntry {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void setValue(String key, Number value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
