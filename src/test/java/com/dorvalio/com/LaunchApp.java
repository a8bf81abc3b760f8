package com.dorvalio.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvalio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app like a launcher tap: the manifest's MAIN/LAUNCHER activity, under Robolectric, against the
 * backend stand-in on this machine. Not a test (the name matches no surefire pattern, so `mvn test` skips it):
 *   mvn -q test -Dtest=LaunchApp [-Dapp.seconds=3] [-Dapp.tel=09120000000] [-Dapp.click=id1=text,id2] [-Dapp.activity=com.dorvalio.com.X]
 * It follows the screens the app opens, types into and clicks the views named (by id, one after another, each on the
 * screen then showing: id=text types, id clicks), prints the view tree of the last screen and writes target/screenshots/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        AppProcess.startContentProviders();
        Backend backend = AppTest.startBackend();   // BaseUrl as SplashActivity leaves it, for a screen started directly
        System.setProperty("app.newsurl", backend.baseUrl());   // the news site's pages are served by the stand-in too
        Context app = RuntimeEnvironment.getApplication();
        // the user allows the permissions the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.FOREGROUND_SERVICE, android.Manifest.permission.POST_NOTIFICATIONS);
        // With no app.tel the app starts with nobody signed in.
        String tel = System.getProperty("app.tel", "");
        if (!tel.isEmpty()) AppTest.signIn(backend, tel);   // a user who signed in before
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // app.activity replaces only the class; action and categories stay those of the launcher
        // intent.
        String cls = System.getProperty("app.activity", intent.getComponent().getClassName());
        intent.setClassName(app, cls);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup().get();
        // 3 s by default. The wait restarts for each screen opened and after each step.
        long millis = Long.getLong("app.seconds", 3) * 1000;
        a = run(a, millis);
        // An unset app.click splits into one empty step, which is skipped.
        for (String step : System.getProperty("app.click", "").split(",")) {
            if (step.isEmpty()) continue;
            // The limit of 2 keeps any further '=' inside the typed text.
            String[] idText = step.split("=", 2);   // id=text types the text into that view, id clicks it
            // A name with no such id gives 0 from getIdentifier. Then no view is found and a click
            // prints false.
            View v = a.findViewById(a.getResources().getIdentifier(idText[0], "id", a.getPackageName()));
            if (idText.length == 2) {
                ((android.widget.TextView) v).setText(idText[1]);
                System.out.println("type @id/" + idText[0] + " on " + a.getClass().getSimpleName() + ": " + idText[1]);
            } else {
                System.out.println("click @id/" + step + " on " + a.getClass().getSimpleName() + " -> " + (v != null && v.performClick()));
            }
            // The next step is looked up on whichever screen is current after this one.
            a = run(a, millis);
        }
        System.out.println("== " + a.getClass().getName() + " resumed; view tree:");
        System.out.print(Screens.dump(a.getWindow().getDecorView()));
        File png = Screens.screenshot(a, "target/screenshots/app.png");
        System.out.println("== screenshot: " + png);
        backend.stop();
    }

    /** Runs the looper for a while, in real time for the network threads, starting each screen the app opens. */
    @SuppressWarnings("unchecked")
    private static Activity run(Activity a, long millis) throws Exception {
        // The deadline moves forward whenever a new screen opens, so every screen gets the full
        // wait.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper by 50 ms. The sleep below lets background network
            // threads answer in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(a).getNextStartedActivity();
            // Intents without a component, such as a browser view, are not followed.
            if (next != null && next.getComponent() != null) {
                System.out.println("== " + a.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                end = System.currentTimeMillis() + millis;
            }
            Thread.sleep(20);
        }
        return a;
    }
}
