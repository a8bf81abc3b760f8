/*
 * Shows a scrolling list of KetabListData rows, each with a name and a Glide-loaded image, and
 * sends a tap on a row's card to the hosting StartStudyActivity through clback2 with that row's id
 * and name. Rows flagged hasSubject show their subject on a second card and hide the tappable one.
 * The adapter keeps the caller's list itself, so insert, remove and clear change that shared list
 * and then notify the RecyclerView.
 */
package com.dorvalio.com.Adapters;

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

public class KetabListAdapter extends RecyclerView.Adapter<KetabListHolder> {

    List<KetabListData> list = Collections.emptyList();
    Context context;
    int num;

    public KetabListAdapter(List<KetabListData> list, Context context, int t) {
        this.list = list;
        this.context = context;
        num = t;

    }

    @Override
    public KetabListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ketab,parent,false);
        KetabListHolder holder = new KetabListHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final KetabListHolder holder, final int position)  {

        // Holders are never reused, so the visibility switch made only for hasSubject rows cannot
        // carry over into a row without a subject, and no reset branch is needed.
        holder.setIsRecyclable(false);

        // An empty icon string loads the bundled book drawable; any other value is given to Glide
        // as the image source, with the book shown until it loads.
        if(list.get(position).icon.equals("")){
            Glide
                    .with(context)
                    .load(R.drawable.book)
                    .centerCrop()
                    .placeholder(R.drawable.book)
                    .into(holder.IconImage);
        }else{
            Glide
                    .with(context)
                    .load(list.get(position).icon)
                    .centerCrop()
                    .placeholder(R.drawable.book)
                    .into(holder.IconImage);
        }

        if(list.get(position).hasSubject){
            holder.subjectText.setText(list.get(position).subject);
            holder.cv2.setVisibility(View.VISIBLE);
            holder.cv.setVisibility(View.GONE);
        }

        holder.NameText.setText(list.get(position).name);




        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at tap time rather than bind time, so a row moved by insert
                // or remove still sends its own item; the context must unwrap to a
                // StartStudyActivity for the cast to hold.
                StartStudyActivity a = (StartStudyActivity) getActivity(holder.NameText.getContext());
                a.clback2(list.get(holder.getAdapterPosition()).id , list.get(holder.getAdapterPosition()).name);


            }
        });

    }

    // Unwraps context wrappers until the hosting Activity is found.
    public static Activity getActivity(Context context) {
        // Recurses through base contexts, so a wrapper around a wrapper around an Activity returns
        // that Activity after two steps; null or a non-wrapper context yields null.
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
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void insert(int position, KetabListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }
    public void remove(KetabListData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    public void clear() {
        // Taken before clearing, so with 5 rows the RecyclerView is told rows 0 to 4 were removed.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

    public boolean hasSubject(int position) {
        return list.get(position).hasSubject;
    }



}
