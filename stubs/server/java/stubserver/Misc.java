// Stand-in for the app's server, area misc: notifications, feedback, learning streaks and levels, FAQ, the
// learn-tab banner, share links and the small records the app sends (link opened, notification clicked...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.*;

final class Misc {
    private final Server s;
    private final Store st;
    private final Map<Long, TreeMap<String, long[]>> streaks = new HashMap<>(); // userId -> date -> {seconds learnt}
    private static final long GOAL = 600; // the app's daily goal: ten minutes of learning make a day of the streak
    private final List<JsonObject> feedback = new ArrayList<>();

    Misc(Server server) {
        s = server; st = server.store;
        st.level = this::levelOf;
        s.on(r -> { JsonArray a = new JsonArray(); mine(r).forEach(a::add); return a; }, "GetAllMyNotification");
        s.on(r -> (int) mine(r).stream().filter(n -> !n.get("isRead").getAsBoolean()).count(), "GetNotificationCount");
        s.on(r -> { long id = r.l("id", "notificationId"); int n = 0;
            for (JsonObject x : mine(r)) if (id == 0 || J.l(x, "id") == id) { x.addProperty("isRead", true); n++; }
            return J.ok(n + " marked read"); }, "MarkNotification");
        s.on(this::offline, "GetNotification_offline", "GetNotification_offline_v2");
        s.on(Req::noted, "SaveNotificationClick", "saveAppOpenLink", "SaveSubscriptioPageEvent", "FacingProblemDuringPayment");
        s.on(this::feedback, "AddFeedback", "sendFeedback", "SaveUserFeedbackData");
        s.on(this::saveStreak, "saveStreakData");
        s.on(this::day, "DailyStreakData");
        s.on(r -> { Map.Entry<String, long[]> e = days(r.uid()).lastEntry(); return e == null ? J.o("date", "", "readTime", 0, "streakCount", 0, "totallearningdays", 0) : streak(r.uid(), e.getKey()); }, "LastStreakdata");
        s.on(this::stats, "GetStreakdata");
        s.on(this::week, "WeeklyStreakData");
        s.on(this::leaders, "StreakLeaderBoard", "GetStreakUserData");
        s.on(this::level, "UserLevelDetails");
        s.on(r -> { JsonArray a = new JsonArray(); for (JsonElement f : J.arr(st.seed, "faq")) a.add(J.o("key", J.s(f.getAsJsonObject(), "key"), "value", J.s(f.getAsJsonObject(), "key"))); return a; }, "Faq_Categories"); // a category: its id and its name
        s.on(r -> { JsonObject f = J.find(J.arr(st.seed, "faq"), "key", r.s("catId")); JsonArray a = new JsonArray(); if (f != null) a.add(f); return f == null ? J.arr(st.seed, "faq") : a; }, "Faq_Data");
        s.on(this::banner, "Learntabbanner_Ads", "LearntabBanner_data");
        s.on(r -> J.ok("Link made", "url", "http://127.0.0.1:" + s.port() + "/share/" + (r.s("type", "linkType").isEmpty() ? "item" : r.s("type", "linkType")) + "/" + r.need("Id")), "CreateWebUrl");
        s.on(this::timeSpent, "Content_SaveTimeSpent");
        s.on(this::analytics, "getUserAnalyticsCounts");
        s.on(r -> J.o("currencyType", "INR", "currencySymbol", "\u20b9"), "getUserCurrencyTypeAndSymbol");
    }

    private List<JsonObject> mine(Req r) { return st.notifications.computeIfAbsent(r.uid(), k -> new ArrayList<>()); }

    private JsonObject offline(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject n : mine(r)) if (!n.get("isRead").getAsBoolean())
            a.add(J.o("title", J.s(n, "title"), "description", J.s(n, "description"), "type", J.s(n, "notificationTypeName"), "img", "", "links", "", "time", appTime(J.s(n, "receivedDateTime"))));
        return J.o("offlineNotifications", a);
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss") in the shape the app's offline notifications parse ("MM/dd/yyyy hh:mm:ss a"). */
    private static String appTime(String stored) {
        return java.time.LocalDateTime.parse(stored.replace(' ', 'T')).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US));
    }

    private JsonObject feedback(Req r) {
        JsonObject me = r.user();
        if (r.s("message").isEmpty() && r.s("rating").isEmpty()) throw new Server.ApiError(400, "Write a message or give a rating");
        feedback.add(J.o("userId", J.l(me, "userId"), "message", r.s("message"), "rating", r.s("rating"), "date", Store.now()));
        return J.ok("Thanks for your feedback, " + J.s(me, "name"), "statusCode", 200, "result", String.valueOf(feedback.size()));
    }

    private TreeMap<String, long[]> days(long uid) { return streaks.computeIfAbsent(uid, k -> new TreeMap<>()); }
    private static String date(Req r) { return r.s("date").isEmpty() ? LocalDate.now().toString() : r.s("date").substring(0, Math.min(10, r.s("date").length())); }

    /** Seconds a user has learnt in all. */
    private long seconds(long uid) { return days(uid).values().stream().mapToLong(v -> v[0]).sum(); }
    long minutes(long uid) { return seconds(uid) / 60; }
    private boolean goalMet(long uid, String day) { return days(uid).getOrDefault(day, new long[1])[0] >= GOAL; }
    private long learningDays(long uid) { return days(uid).keySet().stream().filter(d -> goalMet(uid, d)).count(); }

    /** The streak ending on a day: consecutive days that met the daily goal up to it. */
    private long streakTo(long uid, String day) {
        long n = 0;
        for (LocalDate d = LocalDate.parse(day); goalMet(uid, d.toString()); d = d.minusDays(1)) n++;
        return n;
    }

    private JsonObject streak(long uid, String day) {
        long[] v = days(uid).getOrDefault(day, new long[1]);
        long count = streakTo(uid, day);
        return J.o("date", day, "readTime", v[0], "readTimeWeb", 0, "streakCount", count, "streakcount", count, "totallearningdays", learningDays(uid));
    }

    private JsonObject saveStreak(Req r) {
        long uid = r.uid();
        String day = date(r);
        try { LocalDate.parse(day); } catch (Exception e) { throw new Server.ApiError(400, "date must be yyyy-MM-dd"); }
        days(uid).computeIfAbsent(day, k -> new long[1])[0] = Math.max(days(uid).get(day)[0], r.l("readtime"));
        return J.ok("Streak saved", "data", String.valueOf(streakTo(uid, day)));
    }

    private JsonObject day(Req r) { return streak(r.uid(), date(r)); }

    private JsonObject stats(Req r) {
        long uid = r.uid(), longest = 0;
        for (String d : days(uid).keySet()) longest = Math.max(longest, streakTo(uid, d));
        return J.o("streakCount", streakTo(uid, LocalDate.now().toString()), "longestStreakCount", longest, "totalLearningDays", learningDays(uid),
                "totalReadTime", seconds(uid), "docCount", s.courses.viewedBy(uid).size(), "testCount", s.tests.totals(uid)[0]);
    }

    private JsonArray week(Req r) {
        JsonArray a = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            String d = LocalDate.now().minusDays(i).toString();
            a.add(J.o("date", d, "readTime", days(r.uid()).getOrDefault(d, new long[1])[0]));
        }
        return a;
    }

    private JsonArray leaders(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : st.users) {
            JsonObject u = e.getAsJsonObject();
            long id = J.l(u, "userId");
            l.add(J.o("userId", String.valueOf(id), "userName", J.s(u, "name"), "userImage", st.image(u),
                    "streakCount", streakTo(id, LocalDate.now().toString()), "streakReadAllMinutes", minutes(id)));
        }
        l.sort((a, b) -> Long.compare(J.l(b, "streakReadAllMinutes"), J.l(a, "streakReadAllMinutes")));
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private JsonObject level(Req r) {
        long uid = r.l("UserId") == 0 ? r.uid() : r.l("UserId");
        int read = s.courses.viewedBy(uid).size();
        int[] t = s.tests.totals(uid);
        int level = levelOf(uid);
        return J.o("level", level, "conRead", read, "conReadPoints", 10 * read, "testAttempted", t[0], "totalCorrectQuestions", t[1],
                "forumAnswersUpvotes", 0, "newLevel", J.o("level", level, "upvotes", 10, "upvotesPoints", 5, "correctAnswers", t[1],
                        "correctAnswersPoints", 5, "learningTime", minutes(uid)));
    }

    /** Points: 10 per content read, 5 per right answer, 1 per 10 learning minutes; a level per 100 points. */
    int levelOf(long uid) {
        long points = 10L * s.courses.viewedBy(uid).size() + 5L * s.tests.totals(uid)[1] + minutes(uid) / 10;
        return (int) (points / 100) + 1;
    }

    /** The banner offers the user's own referral code for a week from sign-up. */
    private JsonObject banner(Req r) {
        JsonObject u = r.user();
        String reg = J.s(u, "registeredDateTime");
        String expires = reg.length() >= 10 ? LocalDate.parse(reg.substring(0, 10)).plusDays(7).toString() : "";
        return J.o("type", "coupon", "coupon", "REF" + J.s(u, "userId"), "day", "7", "expires", expires, "image", "");
    }

    private JsonObject timeSpent(Req r) {
        long uid = r.uid();
        days(uid).computeIfAbsent(LocalDate.now().toString(), k -> new long[1])[0] += Math.max(0, r.l("timeSpent", "time", "readtime"));
        return J.ok("Time saved", "data", String.valueOf(minutes(uid)));
    }

    private JsonObject analytics(Req r) {
        long uid = r.uid();
        List<Long> seen = s.courses.viewedBy(uid);
        long videos = seen.stream().filter(id -> J.s(st.content(id), "type").equals("v")).count();
        return J.o("docRead", seen.size() - videos, "videoWatched", videos, "learningTime", minutes(uid), "testAttempted", s.tests.totals(uid)[0]);
    }
}
