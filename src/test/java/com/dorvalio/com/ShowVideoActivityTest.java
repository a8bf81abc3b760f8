package com.dorvalio.com;

import static com.dorvalio.com.MoshaverFragmentTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J25: a consultant's Aparat video. */
public class ShowVideoActivityTest extends AppTest {

    private ShowVideoActivity open(String id) {
        return Robolectric.buildActivity(ShowVideoActivity.class, new Intent(app, ShowVideoActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void showsTheConsultantsVideo() throws Exception {
        ShowVideoActivity a = open("2");
        waitFor(() -> a.aparatVideo.getVideoId() != null && !a.Loading2.isShowing());
        assertEquals("dEf34", a.aparatVideo.getVideoId());
    }

    @Test
    public void unknownConsultantClosesTheScreen() throws Exception {
        ShowVideoActivity a = open("99");
        waitFor(() -> toasted("ویدئو یافت نشد."));
        assertTrue(a.isFinishing());
    }
}
