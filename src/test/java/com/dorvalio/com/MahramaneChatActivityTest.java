/*
 * Drives MahramaneChatActivity through the ChatScreen helpers on the mahramane channel of the
 * backend's chats table. Support's messages sit on the right (isRight true) and the user's own
 * messages on the left. The second test hands the failing history request's name to a shared
 * helper that checks polling continues until the screen is destroyed.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvalio.backend.ChatApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The confidential chat with support. */
public class MahramaneChatActivityTest extends ChatScreen {

    @Test
    public void sentMessageIsStoredAndShownAsMineAndSupportsReplyComesOnThePoll() throws Exception {
        signIn(TEL);
        replyAnHourAgo("mahramane", "پیام شما محرمانه می‌ماند");
        MahramaneChatActivity a = open(MahramaneChatActivity.class, 1, "name", "مریم");
        assertTrue(messages(a).get(0).isRight());
        // Opening the chat marks the earlier support reply as seen, stored as the text 1.
        assertEquals("1", chats("mahramane").get(0).get("seen"));

        send(a, "");
        assertEquals("متن پیام نمیتواند خالی باشد", ShadowToast.getTextOfLatestToast());

        send(a, "از یکی از مشاوران انتقاد دارم");
        waitFor(() -> messages(a).size() == 2);
        assertFalse(messages(a).get(1).isRight());
        assertEquals("uc از یکی از مشاوران انتقاد دارم", chats("mahramane").get(1).get("who") + " " + chats("mahramane").get(1).get("text"));
        // The message is stored only on the mahramane channel; the admin channel stays empty.
        assertEquals(0, chats("admin").size());

        ChatApi.reply(backend, TEL, "mahramane", "پیگیری می‌کنیم");
        pollUntil(a, 3);
        assertEquals("پیگیری می‌کنیم", messages(a).get(2).getText());
        assertTrue(messages(a).get(2).isRight());

        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Back needs two presses here: the first leaves the screen open and only the second
        // finishes it.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedHistoryStillPollsUntilTheScreenIsDestroyed() throws Exception {
        signIn(TEL);
        failedLoadPollsUntilDestroyed(MahramaneChatActivity.class, "GetChatWithAdminMahramane.php", "name", "مریم");
    }
}
