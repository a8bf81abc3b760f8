// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Position: where a tooltip is put.
package com.anychart.enums;

public enum Position {
    CENTER_BOTTOM
}
