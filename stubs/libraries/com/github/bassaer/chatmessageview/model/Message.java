// Stand-in for ChatMessageView (com.github.bassaer.chatmessageview), which no reachable registry serves:
// only the members this app calls.
package com.github.bassaer.chatmessageview.model;

import com.github.bassaer.chatmessageview.util.ITimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** One chat message: who sent it, on which side it is shown, its text and send time. */
public class Message {

    private final ChatUser user;
    private final boolean right;
    private final String text;
    private final Calendar sendTime;
    private final ITimeFormatter timeFormatter;

    private Message(Builder builder) {
        user = builder.user;
        right = builder.right;
        text = builder.text;
        sendTime = builder.sendTime;
        timeFormatter = builder.timeFormatter;
    }

    public ChatUser getUser() {
        return user;
    }

    public boolean isRight() {
        return right;
    }

    public String getText() {
        return text;
    }

    /** The send time as text: from the formatter the message was given, else "HH:mm". */
    public String getTimeText() {
        if (timeFormatter != null) {
            return timeFormatter.getFormattedTimeText(sendTime);
        }
        return new SimpleDateFormat("HH:mm", Locale.US).format(sendTime.getTime());
    }

    public static class Builder {

        private ChatUser user;
        private boolean right;
        private String text = "";
        private Calendar sendTime = Calendar.getInstance();
        private ITimeFormatter timeFormatter;

        public Builder setUser(ChatUser user) {
            this.user = user;
            return this;
        }

        public Builder setRight(boolean right) {
            this.right = right;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setSendTime(Calendar sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public Builder setDateFormatter(ITimeFormatter timeFormatter) {
            this.timeFormatter = timeFormatter;
            return this;
        }

        public Message build() {
            return new Message(this);
        }
    }
}
