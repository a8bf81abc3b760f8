// Stand-in for CircularTimerView (com.view.circulartimerview), which no reachable registry serves:
// only the members this app calls.
package com.view.circulartimerview;

/** Callbacks of a CircularTimerView countdown. */
public interface CircularTimerListener {

    /** Called on each tick; the returned text is shown between the prefix and the suffix. */
    String updateDataOnTick(long remainingTimeInMs);

    void onTimerFinished();
}
