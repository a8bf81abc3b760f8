/*
 * Looks up the child views of one inflated list row once, so a binder can fill them by plain field
 * access instead of repeated lookups. The row has a name text, a resumeText view, a button, a
 * card, a circular image, a rating bar and four star-related text views.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MoshaverListHolder extends RecyclerView.ViewHolder {
    TextView NameText,resumeText;
    Button reservBtn;
    CardView cv;
    CircleImageView IconImage;
    TextView StarText,starCountText,StarIcon,starCountIcon;
    RatingBar ratingBar;
    /**
     * Each lookup is cast to the widget type the binder expects. A missing id leaves its field
     * null, and an id bound to a different widget type throws ClassCastException here.
     */
    MoshaverListHolder(View itemView) {
        super(itemView);
        NameText = (TextView)itemView.findViewById(R.id.NameText);
        resumeText = (TextView) itemView.findViewById(R.id.resumeText);
        reservBtn = (Button) itemView.findViewById(R.id.reservBtn);
        cv =(CardView)itemView.findViewById(R.id.cv);
        IconImage = (CircleImageView) itemView.findViewById(R.id.IconImage);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        StarIcon = (TextView) itemView.findViewById(R.id.StarIcon);
        StarText = (TextView) itemView.findViewById(R.id.StarText);
        starCountIcon = (TextView) itemView.findViewById(R.id.starCountIcon);
        starCountText = (TextView) itemView.findViewById(R.id.starCountText);

    }
}
