/*
 * Shows a sub-course's video list, built the same way as the document list: newInstance stores a
 * JSON array of CourseContentList and course and category ids as arguments, and onCreateView
 * parses it with Gson into a CourseContentAdapter labelled "SubCourse All Video", hiding the
 * RecyclerView when nothing is parsed.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.CourseContentList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoListFragment extends Fragment {

  /**
   * courseContentLists must be JSON for an array of CourseContentList; a null value is stored as
   * given and later falls back to an empty list.
   */
  public static VideoListFragment newInstance(
      String courseContentLists,
      String courseId,
      String baseCourseId,
      String catId,
      String catName,
      String hierarchy) {
    Bundle bundle = new Bundle();
    bundle.putString("course_content", courseContentLists);
    bundle.putString("courseId", courseId);
    bundle.putString("baseCourseId", baseCourseId);
    bundle.putString("catId", catId);
    bundle.putString("catName", catName);
    bundle.putString("hierarchy", hierarchy);
    VideoListFragment VideoListFragment = new VideoListFragment();
    VideoListFragment.setArguments(bundle);
    return VideoListFragment;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    RecyclerView mRecyclerView;

    View view = inflater.inflate(R.layout.fragment_video, container, false);
    mRecyclerView = view.findViewById(R.id.rvCourseContents);
    // Nested scrolling is disabled, so this list does not take part in nested scrolling with a
    // parent that supports it.
    mRecyclerView.setNestedScrollingEnabled(false);
    // Each id defaults to "" when its key is absent or null; the arguments come from newInstance.
    String courseId = getArguments().getString("courseId", "");
    String baseCourseId = getArguments().getString("baseCourseId", "");
    String catId = getArguments().getString("catId", "");
    String catName = getArguments().getString("catName", "");
    String hierarchy = getArguments().getString("hierarchy", "");

    Gson gson = new Gson();
    String emptyList = gson.toJson(new ArrayList<CourseContentList>());
    // A missing or null content argument becomes "[]", Gson's JSON for an empty list, which parses
    // to no items.
    String courseContentJson = getArguments().getString("course_content", emptyList);
    Type type = new TypeToken<ArrayList<CourseContentList>>() {}.getType();
    ArrayList<CourseContentList> courseContentLists = gson.fromJson(courseContentJson, type);

    // A null result, which Gson gives for an empty string, and an empty list both hide the
    // RecyclerView.
    if (courseContentLists == null || courseContentLists.size() == 0) {
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      CourseContentAdapter courseContentAdapter =
          new CourseContentAdapter(
              getActivity(),
              courseContentLists,
              courseId,
              baseCourseId,
              catId,
              catName,
              hierarchy,
              "SubCourse All Video");
      // The default LinearLayoutManager stacks the items vertically, one under another.
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      mRecyclerView.setAdapter(courseContentAdapter);
    }
    return view;
  }
}
