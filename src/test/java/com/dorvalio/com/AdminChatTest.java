/*
 * Tests AdminChat, the support chat, using the helpers it inherits from ChatScreen. They cover
 * loading the history, refusing an empty message, storing and showing a sent message, a support
 * reply arriving on the poll, and the double back needed to leave. They also cover the error toast
 * when the server is unreachable, and polling that goes on after the history fails to load.
 */
package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvalio.backend.ChatApi;
import com.github.bassaer.chatmessageview.model.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The chat with support. */
public class AdminChatTest extends ChatScreen {

    @Test
    public void sentMessageIsStoredAndShownAsMineAndSupportsReplyComesOnThePoll() throws Exception {
        signIn(TEL);
        replyAnHourAgo("admin", "سلام، چطور می‌توانیم کمک کنیم؟");
        AdminChat a = open(AdminChat.class, 1, "name", "مریم");
        Message first = messages(a).get(0);
        // Support's messages sit on the right with the name مدیریت. Their time comes from TimeAgo:
        // 60 minutes makes hours = 1, which gives "1 ساعت پیش".
        assertTrue(first.isRight());
        assertEquals("مدیریت", first.getUser().getName());
        assertEquals("1 ساعت پیش", first.getTimeText());
        // Opening the chat marks the earlier reply as seen.
        assertEquals("1", chats("admin").get(0).get("seen"));

        send(a, "");
        assertEquals("متن پیام نمیتواند خالی باشد", ShadowToast.getTextOfLatestToast());
        // An empty text is stopped before any request, so the table still holds only the reply.
        assertEquals(1, chats("admin").size());

        send(a, "برنامه‌ام ذخیره نمی‌شود");
        waitFor(() -> messages(a).size() == 2);
        Message mine = messages(a).get(1);
        assertFalse(mine.isRight());
        assertEquals("من", mine.getUser().getName());
        assertEquals("برنامه‌ام ذخیره نمی‌شود", mine.getText());
        assertEquals("", input(a));
        Map<String, String> stored = chats("admin").get(1);
        // The user's message is stored with who "uc" and seen "0".
        assertEquals("uc برنامه‌ام ذخیره نمی‌شود 0", stored.get("who") + " " + stored.get("text") + " " + stored.get("seen"));

        ChatApi.reply(backend, TEL, "admin", "بررسی شد، دوباره امتحان کنید");
        // This waits until the poll has brought in a third message, the reply added on the
        // backend.
        pollUntil(a, 3);
        assertEquals("بررسی شد، دوباره امتحان کنید", messages(a).get(2).getText());
        assertTrue(messages(a).get(2).isRight());

        // The first back press only warns with a toast; the second one finishes the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("برای خروج دوبار دکمه بازگشت را لمس کنید.", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableServerShowsError() throws Exception {
        signIn(TEL);
        AdminChat a = open(AdminChat.class, 0, "name", "مریم");
        // The backend is stopped after the screen opens, so only the send fails.
        backend.stop();
        send(a, "سلام");
        waitFor(() -> "خطا در برقراری ارتباط".equals(ShadowToast.getTextOfLatestToast()));
        // left by double back, which ends the poll: each retry's SystemClock.sleep moves the looper's clock on, so a live poll
        // would keep starting requests that could answer in the next test
        a.onBackPressed();
        a.onBackPressed();
    }

    @Test
    public void failedHistoryStillPollsUntilTheScreenIsDestroyed() throws Exception {
        signIn(TEL);
        // The history comes from GetChatWithAdmin.php, and that load is the one that fails here.
        failedLoadPollsUntilDestroyed(AdminChat.class, "GetChatWithAdmin.php", "name", "مریم");
    }
}
