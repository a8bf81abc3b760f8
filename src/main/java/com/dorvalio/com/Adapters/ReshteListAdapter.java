/*
 * Binds ReshteListData entries to R.layout.ketab rows, showing each entry's icon through Glide
 * next to its name. A card tap is forwarded to StartStudyActivity.clback with the entry's id and
 * name. The hosting Activity is recovered from the name view's Context by unwrapping
 * ContextWrapper layers. insert, remove and clear edit the caller's list in place and notify the
 * RecyclerView of the exact positions that changed.
 */
package com.dorvalio.com.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.R;
import com.dorvalio.com.StartStudyActivity;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class ReshteListAdapter extends RecyclerView.Adapter<ReshteListHolder>  {

    List<ReshteListData> list = Collections.emptyList();
    Context context;
    int num;

    public ReshteListAdapter(List<ReshteListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num =num;
    }
    @Override
    public ReshteListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ketab, parent, false);
        return new ReshteListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReshteListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Turning recycling off keeps each holder on the row whose position the card listener
        // below closes over.
        holder.setIsRecyclable(false);
        // An empty icon string shows the bundled book drawable. Otherwise Glide loads the string,
        // with book as the placeholder until it arrives. A null icon throws here.
        if (list.get(position).icon.equals("")){
            Glide.with(context).load(R.drawable.book).centerCrop().placeholder(R.drawable.book).into(holder.IconImage);
        }else{
            Glide.with(context).load(list.get(position).icon).centerCrop().placeholder(R.drawable.book).into(holder.IconImage);
        }
        holder.NameText.setText(list.get(position).name);

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This works only when the row sits in a StartStudyActivity; another host, or a
                // null from getActivity, makes the tap throw.
                StartStudyActivity sv = (StartStudyActivity) getActivity(holder.NameText.getContext());
                // Both id and name are read from the list at tap time using the captured position.
                sv.clback(list.get(position).id,list.get(position).name);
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
            // Unwraps one layer per call and ends in null when no Activity lies underneath.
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

    /**
     * The list must be mutable and position within 0..size. Adding at 1 into [a, b] yields [a, x,
     * b] and notifies row 1.
     */
    public void insert(int position, ReshteListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(ReshteListData data) {
        // Matching is by identity, since no equals override is in play. A missing entry yields -1,
        // which makes remove throw.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The row count is captured before clear so the range notice spans them, for example (0,
        // 3) for 3 rows.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
