// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// Event: what a chart listener is called with.
package com.anychart.chart.common.listener;

/**
 * Empty here; the real Event carries the clicked point's fields.
 */
public class Event {
}
