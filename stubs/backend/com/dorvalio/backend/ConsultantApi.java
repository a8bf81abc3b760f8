// Part of the backend stand-in (see Backend.java): consultants.
// Table "moshavers" (seed): id, code, name, tell, star, profileimage, skyroom
package com.dorvalio.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConsultantApi {

    static void register(Backend b) {
        Backend.Table m = b.table("moshavers");
        m.add("code", "1001", "name", "سارا احمدی", "tell", "09120000001", "star", "5", "profileimage", "", "skyroom", "");
        m.add("code", "1002", "name", "علی رضایی", "tell", "09120000002", "star", "4", "profileimage", "", "skyroom", "");
        // the user's consultant (users.moshaver holds its code), none: []
        b.route("getUserMoshaverInfromation.php", r -> {
            Map<String, String> u = AccountApi.user(b, r.phone());
            Map<String, String> c = m.first("code", u.getOrDefault("moshaver", ""));
            List<String> rows = new ArrayList<>();
            if (c != null) rows.add(Backend.obj("name", c.get("name"), "tell", c.get("tell"), "code", c.get("code"), "star", c.get("star"),
                    "profileimage", c.get("profileimage"), "skyroom", c.get("skyroom"), "expire_time", u.getOrDefault("expire_time", ""),
                    "uc_name", u.getOrDefault("name", "")));
            return Backend.results(rows);
        });
    }
}
