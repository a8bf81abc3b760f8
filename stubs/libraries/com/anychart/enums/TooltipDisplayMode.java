// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// TooltipDisplayMode: how tooltips of several series are shown.
package com.anychart.enums;

public enum TooltipDisplayMode {
    UNION
}
