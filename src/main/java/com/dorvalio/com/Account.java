package com.dorvalio.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class Account extends AppCompatActivity {
    TextView InstaBtn;
    TextView WebsiteBtn;
    Context context;
    Dialog Loading;
    AVLoadingIndicatorView avi;
    TextView LoadintText;
    Button faalBtn;
    String cdmoshaver="";
    ImageView imageView2;
    public static String AccountFRAGMENTTAG = "";
    SharedPreferences sharedPref;
    TextView NameText;
    Button EntegahdMahramaneBtn;
    Button AboutUsBtn;
    Button TeamBtn;
    String nameuc;
    AVLoadingIndicatorView aviAdmin;
    AVLoadingIndicatorView aviMoshaver;
    String MoshaverCode ="کد مشاور: وارد نشده است";
    TextView textoneditbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account);
        context=this;
        setupViews();
        // EdgeToEdge lets content draw behind the system bars, so the root is padded by their
        // insets. Returning the insets unconsumed still lets child views receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void setupViews() {
        Loading = new Dialog(context);
        // A window feature must be requested before content is set, or the framework throws.
        Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading.setContentView(R.layout.minimumloading);
        Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading.setCancelable(false);
        avi = (AVLoadingIndicatorView) Loading.findViewById(R.id.avi2);
        LoadintText =(TextView)Loading.findViewById(R.id.textView32);
        InstaBtn =(TextView)findViewById(R.id.InstaBtn);
        WebsiteBtn =(TextView)findViewById(R.id.WebsiteBtn);
        InstaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://t.me/example_channel"));
                startActivity(i);
            }
        });
        WebsiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.school.example/"));
                startActivity(i);
            }
        });
        textoneditbtn=(TextView)findViewById(R.id.textoneditbtn);
        textoneditbtn.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        TextView textonmoshaverchat=(TextView)findViewById(R.id.textonmoshaverchat);
        textonmoshaverchat.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        TextView textonadminchat=(TextView)findViewById(R.id.textonadminchat);
        textonadminchat.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        TextView EditBtn=(TextView)findViewById(R.id.EditBtn);
        EditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,EditUserInformatioActivity.class);
                i.putExtra("isresult",true);
                // The result comes back to onActivityResult under request code 2.
                startActivityForResult(i,2);
            }
        });
        NameText=(TextView)findViewById(R.id.NameText);
        AboutUsBtn=(Button)findViewById(R.id.AboutUsBtn);
        TeamBtn=(Button)findViewById(R.id.TeamBtn);
        TeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.school.example/list-of-consultants/"));
                startActivity(i);
            }
        });
        AboutUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.school.example/application/"));
                startActivity(i);
            }
        });
        faalBtn=(Button) findViewById(R.id.faalBtn);
        imageView2 =( ImageView)findViewById(R.id.imageView2);
        faalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Both the edit button and its label bounce for 1500 ms, repeated 3 times, to draw
        // attention to editing.
        YoYo.with(Techniques.Bounce)
                .duration(1500)
                .repeat(3)
                .playOn(EditBtn);
        YoYo.with(Techniques.Bounce)
                .duration(1500)
                .repeat(3)
                .playOn(textoneditbtn);
        Button ChatWithAdmin=(Button)findViewById(R.id.ChatWithAdmin);
        ChatWithAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,AdminChat.class);
                // nameuc stays null until a response carries a non-empty name, so the chat screen
                // may receive a null extra.
                i.putExtra("name",nameuc);
                context.startActivity(i);
            }
        });
        EntegahdMahramaneBtn=(Button)findViewById(R.id.EntegahdMahramaneBtn);
        EntegahdMahramaneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,MahramaneChatActivity.class);
                i.putExtra("name",nameuc);
                context.startActivity(i);
            }
        });
        Button ChatWithMoshaver=(Button)findViewById(R.id.ChatWithMoshaver);
        ChatWithMoshaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cdmoshaver is empty until getInformation has parsed a non-empty code, so taps
                // before the response arrives always show the toast.
                if(cdmoshaver .equals("")){
                    Toast.makeText(context, "متاسفانه شما مشاور فعال ندارید.", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent(context,MoshaverChat.class);
                    i.putExtra("code",cdmoshaver);
                    i.putExtra("name",nameuc);
                    context.startActivity(i);
                }
            }
        });
        aviMoshaver =(AVLoadingIndicatorView) findViewById(R.id.aviMoshaver);
        aviAdmin =(AVLoadingIndicatorView) findViewById(R.id.aviAdmin);

    }

    private void getInformation(){
        // Cleared before each request so a code the server no longer returns is not kept. Until
        // the response arrives, the adviser chat button treats the user as having no code.
        cdmoshaver="";
        // A missing "tel" entry sends the encoded empty string as the phone.
        sharedPref=context.getSharedPreferences("code",Context.MODE_PRIVATE);
        String myphone=sharedPref.getString("tel","");
        RequestParams params=new RequestParams();
        params.put("phone", Myencrypt.getenc(myphone));
        SendData.send(context, params, "getUserInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Glide and view updates must run on the main thread, so the parsing and loading
                // hop there from the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The avatar load comes before parsing, so it runs even when the response
                        // is not valid JSON.
                        SharedPreferences sharedPref=context.getSharedPreferences("code",Context.MODE_PRIVATE);
                        String baseurl=sharedPref.getString("BaseUrl","");
                        String phone=sharedPref.getString("tel","");
                        // The timestamp query and signature change on every call, and both caches
                        // are skipped, so the avatar always reloads from BaseUrl + "upload/" +
                        // phone + ".png". An empty BaseUrl yields a relative path, and any load
                        // error falls back to user2.
                        Glide.with(context).load(baseurl+"upload/"+phone+".png"+"?get="+System.currentTimeMillis())
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).signature(new ObjectKey(System.currentTimeMillis())).placeholder(R.drawable.user2).error(R.drawable.user2)
                                .into( imageView2);
                        // A missing key throws here and skips the remaining fields. The name is
                        // written before the adviser code, so the name can update while cdmoshaver
                        // stays empty.
                        try {
                            JSONObject getres=new JSONObject(response);
                            // The result field is parsed again from its string form, so the server
                            // may send it either as a nested object or as a JSON string.
                            JSONObject result=new JSONObject(getres.getString("result"));
                            // getString returns the text "null" for a JSON null, so both "null"
                            // and "" skip the update and leave the previous name and nameuc in
                            // place.
                            if(!result.getString("name").equals("null")&&!result.getString("name").equals("")){
                                NameText.setText("نام: "+result.getString("name"));
                                nameuc=result.getString("name");
                            }
                            if(!result.getString("moshaver").equals("null")&&!result.getString("moshaver").equals("")){
                                Log.e("cdmoshaver","1");
                                MoshaverCode="کد مشاور: "+result.getString("moshaver");
                                cdmoshaver=result.getString("moshaver");
                                Log.e("cdmoshaver",cdmoshaver);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the edit screen launched from EditBtn; the data is refreshed
        // whatever the resultCode.
        if (requestCode == 2) {
            getInformation();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so returning from the edit screen starts
        // getInformation twice; the later response wins.
        getInformation();
        SharedPreferences sharedPref=context.getSharedPreferences("code",Context.MODE_PRIVATE);
        String myphone=sharedPref.getString("tel","");
        RequestParams params=new RequestParams();
        // This one params object is reused for all three requests below, so each sends the same
        // encoded phone.
        params.put("phone", Myencrypt.getenc(myphone));

        SendData.send(context, params, "getNotfiChatMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact text "0" hides the indicator; an empty body or any other text
                // shows it.
                if(response.equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviMoshaver.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviMoshaver.setVisibility(View.VISIBLE);
                            aviMoshaver.show();
                        }
                    });
                }
            }
            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

        SendData.send(context, params, "getNotfiChatAdmin.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Same rule as the adviser indicator: anything other than "0" shows it.
                if(response.equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviAdmin.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviAdmin.setVisibility(View.VISIBLE);
                            aviAdmin.show();
                        }
                    });
                }
            }
            @Override
            public void onFailed(String error) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

        SendData.send(context, params, "getNotfiChatAdminMahramane.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                // Any non-"0" reply starts Flash and Bounce on the same button at once, each 1500
                // ms and repeated 5 times.
                if(!response.equals("0")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Flash)
                                    .duration(1500)
                                    .repeat(5)
                                    .playOn(EntegahdMahramaneBtn);
                            YoYo.with(Techniques.Bounce)
                                    .duration(1500)
                                    .repeat(5)
                                    .playOn(EntegahdMahramaneBtn);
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
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
