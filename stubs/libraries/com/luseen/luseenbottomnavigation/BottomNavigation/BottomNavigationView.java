// Stand-in for LuseenBottomNavigation (com.luseen.luseenbottomnavigation), which no reachable registry serves:
// only the members this app calls.
package com.luseen.luseenbottomnavigation.BottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one TextView (icon above title) per added item; child i is tab i. Clicking a tab selects
 * it and tells the listener; selectTab selects without telling the listener. XML attributes are not read.
 */
public class BottomNavigationView extends LinearLayout {

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private OnBottomNavigationItemClickListener listener;
    private int selected;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomNavigationItem item) {
        final int index = items.size();
        items.add(item);
        TextView tab = new TextView(getContext());
        tab.setText(item.getTitle());
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResource(), 0, 0);
        tab.setClickable(true);
        tab.setOnClickListener(v -> {
            selectTab(index);
            if (listener != null) {
                listener.onNavigationItemClick(index);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        showSelection();
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }

    /** Selects the tab without calling the listener; an index of a tab not added yet applies once it is. */
    public void selectTab(int index) {
        selected = index;
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < items.size(); i++) {
            boolean isSelected = i == selected;
            getChildAt(i).setSelected(isSelected);
            getChildAt(i).setBackgroundColor(isSelected ? items.get(i).getColor() : Color.TRANSPARENT);
            ((TextView) getChildAt(i)).setTextColor(isSelected ? Color.WHITE : Color.GRAY);
        }
    }
}
