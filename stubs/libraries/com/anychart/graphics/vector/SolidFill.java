// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// SolidFill: a one-colour fill.
package com.anychart.graphics.vector;

public class SolidFill {
    public SolidFill(String color, Number opacity) {
    }
}
