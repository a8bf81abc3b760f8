/*
 * Drives MoshaverChat through the ChatScreen helpers on the moshaver channel of the backend's
 * chats table, with the user's row given consultant code 1001. It checks the consultant header and
 * phone link, the refusal of an empty message, and the storage of a sent message with who uc. It
 * also checks that rows arriving by poll take their side and sender label from who, whichever
 * device wrote them.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorvalio.backend.ChatApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The chat with the user's consultant. */
public class MoshaverChatTest extends ChatScreen {

    @Test
    public void showsConsultantAndSentMessageIsStoredAndShownAsMineAndRepliesComeOnThePoll() throws Exception {
        signIn(TEL);
        backend.table("users").first("phone", TEL).put("moshaver", "1001");
        backend.table("users").first("phone", TEL).put("name", "مریم");
        replyAnHourAgo("moshaver", "برنامه این هفته را فرستادم");
        MoshaverChat a = open(MoshaverChat.class, 1, "code", "1001", "name", "مریم");
        assertEquals("سارا احمدی", ((TextView) a.findViewById(R.id.MoshaverName)).getText().toString());
        // Messages from the consultant carry the sender name shown here and sit on the right.
        assertEquals("مشاور", messages(a).get(0).getUser().getName());
        assertTrue(messages(a).get(0).isRight());

        a.findViewById(R.id.tellTextMobile).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // Tapping the phone text opens ACTION_VIEW on a tel: URI, not a direct call.
        assertEquals(Intent.ACTION_VIEW + " tel:09120000001", call.getAction() + " " + call.getData());

        send(a, "");
        assertEquals("متن پیام نمیتواند خالی باشد", ShadowToast.getTextOfLatestToast());

        send(a, "ممنون، شروع کردم");
        waitFor(() -> messages(a).size() == 2);
        assertFalse(messages(a).get(1).isRight());
        assertEquals("uc ممنون، شروع کردم", chats("moshaver").get(1).get("who") + " " + chats("moshaver").get(1).get("text"));

        // the consultant answers, and a message the user sent from another device arrives: both come on the poll
        ChatApi.reply(backend, TEL, "moshaver", "عالی است");
        backend.table("chats").add("phone", TEL, "channel", "moshaver", "who", "uc", "text", "از گوشی دیگرم",
                "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "seen", "0");
        // Four messages after the poll: the reply and the other-device row both arrive, in the
        // order they were added.
        pollUntil(a, 4);
        assertEquals("عالی است مشاور true", messages(a).get(2).getText() + " " + messages(a).get(2).getUser().getName() + " " + messages(a).get(2).isRight());
        // A uc row that arrives by poll is labelled as the user and placed on the left, like a
        // message sent from this screen.
        assertEquals("از گوشی دیگرم من false", messages(a).get(3).getText() + " " + messages(a).get(3).getUser().getName() + " " + messages(a).get(3).isRight());
    }

    @Test
    public void failedHistoryStillPollsUntilTheScreenIsDestroyed() throws Exception {
        signIn(TEL);
        backend.table("users").first("phone", TEL).put("moshaver", "1001");
        // GetChatWithMoshaver.php is the history request the helper makes fail. The code and name
        // extras match those the first test opens the screen with.
        failedLoadPollsUntilDestroyed(MoshaverChat.class, "GetChatWithMoshaver.php", "code", "1001", "name", "مریم");
    }
}
