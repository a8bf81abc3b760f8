// Part of the backend stand-in (see Backend.java): studying and the recorded study time and tests.
package com.dorvalio.backend;

import java.time.LocalDate;

class StudyApi {

    static void register(Backend b) {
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

    /** The day a record is for: the "date" field (yyyy-MM-dd) or today. */
    static String day(Backend.Request r) {
        return r.get("date").isEmpty() ? LocalDate.now().toString() : r.get("date");
    }
}
