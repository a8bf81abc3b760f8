/*
 * Finds the row's NameText once; it is a Button, so the adapter can set both its label and its
 * click listener.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class MoshaverReshteListHolder extends RecyclerView.ViewHolder {
    Button NameText;
    MoshaverReshteListHolder(View itemView) {
        super(itemView);
        NameText = (Button) itemView.findViewById(R.id.NameText);

    }
}
