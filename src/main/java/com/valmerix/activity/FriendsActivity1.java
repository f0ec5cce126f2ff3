/*
 * Logs the user into Facebook with the friends permission, reads their friend IDs from a Graph
 * "me" request, and sends them to the app's server as one comma-separated string. A click on the
 * Facebook button drives the flow: it logs out any existing Facebook token, then starts login. The
 * login result comes back through onActivityResult into the CallbackManager, which calls the
 * registered login callback. The Graph response is parsed into IDs, stored in the friendIds field
 * and uploaded; the server reply either lists matching users in a dialog or says none were found.
 * On upload failure a retry dialog resends the stored friendIds.
 */
package com.valmerix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmerix.adapter.PeopleAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.FacebookContactsResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.UserSessionStore;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsActivity1 extends BaseActivity implements View.OnClickListener{

    private TextView facebookButton;
    private UserSessionStore userSession;
    /**
     * Receives the login results that onActivityResult forwards; the callback registered on it in
     * fetchFacebookFriends fires only if that forwarding happens.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the last comma-separated ID list built from the Graph response; the upload retry reads
     * it, so it is set before the first upload starts.
     */
    private String friendIds;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the result of the Facebook login screen never reaches the
        // FacebookCallback, and no friend lookup starts.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_friends1);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Find your Friends");

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userSession = new UserSessionStore(this);
        callbackManager = CallbackManager.Factory.create();
        facebookButton = findViewById(R.id.tvFacebookButton);
        facebookButton.setOnClickListener(this);
        // Starts the Facebook flow as soon as the screen first opens, so the button mostly serves as a
        // way to try again.
        if (savedInstanceState == null) {
            facebookButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tvFacebookButton) {
            // With no connection the click is dropped without any message to the user.
            if (!ConnectivityHelper.getInstance(this).isConnected()) {
                return;
            }
            // Logging out any current token means each click starts a new login instead of reusing
            // the stored one.
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            fetchFacebookFriends();
        }
    }

    private void fetchFacebookFriends() {
        try {
            // Login starts before the callback is registered; this works because the result
            // arrives later through onActivityResult, after registerCallback has run.
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_friends"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The Graph request uses the fresh token from this login, not whatever token
                    // was current before.
                    GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (response.getError() != null) {
                                Log.e("FB ERROR", "");
                            } else {
                                Log.i("FB Success", "");
                                try {
                                    ArrayList<String> friendIds = new ArrayList<>();
                                    // A response without a friends field leaves the list empty, so
                                    // an empty string is uploaded.
                                    if (object.has("friends")) {
                                        // Example: data [{"id":"11"},{"id":"22"}] yields the IDs
                                        // 11 and 22, which are joined below as "11,22".
                                        JSONArray friendsArray = object.getJSONObject("friends").getJSONArray("data");
                                        if (friendsArray.length() != 0) {
                                            for (int i = 0; i < friendsArray.length(); i++) {
                                                JSONObject fbId = friendsArray.getJSONObject(i);
                                                friendIds.add(fbId.getString("id"));
                                            }
                                        }
                                    }
                                    FriendsActivity1.this.friendIds = TextUtils.join(",", friendIds);
                                    uploadFacebookContacts(FriendsActivity1.this.friendIds);
                                } catch (Exception e) {
                                    // A malformed entry, such as one without an id, throws inside
                                    // the loop; the upload is then skipped and only a stack trace
                                    // is printed.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Only the friends field is requested, which is the one the parsing above
                    // reads.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "friends");
                    graphRequest.setParameters(parameters);
                    // executeAsync calls onCompleted later, so the upload starts from that
                    // callback rather than from this method.
                    graphRequest.executeAsync();
                }

                // A cancelled login and a login error each end with a long toast; neither starts
                // another attempt.
                @Override
                public void onCancel() {
                    Toast.makeText(FriendsActivity1.this, "Login failed!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(FacebookException exception) {
                    Toast.makeText(FriendsActivity1.this, "Login unsuccessful!", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Any exception while starting login or registering the callback is reported only as a
            // generic short toast.
            e.printStackTrace();
            Toast.makeText(FriendsActivity1.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadFacebookContacts(String friendIds) {
        // The ID string goes into the contacts parameter unchanged, so an empty string is sent
        // when no friends were found.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("contacts", friendIds)
                .build();
        RestClient.getNewApiInterface().saveFacebookContacts(commonParams.getMap()).enqueue(new ResponseResolver<FacebookContactsResponse>
                (this, true, "SaveFacebookContacts", commonParams.toString()) {
            @Override
            public void success(final FacebookContactsResponse facebookContactsResponse) {
                // Only a 200 status leads to a dialog: a non-empty user list is shown, and an
                // empty one gets a notice instead.
                if(facebookContactsResponse.getStatus() == 200) {
                    if(facebookContactsResponse.getUsers().size() != 0) {
                        Toast.makeText(FriendsActivity1.this, "Great, you are now connected to your friends from Facebook", Toast.LENGTH_SHORT).show();
                        // The list adapter shows the returned users, and tapping a row does
                        // nothing; because the dialog is not cancelable, only the OK button closes
                        // it.
                        AlertDialog alertDialog = new AlertDialog.Builder(FriendsActivity1.this)
                                .setTitle("Your friends from Facebook")
                                .setAdapter(new PeopleAdapter(FriendsActivity1.this, facebookContactsResponse.getUsers()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton(R.string.okay_got_it, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        // The reply can arrive after the user has left, so no dialog is shown on
                        // an activity that is finishing.
                        if(!isFinishing()) {
                            alertDialog.show();
                        }
                    } else {
                        CommonDialog.getInstance(FriendsActivity1.this).showDialog(null, "Sorry, you don't have any friends from Facebook on LearnHub", "OK", false, new CommonDialog.DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(APIError error) {
                // Retry resends friendIds from the field, which holds the same value passed to
                // this upload; Cancel takes no further action.
                CommonDialog2.getInstance(FriendsActivity1.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        uploadFacebookContacts(FriendsActivity1.this.friendIds);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        });
    }

}
