/*
 * Displays comment records in cards from the commentlist layout, filling in each comment's text,
 * date and Star value. The clock and star icons use the same icon font, loaded through the stored
 * context. The caller's list is edited in place by insert, remove and clear, each followed by the
 * matching RecyclerView notice.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.FontManager;
import com.dorvalio.com.R;

import java.util.Collections;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListHolder> {

    List<CommentListData> list = Collections.emptyList();
    Context context;
    int num;


    public CommentListAdapter(List<CommentListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public CommentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentlist, parent, false);
        CommentListHolder holder = new CommentListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentListHolder holder, final int position) {
        // This holder is never reused for another position once bound.
        holder.setIsRecyclable(false);

            holder.CommentText.setText(list.get(position).comment);
        holder.clockText.setText(list.get(position).date);


        // Both icons use the same font file, loaded through the context given to the constructor.
        holder.clockIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        holder.StarIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));

        holder.StarText.setText(list.get(position).Star);




    }


    /**
     * Walks down through ContextWrapper base contexts until it finds an Activity. It returns null
     * for a null context or when the chain ends in a context that is not a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    // total number of cards
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void insert(int position, CommentListData data) {
        // position must be between 0 and the list size inclusive, and the list must support add.
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(CommentListData data) {
        // data must be in the list; otherwise indexOf returns -1 and remove throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    // Method to remove all card items
    public void clear() {
        // The size is read before clearing because the removal notice needs the number of rows
        // that were dropped.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
