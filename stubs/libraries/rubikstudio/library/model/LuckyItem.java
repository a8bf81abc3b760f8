// Stand-in for LuckyWheel (rubikstudio.library), which no reachable registry serves:
// only the members this app calls.
package rubikstudio.library.model;

/** One slice of a LuckyWheelView. */
public class LuckyItem {
    public String topText;
}
