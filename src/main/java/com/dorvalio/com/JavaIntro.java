/*
 * Shows a seven-slide onboarding carousel built on the AppIntro library, then opens the login
 * screen. onCreate adds the slides in display order and sets colors, indicators, paging and
 * locking; the library then calls onSkipPressed or onDonePressed when the user leaves.
 * attachBaseContext wraps the base context with ViewPump so that view inflation for this screen
 * passes through it.
 */
package com.dorvalio.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.AppIntroPageTransformerType;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class JavaIntro extends AppIntro {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each slide takes a title, a description, an image, a background color resource, then
        // title and description color resources; slides appear in the order added.
        addSlide(AppIntroFragment.createInstance(
                "به سرزمین آوات خوش اومدی...!",
                "اینجا تخصصی ترین مکان مشاوره تحصیلی ایرانه...! (یا حتی دنیا)",
                R.drawable.im1,R.color.white,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "هم انگیزش ، هم گزارش",
                "اینجا میتونی با ثبت گزارش دقیقی از عملکردت متوجه میزان پیشرفتت بشی و نقاط قوت و ضعفتو پیدا کنی...!",
                R.drawable.im2,R.color.md_yellow_50,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "ارتباط با مشاور خودت",
                "با ثبت ((کد مشاورت)) لحظه به لحظه گزارش عملکردت برای مشاورت ارسال میشه و میتونی ازش بازخورد بگیری...!",
                R.drawable.im3,R.color.md_green_50,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "برنامه هفتگی",
                "هم خودت ، هم مشاورت میتونید به کمک هم یه برنامه هفتگی دقیق رو برنامه ریزی کنید.",
                R.drawable.im4,R.color.md_red_50,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "مثل یک حرفه ای تحلیل کن",
                "با ثبت دقیق زمان مطالعه ، کلاس ، خواب و... نمودارهایی به شدت حرفه ای و کاربردی بهت نشون میدیم",
                R.drawable.im5,R.color.md_grey_50,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "چَت کن...!",
                "اگر لازم شد با مشاورت یا پشتیبانی آوات برای حل مشکلت چَت کن...!",
                R.drawable.im6,R.color.md_amber_100,R.color.black,R.color.gray));
        addSlide(AppIntroFragment.createInstance(
                "مشاور داری...!؟",
                "میتونی از کمک مشاوران آنلاین آوات استفاده کنی \n اطلاعات بیشتر در سایت www.study-portal.example",
                R.drawable.im7,R.color.md_indigo_50,R.color.black,R.color.gray));

        // Black text and arrows keep controls readable on the light slide backgrounds.
        setColorDoneText(Color.BLACK);
        setNextArrowColor(Color.BLACK);
        setBackArrowColor(Color.BLACK);

        // The current page's dot is black and the other dots are gray.
        setIndicatorColor(Color.BLACK, Color.GRAY);

        setDoneText("شروع");

        // The Parallax transformer is set right after this one, on the same setter.
        setTransformer(AppIntroPageTransformerType.Fade.INSTANCE);

        // Set a transformer for paging behavior.
        setTransformer(new AppIntroPageTransformerType.Parallax(1.0, -1.0, 2.0));

        showStatusBar(true);

        // A factor of 2 makes each slide change take twice the default scroll time.
        setScrollDurationFactor(2);
        // The background fades between adjacent slides' colors while swiping.
        setColorTransitionsEnabled(true);
        setSystemBackButtonLocked(true);
        // Wizard mode shows a back arrow in place of the Skip button.
        setWizardMode(true);
        setImmersiveMode();

        setIndicatorEnabled(true);
        setButtonsEnabled(true);

        // Button presses trigger a short vibration.
        setVibrate(true);

    }

    @Override
    protected void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Decide what to do when the user clicks on "Skip"
        finish();
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Decide what to do when the user clicks on "Done"
        startActivity(new Intent(this, LoginActivity.class));
    }
    @Override
    protected void  attachBaseContext(Context newBase) {
            // Wrapping happens before any view is inflated, so every view in this activity is
            // created through ViewPump.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
