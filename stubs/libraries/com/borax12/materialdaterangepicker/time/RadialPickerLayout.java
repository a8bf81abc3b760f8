// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker), which no reachable registry serves:
// only the members this app calls.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The picker area of a TimePickerDialog (its start and end pickers); passed to OnTimeSetListener.onTimeSet. */
public class RadialPickerLayout extends LinearLayout {

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
