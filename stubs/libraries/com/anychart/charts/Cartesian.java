// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Cartesian: a chart with x and y axes; it keeps its series in the order they were added.
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;
import com.anychart.core.axes.Axis;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.core.cartesian.series.Base;
import com.anychart.core.cartesian.series.Column;
import com.anychart.core.cartesian.series.JumpLine;
import com.anychart.core.cartesian.series.Line;
import com.anychart.core.ui.Crosshair;
import com.anychart.core.utils.Interactivity;
import com.anychart.data.Mapping;
import com.anychart.scales.Scale;

import java.util.ArrayList;
import java.util.List;

public class Cartesian extends Chart {
    protected final List<Base> series = new ArrayList<>();

    public List<Base> getSeries() {
        return series;
    }

    public Column column(List<DataEntry> data) {
        Column column = new Column(data);
        series.add(column);
        return column;
    }

    public Bar bar(Mapping mapping) {
        Bar bar = new Bar(mapping);
        series.add(bar);
        return bar;
    }

    public JumpLine jumpLine(Mapping mapping) {
        JumpLine jumpLine = new JumpLine(mapping);
        series.add(jumpLine);
        return jumpLine;
    }

    public Line line(Mapping mapping) {
        Line line = new Line(mapping);
        series.add(line);
        return line;
    }

    public Cartesian animation(Boolean enabled) {
        return this;
    }

    public Cartesian padding(Number top, Number right, Number bottom, Number left) {
        return this;
    }

    public Cartesian labels(Boolean enabled) {
        return this;
    }

    public Cartesian xAxis(Boolean enabled) {
        return this;
    }

    public Cartesian yAxis(Boolean enabled) {
        return this;
    }

    /**
     * Returns a fresh Axis each call, not the chart's own axis at that index, so its settings are
     * dropped.
     */
    public Axis xAxis(Number index) {
        return new Axis();
    }

    public Axis yAxis(Number index) {
        return new Axis();
    }

    public Scale yScale() {
        return new Scale();
    }

    public Crosshair crosshair() {
        return new Crosshair();
    }

    public Interactivity interactivity() {
        return new Interactivity();
    }
}
