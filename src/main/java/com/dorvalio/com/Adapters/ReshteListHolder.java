/*
 * Finds the name text, card and circular icon in one R.layout.ketab row once at creation, so
 * ReshteListAdapter binds by field access. A missing id leaves its field null.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReshteListHolder extends RecyclerView.ViewHolder {
    TextView NameText;
    CardView cv;
    CircleImageView IconImage;


    ReshteListHolder(View itemView) {
        super(itemView);
        NameText = (TextView)itemView.findViewById(R.id.NameText);
        cv =(CardView)itemView.findViewById(R.id.cv);
        IconImage = (CircleImageView) itemView.findViewById(R.id.IconImage);

    }
}
