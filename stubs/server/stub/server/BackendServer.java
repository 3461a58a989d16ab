package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's server, for running and testing the app: a small in-memory HTTP server
 * on 127.0.0.1 (port 18080 by default) that answers the app's api/... calls the way the app reads
 * them ({"code","message","result"}, code 1 for success, 100401 when the token is missing or
 * stale), checks the request sign as the app's SignInterceptor makes it, and does the shop's work on
 * in-memory state seeded from server-data/seed.json. Routes under /backoffice/ stand in for the
 * shop's back office (approve members, ship, refund, issue invoices, read sent codes ...) for tests.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.server.BackendServer
 * (-Dport=N or a first argument changes the port). Tests: BackendServer.start(port) ... stop().
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    static final int OK = 1, ERROR = 0, NEED_LOGIN = 100401, BAD_SIGN = 100403;

    /** A handler: returns the result, or throws Fail. */
    interface Route {
        Object call(Req r) throws Exception;
    }

    /** A group of routes working on the server's current store. */
    abstract static class Routes {
        final BackendServer server;

        Routes(BackendServer server) {
            this.server = server;
        }

        Store st() {
            return server.store;
        }

        abstract void register(Map<String, Route> routes);
    }

    /** A refused call: its code, message and optional result. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object result;

        Fail(int code, String message, Object result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    private static final String[] PUBLIC = {"api/login/", "api/area/", "api/home/", "api/product/", "api/common/", "api/app-version/"};
    /** Keys the app leaves out of the sign (its no_sign_field header), by path. */
    private static final Map<String, String> NO_SIGN = Map.of("api/member-address/delete", "Id[]", "api/shopping-cart/remove-product", "Id[]");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> api = new HashMap<>();
    private final Map<String, Route> office = new HashMap<>();
    private final int port;
    volatile Store store;

    private BackendServer(int port) throws IOException {
        http = bind(port);
        this.port = http.getAddress().getPort();
        reset();
        new Accounts(this).register(api);
        new Trade(this).register(api);
        new Service(this).register(api);
        new BackOffice(this).register(office);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /**
     * Binds 127.0.0.1:port; while another run holds the port (tests of several checkouts on one
     * machine), waits for it up to -Dstub.server.bindWait seconds (default 60).
     */
    private static HttpServer bind(int port) throws IOException {
        long until = System.currentTimeMillis() + Long.getLong("stub.server.bindWait", 60) * 1000L;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Drops all state and loads the seed again. */
    public synchronized void reset() {
        store = new Store("http://127.0.0.1:" + port);
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", DEFAULT_PORT);
        BackendServer server = start(port);
        System.out.println("Backend stand-in on " + server.baseUrl() + " (demo account 13800000000 / demo@example.com, password 123456; Ctrl-C stops)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("api/")) {
                Req r = new Req(ex, path);
                respondJson(ex, callApi(r));
            } else if (path.startsWith("backoffice/")) {
                Req r = new Req(ex, path);
                Route route = office.get(path.substring("backoffice/".length()));
                respondJson(ex, route == null ? envelope(404, "no such back-office route: " + path, null) : run(route, r));
            } else {
                Store.Blob blob;
                synchronized (this) {
                    blob = store.file(path, ex.getRequestURI().getRawQuery());
                }
                java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                        .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (blob == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else if (range.matches()) {
                    // a part of the file, as downloaders ask for it (resume, or a first byte to learn the size)
                    int from = Integer.parseInt(range.group(1)), total = blob.bytes.length;
                    int to = range.group(2).isEmpty() ? total - 1 : Math.min(Integer.parseInt(range.group(2)), total - 1);
                    if (from > to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                        send(ex, 416, "text/plain; charset=UTF-8", new byte[0]);
                    } else {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
                        send(ex, 206, blob.type, java.util.Arrays.copyOfRange(blob.bytes, from, to + 1));
                    }
                } else {
                    send(ex, 200, blob.type, blob.bytes);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            respondJson(ex, envelope(ERROR, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private JSONObject callApi(Req r) {
        Route route = api.get(r.path);
        if (route == null) {
            return envelope(404, r.t("接口不存在：", "No such API: ") + r.path, null);
        }
        String expected = sign(r, false);
        if (!expected.equals(r.header("sign")) && !(r.isForm() && sign(r, true).equals(r.header("sign")))) {
            System.err.println("[backend] bad sign on " + r.path + ": got " + r.header("sign") + ", expected " + expected);
            return envelope(BAD_SIGN, r.t("签名错误", "Bad request sign"), null);
        }
        synchronized (this) {
            r.user = store.userByToken(r.token());
        }
        boolean open = !r.path.equals("api/login/update-password") && startsWithAny(r.path, PUBLIC);
        if (!open && r.user == null) {
            return envelope(NEED_LOGIN, r.t("请先登录", "Please log in"), null);
        }
        return run(route, r);
    }

    private JSONObject run(Route route, Req r) {
        try {
            Object result;
            synchronized (this) {
                store.tick();
                result = route.call(r);
            }
            return envelope(OK, "success", result == null ? new JSONObject() : result);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.result);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(ERROR, r.t("服务器错误：", "Server error: ") + e, null);
        }
    }

    static JSONObject envelope(int code, String message, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("result", result);
        return o;
    }

    private static void respondJson(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean startsWithAny(String s, String[] prefixes) {
        for (String p : prefixes) {
            if (s.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- sign, as SignInterceptor makes it

    /**
     * The five header values, then the URL's query pairs, then the body's fields (form fields; or
     * each top-level key of a JSON body as fastjson prints its value; nothing of a multipart body),
     * later sources overwriting earlier ones; the path's no-sign keys are dropped; sorted by key and
     * joined as key+value; MD5 (upper hex) of token + that + token. encodedForm signs the form
     * fields as they are on the wire rather than decoded.
     */
    static String sign(Req r, boolean encodedForm) {
        Map<String, String> p = new HashMap<>();
        for (String h : new String[]{"client", "language", "timestamp", "client-version", "token"}) {
            p.put(h, r.header(h) == null ? "" : r.header(h));
        }
        p.putAll(urlParams(r.rawQuery));
        if (r.isForm()) {
            for (String[] kv : r.rawForm) {
                String name = encodedForm ? kv[0] : decode(kv[0]);
                if (!name.isEmpty()) {
                    p.put(name, encodedForm ? kv[1] : decode(kv[1]));
                }
            }
        } else if (!r.contentType().startsWith("multipart/")) {
            try {
                JSONObject o = JSON.parseObject(new String(r.body, r.charset()));
                for (String key : o.keySet()) {
                    p.put(key, o.get(key).toString());
                }
            } catch (Exception e) {
                // as the app: whatever was put before the failure stays
            }
        }
        String noSign = NO_SIGN.get(r.path);
        if (noSign != null) {
            for (String k : noSign.split(",")) {
                p.remove(k);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().isEmpty()) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        String secret = r.header("token") == null ? "" : r.header("token");
        return md5(secret + sb + secret);
    }

    /** The query pairs as UrlParams reads them: split on '&' and '=', the second piece decoded. */
    static Map<String, String> urlParams(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return m;
        }
        for (String pair : query.split("[&]")) {
            String[] split = pair.split("[=]");
            if (split.length > 1) {
                m.put(decode(split[0]), decode(split[1]));
            } else if (!split[0].isEmpty()) {
                m.put(split[0], "");
            }
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request

    /** One request: its parameters from the query, a form, a JSON body or a multipart body. */
    static final class Req {
        final String method, path, rawQuery;
        final com.sun.net.httpserver.Headers headers;
        final byte[] body;
        final List<String[]> rawForm = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Store.Blob> files = new LinkedHashMap<>();
        JSONObject json;
        JSONObject user;

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.rawQuery = ex.getRequestURI().getRawQuery();
            this.headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            if (rawQuery != null) {
                for (String[] kv : pairs(rawQuery)) {
                    add(decode(kv[0]), decode(kv[1]));
                }
            }
            if (isForm()) {
                rawForm.addAll(pairs(new String(body, StandardCharsets.ISO_8859_1)));
                for (String[] kv : rawForm) {
                    add(decode(kv[0]), decode(kv[1]));
                }
            } else if (contentType().startsWith("multipart/")) {
                parseMultipart();
            } else if (body.length > 0) {
                try {
                    Object o = JSON.parse(new String(body, charset()));
                    if (o instanceof JSONObject) {
                        json = (JSONObject) o;
                    }
                } catch (Exception ignored) {
                    // not JSON: no parameters
                }
            }
        }

        private static List<String[]> pairs(String s) {
            List<String[]> out = new ArrayList<>();
            for (String pair : s.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    out.add(i < 0 ? new String[]{pair, ""} : new String[]{pair.substring(0, i), pair.substring(i + 1)});
                }
            }
            return out;
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void parseMultipart() {
            String ct = headers.getFirst("Content-Type");
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attr(head, "name"), filename = attr(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    files.put(name, new Store.Blob(filename, m.find() ? m.group(1).trim() : "application/octet-stream", bytes));
                } else if (name != null) {
                    add(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String contentType() {
            String ct = header("Content-Type");
            return ct == null ? "" : ct.toLowerCase();
        }

        boolean isForm() {
            return contentType().startsWith("application/x-www-form-urlencoded");
        }

        Charset charset() {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("charset=([\\w-]+)").matcher(contentType());
            return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
        }

        String token() {
            String t = header("token");
            return t == null || t.isEmpty() ? null : t;
        }

        /** Chinese or English, by the language header the app sends. */
        String t(String zh, String en) {
            String lang = header("language");
            return lang != null && lang.toLowerCase().startsWith("en") ? en : zh;
        }

        /** A parameter: the last form/query value, else a top-level JSON value as text; null when absent. */
        String s(String key) {
            List<String> v = params.get(key);
            if (v != null && !v.isEmpty()) {
                return v.get(v.size() - 1);
            }
            Object o = json == null ? null : json.get(key);
            return o == null ? null : o.toString();
        }

        String need(String key, String zh, String en) {
            String v = s(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(ERROR, t(zh, en), null);
            }
            return v.trim();
        }

        int i(String key, int def) {
            String v = s(key);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return new java.math.BigDecimal(v.trim()).intValue();
            } catch (NumberFormatException e) {
                throw new Fail(ERROR, t("参数格式错误：", "Bad parameter: ") + key, null);
            }
        }

        /** All values of a repeated form/query key (e.g. Ids[]), or a JSON array. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            if (params.containsKey(key)) {
                out.addAll(params.get(key));
            } else if (json != null && json.get(key) instanceof JSONArray) {
                for (Object o : json.getJSONArray(key)) {
                    out.add(String.valueOf(o));
                }
            }
            return out;
        }

        /** Fails unless the caller is an approved member. */
        JSONObject member() {
            if (user == null) {
                throw new Fail(NEED_LOGIN, t("请先登录", "Please log in"), null);
            }
            if (user.getIntValue("AuditStatus") != 3) {
                throw new Fail(ERROR, t("会员资料审核通过后才能下单", "Your membership must be approved first"), null);
            }
            return user;
        }

        int uid() {
            return user.getIntValue("Id");
        }
    }

    /** Reads all of a stream (seed file). */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
