/*
 * Posts form parameters with a 10-second timeout and reports to the Callback: a URL without a
 * scheme gets the "BaseUrl" from the private "code" preferences as a prefix, a success body is
 * decoded as UTF-8 and passed to onResponse, and a failure sends "failed" to onFailed.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

public class SendData {

    public static void send(final Context context, RequestParams params, String ur, final Callback<String> callback) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String url;
        // relative paths are resolved against the stored base URL
        if (!ur.contains("http://") && !ur.contains("https://")) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    "code", Context.MODE_PRIVATE);
            url = sharedPref.getString("BaseUrl", "") + ur;
        } else url = ur;
        Log.e("URL", url);
        client.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String responseString = new String(bytes, StandardCharsets.UTF_8);
                Log.e("info", responseString);
                callback.onResponse(responseString);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Status, headers, body and throwable are dropped, so callers cannot tell a
                // timeout from an HTTP error.
                callback.onFailed("failed");
            }
        });

    }
}
