/*
 * Lets the user pick a field from a full-screen dialog and then lists the advisers for that field.
 * cr builds the shared loading dialog and calls getmoshaverReshte, which shows the field dialog,
 * fetches the field names and appends each one to a two-column grid. ShowAct, which is public and
 * receives a field name, closes that dialog and runs getmoshaverByReshte, which fills the
 * one-column rcLog list on the activity with adviser records. ShowAct2 opens MoshaverDetails for a
 * given adviser id.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.MoshaverListAdapter;
import com.dorvalio.com.Adapters.MoshaverListData;
import com.dorvalio.com.Adapters.MoshaverReshteListAdapter;
import com.dorvalio.com.Adapters.MoshaverReshteListData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class buyMoshaver extends AppCompatActivity {
    Context context;
    AVLoadingIndicatorView avi2;
    Dialog Loading2;
    Dialog moshaverreshtedialog;
    RecyclerView rcmoshaverreshte;
    /**
     * Set while a back press is being handled and cleared 500 ms later, so repeated key events
     * within that window call finish() only once.
     */
    Boolean OnBackDialog = false;
    RecyclerView rcLog;
    MoshaverReshteListAdapter MoshaverReshteListAdapter;
    MoshaverListAdapter MoshaverListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_moshaver);
        context = this;
        cr();
    }

    /**
     * Loading2 must exist before getmoshaverReshte runs, because that method and the callbacks it
     * starts show and dismiss it.
     */
    private void cr() {
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);
        getmoshaverReshte();
    }

    private void getmoshaverReshte() {
        moshaverreshtedialog = new Dialog(context);
        moshaverreshtedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moshaverreshtedialog.setContentView(R.layout.moshaverreshtedialog);
        moshaverreshtedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moshaverreshtedialog.setCancelable(false);
        // The dialog covers the whole screen and cannot be cancelled, so the activity content
        // stays hidden until a field is picked.
        moshaverreshtedialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        moshaverreshtedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back does not close a non-cancelable dialog on its own, so this handler is the
                // way out: it finishes the whole activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (OnBackDialog == false) {
                        OnBackDialog = true;
                        finish();
                    }

                    // A reset is posted for every back key event, including the repeat events that
                    // leave the flag untouched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnBackDialog = false;
                        }
                    }, 500);
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }});
        rcmoshaverreshte = moshaverreshtedialog.findViewById(R.id.rcmoshaverreshte);
        ArrayList<MoshaverReshteListData> Items = new ArrayList<>();
        MoshaverReshteListAdapter = new MoshaverReshteListAdapter(Items, context, 0);
        rcmoshaverreshte.setAdapter(MoshaverReshteListAdapter);
        rcmoshaverreshte.setLayoutManager(new GridLayoutManager(context,2));

        // The adviser list is created empty here so that getmoshaverByReshte can later append to
        // it without further setup.
        rcLog = findViewById(R.id.rcLog);
        ArrayList<MoshaverListData> Items2 = new ArrayList<>();
        MoshaverListAdapter = new MoshaverListAdapter(Items2, context, 0);
        rcLog.setAdapter(MoshaverListAdapter);
        rcLog.setLayoutManager(new GridLayoutManager(context,1));

        moshaverreshtedialog.show();
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        // No parameters are sent; the reply is a JSON array whose elements each hold a "result"
        // string with a "name" field.
        SendData.send(context, params, "getMoshaverReshte.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject myjson2 = new JSONObject(jsonObject.getString("result"));
                        addtolist2(myjson2);
                    }
                    // With items, the loading dialog is closed by addtolist2; for an empty array
                    // nothing would close it, hence this line.
                    if (jsonArray.length() == 0) Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // A failed request closes the activity, since nothing can be shown without the
                // field list.
                finish();
            }
        });
    }


    /**
     * Appends one field name to the end of the grid; an entry without "name" is skipped and only
     * closes the loading dialog.
     */
    private void addtolist2(JSONObject myjson2) {
        try {
            final String name = myjson2.getString("name");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoshaverReshteListAdapter.insert(MoshaverReshteListAdapter.getItemCount(), new MoshaverReshteListData(name));
                }
            });
            // Queued after the insert, so the dialog is closed and the grid refreshed only after
            // the new item is in; this repeats for every item.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    MoshaverReshteListAdapter.notifyDataSetChanged();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Loading2.dismiss();
        }
    }

    /**
     * Takes the chosen field name, closes the field dialog and loads the advisers for it into
     * rcLog.
     */
    public void ShowAct(String reshte) {
        //hide reshte Dialog
        moshaverreshtedialog.dismiss();
        getmoshaverByReshte(reshte);

    }

    private void getmoshaverByReshte(String reshte) {
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("reshte", reshte);
        SendData.send(context, params, "getMoshaverByReshte.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Execution continues after finish(), so an empty body also reaches the parser
                // below and ends in the catch block, which closes the loading dialog.
                if (response.equals("")) {
                    Loading2.dismiss();
                    Toast.makeText(context, "هیچ مشاوری در این رشته پیدا نشد.", Toast.LENGTH_LONG).show();
                    finish();
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject myjson2 = new JSONObject(jsonObject.getString("result"));
                        addtolist3(myjson2);
                    }
                    if (jsonArray.length() == 0) Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * All six fields must be present; if any is missing the adviser is not added and only the
     * loading dialog is closed.
     */
    private void addtolist3(JSONObject myjson3) {
        try {
            final String name = myjson3.getString("name");
            final String profileimage = myjson3.getString("profileimage");
            final String id = myjson3.getString("id");
            final String resume = myjson3.getString("resume");
            final String star = myjson3.getString("star");
            final String star_count = myjson3.getString("star_count");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoshaverListAdapter.insert(MoshaverListAdapter.getItemCount(), new MoshaverListData(name, profileimage, id, resume, star, star_count));
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    MoshaverListAdapter.notifyDataSetChanged();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Loading2.dismiss();
        }
    }

    /**
     * The id is passed to MoshaverDetails as the "id" extra; this activity stays open underneath.
     */
    public void ShowAct2(String id){
        Intent moshavermatch = new Intent(context,MoshaverDetails.class);
        moshavermatch.putExtra("id",id);
        context.startActivity(moshavermatch);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
