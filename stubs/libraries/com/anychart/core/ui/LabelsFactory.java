// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// LabelsFactory: label settings of a chart, a series or an axis.
package com.anychart.core.ui;

/**
 * Setters ignore their arguments and only return this.
 */
public class LabelsFactory {
    public LabelsFactory fontColor(String color) {
        return this;
    }

    public LabelsFactory format(String format) {
        return this;
    }

    public LabelsFactory textDirection(String direction) {
        return this;
    }

    public LabelsFactory enabled(Boolean enabled) {
        return this;
    }

    public LabelsFactory position(String position) {
        return this;
    }

    public LabelsFactory padding(Number top, Number right, Number bottom, Number left) {
        return this;
    }
}
