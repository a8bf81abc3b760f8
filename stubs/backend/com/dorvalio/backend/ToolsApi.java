// Part of the backend stand-in (see Backend.java): the tools tab's weekly plan and exam requests, and the news
// site (getPostWp*.php, served here from seed posts; the app's app.newsurl points at this server in tests).
//   barname (weekly plan rows): phone, saat (HH:mm/HH:mm), shanbe, shanbe1..shanbe5, jome (a lesson per day,
//           "null" for none, as the app sends it), ismoshaver (0: the user's own, 1: set by the consultant, 2: class)
//   azmoon (exam requests): phone, uctitle, uctozih, ucdars, ucmabhas, uctedad, ucmodel, ucreshte, ucmaghta, ucsath,
//           date (Jalali), vaziat (0 pending, 1 done, 2 refused), admintitle, filelink, filelink2 ("null" until answered)
package com.dorvalio.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ToolsApi {

    static final String[] DAYS = {"shanbe", "shanbe1", "shanbe2", "shanbe3", "shanbe4", "shanbe5", "jome"};
    static final String[] AZMOON = {"uctitle", "uctozih", "ucdars", "ucmabhas", "uctedad", "ucmodel", "ucreshte", "ucmaghta", "ucsath"};

    /** Seed posts of the news site: id, title, expert (summary), category, date, time, content (HTML). */
    static final String[][] POSTS = {
            {"11", "زمان‌بندی آزمون‌های نهایی اعلام شد", "برنامه امتحانات نهایی پایه دوازدهم منتشر شد.", "اخبار کنکور", "1403/02/10", "10:30",
                    "<p>برنامه امتحانات نهایی پایه دوازدهم منتشر شد و آزمون‌ها از اول خرداد آغاز می‌شود.</p>"},
            {"12", "پنج روش برای تمرکز بیشتر", "با این روش‌ها ساعت مطالعه مفیدتری داشته باشید.", "مشاوره", "1403/02/08", "18:05",
                    "<p>گوشی را دور بگذارید، زمان‌بندی پومودورو را امتحان کنید و خواب کافی داشته باشید.</p>"},
    };

    static void register(Backend b) {
        // weekly plan: data = saat#shanbe#shanbe1#...#jome#ismoshaver; id 0 adds a row, another id edits that row
        b.route("setbarname.php", r -> {
            String[] d = r.get("data").split("#", -1);
            if (r.phone().isEmpty() || d.length != 9) return "nok";
            Map<String, String> row = r.get("id").equals("0") ? b.table("barname").add("phone", r.phone())
                    : b.table("barname").first("id", r.get("id"), "phone", r.phone());
            if (row == null) return "nok";
            row.put("saat", d[0]);
            for (int i = 0; i < DAYS.length; i++) row.put(DAYS[i], d[i + 1]);
            row.put("ismoshaver", d[8]);
            return "ok";
        });
        // the user's rows by time; nothing at all when there are none (the app then only closes its loading box)
        b.route("getBarname.php", r -> {
            List<Map<String, String>> rows = new ArrayList<>(b.table("barname").where("phone", r.phone()));
            if (rows.isEmpty()) return "";
            rows.sort(Comparator.comparing(row -> row.get("saat")));
            List<String> out = new ArrayList<>();
            for (Map<String, String> row : rows) out.add(barname(row));
            return Backend.results(out);
        });
        b.route("getBarnameById.php", r -> {
            Map<String, String> row = b.table("barname").first("id", r.get("id"), "phone", r.phone());
            return row == null ? "" : Backend.result(barname(row));
        });
        b.route("deleteBarname.php", r -> b.table("barname").removeIf(row -> row.get("id").equals(r.get("id"))
                && row.get("phone").equals(r.phone())) ? "ok" : "nok");

        // exam requests, answered later by the operator (answerAzmoon)
        b.route("setAzmoonrequest.php", r -> {
            if (r.phone().isEmpty() || r.get("uctitle").isEmpty()) return "nok";
            Map<String, String> row = b.table("azmoon").add("phone", r.phone(), "date", Backend.jalali(LocalDate.now()), "vaziat", "0",
                    "admintitle", "null", "filelink", "null", "filelink2", "null");
            for (String k : AZMOON) row.put(k, r.get(k));
            return "ok";
        });
        b.route("getAzmoon.php", r -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> row : b.table("azmoon").where("phone", r.phone()))
                out.add(Backend.obj("id", row.get("id"), "uctitle", row.get("uctitle"), "date", row.get("date"), "vaziat", row.get("vaziat")));
            return Backend.results(out);
        });
        // the app sends the id encrypted like a phone number
        b.route("getAzmoonById.php", r -> {
            Map<String, String> row = b.table("azmoon").first("id", Backend.decrypt(r.get("id")));
            if (row == null) return "";
            return Backend.result(Backend.obj("uctitle", row.get("uctitle"), "vaziat", row.get("vaziat"), "date", row.get("date"),
                    "uctozih", row.get("uctozih"), "admintitle", row.get("admintitle"),
                    "filelink", row.get("filelink"), "filelink2", row.get("filelink2")));
        });
        // the operator's panel: answer a request (vaziat 1 done, 2 refused; a field left empty stays "null")
        b.route("answerAzmoon.php", r -> answerAzmoon(b, r.get("id"), r.get("vaziat"), r.get("admintitle"),
                r.get("filelink"), r.get("filelink2")) ? "ok" : "nok");

        // the news site: ten posts a page, newest first
        b.route("getPostWp.php", r -> {
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            List<String> out = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(POSTS.length, page * 10); i++) {
                String[] p = POSTS[i];
                out.add(Backend.obj("id", p[0], "image", "", "link", "post/" + p[0], "title", p[1], "expert", p[2],
                        "date", p[4], "time", p[5], "category", p[3]));
            }
            return Backend.results(out);
        });
        b.route("getPostWpById.php", r -> {
            List<String> out = new ArrayList<>();
            for (String[] p : POSTS)
                if (p[0].equals(r.get("id")))
                    out.add(Backend.obj("image", "", "content", p[6], "title", p[1], "category", p[3], "date", p[4], "time", p[5]));
            return Backend.results(out);
        });
    }

    /** The exam operator's answer to request id, as the operator's panel posts it. */
    public static boolean answerAzmoon(Backend b, String id, String vaziat, String admintitle, String filelink, String filelink2) {
        Map<String, String> row = b.table("azmoon").first("id", id);
        if (row == null) return false;
        row.put("vaziat", vaziat);
        row.put("admintitle", admintitle.isEmpty() ? "null" : admintitle);
        row.put("filelink", filelink.isEmpty() ? "null" : filelink);
        row.put("filelink2", filelink2.isEmpty() ? "null" : filelink2);
        return true;
    }

    private static String barname(Map<String, String> row) {
        return Backend.obj("id", row.get("id"), "saat", row.get("saat"), "shanbe", row.get("shanbe"), "shanbe1", row.get("shanbe1"),
                "shanbe2", row.get("shanbe2"), "shanbe3", row.get("shanbe3"), "shanbe4", row.get("shanbe4"),
                "shanbe5", row.get("shanbe5"), "jome", row.get("jome"), "ismoshaver", row.get("ismoshaver"));
    }
}
