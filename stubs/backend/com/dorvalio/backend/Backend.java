// Stand-in for the app's PHP backend, which can't be had: one small HTTP server (JDK only) that keeps
// real state in memory and computes every answer from it. Tests and LaunchApp start it in-process.
// Each "x.php" the app posts to is a route registered by one of the *Api classes beside this file.
// State is kept in tables of rows of string fields; the shared ones and their keys (dates are yyyy-MM-dd):
//   users: phone, name, moshaver (the code of the user's consultant, "" for none)
//   times (study sessions): phone, date, ketabid, reshteid, model, modat (milliseconds), tozih
//   tests: phone, date, ketabid, reshteid, kind (c2: inserttests.php, c1: inserttests2.php), darsad (percent), kol (questions)
//   moods: phone, date, sticker, saat (sleep, as setmoodsaat.php sends it)
//   chats: phone, channel (admin, mahramane, moshaver), who (uc: the user; admin or moshaver: the other side), text, date (yyyy-MM-dd HH:mm:ss), seen (0 or 1)
package com.dorvalio.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Key;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** One request: its form fields. */
    public static class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        /** A field, "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The caller's phone number: the "phone" field, encrypted by the app's Myencrypt. */
        public String phone() {
            return decrypt(get("phone"));
        }
    }

    public interface Handler {
        String handle(Request r) throws Exception;
    }

    /** Rows of state; each row is a map of string fields (see the *Api classes for their keys). */
    public static class Table extends CopyOnWriteArrayList<Map<String, String>> {
        private int nextId = 1;

        /** Adds a row from key, value pairs, with a fresh "id". */
        public synchronized Map<String, String> add(String... kv) {
            Map<String, String> row = new ConcurrentHashMap<>();
            row.put("id", String.valueOf(nextId++));
            for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            add(row);
            return row;
        }

        public List<Map<String, String>> where(String... kv) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> row : this) {
                boolean ok = true;
                for (int i = 0; i < kv.length; i += 2) ok &= kv[i + 1].equals(row.get(kv[i]));
                if (ok) out.add(row);
            }
            return out;
        }

        public Map<String, String> first(String... kv) {
            List<Map<String, String>> rows = where(kv);
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static final Key KEY = new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES");

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    /** Set while the service is under maintenance: ping.php then answers 2. */
    public volatile boolean maintenance;
    /** Where texts that would go to a person (SMS, ...) are written, one line each. */
    public final Path outbox;
    private HttpServer server;

    public Backend(Path outbox) {
        this.outbox = outbox;
        AccountApi.register(this);
        StudyApi.register(this);
        ReportApi.register(this);
        ChartApi.register(this);
        ToolsApi.register(this);
        ConsultantApi.register(this);
        ChatApi.register(this);
    }

    /** Starts on 127.0.0.1 (port 0: any free port). */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Handler h = routes.get(name);
            int status = 200;
            String body;
            try {
                if (h == null) {
                    status = 404;
                    body = "no such page";
                } else {
                    body = h.handle(new Request(params));
                }
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
            log(name + " " + params.keySet() + " -> " + status);
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's BaseUrl points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String name, Handler h) {
        routes.put(name, h);
    }

    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    /** Writes a line to the outbox (what would have gone out by SMS or to a person). */
    public synchronized void send(String line) {
        try {
            Files.createDirectories(outbox.toAbsolutePath().getParent());
            Files.writeString(outbox, line + "\n", StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> out = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return out;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    public static String decrypt(String enc) {
        if (enc.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, KEY);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(enc.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- answers in the shapes the app parses ------------------------------------------------

    /** A JSON object of string values from key, value pairs. */
    public static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(String.valueOf(kv[i]))).append(':').append(quote(String.valueOf(kv[i + 1])));
        }
        return sb.append('}').toString();
    }

    /** {"result": "<json>"}: the app reads result as a string holding JSON. */
    public static String result(String json) {
        return "{\"result\":" + quote(json) + "}";
    }

    /** [{"result": "<json>"}, ...] */
    public static String results(List<String> jsons) {
        List<String> rows = new ArrayList<>();
        for (String j : jsons) rows.add(result(j));
        return "[" + String.join(",", rows) + "]";
    }

    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    // ---- dates ------------------------------------------------------------------------------

    private static final String[] WEEKDAYS = {"دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"};

    /** The Persian weekday name of a date. */
    public static String weekday(LocalDate d) {
        return WEEKDAYS[d.getDayOfWeek().getValue() - 1];
    }

    /** The Jalali (Persian calendar) date as yyyy/MM/dd. */
    public static String jalali(LocalDate d) {
        long days = d.toEpochDay() - LocalDate.of(2021, 3, 21).toEpochDay(); // 1 Farvardin 1400
        int year = 1400;
        while (days < 0) days += isJalaliLeap(--year) ? 366 : 365;
        while (days >= (isJalaliLeap(year) ? 366 : 365)) days -= isJalaliLeap(year++) ? 366 : 365;
        int month = days < 186 ? (int) (days / 31) + 1 : (int) ((days - 186) / 30) + 7;
        int day = days < 186 ? (int) (days % 31) + 1 : (int) ((days - 186) % 30) + 1;
        return String.format("%d/%02d/%02d", year, month, day);
    }

    private static boolean isJalaliLeap(int year) {
        // the 33-year cycle: 8 leap years in each
        int r = Math.floorMod(year, 33);
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    public static void main(String[] args) throws IOException {
        Backend b = new Backend(Paths.get(args.length > 1 ? args[1] : "target/backend-outbox.txt"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening at " + b.baseUrl());
    }
}
