/*
 * Shows one record fetched by id. The activity takes the id from its launch extras or from saved
 * state, builds a loading dialog the user cannot cancel, hides the main layout and both download
 * buttons, and then requests the record. The reply is parsed on the UI thread to fill the title,
 * status, date, the user's note and the operator reply, and to reveal each download button whose
 * link is not the text "null". The main layout becomes visible only after every field parses, and
 * the id is saved so a recreated activity repeats the request.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class AzmoonShowActivity extends AppCompatActivity {
    AVLoadingIndicatorView loadingIndicator;
    Context context;
    Dialog loadingDialog;
    String azmoonId;
    RelativeLayout mainrl;
    Button downloadBtn, downloadBtn2;
    TextView OnvanText, vaziatIcon, vaziatText, clockText, clockIcon, uctozihText, admintitleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azmoon_show);
        context = this;

        // A fresh launch reads the id from the intent extras. After recreation the extras are
        // skipped and the value stored by onSaveInstanceState is used, so both paths must use the
        // same "id" key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                azmoonId = extras.getString("id");
            }
        } else {
            azmoonId = (String) savedInstanceState.getSerializable("id");
        }

        // initViews ends by calling get, so the request starts as soon as the views exist.
        initViews();
    }


    private void initViews() {

        // The user cannot dismiss this dialog; only the response and failure callbacks close it.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.minimumloading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setCancelable(false);

        loadingIndicator = (AVLoadingIndicatorView) loadingDialog.findViewById(R.id.avi2);

        mainrl = (RelativeLayout) findViewById(R.id.mainrl);
        // The layout stays hidden until a response parses fully, so a partly filled record is
        // never shown.
        mainrl.setVisibility(View.GONE);

        OnvanText = (TextView) findViewById(R.id.OnvanText);
        vaziatIcon = (TextView) findViewById(R.id.vaziatIcon);
        vaziatText = (TextView) findViewById(R.id.vaziatText);

        clockText = (TextView) findViewById(R.id.clockText);
        clockIcon = (TextView) findViewById(R.id.clockIcon);
        uctozihText = (TextView) findViewById(R.id.uctozihText);
        admintitleText = (TextView) findViewById(R.id.admintitleText);

        vaziatIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        clockIcon.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));

        downloadBtn = (Button) findViewById(R.id.downloadBtn);
        // Each button stays gone unless its matching link is present in the reply.
        downloadBtn.setVisibility(View.GONE);
        downloadBtn2 = (Button) findViewById(R.id.downloadBtn2);
        downloadBtn2.setVisibility(View.GONE);

        get();

    }


    private void get() {

        loadingDialog.show();
        loadingIndicator.show();

        context.getSharedPreferences("code", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        // The id goes through Myencrypt.getenc before it is sent as the id parameter.
        params.put("id", Myencrypt.getenc(azmoonId));


        SendData.send(context, params, "getAzmoonById.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                // View updates are posted with runOnUiThread so they run on the main thread,
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is dismissed before parsing so that a JSONException still
                            // clears it, though the layout then stays hidden.
                            loadingDialog.dismiss();

                            JSONObject object = new JSONObject(response);
                            // The result field holds a JSON object encoded as a string, so it is
                            // parsed a second time.
                            JSONObject result = new JSONObject(object.getString("result"));
                            OnvanText.setText(result.getString("uctitle"));

                            String vaziat = result.getString("vaziat");
                            // Status codes 0, 1 and 2 each set a label and an icon colour (yellow,
                            // green and red). Any other value leaves the label and colour from the
                            // layout unchanged.
                            if (vaziat.equals("0")) {
                                vaziatText.setText("در حال بررسی");
                                vaziatIcon.setTextColor(Color.YELLOW);
                            }
                            if (vaziat.equals("1")) {
                                vaziatText.setText("تکمیل شده");
                                vaziatIcon.setTextColor(Color.GREEN);
                            }
                            if (vaziat.equals("2")) {
                                vaziatText.setText("رد شده");
                                vaziatIcon.setTextColor(Color.RED);
                            }

                            clockText.setText(result.getString("date"));
                            uctozihText.setText("توضیح شما: \n" + result.getString("uctozih"));

                            // A missing reply is detected by comparing with the literal text
                            // "null", not a Java null. A key that is absent altogether makes
                            // getString throw JSONException, which skips the rest of the display.
                            if (!result.getString("admintitle").equals("null")) {
                                admintitleText.setText("پاسخ اپراتور: \n" + result.getString("admintitle"));
                            } else {
                                admintitleText.setText("پاسخ اپراتور: \n" + "در دست بررسی");
                            }

                            // The link is held in a final local so the click listener can capture
                            // it. The button opens it with ACTION_VIEW, so the system picks the
                            // app that handles the URI.
                            final String finalUrl = result.getString("filelink");
                            if (!result.getString("filelink").equals("null")) {
                                downloadBtn.setVisibility(View.VISIBLE);
                                downloadBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        view.getContext().startActivity(
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                                        );
                                    }
                                });
                            }

                            // The second link follows the same pattern as the first, driving the
                            // second button independently.
                            final String fileLink2 = result.getString("filelink2");
                            if (!result.getString("filelink2").equals("null")) {
                                downloadBtn2.setVisibility(View.VISIBLE);
                                downloadBtn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        view.getContext().startActivity(
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(fileLink2))
                                        );
                                    }
                                });
                            }

                            mainrl.setVisibility(View.VISIBLE);

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure the dialog is closed on the UI thread and the main layout stays hidden,
            // so the error toast is all the user sees.
            @Override
            public void onFailed(String e) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is stored under the same key that onCreate reads back on recreation.
        outState.putSerializable("id", azmoonId);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
