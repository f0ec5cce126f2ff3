// Stand-in for the app's server, area tests: starting a test, saving each answer, ending it, scoring it from
// the answers given against the seed's right answers, results, solutions, top scorers, stats and comparisons.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

final class Tests {
    private final Store st;
    private final Map<String, JsonObject> dynamic = new HashMap<>();     // id and guid -> test made on request
    private final Map<String, Attempt> attempts = new LinkedHashMap<>(); // "userId:testId" -> attempt

    private static final class Attempt {
        final long userId; final JsonObject test;
        final Map<String, String> answers = new HashMap<>(), marked = new HashMap<>();
        final Map<String, Long> times = new HashMap<>();   // question id -> the sum of its visits' times, ms
        String last = ""; long visit;   // the question saved last and its visit's longest time so far, ms
        boolean finished; double score; int correct, incorrect; String date = Store.now();
        int rating; String privacy = "public";
        Attempt(long userId, JsonObject test) { this.userId = userId; this.test = test; }
        /** The time taken, ms: the sum of the questions' times. */
        long timeTaken() { return times.values().stream().mapToLong(Long::longValue).sum(); }
        /** A save sends its visit's time so far: saves of one question in a row are one visit, which counts its longest. */
        void time(String qid, long ms) {
            if (!qid.equals(last)) { last = qid; visit = 0; }
            times.merge(qid, Math.max(0, ms - visit), Long::sum);
            visit = Math.max(visit, ms);
        }
    }

    Tests(Server s) {
        st = s.store;
        s.on(r -> { Attempt a = attempts.get(r.uid() + ":" + J.s(test(r), "id")); return J.o("startOneTimeTest", a == null || !a.finished); }, "CheckOneTimeAttempt");
        s.on(this::startQuiz, "Test_StartQuiz");
        s.on(r -> attempt(r, test(r)), "Test_Attempt");
        s.on(r -> attempt(r, made(r, "Topic test", q -> J.l(q, "subCourseId") == r.l("topicId"), 50)), "Test_Start_Topic");
        s.on(r -> attempt(r, made(r, "Dynamic test", q -> J.l(q, "courseId") == r.l("couId") || J.l(q, "subCourseId") == r.l("couId"), Math.max(1, (int) r.l("count")))), "Test_Dynamic_Course");
        s.on(r -> answer(r, false, false), "Test_OneTime_SaveQuestionsAnswer");
        s.on(r -> answer(r, true, false), "Test_OneTime_SaveQuestionsAnswerMarkForReview");
        s.on(r -> answer(r, false, true), "Test_OneTime_EndQuiz");
        s.on(this::result, "Test_Result");
        s.on(r -> solutions(finished(r)), "Test_Solutions");
        s.on(this::solutionOf, "Test_Solutions_PerQuestion");
        s.on(this::markedQuestions, "Test_MarkedForReview");
        s.on(this::topScorers, "Test_TopScorers", "Test_OtherUsersTopResults");
        s.on(this::friends, "GetListOfFriendsForChallenge");
        s.on(this::challenge, "ChallengeFriend");
        s.on(this::practiceStats, "quizResultPracticeStats");
        s.on(r -> results(r.l("UserId", "userid") == 0 ? r.uid() : r.l("UserId", "userid")), "getAttemptedTests", "Test_AllResult", "Testing_GetMyAllQuizResult");
        s.on(r -> testsWhere(t -> st.isEnrolled(r.uid(), J.l(t, "courseId"))), "getTestFromEnrolledCourses", "Class_EnrolledTest");
        s.on(r -> { long uid = r.uid(); JsonArray a = testsWhere(t -> J.l(t, "courseId") == r.l("courseId") && !done(uid, t));
            for (JsonElement t : a) t.getAsJsonObject().addProperty("ParentSubcourseTitle", chapterTitle(J.l(t.getAsJsonObject(), "subCourseId")));
            return a; }, "Testing_UnAttemptedTestWithCourseId");
        s.on(r -> { String q = r.s("query", "SearchString", "searchText"); return testsWhere(t -> J.has(J.s(t, "title"), q)); }, "GetQuizWithName");
        s.on(r -> { question(r.need("QuestionId")); return r.noted(); }, "Test_ReportQuestion");
        s.on(this::rateTest, "updateTestPrivacy", "updateTestRating", "UpdateTestRating");
        s.on(r -> { boolean show = !st.enrolled.getOrDefault(r.uid(), Set.of()).isEmpty();
            return J.o("isDynamicTestButtonShow", show, "message", show ? "Make a test from your courses" : "Enrol in a course to make a test"); }, "DynamicTest_show");
        s.on(this::analysis, "UserProfile_Analysis", "UserProfile_Analysis_New");
        s.on(this::courseStats, "Course_stats", "Category_stats");
        s.on(this::weakTopics, "User_WeakSections", "User_WeakTopicAndTests_Pagination_v1");
        s.on(this::commonTests, "Comparison_GetMyCommonTestWithUser");
        s.on(r -> J.o("myUserPointsData", points(r.uid()), "otherUserPointsData", points(r.l("UserId"))), "Comparison_UsersCountComparison", "Comparison_UsersCountComparison_v1");
        s.on(this::commonCategories, "Comparison_Common_CategoriesOfInterest");
    }

    // ---- tests and attempts ----
    private JsonObject test(String idOrGuid) { JsonObject t = st.test(idOrGuid); return t != null ? t : dynamic.get(idOrGuid); }

    private JsonObject test(Req r) {
        String id = r.s("quizId", "QuizId", "quizid", "quizguid", "quizGuid", "TestGuid");
        JsonObject t = test(id);
        if (t == null) { t = test(r.s("quizguid", "quizGuid")); }
        if (t == null) throw new Server.ApiError(404, "No such test: " + id);
        return t;
    }

    private String chapterTitle(long subCourseId) {
        for (JsonElement c : st.courses) for (JsonElement ch : J.arr(c.getAsJsonObject(), "chapters"))
            if (J.l(ch.getAsJsonObject(), "subCourseId") == subCourseId) return J.s(ch.getAsJsonObject(), "title");
        return "";
    }

    private JsonObject question(String qid) {
        for (JsonElement t : st.tests) { JsonObject q = J.find(J.arr(t.getAsJsonObject(), "questions"), "id", qid); if (q != null) return q; }
        throw new Server.ApiError(404, "No such question: " + qid);
    }

    /** A practice test made on request from the questions of the tests open to the user that pass the filter (tagged with
     *  their test's course and chapter), at the difficulty asked (quesLevel 1 easy, 2 medium, 3 hard, 0 mixed; the seed's
     *  question level 0, 1, 2). */
    private JsonObject made(Req r, String title, java.util.function.Predicate<JsonObject> p, int count) {
        JsonArray qs = new JsonArray();
        long uid = r.uid(), level = r.l("quesLevel");
        for (JsonElement t : st.tests)
            for (JsonElement q : J.arr(t.getAsJsonObject(), "questions"))
                if (qs.size() < count && open(uid, t.getAsJsonObject()) && (level == 0 || J.l(q.getAsJsonObject(), "level") == level - 1)
                        && p.test(J.with(q.getAsJsonObject(), "courseId", J.l(t.getAsJsonObject(), "courseId"), "subCourseId", J.l(t.getAsJsonObject(), "subCourseId")))) qs.add(q);
        if (qs.size() == 0) throw new Server.ApiError(404, "No questions for this " + title.toLowerCase());
        long id = st.nextId();
        JsonObject t = J.o("id", id, "guid", "d-" + id, "title", title, "time", qs.size() * 2, "practise", true, "courseId", r.l("couId"), "questions", qs);
        dynamic.put(String.valueOf(id), t); dynamic.put("d-" + id, t);
        return t;
    }

    private Attempt attemptOf(long uid, JsonObject t) { return attempts.computeIfAbsent(uid + ":" + J.s(t, "id"), k -> new Attempt(uid, t)); }
    boolean done(long uid, JsonObject t) { Attempt a = attempts.get(uid + ":" + J.s(t, "id")); return a != null && a.finished; }
    private static boolean practise(JsonObject t) { return J.s(t, "practise").equals("true"); }
    /** A paid course's tests stay locked (no payment is ever received here); a free course's are open to its enrolled users. */
    private boolean paid(JsonObject t) { return J.d(st.course(J.l(t, "courseId")), "price") > 0; }
    private boolean open(long uid, JsonObject t) { return !paid(t) && st.isEnrolled(uid, J.l(t, "courseId")); }
    /** 1 = one choice (the seed's one-letter answers), 2 = several letters; a type the seed gives wins. */
    private static long answerType(JsonObject q) { return J.l(q, "answerType") != 0 ? J.l(q, "answerType") : J.s(q, "answer").length() > 1 ? 2 : 1; }
    static double marks(JsonObject t) { double m = 0; for (JsonElement q : J.arr(t, "questions")) m += J.d(q.getAsJsonObject(), "marks"); return m; }

    private JsonObject startQuiz(Req r) {
        JsonObject t = test(r);
        Attempt a = attempts.get(r.uid() + ":" + J.s(t, "id"));
        return J.o("id", J.l(t, "id"), "guid", J.s(t, "guid"), "title", J.s(t, "title"), "ques", J.arr(t, "questions").size(),
                "time", (int) J.l(t, "time"), "totalMarks", marks(t), "courseId", J.s(t, "courseId"), "subCourseId", J.s(t, "subCourseId"),
                "started", true, "resume", a != null && !a.finished, "secondAttempt", a != null && a.finished, "accessible", open(r.uid(), t),
                "expired", false, "practice", practise(t), "purchasable", paid(t), "dateDependent", false, "startDate", "", "endDate", "");
    }

    /** AttemptQuiz; right answers are sent only for practice tests and for an ended test taken again, which the app runs as
     *  practice (it checks the answers as you go). A locked test's questions are not handed out. */
    private JsonObject attempt(Req r, JsonObject t) {
        if (!dynamic.containsValue(t) && !open(r.uid(), t))
            throw new Server.ApiError(403, paid(t) ? "This test is part of a paid plan" : "Enrol in " + J.s(st.course(J.l(t, "courseId")), "title") + " to take this test");
        Attempt a = attemptOf(r.uid(), t);
        a.last = "";   // opening the test ends the visit that was open: the next save begins a new one
        JsonArray qs = new JsonArray();
        for (JsonElement e : J.arr(t, "questions")) {
            JsonObject q = J.with(e.getAsJsonObject(), "quizId", J.s(t, "id"), "userAnswer", a.finished ? "" : a.answers.getOrDefault(J.s(e.getAsJsonObject(), "id"), ""), "order", qs.size() + 1,
                    "answerType", answerType(e.getAsJsonObject()));
            if (!practise(t) && !a.finished) { q.remove("answer"); q.remove("sol"); }
            qs.add(q);
        }
        return J.o("id", J.l(t, "id"), "guid", J.s(t, "guid"), "title", J.s(t, "title"), "questions", qs, "ques", qs, "practise", practise(t),
                "remainingSeconds", Math.max(0, J.l(t, "time") * 60 - a.timeTaken() / 1000.0), "attemptLimit", 1, "attemptMessage", "",
                "resultUrl", "", "commondata", "", "isusecommondata", "0", "isusecalculator", String.valueOf(J.l(t, "isusecalculator")));
    }

    private JsonObject answer(Req r, boolean mark, boolean end) {
        JsonObject t = test(r);
        Attempt a = attemptOf(r.uid(), t);
        if (a.finished && !mark) throw new Server.ApiError(406, "This test has already ended");   // its solutions can still mark
        String qid = r.s("QuestionId");
        if (!qid.isEmpty()) {
            if (J.find(J.arr(t, "questions"), "id", qid) == null) throw new Server.ApiError(400, "Question " + qid + " is not in this test");
            if (!mark) { a.answers.put(qid, r.s("selectedValue").isEmpty() ? "N" : r.s("selectedValue")); a.time(qid, r.l("timeTaken")); }
            else if (r.s("selectedValue").equals("0")) a.marked.remove(qid); // the mark call's selectedValue: 1 mark, 0 unmark
            else a.marked.put(qid, "1");
        }
        if (!end) return J.ok("Answer saved", "data", String.valueOf(a.answers.size()));
        score(a);
        return J.ok("Test ended: score " + a.score + " of " + marks(t), "data", String.valueOf(a.score));
    }

    private void score(Attempt a) {
        a.score = 0; a.correct = 0; a.incorrect = 0;
        for (JsonElement e : J.arr(a.test, "questions")) {
            JsonObject q = e.getAsJsonObject();
            String given = a.answers.getOrDefault(J.s(q, "id"), "N");
            if (given.equalsIgnoreCase("N")) continue;
            if (given.equalsIgnoreCase(J.s(q, "answer"))) { a.correct++; a.score += J.d(q, "marks"); }
            else { a.incorrect++; a.score -= J.d(q, "negative"); }
        }
        a.finished = true;
        a.date = Store.now();
    }

    private Attempt finished(Req r) {
        Attempt a = attempts.get(r.uid() + ":" + J.s(test(r), "id"));
        if (a == null || !a.finished) throw new Server.ApiError(400, "Finish the test to see its result");
        return a;
    }

    private List<Attempt> ranked(JsonObject t) {
        List<Attempt> l = new ArrayList<>();
        for (Attempt a : attempts.values()) if (a.finished && a.test == t) l.add(a);
        l.sort((x, y) -> Double.compare(y.score, x.score));
        return l;
    }

    private static String f(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d); }

    private JsonObject result(Req r) {
        Attempt a = finished(r);
        JsonObject t = a.test;
        List<Attempt> all = ranked(t);
        int n = J.arr(t, "questions").size(), rank = all.indexOf(a) + 1;
        double max = marks(t), avg = all.stream().mapToDouble(x -> x.score).average().orElse(0);
        JsonObject cat = st.category(J.l(st.course(J.l(t, "courseId")), "catId"));
        return J.o("title", J.s(t, "title"), "maxMarks", f(max), "totalScore", f(a.score), "total", String.valueOf(n), "correct", String.valueOf(a.correct),
                "incorrect", String.valueOf(a.incorrect), "unattempted", String.valueOf(n - a.correct - a.incorrect),
                "percentage", f(max == 0 ? 0 : 100 * a.score / max), "avgPercentage", f(max == 0 ? 0 : 100 * avg / max),
                "accuracy", f(a.correct + a.incorrect == 0 ? 0 : 100.0 * a.correct / (a.correct + a.incorrect)), "avgAccuracy", f(avgAccuracy(all)),
                "timeTaken", String.valueOf(a.timeTaken()), "avgTimeTaken", f(all.stream().mapToLong(x -> x.timeTaken()).average().orElse(0)),   // ms, as the score card reads them
                "rankinAll", String.valueOf(rank), "maxRank", String.valueOf(all.size()), "percentile", f(percentile(a)),
                "CatId", J.s(cat, "id"), "CatName", J.s(cat, "title"), "resultDate", a.date.substring(0, 10), "resultTime", a.date.substring(11),
                "topScorers", scorers(all, r.uid()), "showResult", true, "showWait", false, "progress", 100, "userRated", a.rating > 0);
    }

    private double percentile(Attempt a) { List<Attempt> all = ranked(a.test); return 100.0 * (all.size() - all.indexOf(a)) / all.size(); }

    private static double avgAccuracy(List<Attempt> all) {
        return all.stream().mapToDouble(x -> x.correct + x.incorrect == 0 ? 0 : 100.0 * x.correct / (x.correct + x.incorrect)).average().orElse(0);
    }

    private JsonArray scorers(List<Attempt> all, long viewer) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < all.size() && i < 10; i++) {
            JsonObject u = st.userById(all.get(i).userId);
            a.add(J.with(st.person(u, viewer), "rank", i + 1, "score", f(all.get(i).score)));
        }
        return a;
    }

    private JsonArray solutions(Attempt a) {
        JsonArray qs = new JsonArray();
        List<Attempt> takers = ranked(a.test);
        for (JsonElement e : J.arr(a.test, "questions")) {
            JsonObject q = e.getAsJsonObject();
            String id = J.s(q, "id");
            qs.add(J.with(q, "quizId", J.s(a.test, "id"), "userAnswer", a.answers.getOrDefault(id, "N"),
                    "marked", a.marked.getOrDefault(id, "0"), "order", qs.size() + 1, "answerType", answerType(q),
                    "timeTaken", String.valueOf(a.times.getOrDefault(id, 0L)), "avgTime", avgTime(takers, id)));   // ms, as the solutions read it; the average as shown
        }
        return qs;
    }

    /** The takers' average time on a question, in whole seconds as the solutions show it. */
    private static String avgTime(List<Attempt> takers, String qid) { return (long) takers.stream().mapToLong(x -> x.times.getOrDefault(qid, 0L)).average().orElse(0) / 1000 + "s"; }

    /** The questions this user marked for review; their answers and solutions once the test has ended. */
    private JsonObject markedQuestions(Req r) {
        JsonArray qs = new JsonArray();
        for (Attempt a : attempts.values())
            if (a.userId == r.uid())
                for (JsonElement e : solutions(a)) {
                    JsonObject q = e.getAsJsonObject();
                    if (!J.s(q, "marked").equals("1")) continue;
                    if (!a.finished && !practise(a.test)) { q.remove("answer"); q.remove("sol"); }
                    qs.add(q);
                }
        return J.o("questions", qs);
    }

    private JsonObject solutionOf(Req r) {
        String qid = r.need("QuestionId");
        JsonObject q = question(qid);
        for (Attempt a : attempts.values()) if (a.userId == r.uid() && a.finished && a.answers.containsKey(qid)) return J.with(q, "userAnswer", a.answers.get(qid), "title", J.s(q, "ques"), "avgTime", avgTime(ranked(a.test), qid));
        throw new Server.ApiError(400, "Answer this question in a test to see its solution");
    }

    private JsonObject topScorers(Req r) {
        List<Attempt> all = ranked(test(r));
        long me = r.uid();
        List<Attempt> friends = new ArrayList<>();
        for (Attempt a : all) if (a.userId == me || st.follows(me, a.userId)) friends.add(a);
        return J.o("topScorerList", scorers(all, me), "friendResultList", scorers(friends, me));
    }

    private JsonArray friends(Req r) {
        JsonObject t = test(r);
        long me = r.uid();
        JsonArray a = new JsonArray();
        for (JsonElement e : st.users) {
            long id = J.l(e.getAsJsonObject(), "userId");
            if (id == me || !st.follows(me, id)) continue;
            Attempt x = attempts.get(id + ":" + J.s(t, "id"));
            a.add(J.with(st.person(e.getAsJsonObject(), me), "score", x != null && x.finished ? f(x.score) : "", "rank", 0));
        }
        return a;
    }

    private JsonObject challenge(Req r) {
        JsonObject t = test(r), friend = st.userById(r.l("FriendUserId"));
        if (friend == null) throw new Server.ApiError(404, "No such user");
        st.notify(J.l(friend, "userId"), "A challenge", J.s(r.user(), "name") + " challenges you to " + J.s(t, "title"), "challenge");
        return J.ok("Challenge sent to " + J.s(friend, "name"));
    }

    private JsonObject practiceStats(Req r) {
        List<Attempt> all = ranked(test(r));
        double score = Double.parseDouble(r.s("CurrentScore").isEmpty() ? "0" : r.s("CurrentScore"));
        long better = all.stream().filter(a -> a.score > score).count();
        return J.o("rank", String.valueOf(better + 1), "totalAttempt", String.valueOf(all.size() + 1),
                "percentile", f(100.0 * (all.size() + 1 - better) / (all.size() + 1)));
    }

    private JsonArray results(long uid) {
        JsonArray a = new JsonArray();
        for (Attempt x : attempts.values()) {
            if (x.userId != uid || !x.finished) continue;
            List<Attempt> all = ranked(x.test);
            a.add(J.with(Store.testJson(x.test), "score", x.score, "maxScore", marks(x.test), "percentage", f(100 * x.score / Math.max(1, marks(x.test))),
                    "rank", String.valueOf(all.indexOf(x) + 1), "maxRank", String.valueOf(all.size()), "date", x.date,
                    "accuracy", f(x.correct + x.incorrect == 0 ? 0 : 100.0 * x.correct / (x.correct + x.incorrect)),
                    "avgScore", all.stream().mapToDouble(y -> y.score).average().orElse(0)));
        }
        return a;
    }

    private JsonArray testsWhere(java.util.function.Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonElement t : J.filter(st.tests, p)) a.add(Store.testJson(t.getAsJsonObject()));
        return a;
    }

    private JsonObject rateTest(Req r) {
        Attempt a = finished(r);
        if (r.d("rating") > 0) a.rating = (int) Math.round(r.d("rating"));   // the app sends its stars as "5.0"; 0 is no rating, as the privacy call sends
        if (!r.s("privacy").isEmpty()) a.privacy = r.s("privacy");
        return J.ok("Saved: rating " + a.rating + ", " + a.privacy);
    }

    // ---- stats ----
    /** A user's finished tests: {tests taken, right answers, wrong answers, seconds}. */
    int[] totals(long uid) {
        int[] n = new int[4];
        for (Attempt a : mine(uid, 0)) { n[0]++; n[1] += a.correct; n[2] += a.incorrect; n[3] += a.timeTaken() / 1000; }
        return n;
    }

    /** Results of one test among the given users, best first. */
    List<JsonObject> resultsOf(String idOrGuid, Collection<Long> users) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject t = test(idOrGuid);
        if (t != null) for (Attempt a : ranked(t)) if (users.contains(a.userId))
            l.add(J.o("userId", a.userId, "name", J.s(st.userById(a.userId), "name"), "userName", J.s(st.userById(a.userId), "name"),
                    "profileImg", J.s(st.userById(a.userId), "image"), "score", f(a.score), "marks", a.score, "correct", a.correct,
                    "incorrect", a.incorrect, "timeTaken", a.timeTaken() / 1000, "rank", l.size() + 1,
                    "accuracy", a.correct + a.incorrect == 0 ? 0 : Math.round(10000.0 * a.correct / (a.correct + a.incorrect)) / 100.0));
        return l;
    }

    private List<Attempt> mine(long uid, long courseId) {
        List<Attempt> l = new ArrayList<>();
        for (Attempt a : attempts.values()) if (a.userId == uid && a.finished && (courseId == 0 || J.l(a.test, "courseId") == courseId)) l.add(a);
        return l;
    }

    private JsonArray analysis(Req r) {
        long uid = r.l("userid") == 0 ? r.uid() : r.l("userid");
        List<Attempt> l = mine(uid, 0);
        int c = l.stream().mapToInt(a -> a.correct).sum(), w = l.stream().mapToInt(a -> a.incorrect).sum();
        int n = l.stream().mapToInt(a -> J.arr(a.test, "questions").size()).sum();
        long secs = l.stream().mapToLong(a -> a.timeTaken() / 1000).sum();
        // in the app's shape: "test" rows by name; the unattempted count before "Correct : Incorrect"
        JsonArray a = new JsonArray();
        a.add(J.o("analysisType", "test", "name", "Tests Attempted", "value", String.valueOf(l.size())));
        a.add(J.o("analysisType", "test", "name", "Total Attempted Questions", "value", String.valueOf(c + w)));
        a.add(J.o("analysisType", "test", "name", "Total Unattempted Questions", "value", String.valueOf(n - c - w)));
        a.add(J.o("analysisType", "test", "name", "Correct : Incorrect", "value", c + " : " + w));
        a.add(J.o("analysisType", "test", "name", "Average Accuracy", "value", c + w == 0 ? "--" : f(100.0 * c / (c + w))));
        a.add(J.o("analysisType", "test", "name", "Average Time Per Question", "value", c + w == 0 ? "--" : f((double) secs / (c + w)) + "s"));
        return a;
    }

    private JsonObject courseStats(Req r) {
        long uid = r.uid(), courseId = r.l("courseId");
        List<Attempt> l = mine(uid, courseId);
        int c = 0, w = 0, qs = 0; long time = 0;
        JsonArray results = new JsonArray();
        for (Attempt a : l) {
            c += a.correct; w += a.incorrect; qs += J.arr(a.test, "questions").size(); time += a.timeTaken() / 1000;
            results.add(J.o("title", J.s(a.test, "title"), "score", a.score, "rank", ranked(a.test).indexOf(a) + 1, "date", a.date, "percentile", f(percentile(a))));
        }
        return J.o("testAttempted", l.size(), "totalTest", J.filter(st.tests, t -> courseId == 0 || J.l(t, "courseId") == courseId).size(),
                "questions", qs, "questionAttempted", c + w, "correct", c, "incorrect", w, "timeTaken", time,
                "avAccuracy", f(c + w == 0 ? 0 : 100.0 * c / (c + w)), "avTimePerQue", f(c + w == 0 ? 0 : (double) time / (c + w)),
                "avRank", f(l.stream().mapToInt(a -> ranked(a.test).indexOf(a) + 1).average().orElse(0)), "avPercentile", f(l.stream().mapToDouble(this::percentile).average().orElse(0)), "results", results);
    }

    private JsonArray weakTopics(Req r) {
        long uid = r.uid(), courseId = r.l("courseId");
        JsonArray a = new JsonArray();
        for (JsonElement ce : st.courses) {
            if (courseId != 0 && J.l(ce.getAsJsonObject(), "courseId") != courseId) continue;
            for (JsonElement ch : J.arr(ce.getAsJsonObject(), "chapters")) {
                long sid = J.l(ch.getAsJsonObject(), "subCourseId");
                int c = 0, w = 0, u = 0;
                for (Attempt x : mine(uid, 0)) {
                    if (J.l(x.test, "subCourseId") != sid) continue;
                    for (JsonElement q : J.arr(x.test, "questions")) {
                        String g = x.answers.getOrDefault(J.s(q.getAsJsonObject(), "id"), "N");
                        if (g.equals("N")) u++; else if (g.equalsIgnoreCase(J.s(q.getAsJsonObject(), "answer"))) c++; else w++;
                    }
                }
                if (w + u > 0) a.add(J.o("topicId", sid, "topicName", J.s(ch.getAsJsonObject(), "title"), "topicParentId", J.l(ce.getAsJsonObject(), "courseId"),
                        "correct", c, "inCorrect", w, "unAttempted", u, "docCount", J.arr(ch.getAsJsonObject(), "contents").size(), "vidCount", 0));
            }
        }
        return a;
    }

    private JsonArray commonTests(Req r) {
        long me = r.uid(), other = r.l("UserId");
        JsonArray a = new JsonArray();
        for (Attempt x : mine(me, 0)) {
            Attempt y = attempts.get(other + ":" + J.s(x.test, "id"));
            a.add(J.o("quizId", J.s(x.test, "id"), "testName", J.s(x.test, "title"), "courseId", J.s(x.test, "courseId"), "myScore", f(x.score),
                    "otherScore", y != null && y.finished ? f(y.score) : "-", "totalScore", f(marks(x.test)), "attempted", y != null && y.finished ? 1 : 0));
        }
        return a;
    }

    private JsonObject points(long uid) {
        List<Attempt> l = mine(uid, 0);
        int c = l.stream().mapToInt(a -> a.correct).sum(), w = l.stream().mapToInt(a -> a.incorrect).sum();
        return J.o("testAttempted", l.size(), "totalCorrectQuestion", c, "totalAnswers", c + w, "averageAccuracy", f(c + w == 0 ? 0 : 100.0 * c / (c + w)),
                "averagePercentage", f(l.stream().mapToDouble(a -> 100 * a.score / Math.max(1, marks(a.test))).average().orElse(0)),
                "averageRank", f(l.stream().mapToInt(a -> ranked(a.test).indexOf(a) + 1).average().orElse(0)), "averagePercentile", f(l.stream().mapToDouble(this::percentile).average().orElse(0)),
                "documentsIViewed", 0, "iRatedDocuments", 0, "totalUpvotes", 0, "levelNew", st.level.applyAsInt(uid));
    }

    private JsonArray commonCategories(Req r) {
        Set<Long> mine = st.enrolled.getOrDefault(r.uid(), Set.of()), theirs = st.enrolled.getOrDefault(r.l("UserId"), Set.of());
        JsonArray a = new JsonArray();
        for (long id : mine) if (theirs.contains(id)) a.add(J.s(st.category(J.l(st.course(id), "catId")), "title"));
        return a;
    }
}
