/*
 * Caches the views of one inflated toolslist row so that binding does not repeat view lookups. The
 * constructor looks up each view once by its id. Each cast assumes the layout uses that view type;
 * if it does not, the cast throws ClassCastException when the holder is created.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ToolsListHolder extends RecyclerView.ViewHolder{

    TextView NameText,descText;
    CardView cv;
    CircleImageView IconImage;
    RelativeLayout rl1;


    ToolsListHolder(final View itemView) {
        super(itemView);
        NameText = (TextView) itemView.findViewById(R.id.NameText);
        cv = (CardView) itemView.findViewById(R.id.cv);
        IconImage = (CircleImageView) itemView.findViewById(R.id.IconImage);
        descText =(TextView) itemView.findViewById(R.id.descText);
        rl1=(RelativeLayout)itemView.findViewById(R.id.rl1);
    }

}
