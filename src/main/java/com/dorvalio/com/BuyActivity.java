/*
 * Shows the user's remaining subscription text and plan prices, then runs an in-app purchase
 * through the store's billing service and reports a verified purchase to the backend. On start,
 * getExpire and then getPrices fill the screen through SendData, and the activity finishes if
 * either request fails. A buy button stores its plan key in mah, binds the billing service and
 * fetches an access token, after which the shared dialog offers the purchase. Confirming opens a
 * discount-code dialog, and the server's reply to that code becomes the SKU for the buy intent.
 * The purchase result comes back through onActivityResult with request code 1001, is validated
 * against the store's developer API using the token, consumed, and then recorded with
 * setUserIsBuy.php, while the mode field decides what the shared dialog's buttons do at each
 * stage.
 */
package com.dorvalio.com;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends AppCompatActivity {

    Context context;
    /**
     * Loading2 covers the start-up fetch of remaining time and prices, and Loading covers the
     * purchase steps; its text view LoadintText changes during validation. opendialog is the
     * shared message dialog whose OK and Cancel behaviour depends on mode, and takhfifdialog takes
     * a discount code.
     */
    Dialog Loading,Loading2,opendialog,takhfifdialog;
    SharedPreferences sharedPref;

    AVLoadingIndicatorView avi,avi2;
    /**
     * mode starts at "2", so the shared dialog's OK button leads to the discount dialog. mah holds
     * the plan key of the last pressed buy button ("1", "3", "6" or "12") and is sent with both
     * the discount check and the final purchase report.
     */
    String mode="2",mah="1";
    TextView alertText,CancelBtn,OkBtn,EdameBtn,GarduneBtn,LoadintText,OpenText;
    /**
     * Set and cleared only by mServiceConn; it stays null until the bind started by a buy button
     * connects.
     */
    IInAppBillingService mService;

    TextView baghimandeText,gheymat1mahe,gheymat3mahe,gheymat6mahe,gheymat12mahe;
    Button buyButton1mahe,buyButton3mahe,buyButton6mahe,buyButton12mahe;
    EditText codetakhfifText;
    RelativeLayout rl1;
    /**
     * Raw response body of Client2.php, appended unchanged as the access_token query parameter
     * when a purchase is validated.
     */
    String AccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        context=this;
        cr();
    }


    private void cr() {

        baghimandeText=(TextView)findViewById(R.id.baghimandeText);
        gheymat1mahe=(TextView)findViewById(R.id.gheymat1mahe);
        gheymat3mahe=(TextView)findViewById(R.id.gheymat3mahe);
        gheymat6mahe=(TextView)findViewById(R.id.gheymat6mahe);
        gheymat12mahe=(TextView)findViewById(R.id.gheymat12mahe);

        buyButton1mahe=(Button)findViewById(R.id.buyButton1mahe);
        buyButton3mahe=(Button)findViewById(R.id.buyButton3mahe);
        buyButton6mahe=(Button)findViewById(R.id.buyButton6mahe);
        buyButton12mahe=(Button)findViewById(R.id.buyButton12mahe);

        rl1=(RelativeLayout)findViewById(R.id.rl1);
        // The price area stays hidden until getPrices has parsed all four prices.
        rl1.setVisibility(View.GONE);

        Loading2 = new Dialog(context);
        Loading2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading2.setContentView(R.layout.minimumloading);
        Loading2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot close it while the start-up requests run; only
        // getPrices or a failure callback dismisses it.
        Loading2.setCancelable(false);
        avi2 = (AVLoadingIndicatorView)Loading2.findViewById(R.id.avi2);




        Loading = new Dialog(context);
        Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading.setContentView(R.layout.minimumloading);
        Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading.setCancelable(false);
        // Both loading dialogs inflate the same layout, so each indicator is found under the same
        // id, avi2.
        avi = (AVLoadingIndicatorView)Loading.findViewById(R.id.avi2);

        LoadintText=(TextView) Loading.findViewById(R.id.textView32);

        // Must come after Loading2 and avi2 are assigned, because it shows them immediately.
        getExpire();

        buyButton1mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four buy buttons runs these same steps and differs only in the plan
                // key stored in mah.
                Loading.show();
                mah="1";
                Intent serviceIntent =
                        new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                serviceIntent.setPackage("com.farsitel.bazaar");
                // Binding is asynchronous: mService is set later in
                // mServiceConn.onServiceConnected, while getToken runs at the same time. The buy
                // intent needs mService only after the user has passed two more dialogs.
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                getToken();

            }
        });

        buyButton3mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loading.show();
                mah="3";
                Intent serviceIntent =
                        new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                serviceIntent.setPackage("com.farsitel.bazaar");
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                getToken();
            }
        });

        buyButton6mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loading.show();
                mah="6";
                Intent serviceIntent =
                        new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                serviceIntent.setPackage("com.farsitel.bazaar");
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                getToken();
            }
        });

        buyButton12mahe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loading.show();
                mah="12";
                Intent serviceIntent =
                        new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
                serviceIntent.setPackage("com.farsitel.bazaar");
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                getToken();
            }
        });



        OpenText=(TextView)Loading2.findViewById(R.id.OpenText);

        opendialog = new Dialog(context);
        opendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        opendialog.setContentView(R.layout.choosdialog);
        opendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, unlike the loading dialogs, so Back or a touch outside also closes it.
        opendialog.setCancelable(true);
        alertText=(TextView)opendialog.findViewById(R.id.alertText);
        CancelBtn=(TextView)opendialog.findViewById(R.id.CancelBtn);
        // Cancel stays hidden for plain messages and is made visible only by makeDivert.
        CancelBtn.setVisibility(View.GONE);
        CancelBtn.setText("بیخیال");
        OkBtn=(TextView)opendialog.findViewById(R.id.OkBtn);
        OkBtn.setText("حله");

        takhfifdialog = new Dialog(context);
        takhfifdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        takhfifdialog.setContentView(R.layout.takhfifdialog);
        takhfifdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        takhfifdialog.setCancelable(true);

        codetakhfifText=(EditText)takhfifdialog.findViewById(R.id.codetakhfifText);
        EdameBtn=(TextView)takhfifdialog.findViewById(R.id.EdameBtn);
        GarduneBtn=(TextView)takhfifdialog.findViewById(R.id.GarduneBtn);
        GarduneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,GarduneActivity.class);
                context.startActivity(intent);
            }
        });

        CancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode is read when the button is clicked, not when the listener is attached, so
                // later changes to mode take effect here.
                onBtnClicked(mode,"can");
            }
        });


        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClicked(mode,"ok");
            }
        });




    }



    /**
     * Sends the phone number stored under "tel" in the "code" preferences, encrypted by Myencrypt,
     * and shows the trimmed reply as the remaining-time text.
     */
    private void getExpire() {
        Loading2.show();
        avi2.show();
        String phone2=context.getSharedPreferences("code",0).getString("tel","");
        RequestParams params = new RequestParams();
        params.put("phone", Myencrypt.getenc(phone2));


        SendData.send(context, params, "getexpire.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getPrices starts only after this request succeeds, so Loading2 stays
                        // visible across both requests and is dismissed by getPrices.
                        getPrices();
                        baghimandeText.setText(response.trim());

                    }
                });

            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                        // Any failure here closes the activity after the toast, because the screen
                        // cannot be shown without this data.
                        finish();

                    }
                });


            }
        });



    }

    private void getPrices() {

        RequestParams params = new RequestParams();


        SendData.send(context, params, "getprice.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Loading2.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // The result field holds JSON as a string, so it is parsed a second
                            // time. For example, {"result":"{\"1mahe\":\"50000\",...}"} puts
                            // "50000" plus the currency word into gheymat1mahe. If a key is
                            // missing, JSONException is caught below after Loading2 is already
                            // dismissed, and rl1 stays hidden.
                            JSONObject result = new JSONObject(jsonObject.getString("result"));
                            gheymat1mahe.setText(result.getString("1mahe")+" تومان");
                            gheymat3mahe.setText(result.getString("3mahe")+" تومان");
                            gheymat6mahe.setText(result.getString("6mahe")+" تومان");
                            gheymat12mahe.setText(result.getString("12mahe")+" تومان");
                            rl1.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading2.dismiss();
                        finish();

                    }
                });


            }
        });



    }

    /**
     * In mode "1", either button only closes the shared dialog. In mode "2", Cancel closes it and
     * OK replaces it with the discount dialog. Any other mode does nothing here.
     */
    private void onBtnClicked(String modde,String btn) {

        if (modde.equals("1")) {
            opendialog.dismiss();
        }

        if(modde.equals("2")&&btn.equals("can")){
            opendialog.dismiss();
        }

        if(modde.equals("2")&&btn.equals("ok")) {
            opendialog.dismiss();
            takhfifdialog.show();
            // The listener is replaced on each pass, so one Continue press starts exactly one
            // discount check.
            EdameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Loading.show();
                    takhfifdialog.dismiss();
                    // Sends the text exactly as typed, without trimming.
                    check_code_takhfif(codetakhfifText.getText().toString());
                }
            });
        }

    }

    /**
     * Posts the code and mah to gettakhfif.php; the reply is then used as the SKU for the buy
     * intent.
     */
    private void check_code_takhfif(String code) {

        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("mah", mah);


        SendData.send(context, params, "gettakhfif.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.dismiss();
                        // A reply ending in "mah" gets the code-not-found toast, and any other
                        // reply gets the code-applied toast. In both cases the reply goes to stst,
                        // so the server's text decides which SKU is bought.
                        if(response.endsWith("mah")){
                            Toast.makeText(context,"کد تخفیف یافت نشد",Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(context,"کد تخفیف شما اعمال شد",Toast.LENGTH_LONG).show();
                        }
                        stst(response);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.dismiss();
                        Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                        takhfifdialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Switches the shared dialog to purchase mode "2", with Cancel visible and a buy label on OK.
     */
    private void makeDivert() {
        alertText.setText("خرید پلن از کافه بازار");
        mode="2";
        CancelBtn.setVisibility(View.VISIBLE);
        CancelBtn.setText("بیخیال");
        // findViewById returns the same view that cr looked up, so the listener that calls
        // onBtnClicked stays attached and only the label changes.
        OkBtn=(TextView)opendialog.findViewById(R.id.OkBtn);
        OkBtn.setText("خرید");
        opendialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // mode "1" makes either dialog button simply close the message that follows.
        if (requestCode==465) {
            mode = "1";
            alertText.setText("با موفقیت غیر فعال شد");
            opendialog.show();
        }

        if (requestCode==466) {
            mode = "1";
            alertText.setText("با موفقیت  فعال شد");
            opendialog.show();
        }

        // 1001 is the request code stst uses to launch the billing flow.
        if (requestCode ==1001) {
            String sku = "";
            try {
                // The catch also covers a null data intent, because calling getStringExtra on null
                // throws NullPointerException.
                sku = data.getStringExtra("INAPP_PURCHASE_DATA");
            } catch (Exception e) {
                Log.e("", "Failed to parse purchase data.");
                e.printStackTrace();
            }
            // Only RESULT_OK continues; any other result ends here without a message.
            if (resultCode == RESULT_OK) {

                try {

                    // The purchase data is JSON that must hold both productId and purchaseToken;
                    // if either is missing, JSONException is thrown and caught below, and no
                    // validation is made.
                    JSONObject jo = new JSONObject(sku);
                    Log.e("jota", jo.toString());

                    String getInfo = jo.getString("productId");

                    String purchaseToken = jo.getString("purchaseToken");

                    Log.e("info", getInfo);
                    Log.e("token", purchaseToken);


                    check(getInfo, purchaseToken);




                } catch (JSONException e) {
                    Log.e("", "Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the billing service, API version 3, for a buy intent for the given SKU as an "inapp"
     * product, passing a fixed developer-payload string. It then launches that intent with request
     * code 1001 so the result reaches onActivityResult.
     */
    private void stst(String sku) {

        try {
            Bundle bundle = mService.getBuyIntent(3, getPackageName(),
                    sku, "inapp", "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwCr2PXxOvj+YRTl3TVoVEJ7gIwiBnJ3ijdV9ByvdICyhSA2b/nQicllciZuhguJdAGXJ1cnBcGrYt5im/YXBZu6WW5JzDTWDUOrAUfX9XseiaP5dU6zTSo9GNAHfzCYLu1d+1f/upOU7W6JhTqgEt7cSSb+1k7O0MLTdD8dicR3B8V6zhEY/zn5KqMwupG/KHbh9n+ws4u4WS7LqI8vb4PsDQhnN9J7kpYpuii1ZckCAwEAAQ==" );

            PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
            // The empty fill-in intent and zero flag mask, values and extra flags send the store's
            // intent unchanged.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the billing binder; a disconnect clears mService so later calls see null.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            Log.e("Services", "connected");


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServiceConn != null) {
            try {
                // unbindService throws IllegalArgumentException when this connection was never
                // bound, for example if no buy button was pressed. The exception is swallowed so
                // that destroy completes.
                unbindService(mServiceConn);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Requests an access token from Client2.php with no parameters. On success it stores the token
     * and opens the purchase dialog through makeDivert. On failure it only dismisses Loading and
     * shows a toast, so the user has to press a buy button again.
     */
    private void getToken(){

        RequestParams params = new RequestParams();


        SendData.send(context, params, "Client2.php", new Callback<String>() {
            @Override
            public void onResponse(final String response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.dismiss();
                        AccessToken=response;
                        makeDivert();
                    }
                });

            }

            @Override
            public void onFailed(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.dismiss();
                        Toast.makeText(context, "خطا در برقرای ارتباط", Toast.LENGTH_LONG).show();
                    }
                });



            }
        });


    }
    /**
     * Validates the purchase with a GET request in the form
     * validate/<package>/inapp/<productId>/purchases/<purchaseToken>?access_token=<AccessToken>.
     * For package p, product x and token t, the path ends in validate/p/inapp/x/purchases/t. Only
     * a success response leads to consuming the purchase and reporting it to the backend.
     */
    private void check(String productId,final String purchaseToken){
        Log.e("check","check");
        LoadintText.setText("در حال دریافت تاییده خرید");
        // The first argument, false, leaves the library's NoHttpResponseException workaround off;
        // 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // 10*1000 ms gives a 10-second timeout.
        client.setTimeout(10*1000);
        Log.e("LINK","https://pardakht.cafebazaar.ir/devapi/v2/api/validate/"+getPackageName()+"/inapp/"+productId+"/purchases/"
        +purchaseToken);

        client.get(
                context,
                "https://pardakht.cafebazaar.ir/devapi/v2/api/validate/"+getPackageName()+"/inapp/"+productId+"/purchases/"
                +purchaseToken+"?access_token="+AccessToken,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"
                        try {
                            String ss = new String(responseBody, "UTF-8");
                            Log.e("infoooooooooooooooo", ss);

                            // The purchase is consumed before the backend is told, so the same
                            // product can be bought again. A RemoteException thrown here skips the
                            // report, because the runOnUiThread call below is never reached.
                            mService.consumePurchase(3, getPackageName(), purchaseToken);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String phone2 = context.getSharedPreferences("code", 0).getString("tel", "");
                                    RequestParams params = new RequestParams();
                                    // The backend receives the encrypted phone and the plan key
                                    // from the pressed button, not the store's productId.
                                    params.put("phone", Myencrypt.getenc(phone2));
                                    params.put("mah", mah);


                                    SendData.send(context, params, "setUserIsBuy.php", new Callback<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            LoadintText.setText("لطفا صبر کنید...");
                                            Loading.dismiss();
                                            alertText.setText("خرید شما با موفقیت انجام شد.");
                                            CancelBtn.setVisibility(View.GONE);
                                            CancelBtn.setText("بیخیال");
                                            // Puts the shared dialog back into its single-button
                                            // form for the success message.
                                            OkBtn=(TextView)opendialog.findViewById(R.id.OkBtn);
                                            OkBtn.setText("حله");
                                            // Replaces the listener set in cr, so from here on OK
                                            // only closes the dialog and no longer calls
                                            // onBtnClicked; mode "555" matches no branch there
                                            // anyway.
                                            OkBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                        opendialog.dismiss();
                                                }
                                            });
                                            mode="555";
                                            opendialog.show();

                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

                                        }
                                    });


                                }
                            });



                        } catch (UnsupportedEncodingException | RemoteException e) {
                            e.printStackTrace();
                        }



                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when the request fails or the response status is not a success
                        Toast.makeText(context, "خطا در برقرای ارتباط", Toast.LENGTH_LONG).show();

                    }
                });




    }





    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that the views this activity inflates go through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
