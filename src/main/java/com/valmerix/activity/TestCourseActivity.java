/*
 * Shows a course's chapters and starts a DynamicTestActivity for the one tapped. onCreate reads
 * the course id and name from the intent and requests the sub-courses from the server. On success
 * it builds the title list with an extra final entry for the whole course, and the adapter reports
 * taps through onItemClick. A tap broadcasts "user_activated", saves a preference flag and
 * launches the test for the chosen sub-course or the full course. A local "dynamic_test_started"
 * broadcast closes this screen, and onDestroy drops that receiver.
 */
package com.valmerix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.SelectableListAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityTestCourseBinding;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class TestCourseActivity extends AppCompatActivity implements SelectableListAdapter.OnItemClickListener {

  ActivityTestCourseBinding binding;

  private UserSessionStore sessionManager;
  private SharedPreferences prefs;

  private String courseId;
  private String courseName;

  /**
   * The two lists match index by index, except the extra last title, which has no sub-course.
   */
  private ArrayList<SubCourse> subCourses;
  private ArrayList<String> chapterTitles;

  /**
   * The id goes under "courseId" whether it is the course's own id or a sub-course id.
   */
  private void startDynamicTest(String id, String name) {
    Intent i = new Intent(this, DynamicTestActivity.class);
    i.putExtra("name", name);
    i.putExtra("courseId", id);
    startActivity(i);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  private void setupChapterList(ArrayList<String> chapterTitles) {
    SelectableListAdapter chapterListAdapter =
        new SelectableListAdapter(this, chapterTitles, this);

    binding.testsChapterList.setLayoutManager(new LinearLayoutManager(this));
    binding.testsChapterList.setAdapter(chapterListAdapter);
  }

  private void setupHeader() {
    binding.toolbar.titleText.setText(R.string.select_a_chapter);
    binding.toolbar.backButton.setVisibility(View.VISIBLE);
    binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
  }

  private void fetchSubCourses(String courseId, String courseName) {
    CommonParams requestBody =
        new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", sessionManager.getToken())
            .add("courseId", courseId)
            .build();
    // Failure is ignored, so on an error the list stays empty and chapterTitles stays null.
    RestClient.getNewApiInterface()
        .getSubCoursesListWithCourseId(requestBody.getMap())
        .enqueue(
            new ResponseResolver<ArrayList<SubCourse>>(
                this,
                true,
                true,
                "GetSubCourseListWithCourseId",
                requestBody.toString()) {
              @Override
              public void failure(APIError apiException) {}

              @Override
              public void success(ArrayList<SubCourse> subCourses) {
                TestCourseActivity.this.subCourses = subCourses;
                TestCourseActivity.this.chapterTitles = new ArrayList<>();
                for (SubCourse subCourse : subCourses) {
                  TestCourseActivity.this.chapterTitles.add(subCourse.getTitle());
                }
                // Last entry stands for the whole course
                TestCourseActivity.this.chapterTitles.add("All Chapters | Complete Course");
                setupChapterList(TestCourseActivity.this.chapterTitles);
              }
            });
  }

  private void onBackClicked(View v) {
    onBackPressed();
  }

  @Override
  public void onItemClick(int position) {
    // Ignores positions outside the list. A click before data arrives would throw here, since
    // chapterTitles stays null until success.
    if (position < 0 || position >= chapterTitles.size()) return;

    Intent intent = new Intent("user_activated");
    intent.putExtra("option", "user_activation_dynamic_test");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    // The flag is set before the test starts; apply writes it in the background.
    prefs.edit().putBoolean("user_activation_dynamic_test", true).apply();

    // With 3 sub-courses there are 4 titles: position 3 launches the full course with courseId and
    // courseName, positions 0–2 use subCourses.get(position).
    if (position == chapterTitles.size() - 1) {
      startDynamicTest(courseId, courseName);
    } else {
      SubCourse subCourse = subCourses.get(position);
      startDynamicTest(subCourse.getSubCourseId(), subCourse.getTitle());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);
    binding = ActivityTestCourseBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    sessionManager = new UserSessionStore(this);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    setupHeader();
    // Returning here skips both the fetch and the receiver registration.
    if (getIntent() == null) {
      return;
    }
    courseId = getIntent().getStringExtra("courseId");
    courseName = getIntent().getStringExtra("name");

    fetchSubCourses(courseId, courseName);
    // Once any dynamic test starts, this screen finishes itself.
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("dynamic_test_started"));

  }

  /**
   * Field initializers run before onCreate, so the receiver exists when it is registered.
   */
  private BroadcastReceiver finishReceiver = new BroadcastReceiver()
{
    @Override
    public void onReceive(Context context, Intent intent){
        finish();
    }
};

@Override
  protected void onDestroy() {
    // Pairs with the registration in onCreate so the receiver does not outlive the activity.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    super.onDestroy();
  }
}
