// Stand-in for the app's server, area courses: categories, courses and their chapters and contents, enrolment,
// ratings, contents viewed, uploads, recommendations and course/content search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.stream.Collectors;

final class Courses {
    private final Server s;
    private final Store st;
    private final Map<Long, List<Long>> viewed = new HashMap<>();       // userId -> conIds, latest first
    private final Map<String, Long> viewedAt = new HashMap<>();          // "userId:conId" -> when last viewed (ms, rising)
    private long clock;
    private final Map<Long, Integer> views = new HashMap<>();            // conId -> views
    private final Map<Long, Map<Long, Double>> ratings = new HashMap<>(); // courseId -> userId -> rating
    private final List<JsonObject> uploads = new ArrayList<>();
    private final List<String> queries = new ArrayList<>();

    Courses(Server s) {
        this.s = s;
        st = s.store;
        s.on(r -> J.o("purchasedCourses", mine(r)), "Course_Enrolled");
        s.on(this::details, "getAllCourseDetails", "getCourseDetailsLogout", "Course_AllDetails", "Course_AllDetails_Testing");
        s.on(r -> coursesIn(r, cats(r.s("CategoryIds", "catId"))), "GetCategoriesCoursesList", "GetCatCoursesForUser");
        s.on(r -> st.categories, "GetAllCategoriesHierarchy", "GetMainCategoriesList");
        s.on(this::myCategories, "GetUserCategoryList");
        s.on(this::divided, "GetSubCategoriesListDivided");
        s.on(this::subCategoriesOrCourses, "Enroll_GetSubCategoriesOrCoursesList");
        s.on(r -> enrol(r, idsOf(coursesIn(r, cats(r.s("catId")))), true), "Enroll_CategoryCourses");
        s.on(r -> enrol(r, List.of(r.l("CourseId")), true), "Course_Enroll");
        s.on(r -> enrol(r, Arrays.stream(r.need("CourseIdListCommaSeprated").split(",")).map(x -> Long.parseLong(x.trim())).collect(Collectors.toList()), true), "EnrollMultipleCourses");
        s.on(r -> enrol(r, List.of(r.l("CourseId")), false), "RemovePurchaseCourse");
        s.on(r -> enrol(r, idsOf(coursesIn(r, cats(r.s("catId")))), false), "RemoveEnrolledCategoryCourse");
        s.on(r -> J.filter(all(r), c -> J.l(c, "quizCount") > 0), "Testing_CourseHasTest");
        s.on(r -> { long uid = r.l("UserId", "userId") == 0 ? r.uid() : r.l("UserId", "userId");
            return J.filter(all(r), c -> J.l(st.course(J.l(c, "courseId")), "createdBy") == uid); }, "Course_Created", "Course_Created_Teacher");
        s.on(this::chapters, "GetSubCourseListWithCourseId");
        s.on(this::questionCount, "GetSubCourseQuestionsCount");
        s.on(this::related, "RelatedCourses");
        s.on(this::rate, "UpdateCourseRating");
        s.on(this::contentDetails, "Content_Details", "Content_v1_Details", "ContentViewed", "getUserViewedDetails");
        s.on(r -> contents(viewedBy(r.uid())), "Recent_ViewedContent", "Class_Recent_ViewedContent");
        s.on(r -> { List<Long> seen = viewedBy(r.uid()); return contents(st.allContents().stream().map(c -> J.l(c, "conId")).filter(id -> !seen.contains(id)).collect(Collectors.toList())); },
                "Recommendations_ContentOnly");
        s.on(r -> contents(st.allContents().stream().map(c -> J.l(c, "conId")).sorted((a, b) -> views.getOrDefault(b, 0) - views.getOrDefault(a, 0)).collect(Collectors.toList())), "TrendingContent");
        s.on(this::nextContent, "GetCourseNextContent");
        s.on(r -> { JsonObject x = st.content(r.l("conId", "contentId")); if (x == null) throw new Server.ApiError(404, "No such content");
            return J.o("related", contents(st.allContents().stream().filter(c -> J.l(c, "subCourseId") == J.l(x, "subCourseId") && J.l(c, "conId") != J.l(x, "conId"))
                    .map(c -> J.l(c, "conId")).collect(Collectors.toList())), "views", views.getOrDefault(J.l(x, "conId"), 0)); }, "Content_v1_OthersData");
        s.on(r -> J.o("courses", mine(r)), "coursesListForStatsFilter");
        s.on(this::upload, "UploadTextDocument", "UploadYouTubeVideo");
        s.on(r -> { JsonArray a = new JsonArray(); long uid = r.l("userId") == 0 ? r.uid() : r.l("userId");
            uploads.stream().filter(u -> J.l(u, "userId") == uid).forEach(a::add); return a; }, "UploadedDocs", "getuploadedcontent");
        // the documents a user rated: the app rates courses (UpdateCourseRating) and tests, never a document
        s.on(r -> { r.user(); return new JsonArray(); }, "RatedDocs");
        s.on(r -> r.s("VideoId").matches("[\\w-]{11}") ? J.ok("", "title", "YouTube video " + r.s("VideoId"))
                : J.ok("This is not a YouTube video link"), "YouTubeVideoTitle");
        s.on(r -> recommend(r, s.tests), "Recommendations", "Recommendations_Old", "getLogoutRecommendations");
        s.on(r -> J.o("courses", all(r)), "getCourseListWithBundleId");
        s.on(r -> { JsonObject c = course(r); return J.ok("Certificate ready", "url", "http://127.0.0.1/certificates/" + J.s(c, "courseId") + "-" + r.uid() + ".pdf"); }, "DownloadCertificate_Course");
        s.on(Req::noted, "SaveChapterVisit");
        // search
        s.on(r -> J.filter(all(r), c -> J.has(J.s(c, "title") + " " + J.s(c, "catName"), q(r))), "Search_Course");
        s.on(r -> J.filter(all(r), c -> J.has(J.s(c, "title"), q(r))), "Search_Course_AutoComplete");
        s.on(r -> { String q = q(r); JsonArray cats = new JsonArray();
            for (JsonElement c : st.categories) if (J.has(J.s(c.getAsJsonObject(), "title"), q)) cats.add(c);
            return J.o("categories", cats, "courses", J.filter(all(r), c -> J.has(J.s(c, "title") + " " + J.s(c, "catName"), q))); }, "Search_Course_With_Categories");
        s.on(r -> searchContent(q(r)), "Search_Content", "Search_Content_AutoComplete");
        s.on(this::searchSubCourseAndContent, "Search_SubCourse_And_Content");
        s.on(r -> { String q = q(r); JsonArray a = new JsonArray(); searchContent(q).forEach(a::add);
            J.filter(all(r), c -> J.has(J.s(c, "title"), q)).forEach(a::add); return a; }, "Search_All_updated_v1", "Search_All_updated_v2");
        s.on(r -> { JsonArray a = new JsonArray(); queries.stream().distinct().limit(10).forEach(a::add); return a; }, "GetTopSearchQueries");
    }

    private String q(Req r) {
        String q = r.s("query", "SearchString", "searchText");
        if (!q.isEmpty()) queries.add(0, q);
        return q;
    }

    /** The categories of a comma list ("21,12"), each with its sub-categories. */
    private Set<Long> cats(String list) {
        Set<Long> ids = new HashSet<>();
        for (String x : list.split(",")) if (x.trim().matches("\\d+")) ids.addAll(st.catIds(Long.parseLong(x.trim())));
        return ids;
    }

    private long uidOrZero(Req r) { JsonObject u = r.userOrNull(); return u == null ? 0 : J.l(u, "userId"); }

    JsonArray all(Req r) {
        JsonArray a = new JsonArray();
        long uid = uidOrZero(r);
        for (JsonElement c : st.courses) a.add(st.courseJson(c.getAsJsonObject(), uid));
        return a;
    }

    private JsonArray mine(Req r) { long uid = r.uid(); return J.filter(all(r), c -> st.isEnrolled(uid, J.l(c, "courseId"))); }
    private JsonArray coursesIn(Req r, Set<Long> catIds) { return J.filter(all(r), c -> catIds.contains(J.l(c, "catId")) || catIds.contains(mainCat(J.l(c, "catId")))); }
    private static List<Long> idsOf(JsonArray a) { List<Long> l = new ArrayList<>(); a.forEach(c -> l.add(J.l(c.getAsJsonObject(), "courseId"))); return l; }

    private long mainCat(long catId) {
        for (JsonElement e : st.categories) if (J.find(J.arr(e.getAsJsonObject(), "subCategory"), "id", catId) != null) return J.l(e.getAsJsonObject(), "id");
        return catId;
    }

    private JsonObject course(Req r) {
        JsonObject c = st.course(r.l("courseId", "CourseId", "couId"));
        if (c == null) throw new Server.ApiError(404, "No such course");
        return c;
    }

    private JsonObject enrol(Req r, List<Long> ids, boolean join) {
        Set<Long> mine = st.enrolled.computeIfAbsent(r.uid(), k -> new LinkedHashSet<>());
        for (long id : ids) {
            if (st.course(id) == null) throw new Server.ApiError(404, "No such course: " + id);
            if (join) mine.add(id); else mine.remove(id);
        }
        return J.ok((join ? "Enrolled in " : "Left ") + ids.size() + " course(s)");
    }

    /** Course or chapter id: the course with its chapters as SubCourses, or the chapter alone; contents type 1, tests type 2. */
    private JsonObject details(Req r) {
        long id = r.l("courseId", "CourseId");
        // status 200 answers "nothing changed since lastUpdateDateTime"; fresh details carry no status
        if (r.s("lastUpdateDateTime").equals("2026-01-01 00:00:00")) return J.ok("No changes");
        long uid = uidOrZero(r);
        for (JsonElement e : st.courses) {
            JsonObject c = e.getAsJsonObject();
            JsonObject chapter = J.find(J.arr(c, "chapters"), "subCourseId", id);
            if (J.l(c, "courseId") != id && chapter == null) continue;
            JsonObject courseJson = st.courseJson(c, uid);
            JsonArray list = new JsonArray(), subs = new JsonArray();
            for (JsonElement ch : J.arr(c, "chapters")) {
                JsonObject chap = ch.getAsJsonObject();
                long sid = J.l(chap, "subCourseId");
                if (chapter != null && chapter != chap) continue;
                subs.add(J.with(courseJson, "courseId", sid, "id", sid, "couId", String.valueOf(sid), "title", J.s(chap, "title"), "name", J.s(chap, "title")));
                for (JsonElement x : J.arr(chap, "contents")) {
                    JsonObject con = x.getAsJsonObject();
                    list.add(J.o("conId", J.l(con, "conId"), "type", 1, "contentType", J.s(con, "type"), "title", J.s(con, "title"),
                            "duration", J.s(con, "duration"), "readStatus", viewedBy(uid).contains(J.l(con, "conId")) ? "1" : "0", "sortOrder", list.size(),
                            "price", String.valueOf(J.l(con, "price"))));
                }
                for (JsonElement t : J.filter(st.tests, t -> J.l(t, "subCourseId") == sid))
                    list.add(J.o("conId", J.l(t.getAsJsonObject(), "id"), "type", 2, "contentType", "t", "quizId", J.s(t.getAsJsonObject(), "id"),
                            "title", J.s(t.getAsJsonObject(), "title"), "ques", String.valueOf(J.arr(t.getAsJsonObject(), "questions").size()),
                            "time", J.s(t.getAsJsonObject(), "time"), "practise", J.s(t.getAsJsonObject(), "practise").equals("true"), "sortOrder", list.size(),
                            "price", String.valueOf(J.l(t.getAsJsonObject(), "price"))));
            }
            JsonObject head = chapter == null ? courseJson : subs.get(0).getAsJsonObject();
            return J.o("message", "OK", "courseDetails", head, "CourseContentList", list, "SubCourses", chapter == null ? subs : new JsonArray(),
                    "enrolled", J.l(courseJson, "enrolled"), "avgRating", J.d(courseJson, "avgRating"), "usersRated", ratings.getOrDefault(J.l(c, "courseId"), Map.of()).size(),
                    "lastUpdateTime", "2026-01-01 00:00:00");
        }
        throw new Server.ApiError(404, "No such course");
    }

    private JsonArray myCategories(Req r) {
        Set<Long> cats = new HashSet<>();
        mine(r).forEach(c -> cats.add(mainCat(J.l(c.getAsJsonObject(), "catId"))));
        return J.filter(st.categories, c -> cats.contains(J.l(c, "id")));
    }

    private JsonObject subCat(JsonObject sub, Req r) {
        JsonArray cs = coursesIn(r, Set.of(J.l(sub, "id")));
        int quiz = 0, doc = 0, vid = 0, enrolled = 0;
        for (JsonElement e : cs) { JsonObject c = e.getAsJsonObject(); quiz += J.l(c, "quizCount"); doc += J.l(c, "docCount"); vid += J.l(c, "vidCount"); if (c.get("isEnrolled").getAsBoolean()) enrolled++; }
        return J.o("id", J.l(sub, "id"), "title", J.s(sub, "title"), "name", J.s(sub, "title"), "categoryTitle", J.s(sub, "title"),
                "image", "", "orderBy", J.l(sub, "orderBy"), "quizCount", quiz, "docCount", doc, "vidCount", vid, "enrolled", enrolled);
    }

    private JsonArray divided(Req r) {
        JsonObject main = st.category(r.l("MainCategoryId"));
        JsonArray list = new JsonArray();
        for (JsonElement s : J.arr(main, "subCategory")) list.add(subCat(s.getAsJsonObject(), r));
        JsonArray a = new JsonArray();
        if (main != null) a.add(J.o("catTitleHeading", J.s(main, "title"), "subCategoryList", list));
        return a;
    }

    /** A category's sub-categories (no courseId); with none, its courses to pick, or, for a category joined whole (the
     *  seed's "wholeCategory"), status 200: nothing further to choose. */
    private JsonArray subCategoriesOrCourses(Req r) {
        JsonObject cat = st.category(r.l("CategoryId"));
        JsonArray a = new JsonArray();
        if (cat == null) return a;
        for (JsonElement s : J.arr(cat, "subCategory")) a.add(subCat(s.getAsJsonObject(), r));
        if (a.size() == 0 && J.s(cat, "wholeCategory").equals("true")) a.add(J.ok("Nothing further to choose in " + J.s(cat, "title")));
        if (a.size() == 0) for (JsonElement c : coursesIn(r, Set.of(J.l(cat, "id"))))
            a.add(J.with(c.getAsJsonObject(), "status", 0, "orderBy", 0));
        return a;
    }

    private JsonArray chapters(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement ch : J.arr(course(r), "chapters")) a.add(J.o("subCourseId", J.l(ch.getAsJsonObject(), "subCourseId"), "title", J.s(ch.getAsJsonObject(), "title")));
        return a;
    }

    private JsonObject questionCount(Req r) {
        int[] n = new int[3];
        for (JsonElement t : J.filter(st.tests, t -> J.l(t, "subCourseId") == r.l("subCourseId")))
            for (JsonElement q : J.arr(t.getAsJsonObject(), "questions")) n[Math.min(2, Math.max(0, (int) J.l(q.getAsJsonObject(), "level")))]++;
        return J.o("questionCountEasy", n[0], "questionCountMedium", n[1], "questionCountHard", n[2]);
    }

    private JsonArray related(Req r) {
        long cur = r.l("currentCourseId"), cat = mainCat(r.l("catId"));
        return J.filter(all(r), c -> J.l(c, "courseId") != cur && mainCat(J.l(c, "catId")) == cat);
    }

    private JsonObject rate(Req r) {
        JsonObject c = course(r);
        double rating = r.d("Rating");
        if (rating < 1 || rating > 5) throw new Server.ApiError(400, "Rating must be 1 to 5");
        Map<Long, Double> m = ratings.computeIfAbsent(J.l(c, "courseId"), k -> new HashMap<>());
        m.put(r.uid(), rating);
        c.addProperty("avgRating", m.values().stream().mapToDouble(Double::doubleValue).average().orElse(0));
        return J.ok("Thanks for rating " + J.s(c, "title"));
    }

    JsonObject uploaded(long conId) { return uploads.stream().filter(u -> J.l(u, "conId") == conId).findFirst().orElse(null); }
    JsonObject contentOrUpload(long conId) { JsonObject x = st.content(conId); return x != null ? x : uploaded(conId); }

    List<Long> viewedBy(long uid) { return viewed.computeIfAbsent(uid, k -> new ArrayList<>()); }
    long viewedAt(long uid, long conId) { return viewedAt.getOrDefault(uid + ":" + conId, 0L); }

    private JsonArray contents(List<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) { JsonObject x = st.content(id); if (x != null) a.add(J.with(st.contentJson(x), "views", views.getOrDefault(id, 0))); }
        return a;
    }

    /** Returns the content and records that the user viewed it. */
    private JsonObject contentDetails(Req r) {
        long id = r.l("conId", "contentId", "ContentId");
        JsonObject x = contentOrUpload(id);
        if (x == null) throw new Server.ApiError(404, "No such content");
        views.merge(id, 1, Integer::sum);
        JsonObject u = r.userOrNull();
        if (u != null) { List<Long> v = viewedBy(J.l(u, "userId")); v.remove(id); v.add(0, id);
            viewedAt.put(J.l(u, "userId") + ":" + id, clock = Math.max(clock + 1, System.currentTimeMillis())); }
        return J.with(st.contentJson(x), "status", 200, "statusCode", 200, "message", "OK", "content", J.s(x, "content"), "views", views.get(id),
                "couId", J.s(x, "courseId"), "subCouId", J.s(x, "subCourseId"));
    }

    private JsonArray nextContent(Req r) {
        List<JsonObject> all = st.allContents();
        JsonArray a = new JsonArray();
        boolean after = r.l("conId") == 0;
        for (JsonObject x : all) {
            if (after) a.add(J.o("conId", J.l(x, "conId"), "type", J.s(x, "type"), "courseId", J.s(x, "courseId"), "duration", J.s(x, "duration"), "title", J.s(x, "title"), "quizId", "", "totalQuestions", "0"));
            if (J.l(x, "conId") == r.l("conId")) after = true;
        }
        return a;
    }

    /** An upload from a question's attach (suggestedForumId) is also posted as an answer to that question. */
    private JsonObject upload(Req r) {
        long question = r.l("suggestedForumId");
        if (question != 0) s.forum.post(question);
        long id = st.nextId();
        String url = "http://127.0.0.1/content/" + id;
        uploads.add(0, J.o("conId", id, "title", r.need("Title"), "name", J.s(r.user(), "name"), "type", r.path.contains("YouTube") ? "v" : "p",
                "link", r.s("VideoLink"), "content", r.decoded("Text", "Description"), "userId", r.uid(), "catId", r.s("catId", "categoryId"), "views", 0));
        if (question != 0) s.forum.add(r.user(), question, question, r.path.contains("YouTube") ? "<a href=\"" + r.s("VideoLink") + "\">" + r.s("Title") + "</a>" : r.decoded("Text"));
        return J.o("contentId", id, "id", id, "url", url, "status", 200, "message", "Uploaded");
    }

    private JsonObject recommend(Req r, Tests taken) {
        long uid = uidOrZero(r);
        List<Long> seen = viewedBy(uid);
        JsonArray courses = J.filter(all(r), c -> !c.get("isEnrolled").getAsBoolean());
        JsonArray content = contents(st.allContents().stream().map(c -> J.l(c, "conId")).filter(id -> !seen.contains(id)).collect(Collectors.toList()));
        JsonArray tests = new JsonArray();
        for (JsonElement t : st.tests) if (!taken.done(uid, t.getAsJsonObject())) tests.add(Store.testJson(t.getAsJsonObject()));
        return J.o("courses", courses, "content", content, "test", tests, "feedList", new JsonArray());
    }

    private JsonArray searchContent(String q) {
        JsonArray a = new JsonArray();
        for (JsonObject x : st.allContents()) if (J.has(J.s(x, "title") + " " + J.s(x, "content"), q)) a.add(st.contentJson(x));
        return a;
    }

    /** How many of the query's words the text holds. */
    private static int common(String text, String q) {
        int n = 0;
        for (String w : q.toLowerCase().split("\\s+")) if (!w.isEmpty() && text.toLowerCase().contains(w)) n++;
        return n;
    }

    /** Chapters (untyped, with their counts) and contents sharing words with the query, each with how many it shares. */
    private JsonObject searchSubCourseAndContent(Req r) {
        String q = q(r);
        JsonArray list = new JsonArray();
        for (JsonElement c : st.courses)
            for (JsonElement ch : J.arr(c.getAsJsonObject(), "chapters")) {
                JsonObject chap = ch.getAsJsonObject();
                long sid = J.l(chap, "subCourseId"), docs = J.filter(J.arr(chap, "contents"), x -> J.s(x, "type").matches("[pt]")).size();
                int n = common(J.s(chap, "title"), q);
                if (n > 0) list.add(J.o("subCourseId", sid, "baseCourseId", J.l(c.getAsJsonObject(), "courseId"), "title", J.s(chap, "title"), "docCount", docs,
                        "vidCount", J.arr(chap, "contents").size() - docs, "quizCount", J.filter(st.tests, t -> J.l(t, "subCourseId") == sid).size(), "commonCount", n));
            }
        for (JsonObject x : st.allContents()) {
            int n = common(J.s(x, "title") + " " + J.s(x, "content"), q);
            if (n > 0) list.add(J.with(st.contentJson(x), "commonCount", n));
        }
        return J.o("combinedList", list, "commonCount", list.size(), "type", "all");
    }
}
