/*
 * Caches the name text view, circular icon and card view of one RecyclerView row. The lookups run
 * once in the package-private constructor, and a field stays null if the inflated layout lacks
 * that id.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MaqtaListHolder extends RecyclerView.ViewHolder {
    TextView NameText  ;
    CircleImageView IconImage;
    CardView cv;
    MaqtaListHolder(View itemView) {
        super(itemView);

        NameText = itemView.findViewById(R.id.NameText);
        cv = itemView.findViewById(R.id.cv);
        IconImage = itemView.findViewById(R.id.IconImage);

    }
}
