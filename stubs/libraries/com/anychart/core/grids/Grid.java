// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Grid: settings of a 3D cartesian chart's x or y grid.
package com.anychart.core.grids;

public class Grid {
    public Grid stroke(String color, Number thickness, String dashpattern, String lineJoin, String lineCap) {
        return this;
    }
}
