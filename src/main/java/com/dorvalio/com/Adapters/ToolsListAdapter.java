/*
 * Shows a scrolling list of tool cards, one per ToolsListData entry, each inflated from the
 * toolslist layout into a ToolsListHolder. Binding fills in the name, the description and the
 * icon, and picks one of two gradient backgrounds from oneOrtwo. A click on the card starts the
 * activity matched by the entry's id string. Drawables are loaded with the theme of the
 * application found through getActivity, which unwraps the stored context. insert, remove and
 * clear change the constructor's list in place and then notify the adapter so only the affected
 * rows update.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.AzmoonActivity;
import com.dorvalio.com.BarnameActivity;
import com.dorvalio.com.CombinedChartActivity;
import com.dorvalio.com.GozareshkarActivity;
import com.dorvalio.com.MoodActivity;
import com.dorvalio.com.MounthPieChartActivity;
import com.dorvalio.com.NewsActivity;
import com.dorvalio.com.PercentActivity;
import com.dorvalio.com.R;
import com.dorvalio.com.RuzaneChartActivity;
import com.dorvalio.com.TestChartActivity;
import com.dorvalio.com.TwoLineChartActivity;
import com.dorvalio.com.UntilChartActivity;
import com.dorvalio.com.VerticalChartActivity;

import java.util.Collections;
import java.util.List;

public class ToolsListAdapter extends RecyclerView.Adapter<ToolsListHolder>{
    /**
     * The constructor replaces this default with the caller's list, which is stored rather than
     * copied, so the caller and the adapter share the same entries.
     */
    List<ToolsListData> list = Collections.emptyList();
    Context context;
    int num;


    /**
     * The context is used to start activities and to resolve drawables, and getActivity must find
     * an Activity behind it, or the drawable lookups in onBindViewHolder have no theme source.
     */
    public ToolsListAdapter(List<ToolsListData> list, Context context,int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public ToolsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params of the root are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toolslist, parent, false);

        ToolsListHolder holder = new ToolsListHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final ToolsListHolder holder, final int position) {

        // The holder is marked not recyclable, so RecyclerView does not reuse its views for
        // another position.
        holder.setIsRecyclable(false);
        holder.NameText.setText(list.get(position).name);
        holder.descText.setText(list.get(position).desc);

        // icon is a drawable resource id, resolved with the theme of the application that owns the
        // Activity found by getActivity.
        holder.IconImage.setImageDrawable(context.getResources().getDrawable(list.get(position).icon,getActivity(context).getApplicationContext().getTheme()));
        // A value of 0 gives gradientblue; any other value, for example 1 or 2, gives
        // gradientblue2.
        if(list.get(position).oneOrtwo==0) {
            holder.rl1.setBackground(context.getResources().getDrawable(R.drawable.gradientblue,getActivity(context).getApplicationContext().getTheme()));
        }else {holder.rl1.setBackground(context.getResources().getDrawable(R.drawable.gradientblue2,getActivity(context).getApplicationContext().getTheme()));}
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is compared with each string in turn and the match is exact and
                // case-sensitive: "mood" opens MoodActivity, while "Mood" matches nothing and the
                // click does nothing. A null id throws NullPointerException here.
                if(list.get(position).id.equals("mood")){
                    Intent i = new Intent(context, MoodActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("barname")){
                    Intent i = new Intent(context, BarnameActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("gozaresh")){
                    Intent i = new Intent(context, GozareshkarActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("percent")){
                    Intent i = new Intent(context, PercentActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("news")){
                    Intent i = new Intent(context, NewsActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("azmoon")){
                    Intent i = new Intent(context, AzmoonActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("RuzaneChartActivity")){
                    Intent i = new Intent(context, RuzaneChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("MounthPieChartActivity")){
                    Intent i = new Intent(context, MounthPieChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("UntilChartActivity")){
                    Intent i = new Intent(context, UntilChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("VerticalChartActivity")){
                    Intent i = new Intent(context, VerticalChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("CombinedChartActivity")){
                    Intent i = new Intent(context, CombinedChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("TwoLineChartActivity")){
                    Intent i = new Intent(context, TwoLineChartActivity.class);
                    context.startActivity(i);}
                if(list.get(position).id.equals("TestChartActivity")){
                    Intent i = new Intent(context, TestChartActivity.class);
                    context.startActivity(i);}
            }
        });
    }

    /**
     * Recurses down the base-context chain. For example, a ContextThemeWrapper around an Activity
     * is a wrapper but not an Activity, so its base is checked and the Activity is returned. An
     * application context's base is not a wrapper, so the result is null.
     */
    public static Activity getActivity(Context context) {
        if (context == null)
        {
            return null;
        }
        else if (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            else
            {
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


    /**
     * position must lie between 0 and the current size; notifyItemInserted updates just that row
     * instead of rebinding the whole list.
     */
    public void insert(int position, ToolsListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * ToolsListData does not override equals, so indexOf finds the entry by identity and returns
     * its first position.
     */
    public void remove(ToolsListData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * The size is read before clearing, because afterwards it is 0 and the removed range would be
     * empty.
     */
    public void clear() {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
