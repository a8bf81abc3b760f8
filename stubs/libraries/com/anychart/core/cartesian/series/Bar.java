// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Bar: a horizontal bar series.
package com.anychart.core.cartesian.series;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.data.Mapping;

public class Bar extends Base {
    public Bar(Mapping mapping) {
        super(mapping);
    }

    public LabelsFactory labels() {
        return new LabelsFactory();
    }

    public Bar fill(String fill) {
        return this;
    }
}
