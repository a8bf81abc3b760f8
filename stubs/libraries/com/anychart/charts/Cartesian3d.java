// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Cartesian3d: a cartesian chart drawn in 3D, with grids; it keeps its series like Cartesian.
package com.anychart.charts;

import com.anychart.core.cartesian.series.Column3d;
import com.anychart.core.grids.Grid;
import com.anychart.data.Mapping;

public class Cartesian3d extends Cartesian {
    public Column3d column(Mapping mapping) {
        Column3d column = new Column3d(mapping);
        series.add(column);
        return column;
    }

    /**
     * A fresh Grid each call; its settings go nowhere.
     */
    public Grid xGrid(Number index) {
        return new Grid();
    }

    public Grid yGrid(Number index) {
        return new Grid();
    }
}
