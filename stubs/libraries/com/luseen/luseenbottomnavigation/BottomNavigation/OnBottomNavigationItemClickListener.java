// Stand-in for LuseenBottomNavigation (com.luseen.luseenbottomnavigation), which no reachable registry serves:
// only the members this app calls.
package com.luseen.luseenbottomnavigation.BottomNavigation;

/** Told the index of a tab the user clicked. */
public interface OnBottomNavigationItemClickListener {

    void onNavigationItemClick(int index);
}
