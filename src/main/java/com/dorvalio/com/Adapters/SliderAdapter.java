/*
 * Shows SliderData items as images in R.layout.slider cells, loading each ax URL into holder.Ax
 * with Glide as a bitmap with disk caching, no placeholder and no animation. Tapping an image
 * finds MainActivity through the view's context, looks up the MoshaverFragment registered under
 * MoshaverFRAGMENTTAG and hands it the item's link through ShowAct3. This means the tap only works
 * while that fragment is added under that tag. insert, remove and clear change the supplied list
 * and then notify the RecyclerView.
 */
package com.dorvalio.com.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.MainActivity;
import com.dorvalio.com.MoshaverFragment;
import com.dorvalio.com.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderHolder> {

    /**
     * Replaced by the constructor argument; the mutating methods require a list that supports add
     * and remove.
     */
    List<SliderData> list = Collections.emptyList();
    Context context;
    int num;

    public SliderAdapter(List<SliderData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider, parent, false);
        return new SliderHolder(view);
    }

    @Override
    public void onBindViewHolder(final SliderHolder holder, @SuppressLint("RecyclerView") final int position) {
        Log.e("AX",list.get(position).ax);
        // With an empty ax, clearing the view cancels any earlier load, so a recycled cell does
        // not keep a previous item's image.
        if (!list.get(position).ax.equals("")){
            // DiskCacheStrategy.ALL keeps both the fetched data and the decoded bitmap on disk, so
            // showing the same slide again avoids another download.
            Glide.with(context).asBitmap().placeholder(null)
                    .load(list.get(position).ax).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(holder.Ax);
        } else {
            Glide.with(context).clear(holder.Ax);
        }

        holder.Ax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the nearest Activity is MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity(holder.Ax.getContext());
                // findFragmentByTag finds only a fragment added with exactly this tag.
                MoshaverFragment fragment = (MoshaverFragment) mainActivity.getSupportFragmentManager().findFragmentByTag(MoshaverFragment.MoshaverFRAGMENTTAG);
                // The position is read at click time so the link matches the item now at this
                // cell.
                fragment.ShowAct3(list.get(holder.getAdapterPosition()).link);
            }
        });
    }

    // Unwraps ContextWrapper layers until the hosting Activity is found.
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void insert(int position, SliderData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(SliderData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The count is captured before the list is emptied so the removal notification covers
        // every former item.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
