/*
 * Lists MaqtaListData rows with a name and a Glide-loaded image, and forwards a tap on a row's
 * card to the hosting StartStudyActivity, choosing one of four callbacks from the row's s value.
 * The adapter holds the caller's list directly, so insert, remove and clear edit that list and
 * then notify the RecyclerView of the affected positions. Rows use the same ketab layout as the
 * book list and are never recycled.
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

public class MaqtaListAdapter extends RecyclerView.Adapter<MaqtaListHolder> {

    List<MaqtaListData> list = Collections.emptyList();
    Context context;
    int num;

    public MaqtaListAdapter(List<MaqtaListData> list, Context context, int t) {
        this.list = list;
        this.context = context;
        num = t;

    }

    @Override
    public MaqtaListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ketab,parent,false);
        MaqtaListHolder holder = new MaqtaListHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MaqtaListHolder holder, final int position)  {

        // With recycling off each position keeps its own holder, so no view state left by another
        // row needs clearing here.
        holder.setIsRecyclable(false);

        // An empty icon string loads the bundled book drawable; any other value is passed to Glide
        // as the image source, with the book as placeholder.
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



        holder.NameText.setText(list.get(position).name);




        holder.cv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // s picks the callback: 1 goes to clbackMaqta, 2 to clbackMaqta2, 3 to
                // clbackMaqta3 and 4 to clbackMaqta4; any other value makes the tap do nothing.
                // Each branch reads the position at tap time, so a row moved by insert or remove
                // still sends its own id and name.
                if(list.get(holder.getAdapterPosition()).s == 1){
                    StartStudyActivity a = (StartStudyActivity) getActivity(holder.NameText.getContext());
                    a.clbackMaqta(list.get(holder.getAdapterPosition()).id , list.get(holder.getAdapterPosition()).name);
                }
                if(list.get(holder.getAdapterPosition()).s == 2){
                    StartStudyActivity a = (StartStudyActivity) getActivity(holder.NameText.getContext());
                    a.clbackMaqta2(list.get(holder.getAdapterPosition()).id , list.get(holder.getAdapterPosition()).name);
                }
                if(list.get(holder.getAdapterPosition()).s == 3){
                    StartStudyActivity a = (StartStudyActivity) getActivity(holder.NameText.getContext());
                    a.clbackMaqta3(list.get(holder.getAdapterPosition()).id , list.get(holder.getAdapterPosition()).name);
                }
                if(list.get(holder.getAdapterPosition()).s == 4){
                    StartStudyActivity a = (StartStudyActivity) getActivity(holder.NameText.getContext());
                    a.clbackMaqta4(list.get(holder.getAdapterPosition()).id , list.get(holder.getAdapterPosition()).name);
                }
            }
        });

    }

    // Unwraps context wrappers until the hosting Activity is found.
    public static Activity getActivity(Context context) {
        // Recurses through base contexts until it reaches an Activity; null, or a context that is
        // not a ContextWrapper, yields null, and the caller's cast then needs a
        // StartStudyActivity.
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

    public void insert(int position, MaqtaListData data) {
        // The list given to the constructor must support add and remove, and position must lie
        // between 0 and the current size.
        list.add(position, data);
        notifyItemInserted(position);
    }
    public void remove(MaqtaListData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    public void clear() {
        // Read before clearing so the notification covers every old row; with 3 rows it reports
        // positions 0 to 2 removed.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }



}
