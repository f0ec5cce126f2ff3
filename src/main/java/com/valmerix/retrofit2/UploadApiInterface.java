package com.valmerix.retrofit2;

import com.valmerix.datamodels.ImageList;
import com.valmerix.datamodels.StatusMessage;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** Image uploads: the file with the apiKey and token as parts of one multipart form. */
public interface UploadApiInterface {
    @Multipart
    @POST("addProfileImage")
    Call<ImageList> uploadAttachment(@Part MultipartBody.Part file, @Part MultipartBody.Part apiKey,
                                     @Part MultipartBody.Part token);

    @Multipart
    @POST("addImage")
    Call<StatusMessage> uploadForumImage(@Part MultipartBody.Part file, @Part MultipartBody.Part apiKey,
                                         @Part MultipartBody.Part token);
}
