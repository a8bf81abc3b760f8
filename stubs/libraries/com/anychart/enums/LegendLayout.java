// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// LegendLayout: how legend items are laid out.
package com.anychart.enums;

public enum LegendLayout {
    HORIZONTAL
}
