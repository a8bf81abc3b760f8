package com.dorvalio.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the process started as on a device, the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Backend backend;
    protected Context app;

    @Before
    public void startAppAndBackend() throws Exception {
        // Content providers are started first, as a device does before any app code runs.
        AppProcess.startContentProviders();
        app = RuntimeEnvironment.getApplication();
        backend = startBackend();
    }

    /** The backend stand-in on this machine, and the app pointed at it as SplashActivity leaves it. */
    public static Backend startBackend() throws java.io.IOException {
        // Port 0 lets the system pick a free port for each test.
        Backend b = new Backend(Paths.get("target/backend-outbox.txt")).start(0);
        // The base URL is set both as a property and in the "code" preferences. The commit writes
        // it before any activity is built.
        System.setProperty("app.baseurl", b.baseUrl());
        RuntimeEnvironment.getApplication().getSharedPreferences("code", Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", b.baseUrl()).commit();
        return b;
    }

    /** No request of this test answers in the next one: waits (15 s at most) until none is under way, its answers delivered. */
    @After
    public void stopBackend() throws InterruptedException {
        // Waits at most 15 s, so a request that never ends cannot hang the run.
        long deadline = System.currentTimeMillis() + 15_000;
        do {
            while (requestUnderWay() && System.currentTimeMillis() < deadline) Thread.sleep(20);
            // Delivers the answers queued by finished requests. The outer loop repeats because a
            // delivered answer may start another request.
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestUnderWay() && System.currentTimeMillis() < deadline);
        backend.stop();
    }

    /**
     * Counts a request as under way when any thread has an AsyncHttpRequest frame on its stack.
     */
    private static boolean requestUnderWay() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")) return true;
        return false;
    }

    protected android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("code", Context.MODE_PRIVATE);
    }

    /** A signed-in user: the phone saved and registered with the backend. */
    protected void signIn(String tel) {
        signIn(backend, tel);
    }

    public static void signIn(Backend b, String tel) {
        RuntimeEnvironment.getApplication().getSharedPreferences("code", Context.MODE_PRIVATE).edit()
                .putString("tel", tel).putBoolean("isedituserinformation", true).commit();
        // The user row is added only once; a repeated sign-in keeps the existing row and its
        // fields.
        if (b.table("users").first("phone", tel) == null) b.table("users").add("phone", tel, "name", "");
    }

    /** Runs the main looper, its clock going on as real time does (for the HTTP threads), until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // Both steps are needed: idleFor moves the looper's clock on 20 ms, and the sleep
            // gives the HTTP threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** How many items the adapter reports removed while clear runs. */
    public static int removedByClear(RecyclerView.Adapter<?> adapter, Runnable clear) {
        // The count is kept in an array so the anonymous observer can add to it.
        int[] removed = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        clear.run();
        return removed[0];
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started from " + from);
        // Unchecked cast: if the caller's T differs from the started class, the assignment at the
        // call site throws ClassCastException.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
