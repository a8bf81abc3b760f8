// Stand-in for ChatMessageView (com.github.bassaer.chatmessageview), which no reachable registry serves:
// only the members this app calls.
package com.github.bassaer.chatmessageview.util;

import java.util.Calendar;

/** Turns a message's send time into the time text shown under it. */
public interface ITimeFormatter {

    String getFormattedTimeText(Calendar createdAt);
}
