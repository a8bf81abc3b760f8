// Stand-in for ChatMessageView (com.github.bassaer.chatmessageview), which no reachable registry serves:
// only the members this app calls.
package com.github.bassaer.chatmessageview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.bassaer.chatmessageview.model.Message;

import java.util.ArrayList;
import java.util.List;

/** The scrolling list of shown messages: one row view per message, in the order they were sent. */
public class MessageView extends ScrollView {

    private final List<Message> messageList = new ArrayList<>();
    private final LinearLayout rows;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void addMessage(Message message, View row) {
        messageList.add(message);
        rows.addView(row);
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    /** Scrolls so that the message at the position (or the last one, if past the end) is at the top. */
    public void setSelection(int position) {
        final int index = Math.min(position, rows.getChildCount() - 1);
        if (index < 0) {
            return;
        }
        post(() -> scrollTo(0, rows.getChildAt(index).getTop()));
    }
}
