/*
 * Signs the user into Google with read access to contacts, downloads their contacts page by page
 * through the People API, and uploads each page to the app's server as JSON. A click on the button
 * starts Google sign-in, and its result returns to onActivityResult under request code 810, which
 * hands the account to a background AsyncTask. That task fetches each page and turns each person
 * into a name, email and phone entry. It then calls uploadContactsPage for every page, passing the
 * page number and the total page count. Each upload gets its own GoogleContactsSaveResolver; the
 * one for the last page sets the connected flag and shows a dialog whose OK closes the screen, and
 * a failed upload offers to retry that page. The Google session is signed out right after the
 * fetch starts, and again whenever the screen stops.
 */
package com.valmerix.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.GoogleContacts;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.UserSessionStore;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.EmailAddress;
import com.google.api.services.people.v1.model.ListConnectionsResponse;
import com.google.api.services.people.v1.model.Name;
import com.google.api.services.people.v1.model.Person;
import com.google.api.services.people.v1.model.PhoneNumber;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsActivity2 extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;
    private UserSessionStore userSession;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Collects every contact passed to uploadContactsPage, across all pages and retries.
     */
    private ArrayList<GoogleContacts> contacts;
    /**
     * Package-visible so GoogleContactsSaveResolver can record the google_connected flag after the
     * last page.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 810, the one startGoogleSignIn uses, is handled here, and a null
        // sign-in result is ignored.
        switch (requestCode) {
            case 810: {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (result.isSuccess()) {
                        handleSignInResult(result);
                    } else {
                        // Cancellation and other failures both close the loading dialog opened in
                        // startGoogleSignIn; they differ only in the message shown.
                        if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) // user cancelled sign-in
                        {
                            Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                            LoadingDialog.dismiss();
                        } else {
                            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends2);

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

        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.contacts = new ArrayList();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.userSession = new UserSessionStore(this);
        TextView googleButton = findViewById(R.id.tvGoogleButton);
        if(AppUtils.checkPlayServices(this)) {

            GoogleSignInOptions gso;
            // The parsed code selects which OAuth client ID is requested
            int variantCode = Integer.parseInt("25");
            // With the value parsed above the first branch runs; the second runs only for 40 to 43
            // or for values above 46.
            if(variantCode != 40 && variantCode != 41 && variantCode != 42 && variantCode != 43 && variantCode <= 46) {
                // Both branches request the same profile, email and read-only contacts scopes and
                // differ only in the client used for the ID token.
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                builder.requestProfile();
                builder.requestEmail();
                builder.requestScopes(new Scope("profile"), new Scope("email"));
                builder.requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"));
                builder.requestIdToken("YOUR_PRIMARY_WEB_CLIENT_ID.apps.googleusercontent.com");
                gso = builder.build();
            }
            else {
                GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                builder.requestProfile();
                builder.requestEmail();
                builder.requestScopes(new Scope("profile"), new Scope("email"));
                builder.requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"));
                builder.requestIdToken("YOUR_SECONDARY_WEB_CLIENT_ID.apps.googleusercontent.com");
                gso = builder.build();
            }
                // enableAutoManage ties the client's connect and disconnect to this activity's
                // lifecycle and sends connection failures to onConnectionFailed.
                this.googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            }
        else {
            // The button is hidden here; with no googleApiClient the click below does nothing.
            googleButton.setVisibility(View.GONE);
        }
        googleButton.setOnClickListener(this);
        // Sign-in starts automatically every time the screen is created, because
        // savedInstanceState is not checked here.
        googleButton.performClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop signs out a connected Google client; the background fetch keeps only the
        // account object already passed to it.
        signOutGoogle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tvGoogleButton){
            firebaseAnalytics.logEvent("Google_Button_Click", null);
            // The analytics event is logged even when the click is then dropped for being offline
            // or lacking a client.
            if (!ConnectivityHelper.getInstance(this).isConnected() || googleApiClient == null) {
                return;
            }
            startGoogleSignIn();
        }
    }

    private void startGoogleSignIn() {
        // This loading dialog stays up through sign-in and the whole fetch. It closes on sign-in
        // failure, on a fetch error, on an upload failure, or once the last page is saved.
        LoadingDialog.show(this, "Fetching your contacts...");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Clearing the default account before launching makes sign-in offer account choice again
        // instead of reusing the last account.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.clearDefaultAccountAndReconnect();
        }
        startActivityForResult(signInIntent, 810);
    }

    private void signOutGoogle() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        GoogleSignInAccount signInAccount = result.getSignInAccount();
        // The account goes to the task before sign-out, and the task reads only its email, so
        // sign-out does not wait for the fetch.
        new GoogleContactsFetcher(this).execute(signInAccount);
        this.signOutGoogle();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures of the auto-managed client arrive here; the loading dialog is closed and the
        // library's error message is shown.
        LoadingDialog.dismiss();
        CommonDialog.getInstance(this).showDialog("Error", connectionResult.getErrorMessage(), "OK", false, new CommonDialog.DialogCallback() {
            @Override
            public void onPositiveClick() {
            }
        });
    }

    private class GoogleContactsFetcher extends AsyncTask<GoogleSignInAccount, Void, Void> {
        /**
         * The context is held weakly; get() returns null once the context has been collected.
         */
        private WeakReference<Context> contextRef;
        private HttpTransport httpTransport = new NetHttpTransport();
        private final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

        GoogleContactsFetcher(Context context) {
            super();
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * Keeps the first name, email and phone of each person and uses an empty string for any
         * that is missing. Example: a person with two emails and no phone becomes (display name,
         * first email, "").
         */
        private ArrayList<GoogleContacts> parseContacts(List<Person> connections) {
            ArrayList<GoogleContacts> contacts = new ArrayList<GoogleContacts>();
            for (Person connection : connections) {
                String name = "";
                List<Name> names = connection.getNames();
                if (names != null && names.size() > 0) {
                    name = names.get(0).getDisplayName();
                }
                String email = "";
                List<EmailAddress> emails = connection.getEmailAddresses();
                if (emails != null && emails.size() > 0) {
                    email = emails.get(0).getValue();
                }
                String phone = "";
                List<PhoneNumber> phoneNumbers = connection.getPhoneNumbers();
                if (phoneNumbers != null && phoneNumbers.size() > 0) {
                    phone = phoneNumbers.get(0).getValue();
                }
                contacts.add(new GoogleContacts(name, email, phone));
            }
            return contacts;
        }

        @Override
        protected Void doInBackground(final GoogleSignInAccount... signInAccounts) {
            // The credential is scoped to read-only contacts and bound to the signed-in email, so
            // the People API calls run as that account.
            final GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.contextRef.get(), Collections.singleton("https://www.googleapis.com/auth/contacts.readonly"));
            credential.setSelectedAccount(new Account(signInAccounts[0].getEmail(), "com.google"));
            PeopleService peopleService = new PeopleService.Builder(this.httpTransport, this.jsonFactory, credential).setApplicationName("Innovate").build();
            try {
                // The first page is requested with the same person fields that parseContacts
                // reads.
                ListConnectionsResponse connectionsResponse = peopleService.people().connections().list("people/me").set("personFields", "names,emailAddresses,phoneNumbers").execute();
                // Pages hold up to 100 contacts; round up so a partial last page is counted
                int totalPages = (connectionsResponse.getTotalItems() + 99) / 100;
                // Pages are numbered from 1 to match the page == totalPages test in
                // GoogleContactsSaveResolver. Example: 250 contacts give (250 + 99) / 100 = 3
                // pages, so the save of page 3 ends the flow. With 0 contacts totalPages is 0,
                // which no page number equals.
                int currentPage = 1;
                String nextPageToken = connectionsResponse.getNextPageToken();
                List<Person> connections = connectionsResponse.getConnections();
                final ArrayList<GoogleContacts> contactList = parseContacts(connections);
                // Each page is uploaded as soon as it is parsed, while later pages are still being
                // fetched, so saves for several pages can be in flight at once.
                FriendsActivity2.this.uploadContactsPage(contactList, currentPage, totalPages);
                // An empty or null page token ends the loop, which is why the first page's token
                // is read before the loop starts.
                while (!TextUtils.isEmpty(nextPageToken)) {
                    // A new list request is built for every page, because the page token is set on
                    // the request object itself.
                    final PeopleService.People.Connections.List connectionsList = peopleService.people().connections().list("people/me").set("personFields", "names,emailAddresses,phoneNumbers");
                    connectionsList.setPageToken(nextPageToken);
                    connectionsResponse = connectionsList.execute();
                    nextPageToken = connectionsResponse.getNextPageToken();
                    connections = connectionsResponse.getConnections();
                    final ArrayList<GoogleContacts> pageContacts = parseContacts(connections);
                    ++currentPage;
                    FriendsActivity2.this.uploadContactsPage(pageContacts, currentPage, totalPages);
                }
            } catch (Exception e) {
                // Any failure stops the remaining pages, and the loading dialog is closed on the
                // main thread.
                e.printStackTrace();
                FriendsActivity2.this.runOnUiThread(LoadingDialog::dismiss);
            }
            return null;
        }
    }

    /**
     * Called once for each fetched page and again from RetryContactsListener with the same
     * arguments; page and totalPages travel with the request so the resolver can recognise the
     * last page.
     */
    final void uploadContactsPage(final ArrayList<GoogleContacts> contacts, final int page, final int totalPages) {
        // The fetch calls this off the main thread, where no dialog can be built.
        runOnUiThread(() -> LoadingDialog.show(this));
        // The page is sent as a JSON array of GoogleContacts objects in the contacts parameter.
        final String contactString = new Gson().toJson(contacts);
        this.contacts.addAll(contacts);
        final CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken()).add("apiKey", "YOUR_API_KEY").add("contacts", contactString).build();
        // The activity is passed twice: once as the owner of the preferences and dialogs, and once
        // as the host Activity that the base resolver receives.
        RestClient.getNewApiInterface().saveGoogleContacts(commonParams.getMap()).enqueue(new GoogleContactsSaveResolver(this, this, "SaveGoogleContacts", commonParams.toString(), page, totalPages, contacts));
    }

}
