// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Tooltip: a chart's or a series' tooltip settings.
package com.anychart.core.ui;

import com.anychart.enums.Anchor;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;

public class Tooltip {
    public Tooltip fontColor(String color) {
        return this;
    }

    public Tooltip textDirection(String direction) {
        return this;
    }

    public Tooltip width(String width) {
        return this;
    }

    public Tooltip format(String format) {
        return this;
    }

    public Tooltip titleFormat(String format) {
        return this;
    }

    public Tooltip unionFormat(String format) {
        return this;
    }

    public Tooltip displayMode(TooltipDisplayMode mode) {
        return this;
    }

    public Tooltip positionMode(TooltipPositionMode mode) {
        return this;
    }

    public Tooltip position(Position position) {
        return this;
    }

    public Tooltip position(String position) {
        return this;
    }

    public Tooltip anchor(Anchor anchor) {
        return this;
    }

    public Tooltip offsetX(Number offset) {
        return this;
    }

    public Tooltip offsetY(Number offset) {
        return this;
    }
}
