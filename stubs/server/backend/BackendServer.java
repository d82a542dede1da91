// Stand-in for the loan app's own back end (the real one can't be had here).
// It answers the app's API endpoints with the app's JSON shape and keeps users,
// OTPs and submissions in memory only. JDK 17 only; also runs as a single-file program:
//   java stubs/server/backend/BackendServer.java 8080      (from the repo root)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    static final String JSON = "application/json; charset=utf-8";
    /** Directory holding config.properties and served files, relative to the working directory (repo root). */
    static final Path DIR = Paths.get("stubs", "server", "backend");

    /** Required fields (besides access_key) of the endpoints that take a user id. */
    static final Map<String, List<String>> USER_ENDPOINTS = Map.of(
            "post_basic", List.of("id", "name", "email", "education", "employment", "income", "annual_income"),
            "post_pan", List.of("id", "pan_number"),
            "post_aadhar", List.of("id", "aadhar_number"),
            "post_need", List.of("id", "amount", "tenure"),
            "post_bank", List.of("id", "bank_name", "account_number", "ifsc_code"),
            "post_face", List.of("id", "image"),
            "post_statement", List.of("id", "file_name", "file"),
            "get_loan_status", List.of("id"));

    static final Map<String, String> CONFIRMATIONS = Map.of(
            "post_basic", "Basic details saved",
            "post_pan", "PAN saved",
            "post_aadhar", "Aadhaar saved",
            "post_need", "Loan requirement saved",
            "post_bank", "Bank details saved",
            "post_face", "Photo saved",
            "post_statement", "Statement saved");

    public final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.loadConfig();
        // Listens on the loopback address only, so just programs on this machine, such as tests,
        // can reach it, whereas an app's back end is reached over the network.
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in serving " + s.url());
    }

    private void loadConfig() throws IOException {
        Properties props = new Properties() {   // Properties.load calls put() in file order
            @Override public synchronized Object put(Object k, Object v) {
                config.put((String) k, (String) v);
                return super.put(k, v);
            }
        };
        try (Reader r = Files.newBufferedReader(DIR.resolve("config.properties"), StandardCharsets.UTF_8)) {
            props.load(r);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            handleExchange(ex);
        }
    }

    private void handleExchange(HttpExchange ex) throws IOException {
        try {
            String[] segments = ex.getRequestURI().getPath().split("/");
            String name = "";
            for (String seg : segments) if (!seg.isEmpty()) name = seg;

            String qr = config.get("bank_qr");
            if (qr != null && !qr.isEmpty() && name.equals(qr)) {
                send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve(qr)));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            Map<String, String> answer = route(name, p);
            if (answer == null) send(ex, 404, JSON, json(result("0", "Unknown endpoint")));
            else send(ex, 200, JSON, json(answer));
        } catch (RuntimeException | IOException e) {   // e.g. malformed %-escape, missing file
            send(ex, 500, JSON, json(result("0", "Server error: " + e)));
        }
    }

    /** Returns the result object for a known endpoint, or null for an unknown one. */
    private Map<String, String> route(String name, Map<String, String> p) {
        boolean known = name.equals("get_configurations") || name.equals("send_otp")
                || name.equals("post_login") || USER_ENDPOINTS.containsKey(name);
        if (!known) return null;
        if (!ACCESS_KEY.equals(p.get("access_key"))) return result("0", "Invalid access key");

        switch (name) {
            case "get_configurations": {
                Map<String, String> r = result("1", "Configuration");
                synchronized (config) { r.putAll(config); }
                return r;
            }
            case "send_otp": {
                String missing = missing(p, List.of("country_code", "mobile"));
                if (missing != null) return missing(missing);
                String phone = p.get("country_code") + p.get("mobile");
                String otp = String.valueOf(100000 + random.nextInt(900000));
                otps.put(phone, otp);
                // The code goes only to standard output and the otps map; no SMS reaches the
                // phone.
                System.out.println("SMS to " + phone + ": your OTP is " + otp);
                return result("1", "OTP sent");
            }
            case "post_login": {
                String missing = missing(p, List.of("country_code", "mobile"));
                if (missing != null) return missing(missing);
                String cc = p.get("country_code"), mobile = p.get("mobile"), phone = cc + mobile;
                if ("1".equals(config.get("is_otp"))) {
                    String otp = p.get("otp");
                    if (otp == null || otp.isEmpty() || !otps.remove(phone, otp)) return result("0", "Invalid OTP");
                }
                String id;
                synchronized (users) {
                    id = users.entrySet().stream()
                            .filter(e -> cc.equals(e.getValue().get("country_code")) && mobile.equals(e.getValue().get("mobile")))
                            .map(Map.Entry::getKey).findFirst().orElse(null);
                    if (id == null) {
                        int n = users.size() + 1;
                        while (users.containsKey(String.valueOf(n))) n++;
                        id = String.valueOf(n);
                        Map<String, String> user = new ConcurrentHashMap<>();
                        user.put("country_code", cc);
                        user.put("mobile", mobile);
                        users.put(id, user);
                    }
                }
                Map<String, String> r = result("1", "Login successful");
                r.put("id", id);
                return r;
            }
            default: {   // endpoints that take a user id
                Map<String, String> user = users.get(p.getOrDefault("id", ""));
                if (user == null) return result("0", "User not found");
                String missing = missing(p, USER_ENDPOINTS.get(name));
                if (missing != null) return missing(missing);
                if (name.equals("get_loan_status")) {
                    Map<String, String> r = result("1", "Loan status");
                    String amount = user.get("amount");
                    r.put("approval_status", amount != null && !amount.isEmpty() ? "1" : "0");
                    return r;
                }
                p.forEach((k, v) -> { if (!k.equals("access_key")) user.put(k, v); });
                return result("1", CONFIRMATIONS.get(name));
            }
        }
    }

    private static String missing(Map<String, String> p, List<String> required) {
        for (String f : required) {
            String v = p.get(f);
            if (v == null || v.isEmpty()) return f;
        }
        return null;
    }

    private static Map<String, String> missing(String field) { return result("0", "Please send " + field); }

    private static Map<String, String> result(String success, String msg) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("msg", msg);
        return r;
    }

    /** Parses application/x-www-form-urlencoded text (UTF-8) into the map; later values win. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] json(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("{\"result\":[{");
        boolean first = true;
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            quote(sb, e.getKey()).append(':');
            quote(sb, e.getValue());
        }
        return sb.append("}]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"');
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
