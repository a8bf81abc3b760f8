/*
 * Shows a chat thread between the app user and a management account, with messages loaded from and
 * sent to a server through SendData. On creation it styles the ChatView and loads the full history
 * with GETlistCHat; once that load ends, whether it worked or failed, a CountDownTimer starts
 * whose ticks poll the same endpoint through UpdateChatList. Typed messages go to sendChatItem,
 * which posts them and shows the copies the server echoes back. Each request sends the phone
 * number from preferences after passing it through Myencrypt.getenc, and the map field, filled on
 * all three paths, records which messages are on screen so polling adds only new ones.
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

public class MahramaneChatActivity extends AppCompatActivity {

    Context context;
    ChatUser you;
    ChatUser me;
    String name = "";
    /**
     * Keys are a message's text joined directly to its date string, for example text "ok" with
     * date string D gives key "okD", and values are empty; sendChatItem also stores text to date,
     * but polling only looks for the joined key.
     */
    Map<String, String> map;
    AVLoadingIndicatorView avi2;
    private RelativeLayout rl1;
    /**
     * Polling timer; it is started only through startUpdate and is cancelled in onDestroy and on a
     * double back press.
     */
    CountDownTimer ctn;
    TextView tellTextHome;
    private ChatView mChatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mahramane_chat);

        context = this;

        tellTextHome = findViewById(R.id.tellTextHome);
        tellTextHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                intent.setData(Uri.parse("tel:" + "02100000000"));
                startActivity(intent);
            }
        });

        rl1 = findViewById(R.id.rl1);
        avi2 = findViewById(R.id.avi2);
        map = new HashMap<String, String>();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Integer math drops 35 percent of the screen width, so a 1080 pixel screen gives per =
        // 378 and a maximum bubble width of 702 pixels.
        int per = (35 * width) / 100;
        width = width - per;

        //init Views
        mChatView = findViewById(R.id.chat_view);

        //your message background color
        mChatView.setRightBubbleColor(ContextCompat.getColor(this, com.github.bassaer.chatmessageview.R.color.green500));
        //other people's message background color
        mChatView.setLeftBubbleColor(ContextCompat.getColor(this, R.color.md_white_1000));
        mChatView.setBackgroundColor(ContextCompat.getColor(this, com.github.bassaer.chatmessageview.R.color.blueGray500));
        mChatView.setSendButtonColor(ContextCompat.getColor(this, R.color.md_cyan_500));
        mChatView.setSendIcon(com.github.bassaer.chatmessageview.R.drawable.ic_action_send);
        //your message text (input text) color
        mChatView.setRightMessageTextColor(Color.WHITE);
        mChatView.setLeftMessageTextColor(Color.BLACK);
        mChatView.setUsernameTextColor(Color.WHITE);
        mChatView.setSendTimeTextColor(Color.WHITE);
        mChatView.setDateSeparatorColor(Color.WHITE);
        mChatView.setMessageFontSize(34);
        mChatView.setInputTextHint("چیزی بنویسید...");
        mChatView.setMessageMarginTop(5);
        mChatView.setMessageMarginBottom(5);
        mChatView.setMessageMaxWidth(width);
        // The layout direction, text direction and right gravity together lay the chat out right
        // to left.
        mChatView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mChatView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        mChatView.setGravity(Gravity.RIGHT);
        mChatView.setHorizontalGravity(Gravity.RIGHT);
        // This replaces the send icon set a few lines earlier, since the later call wins.
        mChatView.setSendIcon(R.drawable.send);

        Bitmap ucBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.uc);
        Bitmap adBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.ad);

        //init Users
        me = new ChatUser(0, "من", ucBitmap);
        you = new ChatUser(1, "مدیریت", adBitmap);
        // Loads the whole history once; the polling timer is started from that request's
        // callbacks, not here.
        GETlistCHat();

        mChatView.setOnClickSendButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChatItem(mChatView.getInputText());
            }

        });
        // Runs for 999999999 ms, about eleven and a half days, with a tick every 10000 ms, so
        // about 100000 polls before onFinish, which does nothing.
        ctn = new CountDownTimer(999999999, 10000) {
            public void onTick(long millisUntilFinished) {
                UpdateChatList();
            }

            public void onFinish() {
            }
        };

    }

    /**
     * Posts the typed text and renders what the server returns rather than the local input, so the
     * shown time is the server's date.
     */
    private void sendChatItem(String input) {
        // Only an exactly empty string is rejected; text made only of spaces is still sent.
        if (input.equals("")) {
            Toast.makeText(context, "متن پیام نمیتواند خالی باشد", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = sp.getString("tel", "");

        RequestParams params = new RequestParams();

        params.put("phone", Myencrypt.getenc(phone));
        params.put("matn", input);
        params.put("name", name);
        // Tags the row with the same "uc" value that history loading uses to show a message as
        // this user.
        params.put("who", "uc");

        SendData.send(context, params, "insertchatmahramane.php", new Callback<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    // Both arrays are parsed from the same response, so index i points to the same
                    // row in each.
                    JSONArray ja1 = new JSONArray(res);
                    Log.e("1", "1");
                    final JSONArray ja2 = new JSONArray(res);
                    for (int i = 0; i < ja2.length(); i++) {
                        JSONObject jo = ja1.getJSONObject(i);
                        // Each element's result field holds a JSON string that has to be parsed
                        // again to reach matn and date.
                        final JSONObject jo2 = new JSONObject(jo.getString("result"));
                        Log.e("2",jo2.getString("matn"));
                        map.put(jo2.getString("matn"), jo2.getString("date"));
                        // Recording the joined key stops the next poll from adding this message a
                        // second time.
                        map.put(jo2.getString("matn") + jo2.getString("date"), "");

                        // A new formatter for each row matters because getCalendar returns the
                        // formatter's own calendar, which parse has set to the parsed time; a
                        // shared formatter would leave every message pointing at the last date
                        // parsed.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        df.parse(jo2.getString("date"));
                        final Calendar calendar = df.getCalendar();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Built with the same user and left flag that history uses for
                                    // "uc" rows, so sent and loaded messages look the same.
                                    Message message = new Message.Builder()
                                            .setUser(me)
                                            .setRight(false)
                                            .setText(jo2.getString("matn"))
                                            .setSendTime(calendar)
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
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Called on each timer tick and asks for the full history again; rows are shown only when
     * their joined text and date key is not yet in map.
     */
    private void UpdateChatList() {
        SharedPreferences sp = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = sp.getString("tel", "");

        RequestParams params = new RequestParams();

        params.put("phone", Myencrypt.getenc(phone));

        SendData.send(context, params, "GetChatWithAdminMahramane.php", new Callback<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONArray ja1 = new JSONArray(res);
                    final JSONArray ja2 = new JSONArray(res);
                    for (int i = 0; i < ja2.length(); i++) {
                        JSONObject jo = ja1.getJSONObject(i);
                        final JSONObject jo2 = new JSONObject(jo.getString("result"));

                        boolean setRight;
                        final ChatUser whouser;
                        // Any who value other than exactly "uc", including unexpected ones, is
                        // shown as the management user.
                        if (jo2.getString("who").equals("uc")) {
                            setRight = false;
                            whouser = me;

                        } else {
                            setRight = true;
                            whouser = you;

                        }

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        df.parse(jo2.getString("date"));
                        final Calendar calendar = df.getCalendar();
                        final boolean finalBoolsetRight = setRight;
                        // Runs on the UI thread, so the check against map and the later put happen
                        // in order with the other UI tasks that touch map.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = null;
                                try {

                                    message = new Message.Builder()
                                            .setUser(whouser)
                                            .setRight(finalBoolsetRight)
                                            .setText(jo2.getString("matn"))
                                            .setSendTime(calendar)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // skip messages that are already shown
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    try {
                                        if (entry.getKey().equals(jo2.getString("matn") + jo2.getString("date"))) {
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    System.out.println("Key2 = " + jo2.getString("matn") + ", Value2 = " + jo2.getString("date"));
                                    // Recorded before sending so that a later poll carrying the
                                    // same text and date is skipped.
                                    map.put(jo2.getString("matn") + jo2.getString("date"), "");

                                    mChatView.send(message);


                                } catch (JSONException e) {
                                    Log.e("errr", e.getMessage());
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
                    // On a parse error the loading overlay is hidden as well, and polling carries
                    // on with the next tick.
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
     * First full load: it shows the overlay, renders every returned row and starts polling at the
     * end, on success and on failure alike.
     */
    private void GETlistCHat() {

        // The overlay is made visible before the request, and the success and error paths of the
        // callback hide it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl1.setVisibility(View.VISIBLE);

                avi2.show();

            }
        });
        SharedPreferences sp = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = sp.getString("tel", "");

        RequestParams params = new RequestParams();

        params.put("phone", Myencrypt.getenc(phone));

        SendData.send(context, params, "GetChatWithAdminMahramane.php", new Callback<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONArray ja1 = new JSONArray(res);
                    final JSONArray ja2 = new JSONArray(res);
                    for (int i = 0; i < ja2.length(); i++) {
                        JSONObject jo = ja1.getJSONObject(i);
                        final JSONObject jo2 = new JSONObject(jo.getString("result"));


                        boolean setRight;
                        final ChatUser whouser;
                        if (jo2.getString("who").equals("uc")) {
                            setRight = false;
                            whouser = me;

                        } else {
                            setRight = true;
                            whouser = you;

                        }

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        df.parse(jo2.getString("date"));
                        final Calendar calendar = df.getCalendar();
                        final boolean finalBoolsetRight = setRight;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = null;
                                try {
                                    message = new Message.Builder()
                                            .setUser(whouser)
                                            .setRight(finalBoolsetRight)
                                            .setText(jo2.getString("matn"))
                                            .setSendTime(calendar)
                                            .setDateFormatter(new MyTimeFormatter())
                                            .build();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mChatView.send(message);
                                    // History rows are recorded without checking, so a row that
                                    // appears twice in this response is shown twice.
                                    map.put(jo2.getString("matn") + jo2.getString("date"), "");


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });


                    }

                    // Queued after every row's task, so the scroll to the end happens only once
                    // all loaded messages have been added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rl1.setVisibility(View.GONE);

                            mChatView.getMessageView().setSelection(mChatView.getMessageView().getMessageList().size());
                            startUpdate();

                        }
                    });
                } catch (JSONException | ParseException e) {
                    // Even when parsing fails partway, polling starts so later ticks can fill in
                    // the thread.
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
                rl1.setVisibility(View.GONE);
                // A failed first load still starts polling, so the thread can appear once the
                // server answers.
                startUpdate();

            }
        });

    }

    private void startUpdate() {
        // Callbacks can arrive after the activity is gone; this check keeps the timer from
        // starting then.
        if (!isDestroyed()) ctn.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so no polls run after the activity is destroyed.
        ctn.cancel();
    }

    /**
     * Holds 1 before a first back press and 2 after it; any other value is never set.
     */
    int doubleBackToExitPressed = 1;

    @Override
    public void onBackPressed() {
        // A second press while the counter is still 2 closes the screen; the first press only
        // raises it and shows a toast.
        if (doubleBackToExitPressed == 2)
        {
            ctn.cancel();
            finish();

        } else {
            doubleBackToExitPressed++;
            Toast.makeText(this, "برای خروج دوباره دکمه بازگشت را لمس کنید.", Toast.LENGTH_SHORT).show();

        }

        // Each press schedules a reset to 1 after 2000 ms, which is what limits the two presses to
        // about two seconds apart.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                doubleBackToExitPressed = 1;
            }
        }, 2000);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so this screen's view inflation goes through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
