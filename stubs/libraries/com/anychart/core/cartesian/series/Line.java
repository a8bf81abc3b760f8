// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Line: a line series; it keeps its name.
package com.anychart.core.cartesian.series;

import com.anychart.core.StateSettings;
import com.anychart.core.ui.Tooltip;
import com.anychart.data.Mapping;

public class Line extends Base {
    public Line(Mapping mapping) {
        super(mapping);
    }

    public Line name(String name) {
        this.name = name;
        return this;
    }

    public Line color(String color) {
        return this;
    }

    public StateSettings hovered() {
        return new StateSettings();
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }
}
