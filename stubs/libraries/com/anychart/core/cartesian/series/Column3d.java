// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Column3d: a 3D column series; it keeps its name.
package com.anychart.core.cartesian.series;

import com.anychart.core.StateSettings;
import com.anychart.data.Mapping;
import com.anychart.graphics.vector.SolidFill;

public class Column3d extends Base {
    public Column3d(Mapping mapping) {
        super(mapping);
    }

    public Column3d name(String name) {
        this.name = name;
        return this;
    }

    public Column3d fill(SolidFill fill) {
        return this;
    }

    public Column3d stroke(String stroke) {
        return this;
    }

    public StateSettings hovered() {
        return new StateSettings();
    }
}
