// Stand-in for the app's server, area social: follows, followers, people search and suggestions, contacts,
// blocking chat, and the counts shown on another user's profile.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

final class Social {
    private final Server s;
    private final Store st;
    private final Set<String> blocked = new HashSet<>();   // "blocker>blocked"

    Social(Server server) {
        s = server; st = server.store;
        s.on(this::follow, "FollowUnFollow");
        s.on(r -> { long other = r.l("RemoveUserId"); if (!st.follows.remove(other + ">" + r.uid())) throw new Server.ApiError(404, "This user does not follow you"); return "1"; }, "RemoveMyFollower");
        s.on(r -> people(r, id -> st.follows(id, target(r))), "getFollowers");
        s.on(r -> people(r, id -> st.follows(target(r), id)), "getFollowing");
        s.on(r -> { String q = r.s("query"); return people(r, id -> J.has(J.s(st.userById(id), "name") + " " + J.s(st.userById(id), "city"), q)); }, "Search_People");
        s.on(r -> { long me = r.uid(); return people(r, id -> id != me && !st.follows(me, id)); }, "RecomendedPeople");
        s.on(r -> J.o("status", 200, "users", contacts(r)), "SaveFacebookContacts");
        s.on(r -> J.ok(contacts(r).size() + " of your contacts use the app"), "SaveGoogleContacts");
        s.on(r -> block(r, true), "Chat_BlockIndividualUserForChat");
        s.on(r -> block(r, false), "Chat_UnBlockIndividualUserForChat");
        s.on(r -> { long me = r.uid(); return J.o("status", 200, "users", people(r, id -> blocked.contains(me + ">" + id))); }, "startedBlockList");
        s.on(this::profileCounts, "getOtherProfileBasicCounts");
        s.on(r -> { JsonObject u = st.userById(target(r)); if (u == null) throw new Server.ApiError(404, "No such user"); return st.userData(u, r.uid()); }, "OtherProfileBasicData");
    }

    private long target(Req r) { long id = r.l("UserId", "userId", "userid"); return id == 0 ? r.uid() : id; }

    /** Follows or unfollows; answers "1" when now following, "0" when not. */
    private String follow(Req r) {
        JsonObject me = r.user();
        long other = r.l("PeopleUserId"), mine = J.l(me, "userId");
        if (st.userById(other) == null || other == mine) throw new Server.ApiError(400, "No such user to follow");
        if (st.follows.remove(mine + ">" + other)) return "0";
        st.follows.add(mine + ">" + other);
        st.notify(other, "New follower", J.s(me, "name") + " follows you", "follow");
        return "1";
    }

    private JsonArray people(Req r, java.util.function.LongPredicate p) {
        JsonObject me = r.userOrNull();
        long viewer = me == null ? 0 : J.l(me, "userId");
        JsonArray a = new JsonArray();
        for (JsonElement e : st.users) if (p.test(J.l(e.getAsJsonObject(), "userId"))) a.add(st.person(e.getAsJsonObject(), viewer));
        return a;
    }

    /** contacts: e-mails or phone numbers, separated by commas or as a JSON list; answers the users among them. */
    private JsonArray contacts(Req r) {
        long me = r.uid();
        Set<Long> found = new HashSet<>();
        for (String c : r.s("contacts").replaceAll("[\\[\\]\"{}]", " ").split("[,\\s]+")) {
            JsonObject u = c.isBlank() ? null : st.byEmailOrPhone(c.replaceAll("[^0-9@.a-zA-Z_+-]", ""));
            if (u != null && J.l(u, "userId") != me) found.add(J.l(u, "userId"));
        }
        return people(r, found::contains);
    }

    private JsonObject block(Req r, boolean on) {
        long other = r.l("userId", "UserId", "blockUserId");
        if (st.userById(other) == null) throw new Server.ApiError(404, "No such user");
        String key = r.uid() + ">" + other;
        if (on) blocked.add(key); else blocked.remove(key);
        return J.ok(on ? "Blocked" : "Unblocked", "blocked", on);
    }

    boolean chatAllowed(long a, long b) { return !blocked.contains(a + ">" + b) && !blocked.contains(b + ">" + a); }

    private JsonObject profileCounts(Req r) {
        long id = target(r);
        if (st.userById(id) == null) throw new Server.ApiError(404, "No such user");
        int[] t = s.tests.totals(id);
        return J.o("learningTime", s.misc.minutes(id), "totalCorrectAnswers", t[1], "url", "http://127.0.0.1/profile/" + id,
                "chatAllowed", chatAllowed(r.uid(), id), "followers", st.count(id, true), "following", st.count(id, false), "testAttempted", t[0]);
    }
}
