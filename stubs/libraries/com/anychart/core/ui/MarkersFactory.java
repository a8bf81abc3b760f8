// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// MarkersFactory: point marker settings of a series state.
package com.anychart.core.ui;

import com.anychart.enums.MarkerType;

public class MarkersFactory {
    public MarkersFactory enabled(Boolean enabled) {
        return this;
    }

    public MarkersFactory type(MarkerType type) {
        return this;
    }

    public MarkersFactory size(Number size) {
        return this;
    }
}
