// Stand-in for WaveDrawable (com.race604.drawable.wave), which no reachable registry serves:
// only the members this app calls.
package com.race604.drawable.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a wrapped drawable clipped from the bottom up to the level (0..10000), with a sine-shaped
 * top edge of the wave amplitude. When indeterminate, the indeterminate animator's fraction sets the level.
 */
public class WaveDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Drawable drawable;
    private final Path clip = new Path();
    private int waveAmplitude;
    private ValueAnimator indeterminateAnimator;
    private boolean indeterminate;

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (indeterminate) {
                setLevel((int) (animation.getAnimatedFraction() * MAX_LEVEL));
            }
        }
    };

    public WaveDrawable(Context context, int resId) {
        drawable = context.getResources().getDrawable(resId, context.getTheme());
    }

    public void setWaveAmplitude(int amplitude) {
        waveAmplitude = Math.max(0, amplitude);
        invalidateSelf();
    }

    public void setIndeterminateAnimator(ValueAnimator animator) {
        if (indeterminateAnimator != null) {
            indeterminateAnimator.removeUpdateListener(updateListener);
        }
        indeterminateAnimator = animator;
        if (animator != null) {
            animator.addUpdateListener(updateListener);
            if (indeterminate && !animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminateAnimator == null) {
            return;
        }
        if (indeterminate && !indeterminateAnimator.isStarted()) {
            indeterminateAnimator.start();
        } else if (!indeterminate) {
            indeterminateAnimator.cancel();
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty() || getLevel() <= 0) {
            return;
        }
        float top = b.bottom - b.height() * (getLevel() / (float) MAX_LEVEL);
        float amplitude = Math.min(waveAmplitude, b.height() / 4f);
        clip.reset();
        clip.moveTo(b.left, b.bottom);
        for (int x = b.left; x <= b.right; x += 4) {
            // The wave in this stub is one fixed sine period across the width and never moves, and
            // its length and speed cannot be set, unlike the real WaveDrawable, which animates the
            // wave sideways.
            double angle = 2 * Math.PI * (x - b.left) / Math.max(1, b.width());
            clip.lineTo(x, top + (float) (amplitude * Math.sin(angle)));
        }
        clip.lineTo(b.right, top);
        clip.lineTo(b.right, b.bottom);
        clip.close();
        int save = canvas.save();
        canvas.clipPath(clip);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
