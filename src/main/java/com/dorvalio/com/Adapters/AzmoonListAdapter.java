/*
 * Binds a list of AzmoonListData records to cards inflated from the azmoonlist layout. Each card
 * shows the record's title and date, and the record's vaziat code picks one of three status labels
 * and icon colours. Tapping a card climbs from the card's context up to the hosting activity and
 * passes the record's id to AzmoonActivity.ShowAct. The adapter edits the caller's list in place
 * and then sends the matching RecyclerView change notices.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.AzmoonActivity;
import com.dorvalio.com.FontManager;
import com.dorvalio.com.R;

import java.util.Collections;
import java.util.List;

public class AzmoonListAdapter extends RecyclerView.Adapter<AzmoonListHolder> {

    /**
     * The constructor replaces this default with the caller's list, which must allow add and
     * remove for insert, remove and clear to work.
     */
    List<AzmoonListData> list = Collections.emptyList();
    Context context;
    int num;


    public AzmoonListAdapter(List<AzmoonListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public AzmoonListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.azmoonlist, parent, false);
        AzmoonListHolder holder = new AzmoonListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AzmoonListHolder holder, final int position) {
        // This holder is never put back in the recycle pool, so the colours and listener set here
        // stay with this one card.
        holder.setIsRecyclable(false);

            holder.OnvanText.setText(list.get(position).title);
        holder.clockText.setText(list.get(position).date);


        holder.clockIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        holder.vaziatIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));

        // These are the default label and colour, so a vaziat other than "0", "1" or "2" looks the
        // same as "0".
        holder.vaziatText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc");
        holder.vaziatIcon.setTextColor(Color.YELLOW);

        // vaziat must be non-null, because equals is called on it directly.
        if (list.get(position).vaziat.equals("0"))
        {
            holder.vaziatText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc");
            holder.vaziatIcon.setTextColor(Color.YELLOW);
        }
        if (list.get(position).vaziat.equals("1"))
        {
            holder.vaziatText.setText("\u062a\u06a9\u0645\u06cc\u0644 \u0634\u062f\u0647");
            holder.vaziatIcon.setTextColor(Color.GREEN);
        }
        if (list.get(position).vaziat.equals("2"))
        {
            holder.vaziatText.setText("\u0631\u062f \u0634\u062f\u0647");
            holder.vaziatIcon.setTextColor(Color.RED);
        }


        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be an AzmoonActivity, or the cast throws ClassCastException. The
                // position is read at tap time, so the id matches the card's current place after
                // any inserts or removals.
                AzmoonActivity act = (AzmoonActivity) AzmoonListAdapter.getActivity(holder.OnvanText.getContext());
                act.ShowAct(list.get(holder.getAdapterPosition()).id);
            }
        });

    }


    /**
     * Recursively unwraps ContextWrapper base contexts until it reaches an Activity. It returns
     * null for a null context or when the chain ends in a context that is not a wrapper.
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
    public void insert(int position, AzmoonListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(AzmoonListData data) {
        // data must be in the list; otherwise indexOf returns -1 and remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    // Method to remove all card items
    public void clear() {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
