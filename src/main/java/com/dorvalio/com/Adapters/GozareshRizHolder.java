/*
 * Holds the text views and layout of one RecyclerView row, looked up once when the holder is
 * built. Binding code can then set them through these fields without searching the view tree again
 * for each item.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class GozareshRizHolder extends RecyclerView.ViewHolder {
    TextView reshteText, darsText, mabhasmore, tashrihimore, testzanimore
            , barresitestmore, tedadtestmore , c1more, c2imore;

    CardView cv;
    RelativeLayout ll1;
    /**
     * The constructor is package-private, so only classes in this package can create the holder.
     * Each lookup returns null if the inflated row layout has no view with that id.
     */
    GozareshRizHolder(View itemView) {
        super(itemView);

        reshteText = itemView.findViewById(R.id.reshteText);
        darsText = itemView.findViewById(R.id.darsText);
        mabhasmore = itemView.findViewById(R.id.mabhasmore);
        mabhasmore = itemView.findViewById(R.id.mabhasmore);
        tashrihimore = itemView.findViewById(R.id.tashrihimore);
        testzanimore = itemView.findViewById(R.id.testzanimore);
        barresitestmore = itemView.findViewById(R.id.barresitestmore);
        tedadtestmore = itemView.findViewById(R.id.tedadtestmore);
        c1more = itemView.findViewById(R.id.c1more);
        c2imore = itemView.findViewById(R.id.c2imore);
        ll1 = itemView.findViewById(R.id.ll1);

    }
}
