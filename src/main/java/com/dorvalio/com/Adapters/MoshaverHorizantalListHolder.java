/*
 * Caches the text views, circular image and card of one RecyclerView row, so binding code in this
 * package can set them directly.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoshaverHorizantalListHolder extends RecyclerView.ViewHolder {

    TextView NameText, ReshteText,moshaverDescription;
    CircleImageView IconImage;
    CardView cv;

    /**
     * Each view is found once per holder and reused whenever the row is rebound. A field is null
     * if the layout lacks that id. The constructor is package-private, so only this package can
     * create holders.
     */
    MoshaverHorizantalListHolder(View itemView) {
        super(itemView);
        NameText = itemView.findViewById(R.id.NameText);
        ReshteText = itemView.findViewById(R.id.ReshteText);
        moshaverDescription = itemView.findViewById(R.id.moshaverDescription);
        cv = itemView.findViewById(R.id.cv);
        IconImage = itemView.findViewById(R.id.IconImage);




    }

}
