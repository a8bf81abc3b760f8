// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Set: a data set that series are mapped over; it keeps its data list.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public class Set {
    List<DataEntry> data = new ArrayList<>();

    private Set() {
    }

    public static Set instantiate() {
        return new Set();
    }

    public void data(List<DataEntry> data) {
        this.data = data;
    }

    public Mapping mapAs(String mapping) {
        return new Mapping(this, mapping);
    }
}
