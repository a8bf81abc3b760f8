// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Title: title settings of a chart, a legend or an axis.
package com.anychart.core.ui;

public class Title {
    public Title fontColor(String color) {
        return this;
    }

    public Title enabled(Boolean enabled) {
        return this;
    }

    public Title text(String text) {
        return this;
    }

    public Title padding(Number top, Number right, Number bottom, Number left) {
        return this;
    }
}
