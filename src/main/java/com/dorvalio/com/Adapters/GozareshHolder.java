/*
 * Holds one day card's views, each looked up once by id when the holder is built, for
 * GozareshAdapter to fill on bind.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GozareshHolder extends RecyclerView.ViewHolder {

    TextView ruzText;
    TextView kolmotaleeINPUT;
    TextView koltestINPUT;
    TextView mabhasmore;
    TextView tashrihimore;
    TextView testzanimore;
    TextView barresitestmore;
    TextView tedadtestmore;
    TextView c1more;
    TextView c2imore;
    TextView subjectText;
    /**
     * Empty-state text that the adapter hides when a record has a book name.
     */
    TextView noItemText;
    CardView cv;
    /**
     * Button whose click listener the adapter replaces on every bind.
     */
    Button AddStudyBtn;
    CircleImageView IconImage;
    /**
     * Inner list that the adapter gives a new horizontal adapter on every bind.
     */
    RecyclerView rceach;

    GozareshHolder(View itemView) {
        super(itemView);
        ruzText = (TextView) itemView.findViewById(R.id.ruzText);
        kolmotaleeINPUT = (TextView) itemView.findViewById(R.id.kolmotaleeINPUT);
        koltestINPUT = (TextView) itemView.findViewById(R.id.koltestINPUT);
        mabhasmore = (TextView) itemView.findViewById(R.id.mabhasmore);
        tashrihimore = (TextView) itemView.findViewById(R.id.tashrihimore);
        testzanimore = (TextView) itemView.findViewById(R.id.testzanimore);
        barresitestmore = (TextView) itemView.findViewById(R.id.barresitestmore);
        tedadtestmore = (TextView) itemView.findViewById(R.id.tedadtestmore);
        c1more = (TextView) itemView.findViewById(R.id.c1more);
        c2imore = (TextView) itemView.findViewById(R.id.c2imore);
        noItemText = (TextView) itemView.findViewById(R.id.noItemText);
        rceach = (RecyclerView) itemView.findViewById(R.id.rceach);
        AddStudyBtn =  (Button)itemView.findViewById(R.id.AddStudyBtn);
        // Card that the adapter animates on each bind.
        cv = (CardView) itemView.findViewById(R.id.cv);
    }
}
