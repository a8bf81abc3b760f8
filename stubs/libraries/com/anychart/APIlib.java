// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// APIlib: the library's singleton; the real one routes calls to the active view, here there is nothing to route.
package com.anychart;

public class APIlib {
    private static final APIlib INSTANCE = new APIlib();

    private APIlib() {
    }

    public static APIlib getInstance() {
        return INSTANCE;
    }

    public void setActiveAnyChartView(AnyChartView anyChartView) {
    }
}
