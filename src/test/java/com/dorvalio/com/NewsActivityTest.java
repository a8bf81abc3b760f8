package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J21: the news site's posts (served by the stand-in at app.newsurl) and one post in full. */
public class NewsActivityTest extends AppTest {

    @Test
    public void listsThePostsAndOpensOne() throws Exception {
        System.setProperty("app.newsurl", backend.baseUrl());
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor(() -> !a.Loading2.isShowing() && a.rcLog.getChildCount() == 2);
        View first = a.rcLog.getChildAt(0);
        assertEquals("زمان‌بندی آزمون‌های نهایی اعلام شد|اخبار کنکور|1403/02/10",
                ((TextView) first.findViewById(R.id.OnvanText)).getText() + "|" + ((TextView) first.findViewById(R.id.categoryText)).getText()
                        + "|" + ((TextView) first.findViewById(R.id.clockText)).getText());
        first.findViewById(R.id.cv).performClick();
        NewsShowActivity s = follow(a);
        waitFor(() -> s.rl1.getVisibility() == View.VISIBLE);
        assertEquals("زمان‌بندی آزمون‌های نهایی اعلام شد", s.onvanText.getText().toString());
        assertEquals("10:30  <  1403/02/10", s.clockText.getText().toString());
        assertEquals(View.GONE, s.postImage.getVisibility());
        assertTrue(shadowOf(s.wb).getLastLoadDataWithBaseURL().data.contains("آزمون‌ها از اول خرداد آغاز می‌شود"));
    }

    @Test
    public void failingNewsSiteShowsTheError() throws Exception {
        System.setProperty("app.newsurl", backend.baseUrl());
        backend.route("getPostWp.php", r -> {
            throw new IllegalStateException("the news site is down");
        });
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor(() -> !a.Loading2.isShowing());
        assertEquals("خطا در برقراری ارتباط", ShadowToast.getTextOfLatestToast());
    }
}
