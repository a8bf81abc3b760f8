// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Scale: settings of a cartesian chart's y scale.
package com.anychart.scales;

import com.anychart.enums.ScaleStackMode;

public class Scale {
    public Scale minimum(Number minimum) {
        return this;
    }

    public Scale stackMode(ScaleStackMode mode) {
        return this;
    }
}
