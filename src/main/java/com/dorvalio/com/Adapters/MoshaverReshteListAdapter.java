/*
 * Feeds a RecyclerView from a list of single-name entries, inflating R.layout.moshaverreshte for
 * each row and writing the name onto that row's button. A button click climbs from the button's
 * Context to its Activity, casts it to buyMoshaver and passes the row's name to ShowAct. The list
 * is kept by reference, so insert, remove and clear change the caller's list and then tell the
 * view exactly which positions moved.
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
import com.dorvalio.com.buyMoshaver;

import java.util.Collections;
import java.util.List;

public class MoshaverReshteListAdapter extends RecyclerView.Adapter<MoshaverReshteListHolder> {

    List<MoshaverReshteListData> list = Collections.emptyList();
    Context context;
    int num;

    public MoshaverReshteListAdapter(List<MoshaverReshteListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public MoshaverReshteListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moshaverreshte, parent, false);
        return new MoshaverReshteListHolder(view);
    }

    @Override
    public void onBindViewHolder(final MoshaverReshteListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // With recycling off, a holder is never rebound to another row's data, so the position its
        // click listener captures keeps pointing at the entry it was bound with.
        holder.setIsRecyclable(false);
        holder.NameText.setText(list.get(position).name);

        holder.NameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the hosting Activity to be buyMoshaver. Any other host, or a
                // null from getActivity, makes the click throw.
                buyMoshaver sv = (buyMoshaver) getActivity(holder.NameText.getContext());
                sv.ShowAct(list.get(position).name);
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
            // Recursion walks one wrapper layer per call. A chain whose innermost Context is
            // neither an Activity nor a wrapper ends in null.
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
     * position must lie in 0..size and the list must accept add. Example: inserting d at 0 into
     * [a, b] gives [d, a, b] and notifies row 0.
     */
    public void insert(int position, MoshaverReshteListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(MoshaverReshteListData data) {
        // indexOf compares with equals, which MoshaverReshteListData does not override, so only
        // the same instance matches. An absent entry gives -1, and remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is read before clearing so the notice covers the rows that existed. With 5 rows
        // this sends notifyItemRangeRemoved(0, 5).
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
