/*
 * Binds MoshaverListData rows into R.layout.moshaverlist items for a RecyclerView, loading each
 * profile image with Glide and showing the star value both as two-decimal text and on a rating
 * bar. Tapping a row's reserve button walks the button's context up to its Activity, casts it to
 * buyMoshaver and passes the row's id to ShowAct2, so the adapter must be hosted inside that
 * activity. The list given to the constructor is kept by reference and changed by insert, remove
 * and clear, each of which sends the matching RecyclerView notification after the change.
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

import com.dorvalio.com.FontManager;
import com.dorvalio.com.R;
import com.dorvalio.com.buyMoshaver;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class MoshaverListAdapter extends RecyclerView.Adapter<MoshaverListHolder> {

    /**
     * The empty default is replaced by the constructor argument, so insert, remove and clear act
     * on the caller's list, which must support add and remove.
     */
    List<MoshaverListData> list = Collections.emptyList();
    Context context;
    int num;

    public MoshaverListAdapter(List<MoshaverListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public MoshaverListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moshaverlist, parent, false);
        return new MoshaverListHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MoshaverListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each bind gets freshly inflated views; the star-count icon below appends to its current
        // text, which relies on starting from the layout's text.
        holder.setIsRecyclable(false);
        // Two fixed decimals, e.g. a star of "4.5" shows as 4.50 and "3.666" as 3.67.
        DecimalFormat decim = new DecimalFormat("0.00");
        // An empty image URL falls back to the local uc drawable, which also serves as the
        // placeholder while a remote image loads.
        if (list.get(position).profileimage.equals("")) {
            Glide.with(context).load(R.drawable.uc).centerCrop().placeholder(R.drawable.uc).into(holder.IconImage);
        } else {
            Glide.with(context).load(list.get(position).profileimage).centerCrop().placeholder(R.drawable.uc).into(holder.IconImage);
        }
        // The literal string "null" and the empty string both skip parsing, leaving StarText with
        // its inflated text.
        if (!list.get(position).star.equals("null") && !list.get(position).star.equals("")) {
            holder.StarText.setText(decim.format(Float.parseFloat(list.get(position).star)));
        }
        // A star_count of 12 is shown as "12)".
        holder.starCountText.setText(list.get(position).star_count + ")");
        holder.starCountIcon.setText(holder.starCountIcon.getText() + ")");
        holder.NameText.setText(list.get(position).name);
        holder.resumeText.setText(list.get(position).resume);
        holder.reservBtn.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        // Same guard as the star text; the bar gets the raw parsed value, e.g. 4.5.
        if (!list.get(position).star.equals("null") && !list.get(position).star.equals("")) {
            holder.ratingBar.setRating(Float.parseFloat(list.get(position).star));
        }
        holder.starCountIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        holder.StarIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));

        holder.reservBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the nearest Activity is a buyMoshaver.
                buyMoshaver sv = (buyMoshaver) getActivity(holder.NameText.getContext());
                // The adapter position is read at click time, so the id matches the row's current
                // place after inserts or removes.
                sv.ShowAct2(list.get(holder.getAdapterPosition()).id);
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

    public void insert(int position, MoshaverListData data) {
        // The position must be between 0 and the current size inclusive.
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(MoshaverListData data) {
        // indexOf matches by equals, so the first equal element is the one removed.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is taken before clearing, since afterwards it would be zero and the
        // notification would cover no rows.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
