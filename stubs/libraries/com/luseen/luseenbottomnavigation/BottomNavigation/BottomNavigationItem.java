// Stand-in for LuseenBottomNavigation (com.luseen.luseenbottomnavigation), which no reachable registry serves:
// only the members this app calls.
package com.luseen.luseenbottomnavigation.BottomNavigation;

/** One tab: its title, its colour (used as the background while selected) and its icon drawable resource. */
public class BottomNavigationItem {

    private final String title;
    private final int color;
    private final int imageResource;

    public BottomNavigationItem(String title, int color, int imageResource) {
        this.title = title;
        this.color = color;
        this.imageResource = imageResource;
    }

    String getTitle() {
        return title;
    }

    int getColor() {
        return color;
    }

    int getImageResource() {
        return imageResource;
    }
}
