// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// TooltipPositionMode: what a tooltip is positioned against.
package com.anychart.enums;

public enum TooltipPositionMode {
    POINT
}
