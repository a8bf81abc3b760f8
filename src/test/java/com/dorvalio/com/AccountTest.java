package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The account screen (and its fragment form): name, consultant, unread badges, chats, links. */
public class AccountTest extends AppTest {
    static final String TEL = "09121234567";

    /**
     * Adds one chat row for the user. "seen" is "0" for unread and "1" for read; "who" is the
     * sender.
     */
    private void message(String channel, String who, String seen) {
        backend.table("chats").add("phone", TEL, "channel", channel, "who", who, "text", "سلام", "date", "2024-01-01 10:00:00", "seen", seen);
    }

    /**
     * Clicks the button and checks the screen it started: its class when screen is given,
     * otherwise its data URI.
     */
    private void opens(Activity a, int button, Class<?> screen, String url) {
        a.findViewById(button).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), i.getComponent().getClassName());
        else assertEquals(url, i.getDataString());
    }

    @Test
    public void showsUserBadgesAndOpensChatsAndLinks() throws Exception {
        signIn(TEL);
        backend.table("users").first("phone", TEL).put("name", "سارا");
        backend.table("users").first("phone", TEL).put("moshaver", "3");
        // Only the admin's unread message lights the admin badge. The consultant's message is read
        // and the user's own unread "uc" message does not count, so the consultant badge stays
        // gone.
        message("admin", "admin", "0");
        message("moshaver", "moshaver", "1");
        message("moshaver", "uc", "0");
        Account a = Robolectric.buildActivity(Account.class).setup().get();
        TextView name = a.findViewById(R.id.NameText);
        // The name and the badge each arrive from the backend asynchronously, so the test waits
        // for both.
        waitFor(() -> name.getText().toString().equals("نام: سارا") && a.aviAdmin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.aviMoshaver.getVisibility());
        opens(a, R.id.ChatWithMoshaver, MoshaverChat.class, null);
        // Unlike the other chats, the admin chat is also given the user's name as an extra.
        a.findViewById(R.id.ChatWithAdmin).performClick();
        Intent admin = shadowOf(a).getNextStartedActivity();
        assertEquals(AdminChat.class.getName(), admin.getComponent().getClassName());
        assertEquals("سارا", admin.getStringExtra("name"));
        opens(a, R.id.EntegahdMahramaneBtn, MahramaneChatActivity.class, null);
        opens(a, R.id.InstaBtn, null, "https://t.me/example_channel");
        opens(a, R.id.WebsiteBtn, null, "https://www.school.example/");
        opens(a, R.id.TeamBtn, null, "https://www.school.example/list-of-consultants/");
        opens(a, R.id.AboutUsBtn, null, "https://www.school.example/application/");
    }

    @Test
    public void noConsultantToastAndEditedNameReloads() throws Exception {
        signIn(TEL);
        Account a = Robolectric.buildActivity(Account.class).setup().get();
        // Runs queued main-thread work before the click.
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.ChatWithMoshaver).performClick();
        // A user without a moshaver value gets a toast instead of a chat screen.
        assertEquals("متاسفانه شما مشاور فعال ندارید.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // the profile edit, opened for a result; on return the name is read again
        a.findViewById(R.id.EditBtn).performClick();
        Intent edit = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertTrue(edit.getBooleanExtra("isresult", false));
        // The edit screen is started for a result with request code 2 and the isresult extra.
        assertEquals(2, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        EditUserInformatioActivity e = follow(a);
        ((EditText) e.findViewById(R.id.NameText)).setText("رضا");
        e.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the edit screen only after the backend answers ok.
        waitFor(e::isFinishing);
        // Robolectric does not route results by itself, so the edit screen's result is handed back
        // to the account screen here.
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        waitFor(() -> ((TextView) a.findViewById(R.id.NameText)).getText().toString().equals("نام: رضا"));
    }

    @Test
    public void fragmentFormShowsTheSame() throws Exception {
        signIn(TEL);
        backend.table("users").first("phone", TEL).put("name", "سارا");
        backend.table("users").first("phone", TEL).put("moshaver", "3");
        // In the fragment, an unread admin message on the mahramane channel does not light the
        // admin badge. The unread consultant message lights the consultant badge.
        message("mahramane", "admin", "0");
        message("moshaver", "moshaver", "0");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountFragment f = AccountFragment.newInstance("0", "Page # 1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        waitFor(() -> ((TextView) f.getView().findViewById(R.id.NameText)).getText().toString().equals("نام: سارا")
                && f.aviMoshaver.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.aviAdmin.getVisibility());
        f.getView().findViewById(R.id.ChatWithMoshaver).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MoshaverChat.class.getName(), chat.getComponent().getClassName());
        // The consultant's id from the users row is passed to the chat as "code".
        assertEquals("3", chat.getStringExtra("code"));
    }

    @Test
    public void fragmentGoneBeforeItsAnswersIgnoresThem() throws Exception {
        signIn(TEL);
        CountDownLatch asked = new CountDownLatch(1);
        backend.route("getNotfiChatAdmin.php", r -> {
            asked.countDown();
            return "1";
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountFragment f = AccountFragment.newInstance("0", "Page # 1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The fragment is removed straight after it is added, before its requests can answer. The
        // test passes only if the late answers are ignored without a crash.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // Waits until the request has reached the server, so an answer is really in flight when
        // the test ends.
        asked.await(10, TimeUnit.SECONDS);
        stopBackend(); // waits until the answers are in and delivers them
    }
}
