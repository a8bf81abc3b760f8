// Stand-in for LuckyWheel (rubikstudio.library), which no reachable registry serves:
// only the members this app calls.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

/**
 * A wheel of slices (clockwise from the top) with their topText. startLuckyWheelWithTargetIndex(i)
 * spins the view (its rotation, about its centre) for SPIN_MILLIS on the main looper and comes to rest with slice i at
 * the top: the index is 0-based (the first item of setData is index 0), as in the real library, whose
 * rotateTo(index) turns to 360 / size * index. XML attributes are not read.
 */
public class LuckyWheelView extends View {

    public interface PostSpinListener {
        void onPostSpinStart();

        void onPostSpinComplete();
    }

    static final long SPIN_MILLIS = 3000;
    private static final long FRAME_MILLIS = 16;
    private static final int TURNS = 3;
    private static final int[] COLORS = {0xFFFFC107, 0xFF03A9F4, 0xFF8BC34A, 0xFFE91E63, 0xFF9C27B0};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private PostSpinListener postSpinListener;

    private float spinFrom;
    private float spinTo;
    private long spinStart;

    private final Runnable spinStep = new Runnable() {
        @Override
        public void run() {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - spinStart) / (float) SPIN_MILLIS);
            float eased = 1f - (1f - t) * (1f - t);
            setRotation(spinFrom + (spinTo - spinFrom) * eased);
            if (t < 1f) {
                handler.postDelayed(this, FRAME_MILLIS);
            } else {
                setRotation(spinTo % 360f);
                if (postSpinListener != null) {
                    postSpinListener.onPostSpinComplete();
                }
            }
        }
    };

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> data) {
        items = new ArrayList<>(data);
        invalidate();
    }

    public void setPostSpinListener(PostSpinListener listener) {
        postSpinListener = listener;
    }

    /** Spins to the slice of the 0-based index, then calls onPostSpinComplete(). */
    public void startLuckyWheelWithTargetIndex(int index) {
        handler.removeCallbacks(spinStep);
        int count = Math.max(1, items.size());
        int slice = (index % count + count) % count;
        float sweep = 360f / count;
        float rest = 360f - (slice + 0.5f) * sweep;
        spinFrom = getRotation() % 360f;
        spinTo = spinFrom + TURNS * 360f + (((rest - spinFrom) % 360f) + 360f) % 360f;
        spinStart = SystemClock.uptimeMillis();
        setPivotX(getWidth() / 2f);   // turn about the wheel's centre, wherever an animation left the pivot
        setPivotY(getHeight() / 2f);
        if (postSpinListener != null) {
            postSpinListener.onPostSpinStart();
        }
        handler.postDelayed(spinStep, FRAME_MILLIS);
    }

    /** Stops a spin where it is, without calling the listener. */
    public void stopRotation() {
        handler.removeCallbacks(spinStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(spinStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0 || items.isEmpty()) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(size / 16f);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            float start = -90f + i * sweep;
            slicePaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            String label = items.get(i).topText;
            if (label != null) {
                int save = canvas.save();
                canvas.rotate(start + sweep / 2f + 90f, cx, cy);
                canvas.drawText(label, cx, cy - radius * 0.75f, textPaint);
                canvas.restoreToCount(save);
            }
        }
    }
}
