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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static String  AccountFRAGMENTTAG = "";
    TextView NameText;
    TextView LoadintText;
    private String mParam1;
    private String mParam2;

    TextView WebsiteBtn;
    Button faalBtn;
    ImageView imageView2;
    Context context;
    AVLoadingIndicatorView avi;
    Dialog Loading;
    TextView InstaBtn;
    Button TeamBtn;
    Button AboutUsBtn;

    TextView textoneditbtn;

    AVLoadingIndicatorView aviMoshaver;
    AVLoadingIndicatorView aviAdmin;
    Button EntegahdMahramaneBtn;


    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AccountFragment.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        AccountFRAGMENTTAG = getTag();

    }
    String nameuc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_account, container, false);
        context = getActivity();
        initViews(view);
        return view;
    }

    private void initViews(final View bgview) {

        Loading=new Dialog(context);
        Loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loading.setContentView(R.layout.minimumloading);
        Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Loading.setCancelable(false);
        avi =Loading.findViewById(R.id.avi2);
        LoadintText =  Loading.findViewById(R.id.textView32);

        InstaBtn=bgview.findViewById(R.id.InstaBtn);
        WebsiteBtn=bgview.findViewById(R.id.WebsiteBtn);

        InstaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
                startActivity(browserIntent);
            }
        });
        WebsiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.school.example/"));
                startActivity(browserIntent);
            }
        });

        textoneditbtn=bgview.findViewById(R.id.textoneditbtn);

        textoneditbtn.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));
        TextView textonmoshaverchat =bgview.findViewById(R.id.textonmoshaverchat);
        textonmoshaverchat.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));

        TextView textonadminchat = bgview.findViewById(R.id.textonadminchat);
        textonadminchat.setTypeface(FontManager.getTypeface(context,"fonts/Fantasise.ttf"));


        final TextView EditBtn=bgview.findViewById(R.id.EditBtn);
        EditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), EditUserInformatioActivity.class);
                intent.putExtra("isresult",true);
                startActivityForResult(intent,2);
            }
        });

        NameText=bgview.findViewById(R.id.NameText);

        AboutUsBtn=bgview.findViewById(R.id.AboutUsBtn);
        TeamBtn=bgview.findViewById(R.id.TeamBtn);

        TeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.school.example/list-of-consultants/"));
                startActivity(browserIntent);
            }
        });

        AboutUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.school.example/app/"));
                startActivity(browserIntent);
            }
        });


        faalBtn =bgview.findViewById(R.id.faalBtn);
        imageView2=bgview.findViewById(R.id.imageView2);
        faalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });





        YoYo.with(Techniques.Bounce)
                .duration(1500)
                .repeat(3)
                .playOn(EditBtn);
        YoYo.with(Techniques.Bounce)
                .duration(1500)
                .repeat(3)
                .playOn(textoneditbtn);



        final Button ChatWithAdmin=(Button)bgview.findViewById(R.id.ChatWithAdmin);
        ChatWithAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,AdminChat.class);
                intent.putExtra("name",nameuc);
                context.startActivity(intent);
            }
        });

        EntegahdMahramaneBtn=bgview.findViewById(R.id.EntegahdMahramaneBtn);

        EntegahdMahramaneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MahramaneChatActivity.class);
                intent.putExtra("name",nameuc);
                context.startActivity(intent);
            }
        });


        final Button ChatWithMoshaver=(Button)bgview.findViewById(R.id.ChatWithMoshaver);
        ChatWithMoshaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cdmoshaver.equals("")) {
                    Toast.makeText(context, "متاسفانه شما مشاور فعال ندارید.", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent=new Intent(context,MoshaverChat.class);
                    intent.putExtra("code",cdmoshaver);
                    intent.putExtra("name",nameuc);
                    context.startActivity(intent);
                }
            }
        });

        aviMoshaver = bgview.findViewById(R.id.aviMoshaver);
        aviAdmin = bgview.findViewById(R.id.aviAdmin);

    }
    SharedPreferences sharedPref;
    String cdmoshaver="";
    String MoshaverCode="کد مشاور: وارد نشده است";
    private void getInformation() {

        cdmoshaver="";
        sharedPref= context.getSharedPreferences("code", Context.MODE_PRIVATE);
        final String tel = sharedPref.getString("tel", "");
        RequestParams params =new RequestParams();
        params.put("phone", Myencrypt.getenc(tel));

        SendData.send(context, params, "getUserInfromation.php", new Callback<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sh=context.getSharedPreferences("code", Context.MODE_PRIVATE);
                        String baseUrl =sh.getString("BaseUrl","");
                        String phone=sh.getString("tel","");
                        Glide.with(context)
                                .load(baseUrl+"upload/"+phone+".png?get="+System.currentTimeMillis())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE )
                                .skipMemoryCache( true )
                                .signature(new ObjectKey(System.currentTimeMillis() ))
                                .placeholder(R.drawable.user2)
                                .error(R.drawable.user2)
                                .into(imageView2);

                        try {
                            JSONObject object=new JSONObject(response);
                            JSONObject j = new JSONObject(object.getString("result"));
                            if(!j.getString("name").equals("null")&&!j.getString("name").equals("")){
                                NameText.setText("نام: "+j.getString("name"));
                                nameuc = j.getString("name");
                            }
                            if(!j.getString("moshaver").equals("null")&&!j.getString("moshaver").equals("")){
                                Log.e("cdmoshaver","1");
                                MoshaverCode="کد مشاور: "+j.getString("moshaver");
                                cdmoshaver=j.getString("moshaver");
                                Log.e("cdmoshaver",cdmoshaver);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onFailed(final String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();

            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2){
            getInformation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getInformation();
        final String tel = context.getSharedPreferences("code", Context.MODE_PRIVATE).getString("tel", "");
        final RequestParams params =new RequestParams();
        params.put("phone",Myencrypt.getenc(tel));



        SendData.send(context, params, "getNotfiChatMoshaver.php", new Callback<String>() {
            @Override
            public void onResponse(final String result) {
                if (getActivity() == null) return;
                if(result.equals("0")){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviMoshaver.setVisibility(View.GONE);
                        }
                    });
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviMoshaver.setVisibility(View.VISIBLE);
                            aviMoshaver.show();
                        }
                    });
                }
            }
            @Override
            public void onFailed(final String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });


        SendData.send(context, params, "getNotfiChatAdmin.php", new Callback<String>() {
            @Override
            public void onResponse(final String result) {
                if (getActivity() == null) return;
                if(result.equals("0")){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviAdmin.setVisibility(View.GONE);
                        }
                    });
                }else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aviAdmin.setVisibility(View.VISIBLE);
                            aviAdmin.show();
                        }
                    });
                }
            }
            @Override
            public void onFailed(final String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });


        SendData.send(context, params, "getNotfiChatAdminMahramane.php", new Callback<String>() {
            @Override
            public void onResponse(final String result) {
                if (getActivity() == null) return;
                if(!result.equals("0")){
                    getActivity().runOnUiThread(new Runnable() {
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
            public void onFailed(final String message) {
                Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
            }
        });

    }
}
