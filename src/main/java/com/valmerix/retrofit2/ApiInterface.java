/*
 * Declares the Retrofit service contract for every server call in the app: a Retrofit instance
 * builds an implementation of this interface, and each method returns a Call that sends one
 * form-encoded POST. The HashMap passed in becomes the form fields, and the annotation's path is
 * resolved against the instance's base URL. The method's full generic return type tells the
 * converter what to build from the response body. Each Call runs once, through execute or enqueue,
 * and clone is needed to retry it. On a non-2xx reply body() is null and the payload is in
 * errorBody().
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.*;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.util.OfflineNotificationObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's server calls: each a form POST to the path of its api name. */
public interface ApiInterface {
    /**
     * Every method below follows this pattern: FormUrlEncoded makes Retrofit URL-encode each map
     * key and value into the request body, so callers pass raw text. A null key or null value in
     * the map makes Retrofit throw IllegalArgumentException when the request is built, so leave
     * absent fields out rather than putting null.
     */
    @FormUrlEncoded
    @POST("Class_AddAdmin")
    Call<StatusMessage> addAsAdmin(@FieldMap HashMap<String, String> params);

    /**
     * Returns StatusMessage, the reply type shared by most write calls here, so one response
     * handler shape fits many of them.
     */
    @FormUrlEncoded
    @POST("Add_Password")
    Call<StatusMessage> addPassword(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("AddToUsersSavedList")
    Call<StatusMessage> addToSavedList(@FieldMap HashMap<String, String> params);

    /**
     * One of the few write calls with its own reply model, ReferralData, rather than the shared
     * StatusMessage.
     */
    @FormUrlEncoded
    @POST("ApplyReferral")
    Call<ReferralData> applyReferral(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApplyUserSpecificCouponCode")
    Call<StatusMessage> applyUserSpecificCouponCode(@FieldMap HashMap<String, String> params);

    /**
     * attemptTest, attemptTopicTest and getDynamicTestQuestions all decode into AttemptQuiz, so a
     * change to that class changes how all three replies are parsed.
     */
    @FormUrlEncoded
    @POST("Test_Attempt")
    Call<AttemptQuiz> attemptTest(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_Start_Topic")
    Call<AttemptQuiz> attemptTopicTest(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ChallengeFriend")
    Call<StatusMessage> challengeFriend(@FieldMap HashMap<String, String> params);

    /**
     * Typed as Call<String>, like followUnFollow and removeMyFollower, so the Retrofit instance
     * needs a converter that can produce a String from the body. The text that comes back is not
     * parsed any further here.
     */
    @FormUrlEncoded
    @POST("ChangePassword")
    Call<String> changePassword(@FieldMap HashMap<String, String> params);

    /**
     * The path keeps its exact case, with a lowercase first letter. Paths in this interface mix
     * cases and are appended to the base URL as written, so copy them exactly rather than
     * normalising them.
     */
    @FormUrlEncoded
    @POST("checkAppUpdates")
    Call<ForceUpdateResponse> checkAppUpdates(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("CheckOneTimeAttempt")
    Call<CheckOneTimeAttempt> checkForOneTimeAttempt(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ClaimForReferral")
    Call<StatusMessage> claimForReferral(@FieldMap HashMap<String, String> params);

    /**
     * The Class_ prefix groups the class endpoints. Method names say ClassGroup where the paths
     * say Class, so search by path when tracing a call to the server.
     */
    @FormUrlEncoded
    @POST("Class_CreateClass")
    Call<CreateClassResponse> createClassGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("CreateDirectPaymentLink")
    Call<AskSomeOnePaymentLinkModel> createDirectPaymentLink(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("CreateWebUrl")
    Call<StatusMessage> createWebUrl(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_DeleteClass")
    Call<StatusMessage> deleteClassGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_Delete")
    Call<StatusMessage> deleteForumPost(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_DiscussQuestion")
    Call<StatusMessage> discussQuestion(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_EditDetails")
    Call<StatusMessage> editForumDetails(@FieldMap HashMap<String, String> params);

    /**
     * endOneTimeQuiz, markForReview and saveQuestionsAnswerOneTime share the Test_OneTime_ path
     * prefix. The two save paths differ only by the MarkForReview suffix, so a wrong method choice
     * still reaches a valid route.
     */
    @FormUrlEncoded
    @POST("Test_OneTime_EndQuiz")
    Call<StatusMessage> endOneTimeQuiz(@FieldMap HashMap<String, String> params);

    /**
     * Three enroll calls reach different paths: Enroll_CategoryCourses, Course_Enroll and
     * EnrollMultipleCourses. Nothing here checks which form fields each one needs; that is decided
     * entirely by the map the caller fills.
     */
    @FormUrlEncoded
    @POST("Enroll_CategoryCourses")
    Call<StatusMessage> enrollCategoryCourses(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Course_Enroll")
    Call<StatusMessage> enrollCourse(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("EnrollMultipleCourses")
    Call<StatusMessage> enrollMultipleCourses(@FieldMap HashMap<String, String> params);

    /**
     * Decodes into TransactionStatusModel, not StatusMessage, so the reply is read through a
     * separate model from the other payment-related writes.
     */
    @FormUrlEncoded
    @POST("FetchGiftCouponAfterPaymentSuccess")
    Call<TransactionStatusModel> fetchGiftCouponAfterPaymentSuccess(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("FollowUnFollow")
    Call<String> followUnFollow(@FieldMap HashMap<String, String> params);

    /**
     * generateOTP and generateOTPForLogin are distinct routes with the same StatusMessage reply
     * type; the method picks the route.
     */
    @FormUrlEncoded
    @POST("generateOTP")
    Call<StatusMessage> generateOTP(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("generateOTPForLogin")
    Call<StatusMessage> generateOTPForLogin(@FieldMap HashMap<String, String> params);

    /**
     * List replies such as ArrayList<Category> rely on Retrofit passing the full parameterised
     * type to the converter. A raw ArrayList would lose the element type, and the elements would
     * not be built as Category objects.
     */
    @FormUrlEncoded
    @POST("GetAllCategoriesHierarchy")
    Call<ArrayList<Category>> getAllCategoriesHierarchy(@FieldMap HashMap<String, String> params);

    /**
     * getAllCourseDetails and getCourseDetailsLogout decode the same CourseDetailsObject type from
     * two different paths.
     */
    @FormUrlEncoded
    @POST("getAllCourseDetails")
    Call<CourseDetailsObject> getAllCourseDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetAllMyClasses")
    Call<ArrayList<MyAllClasses>> getAllMyClasses(@FieldMap HashMap<String, String> params);

    /**
     * Posts to UserProfile_Analysis and decodes into Analysis, which is imported from the
     * datamodels.userInfo package rather than the wildcard datamodels import.
     */
    @FormUrlEncoded
    @POST("UserProfile_Analysis")
    Call<ArrayList<Analysis>> getAnalysis(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getAttemptedTests")
    Call<ArrayList<Test>> getAttemptedTests(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getAvailableCouponsDetails")
    Call<ArrayList<Coupon>> getAvailableCoupons(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetCategoriesCoursesList")
    Call<ArrayList<Course>> getCategoriesCoursesList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Chat_GroupList")
    Call<ArrayList<GroupList>> getChatGroupList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_CommonTest")
    Call<ArrayList<ClassCommonTestModel>> getClassCommonTest(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetClassDetails")
    Call<ClassDetails> getClassDetail(@FieldMap HashMap<String, String> params);

    /**
     * The class chat history path returns ClassPost entries. The separate Chat_GroupList call
     * above returns GroupList entries, so the two chat lists use different models.
     */
    @FormUrlEncoded
    @POST("Class_GroupChat_History")
    Call<ArrayList<ClassPost>> getClassGroupChatHistory(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetInvitationLink")
    Call<ClassInvitationLinkModel> getClassGroupInvitationLink(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetGroupUsers")
    Call<ClassGroupUsers> getClassGroupUsers(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetClassInfoByToken")
    Call<ClassInforFromLinkModel> getClassInfoByToken(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getClassQuestionsAnswered")
    Call<ArrayList<ForumPost>> getClassQuestionsAnswered(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getClassQuestionsAsked")
    Call<ArrayList<ForumPost>> getClassQuestionsAsked(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_Recent_ViewedContent")
    Call<ArrayList<Content>> getClassRecentlyViewedContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetTestDetails")
    Call<ClassTestDetails> getClassTestDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_GetTestList")
    Call<ArrayList<ClassTestList>> getClassTestList(@FieldMap HashMap<String, String> params);

    /**
     * Decodes the body straight into ArrayList<String> with no model class. getTopSearchQueries
     * further down uses the same shape.
     */
    @FormUrlEncoded
    @POST("Comparison_Common_CategoriesOfInterest")
    Call<ArrayList<String>> getCommonCategoriesOfInterest(@FieldMap HashMap<String, String> params);

    /**
     * Method and path names differ here: getCommonCounts posts to Comparison_UsersCountComparison
     * and decodes into CommonPointsData.
     */
    @FormUrlEncoded
    @POST("Comparison_UsersCountComparison")
    Call<CommonPointsData> getCommonCounts(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Comparison_GetMyCommonTestWithUser")
    Call<ArrayList<CommonTest>> getCommonTests(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Content_Details")
    Call<ContentPageResponse> getContentDetails(@FieldMap HashMap<String, String> params);

    /**
     * The path GetConvertionAmount is spelled as it stands and must match the server route
     * exactly. The reply is a list of Currency entries.
     */
    @FormUrlEncoded
    @POST("GetConvertionAmount")
    Call<ArrayList<Currency>> getConvertionAmount(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getCourseDetailsLogout")
    Call<CourseDetailsObject> getCourseDetailsLogout(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Course_stats")
    Call<CourseStats> getCourseStats(@FieldMap HashMap<String, String> params);

    /**
     * getCoursesWithTests posts to Testing_CourseHasTest, another case where the method name does
     * not echo the path.
     */
    @FormUrlEncoded
    @POST("Testing_CourseHasTest")
    Call<ArrayList<Course>> getCoursesWithTests(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Course_Created")
    Call<ArrayList<Course>> getCreatedCourses(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("DailyStreakData")
    Call<DailyStreakData> getDailyStreakData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getDifficultQuestions")
    Call<ArrayList<Feed>> getDifficultQuestions(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetSubCategoriesListDivided")
    Call<ArrayList<SubCategoryDivided>> getDividedSubCategoriesList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SavedList_ContentOnly")
    Call<ArrayList<Feed>> getDocAndVideoSavedContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_Dynamic_Course")
    Call<AttemptQuiz> getDynamicTestQuestions(@FieldMap HashMap<String, String> params);

    /**
     * Unlike the other course queries, which return ArrayList<Course>, this one decodes into a
     * single CourseDictionary object.
     */
    @FormUrlEncoded
    @POST("Course_Enrolled")
    Call<CourseDictionary> getEnrolledCourses(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Faq_Categories")
    Call<ArrayList<KeyValue>> getFaqCategories(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Faq_Data")
    Call<ArrayList<KeyValue>> getFaqData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getFollowers")
    Call<ArrayList<Person>> getFollowers(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getFollowing")
    Call<ArrayList<Person>> getFollowing(@FieldMap HashMap<String, String> params);

    /**
     * The reply is a list of ForumPost entries even though the call asks for one post's details,
     * so callers read the entries from the list.
     */
    @FormUrlEncoded
    @POST("GetForumPostDetails")
    Call<ArrayList<ForumPost>> getForumPostDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetListOfFriendsForChallenge")
    Call<ArrayList<TopScorer>> getFriendListForChallenge(@FieldMap HashMap<String, String> params);

    /**
     * getLearningStats posts to GetStreakdata and returns StreakStats. Daily, weekly and
     * leaderboard streak data each have their own paths and reply types further on.
     */
    @FormUrlEncoded
    @POST("GetStreakdata")
    Call<StreakStats> getLearningStats(@FieldMap HashMap<String, String> params);

    /**
     * getLogoutRecommendations, getOldRecommendations and getRecommendations all decode into
     * Recommendation from three different paths.
     */
    @FormUrlEncoded
    @POST("getLogoutRecommendations")
    Call<Recommendation> getLogoutRecommendations(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetMainCategoriesList")
    Call<ArrayList<Category>> getMainCategories(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_MarkedForReview")
    Call<MarkedQuestionsResponse> getMarkedQuestions(@FieldMap HashMap<String, String> params);

    /**
     * The body decodes into a boxed Integer. Because body() is null on a non-2xx reply, unboxing
     * it without a null check would throw NullPointerException.
     */
    @FormUrlEncoded
    @POST("GetNotificationCount")
    Call<Integer> getNotificationCount(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetAllMyNotification")
    Call<ArrayList<ValmeRixNotification>> getNotifications(@FieldMap HashMap<String, String> params);

    /**
     * Decodes into OfflineNotificationObject, imported from the util package rather than
     * datamodels.
     */
    @FormUrlEncoded
    @POST("GetNotification_offline")
    Call<OfflineNotificationObject> getOfflineNotifications(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Recommendations_Old")
    Call<Recommendation> getOldRecommendations(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getOtherProfileBasicCounts")
    Call<OtherProfileBasicCountModel> getOtherProfileBasicCounts(@FieldMap HashMap<String, String> params);

    /**
     * getPayUBizData, paySubscriptionWithPayPal and paySubscriptionWithPayUBiz share PaymentData
     * from datamodels.payment, while paySubscriptionWithPaytm uses PaytmPaymentData.
     */
    @FormUrlEncoded
    @POST("getPayUBizData")
    Call<PaymentData> getPayUBizData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetSubCourseQuestionsCount")
    Call<QuestionTypeCount> getQuestionTypeCount(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("quizResultPracticeStats")
    Call<QuizResultPractiseStats> getQuizResultPracticeStats(@FieldMap HashMap<String, String> params);

    /**
     * Test_Solutions returns the full list of Question objects. Test_Solutions_PerQuestion,
     * further down, returns a single Question for one item.
     */
    @FormUrlEncoded
    @POST("Test_Solutions")
    Call<ArrayList<Question>> getQuizSolutions(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("RatedDocs")
    Call<ArrayList<Content>> getRatedContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Recent_ViewedContent")
    Call<ArrayList<Content>> getRecentlyViewedContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getRecentQuestions")
    Call<ArrayList<Feed>> getRecentQuestions(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Recommendations")
    Call<Recommendation> getRecommendations(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Recommendations_ContentOnly")
    Call<ArrayList<Content>> getRecommendedContent(@FieldMap HashMap<String, String> params);

    /**
     * Posts to RecomendedPeople, spelled as it stands. The reply decodes into ChatList entries,
     * whereas the people search and follower calls use Person.
     */
    @FormUrlEncoded
    @POST("RecomendedPeople")
    Call<ArrayList<ChatList>> getRecommendedPeople(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("RelatedCourses")
    Call<ArrayList<Course>> getRelatedCourses(@FieldMap HashMap<String, String> params);

    /**
     * The read path GetSharedPreference and the write path saveSharedPreferences differ in case
     * and plural, so each must be copied exactly. Reads decode into DemoPref.
     */
    @FormUrlEncoded
    @POST("GetSharedPreference")
    Call<DemoPref> getSharedPreferences(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SimilarQuestions")
    Call<ArrayList<ForumPost>> getSimilarQuestions(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_Solutions_PerQuestion")
    Call<Question> getSolutionPerQuestion(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("StreakLeaderBoard")
    Call<ArrayList<StreakLeader>> getStreakLeaderBoard(@FieldMap HashMap<String, String> params);

    /**
     * Decodes into CourseSubCategory entries, a different element type from
     * getCategoriesCoursesList, which returns Course.
     */
    @FormUrlEncoded
    @POST("Enroll_GetSubCategoriesOrCoursesList")
    Call<ArrayList<CourseSubCategory>> getSubCategoriesOrCoursesList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetSubCourseListWithCourseId")
    Call<ArrayList<SubCourse>> getSubCoursesListWithCourseId(@FieldMap HashMap<String, String> params);

    /**
     * Decodes into SubscriptionPaymentData, a separate model from the PaymentData returned by the
     * pay calls.
     */
    @FormUrlEncoded
    @POST("GetSubscriptionDetails")
    Call<SubscriptionPaymentData> getSubscriptionDetails(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getTestFromEnrolledCourses")
    Call<ArrayList<Test>> getTestFromEnrolledCourses(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_Result")
    Call<QuizResult> getTestResult(@FieldMap HashMap<String, String> params);

    /**
     * Top scorers come back wrapped in TopScorerResponse. getFriendListForChallenge, by contrast,
     * returns a bare list of TopScorer.
     */
    @FormUrlEncoded
    @POST("Test_TopScorers")
    Call<TopScorerResponse> getTestTopScorers(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Get_TopAnswersListWith_CatId")
    Call<ArrayList<Feed>> getTopAnswers(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetTopSearchQueries")
    Call<ArrayList<String>> getTopSearchQueries(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("TrendingContent")
    Call<ArrayList<Content>> getTrendingContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Testing_UnAttemptedTestWithCourseId")
    Call<ArrayList<Test>> getUnAttemptedTestWithCourseId(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UploadedDocs")
    Call<ArrayList<Content>> getUploadedContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getUserAnalyticsCounts")
    Call<UserAnalyticsCount> getUserAnalyticsCounts(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetUserCategoryList")
    Call<ArrayList<Category>> getUserCategoryList(@FieldMap HashMap<String, String> params);

    /**
     * getUserInfo, signIn, signUp, socialLogin, tokenLogin and updateUserProfile all decode into
     * UserData, so a change to that class affects the parsing of all six replies.
     */
    @FormUrlEncoded
    @POST("GetUserInfo")
    Call<UserData> getUserInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UserLevelDetails")
    Call<LevelDetails> getUserLevelDetails(@FieldMap HashMap<String, String> params);

    /**
     * UserProfile_TimeLine_New and UserProfile_TimeLine, used by getUserTimeline, are separate
     * routes returning the same HomeFeedResponse. getUserStaticContent shares that type too.
     */
    @FormUrlEncoded
    @POST("UserProfile_TimeLine_New")
    Call<HomeFeedResponse> getUserProfileTimeline(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getUserSpecificCouponCode")
    Call<StatusMessage> getUserSpecificCouponCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("GetUsersSavedList")
    Call<ArrayList<SavedList>> getUsersSavedList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Get_UserStaticContent_CatId")
    Call<HomeFeedResponse> getUserStaticContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UserProfile_TimeLine")
    Call<HomeFeedResponse> getUserTimeline(@FieldMap HashMap<String, String> params);

    /**
     * Posts to User_WeakSections and decodes into WeakTopic entries; the method name and path use
     * different words.
     */
    @FormUrlEncoded
    @POST("User_WeakSections")
    Call<ArrayList<WeakTopic>> getWeakTopics(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("WeeklyStreakData")
    Call<ArrayList<WeeklyStreak>> getWeeklyStreakData(@FieldMap HashMap<String, String> params);

    /**
     * Typed as StatusMessage, so whatever the server sends back for this request is read through
     * that shared model's fields.
     */
    @FormUrlEncoded
    @POST("YouTubeVideoTitle")
    Call<StatusMessage> getYouTubeVideoTitle(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("insertUsersDeviceInfo")
    Call<StatusMessage> insertUsersDeviceInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_JoinClass")
    Call<StatusMessage> joinClassGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_LeaveClass")
    Call<StatusMessage> leaveClassGroup(@FieldMap HashMap<String, String> params);

    /**
     * Posts to Test_OneTime_SaveQuestionsAnswerMarkForReview, whose path only extends the
     * saveQuestionsAnswerOneTime path. Both return StatusMessage, so a swapped call would not be
     * caught by types.
     */
    @FormUrlEncoded
    @POST("Test_OneTime_SaveQuestionsAnswerMarkForReview")
    Call<StatusMessage> markForReview(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("MarkNotification")
    Call<StatusMessage> markNotificationRead(@FieldMap HashMap<String, String> params);

    /**
     * paymentCancelledByUser posts to CancelledPaymentByUser, so the method and path put the words
     * in a different order.
     */
    @FormUrlEncoded
    @POST("CancelledPaymentByUser")
    Call<StatusMessage> paymentCancelledByUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("paySubscriptionWithPayPal")
    Call<PaymentData> paySubscriptionWithPayPal(@FieldMap HashMap<String, String> params);

    /**
     * The path Subscription_PayTm keeps its mixed case. The payment result is reported back
     * separately through subscriptionResponseFromPayTm.
     */
    @FormUrlEncoded
    @POST("Subscription_PayTm")
    Call<PaytmPaymentData> paySubscriptionWithPaytm(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("paySubscriptionWithPayUBiz")
    Call<PaymentData> paySubscriptionWithPayUBiz(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("RemoveEnrolledCategoryCourse")
    Call<StatusMessage> removeEnrolledCategoryCourse(@FieldMap HashMap<String, String> params);

    /**
     * removeEnrolledCourse posts to RemovePurchaseCourse. removeEnrolledCategoryCourse, just
     * above, uses a path that matches its name.
     */
    @FormUrlEncoded
    @POST("RemovePurchaseCourse")
    Call<StatusMessage> removeEnrolledCourse(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("removeForumUpvote")
    Call<StatusMessage> removeForumUpvote(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("RemoveFromUsersSavedList")
    Call<StatusMessage> removeFromSavedList(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("RemoveMyFollower")
    Call<String> removeMyFollower(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_RemoveUserFromClass")
    Call<StatusMessage> removeUsersFromClassGroup(@FieldMap HashMap<String, String> params);

    /**
     * reportForumPost posts to Forum_SaveErrorReports, while reportQuestion uses
     * Test_ReportQuestion; both return StatusMessage.
     */
    @FormUrlEncoded
    @POST("Forum_SaveErrorReports")
    Call<StatusMessage> reportForumPost(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_ReportQuestion")
    Call<StatusMessage> reportQuestion(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ResetPassword")
    Call<StatusMessage> resetPassword(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("saveAppOpenLink")
    Call<StatusMessage> saveAppOpenLink(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_SaveClassMessage")
    Call<StatusMessage> saveClassMessage(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_SaveContentDiscussion")
    Call<StatusMessage> saveContentDiscussion(@FieldMap HashMap<String, String> params);

    /**
     * Typed as okhttp3.ResponseBody, so Retrofit hands back the raw body without any conversion.
     * OkHttp requires that body to be closed after it is read or discarded, or the connection is
     * not released.
     */
    @FormUrlEncoded
    @POST("Content_SaveTimeSpent")
    Call<okhttp3.ResponseBody> saveContentTimeSpent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_SaveDemand")
    Call<StatusMessage> saveDemand(@FieldMap HashMap<String, String> params);

    /**
     * saveFacebookContacts returns FacebookContactsResponse, while saveGoogleContacts returns
     * StatusMessage, so the two contact uploads are handled with different reply models.
     */
    @FormUrlEncoded
    @POST("SaveFacebookContacts")
    Call<FacebookContactsResponse> saveFacebookContacts(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_SavePostReply")
    Call<StatusMessage> saveForumPostReply(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SaveGoogleContacts")
    Call<StatusMessage> saveGoogleContacts(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SaveNotificationClick")
    Call<StatusMessage> saveNotificationClick(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Test_OneTime_SaveQuestionsAnswer")
    Call<StatusMessage> saveQuestionsAnswerOneTime(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("saveSharedPreferences")
    Call<StatusMessage> saveSharedPreferences(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("saveStreakData")
    Call<StatusMessage> saveStreakData(@FieldMap HashMap<String, String> params);

    /**
     * The path SaveSubscriptioPageEvent is spelled as it stands and must match the server route
     * character for character.
     */
    @FormUrlEncoded
    @POST("SaveSubscriptioPageEvent")
    Call<StatusMessage> saveSubscriptionPageEvents(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SaveUserData_FirstAppCall")
    Call<StatusMessage> saveUserDataFirstCall(@FieldMap HashMap<String, String> params);

    /**
     * saveUserRating posts to SaveUserFeedbackData, a separate route from sendFeedback's
     * AddFeedback.
     */
    @FormUrlEncoded
    @POST("SaveUserFeedbackData")
    Call<StatusMessage> saveUserRating(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Search_Content")
    Call<ArrayList<Content>> searchContent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Search_Content_AutoComplete")
    Call<ArrayList<Content>> searchContentAutoComplete(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Search_Course")
    Call<ArrayList<Course>> searchCourse(@FieldMap HashMap<String, String> params);

    /**
     * The course autocomplete returns CourseSearchResult entries. The content autocomplete and the
     * full course search return Content and Course instead.
     */
    @FormUrlEncoded
    @POST("Search_Course_AutoComplete")
    Call<ArrayList<CourseSearchResult>> searchCourseAutoComplete(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Search_Course_With_Categories")
    Call<CourseWithCategories> searchCourseWithCategories(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Search_People")
    Call<ArrayList<Person>> searchPeople(@FieldMap HashMap<String, String> params);

    /**
     * Decodes into a single SearchSubCourseContentObject rather than a list, unlike the other
     * search calls.
     */
    @FormUrlEncoded
    @POST("Search_SubCourse_And_Content")
    Call<SearchSubCourseContentObject> searchSubCourseAndContent(@FieldMap HashMap<String, String> params);

    /**
     * searchTest posts to GetQuizWithName and returns Test entries, the same element type as the
     * other test-list calls.
     */
    @FormUrlEncoded
    @POST("GetQuizWithName")
    Call<ArrayList<Test>> searchTest(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("AddFeedback")
    Call<StatusMessage> sendFeedback(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("DynamicTest_show")
    Call<ShowDynamicTest> showDynamicTest(@FieldMap HashMap<String, String> params);

    /**
     * showLearnTabBannerAds posts to Learntabbanner_Ads, whose case differs from the method name,
     * and decodes into BannerAd.
     */
    @FormUrlEncoded
    @POST("Learntabbanner_Ads")
    Call<BannerAd> showLearnTabBannerAds(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SignIn")
    Call<UserData> signIn(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SignOut")
    Call<StatusMessage> signOut(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Signup")
    Call<UserData> signUp(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SocialLogin")
    Call<UserData> socialLogin(@FieldMap HashMap<String, String> params);

    /**
     * startQuiz posts to Test_StartQuiz and returns StartQuiz, a different reply type from the
     * AttemptQuiz used by the attempt calls.
     */
    @FormUrlEncoded
    @POST("Test_StartQuiz")
    Call<StartQuiz> startQuiz(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("FacingProblemDuringPayment")
    Call<StatusMessage> submitProblemDuringPayment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("SubscriptionResponseFromPayTm")
    Call<StatusMessage> subscriptionResponseFromPayTm(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("tokenLogin")
    Call<UserData> tokenLogin(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_UnblockUserFromClass")
    Call<StatusMessage> unblockClassGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateAdvertiserId")
    Call<StatusMessage> updateAdvertiserId(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Class_UpdateClassName")
    Call<StatusMessage> updateClassName(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UpdateCourseRating")
    Call<StatusMessage> updateCourseRating(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UpdateDeviceToken")
    Call<StatusMessage> updateDeviceToken(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("Forum_UpdatePost")
    Call<StatusMessage> updateForumPost(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateTestPrivacy")
    Call<StatusMessage> updateTestPrivacy(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateTestRating")
    Call<StatusMessage> updateTestRating(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateUserPhone")
    Call<StatusMessage> updateUserPhone(@FieldMap HashMap<String, String> params);

    /**
     * Among the update calls, only updateUserProfile decodes into UserData; the others return
     * StatusMessage.
     */
    @FormUrlEncoded
    @POST("UpdateProfile")
    Call<UserData> updateUserProfile(@FieldMap HashMap<String, String> params);

    /**
     * Both upload calls are plain form posts with no Multipart or Part annotation, so they carry
     * only string fields. Both decode into UploadResponse.
     */
    @FormUrlEncoded
    @POST("UploadTextDocument")
    Call<UploadResponse> uploadTextDocument(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("UploadYouTubeVideo")
    Call<UploadResponse> uploadYouTubeVideo(@FieldMap HashMap<String, String> params);

    /**
     * upvoteForumPost posts to Forum_Upvote, while removeForumUpvote uses the lowercase
     * removeForumUpvote path. The two paths follow different naming styles, so neither can be
     * derived from the other.
     */
    @FormUrlEncoded
    @POST("Forum_Upvote")
    Call<StatusMessage> upvoteForumPost(@FieldMap HashMap<String, String> params);
}
