/*
 * Handles the unattempted-tests response for CourseListFragment by writing directly into its
 * package-visible binding, tests, testsBySubCourse and testAdapter fields, so it must run after
 * the fragment's onCreateView. A failure shows an error dialog whose positive button reissues the
 * request for the same courseId through RetryDialogListener. A non-empty result is numbered,
 * grouped by parent sub-course title and shown as a fully expanded list in place of the course
 * list; an empty one shows the course list again.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.valmerix.adapter.UnattemptedTestsExpandableAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

class UnAttemptedTestsResolver extends ResponseResolver<ArrayList<Test>> {

  final CourseListFragment fragment;

  final String courseId;

  UnAttemptedTestsResolver(
      CourseListFragment fragment,
      Activity activity,
      boolean showLoader,
      String apiName,
      String params,
      String courseId) {
    super(activity, showLoader, apiName, params);
    this.fragment = fragment;
    this.courseId = courseId;
  }

  @Override
  public void failure(APIError error) {
    CommonDialog2.getInstance(fragment.getActivity())
        .showDialog(fragment.getString(R.string.error), error.getMessage(),
            fragment.getString(R.string.okay), fragment.getString(R.string.cancel), false,
            new RetryDialogListener(this));
  }

  @Override
  public void success(ArrayList<Test> unattemptedTests) {
    if (unattemptedTests.size() != 0) {
      fragment.binding.testsExpandableList.setVisibility(View.VISIBLE);
      ViewUtils.setListViewHeightBasedOnChildren(fragment.binding.testsExpandableList);
      fragment.binding.coursesList.setVisibility(View.GONE);

      // Each test records its position in the server order, e.g. the third test gets sort order 2.
      for (int i = 0; i < unattemptedTests.size(); i++) {
        unattemptedTests.get(i).setSortOrder(i);
      }
      // Both collections are emptied first so a previously selected course's tests do not remain.
      fragment.testsBySubCourse.clear();
      fragment.tests.clear();
      fragment.tests.addAll(unattemptedTests);

      // group the tests by their parent sub-course title
      for (Test test : unattemptedTests) {
        // A test with an empty parent title stays in tests but joins no group; for titles A, B, A
        // the map becomes A: [t0, t2], B: [t1].
        if (!TextUtils.isEmpty(test.getParentSubCourseTitle())) {
          if (!fragment.testsBySubCourse.containsKey(test.getParentSubCourseTitle())) {
            ArrayList<Test> tempTests = new ArrayList<>();
            tempTests.add(test);
            fragment.testsBySubCourse.put(test.getParentSubCourseTitle(), tempTests);
          } else {
            ArrayList<Test> oldTests = fragment.testsBySubCourse.get(test.getParentSubCourseTitle());
            ArrayList<Test> tempTests = new ArrayList<>();
            if (oldTests != null) {
              tempTests.addAll(oldTests);
            }
            tempTests.add(test);
            fragment.testsBySubCourse.put(test.getParentSubCourseTitle(), tempTests);
          }
        }
      }

      fragment.testAdapter = new UnattemptedTestsExpandableAdapter(fragment.getActivity(),
          fragment.testsBySubCourse, fragment.tests);
      // Returning true consumes every group click, so a tap neither collapses nor expands a group.
      fragment.binding.testsExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
          return true;
        }
      });
      fragment.binding.testsExpandableList.setAdapter(fragment.testAdapter);

      ViewUtils.setListViewHeightBasedOnChildren(fragment.binding.testsExpandableList);
      // Every group is expanded, and the list is measured again afterwards because the visible
      // rows changed.
      for (int i = 0; i < fragment.testAdapter.getGroupCount(); i++) {
        fragment.binding.testsExpandableList.expandGroup(i);
      }
      ViewUtils.setListViewHeightBasedOnChildren(fragment.binding.testsExpandableList);

      fragment.binding.placeholder.getRoot().setVisibility(View.GONE);
    } else {
      fragment.binding.testsExpandableList.setVisibility(View.GONE);

      fragment.binding.coursesList.setVisibility(View.VISIBLE);
      ViewUtils.setListViewHeightBasedOnChildren(fragment.binding.coursesList);
    }
  }
}
