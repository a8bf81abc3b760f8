package com.dorvalio.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.bassaer.chatmessageview.model.Message;
import com.github.bassaer.chatmessageview.view.ChatView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.dorvalio.backend.ChatApi;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** What the three chat screens' tests share: opening a chat as Account does, its messages, typing and sending. */
abstract class ChatScreen extends AppTest {
    static final String TEL = "09121234567";

    /** Opens the chat with Account's extras (key, value pairs) and waits until its history of n messages is shown. */
    <T extends Activity> T open(Class<T> cls, int n, String... extras) throws Exception {
        Intent i = new Intent(app, cls);
        // Extras come in key, value pairs. An odd count throws on the missing value.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // rl1 gone means the loading view has been hidden.
        waitFor(() -> messages(a).size() == n && a.findViewById(R.id.rl1).getVisibility() == View.GONE);
        return a;
    }

    static List<Message> messages(Activity a) {
        return ((ChatView) a.findViewById(R.id.chat_view)).getMessageView().getMessageList();
    }

    static void send(Activity a, String text) {
        ChatView chat = a.findViewById(R.id.chat_view);
        chat.setInputText(text);
        chat.findViewById(ChatView.SEND_BUTTON_ID).performClick();
    }

    static String input(Activity a) {
        return ((ChatView) a.findViewById(R.id.chat_view)).getInputText();
    }

    /** Lets ten seconds pass on the screen's clock (the poll's period), then waits for the shown messages to number n. */
    static void pollUntil(Activity a, int n) throws InterruptedException {
        // This advances only the main looper's clock. The backend answers on other threads, so the
        // wait below is still needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> messages(a).size() == n);
    }

    /**
     * The chat's history request (the route named history) fails at first: the loading is hidden and the poll still starts. A destroyed
     * screen polls no more, nor one destroyed while its first history is under way.
     */
    <T extends Activity> void failedLoadPollsUntilDestroyed(Class<T> cls, String history, String... extras) throws Exception {
        AtomicInteger calls = new AtomicInteger();
        CountDownLatch held = new CountDownLatch(1);
        backend.route(history, r -> {
            // Call 1 fails the first screen's history and call 2 is its first poll. Call 3 is the
            // second screen's history.
            int n = calls.incrementAndGet();
            if (n == 1) throw new Exception("down");
            // The third call is held until both screens are destroyed, so its answer arrives after
            // the destroy.
            if (n == 3) held.await();
            return "[]";
        });
        Intent i = new Intent(app, cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        ActivityController<T> first = Robolectric.buildActivity(cls, i).setup();
        // failed, then polled (the poll ticks as it starts)
        waitFor(() -> calls.get() == 2 && first.get().findViewById(R.id.rl1).getVisibility() == View.GONE);
        ActivityController<T> second = Robolectric.buildActivity(cls, i).setup();
        waitFor(() -> calls.get() == 3);
        second.pause().stop().destroy();
        first.pause().stop().destroy();
        held.countDown();
        // 40 × 5 s gives 200 s of screen clock, with short real sleeps so that answers can arrive.
        // Any poll after the destroy would push calls above 3.
        for (int k = 0; k < 40; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(50);
        }
        assertEquals(3, calls.get());
    }

    /** The other side's message of an hour ago in the channel. */
    void replyAnHourAgo(String channel, String text) {
        ChatApi.reply(backend, TEL, channel, text);
        // The newest row of the channel is the reply just added. Its date is set back one hour.
        chats(channel).get(chats(channel).size() - 1)
                .put("date", LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    List<Map<String, String>> chats(String channel) {
        return backend.table("chats").where("phone", TEL, "channel", channel);
    }
}
