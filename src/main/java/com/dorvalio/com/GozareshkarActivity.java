/*
 * Fetches report entries for the phone number saved in shared preferences, groups them by their
 * "thedate" field in insertion order, and shows one adapter row per date in a single-column
 * RecyclerView. onCreate builds the list and a loading dialog, then getKetab fills map and
 * addtolist appends the rows. When a child screen started with request code 1 returns, getKetab2
 * reloads into map2, and addtolist2 compares each date with map and rebuilds only the rows that
 * differ. getKetab3 then refills map so the next comparison has a baseline, without touching the
 * list.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.GozareshAdapter;
import com.dorvalio.com.Adapters.GozareshData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GozareshkarActivity extends AppCompatActivity {

    Context context;
    RecyclerView rcLog;
    GozareshAdapter GozareshAdapter;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    /**
     * Holds one string per date from the latest baseline load; a LinkedHashMap keeps the server's
     * first-seen order, which is also the row order in the adapter.
     */
    Map<String, String> map = new LinkedHashMap<>();
    /**
     * Holds the fresh reload that is compared against map.
     */
    Map<String, String> map2 = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gozareshkar);
        this.context=this;


        rcLog = findViewById(R.id.rcLog);
        // The adapter starts empty; rows are added only after the response arrives.
        GozareshAdapter = new GozareshAdapter(new ArrayList<>(), this.getApplication(), 0);
        rcLog.setAdapter(GozareshAdapter);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        rcLog.setLayoutManager(new GridLayoutManager(context, 1));


        // This dialog cannot be cancelled, so every response and failure path of getKetab has to
        // dismiss it.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);
        getKetab();
    }

    private void getKetab() {
        Loading2.show();
        avi2.show();
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        // A missing "tel" entry yields an empty string, which is still passed through
        // Myencrypt.getenc and sent.
        String phone = prefs.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));
        Log.e("phone", phone);
        SendData.send(context, params, "gozareshkar2.php", new Callback<String>() {
            @Override
            public void onResponse(String response2) {
                try {
                    JSONArray response = new JSONArray(response2);
                    for(int i=0;i<response.length();i++){
                        // Each array element carries its record as a JSON string under "result",
                        // so that string is parsed a second time.
                        JSONObject myjson= new JSONObject((response.getJSONObject(i).getString("result")));
                        // entries of the same date are joined with '#'
                        if(map.containsKey(myjson.getString("thedate"))){
                            // containsKey returned true just before, so get returns the stored
                            // string here.
                            String o =  Objects.requireNonNull(map.get(myjson.getString("thedate")));
                            map.put(myjson.getString("thedate"), o+"#"+myjson);
                        }else {
                            map.put(myjson.getString("thedate"), myjson.toString());
                        }
                    }

                    // This is reached only when the whole array parses; on a JSONException the
                    // dialog is dismissed, and any partly filled map is left as it is.
                    addtolist();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // Only the dismiss is moved to the UI thread; the toast is shown on whatever
                // thread runs the callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    private void addtolist() {
        // One runnable is posted per date, and each appends at the current item count, so rows
        // follow the map's key order.
        for (String key : map.keySet()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    GozareshAdapter.insert(GozareshAdapter.getItemCount(), new GozareshData(map.get(key)));
                }
            });
        }


        // This is queued after all the insert runnables, so the dialog closes and the list
        // refreshes only once every row has been added.
        runOnUiThread(new Runnable() {
            public void run() {
                Loading2.dismiss();
                GozareshAdapter.notifyDataSetChanged();
            }
        });
    }

    public void test(){
        getKetab2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from a screen started with request code 1
        // triggers a reload.
        if(requestCode==1)
        {
            test();
        }
    }

    public void startMyActivityForResult(String ketabid, String date, String reshteid) {
        Intent intent = new Intent(context, AddTestCountActivity.class);
        intent.putExtra("ketabid",ketabid);
        intent.putExtra("date",date);
        intent.putExtra("reshteid",reshteid);
        // Both launchers use request code 1, so returning from either screen refreshes the list
        // through onActivityResult.
        startActivityForResult(intent,1);
    }
    public void startMyActivityForResult2(String date) {
        Intent intent = new Intent(context, StartStudyActivity.class);
        intent.putExtra("date",date);
        startActivityForResult(intent,1);
    }

    private void getKetab2() {
        // Clearing first keeps dates from an earlier reload from mixing into this comparison.
        map2.clear();
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        String phone = prefs.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));
        SendData.send(context, params, "gozareshkar2.php", new Callback<String>() {
            @Override
            public void onResponse(String response2) {
                try {
                    JSONArray response = new JSONArray(response2);
                    for(int i=0;i<response.length();i++){
                        JSONObject myjson= new JSONObject((response.getJSONObject(i).getString("result")));
                        // Same grouping as in getKetab, so a date's string matches the baseline
                        // exactly when nothing changed.
                        if(map2.containsKey(myjson.getString("thedate"))){
                            String o =  Objects.requireNonNull(map2.get(myjson.getString("thedate")));
                            map2.put(myjson.getString("thedate"), o+"#"+myjson);
                        }else {
                            map2.put(myjson.getString("thedate"), myjson.toString());
                        }
                    }

                    addtolist2();
                } catch (JSONException e) {
                    // Parse errors here only print a stack trace: no toast is shown and addtolist2
                    // is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }


    private void addtolist2() {
        // i[0] advances for every key, changed or not, so it matches the row position from the
        // baseline order. For example, with dates A, B and C where only B changed, position 1 is
        // rebuilt.
        final int[] i = {0};
        // replace only the rows whose data changed since the last load
        for (String key : map2.keySet()) {
            if(!Objects.requireNonNull(map2.get(key)).equals(map.get(key))) {
                // Copying the counter gives each posted runnable its own position instead of the
                // value left after the loop.
                int finalI = i[0];
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The new data is inserted at the position that update returns for the old
                        // row.
                        GozareshAdapter.insert(GozareshAdapter.update(finalI), new GozareshData(map2.get(key)));
                    }
                });
            }
            i[0]++;

        }

        runOnUiThread(new Runnable() {
            public void run() {
                GozareshAdapter.notifyDataSetChanged();
            }
        });

        // Both maps are emptied before the baseline reload, so map stays empty until getKetab3's
        // response arrives.
        map.clear();
        map2.clear();
        getKetab3();

    }


    private void getKetab3() {
        // getKetab3 only rebuilds map as the baseline for the next comparison; the adapter is left
        // unchanged.
        map.clear();
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        String phone = prefs.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));
        SendData.send(context, params, "gozareshkar2.php", new Callback<String>() {
            @Override
            public void onResponse(String response2) {
                try {
                    JSONArray response = new JSONArray(response2);
                    for(int i=0;i<response.length();i++){
                        JSONObject myjson= new JSONObject((response.getJSONObject(i).getString("result")));
                        if(map.containsKey(myjson.getString("thedate"))){
                            String o =  Objects.requireNonNull(map.get(myjson.getString("thedate")));
                            map.put(myjson.getString("thedate"), o+"#"+myjson);
                        }else {
                            map.put(myjson.getString("thedate"), myjson.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void  attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
