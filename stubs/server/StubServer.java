/*
 * Stand-in for the app's backend, which can't be had here. One HTTP endpoint takes form POSTs
 * whose "action" field picks the operation, keeps in memory what it is sent and answers from
 * that as JSON objects with "status", "msg" and "data". It also stands in for the SMS gateway:
 * each OTP is made at random and printed, and kept in an outbox that tests read. A GET for the
 * mediapath of a stored photo returns the photo, so that it can stand in for the image hosts too.
 * JDK only. Run it alone with: java stubs/server/StubServer.java [port] [seed file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final String[] DEFAULTER_ROW = {"defaulterid", "defaultername", "fathername", "address", "cityid", "stateid",
            "mobileno", "aadharno", "panno", "voterid", "loanamount", "paidamount", "remainbalance", "mediapath",
            "lasttrdate", "add_date"};
    static final String[] DEFAULTER_FORM = {"defaultername", "fathername", "address", "mobileno", "aadharno", "contactno",
            "panno", "voterid", "loanamount", "paidamount", "remainbalance", "stateid", "cityid"};
    static final String[] LOAN_ROW = {"loanappid", "loanappno", "custname", "f_name", "dob", "pcast", "address", "mobileno",
            "occupation", "monthinc", "reqloanamt", "aadharno", "panno", "loanfor", "g_name", "g_occupation", "g_address",
            "g_mobileno", "g_amount", "period", "mediaid", "mediapath", "add_date"};
    static final String[] LOAN_FORM = {"custname", "f_name", "dob", "pcast", "address", "stateid", "cityid", "mobileno",
            "contactno", "aadharno", "panno", "occupation", "monthinc", "reqloanamt", "loanfor", "g_name", "g_mobileno",
            "g_occupation", "g_address", "g_amount", "period", "fdac"};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, String>> states = new ArrayList<>();
    private final List<Map<String, String>> cities = new ArrayList<>();
    /** Members by mobile number; "approved" is "1" for members whose society is approved. */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, String> otpOutbox = new HashMap<>();
    /** The mobile that last verified an OTP on each device. */
    private final Map<String, String> deviceMobile = new HashMap<>();
    private final List<Map<String, String>> defaulters = new ArrayList<>();
    private final List<Map<String, String>> loans = new ArrayList<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final List<String> actions = new ArrayList<>();
    private int nextId = 100;

    public StubServer(int port, String seedFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("state")) {
                states.add(row("stateid", f[1], "statename", f[2]));
            } else if (f[0].equals("city")) {
                cities.add(row("cityid", f[1], "stateid", f[2], "cityname", f[3]));
            } else if (f[0].equals("member")) {
                members.put(f[3], row("id", f[1], "memberid", f[1], "membername", f[2], "mobileno", f[3],
                        "shortname", f[4], "approved", "1"));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/seed.txt");
        server.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last OTP that the SMS stand-in sent to this mobile. */
    public synchronized String otpSentTo(String mobile) {
        return otpOutbox.get(mobile);
    }

    /** The actions received so far, oldest first. */
    public synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    public synchronized Map<String, String> member(String mobile) {
        return members.get(mobile);
    }

    public synchronized Map<String, String> device(String deviceid) {
        return devices.get(deviceid);
    }

    public synchronized byte[] media(String mediapath) {
        return media.get(mediapath);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            byte[] photo = media(exchange.getRequestURI().getPath().substring(1));
            send(exchange, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        synchronized (this) {
            actions.add(p.getOrDefault("action", ""));
            reply = json(answer(p.getOrDefault("action", ""), p));
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with its type; an empty body is sent as none. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String action, Map<String, String> p) {
        String mobile = p.getOrDefault("mobileno", "");
        String owner = p.getOrDefault("sysloginid", "");
        switch (action) {
            case "devicereg":
                if (devices.containsKey(p.get("deviceid"))) {
                    return reply("Error", "Device already registered");
                }
                devices.put(p.get("deviceid"), new HashMap<>(p));
                return reply("Success", "Device registered");
            case "state":
                return data(states);
            case "city": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> city : cities) {
                    if (city.get("stateid").equals(p.get("stateid"))) {
                        list.add(row("cityid", city.get("cityid"), "cityname", city.get("cityname")));
                    }
                }
                return data(list);
            }
            case "societyregistration": {
                if (members.containsKey(mobile)) {
                    return reply("already", "This mobile number is already registered");
                }
                Map<String, String> member = new HashMap<>(p);
                member.putAll(row("id", String.valueOf(nextId++), "membername", p.get("personname"),
                        "shortname", p.get("societyname"), "approved", "0"));
                members.put(mobile, member);
                return sendOtp(mobile);
            }
            case "login":
                if (!members.containsKey(mobile)) {
                    return reply("Error", "This mobile number is not registered");
                }
                return sendOtp(mobile);
            case "verifyotp": {
                String otp = otpOutbox.get(mobile);
                if (otp == null || !otp.equals(p.get("otp"))) {
                    return reply("Error", "Invalid OTP");
                }
                otpOutbox.remove(mobile);
                deviceMobile.put(p.get("deviceid"), mobile);
                Map<String, String> m = members.get(mobile);
                return data(row("memberid", memberId(m), "membername", m.get("membername"), "mobileno", mobile, "memberpic", ""));
            }
            case "societyinfo": {
                Map<String, String> m = memberById(p.get("memberid"));
                if (m == null) {
                    m = members.get(deviceMobile.get(p.get("deviceid")));
                }
                return m == null ? reply("Error", "Society not found") : data(row("shortname", m.get("shortname")));
            }
            case "defaulterlist":
                return page(defaulters, owner, p, DEFAULTER_ROW, "defaultername");
            case "alldefaulterlist":
                return page(defaulters, null, p, DEFAULTER_ROW, "defaultername");
            case "adddefaulter":
            case "updaredefaulter": {
                Map<String, String> old = action.equals("adddefaulter") ? null : find(defaulters, "defaulterid", p.get("defaulterid"), owner);
                if (old == null && action.equals("updaredefaulter")) {
                    return reply("Error", "Defaulter not found");
                }
                for (Map<String, String> d : defaulters) {
                    if (d != old && d.get("owner").equals(owner) && d.get("aadharno").equalsIgnoreCase(p.getOrDefault("aadharno", ""))) {
                        return reply("already", "You have already listed this Aadhar number");
                    }
                }
                Map<String, String> d = old != null ? old : row("defaulterid", String.valueOf(nextId++), "owner", owner,
                        "mediapath", "", "add_date", now());
                for (String key : DEFAULTER_FORM) {
                    d.put(key, p.getOrDefault(key, ""));
                }
                d.put("lasttrdate", p.getOrDefault("lasttrdate", "") + " 00:00:00");
                storeImage(d, p.get("img"), "defaulter_" + d.get("defaulterid"));
                if (old == null) {
                    defaulters.add(d);
                    return reply("Success", "Defaulter added");
                }
                return reply("Success", "Defaulter updated");
            }
            case "defaulterdetail":
                return detail(find(defaulters, "defaulterid", p.get("defaulterid"), null), DEFAULTER_ROW, "contactno");
            case "removedefaulter":
                if (!defaulters.remove(find(defaulters, "defaulterid", p.get("defaulterid"), owner))) {
                    return reply("Error", "Defaulter not found");
                }
                return reply("Success", "Defaulter removed");
            case "loanapplicationlist":
                return page(loans, owner, p, LOAN_ROW, "custname");
            case "addloanapplication": {
                String id = String.valueOf(nextId++);
                Map<String, String> loan = row("loanappid", id, "loanappno", "LA" + id, "owner", owner,
                        "mediaid", "", "mediapath", "", "add_date", now());
                for (String key : LOAN_FORM) {
                    loan.put(key, p.getOrDefault(key, ""));
                }
                storeImage(loan, p.get("img"), "loan_" + id);
                loans.add(loan);
                return reply("Success", "Loan application submitted");
            }
            case "loanapplicantdetail":
                return detail(find(loans, "loanappid", p.get("loanappid"), owner), LOAN_ROW, "contactno", "fdac");
            default:
                return reply("Error", "Unknown action");
        }
    }

    private Map<String, Object> sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otpOutbox.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        Map<String, Object> reply = reply("Success", "OTP sent to " + mobile);
        reply.put("mobile", mobile);
        return reply;
    }

    private static String memberId(Map<String, String> member) {
        return member.get("approved").equals("1") ? member.get("id") : "0";
    }

    private Map<String, String> memberById(String memberid) {
        for (Map<String, String> m : members.values()) {
            if (memberId(m).equals(memberid) && !"0".equals(memberid)) {
                return m;
            }
        }
        return null;
    }

    /** The row whose key has this value, and that belongs to owner unless owner is null. */
    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value, String owner) {
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value) && (owner == null || r.get("owner").equals(owner))) {
                return r;
            }
        }
        return null;
    }

    /** At most 10 rows from "from", newest first, that match "search" in name, mobile, Aadhar or PAN. */
    private static Map<String, Object> page(List<Map<String, String>> rows, String owner, Map<String, String> p, String[] keys, String nameKey) {
        String search = p.getOrDefault("search", "").toLowerCase();
        List<Map<String, String>> matches = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, String> r = rows.get(i);
            String text = (r.get(nameKey) + "\n" + r.get("mobileno") + "\n" + r.get("aadharno") + "\n" + r.get("panno")).toLowerCase();
            if ((owner == null || r.get("owner").equals(owner)) && text.contains(search)) {
                matches.add(pick(r, keys));
            }
        }
        int from = Math.min(Integer.parseInt(p.getOrDefault("from", "0")), matches.size());
        return data(matches.subList(from, Math.min(from + 10, matches.size())));
    }

    private Map<String, Object> detail(Map<String, String> r, String[] keys, String... extra) {
        if (r == null) {
            return reply("Error", "Record not found");
        }
        Map<String, String> out = pick(r, keys);
        for (String key : extra) {
            out.put(key, r.get(key));
        }
        out.put("statename", "");
        out.put("cityname", "");
        for (Map<String, String> s : states) {
            if (s.get("stateid").equals(r.get("stateid"))) {
                out.put("statename", s.get("statename"));
            }
        }
        for (Map<String, String> c : cities) {
            if (c.get("cityid").equals(r.get("cityid"))) {
                out.put("cityname", c.get("cityname"));
            }
        }
        return data(out);
    }

    private void storeImage(Map<String, String> r, String img, String name) {
        if (img != null && !img.trim().isEmpty()) {
            String path = "uploads/" + name + ".jpg";
            media.put(path, Base64.getMimeDecoder().decode(img));
            r.put("mediapath", path);
            r.put("mediaid", name);
        }
    }

    private static Map<String, String> pick(Map<String, String> r, String[] keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) {
            out.put(key, r.get(key));
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return r;
    }

    private static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        return r;
    }

    @SafeVarargs
    private static Map<String, Object> data(Map<String, String>... rows) {
        return data(java.util.Arrays.asList(rows));
    }

    private static Map<String, Object> data(List<Map<String, String>> rows) {
        Map<String, Object> r = reply("Success", rows.isEmpty() ? "No data found" : "");
        r.put("data", rows);
        return r;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(o));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
