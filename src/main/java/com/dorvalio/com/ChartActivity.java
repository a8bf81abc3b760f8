/*
 * Lists the user's chart records. On creation it builds an empty one-column list and a loading
 * dialog, then asks the server for the records tied to the phone stored in shared preferences.
 * Each element of the JSON array reply carries a "result" string that is itself a JSON object.
 * addtolist reads seven fields from that object and appends one ChartListData row to the adapter
 * on the UI thread. The loading dialog is shown before the request and dismissed on success, on
 * failure, or when no phone is stored.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.ChartListAdapter;
import com.dorvalio.com.Adapters.ChartListData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartActivity extends AppCompatActivity {
    /**
     * The field has the same name as its type, and in expressions such as ChartListAdapter.clear()
     * Java resolves the name to this field, not to the class.
     */
    ChartListAdapter ChartListAdapter;
    RecyclerView rcLog;
    Context context;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        context = this;
        setupViews();
    }

    private void setupViews() {
        rcLog = (RecyclerView) findViewById(R.id.rcLog);
        ArrayList<ChartListData> arrayList = new ArrayList<>();
        ChartListAdapter = new ChartListAdapter(arrayList, getApplication(), 0);
        rcLog.setAdapter(ChartListAdapter);
        // A grid with a span count of 1 lays the rows out as a single column.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        rcLog.setLayoutManager(manager);
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
        get();
    }

    private void get() {
        // Clearing first means a repeat call replaces the list rather than appending to it.
        ChartListAdapter.clear();
        Loading2.show();
        avi2.show();
        SharedPreferences settingSPHome = getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = settingSPHome.getString("tel", "");
        Log.e("phone", phone);
        // With no stored phone there is nothing to request, so the dialog is closed and the list
        // stays empty.
        if (phone.equals("")) {
            Loading2.dismiss();
            return;
        }
        RequestParams params = new RequestParams();
        // The phone is passed through Myencrypt.getenc before it is sent to getchartlist.php.
        params.put("phone", Myencrypt.getenc(phone));
        SendData.send(context, params, "getchartlist.php", new Callback<String>() {
            @Override
            public void onResponse(String result) {
                Loading2.dismiss();
                try {
                    // A JSONException anywhere in this loop stops it, so rows already added stay
                    // and the error toast is shown; for example, a malformed third element leaves
                    // two rows.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = new JSONObject(jsonArray.getJSONObject(i).getString("result"));
                        addtolist(object, false, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // The dismissal is posted to the UI thread rather than done directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    /**
     * If any of the seven fields is missing, a JSONException is thrown and caught below, so that
     * record is skipped with no toast; only the json argument is read.
     */
    private void addtolist(JSONObject json, Boolean UpdateFromServer, String chartimg) {
        try {
            String id = json.getString("id");
            String ketabid = json.getString("ketabid");
            String reshteid = json.getString("reshteid");
            String modat = json.getString("modat");
            String date = json.getString("date");
            String name = json.getString("ketabname");
            String reshtename = json.getString("reshtename");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getItemCount is read when the runnable runs, so each row goes at the current
                    // end of the list and the server's order is kept.
                    ChartListAdapter.insert(ChartListAdapter.getItemCount(), new ChartListData(
                            id,
                            ketabid,
                            name,
                            reshteid,
                            reshtename,
                            modat,
                            date
                    ));
                }
            });
            // This runnable is posted after the insert runnable, so it runs once the row is
            // already in the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    ChartListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
