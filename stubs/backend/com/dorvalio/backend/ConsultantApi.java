// Part of the backend stand-in (see Backend.java): consultants, their comments, plans and discount codes.
// Seed tables:
//   "moshavers": id, code, name, tell, reshte, resume, resume2, profileimage, skyroom ("null" for none, as the PHP sends it),
//                video (Aparat id), 0mah, 1mah (toman); 3, 6 and 12 months cost 1mah per month less 5, 10 and 15 percent
//   "moshaverreshte": name; "sliders": slider (1, 2 or 3: the fragment's three strips), ax (image), link
//   "takhfifs" (discount codes): code, darsad, phone ("" for everyone; the lucky wheel adds the user's own)
// State: "comments": moshaver (id), phone, comment, star, date, is_accept (0 waiting, 1 approved, 2 rejected: the admin's call);
//   "moshaverrequests": phone, moshaver (code), date; "freemoshavere": phone, moshaver (id), date;
//   users.moshaver: the code of the user's consultant; users.expire: end (yyyy-MM-dd) of the plan bought in BuyActivity.
// A consultant's star is the mean of its approved comments' stars, star_count their number.
package com.dorvalio.backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ConsultantApi {

    static void register(Backend b) {
        Backend.Table m = b.table("moshavers");
        m.add("code", "1001", "name", "سارا احمدی", "tell", "09120000001", "reshte", "ریاضی فیزیک",
                "resume", "رتبه ۲۱ کنکور ریاضی، هشت سال سابقه مشاوره و برنامه ریزی درسی برای دانش آموزان متوسطه دوم.",
                "resume2", "کارشناسی ارشد مهندسی برق از دانشگاه شریف. هشت سال سابقه مشاوره تحصیلی و برنامه ریزی کنکور.",
                "profileimage", "", "skyroom", "https://skyroom.example/ch/1001", "video", "aBc12", "0mah", "150000", "1mah", "500000");
        m.add("code", "1002", "name", "علی رضایی", "tell", "09120000002", "reshte", "علوم تجربی",
                "resume", "پزشک و مشاور کنکور تجربی با پنج سال سابقه.", "resume2", "دکترای پزشکی عمومی، پنج سال مشاوره کنکور تجربی.",
                "profileimage", "", "skyroom", "null", "video", "dEf34", "0mah", "120000", "1mah", "400000");
        Backend.Table reshte = b.table("moshaverreshte");
        for (String n : new String[]{"ریاضی فیزیک", "علوم تجربی", "علوم انسانی"}) reshte.add("name", n);
        Backend.Table sliders = b.table("sliders");
        sliders.add("slider", "1", "ax", "", "link", "https://www.school-site.example/moshavere/");
        sliders.add("slider", "2", "ax", "", "link", "https://www.school-site.example/konkur/");
        sliders.add("slider", "3", "ax", "", "link", "https://www.school-site.example/new/");
        b.table("takhfifs").add("code", "OFF20", "darsad", "20", "phone", "");
        Backend.Table comments = b.table("comments");
        comments.add("moshaver", "1", "phone", "09350000001", "comment", "برنامه ریزی عالی و پیگیری هر روز.", "star", "5.0",
                "date", "1403/07/01", "is_accept", "1");
        comments.add("moshaver", "1", "phone", "09350000002", "comment", "خوب بود ولی دیر جواب میدادند.", "star", "4.0",
                "date", "1403/07/03", "is_accept", "1");

        // the user's consultant (users.moshaver holds its code), none: []
        b.route("getUserMoshaverInfromation.php", r -> {
            Map<String, String> u = AccountApi.user(b, r.phone());
            Map<String, String> c = m.first("code", u.getOrDefault("moshaver", ""));
            List<String> rows = new ArrayList<>();
            if (c != null) rows.add(Backend.obj("name", c.get("name"), "tell", c.get("tell"), "code", c.get("code"), "star", stars(b, c)[0],
                    "profileimage", c.get("profileimage"), "skyroom", c.get("skyroom"), "expire_time", u.getOrDefault("expire_time", ""),
                    "uc_name", u.getOrDefault("name", "")));
            return Backend.results(rows);
        });
        b.route("getMoshaver.php", r -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, String> c : m) rows.add(Backend.obj("id", c.get("id"), "name", c.get("name"), "profileimage", c.get("profileimage"),
                    "reshte", c.get("reshte"), "star", stars(b, c)[0], "resume", c.get("resume")));
            return Backend.results(rows);
        });
        b.route("getSliders.php", r -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, String> s : sliders) rows.add(Backend.obj("id", s.get("id"), "ax", s.get("ax"), "link", s.get("link"), "slider", s.get("slider")));
            return Backend.results(rows);
        });
        b.route("getMoshaverReshte.php", r -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, String> f : reshte) rows.add(Backend.obj("name", f.get("name")));
            return Backend.results(rows);
        });
        // a field's consultants, none: ""
        b.route("getMoshaverByReshte.php", r -> {
            List<String> rows = new ArrayList<>();
            for (Map<String, String> c : m.where("reshte", r.get("reshte"))) rows.add(Backend.obj("id", c.get("id"), "name", c.get("name"),
                    "profileimage", c.get("profileimage"), "resume", c.get("resume"), "star", stars(b, c)[0], "star_count", stars(b, c)[1]));
            return rows.isEmpty() ? "" : Backend.results(rows);
        });
        b.route("getMoshaverById.php", r -> {
            Map<String, String> c = m.first("id", r.get("id"));
            if (c == null) return "";
            return Backend.results(List.of(Backend.obj("id", c.get("id"), "code", c.get("code"), "name", c.get("name"), "profileimage", c.get("profileimage"),
                    "resume2", c.get("resume2"), "video", c.get("video"), "star", stars(b, c)[0], "star_count", stars(b, c)[1],
                    "0mah", price(c, "0"), "1mah", price(c, "1"), "3mah", price(c, "3"), "6mah", price(c, "6"), "12mah", price(c, "12"))));
        });
        // ok: the consultant takes the user (at once); nok: no such code; tok: already this user's consultant
        b.route("setCodeMoshaver.php", r -> {
            Map<String, String> c = m.first("code", r.get("moshaver"));
            if (c == null || r.phone().isEmpty()) return "nok";
            Map<String, String> u = AccountApi.user(b, r.phone());
            if (c.get("code").equals(u.getOrDefault("moshaver", ""))) return "tok";
            b.table("moshaverrequests").add("phone", r.phone(), "moshaver", c.get("code"), "date", LocalDate.now().toString());
            u.put("moshaver", c.get("code"));
            b.send("moshaver " + c.get("tell") + ": دانش آموز جدید " + r.phone());
            return "ok";
        });
        // the free first session, once per user: 0 when already asked; staff call the user back
        b.route("setFreeMoshavere.php", r -> {
            Map<String, String> c = m.first("id", r.get("id"));
            if (c == null || r.phone().isEmpty()) return "nok";
            if (b.table("freemoshavere").first("phone", r.phone()) != null) return "0";
            b.table("freemoshavere").add("phone", r.phone(), "moshaver", c.get("id"), "date", LocalDate.now().toString());
            b.send("staff: جلسه رایگان " + r.phone() + " با " + c.get("name"));
            return "1";
        });
        b.route("getCommentsById.php", r -> {
            Map<String, String> c = m.first("id", r.get("id"));
            if (c == null) return "";
            List<String> list = new ArrayList<>();
            for (Map<String, String> k : comments.where("moshaver", c.get("id"), "is_accept", "1")) {
                Map<String, String> u = b.table("users").first("phone", k.get("phone"));
                list.add("{\"comments\":" + Backend.quote(Backend.obj("name", u == null ? "" : u.getOrDefault("name", ""), "profileimage", "",
                        "comment", k.get("comment"), "star", k.get("star"), "date", k.get("date"))) + "}");
            }
            return Backend.results(List.of(Backend.obj("name", c.get("name"), "reshte", c.get("reshte"), "profileimage", c.get("profileimage"),
                    "star", stars(b, c)[0], "star_count", stars(b, c)[1], "comments", "[" + String.join(",", list) + "]")));
        });
        // one comment per user and consultant, only for the user's own consultant; a new one waits for the admin again
        b.route("insertComment.php", r -> {
            Map<String, String> c = m.first("id", r.get("id"));
            if (c == null || !c.get("code").equals(AccountApi.user(b, r.phone()).getOrDefault("moshaver", ""))) return "nok";
            Map<String, String> k = comments.first("moshaver", c.get("id"), "phone", r.phone());
            if (k == null) k = comments.add("moshaver", c.get("id"), "phone", r.phone());
            k.put("comment", r.get("comment"));
            k.put("star", r.get("rating"));
            k.put("date", Backend.jalali(LocalDate.now()));
            k.put("is_accept", "0");
            return "ok";
        });
        b.route("getCommentByPhone.php", r -> {
            Map<String, String> k = comments.first("moshaver", r.get("id"), "phone", r.phone());
            return Backend.result(k == null ? Backend.obj("comment", "", "star", "", "is_accept", "")
                    : Backend.obj("comment", k.get("comment"), "star", k.get("star"), "is_accept", k.get("is_accept")));
        });
        b.route("gettakhfifNew.php", r -> {
            String off = percent(b, r.get("code"), r.phone());
            return off == null ? "NO" : Backend.result(Backend.obj("takhfif", off));
        });
        // the payment page StartBuyMoshaverPlanActivity opens in the browser (phone is plain here); there is no gateway behind it
        b.route("buyPlan.php", r -> {
            Map<String, String> c = m.first("id", r.get("moshaverId"));
            if (c == null) return "<html><body>مشاور یافت نشد.</body></html>";
            long price = Long.parseLong(price(c, r.get("plan")));
            String off = percent(b, r.get("takhfif"), r.get("phone"));
            long pay = price - price * Long.parseLong(off == null ? "0" : off) / 100;
            return "<html dir=\"rtl\"><body><h3>خرید پلن مشاوره: " + c.get("name") + "</h3><p>پلن: " + r.get("plan") + "</p><p>مبلغ: " + price
                    + " تومان</p><p>تخفیف: " + (off == null ? "0" : off) + " درصد</p><p>قابل پرداخت: " + pay + " تومان</p></body></html>";
        });

        // BuyActivity: the app plan sold through the store's in-app billing
        b.route("getexpire.php", r -> {
            String end = AccountApi.user(b, r.phone()).getOrDefault("expire", "");
            return String.valueOf(end.isEmpty() ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end))));
        });
        b.route("getprice.php", r -> Backend.result(Backend.obj("1mahe", "49000", "3mahe", "129000", "6mahe", "239000", "12mahe", "449000")));
        // the store's access token the server fetched
        b.route("Client2.php", r -> UUID.randomUUID().toString());
        // the store product (sku) to buy: "<mah>mah", or "<mah>mah<percent>" with a discount code
        b.route("gettakhfif.php", r -> {
            String off = percent(b, r.get("code"), null);
            return r.get("mah") + "mah" + (off == null ? "" : off);
        });
        b.route("setUserIsBuy.php", r -> {
            Map<String, String> u = AccountApi.user(b, r.phone());
            String end = u.getOrDefault("expire", "");
            LocalDate from = end.isEmpty() || LocalDate.parse(end).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(end);
            u.put("expire", from.plusMonths(Long.parseLong(r.get("mah"))).toString());
            return "ok";
        });
        // the lucky wheel: no percent asks for the user's code ("code#percent", none: ""); a percent makes the code: "ok"
        b.route("getGardune.php", r -> {
            Map<String, String> k = b.table("takhfifs").first("phone", r.phone());
            if (r.get("darsad").isEmpty()) return k == null ? "" : k.get("code") + "#" + k.get("darsad");
            if (k == null) b.table("takhfifs").add("code", "GRD" + (100 + b.table("takhfifs").size()), "darsad", r.get("darsad"), "phone", r.phone());
            return "ok";
        });
    }

    /** {mean star, count} of the consultant's approved comments. */
    static String[] stars(Backend b, Map<String, String> c) {
        List<Map<String, String>> ok = b.table("comments").where("moshaver", c.get("id"), "is_accept", "1");
        double sum = 0;
        for (Map<String, String> k : ok) sum += Double.parseDouble(k.get("star"));
        return new String[]{ok.isEmpty() ? "0" : String.valueOf(sum / ok.size()), String.valueOf(ok.size())};
    }

    /** The price of a plan (0: one session, 1, 3, 6 or 12 months). */
    static String price(Map<String, String> c, String plan) {
        long month = Long.parseLong(c.get("1mah"));
        switch (plan) {
            case "0": return c.get("0mah");
            case "3": return String.valueOf(month * 3 * 95 / 100);
            case "6": return String.valueOf(month * 6 * 90 / 100);
            case "12": return String.valueOf(month * 12 * 85 / 100);
            default: return String.valueOf(month);
        }
    }

    /** The percent of a discount code open to everyone or the given user's own (null: any code), null when none. */
    static String percent(Backend b, String code, String phone) {
        Map<String, String> k = b.table("takhfifs").first("code", code);
        if (k == null || code.isEmpty() || !(k.get("phone").isEmpty() || phone == null || k.get("phone").equals(phone))) return null;
        return k.get("darsad");
    }
}
