/*
 * Binds NewsListData entries to R.layout.newslist rows. Each row gets an image loaded through
 * Glide, its title, expert, category and date texts, and a font from FontManager on its two icon
 * views. Tapping the card recovers the hosting Activity from the title view's Context, casts it to
 * NewsActivity and hands it the entry's id. insert, remove and clear edit the caller's list in
 * place and report exact positions to the RecyclerView.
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
import com.dorvalio.com.NewsActivity;
import com.dorvalio.com.R;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListHolder> {

    List<NewsListData> list = Collections.emptyList();
    Context context;
    int num;

    public NewsListAdapter(List<NewsListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public NewsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist, parent, false);
        return new NewsListHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsListHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Recycling is off, so each holder keeps the position its card listener captured.
        holder.setIsRecyclable(false);
        // An empty image string loads the bundled noimage drawable. Any other string goes to Glide
        // as the source, with noimage shown until it loads. A null image throws, because equals is
        // called on it.
        if (list.get(position).image.equals("")) {
            Glide.with(context).load(R.drawable.noimage).centerCrop().placeholder(R.drawable.noimage).into(holder.IconImage);
        } else {
            Glide.with(context).load(list.get(position).image).centerCrop().placeholder(R.drawable.noimage).into(holder.IconImage);
        }
        holder.OnvanText.setText(list.get(position).title);
        holder.DescText.setText(list.get(position).expert);
        holder.categoryText.setText(list.get(position).category);
        holder.clockText.setText(list.get(position).date);

        // Both icon views get the same font asset on every bind, so their text draws in that font
        // rather than the default one.
        holder.clockIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        holder.categoryIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires NewsActivity as host; any other Activity, or a null result,
                // makes the tap throw.
                NewsActivity sv = (NewsActivity) getActivity(holder.OnvanText.getContext());
                // The id, not the title, is what the Activity receives.
                sv.ShowAct(list.get(position).id);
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
            // Each wrapper is peeled by recursion until an Activity is found. A chain without one
            // returns null.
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
     * position must lie in 0..size on a mutable list. Inserting at 2 into 2 rows appends and
     * notifies row 2.
     */
    public void insert(int position, NewsListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(NewsListData data) {
        // Matching falls back to identity because NewsListData has no equals override. An entry
        // that is not in the list gives -1, and the remove call then throws.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // Capturing the size first lets the notice cover the removed rows, for example 0 through 3
        // for 4 entries.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
