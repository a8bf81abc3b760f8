// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Chart: what every chart has (title, legend, tooltip, labels, background); AnyChartView.setChart takes it.
package com.anychart.core;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.core.ui.Legend;
import com.anychart.core.ui.Title;
import com.anychart.core.ui.Tooltip;

public class Chart {
    public Chart background(String color) {
        return this;
    }

    public Chart title(String text) {
        return this;
    }

    /**
     * Returns a new Title each call, keeping nothing.
     */
    public Title title() {
        return new Title();
    }

    public Legend legend() {
        return new Legend();
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    public LabelsFactory labels() {
        return new LabelsFactory();
    }
}
