// Stand-in for the TimeIt library (com.yashovardhan99.timeit), which no reachable registry serves:
// only the members this app calls.
package com.yashovardhan99.timeit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts elapsed time from SystemClock.elapsedRealtime(), leaving out paused spans, and while
 * running calls the OnTickListener on the main looper every clock delay.
 */
public class Stopwatch {

    public interface OnTickListener {
        void onTick(Stopwatch stopwatch);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener listener;
    private long clockDelay = 100;

    private boolean started;
    private boolean paused;
    private long startTime;
    private long pauseStart;
    private long pausedTotal;
    private long stoppedElapsed;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            if (listener != null) {
                listener.onTick(Stopwatch.this);
            }
            if (started && !paused) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, clockDelay);
            }
        }
    };

    public void setOnTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public void setClockDelay(long clockDelay) {
        this.clockDelay = Math.max(1, clockDelay);
    }

    /** Starts counting from zero. */
    public void start() {
        started = true;
        paused = false;
        startTime = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        stoppedElapsed = 0;
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, clockDelay);
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pauseStart = SystemClock.elapsedRealtime();
            handler.removeCallbacks(ticker);
        }
    }

    public void resume() {
        if (started && paused) {
            pausedTotal += SystemClock.elapsedRealtime() - pauseStart;
            paused = false;
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, clockDelay);
        }
    }

    /** Stops ticking; the elapsed time stays at its value when stopped. */
    public void stop() {
        if (started) {
            stoppedElapsed = getElapsedTime();
            started = false;
            paused = false;
        }
        handler.removeCallbacks(ticker);
    }

    public boolean isStarted() {
        return started;
    }

    /** Elapsed milliseconds since start(), not counting paused spans. */
    public long getElapsedTime() {
        if (!started) {
            return stoppedElapsed;
        }
        long end = paused ? pauseStart : SystemClock.elapsedRealtime();
        return end - startTime - pausedTotal;
    }
}
