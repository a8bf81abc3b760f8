// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Interactivity: how a chart answers hovering.
package com.anychart.core.utils;

import com.anychart.enums.HoverMode;

public class Interactivity {
    public Interactivity hoverMode(HoverMode mode) {
        return this;
    }
}
