// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Base: what every cartesian series keeps: its data (given directly or through a Mapping) and its name.
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.data.Mapping;

import java.util.List;

public class Base {
    private final List<DataEntry> data;
    private final Mapping mapping;
    protected String name;

    public Base(List<DataEntry> data) {
        this.data = data;
        this.mapping = null;
    }

    public Base(Mapping mapping) {
        this.data = null;
        this.mapping = mapping;
    }

    // The entries the series shows: its own list, or the data its Mapping is over.
    public List<DataEntry> getData() {
        return mapping != null ? mapping.getData() : data;
    }

    // The Mapping the series was made from, or null when it was given a list.
    public Mapping getMapping() {
        return mapping;
    }

    public String getName() {
        return name;
    }
}
