/*
 * Lists study records as cards from the chart layout. Each card shows a field and book name pair,
 * the total time spent, and how long ago the record's date was. The date text is parsed and turned
 * into relative text by TimeAgo. The modat value is read as milliseconds and formatted by
 * timeConversion into hours, minutes and seconds.
 */
package com.dorvalio.com.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.FontManager;
import com.dorvalio.com.R;
import com.dorvalio.com.TimeAgo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChartListAdapter extends RecyclerView.Adapter<ChartListHolder> {

    List<ChartListData> list = Collections.emptyList();
    Context context;
    int num;


    public ChartListAdapter(List<ChartListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public ChartListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart, parent, false);
        ChartListHolder holder = new ChartListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ChartListHolder holder, final int position) {
        // Holders are kept out of recycling, so each bound card keeps its own text.
        holder.setIsRecyclable(false);



        // This value must match the pattern below, with the hour in 24-hour form.
        String dateStart = list.get(position).date;

        //HH converts hour in 24 hours format (0-23)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        String timediff = "";
        // If parsing fails, timediff stays empty and the stack trace is printed, so the last-study
        // label shows only its prefix.
        try {
            d1 = format.parse(dateStart);
            timediff=TimeAgo.DateDifference(d1.getTime());



            System.out.println(d1.getTime());




        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.ChartIcon.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        // modat must be a decimal integer string, or parseInt throws NumberFormatException.
        // Integer division by 1000 drops the remainder, so 1999 becomes 1 second.
        String result = timeConversion(Integer.parseInt(list.get(position).modat)/1000);
        holder.timeKolText.setText("\u0645\u062f\u062a \u06a9\u0644: "+result);
        holder.reshteText.setText(list.get(position).reshtename + " / " + list.get(position).ketabname);
        holder.timeText.setText("\u0622\u062e\u0631\u06cc\u0646 \u0645\u0637\u0627\u0644\u0639\u0647: "+timediff);


        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Splits a count of seconds into hours, minutes and seconds without zero padding, except that
     * a part equal to zero prints as "00". For 3725: seconds are 5, total minutes are 62, minutes
     * are 2 and hours are 1, giving "1:2:5". For 3600 the result is "1:00:00".
     */
    private static String timeConversion(int totalSeconds) {

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        int seconds = totalSeconds % SECONDS_IN_A_MINUTE;
        int totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
        int minutes = totalMinutes % MINUTES_IN_AN_HOUR;
        int hours = totalMinutes / MINUTES_IN_AN_HOUR;

        String h = String.valueOf(hours);
        String m = String.valueOf(minutes);
        String s = String.valueOf(seconds);


        return (hours == 0 ? "00":h) + ":" + (minutes == 0 ? "00":m) + ":" + (seconds == 0 ? "00" : s);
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
    public void insert(int position, ChartListData data) {
        // position must be between 0 and the current size inclusive, or add throws
        // IndexOutOfBoundsException.
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(ChartListData data) {
        // data must be in the list; otherwise remove(-1) throws IndexOutOfBoundsException.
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
