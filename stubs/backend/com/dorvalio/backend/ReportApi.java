// Part of the backend stand-in (see Backend.java): test results, the daily report, mood and sleep.
// Reads the shared tables times and tests (written by StudyApi) and the catalogue tables ketab (id, name, parentid: the major, icon,
// istakhasosi) and reshte (id, name), seeded by StudyApi; keeps the table moods.
//   times.model: tashrihi (also when empty), testzani, barresitest; in the report mdt, mdtTest, mdtBarresi, and the "db"
//   of getGozareshKarVariable / setGozareshkarVariable: modat, modatTest, modatBarresi.
//   moods: one row per phone and date; sticker as setmood.php sends it (the emoji's Java escape as text, e.g. \uD83D\uDE01);
//   saat (the night's sleep) as setmoodsaat.php sends it: "start#end", each H:mm on a 24-hour clock (minutes two digits),
//   e.g. "23:30#7:05"; an end before the start is on the next day, so hours = ((end - start + 24 h) mod 24 h) / 60.
// The report covers the last REPORT_DAYS days, the mood list the last MOOD_DAYS, newest first.
package com.dorvalio.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class ReportApi {
    static final int REPORT_DAYS = 7, MOOD_DAYS = 14;
    private static final Map<String, String> TYPES = Map.of("modat", "tashrihi", "modatTest", "testzani", "modatBarresi", "barresitest");

    static void register(Backend b) {
        b.route("getKetabById.php", r -> {
            Map<String, String> k = b.table("ketab").first("id", r.get("ketabid"));
            return k == null ? "nok" : Backend.result(Backend.obj("id", k.get("id"), "name", k.get("name"), "reshteid", k.get("parentid"),
                    "icon", k.getOrDefault("icon", ""), "istakhasosi", k.getOrDefault("istakhasosi", "")));
        });

        // one entry per book studied or tested on each day; a day with neither has one entry of "null"s
        b.route("gozareshkar2.php", r -> {
            String phone = r.phone();
            List<String> out = new ArrayList<>();
            for (int i = 0; i < REPORT_DAYS; i++) {
                LocalDate d = LocalDate.now().minusDays(i);
                String date = d.toString();
                Set<String> books = new LinkedHashSet<>();
                for (Map<String, String> t : b.table("times").where("phone", phone, "date", date)) books.add(t.get("ketabid") + "/" + t.get("reshteid"));
                for (Map<String, String> t : b.table("tests").where("phone", phone, "date", date)) books.add(t.get("ketabid") + "/" + t.get("reshteid"));
                if (books.isEmpty()) {
                    out.add(Backend.obj("thedate", date, "day", Backend.weekday(d), "jalalidate", Backend.jalali(d), "id", "null", "ketabid", "null",
                            "reshteid", "null", "ketabname", "null", "reshtename", "null", "mdt", "null", "mdtTest", "null", "mdtBarresi", "null",
                            "tozih", "null", "c1", "null", "c2", "null", "kol", "null", "kol2", "null"));
                }
                for (String book : books) {
                    String ketabid = book.split("/", -1)[0], reshteid = book.split("/", -1)[1];
                    List<Map<String, String>> times = b.table("times").where("phone", phone, "date", date, "ketabid", ketabid, "reshteid", reshteid);
                    List<Map<String, String>> tests = b.table("tests").where("phone", phone, "date", date, "ketabid", ketabid, "reshteid", reshteid);
                    Map<String, String> k = b.table("ketab").first("id", ketabid), m = b.table("reshte").first("id", reshteid);
                    out.add(Backend.obj("thedate", date, "day", Backend.weekday(d), "jalalidate", Backend.jalali(d),
                            "id", (times.isEmpty() ? tests : times).get(0).get("id"), "ketabid", ketabid, "reshteid", reshteid,
                            "ketabname", k == null ? "" : k.get("name"), "reshtename", m == null ? "" : m.get("name"),
                            "mdt", sum(times, "tashrihi"), "mdtTest", sum(times, "testzani"), "mdtBarresi", sum(times, "barresitest"),
                            "tozih", topics(times), "c1", percent(tests, "c1"), "c2", percent(tests, "c2"),
                            "kol", questions(tests, "c2"), "kol2", questions(tests, "c1")));
                }
            }
            return Backend.results(out);
        });

        // the topic of a book on a day: kept in tozih of that day's study rows
        b.route("getmabhasmore.php", r -> {
            List<Map<String, String>> times = b.table("times").where("phone", r.phone(), "date", r.get("thedate"), "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid"));
            return Backend.result(Backend.obj("id", times.isEmpty() ? "" : times.get(0).get("id"), "tozih", topics(times)));
        });
        b.route("setmabhasmore.php", r -> {
            List<Map<String, String>> times = b.table("times").where("phone", r.phone(), "date", r.get("thedate"), "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid"));
            for (Map<String, String> t : times) t.put("tozih", r.get("tozih"));
            if (times.isEmpty()) b.table("times").add("phone", r.phone(), "date", r.get("thedate"), "ketabid", r.get("ketabid"),
                    "reshteid", r.get("reshteid"), "model", "tashrihi", "modat", "0", "tozih", r.get("tozih"));
            return "ok";
        });

        // the minutes of one type of study of a book on a day (date, else today): the row to edit and the total
        b.route("getGozareshKarVariable.php", r -> {
            String type = TYPES.get(r.get("db"));
            List<Map<String, String>> times = ofType(b.table("times").where("phone", r.phone(), "date", StudyApi.day(r),
                    "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid")), type);
            return Backend.result(Backend.obj("id", times.isEmpty() ? "" : times.get(0).get("id"), "modat", sum(times, type), "model", type));
        });
        // sets that total (variable, milliseconds) on the row of the given id, dropping the day's other rows of the type
        b.route("setGozareshkarVariable.php", r -> {
            String type = TYPES.get(r.get("db"));
            Map<String, String> row = b.table("times").first("id", r.get("id"), "phone", r.phone());
            if (row == null) {
                b.table("times").add("phone", r.phone(), "date", StudyApi.day(r), "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid"),
                        "model", type, "modat", r.get("variable"), "tozih", "");
                return "ok";
            }
            for (Map<String, String> t : ofType(b.table("times").where("phone", r.phone(), "date", row.get("date"),
                    "ketabid", row.get("ketabid"), "reshteid", row.get("reshteid")), type)) {
                if (t != row) b.table("times").remove(t);
            }
            row.put("modat", r.get("variable"));
            return "ok";
        });

        b.route("mood.php", r -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < MOOD_DAYS; i++) {
                LocalDate d = LocalDate.now().minusDays(i);
                Map<String, String> m = b.table("moods").first("phone", r.phone(), "date", d.toString());
                out.add(Backend.obj("id", m == null ? "null" : m.get("id"), "jalalidate", Backend.jalali(d), "thedate", d.toString(),
                        "sticker", orNull(m, "sticker"), "saat", orNull(m, "saat"), "day", Backend.weekday(d)));
            }
            return Backend.results(out);
        });
        b.route("setmood.php", r -> {
            mood(b, r).put("sticker", r.get("sticker"));
            return "ok";
        });
        b.route("setmoodsaat.php", r -> {
            mood(b, r).put("saat", r.get("saat"));
            return "ok";
        });
        // hours slept on each day of the last "day" days that has a mood row, oldest first
        b.route("getSleepChart.php", r -> {
            List<String> out = new ArrayList<>();
            for (int i = Integer.parseInt(r.get("day")) - 1; i >= 0; i--) {
                LocalDate d = LocalDate.now().minusDays(i);
                Map<String, String> m = b.table("moods").first("phone", r.phone(), "date", d.toString());
                if (m != null) out.add(Backend.obj("jalalidate", Backend.jalali(d), "thedate", d.toString(), "saat", sleepHours(orNull(m, "saat"))));
            }
            return Backend.results(out);
        });
    }

    private static Map<String, String> mood(Backend b, Backend.Request r) {
        Map<String, String> m = b.table("moods").first("phone", r.phone(), "date", r.get("thedate"));
        return m != null ? m : b.table("moods").add("phone", r.phone(), "date", r.get("thedate"), "sticker", "", "saat", "");
    }

    private static String orNull(Map<String, String> row, String key) {
        return row == null || row.get(key).isEmpty() ? "null" : row.get(key);
    }

    /** Hours between the two H:mm of a saat, or "null". */
    static String sleepHours(String saat) {
        if (saat.equals("null")) return "null";
        int[] min = new int[2];
        for (int i = 0; i < 2; i++) {
            String[] hm = saat.split("#")[i].split(":");
            min[i] = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        }
        return String.format(Locale.US, "%.2f", Math.floorMod(min[1] - min[0], 24 * 60) / 60.0);
    }

    private static List<Map<String, String>> ofType(List<Map<String, String>> times, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : times) {
            String model = t.get("model").equals("testzani") || t.get("model").equals("barresitest") ? t.get("model") : "tashrihi";
            if (model.equals(type)) out.add(t);
        }
        return out;
    }

    /** Milliseconds of study of a type. */
    private static String sum(List<Map<String, String>> times, String type) {
        long ms = 0;
        for (Map<String, String> t : ofType(times, type)) ms += Long.parseLong(t.get("modat"));
        return String.valueOf(ms);
    }

    private static String topics(List<Map<String, String>> times) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, String> t : times) if (!t.get("tozih").isEmpty()) out.add(t.get("tozih"));
        return String.join("، ", out);
    }

    /** The percent of the tests of a kind, weighted by their questions, or "null" when there are none. */
    private static String percent(List<Map<String, String>> tests, String kind) {
        double sum = 0;
        int kol = 0;
        for (Map<String, String> t : tests) {
            if (!t.get("kind").equals(kind)) continue;
            sum += Double.parseDouble(t.get("darsad")) * Integer.parseInt(t.get("kol"));
            kol += Integer.parseInt(t.get("kol"));
        }
        return kol == 0 ? "null" : String.format(Locale.US, "%.2f", sum / kol);
    }

    private static String questions(List<Map<String, String>> tests, String kind) {
        int kol = 0;
        for (Map<String, String> t : tests) if (t.get("kind").equals(kind)) kol += Integer.parseInt(t.get("kol"));
        return String.valueOf(kol);
    }
}
