/*
 * Caches the views of one NewsListAdapter row: text views for title, expert, category and date,
 * two text views used as icons, the clickable card and a circular image.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsListHolder extends RecyclerView.ViewHolder {
    TextView OnvanText,DescText,categoryText,clockText,clockIcon,categoryIcon;
    CardView cv;
    CircleImageView IconImage;


    /**
     * Every id must exist in R.layout.newslist with a matching widget type. A missing one leaves
     * its field null, and the adapter's next bind then throws when it uses that field.
     */
    NewsListHolder(View itemView) {
        super(itemView);
        OnvanText = (TextView)itemView.findViewById(R.id.OnvanText);
        DescText = (TextView) itemView.findViewById(R.id.DescText);
        categoryText = (TextView) itemView.findViewById(R.id.categoryText);
        clockText = (TextView) itemView.findViewById(R.id.clockText);
        clockIcon = (TextView) itemView.findViewById(R.id.clockIcon);
        categoryIcon = (TextView) itemView.findViewById(R.id.categoryIcon);

        cv =(CardView)itemView.findViewById(R.id.cv);
        IconImage = (CircleImageView) itemView.findViewById(R.id.IconImage);

    }
}
