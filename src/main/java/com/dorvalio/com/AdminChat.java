/*
 * Shows a chat between the signed-in user and an admin side. It loads history from
 * GetChatWithAdmin.php, posts new messages to insertchat2.php and polls for new ones every 10
 * seconds. onCreate styles the ChatView, creates the two ChatUser identities and calls
 * GETlistCHat. Only after that first load answers or fails does startUpdate launch the
 * CountDownTimer whose ticks call UpdateChatList. Every request sends the 'code' preference phone
 * value through Myencrypt.getenc and reads a JSON array whose items hold a message as a JSON
 * string under "result". The shared map stores matn+date keys of shown messages, so polling adds
 * only unseen ones.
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminChat extends AppCompatActivity {
    Context context;
    private ChatView mChatView;
    ChatUser me;
    TextView tellTextHome;
    ChatUser you;
    /**
     * Sent as the "name" field by sendChatItem; nothing in this class assigns it, so it goes out
     * as an empty string.
     */
    String name = "";

    AVLoadingIndicatorView avi2;
    /**
     * Acts as a set of messages already on screen. Keys are matn concatenated with date, with
     * empty values, so two messages with the same text but different dates count as different.
     * sendChatItem also adds a plain matn-to-date entry.
     */
    Map<String, String> map;
    /**
     * Polling timer created in onCreate but started only by startUpdate. It is cancelled in
     * onDestroy and on the exiting back press.
     */
    CountDownTimer updateTimer;


    /**
     * Loading overlay, made visible together with avi2 while the first history load runs and
     * hidden once a response or error arrives.
     */
    private RelativeLayout rl1;
    /**
     * Back-press counter: 1 means no recent press, 2 means one press within the last 2 seconds.
     */
    int doubleBackToExitPressed = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_chat);

        context = this;

        tellTextHome = (TextView) findViewById(R.id.tellTextHome);
        tellTextHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a tel: URI opens the dialer with this number filled in rather
                // than placing the call directly.
                intent.setData(Uri.parse("tel:" + "00000000000"));
                startActivity(intent);
            }
        });

        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        avi2 = (AVLoadingIndicatorView) findViewById(R.id.avi2);
        map = new HashMap<>();

        // message bubbles may use up to 65% of the screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mysize = metrics.widthPixels;
        // Integer maths keeps 65% of the screen width for bubbles. For example, 1080 px gives
        // 1080*35/100 = 378, so the width becomes 702.
        mysize = mysize - ((mysize * 35) / 100);

        //get ChatView instance
        mChatView = (ChatView) findViewById(R.id.chat_view);

        //User id
        int myId = 0;
        //User icon
        Bitmap myIcon = BitmapFactory.decodeResource(getResources(), R.drawable.uc);
        //User name
        String myName = "من";

        // Ids 0 and 1 separate the local user (me) from the admin side (you). Incoming messages
        // are assigned to one of these by their "who" field.
        int yourId = 1;
        Bitmap yourIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ad);
        String yourName = "مدیریت";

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
        mChatView.setMessageFontSize(28);
        mChatView.setInputTextHint("چیزی بنویسید...");
        mChatView.setMessageMarginTop(5);
        mChatView.setMessageMarginBottom(5);

        mChatView.setMessageMaxWidth(mysize);

        // Layout and text direction are forced to right-to-left so the Persian UI text and bubbles
        // lay out from the right.
        mChatView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mChatView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        mChatView.setGravity(Gravity.RIGHT);
        mChatView.setHorizontalGravity(Gravity.RIGHT);
        mChatView.setSendIcon(R.drawable.send);

        me = new ChatUser(myId, myName, myIcon);
        you = new ChatUser(yourId, yourName, yourIcon);
        // Starts the first history load; polling begins only from that load's callbacks, so the
        // two never overlap at startup.
        GETlistCHat();

        mChatView.setOnClickSendButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is in the input box is passed on; sendChatItem rejects it when empty.
                sendChatItem(mChatView.getInputText());
            }
        });
        // A duration of 999999999 ms (about 11.6 days) with a 10000 ms interval makes this a
        // near-endless 10-second poll. onFinish is empty, so polling simply stops if that duration
        // ever runs out.
        updateTimer = new CountDownTimer(999999999, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                UpdateChatList();
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * Posts one message to insertchat2.php and, for each record echoed back, draws it as the
     * user's bubble, clears the input and scrolls to the end. The echoed keys are stored in map so
     * the next poll does not draw the same message twice.
     */
    private void sendChatItem(String inmatn) {

        // Empty input shows a toast and sends nothing.
        if (inmatn.equals("")) {
            Toast.makeText(context, "متن پیام نمیتواند خالی باشد", Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = preferences.getString("tel", "");

        RequestParams data = new RequestParams();
        data.put("phone", Myencrypt.getenc(tel));
        data.put("matn", inmatn);
        data.put("name", name);
        // "uc" marks the sender as the user. The load and poll methods use this same value to put
        // a message on the user's side.
        data.put("who", "uc");
        SendData.send(context, data, "insertchat2.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray j = new JSONArray(response);
                    Log.e("1", "1");
                    JSONArray jsonAr = new JSONArray(response);
                    for (int i = 0; i < jsonAr.length(); i++) {
                        JSONObject item = j.getJSONObject(i);
                        // Each array item holds the real message as a JSON string under "result",
                        // so it is parsed a second time.
                        JSONObject jsonObject = new JSONObject(item.getString("result"));

                        Log.e("2", jsonObject.getString("matn"));

                        map.put(jsonObject.getString("matn"), jsonObject.getString("date"));
                        // This matn+date key is what UpdateChatList compares against. If it were
                        // missing, the next poll would add this message again.
                        map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");

                        // A new formatter is made per item because getCalendar returns the
                        // formatter's own Calendar, which parse fills in. Sharing one formatter
                        // would make every queued message point at the same Calendar.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(jsonObject.getString("date"));

                        final Calendar cal = dateFormat.getCalendar();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Built with the user as sender and setRight(false), matching
                                    // how GETlistCHat and UpdateChatList show "uc" messages.
                                    Message message = new Message.Builder()
                                            .setUser(me)
                                            .setRight(false)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();


                                    mChatView.send(message);
                                    mChatView.setInputText("");
                                    // Selecting the position equal to the list size scrolls the
                                    // message list to its newest entry.
                                    mChatView.getMessageView().setSelection(mChatView.getMessageView().getMessageList().size());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                    // Runs after the loop's UI posts, so it takes effect after they are queued. A
                    // JSONException or ParseException skips it along with any remaining items.
                    runOnUiThread(new Runnable() {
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
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called on each timer tick. It refetches the full chat history and appends only messages
     * whose matn+date key is not yet in map. Each item's check and insert run inside its own
     * UI-thread runnable, so map is read and written on the UI thread.
     */
    private void UpdateChatList() {

        SharedPreferences preferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = preferences.getString("tel", "");

        RequestParams data = new RequestParams();
        data.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, data, "GetChatWithAdmin.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray j = new JSONArray(response);
                    JSONArray jsonAr = new JSONArray(response);
                    for (int i = 0; i < jsonAr.length(); i++) {
                        JSONObject item = j.getJSONObject(i);
                        JSONObject jsonObject = new JSONObject(item.getString("result"));

                        boolean setRight = true;
                        final ChatUser u;

                        // Only "who" equal to "uc" is treated as the user; any other value,
                        // including an unknown one, is shown as the admin on the right.
                        if (jsonObject.getString("who").equals("uc")) {
                            u = me;
                            setRight = false;
                        } else {
                            u = you;
                            setRight = true;
                        }
                        final boolean finalBoolsetRight = setRight;

                        // Parsing the date before posting means a bad date throws ParseException
                        // here. That ends the loop, and the catch below hides the overlay.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(jsonObject.getString("date"));

                        final Calendar cal = dateFormat.getCalendar();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Message message = null;
                                try {
                                    message = new Message.Builder()
                                            .setUser(u)
                                            .setRight(finalBoolsetRight)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // skip messages that are already shown
                                Iterator<Map.Entry<String, String>> mapIterator = map.entrySet().iterator();
                                // A linear scan over all keys; returning from run() skips this
                                // message entirely. For example, with key "hi2024-01-01 10:00:00"
                                // already present, the same matn and date are not sent again.
                                while (mapIterator.hasNext()) {
                                    Map.Entry<String, String> entry = mapIterator.next();
                                    try {
                                        if (entry.getKey().equals(jsonObject.getString("matn") + jsonObject.getString("date")))
                                            return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    System.out.println("Key2 = " + jsonObject.getString("matn") + ", Value2 = " + jsonObject.getString("date"));
                                    // The key is recorded before sending so later polls skip this
                                    // message.
                                    map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");
                                    mChatView.send(message);
                                } catch (JSONException e) {
                                    Log.e("errr", e.getMessage());
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            rl1.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    // The overlay is hidden on parse errors too, so a malformed poll response
                    // never leaves the loading view up.
                    runOnUiThread(new Runnable() {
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
     * First history load. It shows the overlay, fetches the whole chat and adds every message
     * without a duplicate check while seeding map with matn+date keys. Then it scrolls to the end
     * and starts polling. All three outcomes (success, parse error, request failure) end by hiding
     * the overlay and calling startUpdate.
     */
    private void GETlistCHat() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread, so the overlay and spinner appear even when this method
                // is called off it.
                rl1.setVisibility(View.VISIBLE);
                avi2.show();
            }
        });
        SharedPreferences preferences = context.getSharedPreferences("code", MODE_PRIVATE);
        String tel = preferences.getString("tel", "");

        RequestParams data = new RequestParams();
        data.put("phone", Myencrypt.getenc(tel));

        SendData.send(context, data, "GetChatWithAdmin.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray j = new JSONArray(response);
                    JSONArray jsonAr = new JSONArray(response);
                    for (int i = 0; i < jsonAr.length(); i++) {
                        JSONObject item = j.getJSONObject(i);
                        JSONObject jsonObject = new JSONObject(item.getString("result"));
                        boolean setRight = true;
                        final ChatUser u;

                        if (jsonObject.getString("who").equals("uc")) {
                            u = me;
                            setRight = false;
                        } else {
                            u = you;
                            setRight = true;
                        }
                        final boolean finalBoolsetRight = setRight;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dateFormat.parse(jsonObject.getString("date"));

                        final Calendar cal = dateFormat.getCalendar();
                        runOnUiThread(new Runnable() {
                            public void run() {

                                Message message = null;
                                try {


                                    message = new Message.Builder()
                                            .setUser(u)
                                            .setRight(finalBoolsetRight)
                                            .setText(jsonObject.getString("matn"))
                                            .setSendTime(cal)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    //Add message to view
                                    mChatView.send(message);

                                    // Seeds the key set that UpdateChatList checks, so the first
                                    // poll does not duplicate the loaded history.
                                    map.put(jsonObject.getString("matn") + jsonObject.getString("date"), "");
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }


                            }
                        });

                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            rl1.setVisibility(View.GONE);
                            mChatView.getMessageView().setSelection(mChatView.getMessageView().getMessageList().size());
                            // Polling starts only here, after all message posts from the loop are
                            // queued ahead of this runnable.
                            startUpdate();

                        }
                    });
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    // Even when the history cannot be parsed, the overlay is hidden and polling
                    // still starts.
                    runOnUiThread(new Runnable() {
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
                rl1.setVisibility(View.GONE);
                // A failed first load still starts polling, so later ticks can fill the chat.
                startUpdate();
            }
        });
    }

    private void startUpdate() {

        // The guard keeps a callback that arrives after the activity is destroyed from restarting
        // the timer.
        if (!isDestroyed()) updateTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so UpdateChatList is not called after the activity is gone.
        updateTimer.cancel();
    }

    @Override
    public void onBackPressed() {

        // The first press raises the counter to 2 and shows a toast. A second press while it is
        // still 2 cancels polling and finishes. For example, presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s only show the toast twice.
        if (doubleBackToExitPressed == 2) {
            updateTimer.cancel();
            finish();
        } else {
            doubleBackToExitPressed++;
            Toast.makeText(this, "برای خروج دوبار دکمه بازگشت را لمس کنید.", Toast.LENGTH_SHORT).show();

        }

        // Every press schedules a reset to 1 after 2000 ms, which closes the window for the
        // exiting second press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressed = 1;
            }
        }, 2000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its view-inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

}
