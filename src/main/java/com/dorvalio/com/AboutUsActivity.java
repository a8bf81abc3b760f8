/*
 * Shows the about-us layout in an activity whose base context is wrapped by ViewPump, so its
 * inflated views pass through that library.
 */
package com.dorvalio.com;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping here, before onCreate inflates the layout, lets ViewPump intercept that
        // inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
