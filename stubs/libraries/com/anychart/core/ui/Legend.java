// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Legend: a chart's legend settings.
package com.anychart.core.ui;

import com.anychart.enums.Align;
import com.anychart.enums.LegendLayout;

/**
 * Setters ignore their arguments and only return this.
 */
public class Legend {
    public Title title() {
        return new Title();
    }

    public Legend fontColor(String color) {
        return this;
    }

    public Legend fontSize(Number size) {
        return this;
    }

    public Legend enabled(Boolean enabled) {
        return this;
    }

    public Legend padding(Number top, Number right, Number bottom, Number left) {
        return this;
    }

    public Legend position(String position) {
        return this;
    }

    public Legend itemsLayout(LegendLayout layout) {
        return this;
    }

    public Legend align(Align align) {
        return this;
    }
}
