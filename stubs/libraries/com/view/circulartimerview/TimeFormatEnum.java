// Stand-in for CircularTimerView (com.view.circulartimerview), which no reachable registry serves:
// only the members this app calls.
package com.view.circulartimerview;

/** Unit of the countdown length given to CircularTimerView.setCircularTimerListener. */
public enum TimeFormatEnum {
    SECONDS(1000L);

    final long millis;

    TimeFormatEnum(long millis) {
        this.millis = millis;
    }
}
