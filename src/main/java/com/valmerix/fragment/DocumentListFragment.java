/*
 * Shows a sub-course's document list: newInstance packs a JSON array of CourseContentList plus
 * course and category ids into the arguments, and onCreateView parses that JSON with Gson and
 * hands the items to CourseContentAdapter under the source label "SubCourse Document Screen". An
 * empty or missing list hides the RecyclerView instead.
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
import com.valmerix.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DocumentListFragment extends Fragment {

  /**
   * The content string must be a JSON array of CourseContentList, since onCreateView parses it
   * with that type; the ids are passed on unchanged to the adapter.
   */
  public static DocumentListFragment newInstance(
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
    DocumentListFragment documentListFragment = new DocumentListFragment();
    documentListFragment.setArguments(bundle);
    return documentListFragment;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    RecyclerView mRecyclerView;

    View view = inflater.inflate(R.layout.fragment_document, container, false);
    mRecyclerView = view.findViewById(R.id.rvCourseContents);
    // Nested scrolling is turned off, so this list does not take part in nested scrolling with a
    // parent that supports it.
    mRecyclerView.setNestedScrollingEnabled(false);
    // Arguments come from newInstance; Bundle.getString with a default returns "" for a key that
    // is absent or holds null.
    String courseId = getArguments().getString("courseId", "");
    String baseCourseId = getArguments().getString("baseCourseId", "");
    String catId = getArguments().getString("catId", "");
    String catName = getArguments().getString("catName", "");
    String hierarchy = getArguments().getString("hierarchy", "");

    Gson gson = new Gson();
    // The fallback is Gson's form of an empty list, "[]", so a null or missing content string
    // parses to an empty list and the RecyclerView is hidden.
    String emptyList = gson.toJson(new ArrayList<CourseContentList>());
    String courseContentJson = getArguments().getString("course_content", emptyList);
    Type type = new TypeToken<ArrayList<CourseContentList>>() {}.getType();
    ArrayList<CourseContentList> courseContentLists = gson.fromJson(courseContentJson, type);

    // Null is checked as well as empty, since Gson returns null for an empty JSON string.
    if (courseContentLists == null || courseContentLists.size() == 0) {
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      Logger.log("docTitlesubDoc", "" + hierarchy);
      CourseContentAdapter courseContentAdapter =
          new CourseContentAdapter(
              getActivity(),
              courseContentLists,
              courseId,
              baseCourseId,
              catId,
              catName,
              hierarchy,
              "SubCourse Document Screen");
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      mRecyclerView.setAdapter(courseContentAdapter);
    }
    return view;
  }
}
