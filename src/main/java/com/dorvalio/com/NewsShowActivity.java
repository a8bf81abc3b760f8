/*
 * Shows one news post, fetched by id from getPostWpById.php, as an image, a title, a category, a
 * time and date, and an HTML body in a WebView. The id comes from the launching intent's "id"
 * extra, or after recreation from the saved state, which onSaveInstanceState writes under the same
 * key. cr builds the loading dialog, binds the views, configures the WebView and the icon font,
 * then calls get. Each post in the JSON array response carries a "result" string that is parsed
 * again and applied to the views on the UI thread, which then reveals rl1.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsShowActivity extends AppCompatActivity {

    Context context;
    WebView wb;
    String id_2;

    Dialog Loading2;
    AVLoadingIndicatorView avi2;

    TextView onvanText, clockText, categoryText, clockIcon, categoryIcon;
    ImageView postImage;
    RelativeLayout rl1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_show);
        context = this;

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // finish() only schedules the close; onCreate still goes on to cr below.
            if (extras == null) {
                finish();
            } else {
                id_2 = extras.getString("id");
            }
        } else {
            // Read back with getSerializable to match the putSerializable in onSaveInstanceState.
            id_2 = (String) savedInstanceState.getSerializable("id");
        }


        cr();
    }

    private void cr() {


        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        onvanText = findViewById(R.id.onvanText);
        categoryText = findViewById(R.id.categoryText);
        categoryIcon = findViewById(R.id.categoryIcon);
        clockText = findViewById(R.id.clockText);
        clockIcon = findViewById(R.id.clockIcon);

        rl1 = findViewById(R.id.rl1);

        postImage = findViewById(R.id.postImage);
        wb = findViewById(R.id.wb);


        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("https://whatoplay.com/")) {
                    return false;
                }
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });

        // Scripts in the post HTML can run and can open windows without a user gesture. A
        // WebChromeClient is set so the WebView has a handler for browser events such as
        // JavaScript dialogs.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setWebChromeClient(new WebChromeClient());

        // The font is loaded from the assets path and used only on the two icon TextViews.
        Typeface iconFont = FontManager.getTypeface(context, "fonts/Fantasise.ttf");
        clockIcon.setTypeface(iconFont);
        categoryIcon.setTypeface(iconFont);

        get();


    }


    private void get() {

        Loading2.show();
        avi2.show();

        RequestParams params = new RequestParams();
        params.put("id", id_2);


        SendData.send(context, params, System.getProperty("app.newsurl", "https://news-site.example/") + "getPostWpById.php", new Callback<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONArray mJsonArr = new JSONArray(s);
                    for (int i = 0; i < mJsonArr.length(); i++) {
                        // "result" is a JSON string, so it is parsed into an object before the UI
                        // runnable reads it.
                        final JSONObject myjson = new JSONObject(mJsonArr.getJSONObject(i).getString("result"));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // An empty "image" hides the image view. Otherwise Glide loads
                                    // the image center-cropped and shows noimage until it arrives.
                                    if (myjson.getString("image").equals("")) {
                                        postImage.setVisibility(View.GONE);
                                    } else {
                                        Glide.with(context).load(myjson.getString("image")).centerCrop().placeholder(R.drawable.noimage)
                                                .into(postImage);
                                    }

                                    // Wraps the content in a right-to-left page. Each
                                    // single-quoted src=' gets width='100%' put before it, so <img
                                    // src='a.jpg'> becomes <img width='100%' src='a.jpg'>.
                                    // Double-quoted src attributes are left as they are.
                                    String html = "<!DOCTYPE html><html lang='en'><head></head><body style='direction:rtl; max-width: 100% !important;'>" + myjson.getString("content").replace("src='", "width='100%' src='") + "</body></html>";


                                    // With a null base URL the page loads as about:blank, so
                                    // relative links and images in the content do not resolve
                                    // against the news site.
                                    wb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


                                    onvanText.setText(myjson.getString("title"));
                                    categoryText.setText(myjson.getString("category"));
                                    // Shows the time, then "  <  ", then the date.
                                    clockText.setText(myjson.getString("time") + "  <  " + myjson.getString("date"));

                                    // Shown only after every field is set. If a key is missing,
                                    // the catch skips the rest, rl1 stays hidden, and the dialog
                                    // is still dismissed below.
                                    rl1.setVisibility(View.VISIBLE);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Dismissing here and again after the loop does no harm, because
                                // dismiss does nothing on a dialog that is not showing.
                                Loading2.dismiss();


                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Closes the dialog when the array was empty or parsing failed before any post
                // runnable was queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(String e) {
                Toast.makeText(NewsShowActivity.this.context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity reloads the same post.
        outState.putSerializable("id", id_2);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
