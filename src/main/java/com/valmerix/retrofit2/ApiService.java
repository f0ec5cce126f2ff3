/*
 * Declares the server endpoints as a Retrofit interface. Each method is a form-encoded POST to a
 * path relative to the base URL that RestClient sets, and the HashMap's entries become the form
 * fields, as CommonParams.getMap supplies them. Methods returning Observable go through the RxJava
 * 3 adapter. Methods returning Call are run with enqueue, usually with a ResponseResolver as the
 * callback, or with execute.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.ApiResponse;
import com.valmerix.datamodels.CurrencyData;
import com.valmerix.datamodels.DemoPreferences;
import com.valmerix.datamodels.InfinityCourseData;
import com.valmerix.datamodels.StatusResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.ViewMorePlansModel;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The calls made from the Kotlin helpers (RestClient's getApiService, getRxApiService, getApi, getInstance). */
public interface ApiService {
    /**
     * Nothing is sent until the Observable is subscribed to, and each new subscription sends the
     * request again.
     */
    @FormUrlEncoded
    @POST("getCourseListWithBundleId")
    Observable<InfinityCourseData> getCourseListWithBundleId(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getSharedPreferences")
    Observable<DemoPreferences> getSharedPreferences(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getUserCurrencyTypeAndSymbol")
    Observable<CurrencyData> getUserCurrencyTypeAndSymbol(@FieldMap HashMap<String, String> params);

    /**
     * A Call runs only once: enqueue or execute it a single time, and clone it to send the same
     * request again.
     */
    @FormUrlEncoded
    @POST("getUserSpecificCouponCode")
    Call<ApiResponse> getUserSpecificCouponCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getViewMorePurchasePlans")
    Observable<ViewMorePlansModel> getViewMorePurchasePlans(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("insertUsersDeviceInfo")
    Call<ApiResponse> insertUsersDeviceInfo(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("removeForumUpvote")
    Call<ApiResponse> removeForumUpvote(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("saveAppOpenLink")
    Call<ApiResponse> saveAppOpenLink(@FieldMap HashMap<String, String> params);

    /**
     * This method and sendFeedback are read as StatusResponse; the other Call methods are read as
     * ApiResponse.
     */
    @FormUrlEncoded
    @POST("saveStreakData")
    Call<StatusResponse> saveStreakData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("sendFeedback")
    Call<StatusResponse> sendFeedback(@FieldMap HashMap<String, String> params);

    /**
     * signIn and socialLogin both answer with UserData, so one handler can take either login
     * result.
     */
    @FormUrlEncoded
    @POST("signIn")
    Observable<UserData> signIn(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("socialLogin")
    Observable<UserData> socialLogin(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("updateUserPhone")
    Call<ApiResponse> updateUserPhone(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("upvoteForumPost")
    Call<ApiResponse> upvoteForumPost(@FieldMap HashMap<String, String> params);
}
