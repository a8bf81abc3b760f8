/*
 * Lists the user's records from getAzmoon.php in a single-column RecyclerView, showing a
 * non-cancelable loading dialog while fetching. initViews builds the adapter and dialog, wires the
 * request button and calls get. Each JSON item goes to addtolist, which posts an append to the UI
 * thread. Returning from RequestAzmoonActivity (request code 2) reloads the whole list, and
 * ShowAct opens AzmoonShowActivity for one id.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.AzmoonListAdapter;
import com.dorvalio.com.Adapters.AzmoonListData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AzmoonActivity extends AppCompatActivity {
    Context context;

    AzmoonListAdapter azmoonListAdapter;
    RecyclerView rcLog;
    /**
     * Loading dialog using the minimumloading layout with a transparent background. It is not
     * cancelable, so only the get callbacks dismiss it.
     */
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azmoon);

        context = this;
        initViews();
    }


    private void initViews() {

        rcLog = (RecyclerView) findViewById(R.id.rcLog);
        ArrayList<AzmoonListData> azmoonListData = new ArrayList<>();
        // The adapter starts with an empty list that get clears and refills through insert.
        azmoonListAdapter = new AzmoonListAdapter(azmoonListData, context, 0);
        rcLog.setAdapter(azmoonListAdapter);
        GridLayoutManager glm = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(glm);
        // The list stays hidden until addtolist adds at least one item. An empty response leaves
        // it hidden.
        rcLog.setVisibility(View.GONE);

        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);

        Button darkhastBtn = (Button) findViewById(R.id.darkhastBtn);
        darkhastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RequestAzmoonActivity.class);
                // Request code 2 is what onActivityResult checks to reload the list after the
                // request screen closes.
                startActivityForResult(intent, 2);
            }
        });
        get();
    }

    /**
     * Opens the detail screen, passing the record id as the "id" extra.
     */
    public void ShowAct(String id) {
        Intent i = new Intent(context, AzmoonShowActivity.class);
        i.putExtra("id", id);

        context.startActivity(i);
    }

    /**
     * Clears the list, shows the dialog and requests the records. Each item's "result" string is
     * parsed and passed to addtolist. The dialog is dismissed after the loop even if a
     * JSONException stops it partway, leaving earlier items in place.
     */
    private void get() {
        azmoonListAdapter.clear();
        Loading2.show();
        avi2.show();
        SharedPreferences preferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = preferences.getString("tel", "");

        RequestParams data = new RequestParams();
        data.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, data, "getAzmoon.php", new Callback<String>() {
            @Override
            public void onResponse(String myJSOND) {
                try {
                    Log.e("myjson", myJSOND);
                    JSONArray j = new JSONArray(myJSOND);

                    for (int i = 0; i < j.length(); i++) {
                        JSONObject dataCount = j.getJSONObject(i);
                        JSONObject jsonObject = new JSONObject(dataCount.getString("result"));

                        addtolist(jsonObject);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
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

    /**
     * Reads all four fields before posting, so an item missing any one of them throws here and is
     * not added. runOnUiThread posts run in order, so inserting at getItemCount appends items in
     * response order.
     */
    private void addtolist(JSONObject jsonObject) {
        try {
            final String id = jsonObject.getString("id");
            final String uctitle = jsonObject.getString("uctitle");
            final String date = jsonObject.getString("date");
            final String vaziat = jsonObject.getString("vaziat");

            runOnUiThread(new Runnable() {
                public void run() {

                    AzmoonListData azmoonListData = new AzmoonListData(id, uctitle, date, vaziat);
                    azmoonListAdapter.insert(azmoonListAdapter.getItemCount(), azmoonListData);

                    rcLog.setVisibility(View.VISIBLE);

                }
            });
            runOnUiThread(new Runnable() {
                public void run() {
                    Loading2.dismiss();
                    azmoonListAdapter.notifyDataSetChanged();

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reloads on any result code, including a cancelled request screen.
        if (requestCode == 2) {
            get();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

}
