/*
 * Stand-in for the app's servers: the exam server (http://203.0.113.10:8001/zhks/), the SDK server
 * (API_BASE_URL http://203.0.113.10:8000/appInterface/...) and the order servers (.../qly/, .../zhjt/, .../jtaf/).
 * One small HTTP server on 127.0.0.1 that the app reaches through the JVM's standard HTTP proxy setting
 * (http.proxyHost/http.proxyPort, see useAsProxy()); requests arrive with absolute URIs and are routed on the
 * END of the URI's path, so host and port are ignored. State lives in an in-memory store seeded from seed.json.
 * Adding an endpoint: register("area/name.do", (method, params, files) -> json) in registerDefaults().
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: method ("GET"/"POST"), query + form/multipart text params (a file part's name as "<part>.filename"),
     * multipart file parts; returns JSON. */
    public interface Handler {
        String handle(String method, Map<String, String> params, Map<String, byte[]> files) throws Exception;
    }

    /** Tiny in-memory store: named tables of JSON objects plus top-level settings, from the seed file. */
    public static class Store {
        public final JsonObject settings = new JsonObject();
        private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

        public List<JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        public JsonObject find(String table, String field, String value) {
            for (JsonObject o : table(table)) if (value != null && value.equals(str(o, field))) return o;
            return null;
        }

        public List<JsonObject> findAll(String table, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : table(table)) if (value != null && value.equals(str(o, field))) out.add(o);
            return out;
        }
    }

    public static final Gson GSON = new Gson();
    public final Store store = new Store();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<String> failPaths = new CopyOnWriteArraySet<>();
    private volatile long delayMillis;
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService pool;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.loadSeed();
        s.registerDefaults();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** Points the JVM's standard HTTP proxy at this server; nothing bypasses it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        // https too (the crash reporter's upload), so nothing leaves this machine; CONNECT is refused here
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
    }

    /** Delay applied before every response (0 = none); a delay past the client's read timeout gives onTimeout. */
    public void setDelayMillis(long millis) { delayMillis = millis; }

    /** Every path ending with pathSuffix answers HTTP 500 (the client's onFailure). */
    public void failPath(String pathSuffix) { failPaths.add(pathSuffix); }

    public void clearFailPaths() { failPaths.clear(); }

    public void setVerbose(boolean v) { verbose = v; }

    /** Registers a handler for paths ending with "/" + pathSuffix (the longest matching suffix wins). */
    public void register(String pathSuffix, Handler h) {
        handlers.put(pathSuffix.startsWith("/") ? pathSuffix : "/" + pathSuffix, h);
    }

    // ---------------------------------------------------------------- endpoints

    private void registerDefaults() {
        register("exam/getDate.do", (m, p, f) -> "{\"result\":" + System.currentTimeMillis() + "}");
        register("user/applogin.do", (m, p, f) -> appLogin(p));
        register("appInterface/cer/getByUserId.do", (m, p, f) -> {
            JsonObject out = new JsonObject();
            out.add("value", GSON.toJsonTree(store.findAll("certificates", "userId", p.get("userId"))));
            return out.toString();
        });
        PlateEndpoints.register(this);
        SdkScreensEndpoints.register(this);
        CertEndpoints.register(this);
        ZhjtEndpoints.register(this);
        ZnafEndpoints.register(this);
        ExamsDwEndpoints.register(this);
        LivenessEndpoints.register(this);
        ExamsTtEndpoints.register(this);
        QlyEndpoints.register(this);
        StartEndpoints.register(this);
    }

    /** ExamTaskInfo field -> user field in the store, as the login screen fills and reads them. */
    private static final String[][] LOGIN_FIELDS = {{"examId", "userid"}, {"remark", "username"}, {"paperId", "orgid"},
            {"userId", "orgname"}, {"startDate", "regionid"}, {"endDate", "regionname"}, {"title", "cardno"}};

    /** Login status; params are ExamTaskInfo fields (title = card number, extra2 = app version code). */
    private String appLogin(Map<String, String> p) {
        if (!StartEndpoints.signed(p)) throw new IllegalArgumentException("login signature does not match the card number");
        JsonObject out = new JsonObject();
        int version;
        try { version = Integer.parseInt(p.getOrDefault("extra2", "").trim()); } catch (NumberFormatException e) { version = 0; }
        if (version < store.settings.get("minVersion").getAsInt()) {
            out.addProperty("status", "-2");
            out.add("result", new JsonObject());
            return out.toString();
        }
        JsonObject u = store.find("users", "cardno", p.get("title"));
        if (u == null) { // unknown card: registered, waiting for review
            u = new JsonObject();
            for (String[] f : LOGIN_FIELDS) u.addProperty(f[1], p.get(f[0]));
            if (!u.has("userid") || u.get("userid").isJsonNull()) u.addProperty("userid", "u" + System.nanoTime());
            u.addProperty("createTime", "AC0001");
            u.addProperty("score", "1");
            u.addProperty("state", "");
            u.addProperty("updateTime", "");
            store.table("users").add(u);
        }
        JsonObject r = new JsonObject(); // the user as an ExamTaskInfo
        for (String[] f : LOGIN_FIELDS) r.addProperty(f[0], str(u, f[1]));
        for (String f : new String[]{"createTime", "score", "state", "updateTime"}) r.addProperty(f, str(u, f));
        out.addProperty("status", "1");
        out.add("result", r);
        return out.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            } else if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (b.find()) parseMultipart(body, b.group(1), params, files);
            }
            if (delayMillis > 0) Thread.sleep(delayMillis);
            int code;
            String json;
            Handler h = route(path);
            if (failPaths.stream().anyMatch(path::endsWith)) { code = 500; json = "{\"error\":\"forced failure\"}"; }
            else if (h == null) { code = 404; json = "{\"error\":\"no stub for " + path + "\"}"; }
            else {
                synchronized (store) { json = h.handle(method, params, files); }
                code = 200;
                if (json == null) json = "{}";
            }
            if (verbose || code == 404) System.err.println("[stub] " + method + " " + path + " " + params.keySet() + " -> " + code);
            respond(ex, code, json);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // stop() during a delay
        } catch (Exception e) {
            System.err.println("[stub] " + ex.getRequestURI() + " failed: " + e);
            try { respond(ex, 500, "{\"error\":" + GSON.toJson(String.valueOf(e)) + "}"); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private Handler route(String path) {
        String best = null;
        for (String suffix : handlers.keySet())
            if (path.endsWith(suffix) && (best == null || suffix.length() > best.length())) best = suffix;
        return best == null ? null : handlers.get(best);
    }

    private static void respond(HttpExchange ex, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } // tolerate a stray '%'
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern nameP = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Pattern fileP = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher n = nameP.matcher(headers);
            if (n.find()) {
                Matcher fn = fileP.matcher(headers);
                if (fn.find()) { files.put(n.group(1), content); params.put(n.group(1) + ".filename", fn.group(1)); }
                else params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Seed: -Dstub.seed=<path> if set, else stubs/seed.json, else stubs/stubs/server/seed.json (working dir). */
    private void loadSeed() throws IOException {
        List<String> tried = new ArrayList<>();
        if (System.getProperty("stub.seed") != null) tried.add(System.getProperty("stub.seed"));
        tried.addAll(seedPaths("seed.json"));
        JsonObject seed = readSeed(tried);
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            if (!e.getValue().isJsonArray()) store.settings.add(e.getKey(), e.getValue());
        addSeedTables(seed, "");
        if (!store.settings.has("minVersion")) store.settings.addProperty("minVersion", 0);
    }

    /** An area's own seed file: its tables as "<tablePrefix><name>", the file looked up like seed.json. */
    void loadSeedFile(String fileName, String tablePrefix) {
        try {
            addSeedTables(readSeed(seedPaths(fileName)), tablePrefix);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + fileName, e);
        }
    }

    /** Each array in seed (a JSON object; null adds nothing) as table "<tablePrefix><name>"; other values are skipped. */
    void addSeedTables(JsonElement seed, String tablePrefix) {
        if (seed == null || !seed.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) store.table(tablePrefix + e.getKey()).add(el.getAsJsonObject());
        }
    }

    /** Where a seed file is looked for: stubs/ or stubs/stubs/server/ of the working dir. */
    private static List<String> seedPaths(String fileName) {
        return Arrays.asList("stubs/" + fileName, "stubs/stubs/server/" + fileName);
    }

    /** The first of paths that is a file, parsed. */
    private static JsonObject readSeed(List<String> paths) throws IOException {
        for (String path : paths) {
            File f = new File(path);
            if (!f.isFile()) continue;
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        }
        throw new IOException("stub seed not found; tried " + paths + " (working dir " + new File("").getAbsolutePath() + ")");
    }

    /** Runs the stand-in on args[0] (default 8089) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.setVerbose(true);
        System.out.println("StubServer listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
