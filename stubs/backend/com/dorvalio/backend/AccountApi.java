// Part of the backend stand-in (see Backend.java): start, login and the user's account.
// Table "users": phone, name, ...
package com.dorvalio.backend;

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
            String phone = r.phone();
            if (phone.isEmpty()) return "nok";
            if (b.table("users").first("phone", phone) == null) b.table("users").add("phone", phone, "name", "", "moshaver", "");
            return "ok";
        });
        b.route("getUserInfromation.php", r -> {
            java.util.Map<String, String> u = user(b, r.phone());
            return Backend.result(Backend.obj("name", u.getOrDefault("name", ""), "moshaver", u.getOrDefault("moshaver", "")));
        });
    }

    /** The user with this phone, registered on first use. */
    static java.util.Map<String, String> user(Backend b, String phone) {
        java.util.Map<String, String> u = b.table("users").first("phone", phone);
        return u != null ? u : b.table("users").add("phone", phone, "name", "", "moshaver", "");
    }
}
