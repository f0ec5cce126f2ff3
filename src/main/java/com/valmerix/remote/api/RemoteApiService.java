/*
 * Declares the app's remote HTTP endpoints for Retrofit, which builds the implementation at
 * runtime, so no method here has a body of its own. Every method sends an HTTP POST whose body is
 * the given map, form-encoded. Almost every method ends in a Continuation and returns Object,
 * which is the Java form of a Kotlin suspend function, so they are meant to be called from
 * coroutines. The two search methods instead return RxJava 3 Observables. Response models are
 * shared across several endpoints, so changing one model affects every method that returns it.
 */
package com.valmerix.remote.api;

import com.valmerix.contentLearn.model.ContentOthersData;
import com.valmerix.datamodels.ApiResponse;
import com.valmerix.datamodels.BundlesBoughtTogether;
import com.valmerix.datamodels.ChatUnblockResponse;
import com.valmerix.datamodels.CommonTest;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.CategoryCourses;
import com.valmerix.datamodels.OtherProfileBasicCounts;
import com.valmerix.datamodels.PhonePeTransactionData;
import com.valmerix.datamodels.RazorPaySubscription;
import com.valmerix.datamodels.RecommendationsResponse;
import com.valmerix.datamodels.ReferralResponse;
import com.valmerix.datamodels.SearchAllResult;
import com.valmerix.datamodels.SearchAllResultV2;
import com.valmerix.datamodels.StartedBlockList;
import com.valmerix.datamodels.StatsData;
import com.valmerix.datamodels.StreakData;
import com.valmerix.datamodels.StreakUser;
import com.valmerix.datamodels.SubscriptionBackgroundResponse;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserAnalyticsCounts;
import com.valmerix.datamodels.UserProfile;
import com.valmerix.datamodels.UserTimeline;
import com.valmerix.datamodels.UsersCountComparison;
import com.valmerix.datamodels.ViewMorePlansModel;
import com.valmerix.datamodels.WeakTopicsAndTests;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.model.CommonCountNew;
import com.valmerix.model.CourseCreatedTeacher;
import com.valmerix.model.LearnTabBannerDataModel;
import com.valmerix.model.OtherUserInfoNew;
import com.valmerix.model.OtherUsersTopResults;
import com.valmerix.model.ResponseCoursesListForStatsFilter;
import com.valmerix.model.ResponseNewAnalysis;
import com.valmerix.model.ResponseSaveTimeSpent;
import com.valmerix.model.TeacherUploadedContent;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.util.OfflineNotificationObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit turns each relative path below into a URL against its configured base URL; a path with
 * no leading slash is appended to the base URL's path, so that base URL should end with a slash.
 */
public interface RemoteApiService {

  /**
   * Retrofit treats a trailing Continuation as a suspend call, and the Object return is either the
   * result or the coroutine suspension marker. Wrapping in Response means a non-2xx status does
   * not throw; callers must check isSuccessful() before reading body(). Network failures are still
   * raised as exceptions in the coroutine.
   */
  @FormUrlEncoded
  @POST("Course_Enrolled")
  Object getEnrolledCourses(@FieldMap HashMap<String, String> map, Continuation<? super Response<CourseDictionary>> continuation);

  /**
   * Parses into a plain list of Content. An empty JSON array yields an empty list, while a JSON
   * null body leaves body() null.
   */
  @FormUrlEncoded
  @POST("Recommendations_ContentOnly")
  Object getContentOnlyRecommendations(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<Content>>> continuation);

  /**
   * Retrofit URL-encodes FieldMap keys and values by default, and a null key or null value throws
   * IllegalArgumentException when the call is built.
   */
  @FormUrlEncoded
  @POST("LearntabBanner_data")
  Object getLearnTabBannerData(@FieldMap HashMap<String, String> map, Continuation<? super Response<LearnTabBannerDataModel>> continuation);

  /**
   * Returns the same PayUBizData model as getPayUBizHashForPay, so a change to that model must
   * suit both endpoints.
   */
  @FormUrlEncoded
  @POST("GetPayUBiz_transactiondata")
  Object getPayUBizTransactionData(@FieldMap HashMap<String, String> map, Continuation<? super Response<com.valmerix.datamodels.payment.PayUBizData>> continuation);

  /**
   * Shares SubscriptionBackgroundResponse with the PhonePe background call, so callers can handle
   * both payment providers with one code path.
   */
  @FormUrlEncoded
  @POST("Subscription_PayUBiz_background")
  Object getPayUBizSubscriptionBackground(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionBackgroundResponse>> continuation);

  /**
   * Only this endpoint produces PhonePeTransactionData, unlike the PayUBiz pair, which share a
   * model.
   */
  @FormUrlEncoded
  @POST("GetPhonePe_transactiondata")
  Object getPhonePeTransactionData(@FieldMap HashMap<String, String> map, Continuation<? super Response<PhonePeTransactionData>> continuation);

  /**
   * Posts to a different endpoint from the PayUBiz background call but is parsed into the same
   * response type.
   */
  @FormUrlEncoded
  @POST("Subscription_PhonePe_background")
  Object getPhonePeSubscriptionBackground(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionBackgroundResponse>> continuation);

  /**
   * Hits a different endpoint from getPayUBizTransactionData but deserializes into the same
   * PayUBizData type.
   */
  @FormUrlEncoded
  @POST("PayUBizHashForPay")
  Object getPayUBizHashForPay(@FieldMap HashMap<String, String> map, Continuation<? super Response<com.valmerix.datamodels.payment.PayUBizData>> continuation);

  /**
   * Unlike the content-only variant, which yields a bare list, this is parsed into a
   * RecommendationsResponse wrapper.
   */
  @FormUrlEncoded
  @POST("Recommendations")
  Object getRecommendations(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<RecommendationsResponse>> continuation);

  /**
   * Parsed into ResponseSaveTimeSpent, the same type used by saveContentTimeSpent.
   */
  @FormUrlEncoded
  @POST("GetForumQuestionWithCourseIds")
  Object getForumQuestionsWithCourseIds(@FieldMap HashMap<String, String> map, Continuation<? super Response<ResponseSaveTimeSpent>> continuation);


  /**
   * Parsed into a list of ContentPageList entries rather than a single object.
   */
  @FormUrlEncoded
  @POST("GetCourseNextContent")
  Object getCourseNextContent(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<ContentPageList>>> continuation);

  /**
   * The path is lowercase, and it must match the server's route exactly as written.
   */
  @FormUrlEncoded
  @POST("viewmorepurchaseplans")
  Object getViewMorePurchasePlans(@FieldMap HashMap<String, String> map, Continuation<? super Response<ViewMorePlansModel>> continuation);
  /**
   * The map is sent as-is; Retrofit adds no fields of its own to the form body.
   */
  @FormUrlEncoded
  @POST("BundlesBoughtTogether")
  Object getBundlesBoughtTogether(@FieldMap HashMap<String, String> map, Continuation<? super Response<BundlesBoughtTogether>> continuation);

  /**
   * ApiResponse is the generic reply type shared by several write calls here, such as feedback,
   * chat blocking and chapter visits.
   */
  @FormUrlEncoded
  @POST("SaveUserFeedbackData")
  Object saveUserFeedback(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);

  /**
   * StatsData is also returned by both Course_stats methods, so category and course statistics
   * share one parser.
   */
  @FormUrlEncoded
  @POST("Category_stats")
  Object getCategoryStats(@FieldMap HashMap<String, String> map, Continuation<? super Response<StatsData>> continuation);
  /**
   * ResponseCoursesListForStatsFilter is used only by this endpoint.
   */
  @FormUrlEncoded
  @POST("coursesListForStatsFilter")
  Object getCoursesListForStatsFilter(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ResponseCoursesListForStatsFilter>> continuation);

  /**
   * This method and searchAllV2 return an Observable and take no Continuation, so they are not suspend calls
   * and need no coroutine to be invoked.
   */
  @FormUrlEncoded
  @POST("Search_All_updated_v1")
  Observable< SearchAllResult > searchAllV1(@FieldMap HashMap<String, String> hashMap);

  /**
   * As with searchAllV1, Retrofit must have an RxJava 3 call adapter registered. Because the
   * element type is the body and not Response, an HTTP error reaches subscribers as onError
   * instead of as a value. Each subscription sends a new request.
   */
  @FormUrlEncoded
  @POST("Search_All_updated_v2")
  Observable< SearchAllResultV2 > searchAllV2(@FieldMap HashMap<String, String> hashMap);

  /**
   * Parsed into CourseDetailsObject, which is used by no other endpoint here.
   */
  @FormUrlEncoded
  @POST("Course_AllDetails_Testing")
  Object getCourseAllDetails(@FieldMap HashMap<String, String> map, Continuation<? super Response<CourseDetailsObject>> continuation);

  /**
   * Produces CategoryCourses, while getCategoriesCoursesList returns a bare list of Course.
   */
  @FormUrlEncoded
  @POST("GetCatCoursesForUser")
  Object getCategoryCoursesForUser(@FieldMap HashMap<String, String> map, Continuation<? super Response<CategoryCourses>> continuation);


  /**
   * Posts to the same Course_stats path as getCourseStatistics with the same types, so the two
   * behave identically for the same map.
   */
  @FormUrlEncoded
  @POST("Course_stats")
  Object getCourseStats(@FieldMap HashMap<String, String> map, Continuation<? super Response<StatsData>> continuation);

  /**
   * Unblocking is parsed into ChatUnblockResponse, but blocking below uses the generic
   * ApiResponse, so the two replies are handled differently.
   */
  @FormUrlEncoded
  @POST("Chat_UnBlockIndividualUserForChat")
  Object unblockChatUser(@FieldMap HashMap<String, String> map, Continuation<? super Response<ChatUnblockResponse>> continuation);
  /**
   * Counterpart of unblockChatUser; its reply is read only as ApiResponse.
   */
  @FormUrlEncoded
  @POST("Chat_BlockIndividualUserForChat")
  Object blockChatUser(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);

  /**
   * Returns the same ContentDetails type as getContentDetails but posts to the v1 endpoint.
   */
  @FormUrlEncoded
  @POST("Content_v1_Details")
  Object getContentDetailsV1(@FieldMap HashMap<String, String> map, Continuation<? super Response<com.valmerix.contentLearn.model.ContentDetails>> continuation);

  /**
   * The body is deserialized as a String, so the result depends on how the configured converter
   * turns the server's reply into a String.
   */
  @FormUrlEncoded
  @POST("FollowUnFollow")
  Object followUnfollow(@FieldMap HashMap<String, String> map, Continuation<? super Response<String>> continuation);

  /**
   * ReferralResponse is used only by this call.
   */
  @FormUrlEncoded
  @POST("ApplyReferral_v1")
  Object applyReferralV1(@FieldMap HashMap<String, String> map, Continuation<? super Response<ReferralResponse>> continuation);

  /**
   * Parsed into UserAnalyticsCounts, which differs from the model used for another user's counts
   * below.
   */
  @FormUrlEncoded
  @POST("GetUserAnalyticsCounts")
  Object getUserAnalyticsCounts(@FieldMap HashMap<String, String> map, Continuation<? super Response<UserAnalyticsCounts>> continuation);

  /**
   * Uses OtherProfileBasicCounts, a separate model from OtherUserInfoNew returned by
   * getOtherProfileBasicData.
   */
  @FormUrlEncoded
  @POST("GetOtherProfileBasicCounts")
  Object getOtherProfileBasicCounts(@FieldMap HashMap<String, String> map, Continuation<? super Response<OtherProfileBasicCounts>> continuation);

  /**
   * The path starts with a lowercase letter, so it must be kept exactly as written.
   */
  @FormUrlEncoded
  @POST("startedBlockList")
  Object getStartedBlockList(@FieldMap HashMap<String, String> map, Continuation<? super Response<StartedBlockList>> continuation);

  /**
   * The v1 endpoint is parsed into CommonCountNew, while the unversioned one is parsed into
   * UsersCountComparison, so switching endpoints also requires switching the model.
   */
  @FormUrlEncoded
  @POST("Comparison_UsersCountComparison_v1")
  Object getUsersCountComparisonV1(@FieldMap HashMap<String, String> map, Continuation<? super Response<CommonCountNew>> continuation);

  /**
   * Parsed into CourseCreatedTeacher.
   */
  @FormUrlEncoded
  @POST("Course_Created_Teacher")
  Object getCourseCreatedByTeacher(@FieldMap HashMap<String, String> map, Continuation<? super Response<CourseCreatedTeacher>> continuation);

  /**
   * Parsed into UserTimeline.
   */
  @FormUrlEncoded
  @POST("UserProfile_TimeLine")
  Object getUserProfileTimeline(@FieldMap HashMap<String, String> map, Continuation<? super Response<UserTimeline>> continuation);
  /**
   * CommonResponse is the shared reply type for this call, saveContentViewed and
   * downloadCourseCertificate.
   */
  @FormUrlEncoded
  @POST("getUserViewedDetails")
  Object getUserViewedDetails(@FieldMap HashMap<String, String> map, Continuation<? super Response<CommonResponse>> continuation);
  /**
   * Shares CommonResponse with getUserViewedDetails.
   */
  @FormUrlEncoded
  @POST("ContentViewed")
  Object saveContentViewed(@FieldMap HashMap<String, String> map, Continuation<? super Response<CommonResponse>> continuation);
  /**
   * The coupon code and install-link calls both return ApiResponse and differ only in the
   * endpoint.
   */
  @FormUrlEncoded
  @POST("GetUserSpecificCouponCode")
  Object getUserSpecificCouponCode(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);
  /**
   * Posts to a separate endpoint from getUserSpecificCouponCode, but the reply is parsed the same
   * way.
   */
  @FormUrlEncoded
  @POST("GetUserSpecificCouponInstallLink")
  Object getUserSpecificCouponInstallLink(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);

  /**
   * RazorPaySubscription is produced only by this endpoint.
   */
  @FormUrlEncoded
  @POST("Subscription_RazorPay")
  Object getRazorPaySubscription(@FieldMap HashMap<String, String> map, Continuation<? super Response<RazorPaySubscription>> continuation);
  /**
   * Parsed into a list of Content, like getContentOnlyRecommendations, so callers can render both
   * with the same list handling.
   */
  @FormUrlEncoded
  @POST("Recent_ViewedContent")
  Object getRecentViewedContent(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<Content>>> continuation);

  /**
   * Parsed into UsersCountComparison, which differs from the model used by the v1 comparison
   * endpoint.
   */
  @FormUrlEncoded
  @POST("Comparison_UsersCountComparison")
  Object getUsersCountComparison(@FieldMap HashMap<String, String> map, Continuation<? super Response<UsersCountComparison>> continuation);
  /**
   * Returns a list of CommonTest.
   */
  @FormUrlEncoded
  @POST("Comparison_GetMyCommonTestWithUser")
  Object getMyCommonTestWithUser(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<CommonTest>>> continuation);

  /**
   * The path is lowercase and must match the server route exactly.
   */
  @FormUrlEncoded
  @POST("getuploadedcontent")
  Object getUploadedContent(@FieldMap HashMap<String, String> map, Continuation<? super Response<TeacherUploadedContent>> continuation);

  /**
   * Parsed into the shared CommonResponse.
   */
  @FormUrlEncoded
  @POST("DownloadCertificate_Course")
  Object downloadCourseCertificate(@FieldMap HashMap<String, String> map, Continuation<? super Response<CommonResponse>> continuation);

  /**
   * Shares ResponseSaveTimeSpent with getForumQuestionsWithCourseIds.
   */
  @FormUrlEncoded
  @POST("Content_SaveTimeSpent")
  Object saveContentTimeSpent(@FieldMap HashMap<String, String> map, Continuation<? super Response<ResponseSaveTimeSpent>> continuation);

  /**
   * Read as the generic ApiResponse.
   */
  @FormUrlEncoded
  @POST("SaveChapterVisit")
  Object saveChapterVisit(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);

  /**
   * Parsed into ResponseNewAnalysis, while getUserProfileAnalysis leaves its body untyped.
   */
  @FormUrlEncoded
  @POST("UserProfile_Analysis_New")
  Object getUserProfileAnalysisNew(@FieldMap HashMap<String, String> map, Continuation<? super Response<ResponseNewAnalysis>> continuation);
  /**
   * Four calls here, v1, v3 and both bundle FAQ calls, all deserialize into
   * SubscriptionPaymentData.
   */
  @FormUrlEncoded
  @POST("GetSubscriptionDetails_v1")
  Object getSubscriptionDetailsV1(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionPaymentData>> continuation);
  /**
   * Parsed into WeakTopicsAndTests.
   */
  @FormUrlEncoded
  @POST("User_WeakTopicAndTests_Pagination_v1")
  Object getWeakTopicAndTestsPage(@FieldMap HashMap<String, String> map, Continuation<? super Response<WeakTopicsAndTests>> continuation);
  /**
   * Parsed into UserProfile.
   */
  @FormUrlEncoded
  @POST("GetUserInfo")
  Object getUserInfo(@FieldMap HashMap<String, String> map, Continuation<? super Response<UserProfile>> continuation);
  /**
   * Shares its path and types with getCourseStats.
   */
  @FormUrlEncoded
  @POST("Course_stats")
  Object getCourseStatistics(@FieldMap HashMap<String, String> map, Continuation<? super Response<StatsData>> continuation);
  /**
   * Read as the generic ApiResponse.
   */
  @FormUrlEncoded
  @POST("AddFeedback")
  Object addFeedback(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);
  /**
   * The body type is Object, so callers must inspect or cast what the converter produces.
   */
  @FormUrlEncoded
  @POST("UserProfile_Analysis")
  Object getUserProfileAnalysis(@FieldMap HashMap<String, String> map, Continuation<? super Response<Object>> continuation);
  /**
   * Parsed into OfflineNotificationObject.
   */
  @FormUrlEncoded
  @POST("GetNotification_offline_v2")
  Object getOfflineNotifications(@FieldMap HashMap<String, String> map, Continuation<? super Response<OfflineNotificationObject>> continuation);

  /**
   * Returns a bare list of Test.
   */
  @FormUrlEncoded
  @POST("Test_AllResult")
  Object getAllTestResults(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<Test>>> continuation);

  /**
   * Parsed into OtherUsersTopResults.
   */
  @FormUrlEncoded
  @POST("Test_OtherUsersTopResults")
  Object getTestOtherUsersTopResults(@FieldMap HashMap<String, String> map, Continuation<? super Response<OtherUsersTopResults>> continuation);

  /**
   * LastStreakdata and DailyStreakdata both yield StreakData, so one handler can process either.
   */
  @FormUrlEncoded
  @POST("LastStreakdata")
  Object getLastStreakData(@FieldMap HashMap<String, String> map, Continuation<? super Response<StreakData>> continuation);
  /**
   * Same return type as getLastStreakData but a different endpoint.
   */
  @FormUrlEncoded
  @POST("DailyStreakdata")
  Object getDailyStreakData(@FieldMap HashMap<String, String> map, Continuation<? super Response<StreakData>> continuation);

  /**
   * Parsed into SubscriptionPaymentData, like v1.
   */
  @FormUrlEncoded
  @POST("GetSubscriptionDetails_v3")
  Object getSubscriptionDetailsV3(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionPaymentData>> continuation);

  /**
   * The FAQ reply is parsed into SubscriptionPaymentData, so the FAQ fields must be present in
   * that model.
   */
  @FormUrlEncoded
  @POST("GetBundleFAQForUser")
  Object getBundleFAQForUser(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionPaymentData>> continuation);
  /**
   * Same model as getBundleFAQForUser but a different path.
   */
  @FormUrlEncoded
  @POST("GetBundleFAQForUserWithBundleId")
  Object getBundleFAQForUserWithBundleId(@FieldMap HashMap<String, String> map, Continuation<? super Response<SubscriptionPaymentData>> continuation);

  /**
   * Read as the generic ApiResponse.
   */
  @FormUrlEncoded
  @POST("SaveSharedPreference")
  Object saveSharedPreference(@FieldMap HashMap<String, String> map, Continuation<? super Response<ApiResponse>> continuation);

  /**
   * Parsed into SubscriptionPageOtherData from the payment data models.
   */
  @FormUrlEncoded
  @POST("SubscriptionPage_v2_OtherData")
  Object getSubscriptionPageOtherData(@FieldMap HashMap<String, String> map, Continuation<? super Response<com.valmerix.payment.datamodels.SubscriptionPageOtherData>> continuation);

  /**
   * Returns a bare list of Course, unlike getCategoryCoursesForUser.
   */
  @FormUrlEncoded
  @POST("GetCategoriesCoursesList")
  Object getCategoriesCoursesList(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Course>>> continuation);


  /**
   * Returns a list of StreakUser.
   */
  @FormUrlEncoded
  @POST("GetStreakUserData")
  Object getStreakUserData(@FieldMap HashMap<String, String> map, Continuation<? super Response<ArrayList<StreakUser>>> continuation);


  /**
   * Parsed into ContentOthersData.
   */
  @FormUrlEncoded
  @POST("Content_v1_OthersData")
  Object getContentOthersData(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ContentOthersData>> continuation);
    /**
     * Returns the same ContentDetails type as getContentDetailsV1 from the unversioned endpoint.
     */
    @FormUrlEncoded
    @POST("Content_Details")
    Object getContentDetails(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<com.valmerix.contentLearn.model.ContentDetails>> continuation);

  /**
   * Parsed into OtherUserInfoNew.
   */
  @FormUrlEncoded
  @POST("OtherProfileBasicData")
  Object getOtherProfileBasicData(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<OtherUserInfoNew>> continuation);


}
