/*
 * RecyclerView view holder that finds a saat TextView, seven day TextViews, delete and edit
 * buttons and a RelativeLayout once per inflated row, so reused rows are rebound without repeated
 * findViewById calls.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class BarnameListHolder extends RecyclerView.ViewHolder {
    TextView SaatText;
    TextView Shanbetext;
    TextView Yekshanbetext;
    TextView Doshanbetext;
    TextView Seshanbetext;
    TextView Chaharshanbetext;
    TextView Panjshanbetext;
    TextView JomeText;
    Button DeleteBtn,EditBtn;
    RelativeLayout rl1;
    /**
     * Package-private constructor, callable only from this package; an id missing from the layout
     * leaves its field null, and a view of another type under that id makes the cast throw
     * ClassCastException here.
     */
    BarnameListHolder(View itemView) {
        super(itemView);
        this.SaatText = (TextView) itemView.findViewById(R.id.SaatText);
        this.Shanbetext = (TextView) itemView.findViewById(R.id.Shanbetext);
        this.Yekshanbetext = (TextView) itemView.findViewById(R.id.Yekshanbetext);
        this.Doshanbetext = (TextView) itemView.findViewById(R.id.Doshanbetext);
        this.Seshanbetext = (TextView) itemView.findViewById(R.id.Seshanbetext);
        this.Chaharshanbetext = (TextView) itemView.findViewById(R.id.Chaharshanbetext);
        this.Panjshanbetext = (TextView) itemView.findViewById(R.id.Panjshanbetext);
        this.JomeText = (TextView) itemView.findViewById(R.id.JomeText);
        this.DeleteBtn = (Button) itemView.findViewById(R.id.DeleteBtn);
        this.EditBtn =(Button) itemView.findViewById(R.id.EditBtn);
        this.rl1 = (RelativeLayout) itemView.findViewById(R.id.rl1);

    }

}
