// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// HoverMode: what hovering a point highlights.
package com.anychart.enums;

public enum HoverMode {
    BY_X
}
