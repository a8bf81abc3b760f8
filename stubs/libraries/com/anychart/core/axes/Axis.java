// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Axis: settings of a cartesian chart's x or y axis.
package com.anychart.core.axes;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.core.ui.Title;

public class Axis {
    public Axis title(String text) {
        return this;
    }

    public Title title() {
        return new Title();
    }

    public LabelsFactory labels() {
        return new LabelsFactory();
    }

    public Axis stroke(String stroke) {
        return this;
    }
}
