/*
 * RecyclerView view holder that looks up a row's four TextViews and its CardView once, so a
 * recycled row needs no further lookups.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class ChartListHolder extends RecyclerView.ViewHolder {
    TextView ChartIcon;
    TextView reshteText;
    TextView timeKolText;
    TextView timeText;

    CardView cv;
    /**
     * A view of another type under any of these ids throws ClassCastException here; an absent id
     * leaves its field null.
     */
    ChartListHolder(View itemView) {
        super(itemView);
        this.ChartIcon = (TextView) itemView.findViewById(R.id.ChartIcon);
        this.reshteText = (TextView) itemView.findViewById(R.id.reshteText);
        this.timeKolText = (TextView) itemView.findViewById(R.id.timeKolText);
        this.timeText = (TextView) itemView.findViewById(R.id.timeText);
        this.cv = (CardView)itemView.findViewById(R.id.cv);
    }

}
