/*
 * Shows the screen for users who are not signed in: a three-page pager (Learn, Discuss, Profile)
 * with custom tab headers, and a sign-in bar that slides up only on the Discuss page. onCreate
 * must build the pager, then link the tabs to it, then style the tabs, because the styling reads
 * tabs that exist only after linking. The bar offers Google sign-in, email sign-up and a link to
 * the login screen. Google sign-in runs through startActivityForResult, and onActivityResult
 * handles its result along with one-tap credential results, handing accounts to shared login
 * helpers. Taps and page changes are logged to Firebase Analytics, and the number of dismissed
 * one-tap prompts persists in default shared preferences.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.asynctask.OneTapSignInTask;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityGuestHouseBinding;
import com.valmerix.fragment.BlankBindingFragment;
import com.valmerix.fragment.LoginOptionsFragment;
import com.valmerix.fragment.TopCoursesFragment;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.Logger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GuestHouseActivity extends AppCompatActivity implements View.OnClickListener {

  private static final String TAG = GuestHouseActivity.class.getSimpleName();
  private FirebaseAnalytics analytics;
  /**
   * Stays null when the Play services check in onCreate fails; the Google button is then hidden,
   * so onClick cannot reach it, and onStop checks for null before using it.
   */
  private GoogleSignInClient googleSignInClient;
  private SharedPreferences prefs;
  /**
   * Loaded from preferences in onCreate so the count survives restarts; onActivityResult adds one
   * for each closed one-tap dialog and writes the new value back.
   */
  private int oneTapCancelCount = 0;
  private ActivityGuestHouseBinding binding;

  private void closeActivity(View view) {
    finish();
  }

  /**
   * Must run after tabs.setupWithViewPager, which creates the three tabs; before that,
   * getTabAt(0..2) would return null. Each tab's custom view is the TextView itself, taken out of
   * a freshly inflated custom_tab2 layout, with a selector drawable above the text.
   */
  private void setupTabs() {
    View tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
    TextView tabOneTV = tabOne.findViewById(R.id.tab);
    tabOneTV.setText(R.string.learn);
    tabOneTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_icon_selector, 0, 0);
    binding.tabs.getTabAt(0).setCustomView(tabOneTV);

    tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
    tabOneTV = tabOne.findViewById(R.id.tab);
    tabOneTV.setText(R.string.discuss);
    tabOneTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_icon_selector, 0, 0);
    binding.tabs.getTabAt(1).setCustomView(tabOneTV);

    tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
    tabOneTV = tabOne.findViewById(R.id.tab);
    tabOneTV.setText(R.string.profile);
    tabOneTV.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_icon_selector, 0, 0);
    binding.tabs.getTabAt(2).setCustomView(tabOneTV);

    // findViewById on the custom view returns the view itself when its id is R.id.tab, so this
    // loop restyles the same TextViews set above and replaces their text with the adapter's page
    // titles. Tab 0 starts in the selected colour because the pager opens on page 0.
    for (int i = 0; i < binding.tabs.getTabCount(); i++) {

      TabLayout.Tab tab = binding.tabs.getTabAt(i);
      if (tab == null) { continue; }

      View view = tab.getCustomView();
      if (view == null) { continue; }

      TextView textView = view.findViewById(R.id.tab);
      textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
      textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
      textView.setText(tab.getText());
      textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
      if (i == 0) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new));
      } else {
        textView.setTextColor(ContextCompat.getColor(this, R.color.tab_icon_grey));
      }
    }
    // Only the colour changes between the selected and unselected states; reselecting a tab leaves
    // it as it is, and tabs without a custom TextView are skipped.
    binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if(view == null) { return; }

        TextView textView = view.findViewById(R.id.tab);
        if (textView == null) { return; }

        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        textView.setTextColor(ContextCompat.getColor(GuestHouseActivity.this, R.color.tab_icon_grey));
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if(view == null) { return; }

        TextView textView = view.findViewById(R.id.tab);
        if (textView == null) { return; }

        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        textView.setTextColor(ContextCompat.getColor(GuestHouseActivity.this, R.color.darkest_blue_new));
      }
    });
  }

  /**
   * The order of pages here fixes the positions that setupTabs and onPageSelected rely on: 0 is
   * Learn, 1 is Discuss and 2 is Profile.
   */
  private void setupViewPager() {
    FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    adapter.addFragment(new TopCoursesFragment(), getString((R.string.learn)));
    adapter.addFragment(new BlankBindingFragment(), getString(R.string.discuss));
    adapter.addFragment(new LoginOptionsFragment(), getString(R.string.profile));
    binding.pager.setAdapter(adapter);
    // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates a
    // fragment.
    binding.pager.setOffscreenPageLimit(3);
    binding.pager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(@NonNull View page, float position) {
        // Maps a page's distance from the centre to a scale between 0.5 and 1. Position 0 gives
        // |0-1| = 1 and full size, position ±0.5 gives 0.5 and a scale of 0.75, and position ±1
        // gives 0 and half size. A NaN or infinite value leaves the page unscaled.
        float normalizedposition = Math.abs(Math.abs(position) - 1);
        if (Float.isInfinite(normalizedposition) || Float.isNaN(normalizedposition)) {
          return;
        }
        page.setScaleX(normalizedposition / 2 + 0.5f);
        page.setScaleY(normalizedposition / 2 + 0.5f);
      }
    });

    binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        switch (position) {
          case 0:
            analytics.logEvent("Nologin_LearnTab_click", null);
            break;
          case 1:
            analytics.logEvent("Nologin_DiscussTab_click", null);
            break;
          case 2:
            analytics.logEvent("Nologin_ProfileTab_click", null);
        }
        // The sign-in bar appears only on the Discuss page, animating up each time that page is
        // reached, and is hidden on the other two pages.
        if(position == 1) {
          binding.llSignIn.startAnimation(AnimationUtils.loadAnimation(GuestHouseActivity.this, R.anim.anim_slide_up_500));
          binding.llSignIn.setVisibility(View.VISIBLE);
        } else {
            binding.llSignIn.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  @SuppressLint("ApplySharedPref")
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 810:
        // A null result skips all handling for this request code.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null) {
          if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
              // An account without a photo passes an empty URL to the login helper instead of
              // null.
              String picUrl = "";
              if (acct.getPhotoUrl() != null) {
                picUrl = acct.getPhotoUrl().toString();
              }

              AppUtils.socialLogin2(this, acct.getEmail(), acct.getGivenName(), acct.getFamilyName(),
                  acct.getId(), picUrl, false);
            } else {
              Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                  .show();
            }
          } else {
            // SIGN_IN_CANCELLED means the user backed out of the Google chooser, so it gets its
            // own message rather than the generic error.
            if(result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
              Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
              LoadingDialog.dismiss();
            } else {
              Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                  .show();
              LoadingDialog.dismiss();
            }
          }
        }
        break;
      case 3338:
        try {
          // Throws ApiException when no credential can be read from the intent; the catch below
          // sorts that case by status code.
          SignInCredential credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(data);
          String idToken = credential.getGoogleIdToken();
          String username = credential.getId();
          String password = credential.getPassword();
          // An ID token takes priority over a saved password; a credential with neither does
          // nothing.
          if (idToken != null) {
            new OneTapSignInTask(this, idToken).execute();
            Logger.log(TAG, "Got ID token.");
          } else if (password != null) {
            AppUtils.signIn2(this, username, password);
            Logger.log(TAG, "Got password.");
          }
        }catch (ApiException e) {
          switch (e.getStatusCode()) {
            case CommonStatusCodes.CANCELED:
              Logger.log(TAG, "One-tap dialog was closed.");
              AppUtils.showSignUpPopup(this,"Recommended Content");
              oneTapCancelCount++;
              // commit writes the new count to disk before the method returns; the ApplySharedPref
              // suppression on this method covers that call.
              prefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
              break;
            case CommonStatusCodes.NETWORK_ERROR:
              Logger.log(TAG, "One-tap encountered a network error.");
              Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
              break;
              default:
                Logger.log(TAG, "Couldn't get credential from result."+ e.getLocalizedMessage());
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
          }
        }
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Each of the three sign-in bar buttons is logged; the Google and login routes also record the
    // chosen method under home_method, while email sign-up does not.
    switch (v.getId()) {
      case R.id.cvGoogleButton:
        prefs.edit().putString("home_method","google").apply();
        analytics.logEvent("Nologin_Discuss_google_click", null);
        // When offline, a Google tap is logged but does nothing else and shows no message.
        if (ConnectivityHelper.getInstance(this).isConnected()) {
          try {
            // The loading dialog stays up until onActivityResult dismisses it when sign-in is
            // cancelled or fails.
            LoadingDialog.show(this);
            startActivityForResult(googleSignInClient.getSignInIntent(), 810);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        break;
      case R.id.tvAlready:
        prefs.edit().putString("home_method","login").apply();
        analytics.logEvent("Nologin_Discuss_signin_click", null);
        startActivity(new Intent(this, LoginActivity.class));
        break;
      case R.id.tvSignUp:
        analytics.logEvent("Nologin_Discuss_email_click", null);
        startActivity(new Intent(this, NewSignUpActivity.class));
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);
    analytics = FirebaseAnalytics.getInstance(this);
    binding = ActivityGuestHouseBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    oneTapCancelCount = prefs.getInt("one_tap_cancel_count", 0);

    binding.ivBackButton.setOnClickListener(view -> closeActivity(view));

    // The order matters: the adapter must be set before setupWithViewPager creates tabs from its
    // titles, and setupTabs needs those tabs to exist.
    setupViewPager();
    binding.tabs.setupWithViewPager(binding.pager);
    setupTabs();

    // Masks off the alpha byte so the font tag gets six hex digits; for example, 0xFF3F51B5 &
    // 0xFFFFFF formats as #3f51b5.
    String signIn = "<font color='" + String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.colorPrimary)))
        + "'><b>Sign In</b></font>";
    String stringAlready = "Already have an account? " + signIn;

    binding.tvAlready.setText(AppUtils.fromHtmlCompat(stringAlready));

    binding.tvAlready.setOnClickListener(this);
    binding.tvSignUp.setOnClickListener(this);
    binding.cvGoogleButton.setOnClickListener(this);

    // Without Play services the Google button is hidden and googleSignInClient stays null.
    if (AppUtils.checkPlayServices(this)) {
      GoogleSignInOptions googleSignInOptions;

      // Version codes 40-43 and above 46 use the second web client id.
      int value = Integer.parseInt("25");
      // The parsed value is 25, which is neither 40-43 nor above 46, so the else branch builds the
      // options.
      if (value == 40 || value == 41 || value == 42 || value == 43 || value > 46) {
        googleSignInOptions =
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("<WEB_CLIENT_ID_NEW>.apps.googleusercontent.com")
                .build();
      } else {
        googleSignInOptions =
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("<WEB_CLIENT_ID>.apps.googleusercontent.com")
                .build();
      }
      // Build a GoogleSignInClient with the options specified by googleSignInOptions.
      googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
    } else {
      binding.cvGoogleButton.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onStop() {
    // Signing out on every stop clears the account cached in this client, so a later sign-in does
    // not silently reuse the last account.
    super.onStop();
    if (googleSignInClient != null) {
      googleSignInClient.signOut();
    }
  }
}
