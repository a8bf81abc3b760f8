// Stand-in for ChatMessageView (com.github.bassaer.chatmessageview), which no reachable registry serves:
// only the members this app calls.
package com.github.bassaer.chatmessageview.model;

import android.graphics.Bitmap;

/** A chat participant; the name is shown above each of their messages, the icon is kept but not drawn. */
public class ChatUser {

    private final int id;
    private final String name;
    private final Bitmap icon;

    public ChatUser(int id, String name, Bitmap icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }
}
