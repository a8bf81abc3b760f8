/*
 * Fills PercentActivity's total, right and wrong fields, presses the calculate button and reads
 * the result text, with the spinner choosing whether wrong answers are penalised.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The offline percentage calculator. */
public class PercentActivityTest extends AppTest {

    static String compute(PercentActivity a, String total, String right, String wrong) {
        ((EditText) a.findViewById(R.id.tedadtest)).setText(total);
        ((EditText) a.findViewById(R.id.testsahih)).setText(right);
        ((EditText) a.findViewById(R.id.testghalat)).setText(wrong);
        a.findViewById(R.id.mohasebeBtn).performClick();
        return ((TextView) a.findViewById(R.id.natijetext)).getText().toString();
    }

    @Test
    public void withAndWithoutNegativeMarking() {
        PercentActivity a = Robolectric.buildActivity(PercentActivity.class).setup().get();
        // By default, each wrong answer cancels a third of a right one: (10 - 3/3) / 20 = 45%.
        // With spinner item 1 there is no penalty: 10 / 20 = 50%.
        assertEquals("45.00%", compute(a, "20", "10", "3"));
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        assertEquals("50.00%", compute(a, "20", "10", "3"));
    }

    @Test
    public void emptyFieldsOrTooManyAnswersAreRefused() {
        PercentActivity a = Robolectric.buildActivity(PercentActivity.class).setup().get();
        // An empty field is refused with a toast and the result text stays empty.
        assertEquals("", compute(a, "20", "", "3"));
        assertEquals("لطفا مقادیر صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
        // The toasts are cleared so the next check cannot pass on the first refusal.
        ShadowToast.reset();
        // 8 + 5 = 13 answers exceed 10 questions, so the input is refused.
        assertEquals("", compute(a, "10", "8", "5"));
        assertEquals("لطفا مقادیر صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
    }
}
