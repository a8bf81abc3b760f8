/*
 * Opens ShowVideoActivity with a consultant id extra. It checks the Aparat video id loaded from
 * the backend, the toast and finish for an unknown id, the same id after recreation, and that the
 * loading dialog closes on unreadable answers.
 */
package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A consultant's Aparat video. */
public class ShowVideoActivityTest extends AppTest {

    private ShowVideoActivity open(String id) {
        return Robolectric.buildActivity(ShowVideoActivity.class, new Intent(app, ShowVideoActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void showsTheConsultantsVideo() throws Exception {
        ShowVideoActivity a = open("2");
        // The id being set and the dialog being closed are both required before the exact id is
        // compared.
        waitFor(() -> a.aparatVideo.getVideoId() != null && !a.Loading2.isShowing());
        assertEquals("dEf34", a.aparatVideo.getVideoId());
    }

    @Test
    public void unknownConsultantClosesTheScreen() throws Exception {
        ShowVideoActivity a = open("99");
        // No consultant has id 99, so the screen shows the not-found toast and finishes.
        waitFor(() -> toasted("ویدئو یافت نشد."));
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedShowsTheSameVideo() throws Exception {
        ActivityController<ShowVideoActivity> c = Robolectric.buildActivity(ShowVideoActivity.class,
                new Intent(app, ShowVideoActivity.class).putExtra("id", "2")).setup();
        waitFor(() -> c.get().aparatVideo.getVideoId() != null && !c.get().Loading2.isShowing());
        c.recreate();
        // The exact id is required from the recreated instance's own load, not just any value.
        waitFor(() -> "dEf34".equals(c.get().aparatVideo.getVideoId()) && !c.get().Loading2.isShowing());
    }

    @Test
    public void malformedOrEmptyAnswerClosesTheLoadingDialog() throws Exception {
        for (String answer : new String[]{"<html>", "[]"}) {
            // Each round overrides getMoshaverById with a non-JSON answer or an empty array.
            backend.route("getMoshaverById.php", r -> answer);
            ShowVideoActivity a = open("2");
            waitFor(() -> !a.Loading2.isShowing());
        }
    }
}
