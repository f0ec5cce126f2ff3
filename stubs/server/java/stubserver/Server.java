// Stand-in for the app's server, which can't be had: a small HTTP server on this machine that answers every
// path the app calls (form-urlencoded POST /<path>, multipart on two) with JSON in the shapes the models read,
// working from stubs/server/seed.json and what it is sent, and serves the images uploaded on those two at GET
// /images/<name>. State lives in memory. One class per area.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown by a handler: answered with this HTTP status and {"status","statusCode","message"}. */
    public static final class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String message) { super(message); this.code = code; }
    }

    public static final int DEFAULT_PORT = 8686;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    final Store store;
    final Courses courses; final Tests tests; final Misc misc; final Forum forum;   // areas whose records others count
    private final Accounts accounts;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Pages a browser GETs (first path segment -> the address it is sent on to), e.g. a payment page. */
    final Map<String, java.util.function.Function<String, String>> pages = new HashMap<>();
    private final HttpServer http;

    private Server(int port) throws IOException {
        store = new Store();
        accounts = new Accounts(this); courses = new Courses(this); tests = new Tests(this); forum = new Forum(this);
        misc = new Misc(this); new Social(this); new Groups(this); new Pay(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        store.imageBase = "http://127.0.0.1:" + port() + "/images/";
        http.start();
    }

    public static Server start(int port) throws IOException { return new Server(port); }
    public int port() { return http.getAddress().getPort(); }
    /** The code last sent to a phone "cc-number" or e-mail, as its owner reads it there (for tests in-process). */
    public String codeSent(String to) { synchronized (store) { return accounts.codes.get(to); } }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    /** Registers one handler under each of the given paths (matched without regard to case). */
    void on(Handler h, String... paths) { for (String p : paths) routes.put(p.toLowerCase(Locale.ROOT), h); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if ("GET".equals(ex.getRequestMethod()) && pages.containsKey(path.split("/")[0])) {
            synchronized (store) { ex.getResponseHeaders().set("Location", pages.get(path.split("/")[0]).apply(path)); }
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("images/")) {   // an uploaded image's bytes; one not held: 404 below
            byte[] image;
            synchronized (store) { image = store.images.get(path.substring("images/".length())); }
            if (image != null) {
                String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(image));
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, image.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(image); }
                return;
            }
        }
        int code = 200;
        Object out;
        try {
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            if (h == null) throw new ApiError(404, "No such path: " + path);
            if (!"POST".equals(ex.getRequestMethod())) throw new ApiError(405, "Use POST");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
            synchronized (store) { out = h.handle(new Req(this, path, form)); }
        } catch (ApiError e) {
            code = e.code;
            out = J.o("status", e.code, "statusCode", e.code, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = J.o("status", 500, "statusCode", 500, "message", "Server error: " + e);
        }
        boolean text = out instanceof String || out instanceof Number;
        byte[] bytes = (text ? String.valueOf(out) : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (text ? "text/plain" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Multipart form: text parts by name; a file part keeps its file name and its bytes, one char a byte ("file", "file.data"). */
    static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4).replaceAll("\r\n\\z", "");
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                m.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                m.put(name + ".data", value);
            } else m.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
