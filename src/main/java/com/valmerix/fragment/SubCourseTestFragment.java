/*
 * Shows a course's test content list and a card that opens a dynamic test for the course.
 * newInstance packs the content as a JSON string plus ids, category data and hierarchy into the
 * arguments. onCreateView parses that JSON back into CourseContentList items with Gson and hands
 * them, with the other arguments, to the adapter, or hides the list when there is nothing to show.
 * The card click needs a session token; without one it starts sign-in instead of the test.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.DynamicTestActivity;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SubCourseTestFragment extends Fragment {
    
    /**
     * Title view owned by the host activity, not by this fragment's layout; its text becomes the
     * test name when the card is clicked.
     */
    private TextView titleView;
    /**
     * Kept as a field because the click listener sends it with the test intent.
     */
    private String courseId;

    public static SubCourseTestFragment newInstance(String courseContentList, String courseId, String baseCourseId,
                                                 String catId, String catName, String hierarchy) {
        Bundle bundle = new Bundle();
        bundle.putString("course_content", courseContentList);
        bundle.putString("courseId", courseId);
        bundle.putString("baseCourseId", baseCourseId);
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("hierarchy", hierarchy);
        SubCourseTestFragment testFragment = new SubCourseTestFragment();
        testFragment.setArguments(bundle);
        return testFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Looked up on the activity, so the host layout must contain R.id.tvTitle or this stays
        // null.
        titleView = getActivity().findViewById(R.id.tvTitle);

        View rootView = inflater.inflate(R.layout.fragment_test, container, false);
        CardView cvDynamicTest = rootView.findViewById(R.id.cvDynamicTest);
        RecyclerView rvCourseContents = rootView.findViewById(R.id.rvCourseContents);
        // Disabling nested scrolling lets the list scroll together with its parent rather than on
        // its own.
        rvCourseContents.setNestedScrollingEnabled(false);
        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance.
        courseId = getArguments().getString("courseId", "");
        String baseCourseId = getArguments().getString("baseCourseId", "");
        String catId = getArguments().getString("catId", "");
        String catName = getArguments().getString("catName", "");
        String hierarchy = getArguments().getString("hierarchy", "");

        Gson gson = new Gson();
        // A JSON empty array is the default when the "course_content" key is missing, so a missing
        // key parses to an empty list.
        String courseContentList = gson.toJson(new ArrayList<CourseContentList>());
        ArrayList<CourseContentList> courseContentListExtended = gson.fromJson(getArguments().getString("course_content", courseContentList), new TypeToken<ArrayList<CourseContentList>>(){}.getType());
        // Gson returns null for empty or JSON-null input, so both null and an empty list hide the
        // content list.
        if (courseContentListExtended != null
                && courseContentListExtended.size() != 0) {
            rvCourseContents.setVisibility(View.VISIBLE);
            CourseContentAdapter adapter = new CourseContentAdapter(getActivity(), courseContentListExtended, courseId, baseCourseId, catId, catName, hierarchy, "SubCourse Test Screen");
            rvCourseContents.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCourseContents.setAdapter(adapter);
        } else {
            rvCourseContents.setVisibility(View.GONE);
        }

        cvDynamicTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty token counts as signed out: the one-tap sign-in flow starts,
                // and neither the analytics event nor the activity launch happens.
                if(TextUtils.isEmpty(UserSessionStore.getInstance(getActivity()).getToken())) {
                    AppUtils.signInWithOneTap(getActivity(), "Create your own Test");
                    return;
                }
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("SubCourseScr_testsTab_dynamic_test_click", null);

                Intent intent = new Intent(getActivity(), DynamicTestActivity.class);
                // The name is read and trimmed at click time, so it matches the title shown when
                // the card is tapped.
                intent.putExtra("name", titleView.getText().toString().trim());
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });
        return rootView;
    }
}
