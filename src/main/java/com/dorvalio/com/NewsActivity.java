/*
 * Shows a one-column list of news posts fetched from getPostWp.php on the news server. onCreate
 * calls cr, which attaches an empty NewsListAdapter to the RecyclerView, builds a loading dialog
 * and calls get. get clears the list, shows the dialog and requests page 1. Each element of the
 * JSON array response carries a "result" string that is parsed again and handed to addtolist,
 * which appends the post on the UI thread. ShowAct opens NewsShowActivity for a given post id.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.NewsListAdapter;
import com.dorvalio.com.Adapters.NewsListData;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    Context context;
    AVLoadingIndicatorView avi2;
    Dialog Loading2;
    RecyclerView rcLog;
    NewsListAdapter newsListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        context = this;
        cr();
    }

    private void cr() {


        rcLog = findViewById(R.id.rcLog);
        ArrayList<NewsListData> dta = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(dta, context, 0);
        rcLog.setAdapter(newsListAdapter);
        // A span count of 1 makes the grid a single vertical list.
        GridLayoutManager mGridLayoutManager2 = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(mGridLayoutManager2);


        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled by the user, so it stays up until a callback dismisses
        // it.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        get();

    }

    public void ShowAct(String id) {

        Intent i = new Intent(context, NewsShowActivity.class);
        i.putExtra("id", id);
        context.startActivity(i);


    }


    private void get() {
        // Clearing first keeps a repeated call from appending the same posts twice.
        newsListAdapter.clear();

        Loading2.show();
        avi2.show();

        RequestParams params = new RequestParams();
        params.put("page", 1);


        // The base URL comes from the "app.newsurl" system property when it is set, otherwise from
        // the default; the endpoint name is appended to it.
        SendData.send(context, params, System.getProperty("app.newsurl", "https://news-site.example/") + "getPostWp.php", new Callback<String>() {
            @Override
            public void onResponse(String myJSON) {



                Log.e("myjson", myJSON);
                try {
                    JSONArray mJsonArr = new JSONArray(myJSON);
                    for (int i = 0; i < mJsonArr.length(); i++) {
                        // "result" holds a JSON string rather than an object, so it is parsed a
                        // second time. A parse failure on any element ends the loop and keeps the
                        // posts already added.
                        JSONObject item = new JSONObject(mJsonArr.getJSONObject(i).getString("result"));

                        addtolist(item);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when the array was empty or parsing failed, so a response always ends
                // with the dialog dismissed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                Toast.makeText(NewsActivity.this.context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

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
     * Reads all eight fields before touching the adapter. If any key is missing, getString throws
     * and that post is skipped completely.
     */
    private void addtolist(JSONObject c) {

        try {
            final String id, image, link, title, expert, date, time, category;
            id = c.getString("id");
            image = c.getString("image");
            link = c.getString("link");
            title = c.getString("title");
            expert = c.getString("expert");
            date = c.getString("date");
            time = c.getString("time");
            category = c.getString("category");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Runnables posted from one thread run on the UI thread in posting order, so
                    // appending at getItemCount() keeps the posts in the server's order.
                    newsListAdapter.insert(newsListAdapter.getItemCount(), new NewsListData(image, link, id, title, expert, date, time, category));


                }
            });


            // Posted after the insert, so it runs once that post is in the adapter. It also closes
            // the dialog as soon as the first post arrives.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Loading2.dismiss();

                    newsListAdapter.notifyDataSetChanged();

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wrapping the base context lets ViewPump take part in view inflation for this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
