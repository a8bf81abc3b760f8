/*
 * An Android screen that loads the user's weekly timetable entries from a server into a horizontal
 * RecyclerView and lets the user add, edit or delete them. An entry is built in a full-screen
 * dialog. Each of seven day labels opens one shared text-input dialog whose OK handler writes into
 * a matching day field, and a range time picker fills the time field through onTimeSet. saveB
 * joins those fields with '#' and posts them with the stored phone number, sending id "0" for a
 * new entry and the server id when editing. After a save or delete succeeds, the activity finishes
 * and relaunches itself, so onCreate runs getBarname again and the list is rebuilt.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.BarnameAdapter;
import com.dorvalio.com.Adapters.BarnameData;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarnameActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{
    /**
     * barnameadd is the add/edit form, mabhasmoredialog is the single text-input box reused by
     * every day label, and Loading2 is the blocking spinner shown during requests. upedit replaces
     * barnameadd with a fresh dialog, so these fields always point at the most recently built
     * form.
     */
    Dialog barnameadd,mabhasmoredialog,Loading2;
    Context context;
    Button AddBtn;
    RecyclerView rcLog;
    BarnameAdapter barnameAdapter;
    TextView SaatText,Shanbetext,Yekshanbetext,Doshanbetext,Seshanbetext,Chaharshanbetext,Panjshanbetext,JomeText;
    RadioButton radioButtonAsli,radioButtonDarsi;
    /**
     * Draft values for the entry being edited. saat holds "HH:MM/HH:MM" and the seven day fields
     * hold one title each. The day fields start null; unless the user sets them, saveB
     * concatenates them as the text "null". ismoshaver starts at "0" and keeps its last value when
     * neither radio button is checked.
     */
    String saat,shanbe,shanbe1,shanbe2,shanbe3,shanbe4,shanbe5,jome,ismoshaver="0";
    AVLoadingIndicatorView avi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barname);
        context=this;
        // All dialogs, listeners and the first server fetch are set up here. getBarname is the
        // last call in setupViews, so the adapter and Loading2 already exist when responses
        // arrive.
        setupViews();
    }

    private void setupViews(){
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable so the spinner cannot be dismissed by the user while a request is in
        // flight. Only the response and failure handlers close it.
        Loading2.setCancelable(false);
        avi2=Loading2.findViewById(R.id.avi2);

        mabhasmoredialog= new Dialog(context);
        mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mabhasmoredialog.setContentView(R.layout.mabhasmoredialog);
        mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mabhasmoredialog.setCancelable(true);

        rcLog=findViewById(R.id.rcLog) ;
        // The adapter starts empty; addtolist2 appends rows to it one by one as the server
        // response is parsed.
        ArrayList<BarnameData > list=new ArrayList<>();
        barnameAdapter=new BarnameAdapter(list,getApplication(),0);
        rcLog.setAdapter(barnameAdapter);
        rcLog.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        barnameadd= new Dialog(context);
        barnameadd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barnameadd.setContentView(R.layout.barnameadd);
        barnameadd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        barnameadd.setCancelable(true);
        // Forces the form dialog to fill the screen. The same sizing is repeated in upedit for the
        // rebuilt form.
        barnameadd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button SaveBtn= barnameadd.findViewById(R.id.SaveBtn);
        radioButtonAsli = barnameadd.findViewById(R.id.radioButtonAsli);
        radioButtonDarsi = barnameadd.findViewById(R.id.radioButtonDarsi);
        SaatText=barnameadd.findViewById(R.id.SaatText);
        Shanbetext=barnameadd.findViewById(R.id.Shanbetext);
        Yekshanbetext=barnameadd.findViewById(R.id.Yekshanbetext);
        Doshanbetext=barnameadd.findViewById(R.id.Doshanbetext);
        Seshanbetext=barnameadd.findViewById(R.id.Seshanbetext);
        Chaharshanbetext=barnameadd.findViewById(R.id.Chaharshanbetext);
        Panjshanbetext=barnameadd.findViewById(R.id.Panjshanbetext);
        JomeText=barnameadd.findViewById(R.id.JomeText);

        // Each label passes its own TextView and a key string to OpenBox. The key selects which
        // draft field the OK button writes, so the keys must match the case labels in OpenBox
        // exactly.
        Shanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Shanbetext,"shanbe");
            }
        });
        Yekshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Yekshanbetext,"shanbe1");
            }
        });
        Doshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Doshanbetext,"shanbe2");
            }
        });
        Seshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Seshanbetext,"shanbe3");
            }
        });
        Chaharshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Chaharshanbetext,"shanbe4");
            }
        });
        Panjshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Panjshanbetext,"shanbe5");
            }
        });
        JomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(JomeText,"jome");
            }
        });

        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "0" marks the request as a new entry. The edit form built in upedit passes
                // the real entry id instead.
                saveB("0");
            }
        });

        SaatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute in 24-hour mode. Its result
                // comes back through onTimeSet because this activity is passed as the listener.
                final Calendar now=Calendar.getInstance();
                TimePickerDialog tpd=TimePickerDialog.newInstance(BarnameActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true);

                tpd.setAccentColor(getResources().getColor(R.color.viewsbackground));

                // Sets up two tabs, one for the start and one for the end of the range, matching
                // the start and end parameters of onTimeSet.
                tpd.setTabIndicators("ساعت شروع","ساعت پایان");
                tpd.setTitle("انتخاب ساعت");
                tpd.show(getFragmentManager(),"Timepickerdialog");
            }
        });

        AddBtn=findViewById(R.id.AddBtn);
        // Loads the typeface from the given asset path through FontManager for the add button
        // only.
        AddBtn.setTypeface(FontManager.getTypeface(context, "fonts/Fantasise.ttf"));
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barnameadd.show();
            }
        });
        getBarname();
    }
    /**
     * Receives both ends of the chosen range. Each number below 10 gets a leading zero. For
     * example, start 8:5 and end 14:30 show "08:05 تا 14:30" in SaatText and store saat as
     * "08:05/14:30". The display and stored formats differ, so saat, not the label text, is what
     * gets sent.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDayStart, int minuteStart, int hourOfDayEnd, int minuteEnd) {
        Log.e("hourstart",String.valueOf(hourOfDayStart));
        Log.e("hourOfDayEnd",String.valueOf(hourOfDayEnd));
        String shour=String.valueOf(hourOfDayStart);
        if (hourOfDayStart<10){
            shour="0"+shour;
        }

        String sminit=String.valueOf(minuteStart);
        if (minuteStart<10){
            sminit="0"+sminit;
        }
        String eshour=String.valueOf(hourOfDayEnd);
        if (hourOfDayEnd<10){
            eshour="0"+eshour;
        }
        String eseminit=String.valueOf(minuteEnd);
        if (minuteEnd<10){
            eseminit="0"+eseminit;
        }
        SaatText.setText(shour + ":" + sminit+" تا "+eshour + ":" + eseminit);
        saat=shour + ":" + sminit+"/"+eshour + ":" + eseminit;
    }
    /**
     * Shows the shared input dialog with empty text and sets a new OK listener on each call. The
     * new listener replaces the previous one, so OK always writes to the target and key of the
     * label opened last.
     */
    private void OpenBox(final TextView target, final String key){
        mabhasmoredialog.show();
        EditText TozihatText=mabhasmoredialog.findViewById(R.id.TozihatText);
        TozihatText.setText("");
        TozihatText.setHint("عنوان درس");
        Button OkButton=mabhasmoredialog.findViewById(R.id.OKbutton);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is updated before the switch, so a key matching no case still changes
                // the visible text but leaves every draft field untouched.
                target.setText(TozihatText.getText());
                switch (key){
                    case "shanbe":
                        shanbe=TozihatText.getText().toString();
                        break;
                    case "shanbe1":
                        shanbe1=TozihatText.getText().toString();
                        break;
                    case "shanbe2":
                        shanbe2=TozihatText.getText().toString();
                        break;
                    case "shanbe3":
                        shanbe3=TozihatText.getText().toString();
                        break;
                    case "shanbe4":
                        shanbe4=TozihatText.getText().toString();
                        break;
                    case "shanbe5":
                        shanbe5=TozihatText.getText().toString();
                        break;
                    case "jome":
                        jome=TozihatText.getText().toString();
                        break;
                }
                mabhasmoredialog.dismiss();
            }
        });
    }
    /**
     * The id argument decides whether the server creates ("0") or updates an entry. Only a null
     * saat is rejected here. An empty string, which upedit can set from a stored "null", passes
     * through.
     */
    private void saveB(final String id) {
        if (saat==null){
            Toast.makeText(context,"زمان به درستی انتخاب نشده است",Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        // The phone number comes from the "code" preferences under "tel", defaulting to an empty
        // string. It is passed through Myencrypt.getenc before being sent, as in every request in
        // this class.
        final String phone_num=prefs.getString("tel","");
        Loading2.show();
        avi2.show();
        // The radio buttons only overwrite ismoshaver when checked. In the edit form, a stored "0"
        // leaves both unchecked, so the value loaded by getBarnameById is sent unchanged.
        if (radioButtonAsli.isChecked()){
            ismoshaver="0";
        }
        if (radioButtonDarsi.isChecked()){
            ismoshaver="2";
        }
        // Nine '#'-separated parts: time first, then the seven day fields, then the type flag.
        // With only the time set and the first radio checked, this gives
        // "08:05/14:30#null#null#null#null#null#null#null#0".
        final String data=saat+"#"+shanbe+"#"+shanbe1+"#"+shanbe2+"#"+shanbe3+"#"+shanbe4
                +"#"+shanbe5+"#"+jome+"#"+ismoshaver;

        RequestParams params = new RequestParams();
        params.put("data", data);
        params.put("phone", Myencrypt.getenc(phone_num));
        params.put("id", id);
        // The response body is not inspected; any reply counts as success.
        SendData.send(context, params, "setbarname.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                        // Finishing and restarting with the same intent rebuilds the whole screen,
                        // which clears the drafts and reloads the list through getBarname.
                        finish();
                        startActivity(getIntent());
                    }
                });
            }

            @Override
            public void onFailed(String result) {
                // The toast is shown directly in the failure callback, while the dialog dismissal
                // is posted to the UI thread.
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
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
     * Requests all entries for the stored phone number. The reply is expected to be a JSON array
     * whose elements each carry a "result" string that itself contains JSON object text, so each
     * element is parsed twice.
     */
    private void getBarname(){
        Loading2.show();
        avi2.show();
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        final String phone_num=prefs.getString("tel","");

        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone_num));
        SendData.send(context, params, "getBarname.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {

                // An empty body means no entries and only closes the spinner. A JSONException
                // stops the loop, but rows already appended stay in the adapter.
                if (!response.equals("")){
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            // "result" is read as a string and parsed again, so the server wraps
                            // each row as serialized JSON rather than a nested object.
                            JSONObject student = new JSONObject(jsonobject.getString("result"));
                            addtolist2(student);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Loading2.dismiss();

                }else{
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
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
     * Turns one parsed row into a BarnameData and appends it at the current end of the adapter. A
     * row missing any key throws JSONException inside getString, and that row is skipped after the
     * stack trace is printed.
     */
    private void addtolist2(JSONObject object){
        try {
            final String id =object.getString("id");
            final String shanbe =object.getString("shanbe");
            final String shanbe1 =object.getString("shanbe1");
            final String shanbe2 =object.getString("shanbe2");
            final String shanbe3 =object.getString("shanbe3");
            final String shanbe4 =object.getString("shanbe4");
            final String shanbe5 =object.getString("shanbe5");
            final String jome =object.getString("jome");
            final String saat =object.getString("saat");
            // The type flag arrives as text and is converted to an Integer for BarnameData, so a
            // value such as "2" becomes 2.
            final Integer ismoshaver =Integer.valueOf(object.getString("ismoshaver"));

            // Posted in order on the UI thread, so the insert runs before the following
            // notifyDataSetChanged and spinner dismissal.
            runOnUiThread(new Runnable() {
                public void run() {
                    barnameAdapter.insert(barnameAdapter.getItemCount(),
                            new BarnameData(saat ,shanbe ,shanbe1 ,shanbe2,shanbe3
                                    ,shanbe4,shanbe5,jome,id,ismoshaver));
                }
            });

            // Runs once per row, so the spinner is dismissed after the first row, and later calls
            // have nothing left to close.
            runOnUiThread(new Runnable() {
                public void run() {
                    Loading2.dismiss();
                    barnameAdapter.notifyDataSetChanged();
                }
            });

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point not called within this class. It sends the phone and entry id to the
     * delete endpoint and, on any reply, restarts the screen the same way saveB does.
     */
    public void Dele(final String id){
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        String phone_num=prefs.getString("tel","");
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone_num));
        params.put("id", id);
        SendData.send(context, params, "deleteBarname.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                        finish();
                        startActivity(getIntent());
                    }
                });
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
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
     * Public entry point not called within this class. Editing is a two-step chain: fetch the
     * entry by id, then upedit opens the prefilled form.
     */
    public void Edie(final String id){
        getBarnameById(id);
    }
    private void getBarnameById(final String id){
        Loading2.show();
        avi2.show();
        SharedPreferences prefs = context.getSharedPreferences("code", MODE_PRIVATE);
        final String phone_num=prefs.getString("tel","");

        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone_num));
        params.put("id", id);
        // Unlike the list request, this reply is a single JSON object whose "result" string holds
        // the entry's own JSON text.
        SendData.send(context, params, "getBarnameById.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals("")){
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        JSONObject student = new JSONObject(jsonobject.getString("result"));
                        String ides =student.getString("id");
                        String shanbe =student.getString("shanbe");
                        String shanbe1 =student.getString("shanbe1");
                        String shanbe2 =student.getString("shanbe2");
                        String shanbe3 =student.getString("shanbe3");
                        String shanbe4 =student.getString("shanbe4");
                        String shanbe5 =student.getString("shanbe5");
                        String jome =student.getString("jome");
                        String saat =student.getString("saat");
                        // Written straight to the field so that saveB can send it later when
                        // neither radio button is checked in the edit form.
                        ismoshaver =student.getString("ismoshaver");
                        upedit(ides,shanbe ,shanbe1 ,shanbe2,shanbe3
                                ,shanbe4,shanbe5,jome,saat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The spinner is closed only on a parse failure here; on success upedit
                        // closes it before showing the form.
                        Loading2.dismiss();
                    }

                }else{
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String result) {
                Toast.makeText(context,"خطا در برقراری ارتباط",Toast.LENGTH_LONG).show();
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
     * Copies the fetched values into the draft fields and builds a new form dialog bound to them.
     * Later edits through OpenBox and onTimeSet, and the final saveB(id), all work on this state.
     */
    private void upedit(final String id,String shanbet,String shanbe1t,
                        String shanbe2t,String shanbe3t,String shanbe4t,String shanbe5t
            ,String jomet,String saatt){
        shanbe=shanbet;
        shanbe1=shanbe1t;
        shanbe2=shanbe2t;
        shanbe3=shanbe3t;
        shanbe4=shanbe4t;
        shanbe5=shanbe5t;
        jome=jomet;
        saat=saatt;

        // The literal text "null", which saveB produces for unset days, is shown as an empty label
        // instead. Each field is checked separately.
        if (shanbe.equals("null")){
            shanbe="";
        }
        if (shanbe1.equals("null")){
            shanbe1="";
        }
        if (shanbe2.equals("null")){
            shanbe2="";
        }
        if (shanbe3.equals("null")){
            shanbe3="";
        }
        if (shanbe4.equals("null")){
            shanbe4="";
        }
        if (shanbe5.equals("null")){
            shanbe5="";
        }
        if (jome.equals("null")){
            jome="";
        }
        if (saat.equals("null")){
            saat="";
        }

        Loading2.dismiss();
        // A new dialog is built instead of reusing the one from setupViews. The view fields are
        // reassigned to its children, so OpenBox and onTimeSet update this form and not the hidden
        // original.
        barnameadd= new Dialog(context);
        barnameadd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barnameadd.setContentView(R.layout.barnameadd);
        barnameadd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        barnameadd.setCancelable(true);
        barnameadd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button SaveBtn= barnameadd.findViewById(R.id.SaveBtn);
        radioButtonAsli = barnameadd.findViewById(R.id.radioButtonAsli);
        radioButtonDarsi = barnameadd.findViewById(R.id.radioButtonDarsi);
        // Only the second radio button is set from the stored flag. For any value other than "2",
        // both stay unchecked and ismoshaver carries the loaded value into saveB.
        radioButtonDarsi.setChecked(ismoshaver.equals("2"));

        SaatText=barnameadd.findViewById(R.id.SaatText);
        // Shows the stored "HH:MM/HH:MM" form as is, until onTimeSet replaces it with the display
        // format.
        SaatText.setText(saat);

        Shanbetext=barnameadd.findViewById(R.id.Shanbetext);
        Shanbetext.setText(shanbe);
        Yekshanbetext=barnameadd.findViewById(R.id.Yekshanbetext);
        Yekshanbetext.setText(shanbe1);
        Doshanbetext=barnameadd.findViewById(R.id.Doshanbetext);
        Doshanbetext.setText(shanbe2);
        Seshanbetext=barnameadd.findViewById(R.id.Seshanbetext);
        Seshanbetext.setText(shanbe3);
        Chaharshanbetext=barnameadd.findViewById(R.id.Chaharshanbetext);
        Chaharshanbetext.setText(shanbe4);
        Panjshanbetext=barnameadd.findViewById(R.id.Panjshanbetext);
        Panjshanbetext.setText(shanbe5);
        JomeText=barnameadd.findViewById(R.id.JomeText);
        JomeText.setText(jome);

        Shanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Shanbetext,"shanbe");
            }
        });
        Yekshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Yekshanbetext,"shanbe1");
            }
        });
        Doshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Doshanbetext,"shanbe2");
            }
        });
        Seshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Seshanbetext,"shanbe3");
            }
        });
        Chaharshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Chaharshanbetext,"shanbe4");
            }
        });
        Panjshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(Panjshanbetext,"shanbe5");
            }
        });
        JomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBox(JomeText,"jome");
            }
        });

        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fetched entry id so the server updates that entry instead of creating
                // one.
                saveB(id);
            }
        });

        SaatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar now=Calendar.getInstance();
                // Same range picker as in setupViews, but without the accent color call, so it
                // opens in the picker's default color.
                TimePickerDialog tpd=TimePickerDialog.newInstance(BarnameActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true);

                tpd.setTabIndicators("ساعت شروع","ساعت پایان");
                tpd.setTitle("انتخاب ساعت");
                tpd.show(getFragmentManager(),"Timepickerdialog");
            }
        });

        barnameadd.show();
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates, including the dialog layouts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
