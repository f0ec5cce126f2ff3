/*
 * Shows a quiz result screen with two pager tabs, a scorecard and the solutions, and a bottom bar
 * that offers the item after this quiz in a course content list. The list arrives as a JSON intent
 * extra along with the quiz's position. When that list is empty, the course or sub-course content
 * is fetched from the server to rebuild it, and showNextItem then refreshes the bar. Whether the
 * bar shows depends on shared state: docsVideosList, position, and the bottomBarHidden flag, which
 * the scorecard's scroll callbacks set and the tab-change listener reads. Tapping the bar closes
 * this screen and opens the next item, and the share button requests a web link and opens a share
 * chooser.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.fragment.QuizSolutionFragment;
import com.valmerix.fragment.ResultFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TestResultActivity extends BaseActivity implements View.OnClickListener {

  private ImageView shareButton;
  private TextView nextItemText, titleText, upNextText, doneText;
  private ImageView iconImage;
  private RelativeLayout bottomBar;
  /**
   * Index of this quiz in docsVideosList, with the next item at position + 1. A value of -1 means
   * the index is unknown, which keeps the bottom bar hidden.
   */
  private int position;
  /**
   * Ordered content items of the course, decoded from the intent. Server responses only fill it
   * while it is still empty, and it stays null when the intent has no extras.
   */
  private ArrayList<ContentPageList> docsVideosList;
  /**
   * An empty id, "0" or "-1" is treated as absent by the loaders below, so no request is made for
   * it.
   */
  private String courseId, subCourseId, quizId;

  private UserSessionStore userSession;

  /**
   * nextQuizTracked makes the bar's view event log only once per activity instance.
   * bottomBarHidden is true while the scorecard reports that its bottom is in view.
   */
  private boolean nextQuizTracked, bottomBarHidden;
  private FirebaseAnalytics analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);
    setContentView(R.layout.activity_test_result);
    analytics = FirebaseAnalytics.getInstance(this);
    analytics.logEvent("TestResult_Screen_View", null);
    userSession = new UserSessionStore(this);

    String title = "";

    // With no extras, the ids and docsVideosList stay null and position stays 0. The loaders'
    // TextUtils.isEmpty checks accept null ids, and showNextItem hides the bar for a null list.
    if (getIntent().getExtras() != null) {
      courseId = getIntent().getExtras().getString("courseId", "");
      subCourseId = getIntent().getExtras().getString("subCourseId", "");
      quizId = getIntent().getExtras().getString("quizId", "");
      title = getIntent().getExtras().getString("quizName", "");
      position = getIntent().getExtras().getInt("position", -1);

      Gson gson = new Gson();
      // This fallback makes a missing extra decode to an empty list rather than null, so the
      // loaders can still fill it.
      String emptyListJson = gson.toJson(new ArrayList<>());
      String docsVideosJson = getIntent().getExtras().getString("docsVideosList", emptyListJson);
      docsVideosList = gson.fromJson(docsVideosJson, new TypeToken<ArrayList<ContentPageList>>() {
      }.getType());
    }

    shareButton = (ImageView) findViewById(R.id.ivShare);
    shareButton.setVisibility(View.VISIBLE);
    ImageView btnBackButton = findViewById(R.id.ivBackButton);
    btnBackButton.setVisibility(View.VISIBLE);
    btnBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    titleText = (TextView) findViewById(R.id.tvTitle);
    titleText.setText(String.format("Result: %s", title));
    nextItemText = (TextView) findViewById(R.id.tvNextItem);
    upNextText = (TextView) findViewById(R.id.tvUpNext);
    doneText = (TextView) findViewById(R.id.tvDone);

    iconImage = findViewById(R.id.ivIconImage);

    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
    CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
    bottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);

    // This first listener only logs which tab was chosen. The listener added after the pager is
    // set up controls the bottom bar.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (position == 0) {
          analytics.logEvent("TestResultScr_scorecard_tab_click", null);
        } else if (position == 1) {
          analytics.logEvent("TestResultScr_solution_tab_click", null);
        }
      }
    });

    // The adapter must be set before setupWithViewPager, which builds the tabs from the adapter's
    // page titles.
    setupViewPager(viewPager);
    tabLayout.setupWithViewPager(viewPager);

    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);

        if (position == 1) {
          // On the Solutions tab the bar is shown whenever there is a next item, ignoring
          // bottomBarHidden, with the same list and position checks that showNextItem makes.
          if (docsVideosList != null && docsVideosList.size() > 1 && TestResultActivity.this.position != -1
                  && TestResultActivity.this.position != docsVideosList.size() - 1) {
            bottomBar.setVisibility(View.VISIBLE);
          } else {
            bottomBar.setVisibility(View.GONE);
          }
        } else {
          bottomBar.setVisibility(bottomBarHidden ? View.GONE : View.VISIBLE);
        }
      }
    });

    bottomBar.setOnClickListener(this);
    shareButton.setOnClickListener(this);


    // The bar is first shown from the list passed in. The loaders can refill the list and call
    // showNextItem again, but their opposite subCourseId checks mean at most one of them fills it.
    showNextItem();
    loadSubCourseContent();
    loadCourseDetails();
  }

  /**
   * Runs only when courseId is present. On success it swaps the title for the course title, turns
   * the done text into a link to the course and hides share. It rebuilds docsVideosList only when
   * there is no sub-course and the list is still empty.
   */
  private void loadCourseDetails() {
    if (!TextUtils.isEmpty(courseId) &&
            !courseId.equalsIgnoreCase("0") &&
            !courseId.equalsIgnoreCase("-1")) {

      CommonParams commonParams = new CommonParams.Builder()
              .add("token", userSession.getToken())
              .add("apiKey", "YOUR_API_KEY")
              .add("courseId", courseId)
              .build();
      RestClient.getNewApiInterface()
              .getAllCourseDetails(commonParams.getMap())
              .enqueue(new ResponseResolver<CourseDetailsObject>(this, "Course_AllDetails", commonParams.toString()) {
                @Override
                public void success(CourseDetailsObject courseContentsResponse) {
                  if (courseContentsResponse.getCourseDetails() != null) {
                    titleText.setText(courseContentsResponse.getCourseDetails().getTitle());

                    doneText.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);

                    doneText.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        analytics.logEvent("TestResultScr_view_course_btn_click", null);
                        CourseNavigator.openCourse(TestResultActivity.this, courseId);
                      }
                    });
                  }

                  if ((TextUtils.isEmpty(subCourseId) || subCourseId.equalsIgnoreCase("0") || subCourseId.equalsIgnoreCase("-1"))
                          && courseContentsResponse.getCourseContentList() != null
                          && !courseContentsResponse.getCourseContentList().isEmpty() && docsVideosList.isEmpty()
                  ) {

                    ArrayList<CourseContentList> courseContentList = courseContentsResponse.getCourseContentList();
                    for (int i = 0; i < courseContentList.size(); i++) {
                      CourseContentList contentData = courseContentList.get(i);

                      // The position is the index the quiz gets in docsVideosList; items whose type
                      // is neither 1 nor 2 are skipped when adding, so the server index is not used.
                      if (!TextUtils.isEmpty(quizId) && quizId.equalsIgnoreCase(contentData.getQuizId())) {
                        position = docsVideosList.size();
                      }

                      // Type 1 entries keep their content type. Type 2 entries become quiz entries
                      // of type "q" with question data, and practice quizzes get a fixed time
                      // string instead of getTime. Any other type is dropped. For example, server
                      // items [type 1 A, type 3 B, type 2 quiz Q] yield [A, Q], so Q's position is
                      // 1.
                      if (contentData.getType() == 1) {
                        docsVideosList.add(new ContentPageList(contentData.getConId(), contentData.getContentType(),
                                contentData.getQuizId(), contentData.getTitle(), contentData.getDuration(),
                                "", subCourseId));
                      } else if (contentData.getType() == 2) {
                        ContentPageList item = new ContentPageList(contentData.getConId(), "q",
                                contentData.getQuizId(), contentData.getTitle(), contentData.isPractise() ? "518400" : contentData.getTime(),
                                contentData.getQues(), subCourseId);
                        docsVideosList.add(item);
                      }
                    }

                    // Runs only after both the list and position have been rebuilt, so the bar
                    // reflects the new next item.
                    showNextItem();
                  }
                }

                // On failure, the bar keeps whatever state the extras gave it.
                @Override
                public void failure(APIError error) {
                }
              });
    }
  }

  /**
   * Does the same rebuild as loadCourseDetails, but for the sub-course, sending subCourseId as the
   * courseId parameter. It leaves the title and done text unchanged.
   */
  private void loadSubCourseContent() {
    if (!TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") && !subCourseId.equalsIgnoreCase("-1")) {
      CommonParams commonParams = new CommonParams.Builder()
              .add("token", userSession.getToken())
              .add("apiKey", "YOUR_API_KEY")
              .add("courseId", subCourseId)
              .build();
      RestClient.getNewApiInterface()
              .getAllCourseDetails(commonParams.getMap())
              .enqueue(new ResponseResolver<CourseDetailsObject>(this, "Course_AllDetails", commonParams.toString()) {
                @Override
                public void success(CourseDetailsObject courseContentsResponse) {
                  if (courseContentsResponse.getCourseContentList() != null
                          && !courseContentsResponse.getCourseContentList().isEmpty() && docsVideosList.isEmpty()
                  ) {

                    ArrayList<CourseContentList> courseContentList = courseContentsResponse.getCourseContentList();
                    for (int i = 0; i < courseContentList.size(); i++) {
                      CourseContentList contentData = courseContentList.get(i);

                      // As in loadCourseDetails, the position is the index the quiz gets in
                      // docsVideosList, since skipped types shift the later entries.
                      if (!TextUtils.isEmpty(quizId) && quizId.equalsIgnoreCase(contentData.getQuizId())) {
                        position = docsVideosList.size();
                      }

                      if (contentData.getType() == 1) {
                        docsVideosList.add(new ContentPageList(contentData.getConId(), contentData.getContentType(),
                                contentData.getQuizId(), contentData.getTitle(), contentData.getDuration(),
                                "", subCourseId));
                      } else if (contentData.getType() == 2) {
                        ContentPageList item = new ContentPageList(contentData.getConId(), "q",
                                contentData.getQuizId(), contentData.getTitle(), contentData.isPractise() ? "518400" : contentData.getTime(),
                                contentData.getQues(), subCourseId);
                        docsVideosList.add(item);
                      }
                    }

                    showNextItem();
                  }
                }

                @Override
                public void failure(APIError error) {
                }
              });
    }
  }

  /**
   * The scorecard is added first and the solutions second. That fixes them as tabs 0 and 1, which
   * both page-change listeners depend on.
   */
  private void setupViewPager(ViewPager viewPager) {
    FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    adapter.addFragment(ResultFragment.newInstance(getIntent().getExtras(), new ResultFragment.ScrollListener() {
      @Override
      public void onBottomHidden() {
        // Scrolling the bottom spacer out of view shows the bar again through showNextItem, which still hides
        // it when there is no next item.
        bottomBarHidden = false;
        showNextItem();
      }

      @Override
      public void onBottomVisible() {
        // Records the hidden state so that later showNextItem calls and returns to the scorecard
        // tab keep the bar hidden.
        bottomBarHidden = true;
        bottomBar.setVisibility(View.GONE);
      }
    }), "Scorecard");
    adapter.addFragment(QuizSolutionFragment.newInstance(getIntent().getExtras()), "Solutions");

    viewPager.setAdapter(adapter);
    // There are only two pages, so this limit keeps both pages alive while swiping.
    viewPager.setOffscreenPageLimit(5);
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(View view, float position) {
        // Scales pages by their distance from the centre. At offset 0 the value is |0-1| = 1,
        // giving scale 1. At ±1 it is 0, giving 0.5. At ±0.5 it is 0.5, giving 0.75.
        final float normalizedposition = Math.abs(Math.abs(position) - 1);
        view.setScaleX(normalizedposition / 2 + 0.5f);
        view.setScaleY(normalizedposition / 2 + 0.5f);
      }
    });
  }

  /**
   * Hides the bar when the list is null, has at most one item, or position is -1. Otherwise it
   * logs the view once and, if a next item exists, schedules a reminder for it and shows its
   * title, icon and label. For example, with 3 items, position 1 shows item 2, while position 2 is
   * the last item and hides the bar.
   */
  private void showNextItem() {
    if (docsVideosList == null || docsVideosList.size() <= 1 || position == -1) {
      bottomBar.setVisibility(View.GONE);
    } else {
      if (!nextQuizTracked) {
        nextQuizTracked = true;
        analytics.logEvent("TestResultScr_next_quiz_float_view", null);
      }
      if (position != docsVideosList.size() - 1) {
        AppUtils.scheduleContinueLearningReminder(this, docsVideosList.get(position + 1));
        nextItemText.setText(docsVideosList.get(position + 1).getTitle());

        ContentPageList nextItem = docsVideosList.get(position + 1);
        // Type "q" is shown as a quiz, "p" or "t" as a document, and any other type as a video.
        if(nextItem.getType().equalsIgnoreCase("q")) {
          iconImage.setImageResource(R.drawable.icon_test_new);
          upNextText.setText(R.string.start_next_quiz);
        }
        else if(nextItem.getType().equalsIgnoreCase("p") || nextItem.getType().equalsIgnoreCase("t")) {
          iconImage.setImageResource(R.drawable.icon_doc_new);
          upNextText.setText(R.string.read_next_doc);
        }
        else {
          iconImage.setImageResource(R.drawable.icon_video_new);
          upNextText.setText(R.string.watch_next_video);
        }

        // A next item exists, but the bar stays hidden while the scorecard bottom is in view.
        bottomBar.setVisibility(bottomBarHidden ? View.GONE : View.VISIBLE);
      } else {
        bottomBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * A bar tap opens the item after this quiz. The share tap builds a web link for the quiz and
   * shares it as text.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.rlBottomBar) {
      analytics.logEvent("TestResultScr_next_quiz_float_click", null);
      if (position != docsVideosList.size() - 1) {
        ContentPageList contentItem = docsVideosList.get(position + 1);
        // An item with conId 0 opens as a test by its quiz id, and any other opens in
        // ContentPageActivity. In both cases this screen is finished first, and the full list plus
        // the item's index are passed on so the next screen can offer its own next item.
        if(contentItem.getConId() == 0) {
          finish();
          CourseNavigator.openTest(this, contentItem.getQuizId(), "", contentItem.getCourseId(),
                  new Gson().toJson(docsVideosList), docsVideosList.indexOf(contentItem));
        }
        else {
          finish();
          // Turns off the closing animation so the switch to the content page shows no transition.
          overridePendingTransition(0, 0);
          Intent intent = new Intent(this, ContentPageActivity.class);
          Bundle bundle = new Bundle();
          bundle.putLong("conId", contentItem.getConId());
          bundle.putString("contentType", contentItem.getType());
          bundle.putString("docsVideosList", new Gson().toJson(docsVideosList));
          bundle.putInt("position", docsVideosList.indexOf(contentItem));
          bundle.putString("click_src", "Test Results");
          bundle.putString("click_src_name", "Test Results");
          intent.putExtras(bundle);
          startActivity(intent);

          AppUtils.logContentClick(this, TestResultActivity.class.getSimpleName(), contentItem.getType());
        }
      }
    }
    else if (id == R.id.ivShare) {
      // Category id and name come from the default preferences, falling back to "0" when they are
      // not stored.
      AppUtils.logShareClick(this, "Test Result Top");

      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

      // The dialog is dismissed in both callbacks and in onDestroy, so it cannot stay on screen.
      LoadingDialog.show(this, "Sharing this test...");

      CommonParams commonParams = new CommonParams.Builder()
              .add("token", userSession.getToken())
              .add("apiKey", "YOUR_API_KEY")
              .add("Id", quizId)
              .add("type", 5)
              .add("userId", userSession.getUserId())
              .add("catId", sharedPreferences.getString("catId", "0"))
              .add("catName", sharedPreferences.getString("catName", "0"))
              .add("linkType", 36)
              .build();
      RestClient.getNewApiInterface()
              .createWebUrl(commonParams.getMap())
              .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "CreateWebUrl", commonParams.toString()) {
                @Override
                public void success(StatusMessage statusMessage) {
                  LoadingDialog.dismiss();
                  // An empty URL counts as failure and shows the generic error dialog instead of
                  // the chooser.
                  if(!TextUtils.isEmpty(statusMessage.getUrl())) {
                    String shareText = "Check out this test: " + statusMessage.getUrl();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                  } else {
                    CommonDialog.getInstance(TestResultActivity.this)
                            .showDialog(null,
                                    getString(R.string.something_went_wrong),
                                    "OK", false, new CommonDialog.DialogCallback() {
                              @Override
                              public void onPositiveClick() {}
                            });
                  }
                }

                // The loading dialog is dismissed on failure; the resolver shows the error.
                @Override
                public void failure(APIError error) {
                  LoadingDialog.dismiss();
                }
              });
    }
  }

  @Override
  protected void onDestroy() {
    // Dismisses the dialog here so a share request still pending when the screen closes leaves no
    // dialog behind.
    LoadingDialog.dismiss();
    super.onDestroy();
  }
}
