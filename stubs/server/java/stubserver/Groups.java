// Stand-in for the app's server, area groups: class groups (create, invite link, join, leave, admins, block),
// their chat messages and the tests their members share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.*;

final class Groups {
    private final Server s;
    private final Store st;
    private final Map<Long, Group> groups = new LinkedHashMap<>();

    private static final class Group {
        final long id; String name; final String invite = UUID.randomUUID().toString().substring(0, 8);
        final Set<Long> members = new LinkedHashSet<>(), admins = new HashSet<>(), blocked = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        Group(long id, String name) { this.id = id; this.name = name; }
    }

    Groups(Server server) {
        s = server; st = server.store;
        s.on(this::create, "Class_CreateClass");
        s.on(this::mine, "Class_GetAllMyClasses");
        s.on(this::chatGroups, "Chat_GroupList");
        s.on(this::details, "Class_GetClassDetails");
        s.on(this::users, "Class_GetGroupUsers");
        s.on(r -> { Group g = member(r); return J.ok("Share this link", "inviteLink", link(g)); }, "Class_GetInvitationLink");
        // a link that names no class is answered with status 400 and its message, which the app shows
        s.on(r -> { Group g; try { g = byInvite(r); } catch (Server.ApiError e) { return J.o("status", 400, "statusCode", 400, "message", e.getMessage()); }
            return J.ok("OK", "classId", g.id, "name", g.name, "inviteLink", link(g),
                "joiningMessage", "Join " + g.name + " (" + g.members.size() + " members)"); }, "Class_GetClassInfoByToken");
        s.on(this::join, "Class_JoinClass");
        s.on(this::leave, "Class_LeaveClass");
        s.on(r -> { Group g = admin(r); groups.remove(g.id); return J.ok(g.name + " deleted"); }, "Class_DeleteClass");
        s.on(r -> { Group g = admin(r); long u = inGroup(g, r.l("adminUserId")); g.admins.add(u); return J.ok("Made admin"); }, "Class_AddAdmin");
        // classUserType: 1 dismisses an admin, 2 removes a member ("1,2" an admin), 3 removes and blocks
        s.on(r -> { Group g = admin(r); long u = inGroup(g, r.l("userId")); String type = r.s("classUserType"); g.admins.remove(u);
            if (type.equals("1")) return J.ok("No longer an admin");
            g.members.remove(u); if (type.contains("3")) g.blocked.add(u); return J.ok("Removed from " + g.name); }, "Class_RemoveUserFromClass");
        s.on(r -> { Group g = admin(r); if (!g.blocked.remove(r.l("userId"))) throw new Server.ApiError(404, "This user is not blocked"); g.members.add(r.l("userId")); return J.ok("Unblocked"); }, "Class_UnblockUserFromClass");
        s.on(r -> { Group g = admin(r); g.name = r.need("className"); return J.ok("Renamed to " + g.name); }, "Class_UpdateClassName");
        s.on(this::message, "Class_SaveClassMessage");
        s.on(this::history, "Class_GroupChat_History");
        s.on(this::commonTests, "Class_CommonTest");
        s.on(this::testList, "Class_GetTestList");
        s.on(this::testDetails, "Class_GetTestDetails");
    }

    /** The invite link in the app's own link form (its manifest's host, group/invite?token=...), which it opens to join. */
    private String link(Group g) { return "https://learnhub.example/group/invite?token=" + g.invite; }

    private Group group(long id) {
        Group g = groups.get(id);
        if (g == null) throw new Server.ApiError(404, "No such class");
        return g;
    }

    private Group member(Req r) {
        Group g = group(r.l("classId", "groupId"));
        if (!g.members.contains(r.uid())) throw new Server.ApiError(403, "You are not in this class");
        return g;
    }

    private Group admin(Req r) {
        Group g = member(r);
        if (!g.admins.contains(r.uid())) throw new Server.ApiError(403, "Only an admin of the class can do this");
        return g;
    }

    private long inGroup(Group g, long uid) {
        if (!g.members.contains(uid)) throw new Server.ApiError(404, "This user is not in the class");
        return uid;
    }

    private Group byInvite(Req r) {
        String t = r.need("inviteToken");
        for (Group g : groups.values()) if (t.endsWith(g.invite)) return g;
        throw new Server.ApiError(404, "This invitation link is not valid");
    }

    private JsonObject create(Req r) {
        Group g = new Group(st.nextId(), r.need("className"));
        g.members.add(r.uid()); g.admins.add(r.uid());
        groups.put(g.id, g);
        return J.ok(g.name + " created", "classId", g.id, "inviteLink", link(g));
    }

    private JsonArray mine(Req r) {
        JsonArray a = new JsonArray();
        for (Group g : groups.values()) if (g.members.contains(r.uid()))
            a.add(J.o("classId", g.id, "name", g.name, "inviteURL", link(g), "userId", g.admins.iterator().next()));
        return a;
    }

    private JsonArray chatGroups(Req r) {
        JsonArray a = new JsonArray();
        for (Group g : groups.values()) if (g.members.contains(r.uid()))
            a.add(J.o("id", g.id, "name", g.name, "totalActiveUsers", g.members.size(), "userId", g.admins.iterator().next()));
        return a;
    }

    /** Members ranked for the class analysis: most scored (average percent) and most accurate among those who took a test,
     *  most and least active (by tests taken among the class's tests) among all. */
    private JsonObject details(Req r) {
        Group g = member(r);
        Map<Long, Integer> taken = new HashMap<>();
        for (var t : st.tests) for (JsonObject res : s.tests.resultsOf(J.s(t.getAsJsonObject(), "id"), g.members)) taken.merge(J.l(res, "userId"), 1, Integer::sum);
        List<Long> byScore = new ArrayList<>(), byTaken = new ArrayList<>(g.members);
        for (long u : g.members) if (s.tests.totals(u)[0] > 0) byScore.add(u);
        List<Long> byAccuracy = new ArrayList<>(byScore);
        byScore.sort(Comparator.comparingDouble(u -> -percent(u)));
        byAccuracy.sort(Comparator.comparingDouble(u -> -accuracy(u)));
        byTaken.sort(Comparator.comparingInt(u -> -taken.getOrDefault(u, 0)));
        JsonArray scored = new JsonArray(), accurate = new JsonArray(), active = new JsonArray(), least = new JsonArray();
        for (int i = 0; i < byScore.size(); i++) {
            long u = byScore.get(i), a = byAccuracy.get(i);
            scored.add(J.o("userName", name(u), "profileImg", img(u), "avgRank", String.valueOf(i + 1), "avgPercentage", String.format(Locale.ROOT, "%.0f", percent(u))));
            accurate.add(J.o("userName", name(a), "profileImg", img(a), "avgRank", String.valueOf(i + 1), "avgAccuracy", String.format(Locale.ROOT, "%.0f", accuracy(a))));
        }
        for (int i = 0; i < byTaken.size(); i++) {
            long p = byTaken.get(i), l = byTaken.get(byTaken.size() - 1 - i);
            active.add(J.o("userName", name(p), "profileImg", img(p), "avgRank", String.valueOf(i + 1), "count", taken.getOrDefault(p, 0)));
            least.add(J.o("userName", name(l), "profileImg", img(l), "avgRank", String.valueOf(i + 1), "count", taken.getOrDefault(l, 0)));
        }
        return J.ok("OK", "class_details", J.o("classId", g.id, "name", g.name, "admin", g.admins.contains(r.uid()), "totalParticipants", g.members.size(), "minimumParticipants", 2),
                "analysis", J.o("mostScored", scored, "mostAcurate", accurate, "mostActive", active, "leastActive", least));
    }

    /** A member's average score over the tests they finished, in percent of each test's marks. */
    private double percent(long u) {
        List<Double> p = new ArrayList<>();
        for (var t : st.tests)
            for (JsonObject res : s.tests.resultsOf(J.s(t.getAsJsonObject(), "id"), Set.of(u))) p.add(100 * J.d(res, "marks") / Tests.marks(t.getAsJsonObject()));
        return p.stream().mapToDouble(Double::doubleValue).average().orElse(0);
    }

    private double accuracy(long u) { int[] t = s.tests.totals(u); return t[1] + t[2] == 0 ? 0 : 100.0 * t[1] / (t[1] + t[2]); }
    private String img(long uid) { return J.s(st.userById(uid), "image"); }

    private String name(long uid) { return J.s(st.userById(uid), "name"); }

    private JsonObject users(Req r) {
        Group g = member(r);
        JsonArray in = new JsonArray(), out = new JsonArray();
        for (long u : g.members) in.add(J.o("userId", String.valueOf(u), "name", name(u), "img", J.s(st.userById(u), "image"), "isAdmin", g.admins.contains(u)));
        for (long u : g.blocked) out.add(J.o("userId", String.valueOf(u), "name", name(u), "img", J.s(st.userById(u), "image"), "isAdmin", false));
        return J.o("classUsers", in, "blockedUsers", out);
    }

    private JsonObject join(Req r) {
        Group g = byInvite(r);
        long me = r.uid();
        if (g.blocked.contains(me)) throw new Server.ApiError(403, "You were removed from this class");
        if (!g.members.add(me)) return J.ok("You are already in " + g.name, "status", 200, "data", String.valueOf(g.id));
        for (long a : g.admins) st.notify(a, "New member", name(me) + " joined " + g.name, "class");
        return J.ok("Joined " + g.name, "data", String.valueOf(g.id));
    }

    /** The last admin leaving hands the class to the next member; the last member leaving ends it. */
    private JsonObject leave(Req r) {
        Group g = member(r);
        long me = r.uid();
        g.members.remove(me); g.admins.remove(me);
        if (g.members.isEmpty()) groups.remove(g.id);
        else if (g.admins.isEmpty()) g.admins.add(g.members.iterator().next());
        return J.ok("You left " + g.name);
    }

    /** postType: the kind of message, a number (5: a question); contentId names the item attached. */
    private JsonObject message(Req r) {
        Group g = member(r);
        String text = r.s("message"), cid = r.s("contentId");
        int type = r.s("postType").matches("\\d+") ? Integer.parseInt(r.s("postType")) : 1;
        if (text.isEmpty() && cid.isEmpty()) throw new Server.ApiError(400, "Write a message or attach something");
        JsonObject data = J.o(), shared = type == 5 ? J.find(st.posts, "postId", cid) : null;
        if (shared != null) data = question(shared, r.uid());
        else if (!cid.isEmpty()) {
            long id = cid.matches("\\d+") ? Long.parseLong(cid) : 0;
            JsonObject c = s.courses.contentOrUpload(id), t = st.test(cid);   // a course's content or an upload
            data = J.o("conId", c != null ? J.l(c, "conId") : t != null ? J.l(t, "id") : 0, "contentType", c != null ? J.s(c, "type") : t != null ? "t" : "", "courseId", J.s(c != null ? c : t, "courseId"),
                    "postText", c != null ? J.s(c, "title") : t != null ? J.s(t, "title") : "", "quizId", t != null ? J.s(t, "id") : "", "date", Store.now(),
                    "title", c != null ? J.s(c, "title") : "", "heading", c != null ? J.s(c, "title") : "", "quizDesc", t != null ? J.s(t, "title") : "",
                    "quizTime", t != null ? J.l(t, "time") : 0, "quizQues", t != null ? J.arr(t, "questions").size() : 0);
        }
        g.messages.add(J.o("id", st.nextId(), "userId", r.uid(), "name", name(r.uid()), "img", J.s(st.userById(r.uid()), "image"),
                "message", text, "postType", type, "date", serverTime(), "cDate", Store.now(), "saved", false, "dataObject", data));
        return J.ok("Sent", "data", String.valueOf(g.messages.size()));
    }

    /** A shared forum post as the chat's question card: its question, with the answer shared or else the newest answer. */
    private JsonObject question(JsonObject p, long viewer) {
        long root = J.l(p, "rootPostId") == 0 ? J.l(p, "postId") : J.l(p, "rootPostId");
        JsonObject q = s.forum.post(root), answer = J.l(p, "type") == 3 ? p : null;
        if (answer == null) for (var x : J.filter(st.posts, y -> J.l(y, "rootPostId") == root && J.l(y, "type") == 3)) answer = x.getAsJsonObject();
        JsonObject a = answer == null ? null : s.forum.shape(answer, viewer);
        return J.o("forumPostId", String.valueOf(root), "postText", J.s(q, "post"), "categoryId", J.s(q, "catId"), "date", J.s(q, "date"),
                "ansId", J.s(a, "postId"), "ansText", J.s(a, "post"), "ansUserid", J.s(a, "userId"), "ansUserName", J.s(a, "name"),
                "ansUserImage", J.s(a, "image"), "ansDate", J.s(a, "date"), "ansUpvotes", J.s(a, "upvotes"), "upvoted", a != null && a.get("upvoted").getAsBoolean());
    }

    /** A message's time as the app pages by it (DateUtils.toServerTime): the clock with the zone offset taken off. */
    private static long serverTime() { long now = System.currentTimeMillis(); return now - TimeZone.getDefault().getOffset(now); }

    /** Messages before lastMessageDateTime (milliseconds or "yyyy-MM-dd HH:mm:ss"; all when empty), oldest first. */
    private JsonArray history(Req r) {
        Group g = member(r);
        String before = r.s("lastMessageDateTime");
        JsonArray a = new JsonArray();
        for (JsonObject m : g.messages)
            if (before.isEmpty() || (before.matches("\\d+") ? J.l(m, "date") < Long.parseLong(before) : J.s(m, "cDate").compareTo(before) < 0)) a.add(m);
        return a;
    }

    private JsonArray commonTests(Req r) {
        Group g = member(r);
        JsonArray a = new JsonArray();
        for (var t : st.tests) {
            JsonObject x = t.getAsJsonObject();
            if (s.tests.resultsOf(J.s(x, "id"), g.members).size() > 0)
                a.add(J.o("id", J.s(x, "id"), "couId", J.s(x, "courseId"), "title", J.s(x, "title"), "time", J.s(x, "time"), "totalQues", J.arr(x, "questions").size()));
        }
        return a;
    }

    private JsonArray testList(Req r) {
        JsonArray a = new JsonArray();
        for (var t : commonTests(r)) a.add(J.o("guid", J.s(st.test(J.s(t.getAsJsonObject(), "id")), "guid"), "name", J.s(t.getAsJsonObject(), "title")));
        return a;
    }

    private JsonObject testDetails(Req r) {
        Group g = member(r);
        JsonObject t = st.test(r.need("TestGuid"));
        if (t == null) throw new Server.ApiError(404, "No such test");
        List<JsonObject> rows = s.tests.resultsOf(J.s(t, "id"), g.members);
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        long secs = (long) rows.stream().mapToDouble(x -> J.d(x, "timeTaken")).average().orElse(0);   // shown as the score card shows a time
        return J.ok("OK", "totalQues", J.arr(t, "questions").size(), "users_results", a,
                "avgAccuracy", String.format(Locale.ROOT, "%.2f", rows.stream().mapToDouble(x -> J.d(x, "accuracy")).average().orElse(0)),
                "avgTime", secs < 60 ? secs + "s" : secs / 60 + "m " + secs % 60 + "s");
    }
}
