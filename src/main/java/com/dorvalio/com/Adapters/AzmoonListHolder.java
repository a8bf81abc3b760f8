/*
 * RecyclerView view holder that resolves a row's five TextViews and its CardView once, so
 * rebinding a recycled row skips the lookups.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class AzmoonListHolder extends RecyclerView.ViewHolder {
    TextView OnvanText;
    TextView vaziatText;
    TextView clockText;
    TextView clockIcon;
    TextView vaziatIcon;
    CardView cv;
    /**
     * Package-private, so only classes in this package can build it; a cast throws
     * ClassCastException if the layout has another view type under that id.
     */
    AzmoonListHolder(View itemView) {
        super(itemView);
        this.OnvanText = (TextView) itemView.findViewById(R.id.OnvanText);
        this.vaziatText = (TextView) itemView.findViewById(R.id.vaziatText);
        this.clockText = (TextView) itemView.findViewById(R.id.clockText);
        this.clockIcon = (TextView) itemView.findViewById(R.id.clockIcon);
        this.vaziatIcon = (TextView) itemView.findViewById(R.id.vaziatIcon);
        this.cv = (CardView)itemView.findViewById(R.id.cv);
    }

}
