/*
 * Lets the user choose a subject through a four-level chooser filled from the server, then a book
 * from a sectioned grid. It then moves through step panels that end in starting TimerActivity,
 * opening BeforePomodoroActivity or saving study time by hand. Each level's id and name is stored
 * in the "code" SharedPreferences file (gorohid, zirgrohid, maqtaid, reshteid), so the choice
 * survives restarts and feeds later requests. Requests go through SendData.send with a Callback,
 * and each response handler parses a JSON array and appends rows to one of three adapters. A
 * non-empty date from the launching Intent hides the timer and Pomodoro options, skips panel rl2
 * and is sent along with time saved by hand.
 */
package com.dorvalio.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.KetabListAdapter;
import com.dorvalio.com.Adapters.KetabListData;
import com.dorvalio.com.Adapters.MaqtaListAdapter;
import com.dorvalio.com.Adapters.MaqtaListData;
import com.dorvalio.com.Adapters.ReshteListAdapter;
import com.dorvalio.com.Adapters.ReshteListData;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references and dialogs are fields because handlers created in setupViews and clback2 reach
 * across panels. rl holds the book grid and rl2 to rl6 are the step panels that change_anime
 * switches between. rl itself is never hidden anywhere in this class, so hiding all the others
 * brings the user back to it.
 */
public class StartStudyActivity extends AppCompatActivity {
    Context context;
    TextView textviewentekhabreshte, reshteText, mqataeshText, GorohText, mainFragmentText, CancelBtn, OkBtn, SelectModelCancelBtn, SelectModelOkBtn, thirdBtn, SelectModelalertText, alertText;
    RecyclerView rcdars, rcmaqtaesh, rcLog;
    Button EntekhabBtn, entekhabPayeBtn, BeforeNoeMotalee, NextNoeMotalee, NextChooseMin, BeforeChooseWay, SabteTestBtn, BeforeChooseMin, BeforeChooseMabhas, BeforeStart, SabtDastiBtn, NextChooseMabhas, ClassicBtn;
    EditText NewMabhasText, NewMinText;
    /**
     * model holds the study type picked in the radio group (tashrihi, testzani or barresitest) and
     * is empty until one is checked. ketabid is set by clback2 and passed to every timer, Pomodoro
     * and save request.
     */
    String model = "", ketabid;
    /**
     * Guard for the chooser's back key: true for 500 ms after a handled press, so further key
     * events in that window do not step back again.
     */
    Boolean OnBackDialog = false;
    /**
     * Current chooser level, 1 to 4, set by getGoroh and getmaqtaesh and lowered by the back key.
     * maqtaeshdialog is shown only by addtolistmaqtaesh, which runs after one of those setters, so
     * SS is assigned before that key listener can fire.
     */
    Integer SS;
    RelativeLayout rl, rl2, rl3, rl4, rl5, rl6;
    MaqtaListAdapter MaqtaeshListAdapter;
    ReshteListAdapter DarsListAdapter;
    KetabListAdapter KetabListAdapter;
    /**
     * Dialogs are built once in setupViews and reused. Loading2 is the non-cancelable spinner
     * shown around requests.
     */
    Dialog maqtaeshdialog, darsdialog, Loading2, selecttimerbox, SelectModelBox, opendialog, buybox;

    AVLoadingIndicatorView avi2;
    LinearLayout ll4;
/**
 * Stays "" unless the launching Intent or the saved state supplies a value. A non-empty date
 * limits the flow to saving time by hand, and the date goes to inserttime.php and on to
 * AddTestCountActivity.
 */
String date="";
    boolean omomi = true, ekhtesasi = true, motafareqe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_start_study);
        context = this;
        // Extras are read only on a fresh start. On recreation the value stored by
        // onSaveInstanceState is used instead, so the mode survives rotation. With no extras at
        // all, date keeps its "" initial value.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras != null)
            {
                date= extras.getString("date");
            }}
        else
        {
            date=(String) savedInstanceState.getSerializable("date");
        }
        // setupViews must run first, because setupNavigationListeners attaches listeners to
        // Before* buttons that setupViews looks up. In the other order those fields would still be
        // null.
        setupViews();
        setupNavigationListeners();

        // EdgeToEdge lets content draw under the system bars, so the root view is padded by the
        // bar insets to keep controls out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

    }

    /**
     * Wires the on-screen back buttons of each step. onBackPressed repeats the same panel pairs,
     * so the hardware key and these buttons lead to the same place. onCreate is already on the UI
     * thread, so runOnUiThread runs the block at once.
     */
    private void setupNavigationListeners() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeforeChooseWay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        change_anime(rl2, rl);
                    }
                });
                BeforeNoeMotalee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a date set, clback2 opens rl3 directly and rl2 is never shown, so
                        // going back from rl3 returns to the book grid instead.
                        if(!date.isEmpty())
                        {
                            change_anime(rl3, rl);
                        }
                        else
                        {
                            change_anime(rl3, rl2);
                        }

                    }
                });
                BeforeChooseMin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        change_anime(rl4, rl3);
                    }
                });
                BeforeChooseMabhas.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        change_anime(rl5, rl4);
                    }
                });
                BeforeStart.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        change_anime(rl6, rl5);
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Panels are tested from rl2 upward. Normally only one step panel is visible, so the first
        // match is the current step. When none is visible the user is on the book grid and the
        // activity finishes.
        if (rl2.getVisibility() == View.VISIBLE) {
            change_anime(rl2, rl);
        } else if (rl3.getVisibility() == View.VISIBLE) {
            if(!date.isEmpty())
            {
                change_anime(rl3, rl);
            }
            else
            {
                change_anime(rl3, rl2);
            }
        } else if (rl4.getVisibility() == View.VISIBLE) {
            change_anime(rl4, rl3);
        } else if (rl5.getVisibility() == View.VISIBLE) {
            change_anime(rl5, rl4);
        } else if (rl6.getVisibility() == View.VISIBLE) {
            change_anime(rl6, rl5);
        } else {
            finish();
        }
    }

    /**
     * Switches steps by hiding the panel being left and showing the one entered, with no
     * animation. Entering rl4, the minutes step, also raises the keyboard on NewMinText so typing
     * can start at once.
     */
    private void change_anime(View left, View enter) {
        left.setVisibility(View.GONE);
        enter.setVisibility(View.VISIBLE);
if(enter==rl4)
{
    showKeyboard(NewMinText,context);
}
    }

    private void setupViews() {
        // This sharedPref is also captured by the startup Runnable at the end of this method.
        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        NewMinText = (EditText) findViewById(R.id.NewMinText);
        NewMabhasText = (EditText) findViewById(R.id.NewMabhasText);
        ClassicBtn = (Button) findViewById(R.id.ClassicBtn);
        NextNoeMotalee = (Button) findViewById(R.id.NextNoeMotalee);
        NextChooseMin = (Button) findViewById(R.id.NextChooseMin);
        NextChooseMabhas = (Button) findViewById(R.id.NextChooseMabhas);
        BeforeStart = (Button) findViewById(R.id.BeforeStart);
        BeforeChooseMabhas = (Button) findViewById(R.id.BeforeChooseMabhas);
        BeforeChooseMin = (Button) findViewById(R.id.BeforeChooseMin);
        BeforeNoeMotalee = (Button) findViewById(R.id.BeforeNoeMotalee);
        BeforeChooseWay = (Button) findViewById(R.id.BeforeChooseWay);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // Returning true consumes every touch on this panel, so touches are not passed on to views
        // beneath it while it is shown. rl3 to rl6 below use the same listener.
        rl2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        Button PomodoroBtn = (Button) findViewById(R.id.PomodoroBtn);
        // With a date set only manual saving is offered, so the live Pomodoro start is hidden, and
        // the timer start below likewise.
        if(!date.isEmpty())
        {
            PomodoroBtn.setVisibility(View.GONE);
        }
        PomodoroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reshteid is read from preferences on each click rather than cached, so a subject
                // changed after setup is the one sent.
                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                String reshteid = sharedPref.getString("reshteid", "");
                Intent myintent = new Intent(context, BeforePomodoroActivity.class);
                myintent.putExtra("reshteid", reshteid);
                myintent.putExtra("ketabid", ketabid);
                context.startActivity(myintent);
            }
        });

        Button StartTimerBtn = (Button) findViewById(R.id.StartTimerBtn);

        if(!date.isEmpty())
        {
            StartTimerBtn.setVisibility(View.GONE);
        }
        StartTimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyService exposes static flags. While it is shutting down, a new timer is
                // refused with a toast. While an earlier timer runs, a dialog makes the user
                // choose between replacing it and going back to it.
                if (MyService.IS_IN_DESTORY_PROCCESS) {
                    Toast.makeText(context, "لطفا چند ثانیه دیگر امتحان کنید.", Toast.LENGTH_LONG).show();
                } else {
                    if (MyService.IS_ACTIVITY_RUNNING) {
                        Dialog choosdialog = new Dialog(context);
                        choosdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        choosdialog.setContentView(R.layout.choosdialog);
                        choosdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        choosdialog.setCancelable(true);

                        TextView alertText = (TextView) choosdialog.findViewById(R.id.alertText);
                        alertText.setText("برای استفاده از تایمر جدید باید تایمر قبلی غیر فعال شود!");

                        TextView CancelText = (TextView) choosdialog.findViewById(R.id.CancelBtn);
                        CancelText.setText("غیر فعال کردن و شروع تایمر جدید!");


                        TextView OkText = (TextView) choosdialog.findViewById(R.id.OkBtn);
                        OkText.setText("رفتن به صفحه تایمر قبلی");

                        LinearLayout ll1 = (LinearLayout) choosdialog.findViewById(R.id.ll1);

                        // Stacks the dialog's two long choices vertically instead of side by side.
                        ll1.setOrientation(LinearLayout.VERTICAL);
                        choosdialog.show();
                        // This choice stops MyService before opening TimerActivity with edame "0",
                        // the same extra sent when no timer was running at all.
                        CancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                choosdialog.dismiss();
                                Intent intent = new Intent(context, MyService.class);
                                context.stopService(intent);
                                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                                String reshteid = sharedPref.getString("reshteid", "");
                                Intent myintent = new Intent(context, TimerActivity.class);
                                myintent.putExtra("edame", "0");
                                myintent.putExtra("reshteid", reshteid);
                                myintent.putExtra("ketabid", ketabid);
                                myintent.putExtra("model", model);

                                // mabhas and animationTime carry the raw text of NewMabhasText and
                                // NewMinText. animationTime is the minute count exactly as typed,
                                // not converted to any other unit.
                                myintent.putExtra("mabhas", NewMabhasText.getText().toString());
                                myintent.putExtra("animationTime", NewMinText.getText().toString());
                                context.startActivity(myintent);
                            }
                        });
                        // This choice leaves MyService running and opens TimerActivity with edame
                        // "1", with the same other extras.
                        OkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                choosdialog.dismiss();
                                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                                String reshteid = sharedPref.getString("reshteid", "");
                                Intent myintent = new Intent(context, TimerActivity.class);
                                myintent.putExtra("edame", "1");
                                myintent.putExtra("reshteid", reshteid);
                                myintent.putExtra("ketabid", ketabid);
                                myintent.putExtra("model", model);

                                myintent.putExtra("mabhas", NewMabhasText.getText().toString());
                                myintent.putExtra("animationTime", NewMinText.getText().toString());
                                context.startActivity(myintent);
                            }
                        });

                    } else {

                        // No timer is running, so TimerActivity starts directly with edame "0".
                        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

                        String reshteid = sharedPref.getString("reshteid", "");
                        Intent myintent = new Intent(context, TimerActivity.class);
                        myintent.putExtra("edame", "0");
                        myintent.putExtra("reshteid", reshteid);
                        myintent.putExtra("ketabid", ketabid);
                        myintent.putExtra("model", model);

                        myintent.putExtra("mabhas", NewMabhasText.getText().toString());
                        myintent.putExtra("animationTime", NewMinText.getText().toString());
                        context.startActivity(myintent);
                    }
                }
            }
        });

        // Confirmation shown before time is saved by hand. Its OkBtn and CancelBtn handlers are
        // attached further down, after SabtDastiBtn is wired to show it.
        opendialog = new Dialog(context);
        opendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        opendialog.setContentView(R.layout.choosdialog);
        opendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        opendialog.setCancelable(true);
        alertText = (TextView) opendialog.findViewById(R.id.alertText);
        alertText.setText("با انجام این روش زمان مطالعه انتخابی شما بدون استفاده از تایمر به صورت دستی ذخیره خواهد شد، آیا مایل به ثبت زمان هستی؟");
        CancelBtn = (TextView) opendialog.findViewById(R.id.CancelBtn);
        CancelBtn.setText("بیخیال");
        OkBtn = (TextView) opendialog.findViewById(R.id.OkBtn);
        OkBtn.setText("آره بابا");
        SabtDastiBtn = (Button) findViewById(R.id.SabtDastiBtn);
        SabtDastiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("opendialog", "opendialog");
                opendialog.show();
            }
        });
        SabteTestBtn = (Button) findViewById(R.id.SabteTestBtn);
        // Saves a zero-length entry. This button is visible on rl6 only for testzani or
        // barresitest (set in NextChooseMabhas). For those models the inserttime.php response then
        // opens AddTestCountActivity.
        SabteTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                String reshteid = sharedPref.getString("reshteid", "");

                getIsBuy(0, ketabid, reshteid, model, NewMabhasText.getText().toString(), "دستی");
                // Hiding every step panel right away leaves rl as the visible screen while the
                // request runs on its own.
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                rl5.setVisibility(View.GONE);
                rl6.setVisibility(View.GONE);
            }
        });


        // Turns the typed minutes into modat by multiplying by 60 and 1000, so "25" becomes 25 ×
        // 60 × 1000 = 1 500 000. rl6, where this dialog is opened, is reached only through
        // NextChooseMin, which refuses empty or non-positive minutes.
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                String reshteid = sharedPref.getString("reshteid", "");

                getIsBuy((Integer.parseInt(NewMinText.getText().toString()) * 60 * 1000), ketabid, reshteid, model, NewMabhasText.getText().toString(), "دستی");

                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                rl5.setVisibility(View.GONE);
                rl6.setVisibility(View.GONE);
                opendialog.dismiss();
            }
        });
        CancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opendialog.dismiss();
            }
        });
        SelectModelBox = new Dialog(context);
        SelectModelBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SelectModelBox.setContentView(R.layout.choosdialog);
        SelectModelBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SelectModelBox.setCancelable(true);


        SelectModelalertText = (TextView) SelectModelBox.findViewById(R.id.alertText);
        SelectModelalertText.setText("نوع مطالعه شما کدام مورد است؟");

        SelectModelCancelBtn = (TextView) SelectModelBox.findViewById(R.id.CancelBtn);
        SelectModelCancelBtn.setText("مطالعه ساده");


        SelectModelOkBtn = (TextView) SelectModelBox.findViewById(R.id.OkBtn);
        SelectModelOkBtn.setText("مطالعه پیشرفته");
        thirdBtn = (TextView) SelectModelBox.findViewById(R.id.thirdBtn);
        thirdBtn.setText("استفاده از روش مطالعه پومودورو");
        thirdBtn.setVisibility(View.VISIBLE);

        RadioGroup rdgp = (RadioGroup) findViewById(R.id.rdgp);
        RadioButton tashrihi = (RadioButton) findViewById(R.id.tashrihi);
        RadioButton testzani = (RadioButton) findViewById(R.id.testzani);
        RadioButton barresitest = (RadioButton) findViewById(R.id.barresitest);


        // Maps the checked radio button to the model string read by NextChooseMabhas, the timer
        // intents and insertTimetodb. If nothing is ever checked, model stays "" until
        // insertTimetodb substitutes tashrihi.
        rdgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tashrihi) {
                    model = "tashrihi";

                } else if (i == R.id.testzani) {
                    model = "testzani";
                } else if (i == R.id.barresitest) {
                    model = "barresitest";
                }
            }
        });
        selecttimerbox = new Dialog(context);
        selecttimerbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selecttimerbox.setContentView(R.layout.selecttimerbox);
        selecttimerbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selecttimerbox.setCancelable(true);
        selecttimerbox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Full-screen two-column list of reshte rows. getReshte and addtolist2 fill it, and clback
        // closes it.
        darsdialog = new Dialog(context);
        darsdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        darsdialog.setContentView(R.layout.reshtedialog);
        darsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        darsdialog.setCancelable(true);
        darsdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rcdars = (RecyclerView) darsdialog.findViewById(R.id.rcdars);
        ArrayList<ReshteListData> reshteListDatas = new ArrayList<>();
        DarsListAdapter = new ReshteListAdapter(reshteListDatas, this, 0);
        rcdars.setAdapter(DarsListAdapter);
        rcdars.setLayoutManager(new GridLayoutManager(context, 2));

        // Hosts the four-level chooser. It is not cancelable, so the back key does not close it by
        // default and the key listener below decides what back does.
        maqtaeshdialog = new Dialog(context);
        maqtaeshdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        maqtaeshdialog.setContentView(R.layout.maqtaeshdialog);
        maqtaeshdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        maqtaeshdialog.setCancelable(false);
        maqtaeshdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        textviewentekhabreshte = (TextView) maqtaeshdialog.findViewById(R.id.textviewentekhabreshte);
        maqtaeshdialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // back steps one level up in the selection hierarchy
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

                    // Steps one level down and reloads that level from the parent id stored when
                    // it was chosen. At level 4, back gives SS 3 and reloads with zirgrohid. At
                    // level 3 it gives 2 with gorohid. At level 1, SS reaches 0 and the dialog
                    // closes.
                    if (!OnBackDialog) {
                        OnBackDialog = true;
                        SS -= 1;
                        if (SS == 0) {
                            maqtaeshdialog.dismiss();
                        } else if (SS == 1) {

                            getGoroh(1, "1");
                        } else if (SS == 2) {

                            getGoroh(2, sharedPref.getString("gorohid", "1"));
                        } else if (SS == 3) {

                            getGoroh(3, sharedPref.getString("zirgrohid", "1"));
                        } else if (SS == 4) {
                            getGoroh(4, sharedPref.getString("maqtaid", "1"));
                        }
                    }
                    // onKey receives both the down and up events of one press. The flag stays set
                    // for 500 ms, so one press steps back only one level, not two.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnBackDialog = false;
                        }
                    }, 500);

                }
                // Returning false leaves the event unconsumed. Because the dialog is not
                // cancelable, the default handling still does not dismiss it.
                return false;
            }
        });
        rcmaqtaesh = (RecyclerView) maqtaeshdialog.findViewById(R.id.rcmaqtaesh);
        ArrayList<MaqtaListData> maqtaListDatas = new ArrayList<>();
        MaqtaeshListAdapter = new MaqtaListAdapter(maqtaListDatas, this, 0);
        rcmaqtaesh.setAdapter(MaqtaeshListAdapter);
        rcmaqtaesh.setLayoutManager(new GridLayoutManager(context, 2));

        // Non-cancelable, so the user cannot close the spinner while a request is pending; the
        // request handlers dismiss it.
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView) Loading2.findViewById(R.id.avi2);

        ll4 = (LinearLayout) findViewById(R.id.ll4);
        reshteText = (TextView) findViewById(R.id.reshteText);
        mqataeshText = (TextView) findViewById(R.id.mqataeshText);
        GorohText = (TextView) findViewById(R.id.GorohText);
        mainFragmentText = (TextView) findViewById(R.id.mainFragmentText);

        buybox = new Dialog(context);
        buybox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buybox.setContentView(R.layout.buybox);
        buybox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buybox.setCancelable(false);
        buybox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button getitbutton = (Button) buybox.findViewById(R.id.Buybutton);
        getitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button closebutton = (Button) buybox.findViewById(R.id.closebutton);
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        entekhabPayeBtn = (Button) findViewById(R.id.entekhabPayeBtn);

        // Reopens the chooser at its last level only. clbackMaqta3 stores the saved maqtaid again,
        // drops the stored reshte and loads the level-4 list for it. The fallback "1" is used when
        // nothing was stored.
        entekhabPayeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GorohText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                mainFragmentText.setVisibility(View.VISIBLE);
                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

                clbackMaqta3(sharedPref.getString("maqtaid", "1"), sharedPref.getString("maqtaname", "1"));

            }
        });
        EntekhabBtn = (Button) findViewById(R.id.EntekhabBtn);

        // Starts the chooser over. Every stored level key is removed so a half-finished earlier
        // pick cannot show up in GorohText or in later requests, then level 1 loads with parent
        // "1".
        EntekhabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entekhabPayeBtn.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                EntekhabBtn.setText("انتخاب درس");

                GorohText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                mainFragmentText.setVisibility(View.VISIBLE);
                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPref.edit();
                edit.remove("gorohid");
                edit.remove("gorohname");
                edit.remove("zirgrohid");
                edit.remove("zirgrohname");
                edit.remove("maqtaid");
                edit.remove("maqtaname");
                edit.remove("reshteid");
                edit.remove("reshtename");
                edit.apply();
                getGoroh(1, "1");
            }
        });

        reshteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reshte list depends on the stored maqtaid, so it is refused while
                // mqataeshText still shows its default label. Clearing the adapter first keeps a
                // second opening from appending the same rows again.
                DarsListAdapter.clear();
                if (mqataeshText.getText().equals("انتخاب مقطع")) {
                    Toast.makeText(context, "لطفا ابتدا مقطع تحصیلی خود را انتخاب کنید", Toast.LENGTH_LONG).show();
                } else {
                    getReshte();
                }
            }
        });
        mqataeshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears old rows, then loads maqta.php as a level-1 list into the chooser dialog.
                MaqtaeshListAdapter.clear();
                getmaqtaesh();
            }
        });
        rcLog = (RecyclerView) findViewById(R.id.rcLog);
        ArrayList<KetabListData> ketabListDatas = new ArrayList<>();
        KetabListAdapter = new KetabListAdapter(ketabListDatas, this, 0);
        rcLog.setAdapter(KetabListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);

        // In the two-column grid, rows for which KetabListAdapter.hasSubject returns true span
        // both columns. All other rows take one column, so two of them sit side by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (KetabListAdapter.hasSubject(position)) {
                    return 2;
                }
                return 1;
            }
        });
        if (KetabListAdapter.getItemCount() > 0) {
            entekhabPayeBtn.setVisibility(View.VISIBLE);
            ll4.setVisibility(View.VISIBLE);
            EntekhabBtn.setText("تغییر رشته");
        }
        rcLog.setLayoutManager(gridLayoutManager);

        // Startup restore. When both the stored reshteid and reshtename are non-empty, the labels
        // are rebuilt and clback reloads the book grid. Otherwise EntekhabBtn shakes three times
        // for 1500 ms each and is clicked in code, which clears stored keys and opens the chooser
        // at level 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String reshteid = sharedPref.getString("reshteid", "");
                String reshtename = sharedPref.getString("reshtename", "");
                if (!reshtename.equals("") && !reshteid.equals("")) {

                    mainFragmentText.setVisibility(View.GONE);
                    clback(reshteid, reshtename);
                    mqataeshText.setText(sharedPref.getString("maqtaname", ""));
                    GorohText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    GorohText.setText(sharedPref.getString("gorohname", "") + " / " + sharedPref.getString("zirgrohname", "") + " / " + sharedPref.getString("maqtaname", "") + " / " + sharedPref.getString("reshtename", ""));
                } else {
                    mainFragmentText.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Shake)
                            .duration(1500)
                            .repeat(3)
                            .playOn(EntekhabBtn);
                    EntekhabBtn.callOnClick();
                }

            }
        });
    }

    /**
     * First of three chained requests that fill the book grid in a fixed section order: this one,
     * then getketabekhtesasi, then getketabekhtmotafareqe. Each section's header row is appended
     * before its request, and the next request starts only after this response is parsed. That way
     * each header lands directly above its own rows.
     */
    private void getketabomomi(String istakhasosi, String id) {

        // Header row: empty name, icon, id and parentid, flag true, and the section title as the
        // last argument. Book rows from addtolist use false and "" in those two places.
        KetabListAdapter.insert(KetabListAdapter.getItemCount(), new KetabListData("", "", "", "", true, "دروس عمومی"));

        Log.e("getketab", "1");
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("istakhasosi", istakhasosi);
        params.put("parentid", id);
        // The response is a JSON array whose elements each hold a "result" field. That field is
        // itself a JSON string, parsed a second time into an object with id, name, icon and
        // parentid.
        SendData.send(context, params, "ketab.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        JSONObject result = new JSONObject(dataobj.getString("result"));
                        addtolist(result, false, "");

                    }
                    // Chains the next section only after these rows are queued. If parsing throws,
                    // the chain stops here and the spinner is dismissed in the catch block.
                    getketabekhtesasi("1", id);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();

                }

            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    private void getketabekhtesasi(String istakhasosi, String id) {

        // Loading2 was already shown by getketabomomi, so this step only adds its header and
        // request before handing on.
        KetabListAdapter.insert(KetabListAdapter.getItemCount(), new KetabListData("", "", "", "", true, "دروس اختصاصی"));
        RequestParams params = new RequestParams();
        params.put("istakhasosi", istakhasosi);
        params.put("parentid", id);
        SendData.send(context, params, "ketab.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        JSONObject result = new JSONObject(dataobj.getString("result"));
                        addtolist(result, false, "");

                    }
                    // The last section is requested with fixed istakhasosi "5" and parentid
                    // "9999999" rather than the chosen subject id, so its rows do not depend on
                    // the reshte.
                    getketabekhtmotafareqe("5", "9999999");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();

                }

            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    private void getketabekhtmotafareqe(String istakhasosi, String id) {

        KetabListAdapter.insert(KetabListAdapter.getItemCount(), new KetabListData("", "", "", "", true, "متفرقه"));
        RequestParams params = new RequestParams();
        params.put("istakhasosi", istakhasosi);
        params.put("parentid", id);
        SendData.send(context, params, "ketab.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        JSONObject result = new JSONObject(dataobj.getString("result"));
                        addtolist(result, false, "");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Loading2.dismiss();
                    }
                });
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loading2.dismiss();
            }
        });
    }

    /**
     * Reads four string fields. A missing field throws JSONException, which is printed and skips
     * just this row while the caller's loop continues. Adapter changes go through runOnUiThread,
     * so they run on the UI thread whichever thread delivers the Callback. Inserting at
     * getItemCount appends, which keeps server order.
     */
    private void addtolist(JSONObject result, Boolean foter, String footertext) {
        try {
            String id = result.getString("id");
            String name = result.getString("name");
            String icon = result.getString("icon");
            String parentid = result.getString("parentid");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KetabListAdapter.insert(KetabListAdapter.getItemCount(), new KetabListData(name, icon, id, parentid, foter, footertext));

                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    KetabListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the reshte list for the stored maqtaid. A literal "no" response means none was found
     * and shows a toast. Any other response is parsed as the usual array of "result" strings.
     */
    private void getReshte() {

        Loading2.show();
        avi2.show();
        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);


        RequestParams params = new RequestParams();
        params.put("maqta", sharedPref.getString("maqtaid", ""));
        SendData.send(context, params, "reshte.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                Loading2.dismiss();
                if (response.equals("no")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Loading2.dismiss();
                            Toast.makeText(context, "لیست رشته ها یافت نشد", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataobj = jsonArray.getJSONObject(i);
                            JSONObject result = new JSONObject(dataobj.getString("result"));
                            addtolist2(result);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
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
     * Shows darsdialog when the first row arrives. Later calls find it already showing, and show
     * has no further effect then. An empty array therefore leaves the dialog closed.
     */
    private void addtolist2(JSONObject result) {
        try {
            String id = result.getString("id");
            String name = result.getString("name");
            String icon = result.getString("icon");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    darsdialog.show();
                    DarsListAdapter.insert(DarsListAdapter.getItemCount(), new ReshteListData(name, icon, id));

                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    DarsListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * s picks the dialog title and endpoint: 1 getGoroh.php, 2 getZirGoroh.php, 3 getMaqate.php, 4
     * getReshte.php. id is the parent chosen one level up, and SS records the level for the back
     * key. Any other s leaves address empty.
     */
    private void getGoroh(int s, String id) {
        SS = s;
        Loading2.show();
        avi2.show();

        String address = "";
        if (s == 1) {
            GorohText.setText("");
            textviewentekhabreshte.setText("گروه خود را انتخاب کنید");
            address = "getGoroh.php";
        } else if (s == 2) {
            textviewentekhabreshte.setText("زیر گروه خود را انتخاب کنید");
            address = "getZirGoroh.php";
        } else if (s == 3) {
            textviewentekhabreshte.setText("مقطع تحصیلی خود را انتخاب کنید");

            address = "getMaqate.php";
        } else if (s == 4) {
            textviewentekhabreshte.setText("رشته خود را انتخاب کنید");
            address = "getReshte.php";
        }

        RequestParams params = new RequestParams();
        params.put("parentid", id);
        SendData.send(context, params, address, new Callback<String>() {

            @Override
            public void onResponse(String response) {
                Loading2.dismiss();
                try {

                    // The clear is queued through runOnUiThread before the inserts that
                    // addtolistmaqtaesh queues the same way. Queued runnables run in order, so old
                    // rows go before new ones arrive.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MaqtaeshListAdapter.clear();
                            MaqtaeshListAdapter.notifyDataSetChanged();
                        }
                    });
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        JSONObject result = new JSONObject(dataobj.getString("result"));
                        addtolistmaqtaesh(result, s);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    private void getmaqtaesh() {

        // Marks level 1 for the back key and loads maqta.php with no parameters. This method does
        // not clear the adapter; the mqataeshText click does that first.
        SS = 1;
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        SendData.send(context, params, "maqta.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                Loading2.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        JSONObject result = new JSONObject(dataobj.getString("result"));
                        addtolistmaqtaesh(result, 1);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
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
     * Each row stores s along with name, icon and id. The chooser dialog is shown when the first
     * row arrives, so an empty response never opens it.
     */
    private void addtolistmaqtaesh(JSONObject result, int s) {
        try {
            String id = result.getString("id");
            String name = result.getString("name");
            String icon = result.getString("icon");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    maqtaeshdialog.show();
                    MaqtaeshListAdapter.insert(MaqtaeshListAdapter.getItemCount(), new MaqtaListData(name, icon, id, s));

                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading2.dismiss();
                    MaqtaeshListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Level-1 pick. Stores gorohid and gorohname and drops any stored reshte, because a new group
     * invalidates it. It also empties the book grid and hides its controls until a full selection
     * exists. It then loads level 2 with this id as parent.
     */
    public void clbackMaqta(String id, String name) {
        KetabListAdapter.clear();
        Log.e("entekhabPayeBtn", "1");
        entekhabPayeBtn.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        EntekhabBtn.setText("انتخاب درس");
        omomi = true;
        ekhtesasi = true;
        motafareqe = true;
        maqtaeshdialog.dismiss();
        // mqataeshText always shows the name picked at the most recent level.
        mqataeshText.setText(name);


        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("gorohid", id);
        edit.putString("gorohname", name);
        edit.remove("reshteid");
        edit.remove("reshtename");
        reshteText.setText("انتخاب رشته");
        edit.apply();

        // apply updates the in-memory preferences at once, so gorohname read here is already the
        // new value even though the disk write is asynchronous. After picking A here and B at
        // level 2, GorohText reads "A / B / ".
        GorohText.setText(sharedPref.getString("gorohname", "") + " / ");
        getGoroh(2, id);
    }

    /**
     * Level-2 pick. Same resets as clbackMaqta, but stores zirgrohid and zirgrohname and loads
     * level 3 with this id as parent.
     */
    public void clbackMaqta2(String id, String name) {
        Log.e("entekhabPayeBtn", "2");
        entekhabPayeBtn.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        EntekhabBtn.setText("انتخاب درس");
        KetabListAdapter.clear();
        omomi = true;
        ekhtesasi = true;
        motafareqe = true;
        maqtaeshdialog.dismiss();
        mqataeshText.setText(name);


        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("zirgrohid", id);
        edit.putString("zirgrohname", name);
        edit.remove("reshteid");
        edit.remove("reshtename");
        reshteText.setText("انتخاب رشته");
        edit.apply();

        GorohText.setText(sharedPref.getString("gorohname", "") + " / " + sharedPref.getString("zirgrohname", "") + " / ");
        getGoroh(3, id);
    }

    /**
     * Level-3 pick. Stores maqtaid and maqtaname, hides mainFragmentText and loads level 4.
     * entekhabPayeBtn also calls this with the stored values to redo only the last level.
     */
    public void clbackMaqta3(String id, String name) {
        Log.e("entekhabPayeBtn", "3");
        entekhabPayeBtn.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        EntekhabBtn.setText("انتخاب درس");
        KetabListAdapter.clear();
        omomi = true;
        ekhtesasi = true;
        motafareqe = true;
        maqtaeshdialog.dismiss();
        mqataeshText.setText(name);


        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("maqtaid", id);
        edit.putString("maqtaname", name);
        edit.remove("reshteid");
        edit.remove("reshtename");
        reshteText.setText("انتخاب رشته");
        edit.apply();

        GorohText.setText(sharedPref.getString("gorohname", "") + " / " + sharedPref.getString("zirgrohname", "") + " / " + sharedPref.getString("maqtaname", "") + " / ");
        mainFragmentText.setVisibility(View.GONE);

        getGoroh(4, id);
    }

    /**
     * Final pick. Stores the reshte, writes the full four-part path into GorohText, and hands over
     * to clback, which writes the same two keys again and loads the books.
     */
    public void clbackMaqta4(String id, String name) {
        Log.e("entekhabPayeBtn", "4");
        entekhabPayeBtn.setVisibility(View.VISIBLE);
        ll4.setVisibility(View.VISIBLE);
        EntekhabBtn.setText("تغییر رشته");
        KetabListAdapter.clear();
        omomi = true;
        ekhtesasi = true;
        motafareqe = true;
        maqtaeshdialog.dismiss();


        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("reshteid", id);
        edit.putString("reshtename", name);
        edit.apply();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GorohText.setText(sharedPref.getString("gorohname", "") + " / " + sharedPref.getString("zirgrohname", "") + " / " + sharedPref.getString("maqtaname", "") + " / " + sharedPref.getString("reshtename", ""));
                GorohText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        });

        clback(id, name);
    }

    /**
     * Loads the book grid for reshte id. The grid is cleared and darsdialog closed, then the
     * three-section chain starts with istakhasosi "0". The id and name are stored so the next
     * launch restores this selection.
     */
    public void clback(String id, String name) {
        Log.e("entekhabPayeBtn", "5");
        entekhabPayeBtn.setVisibility(View.VISIBLE);
        ll4.setVisibility(View.VISIBLE);
        EntekhabBtn.setText("تغییر رشته");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KetabListAdapter.clear();
                KetabListAdapter.notifyDataSetChanged();
            }
        });

        omomi = true;
        ekhtesasi = true;
        motafareqe = true;
        darsdialog.dismiss();
        getketabomomi("0", id);

        reshteText.setText(name);


        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("reshteid", id);
        edit.putString("reshtename", name);
        edit.apply();
    }

    /**
     * A book was picked. ketabid is recorded and the first step panel opens: rl3 when a date is
     * set, else rl2. The forward listeners are attached again on each call; a view keeps a single
     * click listener, so each call replaces the one set before.
     */
    public void clback2(String id, String name) {
        ketabid = id;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("test","test");
               if(!date.isEmpty())
               {
                   rl3.setVisibility(View.VISIBLE);
               }
               else
               {
                   rl2.setVisibility(View.VISIBLE);
               }

            }
        });

        ClassicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Leaves the method panel for the study-type panel.
                        change_anime(rl2, rl3);

                    }
                });

            }
        });


        NextNoeMotalee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Study type to minutes. change_anime already raises the keyboard when rl4 opens,
                // and requestFocus puts the cursor in NewMinText.
                change_anime(rl3, rl4);
                NewMinText.requestFocus();
            }
        });
        NextChooseMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses empty or non-positive minutes. "0" shows the toast, while "30" moves on
                // to rl5 and focuses NewMabhasText.
                if (NewMinText.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مقدار زمان صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(NewMinText.getText().toString()) <= 0) {
                    Toast.makeText(context, "لطفا مقدار زمان صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    change_anime(rl4, rl5);
                    NewMabhasText.requestFocus();
                }
            }
        });
        NextChooseMabhas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test-result button is shown on rl6 only for the testzani and barresitest
                // models, so a tashrihi study can only be timed or saved by hand.
                change_anime(rl5, rl6);
                if (model.equals("barresitest") || model.equals("testzani")) {
                    SabteTestBtn.setVisibility(View.VISIBLE);
                } else {
                    SabteTestBtn.setVisibility(View.GONE);
                }
            }
        });


    }

    private void baaadan(String id, String reshteid) {


        TextView darsnameText = (TextView) selecttimerbox.findViewById(R.id.darsname);
        darsnameText.setText(reshteid);
        EditText minText = (EditText) selecttimerbox.findViewById(R.id.minText);
        EditText testsahih = (EditText) selecttimerbox.findViewById(R.id.testsahih);
        EditText testghalat = (EditText) selecttimerbox.findViewById(R.id.testghalat);

        EditText tedadtest = (EditText) selecttimerbox.findViewById(R.id.tedadtest);
        TextView natijetext = (TextView) selecttimerbox.findViewById(R.id.natijetext);

        Button mohasebeBtn = (Button) selecttimerbox.findViewById(R.id.mohasebeBtn);
        Button EditGozareshKar = (Button) selecttimerbox.findViewById(R.id.EditGozareshKar);

        EditText mabhasText = (EditText) selecttimerbox.findViewById(R.id.mabhasText);
        mabhasText.setText("");

        RadioGroup rdgp = (RadioGroup) selecttimerbox.findViewById(R.id.rdgp);
        RadioButton tashrihi = (RadioButton) selecttimerbox.findViewById(R.id.tashrihi);
        RadioButton testzani = (RadioButton) selecttimerbox.findViewById(R.id.testzani);
        RadioButton barresitest = (RadioButton) selecttimerbox.findViewById(R.id.barresitest);


        rdgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tashrihi) {
                    model = "tashrihi";

                } else if (i == R.id.testzani) {
                    model = "testzani";
                } else if (i == R.id.barresitest) {
                    model = "barresitest";
                }
            }
        });
        EditGozareshKar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myintent = new Intent(context, GozareshkarActivity.class);
                startActivity(myintent);

            }
        });
        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opendialog.dismiss();
                SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
                String reshteid = sharedPref.getString("reshteid", "");
                Intent myintent = new Intent(context, BeforePomodoroActivity.class);
                myintent.putExtra("reshteid", reshteid);
                myintent.putExtra("ketabid", ketabid);
                context.startActivity(myintent);

            }
        });
        RelativeLayout rl1 = (RelativeLayout) selecttimerbox.findViewById(R.id.rl1);
        rl1.setVisibility(View.GONE);

        Spinner spinner = (Spinner) selecttimerbox.findViewById(R.id.spinner);
        List<String> items = new ArrayList<>();
        items.add("زماندار");
        items.add("آموزشی");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        mohasebeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tedadtest.getText().toString().equals("") || tedadtest.getText().toString().equals("0") || testsahih.getText().toString().equals("") || testghalat.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(testsahih.getText().toString()) + Integer.parseInt(testghalat.getText().toString()) > Integer.parseInt(tedadtest.getText().toString())) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    if (spinner.getSelectedItemPosition() == 0) {
                        // timed mode: every wrong answer cancels a third of a right one
                        Float natij = 0f;
                        int sah = (Integer.parseInt(testsahih.getText().toString()) * 3 - Integer.parseInt(testghalat.getText().toString()));
                        int kol = (Integer.parseInt(tedadtest.getText().toString()) * 3);
                        natij = (float) sah / kol * 100;
                        Log.e("kol", String.valueOf(kol));
                        Log.e("sah", String.valueOf(sah));
                        Log.e("natij", String.valueOf(natij));
                        DecimalFormat df = new DecimalFormat("0.00");
                        natijetext.setText(df.format(natij) + "%");
                    } else if (spinner.getSelectedItemPosition() == 1) {
                        Float natij = 0f;
                        int sah = (Integer.parseInt(testsahih.getText().toString()));
                        int kol = (Integer.parseInt(tedadtest.getText().toString()));
                        natij = (float) sah / kol * 100;
                        DecimalFormat df = new DecimalFormat("0.00");
                        natijetext.setText(df.format(natij) + "%");
                    }
                }
            }
        });

        Button SabtBtn = (Button) selecttimerbox.findViewById(R.id.SabtBtn);
        SabtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tedadtest.getText().toString().equals("") || tedadtest.getText().toString().equals("0") || testsahih.getText().toString().equals("") || testghalat.getText().toString().equals("")) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(testsahih.getText().toString()) + Integer.parseInt(testghalat.getText().toString()) > Integer.parseInt(tedadtest.getText().toString())) {
                    Toast.makeText(context, "لطفا مقادیر صحیح وارد کنید", Toast.LENGTH_LONG).show();
                } else {

                    Float natij = 0f;
                    DecimalFormat df = new DecimalFormat("0.00");
                    int sah = (Integer.parseInt(testsahih.getText().toString()) * 3 - Integer.parseInt(testghalat.getText().toString()));
                    int kol = (Integer.parseInt(tedadtest.getText().toString()) * 3);
                    natij = (float) sah / kol * 100;

                    Float natij2 = 0f;
                    int sah2 = (Integer.parseInt(testsahih.getText().toString()));
                    int kol2 = (Integer.parseInt(tedadtest.getText().toString()));
                    natij2 = (float) sah2 / kol2 * 100;

                    if (spinner.getSelectedItemPosition() == 0) {
                        natijetext.setText(df.format(natij) + "%");
                    } else if (spinner.getSelectedItemPosition() == 1) {
                        natijetext.setText(df.format(natij2) + "%");
                    }


                    if (spinner.getSelectedItemPosition() == 0) {
                        SabteNatije(ketabid, df.format(natij), tedadtest.getText().toString());
                    } else {
                        SabteNatije2(ketabid, df.format(natij2), tedadtest.getText().toString());
                    }
                }
            }
        });


        SelectModelBox.show();

        SelectModelOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl1.setVisibility(View.VISIBLE);
                selecttimerbox.show();
                SelectModelBox.dismiss();
            }
        });

        SelectModelCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl1.setVisibility(View.GONE);
                selecttimerbox.show();
                SelectModelBox.dismiss();
            }
        });
    }

    private void SabteNatije(String id, String c2, String kol) {
        Loading2.show();

        avi2.show();
        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

        String reshteid = sharedPref.getString("reshteid", "");
        String tel = sharedPref.getString("tel", "");

        RequestParams params = new RequestParams();
        params.put("reshteid", reshteid);
        params.put("ketabid", id);
        params.put("c2", c2);
        params.put("kol", kol);
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "inserttests.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                if (response.equals("ok")) {
                    Toast.makeText(context, "ثبت نتیجه انجام شد", Toast.LENGTH_LONG).show();
                }
                Loading2.dismiss();
            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Loading2.dismiss();
                    }
                });
            }
        });
    }

    private void SabteNatije2(String id, String c1, String kol) {

        Loading2.show();

        avi2.show();
        SharedPreferences sharedPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);

        String reshteid = sharedPref.getString("reshteid", "");
        String tel = sharedPref.getString("tel", "");


        RequestParams params = new RequestParams();
        params.put("reshteid", reshteid);
        params.put("ketabid", id);
        params.put("c1", c1);
        params.put("kol", kol);
        params.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, params, "inserttests2.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                if (response.equals("ok")) {
                    Toast.makeText(context, "ثبت نتیجه انجام شد", Toast.LENGTH_LONG).show();
                }
                Loading2.dismiss();
            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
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
     * Forwards every argument unchanged to insertTimetodb.
     */
    private void getIsBuy(Integer modat, String ketabid, String reshteid, String model, String tozih, String What) {
        insertTimetodb(modat, ketabid, reshteid, model, tozih, What);
    }

    /**
     * Sends modat, the stored tel passed through Myencrypt.getenc, ketabid, reshteid, model and
     * tozih to inserttime.php. date is added only when it is non-empty.
     */
    private void insertTimetodb(Integer modat, String ketabid, String reshteid, String model, String tozih, String What) {


        Loading2.show();
        // The model sent is the activity field. When it is empty it becomes tashrihi here, and
        // that value stays in the field for later saves in this activity.
        if(this.model.equals(""))
        {
           this.model="tashrihi";
        }
        SharedPreferences sharedPref2 = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = sharedPref2.getString("tel", "");
        RequestParams params = new RequestParams();
        params.put("modat", modat);
        params.put("phone",Myencrypt.getenc(tel));
        params.put("ketabid", ketabid);
        params.put("reshteid", reshteid);
        params.put("model", this.model);
        params.put("tozih", tozih);
        if(!date.isEmpty())
        {
            Log.e("mmmmmdate",date);
            params.put("date", date);
        }
        SendData.send(context, params, "inserttime.php", new Callback<String>() {

            @Override
            public void onResponse(String response) {
                // What selects the success toast. For "قبلی", the modat, ketabid, reshteid, model
                // and tozih keys are also removed from the "last" preferences file.
                if (What.equals("دستی")) {
                    Toast.makeText(context, "زمان مطالعه شما با موفقیت اضافه شد", Toast.LENGTH_LONG).show();

                }
                if (What.equals("قبلی")) {
                    Toast.makeText(context, "زمان مطالعه قبلی شما با موفقیت اضافه شد", Toast.LENGTH_LONG).show();

                    SharedPreferences sharedPr2 = context.getSharedPreferences("last", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor2 = sharedPr2.edit();

                    editor2.remove("modat");
                    editor2.remove("ketabid");
                    editor2.remove("reshteid");
                    editor2.remove("model");
                    editor2.remove("tozih");
                    editor2.apply();

                }

                Loading2.dismiss();
                // Test studies go on to AddTestCountActivity with the activity's own ketabid and
                // date fields. A tashrihi save simply ends with the toast.
                if(StartStudyActivity.this.model.equals("barresitest") || StartStudyActivity.this.model.equals("testzani"))
                {
                    Intent myintent=new Intent(context,AddTestCountActivity.class);
                    myintent.putExtra("ketabid",StartStudyActivity.this.ketabid);
                    myintent.putExtra("date",date);

                    context.startActivity(myintent);
                }
            }

            @Override
            public void onFailed(String error) {

                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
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
     * Hides the keyboard first because toggleSoftInput flips its state. If it were already
     * showing, the toggle alone would close it. The focus request and toggle are posted 200 ms
     * later on a Handler for the calling thread's looper, so they run after the panel change that
     * called this has been handled.
     */
    public static void showKeyboard(final EditText mEtSearch, final Context context) {
        hideSoftKeyboard(mEtSearch, context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }, 200);
    }

    /**
     * Clears focus from the field and hides the keyboard for the window that field belongs to.
     */
    public static void hideSoftKeyboard(EditText mEtSearch, Context context) {

        mEtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                0);

    }

    /**
     * Keeps date across recreation. onCreate reads it back when savedInstanceState is not null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("date", date);
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
