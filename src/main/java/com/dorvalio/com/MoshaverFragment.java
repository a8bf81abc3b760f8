/*
 * Builds a screen with a card for the user's chosen moshaver, a horizontal moshaver list and three
 * horizontal slider lists, all filled from server requests sent through SendData. onCreateView
 * inflates the layout and calls setupViews. setupViews gives each list an empty adapter, builds
 * two dialogs and wires the buttons, and only then starts three requests whose callbacks append
 * rows or fill the card. The card and the skyroom field are written by showChoosedMoshaver and
 * read by the SkyRoomBtn click handler. A code typed into the code dialog is sent by sabtCode, and
 * the server's reply decides which toast appears.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.MoshaverHorizantalListAdapter;
import com.dorvalio.com.Adapters.MoshaverHorizantalListData;
import com.dorvalio.com.Adapters.SliderAdapter;
import com.dorvalio.com.Adapters.SliderData;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoshaverFragment extends Fragment {

    /**
     * Static, so it holds the tag of whichever instance ran onCreate last, and it stays empty
     * until some instance has run onCreate.
     */
    public static String MoshaverFRAGMENTTAG = "";
    Button ChoosmoshaverBtn, SabtWithCodepanelBtn, OpenSiteForRegisterMoshaverBtn, MoshaverByCode, SkyRoomBtn, ChangemoshaverBtn, CodeMoshaverBtn,SeeMoshaverListBtn;
    /**
     * Starts as the text "null", which the SkyRoomBtn handler treats as no link. org.json's
     * getString also returns that text for a JSON null, so a null link from the server means the
     * same thing.
     */
    String skyroom = "null";
    TextView CodeMoshaverText;
    TextView expireTimeText, NameText;
    CircleImageView IconImage;
    /**
     * Both dialogs are built once per view in setupViews and reused by every later show call.
     */
    Dialog choosmoshaverpanel, sabtecodemoshaver;
    CardView cv;
    RecyclerView RcSlider1, RcSlider2, RcSlidernew, RcMoshaver;

    /**
     * SliderAdapter1 feeds RcSlider1, SliderAdapter2 feeds RcSlider2 and SliderAdapter3 feeds
     * RcSlidernew; addtolist4 picks among them by the slider number in each row.
     */
    SliderAdapter SliderAdapter2, SliderAdapter3, SliderAdapter1;
    MoshaverHorizantalListAdapter MoshaverHorizantalListAdapter;
    /**
     * Set to the host activity in onCreateView before setupViews runs, because the dialogs,
     * adapters, preference reads and toasts all use it.
     */
    Context context;
    private String mParam1;
    private String mParam2;

    public MoshaverFragment() {
    }


    /**
     * Stores both strings in the arguments bundle under "param1" and "param2", where onCreate
     * reads them back; arguments survive the system recreating the fragment.
     */
    public static MoshaverFragment newInstance(String param1, String param2) {
        MoshaverFragment fragment = new MoshaverFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // getTag returns the tag the fragment was added with, or null if it was added without one.
        MoshaverFRAGMENTTAG = getTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_moshaver, container, false);
        context = getActivity();
        setupViews(mainView);
        return mainView;
    }

    private void setupViews(View mainView) {

        RcMoshaver = mainView.findViewById(R.id.RcMoshaver);
        // Each list starts empty; rows appear only when the server callbacks insert them later.
        List<MoshaverHorizantalListData> clist = new ArrayList<>();
        MoshaverHorizantalListAdapter = new MoshaverHorizantalListAdapter(clist, context, 0);
        RcMoshaver.setAdapter(MoshaverHorizantalListAdapter);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RcMoshaver.setLayoutManager(LayoutManager);
        // The same listener is attached to all four lists, so a horizontal swipe inside one is not
        // taken over by a scrolling parent.
        RcMoshaver.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting this list's touch events.
                        RcMoshaver.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false leaves the gesture with the RecyclerView itself so it still
                // scrolls; the listener only stops the parent from claiming it.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        RcSlider1 = mainView.findViewById(R.id.RcSlider1);
        List<SliderData> clist2 = new ArrayList<>();
        SliderAdapter1 = new SliderAdapter(clist2, context, 0);
        RcSlider1.setAdapter(SliderAdapter1);
        LinearLayoutManager LayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RcSlider1.setLayoutManager(LayoutManager2);
        RcSlider1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting this list's touch events.
                        RcSlider1.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        RcSlidernew = mainView.findViewById(R.id.RcSlidernew);
        List<SliderData> clist4 = new ArrayList<>();
        SliderAdapter3 = new SliderAdapter(clist4, context, 0);
        RcSlidernew.setAdapter(SliderAdapter3);
        LinearLayoutManager LayoutManager4 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RcSlidernew.setLayoutManager(LayoutManager4);
        RcSlidernew.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting this list's touch events.
                        RcSlidernew.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        RcSlider2 = mainView.findViewById(R.id.RcSlider2);
        List<SliderData> clist3 = new ArrayList<>();
        SliderAdapter2 = new SliderAdapter(clist3, context, 0);
        RcSlider2.setAdapter(SliderAdapter2);
        LinearLayoutManager LayoutManager3 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RcSlider2.setLayoutManager(LayoutManager3);
        RcSlider2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the parent from intercepting this list's touch events.
                        RcSlider2.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        cv = mainView.findViewById(R.id.cv);
        IconImage = mainView.findViewById(R.id.IconImage);
        NameText = mainView.findViewById(R.id.NameText);
        expireTimeText = mainView.findViewById(R.id.expireTimeText);


        ChangemoshaverBtn = mainView.findViewById(R.id.ChangemoshaverBtn);
        ChangemoshaverBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // choosmoshaverpanel is assigned further down in setupViews; the field is only
                // read when the click happens, after setupViews has finished.
                choosmoshaverpanel.show();
            }
        });

        // The dialog needs its content view before findViewById on it can find CodeMoshaverBtn and
        // CodeMoshaverText.
        sabtecodemoshaver = new Dialog(context);
        sabtecodemoshaver.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sabtecodemoshaver.setContentView(R.layout.sabtecodemoshaver);
        sabtecodemoshaver.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent the corner of popup
        sabtecodemoshaver.setCancelable(true);

        CodeMoshaverBtn = sabtecodemoshaver.findViewById(R.id.CodeMoshaverBtn);
        CodeMoshaverText = sabtecodemoshaver.findViewById(R.id.CodeMoshaverText);
        CodeMoshaverBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing does not clear the field, so CodeMoshaverText still holds the typed
                // code when sabtCode reads it.
                sabtecodemoshaver.dismiss();
                sabtCode();

            }
        });

        choosmoshaverpanel = new Dialog(context);
        choosmoshaverpanel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choosmoshaverpanel.setContentView(R.layout.choosmoshaverpanel);
        choosmoshaverpanel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent the corner of popup
        choosmoshaverpanel.setCancelable(true);


        // These three buttons belong to the choosmoshaverpanel layout, so they are looked up on
        // the dialog rather than on mainView.
        SabtWithCodepanelBtn = choosmoshaverpanel.findViewById(R.id.SabtWithCodepanelBtn);
        OpenSiteForRegisterMoshaverBtn = choosmoshaverpanel.findViewById(R.id.OpenSiteForRegisterMoshaverBtn);
        SeeMoshaverListBtn = choosmoshaverpanel.findViewById(R.id.SeeMoshaverListBtn);


        MoshaverByCode = mainView.findViewById(R.id.MoshaverByCode);
        MoshaverByCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sabtecodemoshaver.show();
            }
        });

        SabtWithCodepanelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps one dialog for the other so only the code entry dialog stays on screen.
                choosmoshaverpanel.dismiss();
                sabtecodemoshaver.show();

            }
        });

        SkyRoomBtn = mainView.findViewById(R.id.SkyRoomBtn);
        SkyRoomBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: before getUserMoshaverInformation has answered, skyroom is still "null"
                // and the toast appears; after a reply carrying a link, that link opens instead.
                if (skyroom.equals("null")) {
                    Toast.makeText(context, "مشاور شما لینک اسکای روم خود را قرار نداده است.", Toast.LENGTH_LONG).show();

                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(skyroom));
                    // An exception from the launch, for instance when no app can handle the parsed
                    // link, is caught and the tap then does nothing.
                    try {
                        startActivity(browserIntent);
                    } catch (Exception e) {
                    }
                }

            }
        });


        OpenSiteForRegisterMoshaverBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a fixed web page in whatever app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.school-site.example/contact/"));
                startActivity(browserIntent);

            }
        });

        SeeMoshaverListBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                choosmoshaverpanel.dismiss();
                // Both this button and showMoshaverList open buyMoshaver; this one also closes the
                // panel first so it is not left behind.
                Intent intent = new Intent(getActivity(), buyMoshaver.class);
                startActivity(intent);
            }
        });

        TextView showMoshaverList = mainView.findViewById(R.id.showMoshaverList);
        showMoshaverList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), buyMoshaver.class);
                startActivity(intent);
            }
        });

        ChoosmoshaverBtn = mainView.findViewById(R.id.ChoosmoshaverBtn);
        ChoosmoshaverBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChoospanel();
            }
        });

        // The requests start only after every adapter, dialog and card view exists, since their
        // callbacks write into them.
        getUserMoshaverInformation();
        getMoshaverList();
        getSlider1();
    }


    private void sabtCode() {
        // Trimming means a code made only of spaces counts as empty and is rejected without any
        // request.
        if (CodeMoshaverText.getText().toString().trim().equals("")) {
            Toast.makeText(context, "لطفا کد مشاور را به صورت صحیح وارد کنید.", Toast.LENGTH_LONG).show();
        } else {
            // The phone is read from the "code" preferences under "tel"; if the key is absent the
            // default is used and the request is still sent.
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("code", Context.MODE_PRIVATE);
            String phone = sharedPreferences2.getString("tel", "");
            final RequestParams params = new RequestParams();
            params.put("phone", Myencrypt.getenc(phone));
            // The code is sent trimmed, so "  123 " goes out as "123".
            params.put("moshaver", CodeMoshaverText.getText().toString().trim());

            SendData.send(context, params, "setCodeMoshaver.php", new Callback<String>() {
                @Override
                public void onResponse(String response) {
                    // Only the three exact replies ok, nok and tok produce a toast; any other
                    // reply shows nothing.
                    if (response.equals("ok")) {
                        Toast.makeText(context, "درخواست شما با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                        Toast.makeText(context, "بعد از تایید مشاور مربوطه برای شما فعال خواهد شد.", Toast.LENGTH_LONG).show();
                    } else if (response.equals("nok")) {
                        Toast.makeText(context, "این مشاور در لیست یافت نشد.", Toast.LENGTH_LONG).show();
                    } else if (response.equals("tok")) {
                        Toast.makeText(context, "شما یک درخواست فعال دارید.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(String error) {
                    // Returns early when the fragment is no longer attached, since getActivity is
                    // then null.
                    if (getActivity() == null) return;
                    Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            });
        }
    }

    private void getUserMoshaverInformation() {

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("code", Context.MODE_PRIVATE);
        String phone = sharedPreferences2.getString("tel", "");
        final RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone));
        SendData.send(context, params, "getUserMoshaverInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects a JSON array whose elements each hold a "result" field
                            // containing a JSON object encoded as a string, so that string is
                            // parsed a second time.
                            JSONArray c = new JSONArray(response);
                            for (int i = 0; i < c.length(); i++) {
                                JSONObject ch = c.getJSONObject(i);
                                JSONObject ch2 = new JSONObject(ch.getString("result"));
                                // Runs once per element, so with two elements the card ends up
                                // showing the second. An empty array leaves cv untouched, so it
                                // becomes visible only after a row is shown.
                                showChoosedMoshaver(ch2.getString("star"), ch2.getString("name"), ch2.getString("expire_time"), ch2.getString("profileimage"), ch2.getString("skyroom"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key stops the loop at that element
                            // and is only printed.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) return;
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }


    private void showChoosedMoshaver(final String star, final String name, final String expire_time, final String img, final String skyRoom) {


        // Posts to the UI thread because it writes views and the shared skyroom field that the
        // click handler reads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NameText.setText(name);
                expireTimeText.setText(expire_time);
                skyroom = skyRoom;
                // Glide shows the uc drawable while the image loads, then crops the image to fill
                // IconImage.
                Glide.with(context).load(img).centerCrop().placeholder(R.drawable.uc).into(IconImage);
                // The card is made visible only after its name, expiry and image have been set.
                cv.setVisibility(View.VISIBLE);
            }
        });
    }


    private void getMoshaverList() {

        final RequestParams params = new RequestParams();
        SendData.send(context, params, "getMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                // An empty reply shows this toast; parsing it below then throws JSONException,
                // which the catch prints.
                if (response.equals("")) {
                    Toast.makeText(context, "هیچ مشاوری در این رشته پیدا نشد.", Toast.LENGTH_LONG).show();
                }
                try {
                    JSONArray c = new JSONArray(response);
                    for (int i = 0; i < c.length(); i++) {
                        JSONObject ch = c.getJSONObject(i);
                        // A JSONException here ends the loop for all remaining elements, while one
                        // inside addtolist3 only skips that single row.
                        JSONObject ch2 = new JSONObject(ch.getString("result"));
                        addtolist3(ch2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) return;
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }

    private void addtolist3(final JSONObject ch2) {
        try {
            // A missing key throws before anything is posted, so a partly filled row is never
            // inserted.
            final String name = ch2.getString("name");
            final String profileimage = ch2.getString("profileimage");
            final String id = ch2.getString("id");
            final String reshte = ch2.getString("reshte");
            final String star = ch2.getString("star");
            final String resume = ch2.getString("resume");
            // StringUtils.substring clamps the end index. A 400-character resume keeps its first
            // 150 characters and becomes 153 with the dots, while a 20-character resume stays
            // whole and still gains the dots.
            String shortdescription = StringUtils.substring(resume, 0,150);
            final String finalMoshaverDescription = shortdescription + "...";
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Inserting at getItemCount appends, so rows keep the order the server sent
                    // them in.
                    MoshaverHorizantalListAdapter.insert(MoshaverHorizantalListAdapter.getItemCount(), new MoshaverHorizantalListData(name, profileimage, id, reshte, star, finalMoshaverDescription));
                }
            });
            // The full refresh is posted after the insert on the same UI queue, so it runs once
            // the row is in place.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoshaverHorizantalListAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same panel that ChangemoshaverBtn opens.
     */
    private void showChoospanel() {
        choosmoshaverpanel.show();
    }



    /**
     * Starts MoshaverDetails through context, the host activity, passing the given id under the
     * extra "id".
     */
    public void ShowAct2(String id) {
        Intent intent = new Intent(context, MoshaverDetails.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    private void getSlider1() {

        final RequestParams params = new RequestParams();
        SendData.send(context, params, "getSliders.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;

                try {
                    // Same reply shape as the other requests: an array whose "result" strings each
                    // hold one slider row as JSON.
                    JSONArray c = new JSONArray(response);
                    for (int i = 0; i < c.length(); i++) {
                        JSONObject ch = c.getJSONObject(i);
                        JSONObject ch2 = new JSONObject(ch.getString("result"));
                        addtolist4(ch2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) return;
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });
    }

    private void addtolist4(JSONObject ch2) {
        try {
            final String ax = ch2.getString("ax");
            final String link = ch2.getString("link");
            final String id = ch2.getString("id");
            // The slider field is compared as text: "1", "2" and "3" pick a strip, and any other
            // value drops the row without an error.
            final String sliderNumber = ch2.getString("slider");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: a row with slider "3" goes to SliderAdapter3 and so appears in
                    // RcSlidernew.
                    if (sliderNumber.equals("1")) {
                        SliderAdapter1.insert(SliderAdapter1.getItemCount(), new SliderData(ax, link, id));
                    } else if (sliderNumber.equals("2")) {
                        SliderAdapter2.insert(SliderAdapter2.getItemCount(), new SliderData(ax, link, id));
                    } else if (sliderNumber.equals("3")) {
                        SliderAdapter3.insert(SliderAdapter3.getItemCount(), new SliderData(ax, link, id));
                    }
                }
            });
            // Repeats the same branch so that only the strip that received the row is refreshed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sliderNumber.equals("1")) {
                        SliderAdapter1.notifyDataSetChanged();
                    } else if (sliderNumber.equals("2")) {
                        SliderAdapter2.notifyDataSetChanged();
                    } else if (sliderNumber.equals("3")) {
                        SliderAdapter3.notifyDataSetChanged();

                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the given link in an external viewer; if the launch throws, the exception is caught
     * and nothing happens.
     */
    public void ShowAct3(String link) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        } catch (Exception e) {
        }

    }
}
