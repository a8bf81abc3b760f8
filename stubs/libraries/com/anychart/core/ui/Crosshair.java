// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Crosshair: a cartesian chart's crosshair settings.
package com.anychart.core.ui;

import com.anychart.graphics.vector.Stroke;

public class Crosshair {
    public Crosshair enabled(Boolean enabled) {
        return this;
    }

    public Crosshair yLabel(Boolean enabled) {
        return this;
    }

    public Crosshair yStroke(Stroke color, Number thickness, String dashpattern, String lineJoin, String lineCap) {
        return this;
    }
}
