/*
 * Points the app's news address at the test backend through the app.newsurl system property, then
 * opens NewsActivity and NewsShowActivity with Robolectric. One test reads the first list item's
 * title, category and time, taps it, follows into the post screen, checks its title, time and web
 * content, and then checks that the post survives recreation. The other tests feed unreadable or
 * failing answers and require the loading dialog to close.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news site's posts (served by the stand-in at app.newsurl) and one post in full. */
public class NewsActivityTest extends AppTest {

    @Test
    public void listsThePostsAndOpensOne() throws Exception {
        // The property is set before the activity is built so its requests go to this backend.
        System.setProperty("app.newsurl", backend.baseUrl());
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Two children means both posts were bound and laid out, not just received.
        waitFor(() -> !a.Loading2.isShowing() && a.rcLog.getChildCount() == 2);
        View first = a.rcLog.getChildAt(0);
        assertEquals("زمان‌بندی آزمون‌های نهایی اعلام شد|اخبار کنکور|1403/02/10",
                ((TextView) first.findViewById(R.id.OnvanText)).getText() + "|" + ((TextView) first.findViewById(R.id.categoryText)).getText()
                        + "|" + ((TextView) first.findViewById(R.id.clockText)).getText());
        first.findViewById(R.id.cv).performClick();
        NewsShowActivity s = follow(a);
        waitFor(() -> s.rl1.getVisibility() == View.VISIBLE);
        assertEquals("زمان‌بندی آزمون‌های نهایی اعلام شد", s.onvanText.getText().toString());
        // The time and date are joined into one text with a separator.
        assertEquals("10:30  <  1403/02/10", s.clockText.getText().toString());
        assertEquals(View.GONE, s.postImage.getVisibility());
        // The body is checked with contains on the loadDataWithBaseURL data, so markup added
        // around it does not matter.
        assertTrue(shadowOf(s.wb).getLastLoadDataWithBaseURL().data.contains("<p>برنامه امتحانات نهایی پایه دوازدهم منتشر شد و آزمون‌ها از اول خرداد آغاز می‌شود.</p>"));

        // A fresh screen is built from the same intent, so recreation is tested apart from the
        // navigation that produced it.
        ActivityController<NewsShowActivity> c = Robolectric.buildActivity(NewsShowActivity.class, s.getIntent()).setup();
        waitFor(() -> c.get().rl1.getVisibility() == View.VISIBLE);
        c.recreate();
        waitFor(() -> c.get().rl1.getVisibility() == View.VISIBLE);
        assertEquals("زمان‌بندی آزمون‌های نهایی اعلام شد", c.get().onvanText.getText().toString());
    }

    @Test
    public void unreadableAnswersCloseTheLoadingBox() throws Exception {
        System.setProperty("app.newsurl", backend.baseUrl());
        // Both list and post endpoints return the same non-JSON or empty answer in each round, and
        // the post screen is opened directly for id 11.
        for (String answer : new String[]{"<html>", "[]"}) {
            backend.route("getPostWp.php", r -> answer);
            backend.route("getPostWpById.php", r -> answer);
            NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
            waitFor(() -> !a.Loading2.isShowing());
            NewsShowActivity s = Robolectric.buildActivity(NewsShowActivity.class, new Intent(app, NewsShowActivity.class).putExtra("id", "11")).setup().get();
            waitFor(() -> !s.Loading2.isShowing());
        }
    }

    @Test
    public void failingNewsSiteShowsTheError() throws Exception {
        System.setProperty("app.newsurl", backend.baseUrl());
        // A route that throws makes the request fail, which the screen reports with the
        // connection-error toast.
        backend.route("getPostWp.php", r -> {
            throw new IllegalStateException("the news site is down");
        });
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor(() -> !a.Loading2.isShowing());
        assertEquals("خطا در برقراری ارتباط", ShadowToast.getTextOfLatestToast());
    }
}
