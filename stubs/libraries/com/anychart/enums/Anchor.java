// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Anchor: which point of a tooltip is put at its position.
package com.anychart.enums;

public enum Anchor {
    CENTER_BOTTOM,
    LEFT_CENTER
}
