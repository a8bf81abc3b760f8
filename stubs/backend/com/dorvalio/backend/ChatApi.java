// Part of the backend stand-in (see Backend.java): the user's chats with support (admin), confidential support
// (mahramane) and their consultant (moshaver), all in the "chats" table.
package com.dorvalio.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatApi {

    static void register(Backend b) {
        b.route("insertchat2.php", r -> insert(b, r, "admin"));
        b.route("GetChatWithAdmin.php", r -> list(b, r, "admin"));
        b.route("insertchatmahramane.php", r -> insert(b, r, "mahramane"));
        b.route("GetChatWithAdminMahramane.php", r -> list(b, r, "mahramane"));
        b.route("insertchat.php", r -> insert(b, r, "moshaver"));
        b.route("GetChatWithMoshaver.php", r -> list(b, r, "moshaver"));
    }

    /** The other side (support staff or the consultant) answers the user in a channel. */
    public static void reply(Backend b, String phone, String channel, String text) {
        add(b, phone, channel, channel.equals("moshaver") ? "moshaver" : "admin", text);
    }

    /** The user's message: stored, and answered as the list of the one stored message. */
    private static String insert(Backend b, Backend.Request r, String channel) {
        Map<String, String> row = add(b, r.phone(), channel, r.get("who"), r.get("matn"));
        return Backend.results(List.of(json(row)));
    }

    /** The conversation, oldest first; the other side's messages are seen once the user's chat loads them. */
    private static String list(Backend b, Backend.Request r, String channel) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> row : b.table("chats").where("phone", r.phone(), "channel", channel)) {
            if (!row.get("who").equals("uc")) row.put("seen", "1");
            rows.add(json(row));
        }
        return Backend.results(rows);
    }

    private static Map<String, String> add(Backend b, String phone, String channel, String who, String text) {
        String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return b.table("chats").add("phone", phone, "channel", channel, "who", who, "text", text, "date", date, "seen", "0");
    }

    private static String json(Map<String, String> row) {
        return Backend.obj("matn", row.get("text"), "date", row.get("date"), "who", row.get("who"));
    }
}
