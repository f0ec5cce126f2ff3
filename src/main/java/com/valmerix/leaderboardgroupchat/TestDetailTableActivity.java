/*
 * Shows a test's summary statistics and three ranked result tabs for a class. onCreate reads the
 * test id, name and class id from the intent, then asks TestDetailTableViewModel for the details.
 * The single observed response either opens an error dialog or fills the stats panel. The tabs are
 * built only when there is at least one user result. Leaving the screen always reports RESULT_OK.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityTestDetailTableBinding;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.datamodels.ClassTestDetails;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TestDetailTableActivity extends AppCompatActivity implements
    View.OnClickListener {

  private FirebaseAnalytics analytics;
  private ActivityTestDetailTableBinding binding;
  private int classId;
  private String testGuid;
  private String testName;
  private ClassTestDetails testDetails;
  /**
   * Indexes 0, 1 and 2 label the Marks top list, the Accuracy top list and the Marks
   * low-performing list built in setupTabs.
   */
  private String[] tabTitles = new String[] {
      "Top Scorers",
      "Top Accuracy",
      "Low Performing"
  };

  private TestDetailTableViewModel viewModel;

  private void loadTestDetails() {
    viewModel.getTestDetails(classId, testGuid, this)
        .observe(this, new Observer<ClassTestDetails>() {
          @Override
          public void onChanged(ClassTestDetails testDetails) {

            // Status 400 shows a dismissible dialog and leaves the stats and tabs empty.
            if (testDetails.getStatus() == 400) {
              showErrorDialog(testDetails.getMessage());
            } else {
              TestDetailTableActivity.this.testDetails = testDetails;
              // Stats are filled even when there are no user results. The attempt count then shows
              // 0.
              populateStats();
              if (TestDetailTableActivity.this.testDetails.getUsers_results() != null
                  && TestDetailTableActivity.this.testDetails.getUsers_results() .size()!= 0) {
                // A list that is null or empty gets a "no data" toast instead of tabs.
                setupTabs(binding.viewPager);
              } else {
                Toast.makeText(TestDetailTableActivity.this, R.string.no_data_found,
                    Toast.LENGTH_SHORT).show();
              }
            }

            // Detaches after the first value, so a later emission does not rebuild the tabs.
            viewModel.testDetailsLiveData.removeObserver(this);
          }
        });
  }

  private void populateStats() {
    binding.avgTestData.tvTotalAttempts.setText(String.valueOf(
        testDetails.getUsers_results() == null ? 0 : testDetails.getUsers_results().size()));
    binding.avgTestData.tvAvgAccuracy.setText(String.valueOf(testDetails.getAvgAccuracy()));

    String avgTime = String.valueOf(testDetails.getAvgTime());
    // Length of the minutes part, up to and including the "m"
    int indexTime;
    if (avgTime.contains("m")) {
      // For "12m 30s", indexOf("m") is 2, so the substring is "12m" and indexTime is 3. Without an
      // "m", the whole string's length is used. That value and the factor 2.0f go to
      // AppUtils.setPartialTextSize.
      indexTime = testDetails.getAvgTime().substring(0, testDetails.getAvgTime().indexOf("m") + 1)
          .length();
    } else {
      indexTime = testDetails.getAvgTime().length();
    }
    AppUtils.setPartialTextSize(avgTime, binding.avgTestData.tvAvgTime, indexTime, 2.0f);
    binding.avgTestData.tvTotalQuestions.setText(String.valueOf(testDetails.getTotalQues()));
  }

  private void setupClickListeners() {
    binding.toolbar.ivOptions.setOnClickListener(this);
    binding.toolbar.backButton.setOnClickListener(this);
    binding.toolbar.ivOptions.setOnClickListener(this);
  }

  private void setupHeader() {
    binding.toolbar.backButton.setVisibility(View.VISIBLE);
    // The options icon is hidden, although setupClickListeners still registers it.
    binding.toolbar.ivOptions.setVisibility(View.GONE);
    binding.toolbar.titleText.setText(testName);
  }

  private void setupTabs(ViewPager viewPager) {
    // All three bundles carry the same test details. They differ only in ResultType and isTopList,
    // which ResultListFragment uses to pick its list.
    Bundle bundleMarks = new Bundle();
    bundleMarks.putBoolean("isTopList", true);
    bundleMarks.putString("ResultType", "Marks");
    bundleMarks.putParcelable("ClassTestDetail", testDetails);

    Bundle bundleAccuracy = new Bundle();
    bundleAccuracy.putBoolean("isTopList", true);
    bundleAccuracy.putString("ResultType", "Accuracy");
    bundleAccuracy.putParcelable("ClassTestDetail", testDetails);

    Bundle bundleLess = new Bundle();
    bundleLess.putBoolean("isTopList", false);
    bundleLess.putString("ResultType", "Marks");
    bundleLess.putParcelable("ClassTestDetail", testDetails);

    FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    adapter.addFragment(ResultListFragment.newInstance(bundleMarks), tabTitles[0]);
    adapter.addFragment(ResultListFragment.newInstance(bundleAccuracy), tabTitles[1]);
    adapter.addFragment(ResultListFragment.newInstance(bundleLess), tabTitles[2]);

    viewPager.setAdapter(adapter);
    // Pages shrink towards 50% as they move away from the centre
    viewPager.setPageTransformer(false, (page, position) -> {
      float normalizedPosition = Math.abs(Math.abs(position) - 1.0f);
      // For example, at position 0 the scale is 1.0, at ±0.5 it is 0.75, and at ±1 it is 0.5.
      page.setScaleX(normalizedPosition / 2 + 0.5f);
      page.setScaleY(normalizedPosition / 2 + 0.5f);
    });
  }

  private void showErrorDialog(String msg) {
    final Dialog dialog = new Dialog(this);
    // Unlike the group screens, this dialog can be dismissed with back or an outside tap, has no
    // accept handler, and leaves the activity open.
    dialog.setCancelable(true);
    Class400ErrorDialogBinding binding = Class400ErrorDialogBinding.inflate(getLayoutInflater());
    dialog.setContentView(binding.getRoot());
    binding.tvHeader.setVisibility(View.GONE);
    binding.tvTitle.setText(msg);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    // Reports RESULT_OK unconditionally.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ivBackButton) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);
    analytics = FirebaseAnalytics.getInstance(this);
    analytics.logEvent("gp_test_view", null);
    binding = ActivityTestDetailTableBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    testGuid = getIntent().getStringExtra("TestGuid");
    testName = getIntent().getStringExtra("testName");
    // classId is -1 when the extra is absent.
    classId = getIntent().getIntExtra("classId", -1);
    viewModel = new ViewModelProvider(this).get(TestDetailTableViewModel.class);
    setupHeader();
    setupClickListeners();
    // The request is sent before the TabLayout is linked. That is harmless because LiveData
    // delivers the result only after the activity starts, and the TabLayout picks up the adapter
    // when setupTabs sets it.
    loadTestDetails();
    binding.tabLayout.setupWithViewPager(binding.viewPager);
  }
}
