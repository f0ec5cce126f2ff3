/*
 * Shows a user's profile, identified by the "user_id" intent extra, by fetching counts and profile
 * details through the REST client and filling the header, follow button and a tabbed pager.
 * onCreate wires the views, routes taps to onClick and starts loadBasicCounts. It calls
 * loadUserInfo only when the id parses to a positive integer; otherwise a dialog closes the
 * screen. A successful loadUserInfo stores the response in profileData, which bindUserData,
 * setUpViewPager and the follow toggle then read, so those run only after it. Comparing userId
 * with the stored session user's id decides whether the viewer sees their own profile, which picks
 * the first tab and whether the follow and more controls show.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.NewProfileBinding;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.AnalysisFragment;
import com.valmerix.fragment.CreatedCoursesFragment;
import com.valmerix.fragment.UserComparisonFragment;
import com.valmerix.fragment.UserTimelineFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.Logger;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NewProfileActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * catId and catName come from default shared preferences in onCreate, defaulting to "0", and are
   * forwarded to the subscription screen; userImageUrl is set only when the profile has a small
   * image, and the chat screen receives it.
   */
  private String catId, catName,userImageUrl;
  private UserSessionStore sessionManager;
  private FirebaseAnalytics analytics;
  private NewProfileBinding binding;
  private String userId;
  private TextView levelText, titleText, aboutText, infinityText, seeMoreText, chatButton, followButton, userNameText;
  /**
   * loggedInUserData is the session user, read once in onCreate and used for every own-profile
   * check. profileData is the fetched profile and stays null until loadUserInfo succeeds.
   */
  private UserData loggedInUserData, profileData;
  private ViewPager viewPager;
  /**
   * isFirstLayout lets the about-text truncation run once per bind. isChatAllowed is copied from
   * the profile response and drives the chat block setting.
   */
  private boolean isFirstLayout = true, isChatAllowed = false;
  private LinearLayout aboutLayout;
  private CustomTabLayout tabLayout;
  /**
   * Holds the learning-time string from the counts response. It starts at "0" so a level tap made
   * before that request returns still parses to 0.
   */
  private String learningMinutes = "0";
  private ImageView userImage, moreButton;

  @Override
  public void onClick(View view) {
    // Dispatches on the tapped view's id. Ids without a case here fall through and do nothing.
    switch (view.getId()) {
      case R.id.ivBackButton:
        finish();
        break;
      case R.id.llLevel:
        analytics.logEvent("OtherProfile_level_click", null);
        Intent levelIntent = new Intent(this, LevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // profileData is null until the user info request succeeds; a tap on the level row
        // before then passes the user as not subscribed.
        bundle.putBoolean("isSubscribed", profileData != null && profileData.isSubscribed());
        bundle.putBoolean("isFromOtherProfile", true);
        bundle.putLong("LearningMinutes", Long.parseLong(learningMinutes));
        levelIntent.putExtras(bundle);
        startActivity(levelIntent);
        break;
      case R.id.tvInfinity:
        AppUtils.logInfinityScreenView(this, "Other Profile Infinity Text");
        Bundle bundle1 = new Bundle();
        bundle1.putString("catId", catId);
        bundle1.putString("catName", catName);
        bundle1.putString("courseId", "0");
        bundle1.putString("source", "Other User Profile");
        bundle1.putString("ad_text",  getString(R.string.valmerix_infinity_member));
        Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle1);
        startActivity(intent);
        analytics.logEvent("OtherProfile_infinity_user_text", null);
        break;
      case R.id.tvFollow:
        analytics.logEvent("OtherProfile_follow_btn_click", null);
        UserData userData = sessionManager.getUserData();
        // Following needs a loaded profile and a phone-verified session user. In every other case
        // the phone-verification flow starts instead, including when no session user is stored.
        if (profileData != null && userData != null && userData.isMobileVerified()) {
          followOrUnfollow();
        } else {
          LoginHelper.requestPhoneVerification(this, "");
        }
        break;
      case R.id.ivMore:
        // The popup is anchored to the more button and inflates the profile menu, whose message
        // and share items are handled below.
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_profile, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_message) {
              // Messaging needs the session user to be subscribed. Other users are sent to the
              // subscription payment screen instead of chat.
              boolean isBought = false;
              if (sessionManager.getUserData() != null && sessionManager.getUserData().isSubscribed()) {
                isBought = true;
              }
              if (!isBought) {
                AppUtils.logInfinityScreenView(NewProfileActivity.this, "Other Profile");
                Bundle bundle = new Bundle();
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("courseId", "0");
                bundle.putString("source", "Other Profile");
                Intent intent = new Intent(NewProfileActivity.this, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing payment activity forward
                // instead of stacking a new one. It is only set when the REORDER_TASKS permission
                // is granted.
                if (ContextCompat.checkSelfPermission(NewProfileActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                  intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
              } else {
                analytics.logEvent("OtherProfile_message_btn_click", null);
                Bundle bundle = new Bundle();
                bundle.putString("chat_user_id", String.valueOf(userId));
                bundle.putString("chat_user_name", userNameText.getText().toString());
                bundle.putString("chat_user_image", userImageUrl);
                // Inverts the flag: an allowed chat sends "0" and a disallowed one sends "1".
                bundle.putString("chat_block_setting", isChatAllowed ? "0" : "1");
                startActivity(new Intent(NewProfileActivity.this, ContactChatActivity.class).putExtras(bundle));
              }
              return true;
            } else if (item.getItemId()==R.id.action_share){
              AppUtils.logShareClick(NewProfileActivity.this,"Other Profile Top");
              analytics.logEvent("OtherProfile_share_profile_button", null);
              // The loading dialog is dismissed in both success and failure.
              LoadingDialog.show(NewProfileActivity.this, "Sharing this Profile...");
              SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NewProfileActivity.this);
              // The request names the viewed user as Id and the sharing user as userId. catId and
              // catName are read again from preferences here rather than taken from the fields.
              CommonParams params = new CommonParams.Builder().add("token", sessionManager.getToken())
                      .add("apiKey", "YOUR_API_KEY").add("Id", userId).add("type", 6)
                      .add("userId", sessionManager.getUserId()).add("catId", prefs.getString("catId", "0"))
                      .add("catName", prefs.getString("catName", "0")).add("linkType", 23).build();
              RestClient.getNewApiInterface().createWebUrl(params.getMap())
                      .enqueue(new ResponseResolver<StatusMessage>(NewProfileActivity.this, false, true,"CreateWebUrl",params.toString()) {
                        @Override
                        public void success(StatusMessage response) {
                          LoadingDialog.dismiss();
                          // A null or empty url is treated as failure and shows the generic error
                          // toast. The chooser opens only if some app can handle plain-text
                          // ACTION_SEND.
                          if (!TextUtils.isEmpty(response.getUrl())) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this user\'s profile on LearnSpace: "+ response.getUrl());
                            shareIntent.setType("text/plain");
                            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                              startActivity(Intent.createChooser(shareIntent, "Share using"));
                            }
                          }
                          else {
                            Toast.makeText(NewProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                          }
                        }

                        @Override
                        public void failure(APIError error) {
                          LoadingDialog.dismiss();
                          Toast.makeText(NewProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                      });
              return true;
            }
            else {
              // Returning false leaves any other menu item unhandled.
              return false;
            }
          }
        });
        popup.show();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view binding is used only for the learning-time and correct-answer texts; all other
    // views are looked up with findViewById.
    binding = NewProfileBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    AppUtils.setStatusBarTheme(this);
    sessionManager = new UserSessionStore(this);
    analytics = FirebaseAnalytics.getInstance(this);
    loggedInUserData = sessionManager.getUserData();
    // Missing extras give an empty userId. Then neither the user info request nor the deleted-user
    // dialog happens, though loadBasicCounts still runs.
    userId = getIntent().getExtras() != null ? getIntent().getExtras().getString("user_id", "") : "";
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    catId = pref.getString("catId", "0");
    catName = pref.getString("catName", "0");
    ImageView backButton = findViewById(R.id.ivBackButton);
      userImage = findViewById(R.id.ivUserImage);
      moreButton = findViewById(R.id.ivMore);
      titleText = findViewById(R.id.tvTitle);
      userNameText = findViewById(R.id.tvUserName);
      followButton = findViewById(R.id.tvFollow);
      chatButton = findViewById(R.id.tvChat);
      levelText = findViewById(R.id.tvLevel);
      aboutText = findViewById(R.id.tvAbout);
      infinityText = findViewById(R.id.tvInfinity);
      seeMoreText = findViewById(R.id.tvSeeMore);
      LinearLayout levelLayout = findViewById(R.id.llLevel);
      aboutLayout = findViewById(R.id.llAbout);
      viewPager = findViewById(R.id.viewPager);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          // The events follow setUpViewPager's tab order. On your own profile, Analysis is page 0.
          // On another user's profile, Comparison is page 0 and Timeline is page 1. No event is
          // logged when there is no session user or its id is not positive.
          if (loggedInUserData != null && loggedInUserData.getUserId() > 0 && !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(String.valueOf(loggedInUserData.getUserId()))) {
            if (position == 0)
              analytics.logEvent("My_Profile_Analysis_Click", null);
          } else if (loggedInUserData != null && loggedInUserData.getUserId() > 0 && !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(String.valueOf(loggedInUserData.getUserId()))) {
            if (position == 0)
              analytics.logEvent("Other_Profile_Comparison_Click", null);
            else if (position == 1)
              analytics.logEvent("Other_Profile_Timeline_Click", null);
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
      tabLayout = findViewById(R.id.tabs);
      moreButton.setVisibility(View.VISIBLE);
      moreButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dotss_hollow, null));
      backButton.setVisibility(View.VISIBLE);
      moreButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      followButton.setOnClickListener(this);
      chatButton.setOnClickListener(this);
      infinityText.setOnClickListener(this);
      levelLayout.setOnClickListener(this);
      // The counts request is sent before the id is validated, so it runs for any userId,
      // including empty or non-numeric ones.
      loadBasicCounts();
    if (!TextUtils.isEmpty(userId)) {
      int id = 0;
      // A non-numeric id is swallowed and leaves id at 0. For example "abc" gives 0, and so does
      // "0", while "-5" gives -5; all of these show the deleted/blocked dialog, whose OK button
      // finishes the activity.
      try {
        id = Integer.parseInt(userId);
      } catch (Exception e) {
      }

      if (id > 0) {
        loadUserInfo();
      } else
        CommonDialog.getInstance(this).showDialog(null, "This user has been deleted/blocked", getString(R.string.okay), false, new CommonDialog.DialogCallback() {
          @Override
          public void onPositiveClick() {
            finish();
          }
        });
    }
  }

  @Override
  public void onDestroy() {
    // Dismisses a loading dialog that may still be showing, such as one from a pending share
    // request, so it does not outlive the activity.
    LoadingDialog.dismiss();
    super.onDestroy();
  }

  private void followOrUnfollow() {
    // The same call both follows and unfollows PeopleUserId. The response does not say which
    // happened, so success tracks the new state from the button label.
    CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", sessionManager.getToken()).add("PeopleUserId", userId).build();
    Logger.log("PeopleUserId", userId);
    RestClient.getNewApiInterface().followUnFollow(params.getMap())
      .enqueue(new ResponseResolver<String>(this, true, true,"FollowUnFollow", params.toString()) {
        @Override
        public void success(String response) {
          // A non-empty, non-numeric response is treated as a message from the server and shown as
          // a warning with the label unchanged. An empty or numeric response counts as a completed
          // toggle.
          if (!TextUtils.isEmpty(response) && !AppUtils.isNumeric(response)) {
            CommonDialog.getInstance(NewProfileActivity.this).showDialog(getString(R.string.warning), response, getString(R.string.okay), false, new CommonDialog.DialogCallback() {
              @Override
              public void onPositiveClick() {
              }
            });
          } else {
            // "Follow" or "Follow back" becomes "Following". "Following" goes back to "Follow
            // back" when profileData.isFollowing() is true, and to "Follow" otherwise. profileData
            // comes from the last successful load.
            if (followButton.getText().toString().equalsIgnoreCase(getString(R.string.follow)) || followButton.getText().toString().equalsIgnoreCase(getString(R.string.follow_back))) {
              followButton.setText(getString(R.string.following));
            } else {
              if(profileData.isFollowing()){
                followButton.setText(R.string.follow_back);
              }else{
                followButton.setText(R.string.follow);
              }
            }
          }
        }

        @Override
        public void failure(APIError error) {
        }
      });
  }

  /**
   * Fetches learning time and the correct-answer total for the header. Failures are ignored, so
   * learningMinutes stays "0" and the texts keep their layout values.
   */
  private void loadBasicCounts() {
    CommonParams params = new CommonParams.Builder()
      .add("apiKey", "YOUR_API_KEY")
      .add("userId", userId)
      .add("token", sessionManager.getToken())
      .build();
    RestClient.getNewApiInterface().getOtherProfileBasicCounts(params.getMap())
      .enqueue(new ResponseResolver<OtherProfileBasicCountModel>(this, true, "GetOtherProfileBasicCounts", params.toString()) {
        @Override
        public void success(OtherProfileBasicCountModel response) {
          if (response != null) {
            if(response.getLearningTime() != null){
              learningMinutes = response.getLearningTime();
              // The minutes value gets an "m" suffix, so "0" shows "0m" and "45" shows "45m".
              if(learningMinutes.equalsIgnoreCase("0")){
                binding.tvLearningTime.setText("0m");
              }else{
                  binding.tvLearningTime.setText(learningMinutes+"m");
              }

            }
              binding.tvCorrectAnswer.setText(response.getTotalCorrectAnswers());
          }
        }

        @Override
        public void failure(APIError error) {
        }
      });
  }

  /**
   * Load user information to populate the UI
   */
  private void loadUserInfo() {
    // This request sends the id under the lowercase key "userid", while the other requests here
    // use "userId".
    CommonParams commonParams = new CommonParams.Builder()
      .add("apiKey", "YOUR_API_KEY")
      .add("userid", userId)
      .add("token", sessionManager.getToken())
      .build();
    Logger.log("useridOthersP", userId);

    RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
      .enqueue(new ResponseResolver<UserData>(this, true, "GetUserInfo", commonParams.toString()) {
        @Override
        public void failure(APIError error) {
          // Both a failure and a null response offer Retry, which calls loadUserInfo again, and
          // Cancel, which closes the screen.
          CommonDialog2.getInstance(NewProfileActivity.this).showDialog(null, error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
            @Override
            public void onNegativeClick() {
              finish();
            }

            @Override
            public void onPositiveClick() {
              loadUserInfo();
            }
          });
        }

        @Override
        public void success(UserData response) {
          if (response != null) {
            // profileData must be assigned before bindUserData and setUpViewPager, because both
            // read it.
            isChatAllowed = response.isChatAllowed();
            profileData = response;
            bindUserData(response);
            // The adapter and tabs are rebuilt on every successful load, including retries and
            // reloads triggered from onNewIntent.
            setUpViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
              // Each tab gets a custom TextView holding the adapter's page title in Lato Regular
              // loaded from assets. The typeface is created again for each tab.
              for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                  Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
                  TextView textView = (TextView) LayoutInflater.from(NewProfileActivity.this).inflate(R.layout.custom_tab_textview, null);
                  textView.setText(adapter.getPageTitle(i));
                  textView.setTypeface(typeface);
                  tab.setCustomView(textView);
                }
              }
            }

            // More than four tabs would scroll. setUpViewPager adds at most three (first tab,
            // Timeline, Courses), so fixed mode is what applies.
            if (tabLayout.getTabCount() > 4)
              tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            else
              tabLayout.setTabMode(TabLayout.MODE_FIXED);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
              TabLayout.Tab tab = tabLayout.getTabAt(i);
              if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                  // The custom view's parent is the tab view that holds it. Its layout params are
                  // cast to MarginLayoutParams to give each tab 10dp left and right margins.
                  ViewParent tabViewParent = tabView.getParent();
                  View content = (View) tabViewParent;
                  ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                  marginLayoutParams.leftMargin = ViewUtils.dpToPx(NewProfileActivity.this, 10);
                  marginLayoutParams.rightMargin = ViewUtils.dpToPx(NewProfileActivity.this, 10);
                  content.setLayoutParams(marginLayoutParams);
                }
              }
            }
          } else
            CommonDialog2.getInstance(NewProfileActivity.this).showDialog(null, getString(R.string.something_went_wrong), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
              @Override
              public void onNegativeClick() {
                finish();
              }

              @Override
              public void onPositiveClick() {
                loadUserInfo();
              }
            });
        }
      });
  }

  /**
   * Fills the header from a profile. The name is cut to 30 characters through AppUtils.truncate
   * and shown in the name text, while the title text is hidden.
   */
  private void bindUserData(final UserData userData) {
    String userName = AppUtils.truncate(userData.getName(), 30);
    titleText.setText(userName);
    titleText.setGravity(Gravity.START);
    titleText.setVisibility(View.GONE);
    userNameText.setText(userName);
    levelText.setText(AppUtils.formatCount(userData.getLevelNew()));
    if (!TextUtils.isEmpty(userData.getAbout())) {
      aboutLayout.setVisibility(View.VISIBLE);
      aboutText.setTag(null);
      // Resetting the flag lets the new layout listener truncate the freshly set about text.
      isFirstLayout = true;
      aboutText.setText(userData.getAbout());
      // The line count is only known after layout, so a listener checks it on the next layout
      // pass. Text over three lines shows "See more" and is clamped to three lines at once by a
      // zero-duration maxLines animator; shorter text hides "See more". The listener removes
      // itself after its first call.
      aboutText.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (isFirstLayout) {
              isFirstLayout = false;
              if (aboutText.getLineCount() > 3) {
                seeMoreText.setVisibility(View.VISIBLE);
                Object objectAnimator = ObjectAnimator.ofInt(aboutText, "maxLines", 3).setDuration(0);
                ((Animator) objectAnimator).start();
              } else {
                seeMoreText.setVisibility(View.GONE);
              }
            }
            aboutText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      seeMoreText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Expanding animates maxLines up to 100 over 500 ms, so text longer than 100 lines stays
          // cut, and "See more" is hidden after one tap.
          Object objectAnimator = ObjectAnimator.ofInt(aboutText, "maxLines", 100).setDuration(500);
          ((Animator) objectAnimator).start();
          seeMoreText.setVisibility(View.GONE);
        }
      });
    } else
      aboutLayout.setVisibility(View.GONE);
    // Subscribed users get the infinity label and an infinity icon at the end of their name.
    if (userData.isSubscribed()) {
      infinityText.setVisibility(View.VISIBLE);
      userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_infinity_user_18dp, 0);
    } else {
      infinityText.setVisibility(View.GONE);
    }

      // Follow and more show only when viewing someone else with a valid session user. The label
      // is "Following" if isFollow(), else "Follow back" if isFollowing(), else "Follow".
      if (loggedInUserData != null &&
              loggedInUserData.getUserId() > 0 &&
        !userId.equalsIgnoreCase(String.valueOf(loggedInUserData.getUserId()))) {
      followButton.setVisibility(View.VISIBLE);
      moreButton.setVisibility(View.VISIBLE);
      if(userData.isFollow()){
        followButton.setText(R.string.following);
      }else{
        if(profileData.isFollowing()){
          followButton.setText(R.string.follow_back);
        }else{
          followButton.setText(R.string.follow);
        }
      }
      AppUtils.trackScreen(this, "Other Profile: " + userName);
    } else {
        moreButton.setVisibility(View.GONE);
      followButton.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(userData.getSImage())) {
      userImageUrl = userData.getSImage();
      // Spaces in the image URL are replaced with "+" before Picasso loads it. The image is
      // cropped to a circle, shows a placeholder while loading, and load errors are only printed.
      RequestCreator rc = Picasso.get().load(userData.getSImage().replace(" ", "+"));
      rc.transform(new CircleTransform());
      rc.placeholder(R.mipmap.user_icon_placeholder);
      rc.into(userImage, new Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception e) {
          e.printStackTrace();
        }
      });
    }
    // A tap shows the large image full screen when getOImage() is non-empty. The listener is set
    // even when there is no small image.
    userImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        analytics.logEvent("OtherProfile_profile_pic_click", null);
        if (!TextUtils.isEmpty(userData.getOImage())) {
          AppUtils.showFullImageDialog(NewProfileActivity.this, userData.getOImage());
        }
      }
    });

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // When the running instance gets a new intent, userId is replaced and the profile is reloaded.
    // An empty id skips the reload. setIntent makes later getIntent calls return this intent.
    userId = intent.getExtras() != null ? intent.getExtras().getString("user_id", "") : "";
    if (!TextUtils.isEmpty(userId)) {
      loadUserInfo();
    }
    setIntent(intent);
  }

  private void setUpViewPager(ViewPager viewPager) {
    // One bundle is shared by the Analysis, Timeline and Courses fragments. The joining date comes
    // from profileData, so this must run after a successful load.
    Bundle bundle = new Bundle();
    bundle.putString("userId", userId);
    bundle.putString("joining_date", profileData.getRegisteredDateTime());
    bundle.putBoolean("isFromNewActivity", true);
    FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    // The first tab depends on the viewer. Your own profile gets Analysis, another user's profile
    // gets Comparison with their name and follow counts, and with no valid session user Timeline
    // becomes the first tab. Courses is added only when getCoursesCreated() is non-zero.
    if (loggedInUserData != null &&
      loggedInUserData.getUserId() > 0 && !TextUtils.isEmpty(userId) &&
      userId.equalsIgnoreCase(String.valueOf(loggedInUserData.getUserId()))) {
      adapter.addFragment(AnalysisFragment.newInstance(bundle), "Analysis");
    } else if (loggedInUserData != null &&
      loggedInUserData.getUserId() > 0 && !TextUtils.isEmpty(userId) &&
      !userId.equalsIgnoreCase(String.valueOf(loggedInUserData.getUserId()))) {
      adapter.addFragment(UserComparisonFragment.newInstance(userId, profileData.getName(), profileData.getFollowers(), profileData.getFollowing()), "Comparison");
    }
    adapter.addFragment(UserTimelineFragment.newInstance(bundle), "Timeline");
    if (profileData != null && profileData.getCoursesCreated() != 0)
      adapter.addFragment(CreatedCoursesFragment.newInstance(bundle), "Courses");
    viewPager.setAdapter(adapter);
    // An offscreen limit of 5 keeps every page alive (there are at most three), so swiping does
    // not recreate fragments.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(@NonNull View page, float position) {
        // Pages scale with their distance from the centre. Position 0 gives |0−1| = 1, so scale 1.
        // Position ±0.5 gives 0.5, so scale 0.75. Position ±1 gives 0, so scale 0.5, meaning a
        // page shrinks to half size as it slides fully away.
        float normalizedposition = Math.abs(Math.abs(position) - 1);
        page.setScaleX(normalizedposition / 2 + 0.5f);
        page.setScaleY(normalizedposition / 2 + 0.5f);
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The base context is wrapped with the saved locale before any resources are resolved, so
    // strings and layouts use the chosen language.
    super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
  }
}
