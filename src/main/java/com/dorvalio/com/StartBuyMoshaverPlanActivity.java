/*
 * Screen where the user picks a consultation plan from one advisor, checks a discount code and
 * opens a payment page in the browser. onCreate takes the advisor id from the intent or from saved
 * state, and cr() builds a loading dialog and a full-screen discount dialog and wires all
 * listeners. cr() then calls getmoshaverById, whose response fills the name and per-plan price
 * fields through addtolist3. The shared plan field is set by the radio group and read by the buy
 * button, the discount check and the payment URL. The buy button reads the price fields, so it
 * depends on the advisor fetch having filled them.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartBuyMoshaverPlanActivity extends AppCompatActivity {


    TextView textViewSupport,textViewSupport2,textViewSupport3;
    RelativeLayout rl1;
    /**
     * Loading2 is a non-cancelable spinner shown for each server request and dismissed on every
     * response path; takhfifdialog holds the price, discount and agreement controls.
     */
    Dialog Loading2,takhfifdialog;
    AVLoadingIndicatorView avi2;
    Button buyButton,CheckTakhfifCodeBtn,PardakhtBtn;
    Context context;
    /**
     * Advisor id, sent to getMoshaverById.php and added to the payment URL as moshaverId.
     */
    String id_2;
    /**
     * plan holds the key of the selected plan ("0", "1", "3" or "6") and starts at "1"; Myprice is
     * the formatted price shown in the dialog and MypriceDigit is the raw number string used for
     * discount math.
     */
    String plan = "1", Myprice = "0", MypriceDigit = "0";
    RadioButton hafte1Radio, mah1Radio, mah3Radio, mah6Radio;
    RadioGroup rbGroup;
    /**
     * Raw price strings from the server, one per plan length, stored exactly as received.
     */
    String name,mahe1,mahe3,mahe6,mahe0,mahe12;
    TextView MoshaverText;
    TextView PriceText;
    TextView NewPriceText;
    EditText TakhfifCodeText;
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_buy_moshaver_plan);
        // A null bundle means a fresh launch, so the id comes from the intent extras, and the
        // screen closes if there are none.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                id_2 = extras.getString("id");
            }
        } else {
            // Restores the value written in onSaveInstanceState after the activity is recreated.
            id_2 = (String) savedInstanceState.getSerializable("id");
        }
        context = this;
        cr();
    }

    private void cr() {
        textViewSupport = findViewById(R.id.textViewSupport);
        rl1 = findViewById(R.id.rl1);
        // Stays hidden until addtolist3 has filled the advisor data.
        rl1.setVisibility(View.GONE);
        //loading
        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user cannot dismiss the spinner, so every request callback must call dismiss or the
        // screen stays blocked.
        Loading2.setCancelable(false);
        avi2 = Loading2.findViewById(R.id.avi2);

        //discount dialog
        takhfifdialog = new Dialog(context);
        takhfifdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        takhfifdialog.setContentView(R.layout.takhfifdialog2);
        takhfifdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        takhfifdialog.setCancelable(true);
        // Stretches the dialog window to the full screen instead of the default wrap size.
        takhfifdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewSupport2=(TextView)takhfifdialog.findViewById(R.id.textViewSupport2);
        MoshaverText=(TextView)takhfifdialog.findViewById(R.id.MoshaverText);
        PriceText=(TextView)takhfifdialog.findViewById(R.id.PriceText);
        NewPriceText=(TextView)takhfifdialog.findViewById(R.id.NewPriceText);
        TakhfifCodeText=(EditText)takhfifdialog.findViewById(R.id.TakhfifCodeText);
        CheckTakhfifCodeBtn=(Button)takhfifdialog.findViewById(R.id.CheckTakhfifCodeBtn);
        PardakhtBtn=(Button)takhfifdialog.findViewById(R.id.PardakhtBtn);
        checkBox= (CheckBox)takhfifdialog.findViewById(R.id.checkBox);
        // Payment is enabled only while the agreement box is ticked; the click handler also checks
        // the box and shows a toast if it is not ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PardakhtBtn.setEnabled(isChecked);
            }
        });
        textViewSupport3 =takhfifdialog.findViewById(R.id.textViewSupport3);
        String s1=getString(R.string.support_html);
        // From API 24 (N) the two-argument fromHtml with compact mode is used; older releases only
        // have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewSupport3.setText(Html.fromHtml(s1,Html.FROM_HTML_MODE_COMPACT));
        } else {
            textViewSupport3.setText(Html.fromHtml(s1));
        }

        CheckTakhfifCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed code is checked against the currently selected plan, so changing the
                // radio afterwards needs a new check.
                String t=TakhfifCodeText.getText().toString().trim();
                getTakhfif(t,plan);
            }
        });

        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any discount result from an earlier opening of the dialog.
                NewPriceText.setText("");
                MoshaverText.setText("نام مشاور: "+name);
                // Maps the plan key to its price; the keys must match those set in the radio
                // listener. A key not listed here leaves the previous Myprice in place.
                if (plan.equals("0")) {
                    Myprice = currencyFormatter(mahe0);
                    MypriceDigit=mahe0;
                } else if (plan.equals("1")) {
                    Myprice = currencyFormatter(mahe1);
                    MypriceDigit=mahe1;
                } else if (plan.equals("3")) {
                    Myprice = currencyFormatter(mahe3);
                    MypriceDigit=mahe3;
                } else if (plan.equals("6")) {
                    Myprice = currencyFormatter(mahe6);
                    MypriceDigit=mahe6;
                }
                PriceText.setText("مبلغ مشاوره: "+Myprice+" تومان");

                takhfifdialog.show();

                // A new listener is set on each buy tap and replaces the old one; it reads plan
                // and the code text at the moment of the click.
                PardakhtBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!checkBox.isChecked()){
                            Toast.makeText(context, "لطفا متن تعهد نامه را بخوانید و تایید کنید.", Toast.LENGTH_LONG).show();
                        }else {

                            // Base URL and phone number come from the "code" preferences, and each
                            // falls back to an empty string.
                            String url = context.getSharedPreferences("code", MODE_PRIVATE).getString("BaseUrl", "");
                            String mob = context.getSharedPreferences("code", MODE_PRIVATE).getString("tel", "");
                            String moshaverId = id_2;
                            // Only the discount code is passed through Uri.encode; plan, id and
                            // phone are joined as they are. For example, plan "3" and id "12" give
                            // buyPlan.php?plan=3&moshaverId=12&phone=…&takhfif=….
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "buyPlan.php?plan=" + plan + "&moshaverId=" + moshaverId + "&phone=" + mob+"&takhfif="+Uri.encode(TakhfifCodeText.getText().toString().trim())));
                            startActivity(browse);
                        }
                    }
                });
            }
        });
        hafte1Radio = findViewById(R.id.hafte1Radio);
        mah1Radio = findViewById(R.id.mah1Radio);
        mah3Radio = findViewById(R.id.mah3Radio);
        mah6Radio = findViewById(R.id.mah6Radio);
        rbGroup = findViewById(R.id.rbGroup);
        // The one-week radio maps to "0"; the month radios map to their month count.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hafte1Radio) {
                    plan = "0";
                } else if (checkedId == R.id.mah1Radio) {
                    plan = "1";
                } else if (checkedId == R.id.mah3Radio) {
                    plan = "3";
                } else if (checkedId == R.id.mah6Radio) {
                    plan = "6";
                }

            }
        });
        getmoshaverById(id_2);
    }

    private void getmoshaverById(String id) {
        // Shows the spinner before the request; the response and JSON-error paths dismiss it.
        Loading2.show();
        avi2.show();
        RequestParams params = new RequestParams();
        params.put("id", id);

        SendData.send(context, params, "getMoshaverById.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Execution goes on into the try block after finish(); an empty string fails
                // JSONArray parsing and reaches the catch.
                if (response.equals("")) {
                    Loading2.dismiss();
                    Toast.makeText(context, "هیچ مشاوری پیدا نشد.", Toast.LENGTH_LONG).show();
                    finish();
                }
                try {
                    // The response is a JSON array whose elements carry a "result" field holding a
                    // JSON object encoded as a string, so it is parsed twice.
                    JSONArray jsonObj = new JSONArray(response);
                    for (int j = 0; j < jsonObj.length(); j++) {
                        JSONObject obj = jsonObj.getJSONObject(j);
                        JSONObject object = new JSONObject(obj.getString("result"));
                        addtolist3(object);
                    }
                    // With an empty array addtolist3 never runs, so the spinner has to be
                    // dismissed here.
                    if (jsonObj.length() == 0) Loading2.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Loading2.dismiss();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Each call overwrites the name and price fields, so when several elements arrive the last one
     * wins.
     */
    private void addtolist3(JSONObject object) {
        try {
            name = object.getString("name");
            // Swaps the "*****" placeholder in the support text for the advisor name; after the
            // first swap the placeholder is gone and later calls change nothing.
            textViewSupport.setText(textViewSupport.getText().toString().replace("*****", name));
            // The values are discarded, but getString throws JSONException when a key is missing,
            // so these keys must be present or the catch runs and the content stays hidden.
            object.getString("profileimage");
            object.getString("resume2");
            object.getString("star");
            mahe0 = object.getString("0mah");
            mahe1 = object.getString("1mah");
            mahe3 = object.getString("3mah");
            mahe6 = object.getString("6mah");
            mahe12 = object.getString("12mah");
            hafte1Radio.setText("یک جلسه مشاوره و برنامه ریزی هفتگی\n" + currencyFormatter(mahe0) + "\nتومان");
            mah1Radio.setText("یک ماهه\n" + currencyFormatter(mahe1) + "\nتومان");
            // The three- and six-month options show fixed discount labels rather than prices.
            mah3Radio.setText("سه ماهه\n5 درصد\nتخفیف");
            mah6Radio.setText("شش ماهه\n10 درصد\nتخفیف");

            // Reached only when every key above has parsed.
            Loading2.dismiss();
            rl1.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            Loading2.dismiss();
        }
    }

    /**
     * Sends the code, the plan and the phone passed through Myencrypt.getenc; a response of
     * exactly "NO" means the code was rejected.
     */
    private void getTakhfif(final String code, String plan) {
        Loading2.show();
        avi2.show();
        String tell = context.getSharedPreferences("code", MODE_PRIVATE).getString("tel", "");

        RequestParams params = new RequestParams();

        params.put("code", code);
        params.put("plan", plan);
        params.put("phone", Myencrypt.getenc(tell));
        SendData.send(context, params, "gettakhfifNew.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {
                if (response.equals("NO")) {
                    // UI changes are posted to the main thread with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NewPriceText.setTextColor(getResources().getColor(R.color.md_red_A400));
                            NewPriceText.setText("کد تخفیف صحیح نیست.");
                            NewPriceText.setVisibility(View.VISIBLE);
                            Loading2.dismiss();
                        }
                    });

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONObject object = new JSONObject(obj.getString("result"));
                                // Integer math on the price last set by the buy button: "200000"
                                // with takhfif "15" gives 200000 - 200000*15/100 = 170000.
                                // Division truncates, so "99999" at 15% gives 99999 - 14999 =
                                // 85000.
                                String newPrice = String.valueOf(Integer.parseInt(MypriceDigit) - ((Integer.parseInt(MypriceDigit) * Integer.parseInt(object.getString("takhfif"))) / 100));
                                String amount = currencyFormatter(newPrice);
                                NewPriceText.setTextColor(getResources().getColor(R.color.md_light_green_A700));
                                // Shows the percentage from the server together with the reduced,
                                // formatted amount.
                                NewPriceText.setText("هزینه این سفارش با احتساب کد تخفیف " + object.getString("takhfif") + " درصدی وارد شده \n "+amount + " تومان");
                                NewPriceText.setVisibility(View.VISIBLE);
                                Loading2.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Loading2.dismiss();
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailed(String error) {
                // The discount dialog stays open, so the user can retry the check.
                Loading2.dismiss();
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the string as a double and groups digits by thousands with no decimals, so "1500000"
     * becomes "1,500,000". The grouping symbol follows the default locale, and text that is not
     * numeric throws NumberFormatException.
     */
    public String currencyFormatter(String a) {
        double b = Double.parseDouble(a);
        DecimalFormat formatter = new DecimalFormat("###,###,###");

        return (formatter.format(b));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can read it back from savedInstanceState.
        outState.putSerializable("id", id_2);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for every view in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
