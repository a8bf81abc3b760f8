// Part of the backend stand-in (see Backend.java): the charts, computed from the user's stored study times, tests and sleep.
// Names of books and majors come from StudyApi's tables "ketab" (id, name, parentid: the major, istakhasosi: 1 specialised, 0 general)
// and "reshte" (id, name); class hours from the weekly plan table "barname" (phone, saat "HH:mm/HH:mm", a lesson
// title per weekday in shanbe, shanbe1 .. shanbe5, jome). Study times are answered in milliseconds (mdt), the
// time split (GetUtilChart) in seconds.
package com.dorvalio.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChartApi {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    // the weekly plan's column of each weekday, Monday first
    private static final String[] PLAN_DAYS = {"shanbe2", "shanbe3", "shanbe4", "shanbe5", "jome", "shanbe", "shanbe1"};

    static void register(Backend b) {
        // study per day of the last `day` days; "null" for a day without study
        b.route("getDayliChart.php", r -> perDay(b, r, "times", "modat", "mdt"));
        // questions answered per day of the last `day` days (TestChartActivity)
        b.route("getTestChart.php", r -> perDay(b, r, "tests", "kol", "kol"));
        // study per book in the last `day` days
        b.route("GetPieMounthChart.php", r -> {
            List<String> out = new ArrayList<>();
            for (List<Map<String, String>> rows : byBook(rows(b, "times", r.phone(), days(Integer.parseInt(r.get("day"))))).values())
                out.add(Backend.obj("reshtename", reshteName(b, rows.get(0)), "ketabname", book(b, rows.get(0)).getOrDefault("name", ""),
                        "mdt", sum(rows, "modat")));
            return Backend.results(out);
        });
        // sleep, study and class time in the last `day` 30-day months, in seconds
        b.route("GetUtilChart.php", r -> {
            List<LocalDate> days = days(Integer.parseInt(r.get("day")) * 30);
            long sleep = 0, plan = 0;
            for (Map<String, String> m : rows(b, "moods", r.phone(), days))
                if (!m.getOrDefault("saat", "").isEmpty() && !m.get("saat").equals("null")) sleep += span(m.get("saat"), "#");
            for (Map<String, String> p : b.table("barname").where("phone", r.phone()))
                for (LocalDate d : days) {
                    String lesson = p.getOrDefault(PLAN_DAYS[d.getDayOfWeek().getValue() - 1], "");
                    if (!lesson.isEmpty() && !lesson.equals("null")) plan += span(p.get("saat"), "/");
                }
            return Backend.results(List.of(Backend.obj("barname", plan, "mood", sleep,
                    "times", sum(rows(b, "times", r.phone(), days), "modat") / 1000)));
        });
        // study per Jalali month of the last `day` months, oldest first
        b.route("GetVerticalMounthChart.php", r -> {
            Map<String, Long> months = new LinkedHashMap<>();
            for (LocalDate d = LocalDate.now(); months.size() < Integer.parseInt(r.get("day")) || months.containsKey(month(d)); d = d.minusDays(1))
                months.merge(month(d), sum(b.table("times").where("phone", r.phone(), "date", d.toString()), "modat"), Long::sum);
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, Long> e : months.entrySet()) out.add(0, Backend.obj("day", e.getKey(), "mdt", e.getValue()));
            return Backend.results(out);
        });
        // study per day and kind of book (istakhasosi) in the last `day` 30-day months: a row for each that has study
        b.route("getTwoLineChart.php", r -> {
            List<String> out = new ArrayList<>();
            for (LocalDate d : days(Integer.parseInt(r.get("day")) * 30)) {
                Map<String, Long> kinds = new LinkedHashMap<>();
                for (Map<String, String> t : b.table("times").where("phone", r.phone(), "date", d.toString()))
                    kinds.merge(book(b, t).getOrDefault("istakhasosi", "0"), Long.parseLong(t.get("modat")), Long::sum);
                for (Map.Entry<String, Long> e : kinds.entrySet())
                    out.add(Backend.obj("jalalidate", Backend.jalali(d), "istakhasosi", e.getKey(), "mdt", e.getValue()));
            }
            return Backend.results(out);
        });
        // plain text: "date/major:book:ms/major:book:ms#date/..." for the last `day` days, the same books on every day
        // (the date as yyyy-MM-dd in the Jalali calendar: the app splits on '/')
        b.route("getCombinedChart.php", r -> {
            List<LocalDate> days = days(Integer.parseInt(r.get("day")));
            Map<String, List<Map<String, String>>> books = byBook(rows(b, "times", r.phone(), days));
            List<String> out = new ArrayList<>();
            for (LocalDate d : days) {
                StringBuilder sb = new StringBuilder(Backend.jalali(d).replace('/', '-'));
                for (List<Map<String, String>> rows : books.values()) {
                    long ms = 0;
                    for (Map<String, String> t : rows) if (t.get("date").equals(d.toString())) ms += Long.parseLong(t.get("modat"));
                    sb.append('/').append(reshteName(b, rows.get(0))).append(':').append(book(b, rows.get(0)).getOrDefault("name", "")).append(':').append(ms);
                }
                out.add(sb.toString());
            }
            return String.join("#", out);
        });
        // every book studied: its total and its last day of study, the latest first
        b.route("getchartlist.php", r -> {
            List<Map<String, String>> all = new ArrayList<>(b.table("times").where("phone", r.phone()));
            all.sort((x, y) -> y.get("date").compareTo(x.get("date")));
            List<String> out = new ArrayList<>();
            for (List<Map<String, String>> rows : byBook(all).values())
                out.add(Backend.obj("id", rows.get(0).get("id"), "ketabid", rows.get(0).get("ketabid"), "reshteid", rows.get(0).get("reshteid"),
                        "modat", sum(rows, "modat"), "date", rows.get(0).get("date") + " 00:00:00",
                        "ketabname", book(b, rows.get(0)).getOrDefault("name", ""), "reshtename", reshteName(b, rows.get(0))));
            return Backend.results(out);
        });
    }

    private static String perDay(Backend b, Backend.Request r, String table, String key, String outKey) {
        List<String> out = new ArrayList<>();
        for (LocalDate d : days(Integer.parseInt(r.get("day")))) {
            List<Map<String, String>> rows = b.table(table).where("phone", r.phone(), "date", d.toString());
            out.add(Backend.obj("jalalidate", Backend.jalali(d), outKey, rows.isEmpty() ? "null" : sum(rows, key)));
        }
        return Backend.results(out);
    }

    /** The last n days, today included, oldest first. */
    private static List<LocalDate> days(int n) {
        List<LocalDate> out = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) out.add(LocalDate.now().minusDays(i));
        return out;
    }

    private static List<Map<String, String>> rows(Backend b, String table, String phone, List<LocalDate> days) {
        List<Map<String, String>> out = new ArrayList<>();
        for (LocalDate d : days) out.addAll(b.table(table).where("phone", phone, "date", d.toString()));
        return out;
    }

    private static Map<String, List<Map<String, String>>> byBook(List<Map<String, String>> rows) {
        Map<String, List<Map<String, String>>> out = new LinkedHashMap<>();
        for (Map<String, String> t : rows) out.computeIfAbsent(t.get("ketabid"), k -> new ArrayList<>()).add(t);
        return out;
    }

    private static long sum(List<Map<String, String>> rows, String key) {
        long s = 0;
        for (Map<String, String> row : rows) s += row.getOrDefault(key, "").isEmpty() ? 0 : Long.parseLong(row.get(key));
        return s;
    }

    private static Map<String, String> book(Backend b, Map<String, String> row) {
        Map<String, String> k = b.table("ketab").first("id", row.get("ketabid"));
        return k != null ? k : Map.of();
    }

    private static String reshteName(Backend b, Map<String, String> row) {
        Map<String, String> m = b.table("reshte").first("id", row.get("reshteid"));
        return m != null ? m.get("name") : "";
    }

    private static String month(LocalDate d) {
        String j = Backend.jalali(d);
        return MONTHS[Integer.parseInt(j.substring(5, 7)) - 1] + " " + j.substring(0, 4);
    }

    /** Seconds from the start to the end of "H:mm<sep>H:mm", past midnight if the end is earlier. */
    private static long span(String range, String sep) {
        String[] p = range.split(sep);
        return Math.floorMod(minutes(p[1]) - minutes(p[0]), 24 * 60) * 60L;
    }

    private static int minutes(String hm) {
        String[] p = hm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
