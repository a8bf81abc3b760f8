/*
 * Opens the second tab of MainActivity's bottom navigation and walks its tool list. For each row
 * in order, it checks the row's name and the screen its card starts.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The Tools tab lists the tools, each opening its screen. */
public class ToolsListFragmentTest extends AppTest {

    @Test
    public void toolsTabListsAndOpensTools() throws Exception {
        signIn("09121234567");
        MainActivity a = MainActivityTest.startMain();
        ((com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView) a.findViewById(R.id.bottomNavigation)).getChildAt(1).performClick();
        shadowOf(a.getMainLooper()).idle();
        // The tab's fragment is found by tag f1, and its list uses the rcLog id.
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.rcLog);
        String[] names = {"حال و خواب", "برنامه هفتگی", "گزارش کار", "محاسبه درصد", "اخبار", "آزمون"};
        Class<?>[] screens = {MoodActivity.class, BarnameActivity.class, GozareshkarActivity.class, PercentActivity.class, NewsActivity.class, AzmoonActivity.class};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            // Scrolling and idling first ensure a view holder is bound at this position, because
            // rows off screen have none.
            list.scrollToPosition(i);
            shadowOf(a.getMainLooper()).idle();
            RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) item.itemView.findViewById(R.id.NameText)).getText().toString());
            item.itemView.findViewById(R.id.cv).performClick();
            // getNextStartedActivity takes the intent off the queue, so each check sees only the
            // screen started by this click.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
