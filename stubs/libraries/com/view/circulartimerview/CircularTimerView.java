// Stand-in for CircularTimerView (com.view.circulartimerview), which no reachable registry serves:
// only the members this app calls.
package com.view.circulartimerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress arc with a text (prefix + text + suffix) in its centre. With a timer set up
 * by setCircularTimerListener, startTimer() counts down with a CountDownTimer: each tick fills the
 * arc by the elapsed share and shows the listener's text; at the end the arc is full and
 * onTimerFinished() is called. The shown text is also the content description. XML attributes are not read.
 */
public class CircularTimerView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float maxValue = 100;
    private float progress;
    private String prefix = "";
    private String suffix = "";
    private String text = "";

    private CircularTimerListener listener;
    private long timeInMs;
    private long intervalInMs;
    private CountDownTimer countDownTimer;

    public CircularTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Progress as a percentage of the max value (may exceed 100). */
    public float getProgressPercentage() {
        return maxValue <= 0 ? 0 : progress * 100f / maxValue;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        showText();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        showText();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        showText();
    }

    /** Redraws; the shown text is also the content description, for accessibility. */
    private void showText() {
        setContentDescription(prefix + text + suffix);
        invalidate();
    }

    /**
     * Sets up the countdown: it lasts time (in timeFormat units) and ticks every interval
     * milliseconds. Nothing runs until startTimer().
     */
    public void setCircularTimerListener(CircularTimerListener listener, long time, TimeFormatEnum timeFormat,
                                         long interval) {
        this.listener = listener;
        this.timeInMs = time * timeFormat.millis;
        this.intervalInMs = interval > 0 ? interval : 1000;
    }

    /** Starts (or restarts) the countdown set up by setCircularTimerListener; does nothing without one. */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (listener == null || timeInMs <= 0) {
            return;
        }
        final CircularTimerListener timerListener = listener;
        final long total = timeInMs;
        countDownTimer = new CountDownTimer(total, intervalInMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress = maxValue * (total - millisUntilFinished) / total;
                setText(timerListener.updateDataOnTick(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setProgress(maxValue);
                timerListener.onTimerFinished();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 14f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawOval(oval, trackPaint);
        float sweep = 360f * Math.max(0f, Math.min(100f, getProgressPercentage())) / 100f;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        textPaint.setTextSize(size / 12f);
        canvas.drawText(prefix + text + suffix, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
