// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// JumpLine: a series drawn as a short line at each point's value.
package com.anychart.core.cartesian.series;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.data.Mapping;

public class JumpLine extends Base {
    public JumpLine(Mapping mapping) {
        super(mapping);
    }

    public LabelsFactory labels() {
        return new LabelsFactory();
    }

    public JumpLine stroke(String stroke) {
        return this;
    }
}
