// Stand-in for the app's server: the state in memory, loaded from stubs/server/seed.json, and the shapes
// (UserData, Person, Course, Content, Test) that several areas send.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
    final JsonObject seed;
    final JsonArray users, courses, tests, categories, posts;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Set<Long>> enrolled = new HashMap<>();      // userId -> courseIds
    final Set<String> follows = new HashSet<>();                 // "follower>followed"
    final Map<Long, List<JsonObject>> notifications = new HashMap<>();
    final List<JsonObject> log = new ArrayList<>();              // what paths with no other work were sent
    final Map<String, byte[]> images = new HashMap<>();          // uploaded image name -> its bytes
    String imageBase;                                            // where images are served: the server's own host and port
    java.util.function.LongToIntFunction level;                  // a user's level, as the level call computes it (Misc)
    private long nextId = 100000;

    Store() throws IOException {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        users = J.arr(seed, "users"); courses = J.arr(seed, "courses"); tests = J.arr(seed, "tests");
        categories = J.arr(seed, "categories"); posts = J.arr(seed, "posts");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("token", "seed-token-" + J.s(u, "userId"));
            u.addProperty("registeredDateTime", now());
            tokens.put(J.s(u, "token"), J.l(u, "userId"));
        }
        for (JsonElement e : posts) e.getAsJsonObject().addProperty("date", now());
    }

    private static String readSeed() throws IOException {
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        if (Files.exists(Path.of(path))) return Files.readString(Path.of(path));
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found: run from the project folder or set -Dstubserver.seed");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    long nextId() { return ++nextId; }

    // ---- users ----
    JsonObject byToken(String token) { Long id = tokens.get(token); return id == null ? null : userById(id); }
    JsonObject userById(long id) { return J.find(users, "userId", id); }

    JsonObject byEmailOrPhone(String login) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            String phone = J.s(u, "phone");
            if (J.s(u, "email").equalsIgnoreCase(login) || (!phone.isEmpty() && (phone.equals(login) || phone.endsWith("-" + login)))) return u;
        }
        return null;
    }

    JsonObject newUser(String name, String email, String password) {
        JsonObject u = J.o("userId", users.size() + 1, "name", name, "email", email, "password", password, "phone", "",
                "city", "", "institution", "", "designation", "", "about", "", "isFirstTime", 1, "registeredDateTime", now());
        users.add(u);
        return u;
    }

    /** A fresh token for u, as a sign-in gives. */
    String signIn(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, J.l(u, "userId"));
        u.addProperty("token", token);
        u.addProperty("lastActiveSession", now());
        return token;
    }

    boolean follows(long a, long b) { return follows.contains(a + ">" + b); }
    int count(long id, boolean followers) {
        int n = 0;
        for (String f : follows) if (f.split(">")[followers ? 1 : 0].equals(String.valueOf(id))) n++;
        return n;
    }

    /** A user's photo, or with none the default picture by gender (the app tells these apart by "mdefault"/"fdefault"). */
    String image(JsonObject u) {
        return !J.s(u, "image").isEmpty() ? J.s(u, "image") : imageBase + ("F".equals(J.s(u, "gender")) ? "f" : "m") + "default.png";
    }

    /** The UserData shape; the token and contact details only for the user's own view. */
    JsonObject userData(JsonObject u, long viewer) {
        long id = J.l(u, "userId");
        boolean self = id == viewer;
        int followers = count(id, true), following = count(id, false), lvl = level.applyAsInt(id);
        String image = image(u);
        return J.o("userId", id, "name", J.s(u, "name"), "sImage", image, "oImage", image,
                "token", self ? J.s(u, "token") : "", "email", self ? J.s(u, "email") : "",
                "phone", self ? J.s(u, "phone").substring(J.s(u, "phone").indexOf('-') + 1) : "",   // the number; its code is isdCode
                "isdCode", J.s(u, "phone").contains("-") ? J.s(u, "phone").split("-")[0] : "",
                "isMobileVerified", u.has("phoneVerified") && u.get("phoneVerified").getAsBoolean(),
                "isPasswordSet", !J.s(u, "password").isEmpty(), "city", J.s(u, "city"), "about", J.s(u, "about"),
                "designation", J.s(u, "designation"), "institution", J.s(u, "institution"),
                "followers", followers, "following", following, "followersString", String.valueOf(followers),
                "followingString", String.valueOf(following), "isFollow", follows(viewer, id), "isFollowing", follows(id, viewer),
                "isFirstTime", (int) J.l(u, "isFirstTime"), "isNewUser", (int) J.l(u, "isFirstTime"),
                "registeredDateTime", J.s(u, "registeredDateTime"), "lastActiveSession", J.s(u, "lastActiveSession"),
                "level", lvl, "levelNew", lvl, "levelString", "Level " + lvl, "verified", true, "chatAllowed", true,
                "showCourses", !enrolled.getOrDefault(id, Set.of()).isEmpty(), "isSubscribed", false,
                "primaryCatName", J.s(category(J.l(course(enrolled.getOrDefault(id, Set.of()).stream().findFirst().orElse(0L)), "catId")), "title"),
                "userUsedBundles", new JsonArray(), "activeSubscriptions", new JsonArray(),   // no payment is ever received here
                "coursesCreated", J.filter(courses, c -> J.l(c, "createdBy") == id).size(), "couponCode", "", "status", 200, "message", "OK");
    }

    /** Person / ChatList / TopScorer / StreakLeader keys of a user, as seen by viewer. */
    JsonObject person(JsonObject u, long viewer) {
        long id = J.l(u, "userId");
        return J.o("userId", String.valueOf(id), "id", id, "name", J.s(u, "name"), "userName", J.s(u, "name"),
                "image", J.s(u, "image"), "userImage", J.s(u, "image"), "img", J.s(u, "image"), "city", J.s(u, "city"),
                "designation", J.s(u, "designation"), "institution", J.s(u, "institution"), "levelNew", level.applyAsInt(id),
                "follow", follows(viewer, id), "following", follows(id, viewer), "isFolow", follows(viewer, id) ? 1 : 0);
    }

    static final List<String> NOTIFICATION_TYPES = List.of("", "follow", "forum", "class", "challenge");

    void notify(long userId, String title, String text, String type) {
        notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, J.o("id", String.valueOf(nextId()), "title", title,
                "description", text, "notificationType", NOTIFICATION_TYPES.indexOf(type), "notificationTypeName", type,
                "receivedDateTime", now(), "url", "", "imageLink", "", "isRead", false));
    }

    // ---- catalogue ----
    JsonObject course(long id) { return J.find(courses, "courseId", id); }
    JsonObject test(String idOrGuid) {
        JsonObject t = J.find(tests, "id", idOrGuid);
        return t != null ? t : J.find(tests, "guid", idOrGuid);
    }

    /** The category (main or sub) with this id, or null. */
    JsonObject category(long id) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (J.l(c, "id") == id) return c;
            JsonObject sub = J.find(J.arr(c, "subCategory"), "id", id);
            if (sub != null) return sub;
        }
        return null;
    }

    /** Ids of this category and its sub-categories. */
    Set<Long> catIds(long id) {
        Set<Long> ids = new HashSet<>(List.of(id));
        for (JsonElement e : categories)
            if (J.l(e.getAsJsonObject(), "id") == id)
                for (JsonElement s : J.arr(e.getAsJsonObject(), "subCategory")) ids.add(J.l(s.getAsJsonObject(), "id"));
        return ids;
    }

    List<JsonObject> contents(JsonObject course) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement ch : J.arr(course, "chapters"))
            for (JsonElement c : J.arr(ch.getAsJsonObject(), "contents"))
                r.add(J.with(c.getAsJsonObject(), "courseId", J.l(course, "courseId"), "subCourseId", J.l(ch.getAsJsonObject(), "subCourseId")));
        return r;
    }

    JsonObject content(long conId) {
        for (JsonElement c : courses) for (JsonObject x : contents(c.getAsJsonObject())) if (J.l(x, "conId") == conId) return x;
        return null;
    }

    List<JsonObject> allContents() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement c : courses) r.addAll(contents(c.getAsJsonObject()));
        return r;
    }

    boolean isEnrolled(long uid, long courseId) { return enrolled.getOrDefault(uid, Set.of()).contains(courseId); }

    /** The Course shape (also CourseSubCategory / CourseSearchResult keys). */
    JsonObject courseJson(JsonObject c, long uid) {
        long id = J.l(c, "courseId");
        List<JsonObject> cs = contents(c);
        long docs = cs.stream().filter(x -> J.s(x, "type").equals("p")).count();
        int users = 0;
        for (Set<Long> s : enrolled.values()) if (s.contains(id)) users++;
        JsonObject cat = category(J.l(c, "catId")), creator = userById(J.l(c, "createdBy"));
        return J.o("courseId", id, "id", id, "couId", String.valueOf(id), "title", J.s(c, "title"), "name", J.s(creator, "name"), "userId", J.s(creator, "userId"),
                "courseName", J.s(c, "title"), "desc", J.s(c, "desc"), "image", imageBase + "course-" + id + ".png", "catId", J.s(c, "catId"),
                "catName", J.s(cat, "title"), "categoryTitle", J.s(cat, "title"), "price", J.d(c, "price"),
                "quizCount", J.filter(tests, t -> J.l(t, "courseId") == id).size(), "docCount", docs,
                "vidCount", cs.size() - docs, "videoCount", cs.size() - docs, "enrolled", users, "isEnrolled", isEnrolled(uid, id),
                "avgRating", J.d(c, "avgRating"), "usersRated", 0, "progress", 0, "batchName", "",
                "numberOfSubcourses", J.arr(c, "chapters").size(), "sortOrder", 0, "isCourseInInfinity", false);
    }

    /** The Content shape (also SavedList / RecentlyViewed keys); its name is its course creator's, or an upload's uploader's. */
    JsonObject contentJson(JsonObject x) {
        long by = x.has("userId") ? J.l(x, "userId") : J.l(course(J.l(x, "courseId")), "createdBy");
        return J.o("conId", J.l(x, "conId"), "title", J.s(x, "title"), "name", J.s(userById(by), "name"), "type", J.s(x, "type"),
                "contentType", J.s(x, "type"), "link", J.s(x, "link"), "iconLink", "", "guid", "c-" + J.s(x, "conId"),
                "pagesAndDuration", J.s(x, "duration") + " min", "avgRating", 4.0, "views", 0, "sortOrder", 0,
                "userName", "", "courseId", J.s(x, "courseId"), "subCourseId", J.s(x, "subCourseId"));
    }

    /** The Test shape (also ClassTestList / CommonTest keys). */
    static JsonObject testJson(JsonObject t) {
        return J.o("id", J.s(t, "id"), "guid", J.s(t, "guid"), "title", J.s(t, "title"), "name", J.s(t, "title"),
                "totalQues", J.arr(t, "questions").size(), "time", (int) J.l(t, "time"), "practise", J.s(t, "practise").equals("true"),
                "couId", J.s(t, "courseId"), "subCourseId", J.s(t, "subCourseId"), "isInfinity", false, "sortOrder", 0);
    }
}
