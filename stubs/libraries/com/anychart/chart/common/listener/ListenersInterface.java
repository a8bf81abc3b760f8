// Stand-in for AnyChart (com.anychart), a chart renderer that no reachable registry serves: only the members this app calls; it keeps the data it is given and draws nothing.
// ListenersInterface: holds the chart listener types.
package com.anychart.chart.common.listener;

public class ListenersInterface {
    private ListenersInterface() {
    }

    public abstract static class OnClickListener {
        /**
         * Fields are ignored, and nothing ever calls onClick.
         */
        public OnClickListener(String[] fields) {
        }

        public abstract void onClick(Event event);
    }
}
