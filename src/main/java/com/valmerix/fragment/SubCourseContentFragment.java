/*
 * Shows a sub-course's content rows and child sub-courses, both received as JSON strings in the
 * arguments and parsed with Gson into lists for two RecyclerViews. When a session token is
 * present, it also fetches question counts per difficulty and appends up to three level-test rows
 * to the same content list the adapter holds. If any content row has type 2, it shows a card for
 * building a custom test, and that card asks a signed-out user to sign in first. Demo cards are
 * dismissed through buttons that record the dismissal in the "show_demo" shared preferences.
 */
package com.valmerix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.DynamicTestActivity;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentSubCourseBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.QuestionTypeCount;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SubCourseContentFragment extends Fragment {

    private CardView demoSubCourseCard;
    private TextView titleText;
    private CourseContentAdapter courseContentAdapter;
    /**
     * Parsed anew in every onCreateView and shared with courseContentAdapter. Level rows appended
     * by loadQuestionTypeCounts show up through that shared instance, and rows from an earlier
     * view are dropped when the list is parsed again.
     */
    private ArrayList<CourseContentList> courseContents;
    private String courseId;
    /**
     * Set from the arguments in onCreateView before the count request starts. It prefixes the
     * titles of the generated level-test rows.
     */
    private String hierarchy;

    public SubCourseContentFragment() {
        // Required empty public constructor
    }

    /**
     * The subCourseId sent is the courseId field, so this must run after onCreateView has read it
     * from the arguments, as the call at the end of onCreateView does.
     */
    private void loadQuestionTypeCounts(String token) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("subCourseId", courseId)
                .build();
        RestClient.getNewApiInterface()
                .getQuestionTypeCount(commonParams.getMap())
                .enqueue(new ResponseResolver<QuestionTypeCount>(getActivity(), "GetSubCourseQuestionsCount", commonParams.toString()) {
                    @Override
                    public void success(QuestionTypeCount questionTypeCount) {
                        // Question counts are rounded down to a multiple of ten and capped at 30
                        int quesCount;
                        // A level gets a row only when it has at least 5 questions. Worked
                        // examples: 7 stays 7, 27 becomes 20, and 45 becomes 40 and is then capped
                        // to 30.
                        if (questionTypeCount.getQuestionCountEasy() != 0 && questionTypeCount.getQuestionCountEasy() >= 5) {
                            quesCount = questionTypeCount.getQuestionCountEasy();
                            if (quesCount >= 10) {
                                quesCount = quesCount / 10 * 10;
                            }
                            quesCount = quesCount > 30 ? 30 : quesCount;
                            CourseContentList levelTest = new CourseContentList();
                            levelTest.setTitle(hierarchy + " Test - Level 1 (Easy)");
                            levelTest.setQues(String.valueOf(quesCount));
                            // Level rows use type 3 and price "0". The difficulty goes in
                            // contentType, presumably for the adapter to act on when the row is
                            // opened.
                            levelTest.setType(3);
                            levelTest.setContentType("Easy");
                            levelTest.setPrice("0");
                            // Rows are appended to the list the adapter already holds. When the
                            // list arrived empty, the list view is made visible once rows are
                            // added.
                            courseContents.add(levelTest);
                        }
                        // Rows are appended in the order Easy, Medium, Hard, after any rows
                        // already in the list, and each one is checked on its own count.
                        if (questionTypeCount.getQuestionCountMedium() != 0 && questionTypeCount.getQuestionCountMedium() >= 5) {
                            quesCount = questionTypeCount.getQuestionCountMedium();
                            if (quesCount >= 10) {
                                quesCount = quesCount / 10 * 10;
                            }
                            quesCount = quesCount > 30 ? 30 : quesCount;
                            CourseContentList levelTest = new CourseContentList();
                            levelTest.setTitle(hierarchy + " Test - Level 2 (Medium)");
                            levelTest.setQues(String.valueOf(quesCount));
                            levelTest.setType(3);
                            levelTest.setContentType("Medium");
                            levelTest.setPrice("0");
                            courseContents.add(levelTest);
                        }
                        if (questionTypeCount.getQuestionCountHard() != 0 && questionTypeCount.getQuestionCountHard() >= 5) {
                            quesCount = questionTypeCount.getQuestionCountHard();
                            if (quesCount >= 10) {
                                quesCount = quesCount / 10 * 10;
                            }
                            quesCount = quesCount > 30 ? 30 : quesCount;
                            CourseContentList levelTest = new CourseContentList();
                            levelTest.setTitle(hierarchy + " Test - Level 3 (Hard)");
                            levelTest.setQues(String.valueOf(quesCount));
                            levelTest.setType(3);
                            levelTest.setPrice("0");
                            levelTest.setContentType("Hard");
                            courseContents.add(levelTest);
                        }
                        // The adapter is created whenever the initial content parses to a list.
                        if(null != courseContentAdapter){
                            courseContentAdapter.notifyDataSetChanged();
                            // The content list may have been hidden in onCreateView because the
                            // arguments held no rows. It is shown here once level rows exist and a
                            // view is still attached.
                            if (getView() != null && !courseContents.isEmpty()) {
                                getView().findViewById(R.id.rvCourseContents).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // On failure no level rows are added and the list keeps only the rows from the
                    // arguments.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * All values travel as strings except the enrolled flag. courseContent and subcourses are
     * expected to be JSON arrays that onCreateView parses.
     */
    public static SubCourseContentFragment newInstance(
            String courseContent,
            String subcourses,
            boolean enrolled,
            String courseId,
            String baseCourseId,
            String catId,
            String catName,
            String hierarchy
    ) {
        SubCourseContentFragment fragment = new SubCourseContentFragment();

        Bundle args = new Bundle();
        args.putString("course_content", courseContent);
        args.putString("subcourse", subcourses);
        args.putString("courseId", courseId);
        args.putString("baseCourseId", baseCourseId);
        args.putBoolean("isEnrolled", enrolled);
        args.putString("catId", catId);
        args.putString("catName", catName);
        args.putString("hierarchy", hierarchy);
        fragment.setArguments(args);
        Logger.log("COURSE_ID", courseId);
        return fragment;
    }

    private FragmentSubCourseBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSubCourseBinding.inflate(getLayoutInflater());
        super.onCreateView(inflater, container, savedInstanceState);
        // tvTitle is looked up in the host activity, not in this fragment's layout. Its text is
        // read only when the custom-test card is tapped, so it reflects the title at that moment.
        titleText = getActivity().findViewById(R.id.tvTitle);
        View v = binding.getRoot();
        // The token is read once here. The custom-test click handler and the count request both
        // use this captured value, so a sign-in made after the view was created is seen only once
        // the view is recreated.
        String token = UserSessionStore.getInstance(getActivity()).getToken();
        final Button btnDemo = v.findViewById(R.id.btnDone2);
        FrameLayout createTestCard = v.findViewById(R.id.cvDynamicTest);
        final CardView demoDynamicTestCard = v.findViewById(R.id.cvDemoDynamicTest);

        RecyclerView courseContentList = v.findViewById(R.id.rvCourseContents);
        courseContentList.setNestedScrollingEnabled(false);
        RecyclerView subCourseList = v.findViewById(R.id.rvSubCourses);
        subCourseList.setNestedScrollingEnabled(false);
        demoSubCourseCard = v.findViewById(R.id.cvDemoSubCourse);
        Button btnSubDemo = v.findViewById(R.id.btnDone6);
        btnSubDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demoSubCourseCard.setVisibility(View.GONE);
                // Records the dismissal under the same "demo_sub_course" key that is passed to
                // AppUtils.hideDemoCard below.
                getActivity().getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit().putBoolean("demo_sub_course", true).apply();
            }
        });

        boolean enrolled = getArguments().getBoolean("isEnrolled", false);
        courseId = getArguments().getString("courseId", "");
        final String baseCourseId = getArguments().getString("baseCourseId", "");
        final String catId = getArguments().getString("catId", "");
        final String catName = getArguments().getString("catName", "");
        hierarchy = getArguments().getString("hierarchy", "");

        Gson gson = new Gson();
        // The JSON of an empty list is the fallback when the argument is absent, so a missing
        // argument parses to an empty list rather than null.
        String contentString = gson.toJson(new ArrayList<CourseContentList>());
        contentString = getArguments().getString("course_content", contentString);
        courseContents = gson.fromJson(contentString, new TypeToken<ArrayList<CourseContentList>>() {
        }.getType());
        // If parsing yields null, the list is hidden and no adapter is created. The count callback
        // checks for a missing adapter for this reason.
        if (courseContents != null) {
            courseContentList.setVisibility(courseContents.size() != 0 ? View.VISIBLE : View.GONE);
            courseContentAdapter = new CourseContentAdapter(getActivity(), courseContents, courseId, baseCourseId, catId, catName, hierarchy, "SubCourse All Screen");
            courseContentList.setLayoutManager(new LinearLayoutManager(getActivity()));
            courseContentList.setAdapter(courseContentAdapter);
        } else {
            courseContentList.setVisibility(View.GONE);
        }

        String subCourseString = gson.toJson(new ArrayList<Course>());
        subCourseString = getArguments().getString("subcourse", subCourseString);
        ArrayList<Course> courses = gson.fromJson(subCourseString, new TypeToken<ArrayList<Course>>() {
        }.getType());
        // The sub-course list is shown only when the parsed list has entries. Its adapter also
        // receives the enrolled flag and baseCourseId.
        if (courses != null && courses.size() != 0) {
            subCourseList.setVisibility(View.VISIBLE);
            subCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
            subCourseList.setAdapter(new CourseListAdapter3(getActivity(), courses, enrolled, baseCourseId));
        } else {
            subCourseList.setVisibility(View.GONE);
        }
        AppUtils.hideDemoCard(getActivity(), demoSubCourseCard, "demo_sub_course");

        // Rows of type 2 are collected only to test whether any exist. That test decides whether
        // the custom-test card and its demo card are set up.
        ArrayList<CourseContentList> list = new ArrayList<>();
        if(null!= courseContents) {
            for (CourseContentList data : courseContents) {
                if (data.getType() == 2) {
                    list.add(data);
                }
            }
        }

        if (list.size() != 0) {
            AppUtils.hideDemoCard(getActivity(), demoDynamicTestCard, "demo_dynamic_test");
            btnDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    demoDynamicTestCard.setVisibility(View.GONE);
                    SharedPreferences.Editor sharedPreferences = getActivity().getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putBoolean("demo_dynamic_test", true);
                    sharedPreferences.apply();
                }
            });
            // When no content row has type 2, this card keeps the visibility set in the layout and
            // gets no click listener.
            createTestCard.setVisibility(View.VISIBLE);
            createTestCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A signed-out user is sent to the one-tap sign-in flow with a label for this
                    // action, instead of opening DynamicTestActivity.
                    if (TextUtils.isEmpty(token)) {
                        AppUtils.signInWithOneTap(getActivity(), "Create your own Test");
                        return;
                    }
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("SubCourseScr_allTab_dynamic_test_click", null);
                    Intent intent = new Intent(getActivity(), DynamicTestActivity.class);
                    intent.putExtra("name", titleText.getText().toString().trim());
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                }
            });
        }
        // Level-test rows are requested only for a signed-in user. Without a token, only the rows
        // passed in the arguments are shown.
        if (!TextUtils.isEmpty(token)) {
            loadQuestionTypeCounts(token);
        }

        return v;
    }
}
