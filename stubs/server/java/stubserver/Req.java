// Stand-in for the app's server: one request's form fields, read by the area handlers.
package stubserver;

import com.google.gson.JsonObject;
import java.util.Map;

final class Req {
    final Server server;
    final String path;
    final Map<String, String> form;

    Req(Server server, String path, Map<String, String> form) { this.server = server; this.path = path; this.form = form; }

    /** The first non-empty value among the given field names (case ignored), else "". */
    String s(String... keys) {
        for (String k : keys)
            for (Map.Entry<String, String> e : form.entrySet())
                if (e.getKey().equalsIgnoreCase(k) && e.getValue() != null && !e.getValue().isEmpty()) return e.getValue().trim();
        return "";
    }

    /** A field the app URL-encoded itself before the form encoding, decoded once more. */
    String decoded(String... keys) {
        try { return java.net.URLDecoder.decode(s(keys), java.nio.charset.StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s(keys); }
    }

    long l(String... keys) {
        try { return Long.parseLong(s(keys)); } catch (NumberFormatException e) { return 0; }
    }

    double d(String... keys) {
        try { return Double.parseDouble(s(keys)); } catch (NumberFormatException e) { return 0; }
    }

    /** A field that must be there: 400 when it is missing. */
    String need(String key) {
        String v = s(key);
        if (v.isEmpty()) throw new Server.ApiError(400, key + " is required");
        return v;
    }

    /** The signed-in user named by the token field: 401 when there is none. */
    JsonObject user() {
        JsonObject u = server.store.byToken(s("token"));
        if (u == null) throw new Server.ApiError(401, "Please sign in again: the token is unknown");
        return u;
    }

    /** The user named by the token, or null when signed out. */
    JsonObject userOrNull() { return server.store.byToken(s("token")); }

    long uid() { return J.l(user(), "userId"); }

    /** The uploaded file (part "file"): its bytes kept under a fresh name; returns the address they are served at. */
    String keepImage() {
        String name = server.store.nextId() + "-" + need("file").replaceAll("[^\\w.-]", "_");
        server.store.images.put(name, form.get("file.data").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return server.store.imageBase + name;
    }

    /** A reply for a path whose work is only to be noted: status/message built from the fields sent. */
    JsonObject noted() {
        Map<String, String> f = new java.util.TreeMap<>(form);
        f.remove("apiKey"); f.remove("token");
        server.store.log.add(J.o("path", path, "fields", f));
        return J.ok(path + " saved" + (f.isEmpty() ? "" : ": " + f.keySet()));
    }
}
