/*
 * Runs the home screen of a study-time app. It fetches the user's daily goal and today's studied
 * time from server scripts through SendData, and draws the progress as a circular ring, a sticker,
 * colours and confetti. It also opens the other activities and uploads a study session left in the
 * "last" preferences. initViews wires the views and two dialogs, starts a handler poll and calls
 * Goal. Goal stores MyGoal and calls GetUserIsSetGoal, which calls GetUserTimeInDay, which calls
 * ShowUi and then changeEmoji. The fields MyGoal and isSetGoal decide which of those steps go
 * ahead, and the poll and onResume run the chain again.
 */
package com.dorvalio.com;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.view.circulartimerview.CircularTimerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Views are kept in fields so that the network callbacks further down can update them, which means
 * none of those callbacks may run before initViews has filled them.
 */
public class MainFragment extends Fragment {


    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView menuBtn;
    RelativeLayout rl1, rl2;
    /**
     * Loading2 is a spinner dialog that the user cannot cancel, so only code can close it.
     * choosgoaldialog is a full-screen dialog where the user types the goal in minutes.
     */
    Dialog Loading2, choosgoaldialog;
    AVLoadingIndicatorView avi2;
    Handler mHandler;
    TextView SmileText, StickerText;
    KonfettiView konfettiView;
    /**
     * OkGoalBtn is found inside choosgoaldialog, not in the fragment layout. GoalResultText shows
     * the progress sentence written by ShowUi and changeEmoji.
     */
    TextView GoalResultText, OkGoalBtn;
    CircularTimerView progressBar;
    EditText minuteForGoalText;
    Button GoalBtn, UpGoalBtn;
    Context context;
    /**
     * Static, so every instance shares it, and it holds the tag of whichever instance ran onCreate
     * last.
     */
    public static String MAINFRAGMENTTAG = "";

    Boolean OnBackDialog=false;

    private String mParam1;
    private String mParam2;

    /**
     * The framework recreates fragments through this no-argument constructor, so any input has to
     * arrive through the arguments bundle.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values in the arguments bundle lets them survive when the framework recreates
     * the fragment through the empty constructor.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        MAINFRAGMENTTAG=getTag();

        Log.e("taggggg",getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Every preference read, dialog and toast below uses this context, so it must be set
        // before initViews runs.
        context = getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        konfettiView = view.findViewById(R.id.viewKonfetti);
        // The Handler is created on the main thread, so m_Runnable runs there too. The first poll
        // comes after 50 ms, and m_Runnable then re-posts itself.
        mHandler = new Handler();
        mHandler.postDelayed(m_Runnable, 50);
        GoalResultText = view.findViewById(R.id.GoalResultText);
        progressBar = (CircularTimerView) view.findViewById(R.id.progress_circular);
        // The ring stays empty until ShowUi sets its maximum and its progress.
        progressBar.setProgress(0);


        // This dialog is built once for each view creation and reused by both GoalBtn and
        // UpGoalBtn.
        choosgoaldialog = new Dialog(context);
        choosgoaldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choosgoaldialog.setContentView(R.layout.choosgoaldialog);
        choosgoaldialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.viewsbackground)));
        choosgoaldialog.setCancelable(true);
        choosgoaldialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        minuteForGoalText = choosgoaldialog.findViewById(R.id.minuteForGoalText);
        OkGoalBtn = choosgoaldialog.findViewById(R.id.OkGoalBtn);
        GoalBtn = view.findViewById(R.id.GoalBtn);
        GoalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosgoaldialog.show();
            }
        });
        OkGoalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosgoaldialog.dismiss();
                // Only empty text is rejected here, and any other text is handed to SendGoalToDb
                // as the goal in minutes.
                if (!minuteForGoalText.getText().toString().equals("")) {

                    SendGoalToDb(minuteForGoalText.getText().toString());
                } else {
                    Toast.makeText(context, "زمان هدف به درستی وارد نشده است.", Toast.LENGTH_LONG).show();
                }
            }
        });
        UpGoalBtn = view.findViewById(R.id.UpGoalBtn);
        UpGoalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosgoaldialog.show();
                // Clears the confetti already streaming so that the next level shown by
                // changeEmoji starts a fresh stream.
                konfettiView.reset();
            }
        });
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cannot be cancelled, so the spinner stays up until a callback in insertTimetodb, Goal or
        // the other requests dismisses it.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        SmileText = view.findViewById(R.id.SmileText);

        StickerText = view.findViewById(R.id.StickerText);

        // StickerText and menuBtn use the same asset font, fetched through FontManager.
        StickerText.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        menuBtn = view.findViewById(R.id.menuBtn);

        menuBtn.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Account.class);
                startActivity(intent);
            }
        });

        rl1 = view.findViewById(R.id.rl1);
        rl2 = view.findViewById(R.id.rl2);

        Button reportBtn = view.findViewById(R.id.reportBtn);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GozareshkarActivity.class);
                startActivity(intent);
            }
        });

        Button sleepMoodBtn = view.findViewById(R.id.sleepMoodBtn);
        sleepMoodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoodActivity.class);
                startActivity(intent);
            }
        });

        Button ChartBtn = view.findViewById(R.id.ChartBtn);
        ChartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ChartsActivity.class);
                startActivity(intent);
            }
        });

        Button startStudyBtn = view.findViewById(R.id.startStudy);
        startStudyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StartStudyActivity.class);
                startActivity(intent);
            }
        });

      // initViews already runs on the main thread, so runOnUiThread calls Goal() at once rather
      // than queuing it.
      getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
              Goal();
          }
      });
        // The empty catch swallows any exception from this call, including a null static
        // reference, so the rest of the view setup still runs.
        try {
            ServiceToTimerConnection.theTimerActivity.doSomeTask();
        } catch (Exception error) {

        }
        try {
            // Upload a study session left over from a previous run
            if (!MyService.IS_ACTIVITY_RUNNING) {
                SharedPreferences lastPref = context.getSharedPreferences("last",
                        Context.MODE_PRIVATE);
                // If no session was saved, "modat" reads as "", Integer.parseInt throws, and the
                // empty catch skips both the upload and the activity start. That failure is what
                // makes this block do nothing when no leftover exists. The marker passed last is
                // the same string that insertTimetodb checks before it clears these keys.
                insertTimetodb(Integer.parseInt(lastPref.getString("modat", "")), lastPref.getString("ketabid", ""), lastPref.getString("reshteid", ""), lastPref.getString("model", ""), lastPref.getString("tozih", ""), "قبلی");


                // These keys are read again right after the upload is queued, before its callback
                // removes them. For these two model values the test-count screen opens with the
                // book id and an empty date, whether or not the upload succeeds.
                if (lastPref.getString("model", "").equals("barresitest") || lastPref.getString("model", "").equals("testzani")) {
                    Intent intent = new Intent(context, AddTestCountActivity.class);
                    intent.putExtra("ketabid", lastPref.getString("ketabid", ""));
                    intent.putExtra("date", "");
                    context.startActivity(intent);
                }

            }
        } catch (Exception error) {

        }
    }

    /**
     * Set to true when getUserIsSetGoal.php answers "0" and to false when it answers "NOGOAL".
     * While it is true, GetUserIsSetGoal skips its own request and only fetches the day's time.
     */
    Boolean isSetGoal=false;

    /**
     * Asks the server whether a goal exists, but only until one has been confirmed, then moves on
     * to GetUserTimeInDay. A response other than "0" or "NOGOAL", or a failed request, leaves the
     * screen as it is apart from closing the spinner.
     */
    private void GetUserIsSetGoal() {
        if (!isSetGoal) {
            SharedPreferences preferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
            String tel = preferences.getString("tel", "");

            RequestParams pars = new RequestParams();
            pars.put("phone", Myencrypt.getenc(tel));

            SendData.send(context, pars, "getUserIsSetGoal.php", new Callback<String>() {
                @Override
                public void onResponse(String response) {
                    Loading2.dismiss();

                    // In this script's answer, "0" means a goal is set. "NOGOAL" hides rl1 and
                    // shows rl2, the reverse of what ShowUi does.
                    if (response.equals("0")) {
                        isSetGoal=true;
                        GetUserTimeInDay();
                    } else if (response.equals("NOGOAL")) {
                        isSetGoal=false;
                        rl1.setVisibility(View.GONE);
                        rl2.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailed(String error) {

                }
            });
        } else {
            GetUserTimeInDay();
        }
    }

    /**
     * The isSetGoal guard keeps this from running before a goal has been confirmed. The server
     * answers "0", "NOGOAL" or a millisecond total for the day.
     */
    private void GetUserTimeInDay() {
        if(isSetGoal) {
            SharedPreferences preferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
            String tel = preferences.getString("tel", "");

            RequestParams pars = new RequestParams();
            pars.put("phone", Myencrypt.getenc(tel));

            SendData.send(context, pars, "getUserAllTimeInDay.php", new Callback<String>() {
                @Override
                public void onResponse(String response) {
                    Loading2.dismiss();

                    if (response.equals("0")) {
                        ShowUi(0);
                    } else if (response.equals("NOGOAL")) {

                        rl1.setVisibility(View.GONE);
                        rl2.setVisibility(View.VISIBLE);
                    } else {

                        int MinutesOfUserDay = Integer.parseInt(response);
                        // Integer division truncates at both steps. For example, "5400000" becomes
                        // 5400 s and then 90 minutes, while "119999" gives only 1 minute.
                        int Minutes = MinutesOfUserDay / 1000 / 60;
                        ShowUi(Minutes);

                    }

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }

    /**
     * rl1 is shown even when MyGoal is 0, but the ring and the text are set only for a positive
     * goal, so the ring never gets a maximum of zero.
     */
    private void ShowUi(int Minutes) {

        rl1.setVisibility(View.VISIBLE);
        rl2.setVisibility(View.GONE);

        if(MyGoal>0) {
            GoalResultText.setText(Minutes+" دقیقه از "+MyGoal+" دقیقه هدف خودتو انجام دادی");
            try {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The maximum and the progress must be set before changeEmoji, because its
                        // bands read getProgressPercentage from this view.
                        progressBar.setMaxValue(MyGoal);
                        progressBar.setProgress(Minutes);
                        progressBar.startTimer();
                        changeEmoji();
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sorts the ring's percentage into six bands: below 20, 20–40, 40–60, 60–80, 80–100 and 100 or
     * more. Each band picks a sticker and one colour for the ring and the text. The pulse gets
     * faster as the bands rise, from 1500 ms down to 300 ms. Confetti starts at 60%, at level 1,
     * then level 2 from 80% and level 3 from 100%.
     */
    private void changeEmoji() {
        if (progressBar.getProgressPercentage() < 20) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.eyeroll));
            progressBar.setProgressColor(getResources().getColor(R.color.md_red_A400));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_red_A400));
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 1500, false, 1);
            UpGoalBtn.setText("تغییر هدف");
        }
        else if (progressBar.getProgressPercentage() >= 20 && progressBar.getProgressPercentage() < 40) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.emoji));
            progressBar.setProgressColor(getResources().getColor(R.color.md_orange_400));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_orange_400));
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 1200, false, 1);
            UpGoalBtn.setText("تغییر هدف");
        }
        else if (progressBar.getProgressPercentage() >= 40 && progressBar.getProgressPercentage() < 60) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.party));
            progressBar.setProgressColor(getResources().getColor(R.color.md_blue_400));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_blue_400));
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 900, false, 1);
            UpGoalBtn.setText("تغییر هدف");
        }
        else if (progressBar.getProgressPercentage() >= 60 && progressBar.getProgressPercentage() < 80) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.love));
            progressBar.setProgressColor(getResources().getColor(R.color.md_green_A200));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_green_A200));
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 700, true, 1);
            UpGoalBtn.setText("تغییر هدف");
        }
        else if (progressBar.getProgressPercentage() >= 80 && progressBar.getProgressPercentage() < 100) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.star));
            progressBar.setProgressColor(getResources().getColor(R.color.md_green_400));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_green_400));
            // From 80% up, this overwrites the minutes sentence that ShowUi wrote and makes
            // UpGoalBtn visible. Below 80% the button's visibility is left untouched.
            GoalResultText.setText("چیزی نمونده به هدفت برسیا!!");
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 500, true, 2);
            UpGoalBtn.setVisibility(View.VISIBLE);
            UpGoalBtn.setText("تغییر هدف");
        }else if (progressBar.getProgressPercentage()>=100) {
            StickerText.setBackground(getResources().getDrawable(R.drawable.cool));
            progressBar.setProgressColor(getResources().getColor(R.color.md_green_800));
            GoalResultText.setTextColor(getResources().getColor(R.color.md_green_800));
            GoalResultText.setText("آفرین! تو به هدف امروزت رسیدی");
            animeOfEmoji(StickerText, Techniques.Pulse, Techniques.Shake, 300, true, 3);
            UpGoalBtn.setVisibility(View.VISIBLE);
            // Only at 100% or more does the button get a different label from the other five
            // bands.
            UpGoalBtn.setText("بالا بردن هدف");
        }

    }

    /**
     * Plays techniques on the view with an infinite repeat at the given duration. When
     * showkonfetti is true, level picks the confetti style.
     */
    private void animeOfEmoji(View view, Techniques techniques,
                              Techniques stickeranim, int speed, Boolean showkonfetti, int level) {
        YoYo.with(techniques)
                .duration(speed)
                .repeat(YoYo.INFINITE)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                })
                .playOn(view);
        if (showkonfetti) {
            if (level == 1) {
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.md_yellow_400), getResources().getColor(R.color.md_green_400), getResources().getColor(R.color.md_red_A400), getResources().getColor(R.color.md_blue_400))
                        .setDirection(0.0, 359.0)
                        .setSpeed(0.5f, 1f)
                        .setTimeToLive(10000)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(2, 5f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(20, 60000L);
            } else if (level == 2) {
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.md_yellow_400), getResources().getColor(R.color.md_green_400), getResources().getColor(R.color.md_red_A400), getResources().getColor(R.color.md_blue_400))
                        .setDirection(0.0, 359.0)
                        .setSpeed(0.5f, 1f)
                        .setTimeToLive(10000)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(5, 8f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(10, 60000L);

            } else if (level == 3) {
                konfettiView.build()
                        .addColors(getResources().getColor(R.color.md_yellow_400), getResources().getColor(R.color.md_green_400), getResources().getColor(R.color.md_red_A400), getResources().getColor(R.color.md_blue_400), getResources().getColor(R.color.md_brown_400), getResources().getColor(R.color.md_deep_orange_A400), getResources().getColor(R.color.md_deep_purple_400), getResources().getColor(R.color.md_pink_400))
                        .setDirection(0.0, 359.0)
                        .setSpeed(0.5f, 1f)
                        .setTimeToLive(10000)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(2, 5f), new Size(4, 7f), new Size(6, 9f), new Size(8, 11f), new Size(10, 13f), new Size(12, 15f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(30, 60000L);
            }

        }
    }

    // Polls the goal state every minute
    private Runnable m_Runnable = new Runnable() {
        public void run() {
            // This runs on the main looper because mHandler was created on the main thread.
            GetUserIsSetGoal();

            // 5000 * 12 = 60000 ms. Re-posting itself keeps the loop going until onDestroyView
            // removes it.
            mHandler.postDelayed(m_Runnable, 5000 * 12);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the goal state when the user returns from an activity started here, without
        // waiting for the next minute of the poll.
        GetUserIsSetGoal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll so that it no longer calls methods that touch views from the destroyed
        // hierarchy. The next initViews creates a new Handler and starts again.
        mHandler.removeCallbacks(m_Runnable);
    }

    /**
     * The daily goal in minutes, as returned by the server. 0 means no goal, and ShowUi draws
     * nothing in that case. Goal and SendGoalToDb write it.
     */
    int MyGoal=0;

    /**
     * Sends the goal as an integer with the phone value produced by Myencrypt.getenc. The reply is
     * parsed into MyGoal before it is compared, so it has to be an integer string.
     */
    private void SendGoalToDb(String value) {
        Integer goal = Integer.parseInt(value);
        SharedPreferences preferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = preferences.getString("tel", "");

        RequestParams pars = new RequestParams();
        pars.put("phone", Myencrypt.getenc(tel));
        pars.put("goal", goal);

        SendData.send(context, pars, "SetUserGoal.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // When the fragment is no longer attached once the reply arrives, the reply is
                // dropped and no UI is touched.
                if (getActivity() == null) return;
                Loading2.dismiss();
                MyGoal= Integer.parseInt(response);
                // A reply of "0" only pulses SmileText, 10 repeats of 1000 ms. Any other number
                // restarts the chain through GetUserIsSetGoal so that the ring shows the new goal.
                if (response.equals("0")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            YoYo.with(Techniques.Pulse).duration(1000).repeat(10).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {

                                }
                            }).playOn(SmileText);
                        }
                    });
                } else {

                    GetUserIsSetGoal();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the stored goal once at setup. Its reply is handled the same way as in SendGoalToDb,
     * and it is what starts the first GetUserIsSetGoal request.
     */
    private void Goal() {
        Log.e("MyGoal", "response:" + 1);
        SharedPreferences preferences = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = preferences.getString("tel", "");
        RequestParams pars = new RequestParams();
        pars.put("phone", Myencrypt.getenc(tel));
        SendData.send(context, pars, "getUserGoal.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                Loading2.dismiss();
                Log.e("MyGoal", "response:" + response);
                MyGoal = Integer.parseInt(response);
                if (response.equals("0")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            YoYo.with(Techniques.Pulse).duration(1000).repeat(10).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                }
                            }).playOn(SmileText);
                        }
                    });
                } else {

                    GetUserIsSetGoal();
                }
            }

            @Override
            public void onFailed(String error) {
                // Dismisses the spinner on the UI thread, and returns first when the fragment has
                // already been detached.
                if (getActivity() == null) return;
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Shows the spinner, then posts one study session with its duration, book, field, model and
     * description. The response text is ignored. What only selects which toast appears and whether
     * the saved leftover is cleared.
     */
    private void insertTimetodb(Integer modat, String ketabId, String reshteId, String model, String tozih, String What) {
        Loading2.show();
        SharedPreferences loginPref = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String tel = loginPref.getString("tel", "");
        RequestParams pars = new RequestParams();
        pars.put("modat", modat);
        pars.put("phone", Myencrypt.getenc(tel));
        pars.put("ketabid", ketabId);
        pars.put("reshteid", reshteId);
        pars.put("model", model);
        pars.put("tozih", tozih);

        SendData.send(context, pars, "inserttime.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (What.equals("دستی")) {
                    Toast.makeText(context, "زمان مطالعه شما با موفقیت اضافه شد", Toast.LENGTH_LONG).show();
                }
                // The five "last" keys are removed only on success. A failed upload leaves them,
                // so the next initViews tries again, and after clearing, that parse of "" makes
                // the next initViews skip the upload.
                if (What.equals("قبلی")) {
                    Toast.makeText(context, "زمان مطالعه قبلی شما با موفقیت اضافه شد", Toast.LENGTH_LONG).show();
                    SharedPreferences preferences=context.getSharedPreferences("last",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.remove("modat");
                    editor.remove("ketabid");
                    editor.remove("reshteid");
                    editor.remove("model");
                    editor.remove("tozih");
                    editor.apply();

                }
                Loading2.dismiss();
            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) return;
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                    }
                });
            }
        });
    }


    private void getIsBuy(Integer modat, String ketabId, String reshteId, String model, String tozih, String what) {
    }





}
