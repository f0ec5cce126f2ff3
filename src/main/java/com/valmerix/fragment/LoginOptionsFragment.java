/*
 * Presents sign-in choices to a user who is not logged in: sign up, sign in with an existing
 * account, or Google sign-in. onCreateView styles the sign-in prompt, registers this fragment as
 * the click listener for the three controls and, when Play services are available, builds the
 * GoogleSignInClient that onClick later uses. For the sign-in and Google paths, onClick records
 * the chosen route under "home_method" in default SharedPreferences. It logs an analytics event
 * for each choice and starts the matching activity or Google's sign-in intent.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentGuestProfileBinding;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginOptionsFragment extends Fragment  implements View.OnClickListener{
    /**
     * Stays null when Play services are unavailable; the Google button is hidden in that case, so
     * its click path is not offered.
     */
    private GoogleSignInClient googleSignInClient;
    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        FragmentGuestProfileBinding binding = FragmentGuestProfileBinding.inflate(getLayoutInflater());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // Masking with 0xFFFFFF drops the alpha byte, and %06x zero-pads to six hex digits, so a
        // colour int 0xFF3F51B5 becomes "#3f51b5" for the HTML font tag.
        String color = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(getActivity(), R.color.colorPrimary)));

        String htmlText = "Already have an account? <font color='" + color + "'><b>Sign In</b></font>";

        binding.tvAlready.setText(AppUtils.fromHtmlCompat(htmlText));

        binding.tvAlready.setOnClickListener(this);
        binding.tvSignUp.setOnClickListener(this);
        binding.cvGoogleButton.setOnClickListener(this);

        if (AppUtils.checkPlayServices(getActivity())) {

            GoogleSignInOptions gso;
            String usedCountryCode = "25";
            // The value parsed here is always 25. That matches none of 40 to 43 and is not above
            // 46, so the else branch and its primary client id are taken.
            int code = Integer.parseInt(usedCountryCode);
            if (code == 40 || code == 41 || code == 42 || code == 43 || code > 46)
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_SECONDARY_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .build();
            else
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_PRIMARY_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .build();

            googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        } else {
            binding.cvGoogleButton.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the fragment is detached, since the handlers below need
        // getActivity().
        if(!isAdded()){
            return;
        }
        switch (v.getId()){
            case R.id.tvSignUp:
                analytics.logEvent("Nologin_profile_email_click",null);
                startActivity(new Intent(getActivity(), NewSignUpActivity.class));
                break;
            case R.id.cvGoogleButton:
                preferences.edit().putString("home_method","google").apply();
                analytics.logEvent("Nologin_profile_google_click",null);
                // With no connection, the Google path stops after saving the preference and
                // logging the event, with no feedback.
                if (ConnectivityHelper.getInstance(getActivity()).isConnected()) {
                    try {
                        LoadingDialog.show(getActivity());
                        Intent signInIntent = googleSignInClient.getSignInIntent();
                        // Launched through the activity, so the result for request code 810 goes
                        // to the activity's onActivityResult rather than to this fragment's.
                        getActivity().startActivityForResult(signInIntent, 810);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tvAlready:
                preferences.edit().putString("home_method","login").apply();
                analytics.logEvent("Nologin_profile_signin_click",null);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

        }
    }
}
