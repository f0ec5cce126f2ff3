/*
 * Verifies a Google ID token off the main thread and turns its claims into a GoogleUserDetails.
 * onPreExecute shows a progress dialog, doInBackground checks the token's signature and audience
 * against the app's web client id, and onPostExecute closes the dialog. On success onPostExecute
 * runs the social login, and otherwise it shows an error toast.
 */
package com.valmerix.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valmerix.clat.R;
import com.valmerix.customViews.CustomProgressDialog;
import com.valmerix.datamodels.GoogleUserDetails;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Collections;

public class OneTapSignInTask extends AsyncTask<Void, Void, GoogleUserDetails> {

    /**
     * The JSON parser and HTTP transport are static, so every task reuses one instance of each.
     */
    private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
    private static final HttpTransport httpTransport = new NetHttpTransport();
    private final WeakReference<Activity> activityRef;
    private final String idToken;

    public OneTapSignInTask(Activity context, String idToken) {
        this.activityRef = new WeakReference<>(context);
        this.idToken = idToken;
    }


    @Override
    protected GoogleUserDetails doInBackground(Void... voids) {
        if (activityRef == null || activityRef.get() == null)
            return null;

        // The audience check makes verification accept only tokens issued for this client id.
        GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(httpTransport, jsonFactory)
                // Specify the CLIENT_ID of the app that accesses the backend:
                .setAudience(Collections.singletonList(activityRef.get().getString(R.string.default_web_client_id)))
                .build();

        GoogleIdToken idToken = null;
        try {
            // verify returns null for a token that fails its checks. An exception also leaves
            // idToken null, so both cases end in a null result.
            idToken = verifier.verify(this.idToken);
        } catch (GeneralSecurityException | IOException e) {
            Logger.log("OneTapAsyncTask", e.getLocalizedMessage());
            e.printStackTrace();
        }
        if (idToken != null) {
            GoogleIdToken.Payload payload = idToken.getPayload();

            // Print user identifier
            String userId = payload.getSubject();
            System.out.println("User ID: " + userId);

            // Get profile information from payload
            String email = payload.getEmail();
            // These optional claims are read as raw strings and are null when the token does not
            // carry them.
            String pictureUrl = (String) payload.get("picture");
            String familyName = (String) payload.get("family_name");
            String givenName = (String) payload.get("given_name");

            // Arguments go in the order given name, family name, subject id, picture URL, email,
            // matching the getters used in onPostExecute.
            return new GoogleUserDetails(givenName, familyName, userId, pictureUrl, email);

        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoogleUserDetails googleUserDetails) {
        super.onPostExecute(googleUserDetails);

        // The dialog is dismissed before the activity check, so it is closed even when the
        // activity is gone.
        CustomProgressDialog.dismiss();

        if (activityRef == null || activityRef.get() == null)
            return;

        if(googleUserDetails != null)
            AppUtils.socialLogin2(activityRef.get(), googleUserDetails.getEmail(), googleUserDetails.getFirstName(), googleUserDetails.getLastName(), googleUserDetails.getUserId(), googleUserDetails.getPictureUrl(), true);
        else
            Toast.makeText(activityRef.get(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activityRef == null || activityRef.get() == null)
            return;

        // Runs on the main thread before doInBackground, pairing with the dismiss in
        // onPostExecute.
        CustomProgressDialog.show(activityRef.get());
    }
}
