/*
 * Finds the row's single ImageView, id Ax, once at creation, so a binder can load an image into it
 * without repeating the lookup.
 */
package com.dorvalio.com.Adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;

public class SliderHolder extends RecyclerView.ViewHolder {
    ImageView Ax;

    SliderHolder(View itemView) {
        super(itemView);
        Ax = (ImageView) itemView.findViewById(R.id.Ax);
    }
}
