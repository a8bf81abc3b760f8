/*
 * Binds each MoshaverHorizantalListData to a card showing a Glide-loaded profile image, the name,
 * the reshte value prefixed with "#", and the description. Tapping a card finds MoshaverFragment
 * by its tag in the hosting MainActivity and calls ShowAct2 with the item's id. insert, remove and
 * clear edit the shared list and notify only the affected range.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.MainActivity;
import com.dorvalio.com.MoshaverFragment;
import com.dorvalio.com.R;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class MoshaverHorizantalListAdapter extends RecyclerView.Adapter<MoshaverHorizantalListHolder> {

    List<MoshaverHorizantalListData> list = Collections.emptyList();
    Context context;
    int num;

    public MoshaverHorizantalListAdapter(List<MoshaverHorizantalListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @NonNull
    @Override
    public MoshaverHorizantalListHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moshaverlisthorizantal, parent, false);
        return new MoshaverHorizantalListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoshaverHorizantalListHolder holder, final int position) {

        // Keeps each holder bound to one position, so it is never reused for another row.
        holder.setIsRecyclable(false);

        // An empty profileimage loads the bundled uc drawable; any other value is loaded by Glide,
        // with uc shown while it loads.
        if (list.get(position).profileimage.equals("")) {
            Glide.with(context).load(R.drawable.uc).centerCrop().placeholder(R.drawable.uc).into(holder.IconImage);

        } else {
            Glide.with(context).load(list.get(position).profileimage).centerCrop().placeholder(R.drawable.uc).into(holder.IconImage);

        }


        holder.NameText.setText(list.get(position).name);
        holder.ReshteText.setText("#" + list.get(position).reshte);
        holder.moshaverDescription.setText(list.get(position).description);


        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts require the card's context to unwrap to a MainActivity and a fragment
                // registered under MoshaverFRAGMENTTAG. getAdapterPosition is read at click time,
                // so the id comes from the item's current position.
                MoshaverFragment myFragment = ((MoshaverFragment) ((MainActivity) getActivity(holder.NameText.getContext())).getSupportFragmentManager().findFragmentByTag(MoshaverFragment.MoshaverFRAGMENTTAG));
                myFragment.ShowAct2(list.get(holder.getAdapterPosition()).id);
            }
        });


    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; the result
     * is null for null or non-wrapper contexts.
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


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must lie between 0 and the list size, and the list must be mutable.
     */
    public void insert(int position, MoshaverHorizantalListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(MoshaverHorizantalListData data) {
        // indexOf finds the first equal item; an absent item gives -1, and remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every old item.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }


}
