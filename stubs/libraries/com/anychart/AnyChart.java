// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// AnyChart: factories for the charts the app builds.
package com.anychart;

import com.anychart.charts.Cartesian;
import com.anychart.charts.Cartesian3d;
import com.anychart.charts.Pie;

public class AnyChart {
    private AnyChart() {
    }

    public static Cartesian column() {
        return new Cartesian();
    }

    public static Cartesian line() {
        return new Cartesian();
    }

    public static Cartesian vertical() {
        return new Cartesian();
    }

    public static Cartesian3d column3d() {
        return new Cartesian3d();
    }

    public static Pie pie() {
        return new Pie();
    }
}
