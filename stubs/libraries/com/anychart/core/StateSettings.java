// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// StateSettings: how a series looks in a state (here: hovered).
package com.anychart.core;

import com.anychart.core.ui.MarkersFactory;

public class StateSettings {
    public MarkersFactory markers() {
        return new MarkersFactory();
    }

    public StateSettings stroke(String stroke) {
        return this;
    }
}
