/*
 * A RecyclerView adapter that shows one report row per entry: a subject name, a book name, three
 * durations converted from milliseconds to minutes, two text fields, a test-count line and an
 * editable note. Tapping the note or a duration first fetches the stored server record, then opens
 * an edit dialog, and on OK posts the edited value back through SendData. The loading dialog, the
 * edit dialog and the rowId/model/lastmdt strings are adapter fields that each tap overwrites, so
 * a save sends whatever the latest fetch stored. After a successful save the host's test() is
 * called and the row is rebound. The casts in the click handlers and callbacks require the host
 * context to be a GozareshkarActivity.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Callback;
import com.dorvalio.com.GozareshkarActivity;
import com.dorvalio.com.Myencrypt;
import com.dorvalio.com.R;
import com.dorvalio.com.SendData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so insert, remove and clear change that same list, and
 * every bind reads from it by position.
 */
public class GozareshRizAdapter extends RecyclerView.Adapter<GozareshRizHolder> {
    /**
     * Replaced by the constructor's list. It is only left empty if a subclass skips that
     * assignment.
     */
    List<GozareshRizData> list = Collections.emptyList();
    Context context;
    int num;

    /**
     * Rebuilt on every tap, so only the most recently built loading dialog, spinner and edit
     * dialog are reachable here. Callbacks from an earlier tap act on whichever instances these
     * fields hold at that time.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    Dialog mabhasmoredialog;
    /**
     * rowId is filled by each fetch response and sent back as "id" by the following save. lastmdt
     * and model are filled only by the getGozareshKarVariable response, and model is sent back by
     * the duration save.
     */
    String rowId="",lastmdt="",model="";

    public GozareshRizAdapter(List<GozareshRizData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public GozareshRizHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gozareshkarriz, parent, false);
        GozareshRizHolder Hold = new GozareshRizHolder(v);
        return Hold;
    }

    @Override
    public void onBindViewHolder(@NonNull final GozareshRizHolder holder, final int position) {
        // The holder is marked as not recyclable, so it is never rebound to another position. That
        // keeps the click listeners below, which capture this position, matched to their row.
        holder.setIsRecyclable(false);

        // The phone comes from the "code" preferences under "tel", defaulting to empty. It is
        // passed through Myencrypt.getenc before each request.
        final SharedPreferences pref = holder.mabhasmore.getContext().getSharedPreferences("code", Context.MODE_PRIVATE);
        final String phone = pref.getString("tel", "");
        // A note that is the literal string "null" or empty leaves the layout's default text in
        // place.
        if (!list.get(position).tozih.equals("null") && !list.get(position).tozih.equals("")) {
            holder.mabhasmore.setText(list.get(position).tozih);
        }
        holder.mabhasmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The loading dialog cannot be cancelled, so it stays up until a success or
                // failure callback dismisses it.
                Loading2 = new Dialog(holder.mabhasmore.getContext());
                Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Loading2.setContentView(R.layout.minimumloading);
                Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Loading2.setCancelable(false);
                avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
                // The edit dialog needs an Activity, so the view's context is unwrapped through
                // getActivity.
                mabhasmoredialog = new Dialog(getActivity(holder.mabhasmore.getContext()));
                mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mabhasmoredialog.setContentView(R.layout.mabhasmoredialog);
                mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mabhasmoredialog.setCancelable(true);
                final EditText TozihatText=(EditText) mabhasmoredialog.findViewById(R.id.TozihatText);
                Button OKbutton = (Button) mabhasmoredialog.findViewById(R.id.OKbutton);
                OKbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The editor closes before the spinner appears. The post carries the rowId
                        // stored by the fetch that opened this dialog.
                        mabhasmoredialog.dismiss();
                        Loading2.show();
                        avi2.show();
                        RequestParams data = new RequestParams();
                            data.put("id",rowId);
                            data.put("ketabid", list.get(position).ketabid);
                            data.put("reshteid", list.get(position).reshteid);
                            data.put("thedate",list.get(position).thedate);
                            data.put("phone", Myencrypt.getenc(phone));
                            data.put("tozih", TozihatText.getText());
                            // The same row date is sent under both "thedate" and "date".
                            data.put("date", list.get(position).thedate);
                        SendData.send(holder.mabhasmore.getContext(), data, "setmabhasmore.php", new Callback<String>() {
                            @Override
                            public void onResponse(final String response) {
                                // The view and list updates are posted through runOnUiThread, so
                                // they happen on the main thread whichever thread delivers the
                                // callback.
                                getActivity(holder.mabhasmore.getContext()).runOnUiThread (new Runnable() {
                                    public void run () {
                                        Loading2.dismiss();
                                        holder.mabhasmore.setText(TozihatText.getText());
                                        // The list entry is updated from the text now shown, so
                                        // any later rebind redraws the saved note rather than the
                                        // old one.
                                        list.get(position).tozih = holder.mabhasmore.getText().toString();

                                        ((GozareshkarActivity) holder.mabhasmore.getContext()).test();
                                        // Passing the note as a payload requests a partial rebind
                                        // of just this row.
                                        notifyItemChanged(position, list.get(position).tozih);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String response) {
                                // On failure the note view and list entry keep their old values.
                                // Only a toast and the loader's dismissal happen.
                                Toast.makeText(holder.mabhasmore.getContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                                Loading2.dismiss();
                            }
                        });

                    }
                });

                // The fetch runs before the editor is shown, and the editor opens only when a
                // response arrives, pre-filled from it.
                Loading2.show();
                avi2.show();
                RequestParams data = new RequestParams();
                data.put("ketabid", list.get(position).ketabid);
                data.put("reshteid", list.get(position).reshteid);
                data.put("thedate", list.get(position).thedate);
                data.put("phone", Myencrypt.getenc(phone));
                SendData.send(holder.mabhasmore.getContext(), data, "getmabhasmore.php", new Callback<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The editor is shown before parsing, so it still opens, empty, if the
                        // JSON is malformed.
                        mabhasmoredialog.show();
                        Loading2.dismiss();
                                try {
                                    JSONObject jObject = new JSONObject(response);
                                    // The "result" value is parsed a second time as its own JSON
                                    // object. getString returns its text whether it arrives as a
                                    // string or a nested object.
                                    jObject=new JSONObject(jObject.getString("result"));
                                    TozihatText.setText(jObject.getString("tozih"));
                                    // If "tozih" is missing, the exception fires before this line,
                                    // so rowId keeps the value from an earlier fetch.
                                    rowId=jObject.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                    @Override
                    public void onFailed(String response) {
                        Toast.makeText(holder.mabhasmore.getContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                        Loading2.dismiss();
                    }
                });

            }
        });

        // The three duration views share one flow. The db key "modat", "modatTest" or
        // "modatBarresi" tells the server which duration is being edited.
        holder.tashrihimore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVariableShowtimes(holder.mabhasmore.getContext(), "modat", holder.tashrihimore.getText().toString(), list.get(position).ketabid, list.get(position).reshteid, Myencrypt.getenc(phone), holder,position);
            }
        });

        holder.testzanimore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVariableShowtimes(holder.testzanimore.getContext(), "modatTest", holder.testzanimore.getText().toString(), list.get(position).ketabid, list.get(position).reshteid, Myencrypt.getenc(phone), holder,position);
            }
        });

        holder.barresitestmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeVariableShowtimes(holder.barresitestmore.getContext(), "modatBarresi", holder.barresitestmore.getText().toString(), list.get(position).ketabid, list.get(position).reshteid, Myencrypt.getenc(phone), holder,position);
            }
        });


        // The c1 and c2 text views and the test-count view all open the same screen through the
        // host, passing the row's book id, date and subject id.
        holder.c1more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GozareshkarActivity)holder.tedadtestmore.getContext()).startMyActivityForResult(list.get(position).ketabid,list.get(position).thedate,list.get(position).reshteid);
            }
        });
        holder.c2imore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GozareshkarActivity)holder.tedadtestmore.getContext()).startMyActivityForResult(list.get(position).ketabid,list.get(position).thedate,list.get(position).reshteid);

            }
        });
        holder.tedadtestmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GozareshkarActivity)holder.tedadtestmore.getContext()).startMyActivityForResult(list.get(position).ketabid,list.get(position).thedate,list.get(position).reshteid);
            }
        });

        // A "multi" row widens ll1 to 500 in layout-parameter units, which are pixels, and
        // requestLayout applies the new width.
        if(list.get(position).whid.equals("multi")){
            holder.ll1.getLayoutParams().width = 500;
            holder.ll1.requestLayout();
        }
        holder.reshteText.setText(list.get(position).reshtename);
        holder.darsText.setText(list.get(position).ketabname);


        // Durations are stored in milliseconds, and dividing by 60000 gives minutes. For example,
        // "90000" becomes 1.5 and is shown as "1.5 دقیقه". A value that is not numeric makes
        // Float.parseFloat throw NumberFormatException during binding.
        float pMdt = Float.parseFloat(list.get(position).mdt) / 60000;
        // The "0.0" pattern always prints one decimal. For example, 100000 ms is 1.666… minutes
        // and displays as "1.7".
        DecimalFormat df3 = new DecimalFormat("0.0");
        holder.tashrihimore.setText(df3.format(pMdt) + " دقیقه");
        float TestzanipMdt = Float.parseFloat(list.get(position).mdtTest) / 60000;
        DecimalFormat TestzaniDF = new DecimalFormat("0.0");
        holder.testzanimore.setText(TestzaniDF.format(TestzanipMdt) + " دقیقه");
        float BarresiTestpMdt = Float.parseFloat(list.get(position).mdtBarresi) / 60000;
        DecimalFormat BarresitestDF = new DecimalFormat("0.0");
        holder.barresitestmore.setText(BarresitestDF.format(BarresiTestpMdt) + " دقیقه");

        // As with the note, a literal "null" keeps the layout's default text.
        if (!list.get(position).c1.equals("null")){
            holder.c1more.setText(list.get(position).c1);
        }
        if (!list.get(position).c2.equals("null")){
            holder.c2imore.setText(list.get(position).c2);
        }
        // Only tedadtest is checked for "null". When it passes, both tedadtest and tedadtest2 must
        // be integer strings, or Integer.parseInt throws.
        if (!list.get(position).tedadtest.equals("null")) {
            int tst1 = Integer.parseInt(list.get(position).tedadtest);
            int tst2 = Integer.parseInt(list.get(position).tedadtest2);

            holder.tedadtestmore.setText("آموزشی " + Integer.parseInt(list.get(position).tedadtest) + " تست و زماندار " + Integer.parseInt(list.get(position).tedadtest2) + " تست");
        }

    }

    /**
     * The same fetch-then-edit flow as the note, but it uses an integer-entry layout and posts to
     * setGozareshkarVariable.php. The db argument selects which duration is edited.
     */
    private void changeVariableShowtimes(final Context cntx, final String db, String lastt, final String ketabId, final String reshteId, final String Phone, final GozareshRizHolder holder, final int position) {
        Loading2 = new Dialog(cntx);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
        mabhasmoredialog = new Dialog(getActivity(cntx));
        mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mabhasmoredialog.setContentView(R.layout.mabhasmoredialogdigit);
        mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mabhasmoredialog.setCancelable(true);
        final EditText TozihatText = (EditText) mabhasmoredialog.findViewById(R.id.TozihatText);
        Button OKbutton = (Button) mabhasmoredialog.findViewById(R.id.OKbutton);
        OKbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only text that Integer.parseInt accepts gets past this check. "25" and "-3"
                // pass, while "1.5", "" and "۲۵" are rejected. Inputs above 35791 overflow the int
                // multiplication below, because 35792 × 60000 exceeds Integer.MAX_VALUE.
                if(!isStringInt(TozihatText.getText().toString())) {
                    Toast.makeText(cntx, "لطفا از اعداد انگلیسی استفاده کنید", Toast.LENGTH_LONG).show();
                    return;
                }

                // The dialog stays open on invalid input because of the early return above.
                // Otherwise it closes here, before the request starts.
                mabhasmoredialog.dismiss();
                Loading2.show();
                avi2.show();
                RequestParams data = new RequestParams();
                // For example, an entry of "25" is sent as "1500000".
                data.put("id", rowId);
                data.put("ketabid", ketabId);
                data.put("reshteid", reshteId);
                data.put("phone", Phone);
                data.put("db", db);
                // entered minutes are sent as milliseconds
                data.put("variable", String.valueOf(Integer.parseInt(TozihatText.getText().toString()) * 60000));
                data.put("model", model);
                // The date is read from the list by position, not passed in as a parameter.
                data.put("date", list.get(position).thedate);

                SendData.send(cntx, data, "setGozareshkarVariable.php", new Callback<String>() {
                    @Override
                    public void onResponse(final String response) {
                        getActivity(cntx).runOnUiThread(new Runnable() {
                            public void run() {
                                Loading2.dismiss();

                                ((GozareshkarActivity)cntx).test();
                                // The list entry's durations are not changed here, so the rebind
                                // redraws from the existing row data.
                                notifyItemChanged(position, list.get(position).tozih);

                            }
                        });
                    }

                    @Override
                    public void onFailed(String response) {
                        Toast.makeText(cntx, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                        Loading2.dismiss();
                    }
                });

            }
        });

        Loading2.show();
        avi2.show();
        RequestParams data = new RequestParams();
        data.put("ketabid", ketabId);
        data.put("reshteid", reshteId);
        data.put("phone", Phone);
        data.put("db", db);
        // The fetch sends db so the server returns the record for the chosen duration.
        data.put("date", list.get(position).thedate);
        SendData.send(cntx, data, "getGozareshKarVariable.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                // The response must hold "id", "modat" and "model" inside "result". A missing key
                // throws partway through, leaving any later fields with their previous values.
                mabhasmoredialog.show();
                Loading2.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    jObject=new JSONObject(jObject.getString("result"));
                    rowId=jObject.getString("id");
                    lastmdt = jObject.getString("modat");
                    model=jObject.getString("model");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                Toast.makeText(cntx, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                Loading2.dismiss();
            }
        });

    }

    /**
     * A variant of the duration flow for decimal values. It uses a float-entry layout, accepts
     * integers or dotted numbers, and sends the typed text unconverted to setTestsVariable.php.
     */
    private void changeVariableTests(final Context cntx, final String db, String lastt, final String ketabId, final String reshteId, final String thedate, final String Phone, final GozareshRizHolder holder, final int position) {
        Loading2 = new Dialog(cntx);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
        mabhasmoredialog = new Dialog(getActivity(cntx));
        mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mabhasmoredialog.setContentView(R.layout.mabhasmoredialogfloat);
        mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mabhasmoredialog.setCancelable(true);
        final EditText TozihatText = (EditText) mabhasmoredialog.findViewById(R.id.TozihatText);
        Button OKbutton = (Button) mabhasmoredialog.findViewById(R.id.OKbutton);
        OKbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern matches digits, a dot, then digits, with either side allowed to be
                // empty. That means "1.5", ".5", "1." and a lone "." all count as matches.
                Pattern pattern=Pattern.compile("([0-9]*)\\.([0-9]*)");
                Matcher matcher1=pattern.matcher(TozihatText.getText().toString());
                boolean matchFound1=matcher1.matches();
                // Input is rejected only when it is neither an int nor a dotted match, so "abc" or
                // "1,5" shows the toast.
                if(!isStringInt(TozihatText.getText().toString())&&!matchFound1) {
                    Toast.makeText(cntx, "لطفا از اعداد انگلیسی استفاده کنید", Toast.LENGTH_LONG).show();
                    return;
                }

                mabhasmoredialog.dismiss();
                Loading2.show();
                avi2.show();
                RequestParams data = new RequestParams();
                data.put("id", rowId);
                data.put("ketabid", ketabId);
                data.put("reshteid", reshteId);
                data.put("phone", Phone);
                data.put("db", db);
                data.put("thedate", list.get(position).thedate);
                // Unlike changeVariableShowtimes, the value is sent exactly as typed, with no unit
                // conversion.
                data.put("variable", TozihatText.getText().toString());
                SendData.send(cntx, data, "setTestsVariable.php", new Callback<String>() {
                    @Override
                    public void onResponse(final String response) {
                        getActivity(cntx).runOnUiThread(new Runnable() {
                            public void run() {
                                Loading2.dismiss();

                                ((GozareshkarActivity)cntx).test();
                                notifyItemChanged(position, list.get(position).tozih);

                            }
                        });
                    }

                    @Override
                    public void onFailed(String response) {
                        Toast.makeText(cntx, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                        Loading2.dismiss();
                    }
                });

            }
        });

        Loading2.show();
        avi2.show();
        RequestParams data = new RequestParams();
        data.put("ketabid", ketabId);
        data.put("reshteid", reshteId);
        data.put("thedate", thedate);
        data.put("phone", Phone);
        // This fetch sends no db key, and only "id" is read from its result.
        SendData.send(cntx, data, "getTestsVariable.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                mabhasmoredialog.show();
                Loading2.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    jObject=new JSONObject(jObject.getString("result"));
                    rowId=jObject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                Toast.makeText(cntx, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                Loading2.dismiss();
            }
        });


    }

    /**
     * Returns true exactly when Integer.parseInt accepts the string. Null or empty input throws
     * NumberFormatException, so it returns false.
     */
    public boolean isStringInt(String s)
    {
        try
        {
            int ignored = Integer.parseInt(s);
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }

    /**
     * Walks down the chain of ContextWrapper base contexts until it reaches an Activity. It
     * returns null for a null context or for a chain that never reaches one.
     */
    public static Activity getActivity(Context cntx) {
        if (cntx == null) {
            return null;
        } else if (cntx instanceof Activity) {
            return (Activity)cntx;
        } else {
            return cntx instanceof ContextWrapper?getActivity(((ContextWrapper)cntx).getBaseContext()):null;
        }
    }

    /**
     * Returning the position gives every row its own view type. The RecyclerView pool therefore
     * never hands a holder from one position to another.
     */
    @Override
    public int getItemViewType(int position) {

        return position;

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The id is just the position, so it changes whenever rows are inserted or removed ahead of
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list must be mutable. Collections.emptyList or a fixed-size list would throw
     * UnsupportedOperationException here.
     */
    public void insert(int pos, GozareshRizData data) {
        list.add(pos, data);
        notifyItemInserted(pos);
    }

    /**
     * indexOf uses equals and removes the first match. If the item is absent, indexOf returns -1
     * and list.remove throws IndexOutOfBoundsException.
     */
    public void remove(GozareshRizData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is captured before clearing so the removal notice covers every row that was
        // shown. With an empty list it notifies a range of zero.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
