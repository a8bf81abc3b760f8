/*
 * Shows the profile and comment list for the id passed in, and lets the signed-in user write a
 * comment with a star rating. onCreate reads id2 and MyMoshaverCode from the intent or saved
 * state, and builds a loading dialog and a comment dialog. It then starts three independent
 * SendData requests: the user's earlier comment, the user's own MoshaverCode, and the profile with
 * its comments. addtolist3 fills the header from the profile response and passes each nested
 * comment to addtolist4, which appends it to the adapter. The send button opens the comment dialog
 * only when the two codes match, and the dialog's OK button posts the text through insertComment.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.CommentListAdapter;
import com.dorvalio.com.Adapters.CommentListData;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoshaverCommentActivity extends AppCompatActivity {

    TextView StarIcon, StarText;
    TextView starCountIcon, starCountText;
    RecyclerView rcLog;
    Context context;
    String id2;
    CommentListAdapter commentListAdapter;
    Dialog Loading2;
    AVLoadingIndicatorView avi2;
    TextView NameText;
    TextView ReshteText;
    CircleImageView IconImage;

    RatingBar ratingBar;

    Dialog addcommentbox;
    RatingBar MyratingBar;
    TextView CommentText;
    TextView OkBtn, CancelBtn;
    Button SendCommnt;
    TextView VaziatText;

    /**
     * MoshaverCode is filled asynchronously from the user-info response, while MyMoshaverCode
     * comes from the intent extras or the saved bundle. Before the user-info response arrives,
     * MoshaverCode is empty, so the send button's comparison fails unless MyMoshaverCode is also
     * empty.
     */
    String MoshaverCode = "", MyMoshaverCode = "dhjfshjfhsfhsjfhsjsfdw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_moshaver_comment);
        // Pads the root view by the system bar insets so edge-to-edge content is not drawn under
        // the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // A null bundle means a fresh launch, so the values come from the intent extras. On
        // re-creation they come from the keys written in onSaveInstanceState, so both paths use
        // the same "id" and "MoshaverCode" keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                id2 = extras.getString("id");
                MyMoshaverCode = extras.getString("MoshaverCode");
            }
        } else {
            id2 = (String) savedInstanceState.getSerializable("id");
            MyMoshaverCode = (String) savedInstanceState.getSerializable("MoshaverCode");
        }

        context = MoshaverCommentActivity.this;

        StarIcon = findViewById(R.id.StarIcon);
        StarText = findViewById(R.id.StarText);
        starCountIcon = findViewById(R.id.starCountIcon);
        starCountText = findViewById(R.id.starCountText);
        starCountIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        StarIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));

        rcLog = findViewById(R.id.rcLog);
        ArrayList<CommentListData> data = new ArrayList<>();
        // The adapter starts empty and is filled only through addtolist4, one insert per comment.
        commentListAdapter = new CommentListAdapter(data, context, 0);
        rcLog.setAdapter(commentListAdapter);
        // A GridLayoutManager with a span count of 1 and vertical orientation lays the comments
        // out as a plain single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(gridLayoutManager);

        // The list stays hidden until addtolist4 appends the first comment, so a profile with no
        // comments shows no empty list.
        rcLog.setVisibility(View.GONE);

        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The loading dialog cannot be cancelled by the user. It closes only through the dismiss
        // calls in the response handlers.
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);

        NameText = findViewById(R.id.NameText);
        ReshteText = findViewById(R.id.ReshteText);
        IconImage = findViewById(R.id.IconImage);
        ratingBar = findViewById(R.id.ratingBar);

        // add comment
        addcommentbox = new Dialog(context);
        addcommentbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addcommentbox.setContentView(R.layout.addcommentbox);
        addcommentbox.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        addcommentbox.setCancelable(true);

        // The response handler writes into CommentText, VaziatText and MyratingBar, which are
        // bound from the dialog just below, so those lookups must stay in this method.
        getCommentByPhone();

        MyratingBar = addcommentbox.findViewById(R.id.MyratingBar);
        CommentText = addcommentbox.findViewById(R.id.CommentText);
        OkBtn = addcommentbox.findViewById(R.id.OkBtn);
        CancelBtn = addcommentbox.findViewById(R.id.CancelBtn);
        VaziatText = addcommentbox.findViewById(R.id.VaziatText);

        CancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addcommentbox.dismiss();
            }
        });

        OkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The length test runs on the untrimmed text and needs at least 11 characters. For
                // example, 10 characters show the toast and 11 are accepted, even if some are
                // spaces. The text is trimmed only when it is sent.
                if (!(CommentText.getText().toString().length() > 10)) {
                    Toast.makeText(context, "لطفا نظر خود را بنویسید نظر شما باید بیشتر از 10 کاراکتر باشد.", Toast.LENGTH_LONG).show();
                } else {
                    insertComment(CommentText.getText().toString().trim(), MyratingBar.getRating());
                }

            }
        });


        getInformation();

        SendCommnt = findViewById(R.id.SendCommnt);
        SendCommnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MoshaverCode.equals(MyMoshaverCode)) {
                    addcommentbox.show();
                } else {
                    Toast.makeText(context, "شما فقط میتوانید برای مشاور خود نظر ثبت کنید.", Toast.LENGTH_LONG).show();
                }
            }
        });

        getmoshaverCommentsById(id2);
    }

    /**
     * Clears the adapter and shows the loading dialog before the request, so a reload starts from
     * an empty list. Dismissing the dialog is left to whichever response path finishes last.
     */
    private void getmoshaverCommentsById(String id) {
        commentListAdapter.clear();
        runOnUiThread(new Runnable() {
            public void run() {
                Loading2.show();
                avi2.show();
            }
        });

        RequestParams param = new RequestParams();
        param.put("id", id);
        SendData.send(context, param, "getCommentsById.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    Loading2.dismiss();
                    Toast.makeText(context, "مشاور یافت نشد.", Toast.LENGTH_LONG).show();
                    finish();
                }

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // Each array element carries its payload as a JSON string under "result",
                        // so it is parsed a second time before addtolist3 reads its fields.
                        JSONObject jsonObj2 = new JSONObject(jsonObj.getString("result"));
                        addtolist3(jsonObj2);
                    }
                    // With an empty array, addtolist3 never runs, so the loading dialog is
                    // dismissed here instead.
                    if (jsonArray.length() == 0) Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String notResponse) {
                // A failed request closes the screen, because there is nothing to display without
                // the profile.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Reads every field before touching the UI, so a missing key raises JSONException here and
     * closes the screen without a partly filled header.
     */
    private void addtolist3(JSONObject jsonObj2) {
        try {
            String name = jsonObj2.getString("name");
            String reshte = jsonObj2.getString("reshte");
            String profileimage = jsonObj2.getString("profileimage");
            String star = jsonObj2.getString("star");
            String comments = jsonObj2.getString("comments");
            String star_count = jsonObj2.getString("star_count");

            runOnUiThread(new Runnable() {
                public void run() {
                    NameText.setText(name);
                    ReshteText.setText("#" + reshte);

                    // The server can send the literal text "null" or an empty string for an
                    // unrated profile, and both skip the rating. For example, "4.333" sets the bar
                    // to 4.333 and shows "4.33" through the "0.00" pattern.
                    if (!star.equals("null") && !star.equals("")) {
                        ratingBar.setRating(Float.parseFloat(star));
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        StarText.setText(decimalFormat.format(Float.parseFloat(star)));
                    }
                    starCountText.setText(star_count + ")");
                    starCountIcon.setText(starCountIcon.getText() + ")");

                    if (profileimage.equals("")) {
                        Glide.with(context).load(R.drawable.uc).centerCrop()
                                .placeholder(R.drawable.uc).into(IconImage);
                    } else {
                        Glide.with(context).load(profileimage).centerCrop()
                                .placeholder(R.drawable.uc).into(IconImage);
                    }

                    JSONArray jsonArray2 = null;
                    try {
                        // "comments" is itself a JSON array held as a string. Each element wraps
                        // one comment as JSON text under its own "comments" key, which is parsed
                        // again before addtolist4 reads it.
                        jsonArray2 = new JSONArray(comments);
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObj = null;

                            jsonObj = jsonArray2.getJSONObject(i);

                            JSONObject jsonObj2 = new JSONObject(jsonObj.getString("comments"));
                            addtolist4(jsonObj2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed after the header and all comments are queued. A comment parse
                    // error is only logged, so the header still shows.
                    Loading2.dismiss();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    private void addtolist4(JSONObject jsonObj2) {
        try {
            String name = jsonObj2.getString("name");
            String profile = jsonObj2.getString("profileimage");
            String comment = jsonObj2.getString("comment");
            String star = jsonObj2.getString("star");
            String date = jsonObj2.getString("date");

            runOnUiThread(new Runnable() {
                public void run() {
                    // Inserting at getItemCount appends at the end, which keeps the comments in
                    // the order the server sent them.
                    commentListAdapter.insert(commentListAdapter.getItemCount(),
                            new CommentListData(id2, name, profile, comment, star, date));
                    rcLog.setVisibility(View.VISIBLE);

                }
            });
            // Posted as a separate UI task after the insert, so the dialog closes and the full
            // data set is redrawn once the new row is in the adapter.
            runOnUiThread(new Runnable() {
                public void run() {
                    Loading2.dismiss();
                    commentListAdapter.notifyDataSetChanged();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * MoshaverCode is reset first, so a failed or empty lookup leaves the codes unmatched.
     */
    private void getInformation() {
        MoshaverCode = "";
        SharedPreferences pref = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = pref.getString("tel", "");

        RequestParams param = new RequestParams();
        // The stored phone number is passed through Myencrypt.getenc before sending. The same
        // transform is used in insertComment and getCommentByPhone.
        param.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, param, "getUserInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject jsonResult = new JSONObject(jsonObj.getString("result"));
                    // Only a real value is kept. A literal "null" or an empty string leaves
                    // MoshaverCode as the empty string set at the top of the method.
                    if (!jsonResult.getString("moshaver").equals("null") && !jsonResult.getString("moshaver").equals("")) {
                        MoshaverCode = jsonResult.getString("moshaver");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String notResponse) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Sends the phone, the trimmed text, the profile id2 and the rating. For example, a rating of
     * 3.5f is sent as "3.5".
     */
    private void insertComment(String comment, Float rating) {
        SharedPreferences pref = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = pref.getString("tel", "");

        RequestParams param = new RequestParams();
        param.put("phone", Myencrypt.getenc(tel));
        param.put("comment", comment);
        param.put("id", id2);
        param.put("rating", String.valueOf(rating));
        SendData.send(context, param, "insertComment.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {

                // The response body is not inspected, so any reply counts as success: a toast is
                // shown and the dialog is closed.
                Toast.makeText(context, "نظر شما با موفقیت ثبت شد و بعد از تایید توسط ادمین نشاد داده خواهد شد.", Toast.LENGTH_LONG).show();
                addcommentbox.dismiss();
            }

            @Override
            public void onFailed(String notResponse) {
                // On failure the dialog stays open, so the typed comment and rating remain for
                // another try.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pre-fills the comment dialog with this user's earlier comment and rating for id2, if the
     * server returns one.
     */
    private void getCommentByPhone() {
        SharedPreferences pref = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = pref.getString("tel", "");

        RequestParams param = new RequestParams();
        param.put("phone", Myencrypt.getenc(tel));
        param.put("id", id2);
        SendData.send(context, param, "getCommentByPhone.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject jsonResult = new JSONObject(jsonObj.getString("result"));
                    if (!jsonResult.getString("comment").equals("null") && !jsonResult.getString("comment").equals("")) {
                        CommentText.setText(jsonResult.getString("comment"));
                        // "0", "1" and "2" each show the status line with its own text and
                        // colours. Any other value leaves VaziatText as the layout defines it.
                        if (jsonResult.getString("is_accept").equals("0")) {
                            VaziatText.setVisibility(View.VISIBLE);
                            VaziatText.setText("وضعیت: منتظر تایید");
                            VaziatText.setBackgroundColor(android.graphics.Color.YELLOW);
                            VaziatText.setTextColor(android.graphics.Color.BLACK);
                        } else if (jsonResult.getString("is_accept").equals("1")) {
                            VaziatText.setVisibility(View.VISIBLE);
                            VaziatText.setText("وضعیت: تایید شده");
                            VaziatText.setBackgroundColor(android.graphics.Color.GREEN);
                            VaziatText.setTextColor(android.graphics.Color.BLACK);
                        } else if (jsonResult.getString("is_accept").equals("2")) {
                            VaziatText.setVisibility(View.VISIBLE);
                            VaziatText.setText("وضعیت: رد شده");
                            VaziatText.setBackgroundColor(android.graphics.Color.RED);
                            VaziatText.setTextColor(android.graphics.Color.WHITE);
                        }
                    }

                    // The star value is checked on its own, so a rating is restored even when the
                    // comment text is empty.
                    if (!jsonResult.getString("star").equals("null") && !jsonResult.getString("star").equals("")) {
                        MyratingBar.setRating(Float.parseFloat(jsonResult.getString("star")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String notResponse) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores both values under the same keys that onCreate reads back with getSerializable, so
        // a re-created screen reloads the same profile.
        outState.putSerializable("id", id2);
        outState.putSerializable("MoshaverCode", MyMoshaverCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
