/*
 * Runs a Facebook login for the given activity and turns the resulting profile into
 * SocialUserDetails for the caller. login starts the SDK flow asking for public profile and email,
 * then registers a handler on the caller's CallbackManager. That handler only hears the result if
 * the activity forwards its activity results to the CallbackManager. Cancellation goes to
 * onFailure, an SDK error goes to onError with a toast, and success triggers an async Graph "me"
 * request whose answer is parsed and passed to onSuccess. A Graph error or a parsing exception is
 * only logged, so in those cases the callback gets no call at all.
 */
package com.valmerix.util.facebookutil;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginHelper {
    private final Activity activity;

    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(CallbackManager callbackManager, FacebookLoginCallback callback) {
        try {
            //login started
            LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "email"));
            // Registering after starting the login works because the result arrives later through
            // callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    // login cancelled
                    callback.onFailure("Facebook Login failed!!");
                    System.out.println("Facebook Login failed!!");
                }

                @Override
                public void onError(FacebookException e) {
                    //login failed
                    callback.onError(e);
                    Toast.makeText(activity, "Login unsuccessful!", Toast.LENGTH_LONG).show();
                    System.out.println("Facebook Login failed!!");

                }

                @Override
                public void onSuccess(LoginResult loginResult)
                {
                    // login success
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
                    {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            FacebookRequestError error = response.getError();
                            // A Graph error is logged with an empty message, and the callback is
                            // left without a result.
                            if (error != null) {
                                Log.e("FB ERROR", "");
                            } else {
                                Log.i("FB Success", "");
                                try {
                                    String email;
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    } else {
                                        String id;
                                        id = object.getString("id");
                                        email = id + "@facebook.com";
                                    }
                                    String gender;
                                    if (object.has("gender")) {
                                        gender = object.getString("gender");
                                    } else {
                                        gender = "";
                                    }
                                    Log.e("object", object + "");
                                    // token_for_business, empty when that field is absent.
                                    String businessToken = "";
                                    if (object.has("token_for_business")) {
                                        businessToken = object.getString("token_for_business");
                                    }
                                    // picture.data.url, first_name, last_name and id are read
                                    // without a has() check. If one is missing, getJSONObject or
                                    // getString throws, the catch below only prints it, and
                                    // onSuccess is never called.
                                    JSONObject imageJsonObj = object.getJSONObject("picture").getJSONObject("data");

                                    String picUrl = imageJsonObj.getString("url");
                                    String firstName = object.getString("first_name");
                                    String lastName = object.getString("last_name");
                                    String fbId = object.getString("id");

                                    // Argument order matters: the access token string comes first
                                    // and the business token last, after a fixed empty string.
                                    SocialUserDetails userModel = new SocialUserDetails(
                                            loginResult.getAccessToken().getToken(),
                                            fbId,
                                            firstName,
                                            lastName,
                                            email,
                                            gender,
                                            picUrl, "", businessToken
                                    );
                                    callback.onSuccess(userModel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // first_name, last_name, id and picture must stay in this list because
                    // onCompleted reads them unconditionally. picture.type(large) asks for the
                    // large picture whose url is read above.
                    parameters.putString("fields", "id,first_name,last_name,name,email,gender,picture.type(large),friends,token_for_business");
                    request.setParameters(parameters);
                    // The call returns at once; onCompleted runs when the Graph response arrives.
                    request.executeAsync();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
