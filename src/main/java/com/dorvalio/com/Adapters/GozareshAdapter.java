/*
 * Shows a vertical list of day cards, each built from one text string that holds one or more JSON
 * study records. On bind it parses those records, fills a fresh horizontal inner list with one
 * entry per record that has a book name, sums three duration fields and two count fields, and
 * writes the day label, total time and count onto the card. The inner adapter, the inner list and
 * the bound position sit in fields that every bind overwrites, so addTO works only while
 * onBindViewHolder runs, after the inner adapter is set. The card's button hands a record's
 * thedate to the hosting GozareshkarActivity, and the mutators edit the backing list and send the
 * matching change notice.
 */
package com.dorvalio.com.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.GozareshkarActivity;
import com.dorvalio.com.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GozareshAdapter extends RecyclerView.Adapter<GozareshHolder> {
    /**
     * The constructor stores the caller's list itself, so insert, remove, update and clear change
     * the caller's list as well.
     */
    List<GozareshData> list = Collections.emptyList();
    /**
     * Inner adapter of the row bound most recently; onBindViewHolder replaces it and addTO appends
     * to it.
     */
    GozareshRizAdapter GozareshRizAdapter;
    Context context;
    /**
     * Position of the row being bound, set at the start of each bind and read while parsing its
     * records.
     */
    int pos;
    int num;
    /**
     * Inner horizontal list of the row being bound.
     */
    RecyclerView rceach;

    public GozareshAdapter(List<GozareshData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public GozareshHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gozareshkar, parent, false);
        GozareshHolder holder = new GozareshHolder(v);
        return holder;

    }


    @Override
    public void onBindViewHolder(final GozareshHolder holder, int position) {
        // Keeps RecyclerView from putting this holder back in its pool for reuse at another
        // position.
        holder.setIsRecyclable(false);
        pos = position;
        rceach = holder.rceach;

        // Each bind starts the inner list empty, so no entries from an earlier bind carry over;
        // addTO fills it through the field set here.
        List<GozareshRizData> list2 = new ArrayList<GozareshRizData>();
        GozareshRizAdapter = new GozareshRizAdapter(list2, GozareshAdapter.getActivity(context), 0);
        rceach.setAdapter(GozareshRizAdapter);
        rceach.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Zoom-in over 500 ms, played once with no repeats.
        YoYo.with(Techniques.ZoomIn)
                .duration(500)
                .repeat(0)
                .playOn(holder.cv);
        // Running totals over every record of the day: three duration sums and one count.
        float mdttotal = 0;
        float mdttestt = 0;
        float mdtbarresi = 0;
        int kol = 0;
        // Label from the last record parsed; stays empty if parsing fails before the first record.
        String aztaabofkar = "";
        try {
            // map holds one JSON record, or several separated by '#'
            if (list.get(pos).map.contains("#")) {
                // Each piece between '#' separators is parsed as its own JSON object.
                String[] stringgozaresh = list.get(pos).map.split("#");
                for (int i = 0; i < stringgozaresh.length; i++) {
                    JSONObject myjson = new JSONObject(stringgozaresh[i]);
                    // Each pass replaces the listener, so the button ends up using thedate of the
                    // last record.
                    holder.AddStudyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((GozareshkarActivity) holder.AddStudyBtn.getContext()).startMyActivityForResult2(myjson.getString("thedate"));
                            } catch (JSONException e) {
                                // A thedate key missing at click time becomes an unchecked
                                // exception.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    aztaabofkar = myjson.getString("day") + " (" + myjson.getString("jalalidate") + ")";
                    // getString returns the text null for JSON null values, so those fields are
                    // left out of the sum instead of reaching parseFloat.
                    if (!myjson.getString("mdt").equals("null")) {
                        mdttotal = mdttotal + Float.parseFloat(myjson.getString("mdt"));
                    }
                    if (!myjson.getString("mdtTest").equals("null")) {
                        mdttestt = mdttestt + Float.parseFloat(myjson.getString("mdtTest"));
                    }
                    if (!myjson.getString("mdtBarresi").equals("null")) {
                        mdtbarresi = mdtbarresi + Float.parseFloat(myjson.getString("mdtBarresi"));
                    }
                    // Added with type multi; addTO drops records whose ketabname is the text null.
                    addTO(myjson.getString("id"), myjson.getString("ketabid"), myjson.getString("reshteid"), myjson.getString("ketabname"), myjson.getString("reshtename")
                            , myjson.getString("mdt"), myjson.getString("mdtTest"), myjson.getString("mdtBarresi"), myjson.getString("thedate"), myjson.getString("tozih")
                            , "multi", myjson.getString("c1"), myjson.getString("c2"), myjson.getString("kol2"), myjson.getString("kol"));
                    // kol and kol2 count as 0 when null; for example kol 5 with kol2 null adds 5
                    // to the running count.
                    String kol1 = "0";
                    if(!myjson.getString("kol").equals("null")){
                        kol1 = myjson.getString("kol");
                    }
                    String kol2 = "0";
                    if(!myjson.getString("kol2").equals("null")){
                        kol2 = myjson.getString("kol2");
                    }
                    kol = kol + Integer.parseInt(kol2) + Integer.parseInt(kol1);
                    // Hides the empty-state text once any record names a book.
                    if (!myjson.getString("ketabname").equals("null")) {
                        holder.noItemText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Same steps as above for a single record, added with type single.
                JSONObject myjson = new JSONObject(list.get(pos).map);
                holder.AddStudyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((GozareshkarActivity) holder.AddStudyBtn.getContext()).startMyActivityForResult2(myjson.getString("thedate"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                aztaabofkar = myjson.getString("day") + " (" + myjson.getString("jalalidate") + ")";
                if (!myjson.getString("mdt").equals("null")) {
                    mdttotal = mdttotal + Float.parseFloat(myjson.getString("mdt"));
                }
                if (!myjson.getString("mdtTest").equals("null")) {
                    mdttestt = mdttestt + Float.parseFloat(myjson.getString("mdtTest"));
                }
                if (!myjson.getString("mdtBarresi").equals("null")) {
                    mdtbarresi = mdtbarresi + Float.parseFloat(myjson.getString("mdtBarresi"));
                }
                if (!myjson.getString("ketabname").equals("null")) {
                    holder.noItemText.setVisibility(View.GONE);
                }
                addTO(myjson.getString("id"), myjson.getString("ketabid"), myjson.getString("reshteid"), myjson.getString("ketabname"), myjson.getString("reshtename")
                        , myjson.getString("mdt"), myjson.getString("mdtTest"), myjson.getString("mdtBarresi"), myjson.getString("thedate"), myjson.getString("tozih")
                        , "single", myjson.getString("c1"), myjson.getString("c2"), myjson.getString("kol2"), myjson.getString("kol"));
                String kol1 = "0";
                if(!myjson.getString("kol").equals("null")){
                    kol1 = myjson.getString("kol");
                }
                String kol2 = "0";
                if(!myjson.getString("kol2").equals("null")){
                    kol2 = myjson.getString("kol2");
                }
                kol = kol + Integer.parseInt(kol2) + Integer.parseInt(kol1);
            }

        } catch (JSONException e) {
            // A malformed record or missing key stops parsing here; the totals gathered up to that
            // point are still shown below.
            e.printStackTrace();
        }

        holder.ruzText.setText(aztaabofkar);
        if (holder.kolmotaleeINPUT.getText().toString().equals("")) {
            holder.kolmotaleeINPUT.setText("0");
        }
        // durations are in milliseconds; shown in minutes
        float moddat = (mdttotal / 60000) + ((mdttestt + mdtbarresi) / 60000);
        // Example: mdt 120000, mdtTest 60000 and mdtBarresi 0 give 2 + 1 = 3, formatted with one
        // decimal as 3.0.
        DecimalFormat df = new DecimalFormat("0.0");
        holder.kolmotaleeINPUT.setText(df.format(moddat) + " \u062f\u0642\u06cc\u0642\u0647");
        // Shows the summed count followed by a fixed suffix.
        holder.koltestINPUT.setText(String.valueOf(kol) + " \u0639\u062f\u062f");
        // Refreshes the inner list once, after all of this bind's inserts.
        GozareshRizAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one entry at the end of the current inner adapter and skips records whose ketabname
     * is the text null; it relies on onBindViewHolder having set that adapter first.
     */
    private void addTO(String id, String ketabid, String reshteid, String ketabname, String reshtename
            , String mdt, String mdtTest, String mdtBarresi, String thedate, String tozih, String type, String c1, String c2, String kol2, String kol) {
        if(!ketabname.equals("null")) {
            GozareshRizAdapter.insert(GozareshRizAdapter.getItemCount()
                    , new GozareshRizData(id, ketabid, reshteid, ketabname, reshtename, mdt, mdtTest, mdtBarresi, thedate, tozih, type, c1, c2, kol2, kol));
        }
    }

    /**
     * Unwraps nested contexts until it reaches an Activity. Activity is tested before
     * ContextWrapper because every Activity is also a ContextWrapper. Returns null for a null
     * context or when the chain ends without an Activity.
     */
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

    /**
     * position must lie between 0 and the current size.
     */
    public void insert(int position, GozareshData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(GozareshData data) {
        // The data must be in the list; its index is found before removal so that the notice names
        // the old row.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Logs the position, removes that row and returns the same position to the caller.
     */
    public int update(int position) {
        Log.e("mypos", String.valueOf(position));
        list.remove(position);
        notifyItemRemoved(position);
        return position;
    }

    public void clear() {
        // Size is read before clearing so that the range notice covers every removed row.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }
}
