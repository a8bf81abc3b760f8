// Part of the backend stand-in (see Backend.java): studying and the recorded study time and tests.
// Catalogue tables (seed data; rows: id, name, icon, parentid): "goroh" (groups, parentid 1), "zirgoroh" (sub-groups
// of a group), "maqta" (grades of a sub-group), "reshte" (majors of a grade), "ketab" (books of a major, also with
// istakhasosi: 0 general, 1 special, 5 miscellaneous, whose parentid is 9999999).
package com.dorvalio.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StudyApi {

    static void register(Backend b) {
        seed(b);
        // the four levels of choosing a major: each lists the rows under parentid
        b.route("getGoroh.php", r -> rows(b, "goroh", "parentid", r.get("parentid")));
        b.route("getZirGoroh.php", r -> rows(b, "zirgoroh", "parentid", r.get("parentid")));
        b.route("getMaqate.php", r -> rows(b, "maqta", "parentid", r.get("parentid")));
        b.route("getReshte.php", r -> rows(b, "reshte", "parentid", r.get("parentid")));
        // the older pickers: maqta.php lists the top level (the app treats its rows as groups), reshte.php a grade's majors
        b.route("maqta.php", r -> rows(b, "goroh", "parentid", "1"));
        b.route("reshte.php", r -> b.table("reshte").where("parentid", r.get("maqta")).isEmpty() ? "no"
                : rows(b, "reshte", "parentid", r.get("maqta")));
        b.route("ketab.php", r -> rows(b, "ketab", "parentid", r.get("parentid"), "istakhasosi", r.get("istakhasosi")));
        // a study session: modat in milliseconds, on the given date (yyyy-MM-dd) or today
        b.route("inserttime.php", r -> {
            if (r.phone().isEmpty() || r.get("modat").isEmpty()) return "nok";
            b.table("times").add("phone", r.phone(), "date", day(r), "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid"),
                    "model", r.get("model"), "modat", String.valueOf(Long.parseLong(r.get("modat"))), "tozih", r.get("tozih"));
            return "ok";
        });
        // test results: inserttests.php sends the percent as c2, inserttests2.php as c1
        b.route("inserttests.php", r -> insertTests(b, r, "c2"));
        b.route("inserttests2.php", r -> insertTests(b, r, "c1"));
    }

    private static String insertTests(Backend b, Backend.Request r, String kind) {
        if (r.phone().isEmpty() || r.get(kind).isEmpty()) return "nok";
        b.table("tests").add("phone", r.phone(), "date", day(r), "ketabid", r.get("ketabid"), "reshteid", r.get("reshteid"),
                "kind", kind, "darsad", r.get(kind), "kol", r.get("kol"));
        return "ok";
    }

    private static String rows(Backend b, String table, String... kv) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> row : b.table(table).where(kv))
            out.add(Backend.obj("id", row.get("id"), "name", row.get("name"), "icon", row.get("icon"), "parentid", row.get("parentid")));
        return Backend.results(out);
    }

    private static void seed(Backend b) {
        b.table("goroh").add("name", "متوسطه دوم", "icon", "", "parentid", "1");
        b.table("goroh").add("name", "متوسطه اول", "icon", "", "parentid", "1");
        b.table("zirgoroh").add("name", "نظری", "icon", "", "parentid", "1");
        b.table("zirgoroh").add("name", "عمومی", "icon", "", "parentid", "2");
        b.table("maqta").add("name", "دهم", "icon", "", "parentid", "1");
        b.table("maqta").add("name", "دوازدهم", "icon", "", "parentid", "1");
        b.table("maqta").add("name", "نهم", "icon", "", "parentid", "2");
        b.table("reshte").add("name", "ریاضی فیزیک", "icon", "", "parentid", "2");
        b.table("reshte").add("name", "علوم تجربی", "icon", "", "parentid", "2");
        b.table("reshte").add("name", "ریاضی فیزیک", "icon", "", "parentid", "1");
        b.table("reshte").add("name", "عمومی", "icon", "", "parentid", "3");
        b.table("ketab").add("name", "فارسی ۳", "icon", "", "parentid", "1", "istakhasosi", "0");
        b.table("ketab").add("name", "دین و زندگی ۳", "icon", "", "parentid", "1", "istakhasosi", "0");
        b.table("ketab").add("name", "حسابان ۲", "icon", "", "parentid", "1", "istakhasosi", "1");
        b.table("ketab").add("name", "فیزیک ۳", "icon", "", "parentid", "1", "istakhasosi", "1");
        b.table("ketab").add("name", "فارسی ۳", "icon", "", "parentid", "2", "istakhasosi", "0");
        b.table("ketab").add("name", "زیست شناسی ۳", "icon", "", "parentid", "2", "istakhasosi", "1");
        b.table("ketab").add("name", "ریاضی ۱", "icon", "", "parentid", "3", "istakhasosi", "1");
        b.table("ketab").add("name", "علوم نهم", "icon", "", "parentid", "4", "istakhasosi", "0");
        b.table("ketab").add("name", "مطالعه آزاد", "icon", "", "parentid", "9999999", "istakhasosi", "5");
    }

    /** The day a record is for: the "date" field (yyyy-MM-dd) or today. */
    static String day(Backend.Request r) {
        return r.get("date").isEmpty() ? LocalDate.now().toString() : r.get("date");
    }
}
