// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Stroke: a line style.
package com.anychart.graphics.vector;

public class Stroke {
}
