// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker), which no reachable registry serves:
// only the members this app calls.
package com.borax12.materialdaterangepicker.time;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * A dialog choosing a start and an end time with two android TimePickers (both start at the given time);
 * OK passes the four values to the listener and closes the dialog. Built in code.
 */
public class TimePickerDialog extends DialogFragment {

    /** Ids of the start picker, the end picker and the OK button, so they can be found and used. */
    public static final int START_PICKER_ID = View.generateViewId();
    public static final int END_PICKER_ID = View.generateViewId();
    public static final int OK_BUTTON_ID = View.generateViewId();

    public interface OnTimeSetListener {

        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener callback;
    private int initialHour;
    private int initialMinute;
    private boolean is24HourMode;
    private String title = "";
    private String startTabTitle = "Start";
    private String endTabTitle = "End";
    private Integer accentColor;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
            boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.initialHour = hourOfDay;
        dialog.initialMinute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * Unlike the library, which puts these titles on start and end tabs that switch one radial
     * clock, this stub shows them as plain labels above two stacked TimePickers.
     */
    public void setTabIndicators(String startTitle, String endTitle) {
        startTabTitle = startTitle;
        endTabTitle = endTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RadialPickerLayout pickers = new RadialPickerLayout(getActivity(), null);
        pickers.addView(newLabel(title));
        pickers.addView(newLabel(startTabTitle));
        final TimePicker start = newPicker(START_PICKER_ID);
        pickers.addView(start);
        pickers.addView(newLabel(endTabTitle));
        final TimePicker end = newPicker(END_PICKER_ID);
        pickers.addView(end);

        Button ok = new Button(getActivity());
        ok.setId(OK_BUTTON_ID);
        ok.setText(android.R.string.ok);
        if (accentColor != null) {
            ok.setTextColor(accentColor);
        }
        ok.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTimeSet(pickers, start.getHour(), start.getMinute(), end.getHour(), end.getMinute());
            }
            dismiss();
        });
        pickers.addView(ok);

        ScrollView root = new ScrollView(getActivity());
        root.addView(pickers);
        return root;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        if (accentColor != null) {
            label.setTextColor(accentColor);
        }
        return label;
    }

    private TimePicker newPicker(int id) {
        TimePicker picker = new TimePicker(getActivity());
        picker.setId(id);
        picker.setIs24HourView(is24HourMode);
        picker.setHour(initialHour);
        picker.setMinute(initialMinute);
        return picker;
    }
}
