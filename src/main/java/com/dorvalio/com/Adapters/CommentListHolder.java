/*
 * RecyclerView view holder that resolves a row's five TextViews and its CardView at construction,
 * keeping them in package-private fields for code in this package to fill.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class CommentListHolder extends RecyclerView.ViewHolder {
    TextView CommentText;
    TextView StarText;
    TextView clockText;
    TextView clockIcon;
    TextView StarIcon;
    CardView cv;
    /**
     * A cast throws ClassCastException if a layout id maps to another view type; ids absent from
     * the inflated layout leave their field null.
     */
    CommentListHolder(View itemView) {
        super(itemView);
        this.CommentText = (TextView) itemView.findViewById(R.id.CommentText);
        this.StarText = (TextView) itemView.findViewById(R.id.StarText);
        this.clockText = (TextView) itemView.findViewById(R.id.clockText);
        this.clockIcon = (TextView) itemView.findViewById(R.id.clockIcon);
        this.StarIcon = (TextView) itemView.findViewById(R.id.StarIcon);
        this.cv = (CardView)itemView.findViewById(R.id.cv);
    }

}
