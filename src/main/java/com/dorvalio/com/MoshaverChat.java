/*
 * Runs a chat screen between the user and an assigned consultant, backed by HTTP calls made
 * through SendData. When the activity is created, it first fetches the consultant's details, which
 * set code and name. Those values trigger a full history load, and the history load starts a timer
 * that polls for new messages every ten seconds. Sent and loaded messages are recorded in map
 * under the text plus date, so the poll can skip rows already shown. The back button needs two
 * presses within two seconds before it cancels polling and finishes.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.bassaer.chatmessageview.model.ChatUser;
import com.github.bassaer.chatmessageview.model.Message;
import com.github.bassaer.chatmessageview.view.ChatView;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all network callbacks marshal their view updates through runOnUiThread, so the UI changes
 * run on the main thread whatever thread SendData calls back on.
 */
public class MoshaverChat extends AppCompatActivity {
    private ChatView mChatView;
    /**
     * me has id 0 and you has id 1; messages whose who field is "uc" are drawn as me, and all
     * others are drawn as you.
     */
    ChatUser me;
    ChatUser you;
    TextView MoshaverName, tellTextMobile;
    /**
     * Polling timer built in onCreate; it is started only by startUpdate and stopped in onDestroy
     * or on the exiting back press.
     */
    CountDownTimer ctn;
    /**
     * Both start empty and are filled from the consultant-information response. Every chat request
     * sends code, so it is only meaningful once that response has arrived.
     */
    String code = "", name = "";
    Context context;
    /**
     * Overlay shown with the avi2 spinner while history loads; every response path hides it again.
     */
    private RelativeLayout rl1;
    AVLoadingIndicatorView avi2;
    /**
     * Back-press counter that moves between 1 and 2: a first press raises it to 2, and a delayed
     * reset puts it back to 1.
     */
    int doubleBackToExitPressed = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshaver_chat);
        context=MoshaverChat.this;
        MoshaverName = (TextView) findViewById(R.id.MoshaverName);
        tellTextMobile = (TextView) findViewById(R.id.tellTextMobile);
        // Tapping the number builds a tel: URI from the displayed text and sends ACTION_VIEW. This
        // opens a dialer with the number filled in, rather than placing the call directly.
        tellTextMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:"+tellTextMobile.getText().toString()));
                startActivity(intent);
            }
        });
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        avi2 = (AVLoadingIndicatorView) findViewById(R.id.avi2);
        // Created before any request is sent, because every response handler reads or writes it.
        map = new HashMap<>();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
         // Bubbles may use at most 65% of the screen width. For example, 1080 px gives a margin of
         // 1080 * 35 / 100 = 378, so the maximum width is 702 px. The integer division truncates
         // any fraction.
         int margin = widthPixels * 35 / 100;
        widthPixels = widthPixels - margin;
        mChatView = findViewById(R.id.chat_view);
        //Set UI parameters if you need
        mChatView.setRightBubbleColor(ContextCompat.getColor(this, com.github.bassaer.chatmessageview.R.color.green500));
        mChatView.setLeftBubbleColor(ContextCompat.getColor(this, R.color.md_white_1000));
        mChatView.setBackgroundColor(ContextCompat.getColor(this, com.github.bassaer.chatmessageview.R.color.blueGray500));
        mChatView.setSendButtonColor(ContextCompat.getColor(this, R.color.md_cyan_500));
        mChatView.setSendIcon(com.github.bassaer.chatmessageview.R.drawable.ic_action_send);
        mChatView.setRightMessageTextColor(Color.WHITE);
        mChatView.setLeftMessageTextColor(Color.BLACK);
        mChatView.setUsernameTextColor(Color.WHITE);
        mChatView.setSendTimeTextColor(Color.WHITE);
        mChatView.setDateSeparatorColor(Color.WHITE);
        mChatView.setInputTextHint("چیزی بنویسید...");
        mChatView.setMessageFontSize(34);
        mChatView.setMessageMarginTop(5);
        mChatView.setMessageMarginBottom(5);
        mChatView.setMessageMaxWidth(widthPixels);
        // Right-to-left layout and text direction fit the Persian UI strings used on this screen.
        mChatView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mChatView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        mChatView.setGravity(Gravity.RIGHT);
        mChatView.setHorizontalGravity(Gravity.RIGHT);
        mChatView.setSendIcon(R.drawable.send);
        Bitmap meicon = BitmapFactory.decodeResource(getResources(), R.drawable.uc);
        Bitmap youicon = BitmapFactory.decodeResource(getResources(), R.drawable.ad);
        me = new ChatUser(0, "من", meicon);
        you = new ChatUser(1, "مشاور", youicon);
        // The send button forwards the raw input text; sendChatItem rejects it if it is empty.
        mChatView.setOnClickSendButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatItem(mChatView.getInputText());
            }
        });
        // The total of 999999999 ms is about 11.5 days, so in practice this acts as a repeating
        // 10-second poll until it is cancelled. onFinish does nothing, so polling would simply
        // stop at that point.
        ctn = new CountDownTimer(999999999l, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                UpdateChatList();
            }

            @Override
            public void onFinish() {

            }
        };
        // Starts the chain of steps: consultant info, then history, then polling. Polling
        // therefore waits until code is known.
        getUserMoshaverInfromation();
    }

    /**
     * Posts one message with who set to "uc" and adds the rows the server echoes back as the
     * user's own messages. Each echoed row is stored in map under text+date, so a later
     * UpdateChatList poll that returns the same row does not add it a second time.
     */
    private void sendChatItem(String input) {
        // Only the exact empty string is rejected; input made only of spaces is still sent.
        if (input.equals("")) {
            Toast.makeText(context, "متن پیام نمیتواند خالی باشد", Toast.LENGTH_LONG).show();
            return;
        }
        // The phone number comes from the "code" preferences file and is passed through
        // Myencrypt.getenc before it is sent. When the number is missing, getenc receives an empty
        // string.
        SharedPreferences settings = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = settings.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("matn", input);
        params.put("code", code);
        params.put("name", name);
        params.put("who", "uc");
        SendData.send(context, params, "insertchat.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("1", "1");
                    final JSONArray jsonArr = new JSONArray(response);
                    for (int groupItemIndex = 0; groupItemIndex < jsonArr.length(); groupItemIndex++) {
                        // Each array element holds its message as a JSON string under "result", so
                        // it is parsed a second time into an object.
                        final JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(groupItemIndex).getString("result"));
                        Log.e("2", jsonObject.getString("matn"));
                        // Two entries per row: text mapped to date, and text+date mapped to an
                        // empty value. Only the second form is checked by the poll's duplicate
                        // test.
                        map.put(jsonObject.getString("matn"), jsonObject.getString("date"));
                        map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");
                        String sourceDateStr = jsonObject.getString("date");
                        // A new formatter for each row matters here: getCalendar returns the
                        // formatter's own Calendar, which the parse has just set to the row's
                        // time. The runnable reads cal later, so a shared formatter would leave
                        // every message with the last row's time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(sourceDateStr);
                        final Calendar cal = dateFormat.getCalendar();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final Message message = new Message.Builder()
                                            .setUser(me)
                                            .setRight(false)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                    mChatView.send(message);
                                    // The input is cleared only after the server has echoed the
                                    // message, so a failed send leaves the typed text in place.
                                    mChatView.setInputText("");
                                    // Moving the selection to the list size scrolls the message
                                    // list to its newest entry.
                                    mChatView.getMessageView().setSelection(mChatView.getMessageView().getMessageList().size());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);
                        }
                    });


                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // On a failed request the input is kept and only an error toast is shown.
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Holds the keys of messages already shown. Keys are text concatenated with the date string,
     * for example "hi" + "2020-01-01 10:00:00". Values are either empty or, for text-only keys
     * added by sendChatItem, the date.
     */
    Map<String, String> map;

    /**
     * Called on each timer tick. It fetches the whole conversation again and adds only the rows
     * whose text+date key is not yet in map.
     */
    private void UpdateChatList() {
        SharedPreferences settings = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = settings.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("code", code);
        SendData.send(context, params, "GetChatWithMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    final JSONArray jsonArr = new JSONArray(response);
                    for (int groupItemIndex = 0; groupItemIndex < jsonArr.length(); groupItemIndex++) {
                        final JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(groupItemIndex).getString("result"));
                        Boolean setRight = false;
                        ChatUser Whouser;
                        // An own message ("uc") is built with setRight false and the consultant's
                        // with setRight true, matching the side used in sendChatItem.
                        if (jsonObject.getString("who").equals("uc")) {
                            Whouser = me;
                            setRight = false;
                        } else {
                            Whouser = you;
                            setRight = true;
                        }
                        String sourceDateStr = jsonObject.getString("date");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(sourceDateStr);
                        final Calendar cal = dateFormat.getCalendar();
                        final ChatUser finalWhouser = Whouser;
                        final Boolean finalBoolsetRight = setRight;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = null;
                                try {
                                    message = new Message.Builder()
                                            .setUser(finalWhouser)
                                            .setRight(finalBoolsetRight)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // A match on the text+date key means the row is already shown, so
                                // the runnable returns without sending anything. Two different
                                // messages with identical text and timestamp are therefore treated
                                // as one.
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    try {
                                        if (entry.getKey().equals(jsonObject.getString("matn") + jsonObject.getString("date"))) {
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    System.out.println("Key2 = " + jsonObject.getString("matn") + ", Value2 = " + jsonObject.getString("date"));
                                    // The key is recorded before the message is sent, so it is
                                    // added once, even if a later poll returns the same row.
                                    map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");
                                    mChatView.send(message);
                                } catch (JSONException e) {
                                    Log.e("errr", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // The overlay is hidden here as well, so a poll never leaves it showing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);
                        }
                    });

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);

                        }
                    });

                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Loads the full history once, adds every row without checking for duplicates, and records its
     * key in map. On success, on a parse error or on a failed request, it hides the overlay and
     * starts polling, so the timer begins in every outcome.
     */
    private void GETlistCHat() {
        // The overlay is shown on the UI thread because the caller may reach this method from a
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl1.setVisibility(View.VISIBLE);
                avi2.show();
            }
        });
        SharedPreferences settings = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = settings.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        params.put("code", code);
        SendData.send(context, params, "GetChatWithMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    final JSONArray jsonArr = new JSONArray(response);
                    for (int groupItemIndex = 0; groupItemIndex < jsonArr.length(); groupItemIndex++) {
                        final JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(groupItemIndex).getString("result"));
                        Boolean setRight = false;
                        ChatUser Whouser;
                        if (jsonObject.getString("who").equals("uc")) {
                            Whouser = me;
                            setRight = false;
                        } else {
                            Whouser = you;
                            setRight = true;
                        }
                        String sourceDateStr = jsonObject.getString("date");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(sourceDateStr);
                        final Calendar cal = dateFormat.getCalendar();
                        final ChatUser finalWhouser = Whouser;
                        final Boolean finalBoolsetRight = setRight;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = null;
                                try {
                                    message = new Message.Builder()
                                            .setUser(finalWhouser)
                                            .setRight(finalBoolsetRight)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Rows are sent and keyed here, so the first poll after the
                                    // history load skips all of them.
                                    mChatView.send(message);
                                    map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // This runnable is queued after all per-row runnables. The scroll to the end
                    // and the start of polling therefore happen only after every history message
                    // has been added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);
                            mChatView.getMessageView().setSelection(mChatView.getMessageView().getMessageList().size());
                            startUpdate();
                        }
                    });

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);
                            startUpdate();

                        }
                    });

                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                // Unlike the other paths, this one changes the view directly instead of going
                // through runOnUiThread.
                rl1.setVisibility(View.GONE);
                startUpdate();

            }
        });

    }

    /**
     * The isDestroyed check keeps a late callback from starting the timer after onDestroy has
     * cancelled it. Such a timer would otherwise keep polling for a finished activity.
     */
    private void startUpdate() {
        if (!isDestroyed()) ctn.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling, so no further requests are made once the screen is gone.
        ctn.cancel();
    }

    @Override
    public void onBackPressed() {
        // The second press within the reset window exits. The first press shows a hint toast and
        // moves the counter to 2.
        if (doubleBackToExitPressed == 2) {
            ctn.cancel();
            finish();
        } else {
            Toast.makeText(this, "برای خروج دوباره دکمه بازگشت را لمس کنید.", Toast.LENGTH_SHORT).show();
            doubleBackToExitPressed++;
        }
        // Every press schedules a reset to 1 after 2000 ms, so the two presses must fall inside
        // that window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressed = 1;

            }
        }, 2000);
    }

    /**
     * Sends only the encrypted phone number and fills the consultant's name and number, code and
     * the user's name from the reply. A parse error is only logged, so the history never loads and
     * polling never starts.
     */
    private void getUserMoshaverInfromation() {

        SharedPreferences settings = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = settings.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "getUserMoshaverInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each row overwrites code and name and starts its own history load.
                            // With several rows, the last row's values are the ones later requests
                            // use, and GETlistCHat runs once per row. An empty array starts
                            // nothing.
                            for (int groupItemIndex = 0; groupItemIndex < jsonArray.length(); groupItemIndex++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(groupItemIndex).getString("result"));
                                MoshaverName.setText(jsonObject.getString("name"));
                                tellTextMobile.setText(jsonObject.getString("tell"));
                                code = jsonObject.getString("code");
                                name = jsonObject.getString("uc_name");
                                GETlistCHat();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump, so its
        // registered inflation interceptors apply to the views on this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
