/*
 * Stand-in for the library's backend (see README), on the JDK alone. It speaks the library's real
 * protocol: GET /api/network/keys gives the RSA public key made at start; every other /api call
 * carries an AES key wrapped with it (header "key") and an encrypted body, and is answered
 * encrypted with that key. Sign-in is a plain stand-in: any well-formed three-part token opens a
 * session. Everything else is real state in memory. POST /sms plays the phone network: it takes
 * the text of a sent SMS and marks the binding with that auth code SUCCESS.
 *
 * Run alone: java stubs/server/SpenseServer.java <port>   (reads settings.properties and
 * customers.csv from stubs/server, or from the folder in -Dspense.server.dir)
 */
package money.spense.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public class SpenseServer {
    /** One binding of a device, as POST /device/{partner}/bind makes it. */
    public static class Binding {
        public final int deviceId;
        public final String auth;
        public final String partner;
        public String status = "PENDING";

        Binding(int deviceId, String auth, String partner) {
            this.deviceId = deviceId;
            this.auth = auth;
            this.partner = partner;
        }
    }

    /** What the server keeps for one signed-in user. */
    public static class Session {
        public final String userId;
        public final List<String> checkedBanks = new ArrayList<>();
        public final Map<String, Binding> bindings = new HashMap<>();
        public final Map<String, String> onboarding = new HashMap<>();

        Session(String userId) {
            this.userId = userId;
        }
    }

    private static final Pattern MEMBER = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\")\\s*:\\s*(.*?)\\s*", Pattern.DOTALL);
    private static final Pattern DEVICE = Pattern.compile("/device/([^/]*)/(bind|binding/status)");
    private static final Pattern BANKING = Pattern.compile("/banking/([^/]+)/(accounts/count|customer/check|onboarding/next|onboarding/.+)");
    private static final Pattern STORE = Pattern.compile("/banking/[^/]+/(saving|fixed)(/.*)?");

    private final HttpServer http;
    private final KeyPair keys;
    private final String kid = UUID.randomUUID().toString();
    public final Properties settings = new Properties();
    private final List<String[]> customers = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Binding> bindings = new ArrayList<>();
    public final Map<String, String> firebaseTokens = new HashMap<>();
    private final Map<String, Map<String, String>> store = new HashMap<>();
    private int nextId = 1;

    public SpenseServer(int port) throws Exception {
        Path dir = Path.of(System.getProperty("spense.server.dir", "stubs/server"));
        try (InputStream in = Files.newInputStream(dir.resolve("settings.properties"))) {
            settings.load(in);
        }
        for (String line : Files.readAllLines(dir.resolve("customers.csv"))) {
            if (!line.isBlank() && !line.startsWith("customer_id")) {
                customers.add(line.trim().split(","));
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "{\"type\":\"danger\",\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        SpenseServer server = new SpenseServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (path.equals("/sms") && method.equals("POST")) {
            send(exchange, deliverSms(new String(raw, StandardCharsets.UTF_8)) ? 200 : 404, "");
            return;
        }
        if (!path.startsWith("/api/")) {
            send(exchange, 404, "");
            return;
        }
        path = path.substring(4);
        if (path.equals("/network/keys")) {
            String pem = "-----BEGIN PUBLIC KEY-----\n"
                    + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keys.getPublic().getEncoded())
                    + "\n-----END PUBLIC KEY-----";
            send(exchange, 200, "{\"web\":{\"kid\":\"" + kid + "\",\"public\":" + quote(pem) + "}}");
            return;
        }
        String wrappedKey = exchange.getRequestHeaders().getFirst("key");
        if (wrappedKey == null) {
            send(exchange, 400, "{\"type\":\"danger\",\"message\":\"Missing key\"}");
            return;
        }
        SecretKey aes = unwrap(wrappedKey);
        String body = "{}";
        Matcher encrypted = Pattern.compile("\"encrypted\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(raw, StandardCharsets.UTF_8));
        if (encrypted.find()) {
            body = decrypt(encrypted.group(1), aes);
        }
        Session session = sessions.get(cookie(exchange));
        String answer = route(exchange, method, path, body, session);
        int status = answer.contains("\"type\":\"danger\"") ? 400 : 200;
        send(exchange, status, "{\"encrypted\":\"" + encrypt(answer, aes) + "\"}");
    }

    private String route(HttpExchange exchange, String method, String path, String body, Session session) {
        switch (path) {
            case "/user/token":
                return login(exchange, field(body, "token"));
            case "/user/logged_in":
                return "{\"type\":\"success\",\"is_loggedin\":" + (session != null) + "}";
            case "/themes":
                return "{\"--color-primary-500\":" + quote(settings.getProperty("theme.primary"))
                        + ",\"--color-secondary-500\":" + quote(settings.getProperty("theme.secondary")) + "}";
            default:
                break;
        }
        if (session == null) {
            return danger("Please log in");
        }
        if (path.equals("/user/logout")) {
            sessions.values().remove(session);
            return "{\"type\":\"success\",\"message\":\"Logged out\"}";
        }
        if (path.equals("/global/update/firebase")) {
            firebaseTokens.put(field(body, "device_id"), field(body, "token"));
            return "{\"type\":\"success\"}";
        }
        Matcher device = DEVICE.matcher(path);
        if (device.matches()) {
            return device(method, device.group(1), device.group(2), body, session);
        }
        Matcher banking = BANKING.matcher(path);
        if (banking.matches()) {
            return banking(method, banking.group(1), banking.group(2), body, session);
        }
        if (STORE.matcher(path).matches()) {
            return store(method, path, body);
        }
        return danger("Not found: " + path);
    }

    private String login(HttpExchange exchange, String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        String payload;
        try {
            payload = parts.length == 3 ? new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8) : "";
        } catch (IllegalArgumentException e) {
            payload = "";
        }
        if (!payload.trim().startsWith("{")) {
            return danger("Invalid token");
        }
        String userId = field(payload, "sub") != null ? field(payload, "sub") : UUID.randomUUID().toString();
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(userId));
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + sessionId + "; Path=/; HttpOnly");
        return "{\"type\":\"success\",\"user_id\":" + quote(userId) + ",\"message\":\"Logged in\"}";
    }

    private String device(String method, String partner, String action, String body, Session session) {
        if (action.equals("binding/status")) {
            Binding binding = session.bindings.get(partner);
            return binding == null ? danger("No binding")
                    : "{\"type\":\"success\",\"device_binding_status\":\"" + binding.status + "\"}";
        }
        if (method.equals("POST")) {
            StringBuilder auth = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                auth.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            Binding binding = new Binding(nextId++, auth.toString(), partner);
            bindings.add(binding);
            session.bindings.put(partner, binding);
            return "{\"type\":\"success\",\"device_id\":" + binding.deviceId + ",\"device_auth\":\"" + binding.auth
                    + "\",\"device_binding_status\":\"PENDING\"}";
        }
        String deviceId = field(body, "device_id");
        for (Binding binding : bindings) {
            if (String.valueOf(binding.deviceId).equals(deviceId)) {
                binding.status = "FAILURE";
                return "{\"type\":\"success\",\"device_binding_status\":\"FAILURE\"}";
            }
        }
        return danger("No binding " + deviceId);
    }

    private boolean deliverSms(String text) {
        Matcher sms = Pattern.compile("CGFWT (\\S+)").matcher(text);
        if (sms.find()) {
            for (Binding binding : bindings) {
                if (binding.auth.equals(sms.group(1)) && binding.status.equals("PENDING")) {
                    binding.status = "SUCCESS";
                    return true;
                }
            }
        }
        return false;
    }

    private String banking(String method, String bank, String action, String body, Session session) {
        if (action.equals("accounts/count")) {
            long count = customers.stream().filter(c -> c[3].equals(bank)).count();
            return "{\"type\":\"success\",\"count\":" + count + "}";
        }
        if (action.equals("customer/check")) {
            for (String[] c : customers) {
                if (c[0].equals(field(body, "customer_id")) && c[1].equals(field(body, "pan"))
                        && c[2].equals(field(body, "dob")) && c[3].equals(bank)) {
                    session.checkedBanks.add(bank);
                    return "{\"type\":\"success\",\"message\":\"Customer verified\"}";
                }
            }
            return danger("Customer details do not match our records");
        }
        if (action.equals("onboarding/next")) {
            String step = session.checkedBanks.contains(bank) ? "success" : "phone/input";
            return "{\"type\":\"success\",\"path\":\"/banking/" + bank + "/onboarding/" + step + "\"}";
        }
        String step = bank + "/" + action;
        if (!method.equals("GET")) {
            String stored = session.onboarding.get(step);
            session.onboarding.put(step, method.equals("PUT") && stored != null ? merge(stored, body) : body);
        }
        String sent = session.onboarding.get(step);
        return "{\"type\":\"success\",\"data\":" + (sent == null ? "{}" : sent) + "}";
    }

    /** Saving, beneficiaries and fixed deposits: a plain store of JSON objects by path. */
    private String store(String method, String path, String body) {
        int slash = path.lastIndexOf('/');
        Map<String, String> parent = store.get(path.substring(0, slash));
        String id = path.substring(slash + 1);
        if (parent != null && parent.containsKey(id)) {
            switch (method) {
                case "PUT":
                    parent.put(id, merge(parent.get(id), body));
                    break;
                case "DELETE":
                    parent.remove(id);
                    return "{\"type\":\"success\",\"message\":\"Deleted\"}";
                default:
                    break;
            }
            return "{\"type\":\"success\",\"data\":" + parent.get(id) + "}";
        }
        Map<String, String> items = store.computeIfAbsent(path, p -> new LinkedHashMap<>());
        if (method.equals("POST")) {
            String newId = String.valueOf(nextId++);
            items.put(newId, merge(body, "{\"id\":\"" + newId + "\"}"));
            return "{\"type\":\"success\",\"id\":\"" + newId + "\",\"data\":" + items.get(newId) + "}";
        }
        if (!method.equals("GET")) {
            return danger("Not found: " + path);
        }
        return "{\"type\":\"success\",\"data\":[" + String.join(",", items.values()) + "]}";
    }

    /** The stored JSON object with the top-level fields of changes set on it; no field is removed. */
    private static String merge(String stored, String changes) {
        Map<String, String> fields = members(stored);
        fields.putAll(members(changes));
        List<String> joined = new ArrayList<>();
        fields.forEach((name, value) -> joined.add(name + ":" + value));
        return "{" + String.join(",", joined) + "}";
    }

    /** The top-level members of a JSON object: each quoted name with its value as written. */
    private static Map<String, String> members(String json) {
        Map<String, String> members = new LinkedHashMap<>();
        String inner = json.trim();
        inner = inner.substring(1, inner.length() - 1);
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= inner.length(); i++) {
            char c = i < inner.length() ? inner.charAt(i) : ',';
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                Matcher m = MEMBER.matcher(inner.substring(start, i));
                if (m.matches()) {
                    members.put(m.group(1), m.group(2));
                }
                start = i + 1;
            }
        }
        return members;
    }

    private SecretKey unwrap(String wrapped) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate(),
                new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        String base64Key = new String(rsa.doFinal(Base64.getDecoder().decode(wrapped)), StandardCharsets.UTF_8);
        return new SecretKeySpec(Base64.getDecoder().decode(base64Key), "AES");
    }

    private static String decrypt(String base64, SecretKey key) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
        return new String(aes.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    private String encrypt(String text, SecretKey key) throws Exception {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("session=([^;]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    /** A top-level string or number field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2).replace("\\/", "/").replace("\\\"", "\"") : m.group(1);
    }

    private static String danger(String message) {
        return "{\"type\":\"danger\",\"message\":" + quote(message) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
