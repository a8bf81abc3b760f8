/*
 * Shows one record's details, looked up by an id passed in the launching intent. On creation the
 * id is read and `setupViews` builds two dialogs, wires the buttons and calls `getmoshaverById`,
 * which posts the id to the server. `addtolist3` then fills the views from the reply and reveals
 * the hidden content. A confirmation dialog leads to `setFreeMoshavere`, which posts the id and an
 * encrypted phone number. Other buttons open related screens with the same id. `Loading2` is
 * shared by both requests and `MoshaverCode` is set from the reply for later use.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoshaverDetails extends AppCompatActivity {
    /**
     * Holds the activity itself, set in onCreate before any view or dialog is built, because every
     * helper and listener relies on it.
     */
    Context context;
    RelativeLayout rll;
    Dialog Loading2,opendialog;
    TextView CancelBtn,OkBtn,alertText,starCountIcon,starCountText,StarIcon,StarText;
    AVLoadingIndicatorView avi2;
    TextView NameText,resumeText;
    CircleImageView IconImage;
    RatingBar ratingBar;
    Button freeMoshaverBtn,vaqteMoshavereBtn,ShowMoshaverVideoBtn,ShowMoshaverCommentBtn;
    String MoshaverCode = "";
    /**
     * Record id that drives every request and every outgoing intent; it is kept across recreation
     * through onSaveInstanceState.
     */
    String id_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshaver_details);

        // A fresh launch takes the id from the intent extras, while a recreated activity takes it
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                id_2 = extras.getString("id");
            }
        } else {
            id_2 = (String) savedInstanceState.getSerializable("id");
        }

        context = this;
        setupViews();
    }

    private void setupViews()
    {
        rll = findViewById(R.id.rll);
        // The content stays hidden until addtolist3 has filled it, so the user never sees empty
        // fields.
        rll.setVisibility(View.GONE);

        // The loading dialog can't be cancelled, so it stays up until code dismisses it; both
        // requests show and dismiss this same instance.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        // Confirmation dialog for the free request; it is built once here and only shown again on
        // each button press.
        opendialog = new Dialog(context);
        opendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        opendialog.setContentView(R.layout.choosdialog);
        opendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        opendialog.setCancelable(true);
        alertText = opendialog.findViewById(R.id.alertText);
        alertText.setText("با استفاده از این روش یک جلسه مشاوره رایگان و معارفه برای شما رزرو خواهد شد، و نتیجه توسط همکاران ما به شما اعلام خواهد شد. آیا همچنان مایل به ادامه این روند هستید؟");
        CancelBtn = opendialog.findViewById(R.id.CancelBtn);
        CancelBtn.setText("بیخیال");
        OkBtn = opendialog.findViewById(R.id.OkBtn);
        OkBtn.setText("آره بابا");
        // Confirming sends the request through setFreeMoshavere and then closes the dialog; the
        // loading dialog takes over from there.
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFreeMoshavere();
                opendialog.dismiss();
            }
        });
        CancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog.dismiss();
            }
        });

        freeMoshaverBtn = (Button) findViewById(R.id.freeMoshaverBtn);
        freeMoshaverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendialog.show();
            }
        });

        NameText = findViewById(R.id.NameText);
        resumeText = findViewById(R.id.resumeText);
        IconImage = findViewById(R.id.IconImage);
        ratingBar = findViewById(R.id.ratingBar);
        StarIcon = findViewById(R.id.StarIcon);
        StarText = findViewById(R.id.StarText);
        starCountIcon = findViewById(R.id.starCountIcon);
        starCountText = findViewById(R.id.starCountText);
        starCountIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        StarIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        vaqteMoshavereBtn = (Button) findViewById(R.id.vaqteMoshavereBtn);



        // The request starts before the remaining buttons are wired; those listeners only read
        // id_2 and MoshaverCode when clicked.
        getmoshaverById(id_2);
        vaqteMoshavereBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moved = new Intent(context,StartBuyMoshaverPlanActivity.class);
                moved.putExtra("id",id_2);
                context.startActivity(moved);
            }
        });

        ShowMoshaverVideoBtn = (Button) findViewById(R.id.ShowMoshaverVideoBtn);
        ShowMoshaverVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moved = new Intent(context,ShowVideoActivity.class);
                moved.putExtra("id",id_2);
                context.startActivity(moved);
            }
        });

        ShowMoshaverCommentBtn = (Button) findViewById(R.id.ShowMoshaverCommentBtn);
        ShowMoshaverCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moved = new Intent(context,MoshaverCommentActivity.class);
                moved.putExtra("id",id_2);
                // MoshaverCode stays "" until the details response has been parsed, so a click
                // before that passes an empty code.
                moved.putExtra("MoshaverCode",MoshaverCode);
                context.startActivity(moved);
            }
        });

    }

    private void getmoshaverById(String id)
    {
        // The loading dialog is shown here and dismissed in addtolist3, in the empty-array branch
        // or in the parse-error branch.
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("id",id);

        SendData.send(context, params, "getMoshaverById.php", new Callback<String>(){
            @Override public void onResponse(String responseBody) {
                if (responseBody.equals(""))
                {
                    Loading2.dismiss();
                    Toast.makeText(context,"هیچ مشاوری پیدا نشد.",Toast.LENGTH_LONG).show();
                    finish();
                }
                try {
                    JSONArray result = new JSONArray(responseBody);
                    for (int i = 0; i < result.length(); i++) {
                        // Each array element carries a "result" string that itself holds JSON, so
                        // it is parsed a second time into an object.
                        JSONObject item = new JSONObject(result.getJSONObject(i).getString("result"));
                        addtolist3(item);
                    }
                    // An empty array never reaches addtolist3, which would otherwise dismiss the
                    // loading dialog, so it is dismissed here instead.
                    if (result.length() == 0) Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();
                }
            }

            @Override public void onFailed(String errorBody) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void addtolist3(JSONObject user) {
        try {

            // getString throws when any key is missing, including the four plan fields read below;
            // the catch then closes the loading dialog and the content stays hidden.
            final String name = user.getString("name");
            final String profileimage = user.getString("profileimage");
            final String resume2 = user.getString("resume2");

            final String star = user.getString("star");
            final String star_count = user.getString("star_count");
            MoshaverCode = user.getString("code");
            String m1 = user.getString("1mah");
            String m3 = user.getString("3mah");
            String m6 = user.getString("6mah");
            String y1 = user.getString("12mah");

            // The view updates are posted to the UI thread, so they run there whatever thread the
            // callback uses.
            runOnUiThread(new Runnable() {
                public void run() {
                    NameText.setText(name);
                    resumeText.setText(resume2);
                    // A rating of the string "null" or "" is skipped, which leaves the bar and the
                    // text at their layout defaults.
                    if (!star.equals("null") && !star.equals("")) {
                        ratingBar.setRating(Float.parseFloat(star));

                        // Two decimals are always shown, so a star value of "4.5" is displayed as
                        // "4.50".
                        DecimalFormat df2 = new DecimalFormat("0.00");
                        StarText.setText(df2.format(Float.parseFloat(star)));
                    }
                    starCountText.setText(star_count + ")");
                    // A ")" is appended to whatever text the icon already has, so each call adds
                    // one more.
                    starCountIcon.setText(starCountIcon.getText() + ")");

                    // An empty image URL loads the bundled placeholder drawable instead of a
                    // remote image.
                    if (profileimage.equals("")) {
                        Glide.with(context).load(R.drawable.uc).centerCrop().placeholder(R.drawable.uc).into(IconImage);
                    } else {
                        Glide.with(context).load(profileimage).centerCrop().placeholder(R.drawable.uc).into(IconImage);
                    }

                    Loading2.dismiss();
                    rll.setVisibility(View.VISIBLE);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Loading2.dismiss();
        }
    }

    private void setFreeMoshavere()
    {
        Loading2.show();
        avi2.show();
        // The phone number is read from the "code" preferences and falls back to "" when it has
        // not been stored; it is encrypted before sending.
        SharedPreferences sp =  context.getSharedPreferences("code", MODE_PRIVATE);
        String phone = sp.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("id",id_2);
        params.put("phone",Myencrypt.getenc(phone));

        SendData.send(context, params, "setFreeMoshavere.php", new Callback<String>(){
            @Override public void onResponse(String responseBody) {
                // Only the exact reply "0" counts as a duplicate request; any other body,
                // including "", shows the two success toasts.
                if (responseBody.equals("0"))
                {
                    Toast.makeText(context,"درخواست تکراری است.",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(context,"درخواست شما ثبت شد.",Toast.LENGTH_LONG).show();
                    Toast.makeText(context,"همکاران ما تا 24 ساعت دیگر با شما تماس خواهند گرفت.",Toast.LENGTH_LONG).show();
                }
                Loading2.dismiss();
            }

            @Override public void onFailed(String errorBody) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
                // The dismissal is posted to the UI thread; the toast just before it is not.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Groups the integer part in threes, for example "1234567" becomes "1,234,567". A non-numeric
     * string throws NumberFormatException from parseDouble.
     */
    public String currencyFormatter(String s)
    {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        double amount = Double.parseDouble(s);
        return formatter.format(amount);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is saved as a Serializable because onCreate casts it back from getSerializable
        // under the same "id" key.
        outState.putSerializable("id", id_2);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
