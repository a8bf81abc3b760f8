/*
 * Caches the widgets of one RecyclerView mood row, so that binding code in this package can fill
 * them without searching the row's view tree again.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import nl.joery.timerangepicker.TimeRangePicker;

public class MoodListHolder extends RecyclerView.ViewHolder {

    TextView moodText,ruzText2,whatchBtn,allText,saat,saat2;
    TimeRangePicker justpicker;
    /**
     * Each lookup runs once per holder, and a field stays null if the inflated layout has no view
     * with that id. The constructor and fields are package-private, so only code in this package
     * can create or fill holders.
     */
    MoodListHolder(View itemView) {
        super(itemView);
        ruzText2 = itemView.findViewById(R.id.ruzText2);
        moodText = itemView.findViewById(R.id.moodText);
        whatchBtn = itemView.findViewById(R.id.whatchBtn);
        allText = itemView.findViewById(R.id.allText);
        saat = itemView.findViewById(R.id.saat);
        saat2 = itemView.findViewById(R.id.saat2);
        justpicker = itemView.findViewById(R.id.justpicker);



    }

}
