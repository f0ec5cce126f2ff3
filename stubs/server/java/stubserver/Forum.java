// Stand-in for the app's server, area forum: questions, answers and replies, upvotes, edits, reports, images,
// the feeds and timelines built from them, and each user's saved list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.function.Predicate;

final class Forum {
    private final Server s;
    private final Store st;
    private final Map<Long, Set<Long>> upvotes = new HashMap<>();        // postId -> userIds
    private final Map<Long, List<JsonObject>> saved = new HashMap<>();   // userId -> saved items

    Forum(Server s) {
        this.s = s;
        st = s.store;
        s.on(this::thread, "GetForumPostDetails");
        s.on(this::reply, "Forum_SavePostReply");
        s.on(this::delete, "Forum_Delete");
        s.on(r -> { JsonObject p = post(r.l("PostId")); return J.ok(J.s(p, "post"), "forumId", J.s(p, "postId"), "title", J.s(p, "post"), "text", J.s(p, "post")); }, "Forum_EditDetails");
        s.on(this::update, "Forum_UpdatePost");
        s.on(r -> vote(r, true), "Forum_Upvote", "upvoteForumPost");
        s.on(r -> vote(r, false), "removeForumUpvote", "Forum_Upvote_Remove");
        s.on(r -> { post(r.l("ForumId")); return r.noted(); }, "Forum_SaveErrorReports");
        s.on(this::discuss, "Forum_DiscussQuestion");
        s.on(this::discussContent, "Forum_SaveContentDiscussion");
        s.on(this::demand, "Forum_SaveDemand");
        s.on(r -> { String q = r.s("SearchString", "query", "searchText"); long cur = r.l("CurrentPostId");
            return posts(p -> J.l(p, "type") == 1 && J.l(p, "postId") != cur && J.has(J.s(p, "post"), q), r); }, "SimilarQuestions");
        s.on(r -> { r.user(); return J.ok(r.keepImage()); }, "addImage");
        s.on(r -> feed(p -> J.l(p, "type") == 3, r), "Get_TopAnswersListWith_CatId");
        s.on(r -> feed(p -> J.l(p, "type") == 1, r), "getRecentQuestions", "Get_Recent_UnAnsweredQuestionsListWith_CatId");
        s.on(r -> feed(p -> J.l(p, "type") == 1 && answers(J.l(p, "postId")) == 0, r), "getDifficultQuestions");
        s.on(this::timeline, "UserProfile_TimeLine", "UserProfile_TimeLine_New", "Get_UserStaticContent_CatId");
        s.on(r -> posts(p -> J.l(p, "type") == 3 && J.l(p, "userId") == r.uid(), r), "getClassQuestionsAnswered");
        s.on(r -> posts(p -> J.l(p, "type") == 1 && J.l(p, "userId") == r.uid(), r), "getClassQuestionsAsked");
        s.on(r -> posts(p -> J.l(p, "type") == 1 && r.s("courseIds", "CourseIds").contains(J.s(p, "courseId")), r), "GetForumQuestionWithCourseIds");
        s.on(this::save, "AddToUsersSavedList");
        s.on(this::unsave, "RemoveFromUsersSavedList");
        s.on(r -> { JsonArray a = new JsonArray(); mySaved(r).forEach(a::add); return a; }, "GetUsersSavedList");
        s.on(this::savedContent, "SavedList_ContentOnly");
    }

    JsonObject post(long id) {
        JsonObject p = J.find(st.posts, "postId", id);
        if (p == null) throw new Server.ApiError(404, "No such post: " + id);
        return p;
    }

    private int answers(long root) { return J.filter(st.posts, p -> J.l(p, "rootPostId") == root && J.l(p, "type") == 3).size(); }

    /** The ForumPost shape, as seen by viewer. */
    JsonObject shape(JsonObject p, long viewer) {
        long id = J.l(p, "postId"), root = J.l(p, "rootPostId") == 0 ? id : J.l(p, "rootPostId");
        JsonObject u = st.userById(J.l(p, "userId"));
        JsonObject q = J.find(st.posts, "postId", root);
        int n = answers(root);
        return J.o("postId", String.valueOf(id), "rootPostId", String.valueOf(root), "mainQuestionId", String.valueOf(root),
                "mainQuestion", J.s(q, "post"), "post", J.s(p, "post"), "type", (int) J.l(p, "type"), "userId", J.s(p, "userId"),
                "name", J.s(u, "name"), "image", J.s(p, "image").isEmpty() ? J.s(u, "image") : J.s(p, "image"), "date", J.s(p, "date"),
                "upvotes", String.valueOf(upvotes.getOrDefault(id, Set.of()).size()), "upvoted", upvotes.getOrDefault(id, Set.of()).contains(viewer),
                "follow", st.follows(viewer, J.l(p, "userId")), "catName", J.s(st.category(J.l(p, "catId")), "title"),
                "numberOfAnswers", String.valueOf(n), "answers", String.valueOf(n),
                "noOfReplies", String.valueOf(J.filter(st.posts, x -> J.l(x, "parentId") == id && J.l(x, "type") == 2).size()),
                "replies", replies(id, viewer));
    }

    private JsonArray replies(long id, long viewer) {
        JsonArray a = new JsonArray();
        for (JsonElement e : J.filter(st.posts, x -> J.l(x, "parentId") == id && J.l(x, "type") == 2)) a.add(shape(e.getAsJsonObject(), viewer));
        return a;
    }

    private long viewer(Req r) { JsonObject u = r.userOrNull(); return u == null ? 0 : J.l(u, "userId"); }

    private JsonArray posts(Predicate<JsonObject> p, Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : J.filter(st.posts, p)) a.add(shape(e.getAsJsonObject(), viewer(r)));
        return a;
    }

    private JsonArray thread(Req r) {
        long root = r.l("RootPostId");
        post(root);
        return posts(p -> J.l(p, "postId") == root || J.l(p, "rootPostId") == root && J.l(p, "type") != 2, r);
    }

    private JsonObject reply(Req r) {
        JsonObject me = r.user();
        long parent = r.l("ParentId"), root = r.l("RootPostId") == 0 ? parent : r.l("RootPostId");
        post(parent);
        r.need("PostMessage");
        return J.ok("Posted", "forumId", String.valueOf(add(me, root, parent, r.decoded("PostMessage"))));
    }

    /** A reply to the question itself is an answer (type 3); to an answer, a reply (type 2). Returns its id. */
    long add(JsonObject me, long root, long parent, String text) {
        JsonObject q = post(root);
        long id = st.nextId();
        st.posts.add(J.o("postId", id, "rootPostId", root, "parentId", parent, "userId", J.l(me, "userId"), "post", text,
                "type", parent == root ? 3 : 2, "catId", J.l(q, "catId"), "date", Store.now()));
        if (J.l(q, "userId") != J.l(me, "userId"))
            st.notify(J.l(q, "userId"), "New answer", J.s(me, "name") + " answered: " + text, "forum");
        return id;
    }

    private JsonObject own(Req r, long id) {
        JsonObject p = post(id);
        if (J.l(p, "userId") != r.uid()) throw new Server.ApiError(403, "Only its writer can change this post");
        return p;
    }

    private JsonObject delete(Req r) {
        long id = r.l("PostId");
        own(r, id);
        for (JsonElement e : J.filter(st.posts, p -> J.l(p, "postId") == id || J.l(p, "parentId") == id || J.l(p, "rootPostId") == id)) st.posts.remove(e);
        return J.ok("Deleted");
    }

    private JsonObject update(Req r) {
        own(r, r.l("PostId")).addProperty("post", r.need("ForumComment"));
        return J.ok("Updated", "forumId", r.s("PostId"));
    }

    private JsonObject vote(Req r, boolean up) {
        long id = r.l("PostId");
        JsonObject p = post(id);
        Set<Long> v = upvotes.computeIfAbsent(id, k -> new HashSet<>());
        if (up && v.add(r.uid()) && J.l(p, "userId") != r.uid())
            st.notify(J.l(p, "userId"), "Upvote", J.s(r.user(), "name") + " upvoted your post", "forum");
        if (!up) v.remove(r.uid());
        return J.ok(up ? "Upvoted" : "Upvote removed", "result", String.valueOf(v.size()), "data", String.valueOf(v.size()));
    }

    /** A forum question made from a test question; asked again, it answers the same post. */
    private JsonObject discuss(Req r) {
        String qid = r.need("QuestionId");
        JsonObject found = J.find(st.posts, "questionId", qid);
        if (found != null) return J.ok("Already discussed", "forumId", J.s(found, "postId"), "alreadyAnsweredId", J.l(found, "postId"));
        JsonObject q = null, t = null;
        for (JsonElement e : st.tests) { q = J.find(J.arr(e.getAsJsonObject(), "questions"), "id", qid); if (q != null) { t = e.getAsJsonObject(); break; } }
        if (q == null) throw new Server.ApiError(404, "No such question");
        long id = st.nextId();
        st.posts.add(J.o("postId", id, "userId", r.uid(), "post", J.s(q, "ques"), "type", 1, "questionId", qid,
                "catId", J.l(st.course(J.l(t, "courseId")), "catId"), "courseId", J.l(t, "courseId"), "date", Store.now()));
        return J.ok("Question posted to the forum", "forumId", String.valueOf(id), "alreadyAnsweredId", 0);
    }

    /** A forum question about a content item, in its course's category. */
    private JsonObject discussContent(Req r) {
        JsonObject c = st.content(r.l("ContentId"));
        if (c == null) throw new Server.ApiError(404, "No such content");
        long id = st.nextId();
        st.posts.add(J.o("postId", id, "userId", r.uid(), "post", r.need("PostMessage"), "type", 1, "conId", J.l(c, "conId"),
                "catId", J.l(st.course(J.l(c, "courseId")), "catId"), "courseId", J.l(c, "courseId"), "date", Store.now()));
        return J.ok("Question posted to the forum", "forumId", String.valueOf(id));
    }

    /** A demand for more content on a topic, kept as a question in its course's category for the community to answer. */
    private JsonObject demand(Req r) {
        JsonObject c = st.course(r.l("SuggestedCourseId"));
        if (c == null) throw new Server.ApiError(404, "No such course");
        String topic = r.need("Topic");
        long id = st.nextId();
        st.posts.add(J.o("postId", id, "userId", r.uid(), "post", topic, "type", 1, "catId", J.l(c, "catId"), "courseId", J.l(c, "courseId"),
                "conId", r.l("SuggestedContentId"), "demandType", r.l("DemandType"), "date", Store.now()));
        return J.ok("Thanks: your request for \"" + topic + "\" is with the course's creator and the community", "forumId", String.valueOf(id));
    }

    /** The Feed shape of a post. */
    private JsonObject feedItem(JsonObject p, long viewer) {
        JsonObject s = shape(p, viewer);
        boolean answer = J.l(p, "type") == 3;
        return J.o("fId", J.s(s, "rootPostId"), "qId", J.s(s, "rootPostId"), "qTitle", J.s(s, "mainQuestion"), "title", J.s(s, "mainQuestion"),
                "fPost", J.s(s, "post"), "type", answer ? 20 : 18, "uId", J.s(p, "userId"), "auUId", J.s(p, "userId"), "auName", J.s(s, "name"),
                "auImage", J.s(s, "image"), "date", J.s(p, "date"), "qTime", J.s(p, "date"), "tagName", J.s(s, "catName"),
                "pAnswer", answer ? J.s(p, "post") : "", "pAnswerId", answer ? J.s(s, "postId") : "", "pAnswerUserId", answer ? J.s(p, "userId") : "",
                "pAnswerUserName", answer ? J.s(s, "name") : "", "pAnswerLikes", J.s(s, "upvotes"), "pAnsTotalAnswer", J.s(s, "numberOfAnswers"),
                "upvoted", s.get("upvoted").getAsBoolean(), "saved", isSaved(viewer, J.s(s, "postId")), "views", "0");
    }

    private JsonArray feed(Predicate<JsonObject> p, Req r) {
        JsonArray a = new JsonArray();
        List<JsonElement> l = new ArrayList<>();
        J.filter(st.posts, p).forEach(l::add);
        Collections.reverse(l);
        for (JsonElement e : l) a.add(feedItem(e.getAsJsonObject(), viewer(r)));
        return a;
    }

    /** HomeFeedResponse: a user's posts (or everyone's), contents and tests. */
    private JsonObject timeline(Req r) {
        long uid = r.l("userid", "userId");
        JsonArray content = new JsonArray(), tests = new JsonArray();
        for (JsonObject x : st.allContents()) content.add(st.contentJson(x));
        for (JsonElement t : st.tests) tests.add(Store.testJson(t.getAsJsonObject()));
        if (r.l("type") == 3) {   // the viewed list: a user's viewed contents (type 1340), latest first, ten viewed before EndDate
            long u = uid == 0 ? r.uid() : uid, before = r.l("EndDate") == 0 ? Long.MAX_VALUE : r.l("EndDate");
            JsonArray viewed = new JsonArray();
            String next = r.s("EndDate");   // the time of the page's last item, which the app sends back as EndDate
            for (long id : s.courses.viewedBy(u))
                if (s.courses.viewedAt(u, id) < before && viewed.size() < 10) {
                    viewed.add(savedItem(s.courses.contentOrUpload(id), 1340, isSaved(viewer(r), String.valueOf(id))));
                    next = String.valueOf(s.courses.viewedAt(u, id));
                }
            return J.o("feedList", viewed, "content", content, "test", tests, "date", next);
        }
        return J.o("feedList", feed(p -> uid == 0 || J.l(p, "userId") == uid, r), "content", content, "test", tests, "date", Store.now());
    }

    private List<JsonObject> mySaved(Req r) { return saved.computeIfAbsent(r.uid(), k -> new ArrayList<>()); }
    private boolean isSaved(long uid, String id) { return saved.getOrDefault(uid, List.of()).stream().anyMatch(x -> J.s(x, "conId").equals(id)); }

    /** Type: the kind saved (a content, a post, a test...); the item is looked up to give its title. */
    private JsonObject save(Req r) {
        String id = r.need("ContentId"), type = r.s("Type");
        if (isSaved(r.uid(), id)) return J.ok("Already saved");
        JsonObject c = s.courses.contentOrUpload(Long.parseLong(id.replaceAll("\\D", "0")));
        JsonObject p = J.find(st.posts, "postId", id), t = st.test(id);
        String title = c != null ? J.s(c, "title") : p != null ? J.s(p, "post") : t != null ? J.s(t, "title") : "";
        if (title.isEmpty()) throw new Server.ApiError(404, "Nothing to save with id " + id);
        mySaved(r).add(0, J.o("id", st.nextId(), "conId", id, "couId", c != null ? J.s(c, "courseId") : "", "title", title, "name", title,
                "type", type, "saveListType", (int) r.l("Type"), "link", J.s(c, "link"), "image", "", "rating", "0", "views", "0"));
        return J.ok("Saved to your list");
    }

    private JsonObject unsave(Req r) {
        String id = r.need("ContentId");
        if (!mySaved(r).removeIf(x -> J.s(x, "conId").equals(id))) throw new Server.ApiError(404, "Not in your saved list");
        return J.ok("Removed from your saved list");
    }

    private JsonArray savedContent(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject x : mySaved(r)) {
            JsonObject c = s.courses.contentOrUpload(Long.parseLong(J.s(x, "conId").replaceAll("\\D", "0")));
            if (c != null) a.add(savedItem(c, 1341, true));
        }
        return a;
    }

    /** The Feed shape of a content in a viewed (1340) or saved (1341) list. */
    private static JsonObject savedItem(JsonObject c, int type, boolean saved) {
        return J.o("conId", J.l(c, "conId"), "conType", J.s(c, "type"), "title", J.s(c, "title"), "couId", J.s(c, "courseId"),
                "link", J.s(c, "link"), "type", type, "saved", saved, "date", Store.now(), "views", "0", "rating", "0");
    }
}
