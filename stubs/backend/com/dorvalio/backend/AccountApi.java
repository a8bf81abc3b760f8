// Part of the backend stand-in (see Backend.java): start, login and the user's account.
// Table "users": phone, name, moshaver, goal (the daily study goal in minutes, "" for none); "views": phone, date.
// Seeds: "versions" (the app versions offered by isup.php), "takhfifend" (discount codes with their end).
package com.dorvalio.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;

class AccountApi {

    static void register(Backend b) {
        b.route("ping.php", r -> b.maintenance ? "2" : "1");
        // the SMS gateway: the text goes to the outbox
        b.route("sendsms.php", r -> {
            if (r.phone().isEmpty() || r.get("code").isEmpty()) return "nok";
            b.send("sms " + r.phone() + ": کد تایید شما " + r.get("code"));
            return "ok";
        });
        b.route("insertUC.php", r -> {
            if (r.phone().isEmpty()) return "nok";
            user(b, r.phone());
            return "ok";
        });
        b.route("getUserInfromation.php", r -> {
            java.util.Map<String, String> u = user(b, r.phone());
            return Backend.result(Backend.obj("name", u.getOrDefault("name", ""), "moshaver", u.getOrDefault("moshaver", "")));
        });
        b.route("setUserInfromation.php", r -> {
            if (r.phone().isEmpty() || r.get("name").isEmpty()) return "nok";
            user(b, r.phone()).put("name", r.get("name"));
            return "ok";
        });

        // the main screen: a visit, the newest version, a discount code about to end
        b.table("versions").add("version", "10", "text", "", "link", "", "isforce", "0");
        b.table("takhfifend").add("code", "END30", "darsad", "30", "end", LocalDateTime.now().plusHours(48).toString());
        b.route("insertviews.php", r -> {
            b.table("views").add("phone", r.phone(), "date", LocalDate.now().toString());
            return "ok";
        });
        b.route("isup.php", r -> {
            java.util.Map<String, String> v = b.table("versions").get(b.table("versions").size() - 1);
            boolean newer = Integer.parseInt(v.get("version")) > Integer.parseInt(r.get("version"));
            return Backend.result(Backend.obj("update", newer ? "ok" : "no", "isforce", v.get("isforce"), "link", v.get("link"), "text", v.get("text")));
        });
        b.route("gettakhfifend.php", r -> {
            for (java.util.Map<String, String> t : b.table("takhfifend")) {
                long hours = java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(t.get("end"))).toHours();
                if (hours > 0) return Backend.result(Backend.obj("code", t.get("code"), "darsad", t.get("darsad"), "day", hours));
            }
            return "0";
        });

        // unread messages from the other side of each chat
        b.route("getNotfiChatMoshaver.php", r -> unseen(b, r.phone(), "moshaver"));
        b.route("getNotfiChatAdmin.php", r -> unseen(b, r.phone(), "admin"));
        b.route("getNotfiChatAdminMahramane.php", r -> unseen(b, r.phone(), "mahramane"));

        // the daily study goal: the goal in minutes ("0": none), "0" when one is set else NOGOAL, today's study in milliseconds
        b.route("SetUserGoal.php", r -> {
            if (r.phone().isEmpty()) return "nok";
            String goal = String.valueOf(Integer.parseInt(r.get("goal")));
            user(b, r.phone()).put("goal", goal.equals("0") ? "" : goal);
            return goal;
        });
        b.route("getUserGoal.php", r -> goal(b, r.phone()));
        b.route("getUserIsSetGoal.php", r -> goal(b, r.phone()).equals("0") ? "NOGOAL" : "0");
        b.route("getUserAllTimeInDay.php", r -> {
            if (goal(b, r.phone()).equals("0")) return "NOGOAL";
            long ms = 0;
            for (java.util.Map<String, String> t : b.table("times").where("phone", r.phone(), "date", LocalDate.now().toString()))
                ms += Long.parseLong(t.get("modat"));
            return String.valueOf(ms);
        });
    }

    private static String goal(Backend b, String phone) {
        String g = user(b, phone).getOrDefault("goal", "");
        return g.isEmpty() ? "0" : g;
    }

    /** How many messages of the user's chat on this channel the other side sent that the user has not seen. */
    private static String unseen(Backend b, String phone, String channel) {
        int n = 0;
        for (java.util.Map<String, String> m : b.table("chats").where("phone", phone, "channel", channel, "seen", "0"))
            if (!m.get("who").equals("uc")) n++;
        return String.valueOf(n);
    }

    /** The user with this phone, registered on first use. */
    static java.util.Map<String, String> user(Backend b, String phone) {
        java.util.Map<String, String> u = b.table("users").first("phone", phone);
        return u != null ? u : b.table("users").add("phone", phone, "name", "", "moshaver", "");
    }
}
