// Stand-in for MultiProgressBar (com.jaldarix.multiprogressbar), which no reachable registry serves:
// only the members this app calls.
package com.jaldarix.multiprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of step segments; segments before the current step are drawn filled. The content description
 * is "done/total" steps. XML attributes are not read.
 */
public class MultiProgressBar extends View {

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepsCount = 1;
    private int currentStep;

    public MultiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0, 150, 136));
        todoPaint.setColor(Color.LTGRAY);
    }

    public void setProgressStepsCount(int count) {
        stepsCount = Math.max(1, count);
        currentStep = Math.min(currentStep, stepsCount);
        showSteps();
    }

    /** Completes the current step and moves to the next one. */
    public void next() {
        if (currentStep < stepsCount) {
            currentStep++;
            showSteps();
        }
    }

    /** Redraws; "done/total" steps is also the content description, for accessibility. */
    private void showSteps() {
        setContentDescription(currentStep + "/" + stepsCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float segment = (width - gap * (stepsCount - 1)) / stepsCount;
        for (int i = 0; i < stepsCount; i++) {
            float x = left + i * (segment + gap);
            canvas.drawRect(x, top, x + segment, bottom, i < currentStep ? donePaint : todoPaint);
        }
    }
}
