// Stand-in for ChatMessageView (com.github.bassaer.chatmessageview), which no reachable registry serves:
// only the members this app calls.
package com.github.bassaer.chatmessageview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.github.bassaer.chatmessageview.model.Message;

/**
 * A chat screen: the sent messages (user name, text and time text, each on the left or right side)
 * above an input field and a send button (its icon and the word ارسال). XML attributes are not read; date
 * separators are not drawn.
 */
public class ChatView extends LinearLayout {

    /** Id of the send button, so it can be found and pressed. */
    public static final int SEND_BUTTON_ID = View.generateViewId();

    private final MessageView messageView;
    private final EditText input;
    private final Button sendButton;
    private int rightBubbleColor = Color.rgb(76, 175, 80);
    private int leftBubbleColor = Color.WHITE;
    private int rightMessageTextColor = Color.WHITE;
    private int leftMessageTextColor = Color.BLACK;
    private int usernameTextColor = Color.GRAY;
    private int sendTimeTextColor = Color.GRAY;
    private float messageFontSize = 40;
    private int messageMarginTop;
    private int messageMarginBottom;
    private int messageMaxWidth;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageView = new MessageView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setBackgroundColor(Color.WHITE);
        input = new EditText(context);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setId(SEND_BUTTON_ID);
        sendButton.setText("ارسال");
        setSendIcon(android.R.drawable.ic_menu_send);
        inputRow.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the message at the end of the list, on the right side if it was built with setRight(true): the user name,
     * the text in its bubble, and the time text, the name and time outside the bubble as the library draws them.
     */
    public void send(Message message) {
        boolean right = message.isRight();
        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setOrientation(VERTICAL);
        bubble.setPadding(16, 8, 16, 8);
        int side = right ? Gravity.RIGHT : Gravity.LEFT;
        bubble.setGravity(side);

        if (message.getUser() != null) {
            bubble.addView(newText(message.getUser().getName(), usernameTextColor, messageFontSize * 0.7f));
        }
        TextView text = newText(message.getText(), right ? rightMessageTextColor : leftMessageTextColor,
                messageFontSize);
        if (messageMaxWidth > 0) {
            text.setMaxWidth(messageMaxWidth);
        }
        text.setBackgroundColor(right ? rightBubbleColor : leftBubbleColor);
        text.setPadding(16, 8, 16, 8);
        bubble.addView(text);
        bubble.addView(newText(message.getTimeText(), sendTimeTextColor, messageFontSize * 0.6f));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = side;
        params.topMargin = messageMarginTop;
        params.bottomMargin = messageMarginBottom;
        bubble.setLayoutParams(params);
        messageView.addMessage(message, bubble);
    }

    private TextView newText(String value, int color, float sizePx) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        return view;
    }

    public MessageView getMessageView() {
        return messageView;
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public void setInputTextHint(String hint) {
        input.setHint(hint);
    }

    public void setOnClickSendButtonListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void setSendIcon(int resId) {
        sendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setSendButtonColor(int color) {
        TextViewCompat.setCompoundDrawableTintList(sendButton, ColorStateList.valueOf(color));
    }

    public void setRightBubbleColor(int color) {
        rightBubbleColor = color;
    }

    public void setLeftBubbleColor(int color) {
        leftBubbleColor = color;
    }

    public void setRightMessageTextColor(int color) {
        rightMessageTextColor = color;
    }

    public void setLeftMessageTextColor(int color) {
        leftMessageTextColor = color;
    }

    public void setUsernameTextColor(int color) {
        usernameTextColor = color;
    }

    public void setSendTimeTextColor(int color) {
        sendTimeTextColor = color;
    }

    /** Date separators are not drawn, so this has no effect. */
    public void setDateSeparatorColor(int color) {
    }

    public void setMessageFontSize(float sizePx) {
        messageFontSize = sizePx;
    }

    public void setMessageMarginTop(int px) {
        messageMarginTop = px;
    }

    public void setMessageMarginBottom(int px) {
        messageMarginBottom = px;
    }

    public void setMessageMaxWidth(int px) {
        messageMaxWidth = px;
    }
}
