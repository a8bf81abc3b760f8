/*
 * Plays one video in an embedded AparatView after looking it up on the server by an id given to
 * the activity. onCreate recovers the id, builds a loading dialog that cannot be cancelled, and
 * starts the request. The callback parses the reply and passes each record to addtolist3, which
 * sets the player's video id on the UI thread and closes the dialog. The id survives recreation
 * through onSaveInstanceState. A failed reply ends the activity, and an empty array only closes
 * the dialog.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.codegames.aparatview.AparatView;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowVideoActivity extends AppCompatActivity {
    Context context;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    AparatView aparatVideo;
    String id_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        // A null bundle means this is the first creation, so the id comes from the launching
        // intent's "id" extra; otherwise it is the value onSaveInstanceState stored under the same
        // key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                finish();
            } else {
                id_2 = extras.getString("id");
            }
        } else {
            id_2 = (String) savedInstanceState.getSerializable("id");
        }
        context=this;
        // The dialog stays up for the whole request and cannot be cancelled, so every reply path
        // has to dismiss it; the transparent background leaves only the minimumloading layout
        // visible.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2=Loading2.findViewById(R.id.avi2);

        aparatVideo=findViewById(R.id.aparatVideo);



        getmoshaverById(id_2);

    }
    private void getmoshaverById(String id) {
        Loading2.show();
        avi2.show();
        RequestParams params=new RequestParams();
        params.put("id",id);

        /* send data to the server with SendData class
        ==========================================================================================
         */
        SendData.send(context, params, "getMoshaverById.php", new Callback<String>() {
            @Override
            public void onResponse(String result) {

                // An empty reply means the server has no video for this id, so a long toast is
                // shown and the activity finishes.
                if(result.equals("")) {
                    Loading2.dismiss();
                    Toast.makeText(context, "ویدئو یافت نشد.", Toast.LENGTH_LONG).show();
                    finish();
                }
                try {
                    JSONArray jsonArrayResult = new JSONArray(result);


                    for (int i = 0; i < jsonArrayResult.length(); i++) {
                        // Each array element holds its record as a JSON string under "result", so
                        // it is parsed a second time; for example
                        // [{"result":"{\"video\":\"abc\"}"}] yields a data object whose video is
                        // "abc". With several elements, each call replaces the previous id, so the
                        // last one is the one that plays.
                        JSONObject data = new JSONObject(jsonArrayResult.getJSONObject(i).getString("result"));
                        addtolist3(data);
                    }
                    // An empty array never reaches addtolist3, so the dialog has to be closed here
                    // instead.
                    if (jsonArrayResult.length() == 0) Loading2.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();
                }

            }

            /**
             *  If an error occurs during communication
             * @param error
             */

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }

        });
    }
    /**
     * Reads "video" from one record, then gives it to the player and dismisses the loading dialog;
     * a record without "video" finishes the activity.
     */
    private void addtolist3(JSONObject data) {

        try {
            final String video=data.getString("video");
                // runOnUiThread runs the block at once if already on the main thread and posts it
                // there otherwise, so the player view is only touched from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aparatVideo.setVideoId(video);
                        Log.e("video",video);
                        Loading2.dismiss();

                    }
                });

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("id", id_2);
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
