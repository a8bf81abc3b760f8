/*
 * Binds a list of day entries, each showing a mood sticker, a date label and a start/end time
 * range, and lets the user change either value through dialogs. onBindViewHolder fills a row from
 * the MoodListData at its position, builds a sticker-choice dialog and a non-cancelable loading
 * dialog, and wires the clicks. Tapping the sticker opens the chooser, while tapping either time
 * label or the watch button opens a time-range picker dialog. A choice goes to sendSticker or
 * sendSaat, which post it with the stored phone number and the entry's thedate. On success they
 * update the row and the list item, then refresh the whole adapter.
 */
package com.dorvalio.com.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Callback;
import com.dorvalio.com.Myencrypt;
import com.dorvalio.com.R;
import com.dorvalio.com.SendData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.List;

import nl.joery.timerangepicker.TimeRangePicker;

import org.apache.commons.lang3.StringEscapeUtils;

public class MoodListAdapter extends RecyclerView.Adapter<MoodListHolder> {

    /**
     * The constructor replaces this default with the caller's list reference, so insert, remove,
     * clear and the success callbacks all change that same list object.
     */
    List<MoodListData> list = Collections.emptyList();
    Context context;
    /**
     * Both are overwritten on every bind, so they hold the values of whichever row was bound last,
     * not of the row being clicked; the send methods only log pos.
     */
    TextView sticker;
    int pos;

    int num;

    public MoodListAdapter(List<MoodListData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @NonNull
    @Override
    public MoodListHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mood, parent, false);


        return new MoodListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoodListHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Together with getItemViewType returning the position, this keeps a holder from being
        // reused for another row, so the listeners and dialogs built below stay tied to this
        // position.
        holder.setIsRecyclable(false);
        pos = holder.getAdapterPosition();
        sticker = holder.moodText;

        // The phone number saved under "tel" in the "code" preferences; it is empty when nothing
        // was saved, and it is sent with every update.
        final SharedPreferences sharedPreferences = holder.ruzText2.getContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        final String phone = sharedPreferences.getString("tel", "");

        // The sticker chooser is built fresh on each bind and can be dismissed by the user; it is
        // shown only when the mood text is tapped.
        Dialog mabhasmoredialog = new Dialog(holder.ruzText2.getContext());
        mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mabhasmoredialog.setContentView(R.layout.stickerbox);
        mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mabhasmoredialog.setCancelable(true);
        mabhasmoredialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not cancelable, so the user cannot close it while a request is in flight; only the
        // response or failure callbacks dismiss it.
        Dialog Loading2 = new Dialog(holder.ruzText2.getContext());
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Loading2.setCancelable(false);
        final AVLoadingIndicatorView avi2 = Loading2.findViewById(R.id.avi2);


        // Missing values arrive as the literal text "null". The sticker is stored as Java-escaped
        // text, so unescapeJava turns its backslash-u sequences into the characters shown. A
        // missing sticker falls back to the default string resource, which is unescaped the same
        // way.
        if (!list.get(position).sticker.equals("null")) {
            holder.moodText.setText(list.get(position).sticker);
            holder.moodText.setText(new String(StringEscapeUtils.unescapeJava(list.get(position).sticker)));
        } else {
            holder.moodText.setText(new String(StringEscapeUtils.unescapeJava(context.getString(R.string.defaultemoji))));
        }
        // The label reads as the day followed by the date in parentheses; with no date the label
        // keeps its layout text.
        if (!list.get(position).jalalidate.equals("null")) {
            String jallali = list.get(position).day + " (" + list.get(position).jalalidate + " )";
            holder.ruzText2.setText(jallali);
        }

        // saat holds "start#end", each side written as hours:minutes. For "08:30#23:15", the end
        // is 23*60+15 = 1395 minutes and the start is 8*60+30 = 510 minutes, and both are set on
        // the row's picker.
        if (!list.get(position).saat.equals("null") && !list.get(position).saat.equals("")) {
            String[] saat = list.get(position).saat.split("#");
            holder.saat.setText(saat[0]);
            holder.saat2.setText(saat[1]);
            String[] endTime = saat[1].split(":");
            int endMinutes = Integer.parseInt(endTime[0]) * 60 + Integer.parseInt(endTime[1]);
            holder.justpicker.setEndTimeMinutes(endMinutes);

            String[] startTime = saat[0].split(":");
            int startMinutes = Integer.parseInt(startTime[0]) * 60 + Integer.parseInt(startTime[1]);
            holder.justpicker.setStartTimeMinutes(startMinutes);
        }
        // When no range was stored, both labels show "+" as a prompt and the picker is reset to
        // zero minutes at both ends.
        if (holder.saat.getText().equals("") || holder.saat2.getText().equals("")) {
            holder.saat.setText("+");
            holder.saat2.setText("+");
            holder.justpicker.setEndTimeMinutes(0);
            holder.justpicker.setStartTimeMinutes(0);

        }

        // Both time labels forward to the watch button, so every way of editing the range goes
        // through the same dialog.
        holder.saat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.whatchBtn.performClick();
            }
        });
        holder.saat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.whatchBtn.performClick();
            }
        });

        //--------------mood stiker------------------


        TextView sticker0 = mabhasmoredialog.findViewById(R.id.sticker0);
        // Each cell sends a fixed sticker written as escaped text (double backslashes), which
        // matches the stored form that the bind code unescapes.
        sticker0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE43", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker1 = mabhasmoredialog.findViewById(R.id.sticker1);
        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE01", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker2 = mabhasmoredialog.findViewById(R.id.sticker2);
        sticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE0D", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker3 = mabhasmoredialog.findViewById(R.id.sticker3);
        sticker3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83E\\uDD14", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker4 = mabhasmoredialog.findViewById(R.id.sticker4);
        sticker4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE10", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker5 = mabhasmoredialog.findViewById(R.id.sticker5);
        sticker5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE2C", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker6 = mabhasmoredialog.findViewById(R.id.sticker6);
        sticker6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE14", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker7 = mabhasmoredialog.findViewById(R.id.sticker7);
        sticker7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83E\\uDD22", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker8 = mabhasmoredialog.findViewById(R.id.sticker8);
        sticker8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE31", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });
        TextView sticker9 = mabhasmoredialog.findViewById(R.id.sticker9);
        sticker9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSticker("\\uD83D\\uDE24", mabhasmoredialog, Loading2, avi2, phone, holder, position);

            }
        });

        // The chooser dialog was built during bind, so a tap only has to show it.
        holder.moodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mabhasmoredialog.show();
            }
        });

        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        holder.whatchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        holder.whatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog is rebuilt on every click, so it always starts from the list's
                // current saat value.
                Dialog whatch = new Dialog(holder.ruzText2.getContext());
                whatch.requestWindowFeature(Window.FEATURE_NO_TITLE);
                whatch.setContentView(R.layout.whatch);
                whatch.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                whatch.setCancelable(true);
                whatch.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                TimeRangePicker picker = whatch.findViewById(R.id.picker);
                Button choosBtn = whatch.findViewById(R.id.ChoosBtn);
                TextView startText = whatch.findViewById(R.id.startText);
                TextView EndText = whatch.findViewById(R.id.EndText);
                TextView allText = whatch.findViewById(R.id.allText);

                // This uses the same parsing as the bind code, but feeds the dialog's own picker;
                // with no stored range the picker keeps the values set in the layout.
                if (!list.get(position).saat.equals("null") && !list.get(position).saat.equals("")) {
                    String[] saat = list.get(position).saat.split("#");
                    String[] endTime = saat[1].split(":");
                    int endMinutes = Integer.parseInt(endTime[0]) * 60 + Integer.parseInt(endTime[1]);
                    Log.e("end", String.valueOf(endMinutes));

                    picker.setEndTimeMinutes(endMinutes);

                    String[] startTime = saat[0].split(":");
                    int startMinutes = Integer.parseInt(startTime[0]) * 60 + Integer.parseInt(startTime[1]);
                    Log.e("start", String.valueOf(startMinutes));
                    picker.setStartTimeMinutes(startMinutes);

                }

                // The labels first show the picker's preloaded values; the change listener below
                // updates them afterwards.
                startText.setText("شروع خواب از: " + picker.getStartTime());
                allText.setText("میزان خواب شما: " + picker.getDuration() + " دقیقه");
                EndText.setText("پایان خواب از: " + picker.getEndTime());


                choosBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same "start#end" form that bind and this dialog parse.
                        String bakhbakhe = picker.getStartTime() + "#" + picker.getEndTime();
                        sendSaat(bakhbakhe, whatch, Loading2, avi2, phone, holder, position);
                    }
                });


                // Keeps the start, end and duration labels in step while the user drags the picker
                // handles.
                picker.setOnTimeChangeListener(new TimeRangePicker.OnTimeChangeListener() {
                    @Override
                    public void onStartTimeChange(@NonNull TimeRangePicker.Time Start) {
                        startText.setText("شروع خواب از: " + Start);
                    }

                    @Override
                    public void onEndTimeChange(@NonNull TimeRangePicker.Time end) {
                        EndText.setText("پایان خواب از: " + end);
                    }

                    @Override
                    public void onDurationChange(@NonNull TimeRangePicker.TimeDuration duration) {
                        allText.setText("میزان خواب شما: " + duration + " دقیقه");
                    }
                });


                whatch.show();
            }
        });
    }

    /**
     * Sends a chosen time range for this entry's thedate to setmoodsaat.php. The picker dialog is
     * closed and the loading dialog shown before the request starts. The phone value is passed
     * through Myencrypt.getenc before sending.
     */
    private void sendSaat(final String s, final Dialog whatch, final Dialog Loading2, final AVLoadingIndicatorView avi2, String tel, final MoodListHolder holder, final int position) {
        Log.e("num", String.valueOf(pos));

        whatch.dismiss();
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("saat", s);
        params.put("phone", Myencrypt.getenc(tel));
        params.put("thedate", list.get(position).thedate);
        SendData.send(context, params, "setmoodsaat.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // The loading dialog is dismissed first in both callbacks, so it never stays up
                // after a reply.
                Loading2.dismiss();

                Toast.makeText(context, "ثبت شد", Toast.LENGTH_LONG).show();

                // The row is changed on the UI thread of the activity found by unwrapping the
                // row's context.
                getActivity(holder.moodText.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String[] saat = s.split("#");
                        // These prefixed labels show only until notifyDataSetChanged rebinds the
                        // row. The rebind then writes the bare start and end values from the
                        // updated list item.
                        holder.saat.setText("از " + saat[0]);
                        holder.saat2.setText("تا " + saat[1]);


                        // Updating the item is what makes the change survive rebinds; without it
                        // the next bind would restore the old range.
                        list.get(position).saat = s;
                        notifyDataSetChanged();


                    }
                });


            }

            @Override
            public void onFailed(String failMessage) {
                // On failure the list and the row stay unchanged; the user only sees a toast.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                Loading2.dismiss();


            }
        });
        Log.e("v", s);
    }

    /**
     * Follows the ContextWrapper chain through getBaseContext until an Activity is found. For
     * example, a ContextThemeWrapper around an Activity takes one recursive step. The result is
     * null for a null context or for a context that is not a ContextWrapper.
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


    /**
     * Follows the same flow as sendSaat, but sends the chosen sticker to setmood.php and closes
     * the chooser dialog instead of the picker.
     */
    private void sendSticker(final String s, final Dialog mabhasmoredialog, final Dialog Loading2, final AVLoadingIndicatorView avi2, String tel, final MoodListHolder holder, final int position) {
        Log.e("num", String.valueOf(pos));

        mabhasmoredialog.dismiss();
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("sticker", s);
        params.put("phone", Myencrypt.getenc(tel));
        params.put("thedate", list.get(position).thedate);
        SendData.send(context, params, "setmood.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                Loading2.dismiss();

                Toast.makeText(context, "ثبت شد", Toast.LENGTH_LONG).show();

                getActivity(holder.moodText.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // s is still escaped text here; the rebind triggered below shows it
                        // unescaped because it reads the updated list item.
                        holder.moodText.setText(s);

                        list.get(position).sticker = s;
                        notifyDataSetChanged();


                    }
                });


            }

            @Override
            public void onFailed(String failMessage) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                Loading2.dismiss();


            }
        });
        Log.e("v", s);
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands one
     * row's holder to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so after an insert or remove every following row gets a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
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
     * position must lie between 0 and the list size. The list must be mutable, since the
     * Collections.emptyList default rejects add.
     */
    public void insert(int position, MoodListData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * indexOf matches by equals and finds only the first equal item; if data is absent it returns
     * -1, and remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(MoodListData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is taken before clearing because the notification needs the old item count.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
