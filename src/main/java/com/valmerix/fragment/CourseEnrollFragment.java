/*
 * Drives a course-picking screen where the user drills from main categories through sub-categories
 * and child categories to courses, or searches by text. Courses picked from search results collect
 * in a horizontal strip, and all of them are posted in one enrollment request. The fragment owns
 * the shared lists (subCategories, childCategories, courses, enrolledCourses, selectedCourseIds)
 * and the adapters that show them. The callback classes in this package write into these
 * package-visible fields and swap layout managers when responses arrive. Every request sends the
 * token from UserSessionStore, and every failure path offers a dialog whose retry repeats the same
 * loader. Enrollment chains timed loading messages on two Handlers, and onDestroy clears both.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.JoinNewCourseActivity2;
import com.valmerix.activity.LeaveCategoryActivity;
import com.valmerix.adapter.CategoryCourseAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.asynctask.UserTokenLoginTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentExploreCourseBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseWithCategories;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Two modes are chosen from the arguments in onCreateView. With default_selection on, the category
 * loads are skipped and up to 10 courses may be picked. With it off, main and grouped categories
 * load at once and up to 8 may be picked.
 */
public class CourseEnrollFragment extends Fragment implements View.OnClickListener {

    /**
     * These members are package-private rather than private because DividedCategoriesCallback,
     * SubCategoriesOrCoursesCallback and EnrollCoursesCallback read and rewrite them directly.
     * Each adapter holds a reference to its list, so the callbacks clear and refill the list in
     * place and then notify, rather than building a new adapter.
     */
    SubCategoryAdapter subCategoryAdapter;
    ChildCategoryAdapter childCategoryAdapter;
    ArrayList<Category> subCategories,childCategories;
    private MainCategoryAdapter mainCategoryAdapter;
    EnrollCourseAdapter courseAdapter;
    private SelectedCourseAdapter enrolledCourseAdapter;
    private SearchCategoryAdapter searchCategoryAdapter;
    private EnrollCourseAdapter searchCourseAdapter;
    /**
     * Ids of the picked courses, kept in step with enrolledCourses: a search tap adds to both and
     * a strip tap removes from both. Its size drives the Join label and the maxSelection check.
     * Its contents are joined with commas for the enrollment request.
     */
    private ArrayList<String> selectedCourseIds;
    /**
     * Courses shown in the category course list through courseAdapter. The callbacks clear and
     * refill it. When a picked course is removed, SelectedCourseAdapter walks this list to clear
     * the matching course flags.
     */
    ArrayList<Course> courses;
    private ArrayList<Course> enrolledCourses,searchCourses;
    private ArrayList<Category> mainCategories,searchCategories;
    private EditText searchInput;
    private RecyclerView mainCategoriesView;
    RecyclerView childCategoriesView,subCategoriesView;
    private RecyclerView enrolledCoursesView;
    private RelativeLayout placeholderLayout;
    private LinearLayout noInternetLayout;
    LinearLayout emptyViewLayout;
    private TextView tryAgainText,proceedText, placeholderText,enrollHeader, noResultsText, searchPrompt;
    TextView emptyText;
    private ImageView searchIcon;
    private boolean isLeave, showAllCourses, showCategoryCourses;
    private String mainCategoryName,clickedLink,catName;
    /**
     * Maximum number of picks, checked in the search-result tap handler. onCreateView always
     * replaces the initial 8 with 10 when defaultSelection is on, or with 8 otherwise, before any
     * tap can happen.
     */
    private int maxSelection = 8;
    private ProgressWheel progressWheel;
    private SharedPreferences prefs;
    UserSessionStore userSession;
    private FragmentExploreCourseBinding binding;
    View separator;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Enrollment attempt counter for the current round. It is 1 on the first call and is raised to
     * 2 for one silent retry. At 2 a failure shows the error dialog, and that dialog's retry
     * button sets it back to 1.
     */
    private int retryCount=1;
    /**
     * Posts the staged loading messages and the delayed navigation after enrollment. It is
     * package-visible so that SubCategoriesOrCoursesCallback can post DelayedJoinCoursesTask on
     * it. onDestroy removes everything still pending on it.
     */
    Handler uiHandler;
    /**
     * Carries only the slow-progress message, so that message can be cancelled separately from the
     * staged messages on uiHandler.
     */
    private Handler timeoutHandler;
    private Runnable setupAccountRunnable;
    private Runnable createProfileRunnable;
    NestedScrollView scrollView;
    private Runnable addCoursesRunnable;
    private Runnable slowProgressRunnable;
    /**
     * True while the grouped entrance-exam list in entranceExams1View is the visible first level.
     * DividedCategoriesCallback sets it. The tap handlers and SubCategoriesOrCoursesCallback read
     * it to hide that list, or to bring it back when a category leads straight to the join screen.
     */
    boolean dividedListShown;
    ExpandableListView entranceExams1View;
    private ExpandableListView entranceExams2View;
    /**
     * The true default never takes effect: onCreateView overwrites this from the arguments and
     * falls back to false when the default_selection key is absent or there are no arguments.
     */
    boolean defaultSelection=true;
    /**
     * Text of the last search sent. Tapping the prompt again with the same text, ignoring case,
     * only reopens the keyboard. A failed search resets this to empty so the same text can be sent
     * again.
     */
    private String lastQuery = "";

    /**
     * The bundle may carry show_all_courses, is_leave, show_category_courses and
     * default_selection; onCreateView reads them and treats a missing bundle as all false.
     */
    public static CourseEnrollFragment newInstance(Bundle args){
        CourseEnrollFragment fragment = new CourseEnrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // Returns to HomeActivity on tab 0 and finishes the host activity.
            // FLAG_ACTIVITY_REORDER_TO_FRONT is added only when the REORDER_TASKS permission check
            // returns granted; otherwise the intent is started with no flags.
            case R.id.btnViewCourses:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("tab_index",0);
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) ==
                        PackageManager.PERMISSION_GRANTED)
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                getActivity().finish();
                break;
            // Shortcut to main category id 4, with the separator hidden. The child row is emptied
            // first so that a third level from an earlier pick does not stay on screen under the
            // new grouped list. DividedCategoriesCallback handles the reply and shows two columns
            // for this id.
            case R.id.llContainer1:
                mainCategoryName = "Entrance Exams";
                separator.setVisibility(View.GONE);
                mainCategoriesView.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                scrollView.setVisibility(View.VISIBLE);
                loadDividedSubCategoriesFor("4");
                searchIcon.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("Cat_Name", mainCategoryName);
                firebaseAnalytics.logEvent("Main_Category_Click", bundle);
                break;
            // Shortcut to main category id 2, with the separator visible. As with container 1, the
            // child row is emptied before loading. DividedCategoriesCallback shows this id three
            // per row.
            case R.id.llContainer2:
                mainCategoryName = "Class 1 - Class 12";
                separator.setVisibility(View.VISIBLE);
                mainCategoriesView.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                scrollView.setVisibility(View.VISIBLE);
                loadDividedSubCategoriesFor("2");
                searchIcon.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putString("Cat_Name", mainCategoryName);
                firebaseAnalytics.logEvent("Main_Category_Click", bundle);
                break;
            // Empties the sub-category strip and shows every loaded main category in a two-column
            // grid. A new adapter is built with no selection (-1). Grid mode in
            // MainCategoryAdapter gives the large icon cells, and tapping one collapses the view
            // to a horizontal row.
            case R.id.llContainer3:
                scrollView.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                mainCategoriesView.setVisibility(View.VISIBLE);
                mainCategoryAdapter = new MainCategoryAdapter(mainCategories, -1);
                RecyclerView.LayoutManager layoutManager;
                layoutManager = new GridLayoutManager(getActivity(), 2);
                mainCategoriesView.setLayoutManager(layoutManager);
                mainCategoriesView.setAdapter(mainCategoryAdapter);
                searchIcon.setVisibility(View.VISIBLE);
                break;
            // Without a stored token, the enrollment call starts only after a 2 second delay on
            // uiHandler; with a token it starts at once. Both paths show the same opening message.
            case R.id.tvProceed:
                firebaseAnalytics.logEvent("Join_Multiple_Course_Click", null);
                if(TextUtils.isEmpty(userSession.getToken())){
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String message = "Setting up your courses...";
                            enrollSelectedCourses(message);
                        }
                    }, 2000);
                }
                else
                    enrollSelectedCourses("Setting up your courses...");
                break;
            case R.id.tvSearchPrompt:
                // Example: typing " JEE " and tapping searches for "JEE" and hides the keyboard.
                // Tapping again with "jee" only shows the keyboard, because it matches lastQuery
                // ignoring case. An empty box also only shows the keyboard.
                String query = searchInput.getText().toString().trim();
                if(query.isEmpty() || lastQuery.equalsIgnoreCase(query)) {
                    AppUtils.showKeyboard(getActivity(), searchInput);
                }
                else{
                    searchCourses(query);
                    AppUtils.hideKeyboard(getActivity(), searchInput);
                }
                break;
            case R.id.tvJoinLeave:
                startActivity(new Intent(getActivity(), LeaveCategoryActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. The binding is kept for the three container click
        // targets and for transOverlay, which the search results toggle.
        binding = FragmentExploreCourseBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once here and acted on only after a successful enrollment, when the link is opened
        // and the key removed from preferences.
        clickedLink = prefs.getString("clicked_link", "");
        uiHandler = new Handler();
        timeoutHandler = new Handler();

        // The three staged messages form a chain. enrollSelectedCourses posts this one at 1.5 s;
        // it posts createProfileRunnable 1.5 s later, which posts addCoursesRunnable another 1.5 s
        // later. That gives texts at about 1.5, 3 and 4.5 s. Each replaces the LoadingDialog text.
        // Both enrollment results remove all three, so a finished request stops the chain wherever
        // it is.
        setupAccountRunnable = new Runnable() {
            @Override
            public void run() {
                String message = "Setting up account";
                LoadingDialog.show(getActivity(), message);
                // Show second message after 1.5 seconds
                uiHandler.postDelayed(createProfileRunnable, 1500);
            }
        };

        createProfileRunnable = new Runnable() {
            @Override
            public void run() {
                String message = "Creating Your Profile";
                LoadingDialog.show(getActivity(), message);
                // Show third message after another 1.5 seconds
                uiHandler.postDelayed(addCoursesRunnable, 1500);
            }
        };

        addCoursesRunnable = new Runnable() {
            @Override
            public void run() {
                String message = "Adding your Courses";
                LoadingDialog.show(getActivity(), message);
            }
        };

        // Posted on timeoutHandler 10 s after each enrollment call starts and removed on either
        // result, so this text appears only while a request is still pending after 10 seconds.
        slowProgressRunnable = new Runnable() {
            @Override
            public void run() {
                String message = "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.";
                LoadingDialog.show(getActivity(), message);
            }
        };
        userSession = new UserSessionStore(getActivity());
        if (getArguments() != null) {
            showAllCourses = getArguments().getBoolean("show_all_courses", false);
            isLeave = getArguments().getBoolean("is_leave", false);
            getArguments().getBoolean("category_notification", true);
            showCategoryCourses = getArguments().getBoolean("show_category_courses", false);
        }
        if(getArguments() != null && getArguments().containsKey("removed_all_courses")){
            getArguments().getBoolean("removed_all_courses", false);
        }
        // Example: arguments without the default_selection key give false; arguments with it use
        // the stored value, defaulting to false.
        if(getArguments() != null && getArguments().containsKey("default_selection")){
            defaultSelection = getArguments().getBoolean("default_selection", false);
        } else {
            defaultSelection = false;
        }

        courses = new ArrayList<>();
        selectedCourseIds = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        subCategories = new ArrayList<>();
        childCategories = new ArrayList<>();
        searchCourses = new ArrayList<>();
        mainCategories = new ArrayList<>();
        searchCategories = new ArrayList<>();
        // A tap on a search result moves that course from searchCourses into enrolledCourses and
        // adds its id to selectedCourseIds, but only while fewer than maxSelection ids are picked;
        // at the cap the tap does nothing. The bounds check drops taps whose position no longer
        // fits the list after it has shrunk.
        searchCourseAdapter = new EnrollCourseAdapter(false,searchCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= searchCourses.size())
                    return;
                Course course = searchCourses.get(position);
                if (selectedCourseIds.size() < maxSelection) {
                    selectedCourseIds.add(course.getCourseId());
                    enrolledCourses.add(course);
                    proceedText.setVisibility(View.VISIBLE);
                    // Example: after the first pick the label reads "Join 1 course", and after the
                    // third it reads "Join 3 courses".
                    if (selectedCourseIds.size() == 1)
                        proceedText.setText("Join 1 course");
                    else
                        proceedText.setText("Join "+selectedCourseIds.size()+" courses");
                    // The course is removed from the results so it cannot be picked twice;
                    // searchCourses later also leaves out already-selected ids.
                    searchCourses.remove(position);
                    searchCourseAdapter.notifyDataSetChanged();
                    enrolledCourseAdapter.notifyDataSetChanged();
                    // Scrolls the strip to the newest pick, which is always appended at the end.
                    enrolledCoursesView.scrollToPosition(enrolledCourses.size() - 1);
                }
            }
        });

        scrollView = rootView.findViewById(R.id.mScroll);
        NestedScrollView mScroll2 = rootView.findViewById(R.id.mScroll2);
        searchIcon = rootView.findViewById(R.id.ivSearch);
        TextView welcomeText = rootView.findViewById(R.id.tvWelcomeBack);
        searchPrompt = rootView.findViewById(R.id.tvSearchPrompt);
        emptyText = rootView.findViewById(R.id.tvEmptyView);
        tryAgainText = rootView.findViewById(R.id.tvTryAgain);
        mainCategoriesView = rootView.findViewById(R.id.rvMainCategories);
        subCategoriesView = rootView.findViewById(R.id.rvSubCategories);
        enrolledCoursesView = rootView.findViewById(R.id.rvEnrolledCourses);
        childCategoriesView = rootView.findViewById(R.id.rvChildCategories);
        RecyclerView searchCoursesView = rootView.findViewById(R.id.rvSearchCourses);
        // Search results are a vertical list backed by searchCourses. The adapter was built above
        // so that its click handler can refer back to it.
        searchCoursesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchCoursesView.setAdapter(searchCourseAdapter);
        entranceExams1View = rootView.findViewById(R.id.elvEntranceExams1);
        entranceExams2View = rootView.findViewById(R.id.elvEntranceExams2);
        RecyclerView searchCategoriesView = rootView.findViewById(R.id.rvSearchCategories);

        // Search categories sit in a horizontal row backed by searchCategories, which
        // searchCourses replaces on every successful response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchCategoriesView.setLayoutManager(layoutManager);
        searchCategoryAdapter = new SearchCategoryAdapter(searchCategories);
        searchCategoriesView.setAdapter(searchCategoryAdapter);

        RecyclerView courseCategoriesView = rootView.findViewById(R.id.rvCategoryCourses);

        // Both adapters start with no selected item (-1), and SubCategoryAdapter starts with
        // isDivided false. Neither view gets a layout manager here. The tap handlers and callbacks
        // set a grid or horizontal manager when they fill the lists.
        subCategoryAdapter = new SubCategoryAdapter(subCategories, -1, false);
        subCategoriesView.setAdapter(subCategoryAdapter);
        childCategoryAdapter = new ChildCategoryAdapter(childCategories, -1);
        childCategoriesView.setAdapter(childCategoryAdapter);
        // Nested scrolling is turned off so this list moves with the enclosing NestedScrollView
        // instead of scrolling inside it.
        courseCategoriesView.setNestedScrollingEnabled(false);
        courseCategoriesView.setLayoutManager(new LinearLayoutManager(getActivity()));

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The picked-courses strip scrolls sideways and shows enrolledCourses through
        // SelectedCourseAdapter.
        enrolledCoursesView.setLayoutManager(layoutManager);
        enrolledCourseAdapter = new SelectedCourseAdapter(enrolledCourses);
        enrolledCoursesView.setAdapter(enrolledCourseAdapter);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        emptyViewLayout = rootView.findViewById(R.id.llEmptyView);
        TextView exploreText = rootView.findViewById(R.id.tvExploreAllCourses);
        TextView otherCategories = rootView.findViewById(R.id.tvCategoryName3);
        otherCategories.setText(AppUtils.fromHtmlCompat("<b>Others</b><br><small><small>Graduation, Coding, Languages, Startups etc</small></small>"));
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        RelativeLayout searchLayout = rootView.findViewById(R.id.rlSearchLayout);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        proceedText = rootView.findViewById(R.id.tvProceed);
        noResultsText = rootView.findViewById(R.id.tvNoResults);
        enrollHeader = rootView.findViewById(R.id.tvEnrollHeader);
        searchInput = rootView.findViewById(R.id.etSearch);
        separator = rootView.findViewById(R.id.separator);
        Button viewCoursesBtn = rootView.findViewById(R.id.btnViewCourses);
        CardView exploreCoursesBtn = rootView.findViewById(R.id.cvExploreAllCourses);
        TextView joinLeaveText = rootView.findViewById(R.id.tvJoinLeave);

        // One listener, this fragment, serves every listed view, and onClick tells them apart by
        // view id. Ids not handled in the switch do nothing.
        binding.container1.setOnClickListener(this);
        binding.container2.setOnClickListener(this);
        binding.container3.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        proceedText.setOnClickListener(this);
        searchPrompt.setOnClickListener(this);
        viewCoursesBtn.setOnClickListener(this);
        joinLeaveText.setOnClickListener(this);

        // A default of "0" means no saved category and picks the combined label. Any name
        // containing "Class" picks the change-class label, and every other saved name picks the
        // change-exam label.
        catName = prefs.getString("catName", "0");
        if(!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")){
            if (catName.contains("Class") || catName.contains("class"))
                joinLeaveText.setText(R.string.change_your_class);
            else
                joinLeaveText.setText(R.string.change_your_exam);
        }else {
            joinLeaveText.setText(R.string.change_your_exam_class);
        }

        // Both branches build an identical course adapter that opens the tapped course by id
        // through CourseNavigator and ignores out-of-range positions. They differ in the selection
        // cap, in whether the category loads start, and in whether the scroll view is made visible
        // now.
        if(defaultSelection){
            scrollView.setVisibility(View.VISIBLE);
            maxSelection = 10;
            courseAdapter = new EnrollCourseAdapter(false, courses, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if(pos>-1 && pos<courses.size()){
                        Course course = courses.get(pos);
                        CourseNavigator.openCourse(getActivity(), course.getCourseId());
                    }
                }
            });
            courseCategoriesView.setAdapter(courseAdapter);
        }
        else{
            // Main categories fill the placeholder while loading. The grouped sub-categories of
            // main category 4 go to entranceExams2View.
            loadMainCategories();
            loadDividedSubCategories();
            searchIcon.setVisibility(View.VISIBLE);
            boolean leaveFlag = isLeave;
            maxSelection = 8;

            courseAdapter = new EnrollCourseAdapter(false,courses, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if(pos>-1 && pos<courses.size()){
                        Course course = courses.get(pos);
                        CourseNavigator.openCourse(getActivity(), course.getCourseId());
                    }
                }
            });
            courseCategoriesView.setAdapter(courseAdapter);
        }

        // The explore button shows only when show_category_courses is set and both the stored
        // catId and catName are non-empty and not "0". Example: catId "12" with catName "0" keeps
        // it hidden. The click opens CategoryCourseActivity with both values.
        String catId = prefs.getString("catId", "0");
        if(showCategoryCourses && !TextUtils.isEmpty(catId) && !catId.equalsIgnoreCase("0")
                && !TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")){
            exploreCoursesBtn.setVisibility(View.VISIBLE);
            exploreText.setText("View courses of "+catName);
            exploreCoursesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    Intent intent = new Intent(getActivity(), CategoryCourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId",catId);
                    bundle.putString("catName",catName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else{
            exploreCoursesBtn.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing every pending callback on both handlers stops staged messages, the slow notice
        // and the delayed move to HomeActivity from running after the fragment is destroyed. The
        // loading dialog is then dismissed and 0 is passed to
        // CategoryCourseAdapter.resetSelectedCount.
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
        LoadingDialog.dismiss();
        CategoryCourseAdapter.resetSelectedCount(0);
        super.onDestroy();
    }

    /**
     * Shows the placeholder with a quote and a spinning wheel while the main categories load.
     * Success hides both, sorts the response by orderBy ascending and appends everything after the
     * first two entries to mainCategories; an empty response only hides the placeholder. A
     * no-internet failure shows a Try Again link, and any other failure shows the message and a
     * retry dialog. Both failure paths call this method again.
     */
    private void loadMainCategories() {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(getActivity()));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();

        RestClient.getNewApiInterface().getMainCategories(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(getActivity(), "GetMainCategoriesList", params.toString()) {
            @Override
            public void success(ArrayList<Category> categories) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                if(categories.size()==0)
                    return;

                // Example: entries with orderBy 3, 1, 2 and 4 sort to 1, 2, 3, 4. The entries with
                // 1 and 2 are then left out, so mainCategories receives those with 3 and 4.
                Collections.sort(categories, new Comparator<Category>() {
                    @Override
                    public int compare(final Category object1, final Category object2) {
                        return Integer.compare(object1.getOrderBy(), object2.getOrderBy());
                    }
                });
                // Nothing is notified here, because no adapter shows mainCategories yet. The
                // llContainer3 tap builds MainCategoryAdapter over this list when it is needed.
                mainCategories.addAll(categories.subList(2, categories.size()));
                firebaseAnalytics.logEvent("ChooseCatScr1_view", null);
            }

            @Override
            public void failure(APIError error) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                // On failure the placeholder stays visible behind the error views, and its text is
                // replaced by the error message for errors other than no internet.
                placeholderLayout.setVisibility(View.VISIBLE);
                if (error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    tryAgainText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMainCategories();
                        }
                    });
                } else {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                    CommonDialog2.getInstance(getActivity()).showDialog("Error",error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            loadMainCategories();
                        }
                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
            }
        });
    }

    /**
     * lastQuery is recorded before the request goes out, so a repeat tap with the same text is
     * ignored even while this request is still pending. Success replaces both result lists, and
     * failure brings the prompt back and clears lastQuery and both lists.
     */
    private void searchCourses(String userQuery){
        lastQuery = userQuery;
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("query", userQuery)
                .add("token", userSession.getToken()).build();
        RestClient.getNewApiInterface().searchCourseWithCategories(params.getMap())
                .enqueue(new ResponseResolver<CourseWithCategories>(getActivity(), "Search_Course_With_Categories", params.toString()) {
            @Override
            public void success(CourseWithCategories courseWithCategories) {
                searchPrompt.setVisibility(View.GONE);
                boolean resultsFound = false;
                // resultsFound is taken from the unfiltered size. Example: three courses that are
                // all already picked still count as a hit, which leaves the course list empty but
                // shows the overlay instead of the no-results text.
                if (courseWithCategories.getCourses().size() != 0) {
                    ArrayList<Course> tempList = courseWithCategories.getCourses();
                    Iterator<Course> iterator = tempList.iterator();
                    // Leave out courses that are already selected
                    while (iterator.hasNext())
                    {
                        Course course = iterator.next();
                        if(selectedCourseIds.contains(course.getCourseId()))
                        {
                            iterator.remove();
                        }
                    }
                    // The shared list is cleared only after filtering, so the adapter never reads
                    // a half-built list; the filtered copy then replaces it in one addAll.
                    searchCourses.clear();
                    resultsFound = true;
                    searchCourses.addAll(tempList);
                }
                else
                    searchCourses.clear();
                searchCourseAdapter.notifyDataSetChanged();
                if(courseWithCategories.getCategories().size() != 0){
                    resultsFound = true;
                    searchCategories.clear();
                    searchCategories.addAll(courseWithCategories.getCategories());
                }
                else searchCategories.clear();
                searchCategoryAdapter.notifyDataSetChanged();

                // The overlay shows when either list had entries. Example: zero courses with two
                // categories still shows the overlay and hides the no-results text.
                if(resultsFound){
                    binding.transOverlay.setVisibility(View.VISIBLE);
                    noResultsText.setVisibility(View.GONE);
                }
                else{
                    binding.transOverlay.setVisibility(View.GONE);
                    noResultsText.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void failure(APIError error) {
                // Clearing lastQuery lets the same text be sent again. The prompt becomes visible
                // again so the user can tap it.
                searchPrompt.setVisibility(View.VISIBLE);
                lastQuery = "";
                searchCourses.clear();
                searchCategories.clear();
                binding.transOverlay.setVisibility(View.GONE);
                searchCategoryAdapter.notifyDataSetChanged();
                searchCourseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one level of sub-categories. It serves the fragment's own strip, and, with isDivided
     * true, each group's grid inside DividedCategoryAdapter. A selectedPosition of -1 means grid
     * mode with wide cells; any other value means strip mode with compact chips. The tap handler
     * always reads and updates the fragment's subCategoryAdapter, not necessarily the instance
     * that bound the row.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {

        private ArrayList<Category> categories;
        private int selectedPosition;
        private boolean isDivided;

        SubCategoryAdapter(ArrayList<Category> tests, int selectedPosition, boolean isDivided) {
            this.categories = tests;
            this.selectedPosition = selectedPosition;
            this.isDivided = isDivided;
        }

        @Override
        public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new SubCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(SubCategoryHolder holder,  int position) {
            Category category = categories.get(position);
            String subCategoryString = category.getTitle();
            // A title containing "Class" is drawn as a number with an ordinal suffix. "Class 1",
            // "Class 2" and "Class 3" get st, nd and rd. Any other such title keeps everything
            // from index 5 and adds th: for example "Class 10" yields " 10" followed by th.
            if(subCategoryString.contains("Class")){
                switch (subCategoryString) {
                    case "Class 1":
                        holder.titleText.setText(AppUtils.fromHtmlCompat("<b><big>1</big</b><sup><small><small>st</small></small></sup>"));
                        break;
                    case "Class 2":
                        holder.titleText.setText(AppUtils.fromHtmlCompat("<b><big>2</big</b><sup><small><small>nd</small></small></sup>"));
                        break;
                    case "Class 3":
                        holder.titleText.setText(AppUtils.fromHtmlCompat("<b><big>3</big</b><sup><small><small>rd</small></small></sup>"));
                        break;
                    default:
                        holder.titleText.setText(AppUtils.fromHtmlCompat("<b><big>" + subCategoryString.substring(5) + "</big</b><sup><small><small>th</small></small></sup>"));
                        break;
                }
            }else
                holder.titleText.setText(subCategoryString);
            // Grid mode (-1) uses full-width cells at least 220 dp wide and two lines tall. Strip
            // mode uses wrap-content chips at least 75 dp wide on one line. Both branches set
            // every value, so a recycled holder never keeps the other mode's size.
            if (selectedPosition == -1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(layoutParams);
                holder.titleText.setMinLines(2);
                holder.titleText.setMinWidth(ViewUtils.dpToPx(getActivity(), 220));
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(layoutParams);
                holder.titleText.setMinWidth(ViewUtils.systemDpToPx(75));
                holder.titleText.setMinLines(1);

            }

            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap from a group grid inside the grouped list labels the main category
                    // "Entrance Exams" for the later join screen, whatever the earlier choice.
                    if(isDivided){
                        mainCategoryName = "Entrance Exams";
                    }
                    separator.setVisibility(View.VISIBLE);
                    // The child row is cleared only when the tapped index differs from the strip's
                    // current selection, so tapping the already-selected chip again keeps its
                    // child categories on screen.
                    if(position!=subCategoryAdapter.getSelectedPosition()) {
                        childCategories.clear();
                        childCategoryAdapter.notifyDataSetChanged();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_Name", category.getTitle());
                    firebaseAnalytics.logEvent("LearnScr_headerCourseScr_exploreAll", bundle);

                    // With show_all_courses set, a tap loads the category's courses directly and
                    // turns the strip horizontal with this item selected. Otherwise
                    // loadSubCategoriesOrCourses lets the response decide whether child
                    // categories, courses or the join screen come next.
                    if (showAllCourses) {
                        if (scrollView.getVisibility() == View.GONE)
                            scrollView.setVisibility(View.VISIBLE);
                        if (dividedListShown) {
                            // Copies the tapped group's list into the main sub-category strip.
                            ArrayList<Category> groupList = new ArrayList<>(categories);
                            // The copy matters when this adapter's list is subCategories itself:
                            // clearing it first would otherwise empty the source before addAll
                            // ran. After the copy the grouped list is hidden, so the strip becomes
                            // the only category row.
                            subCategories.clear();
                            subCategories.addAll(groupList);
                            subCategoryAdapter.notifyDataSetChanged();
                            entranceExams1View.setVisibility(View.GONE);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        subCategoriesView.setLayoutManager(layoutManager);
                        // The layout manager is replaced before scrolling, so the scroll applies
                        // to the new horizontal strip and brings the tapped item into view.
                        subCategoriesView.scrollToPosition(position);
                        loadCoursesForCategory(category.getId(), category.getTitle());
                        subCategoryAdapter.setSelectedPosition(position);
                        subCategoryAdapter.notifyDataSetChanged();
                    } else
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                }
            });


            // The selected state drives the chip's highlighted look; every bind sets it either
            // way, so a recycled holder drops an old highlight.
            if ((position == selectedPosition)) {
                holder.titleText.setSelected(true);
            } else
                holder.titleText.setSelected(false);

        }

        void setSelectedPosition(int position){
            this.selectedPosition = position;
        }

        /**
         * Read by the tap handler to tell a re-tap of the selected chip from a tap on a new one.
         */
        int getSelectedPosition(){
            return selectedPosition;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of failing.
            return null == categories ? 0 : categories.size();
        }

        class SubCategoryHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            LinearLayout container;

            SubCategoryHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tvSubCategoryName);
                container = view.findViewById(R.id.llSubCategoryName);
            }
        }
    }

    /**
     * Binds the third category level. The cell shape follows whichever layout manager
     * childCategoriesView has at bind time, not a stored mode. A tap either loads courses
     * directly, when show_all_courses is set, or asks the server what lies below the category,
     * passing the tapped index along.
     */
    class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryHolder> {

        private ArrayList<Category> categories;
        private int selectedPosition;

        ChildCategoryAdapter(ArrayList<Category> tests, int selectedPosition) {
            this.categories = tests;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public ChildCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ChildCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(ChildCategoryHolder holder,  int position) {
            Category category = categories.get(position);
            holder.titleText.setText(category.getTitle());

            RecyclerView.LayoutManager layoutManager = childCategoriesView.getLayoutManager();
            // GridLayoutManager is tested first because it is itself a LinearLayoutManager; with
            // the checks swapped, grid cells would take the chip branch.
            if(layoutManager instanceof GridLayoutManager) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(layoutParams);
                holder.titleText.setMinWidth(ViewUtils.dpToPx(getActivity(), 220));
                holder.titleText.setMinLines(2);
            }else if(layoutManager instanceof LinearLayoutManager) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(layoutParams);
                // Both branches set the minimum width and lines, so a holder last bound as a grid
                // cell does not keep its 220 dp width or two lines once the row is horizontal.
                holder.titleText.setMinWidth(0);
                holder.titleText.setMinLines(1);
            }

            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_Name", category.getTitle());
                    firebaseAnalytics.logEvent("Child_Category_Click", bundle);

                    if (showAllCourses) {
                        loadCoursesForCategory(category.getId(), category.getTitle());
                    }
                    else
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                }
            });


            if ((position == selectedPosition)) {
                holder.titleText.setSelected(true);
            } else
                holder.titleText.setSelected(false);

        }

        void setSelectedPosition(int position){
            this.selectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }

        class ChildCategoryHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            LinearLayout container;

            ChildCategoryHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tvSubCategoryName);
                container = view.findViewById(R.id.llSubCategoryName);
            }
        }
    }

    /**
     * Horizontal row of categories from the search response. A tap sends that category to
     * loadSubCategoriesOrCourses with position -1, meaning no row item is to be marked selected.
     */
    private class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryHolder> {

        private final ArrayList<Category> categories;

        SearchCategoryAdapter(ArrayList<Category> tests) {
            this.categories = tests;
        }

        @Override
        public SearchCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_category, parent, false);
            return new SearchCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchCategoryHolder holder, int position) {
            Category category = categories.get(position);

            holder.titleText.setText(category.getTitle());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSubCategoriesOrCourses(category.getId(), category.getTitle(),-1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }

        class SearchCategoryHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            LinearLayout container;

            SearchCategoryHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tvCourseCategory);
                container = view.findViewById(R.id.llCourseCategory);
            }
        }
    }

    /**
     * Binds main categories in two shapes, chosen by mainCategoriesView's current layout manager.
     * In a grid, known titles get a large icon and subtitle or a top drawable; in a horizontal row
     * they get a small start drawable. Tapping a real category collapses the view to a horizontal
     * row scrolled to it and loads its grouped sub-categories. A category whose id is "-1"
     * switches back to the two-column grid with every main category.
     */
    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryHolder> {

        private int selectedPosition;
        ArrayList<Category> categories;

        MainCategoryAdapter(ArrayList<Category> mainCategories, int selectedPosition) {
            this.categories = mainCategories;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public MainCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_category, parent, false);
            return new MainCategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(MainCategoryHolder holder, int position) {
            Category category = categories.get(position);

            if(mainCategoriesView.getLayoutManager() instanceof GridLayoutManager) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleLayout.setLayoutParams(layoutParams);

                // A blank title hides both the title layout and the title text, and no click
                // listener is attached to that cell in this pass.
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(category.getTitle());
                    // Titles are matched ignoring case. The icon and subtitle are shown only for
                    // the three broad groups; the topic categories instead get a drawable above
                    // the text and hide the icon and subtitle. A title that matches none keeps
                    // whatever the holder last showed.
                    if(category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_entrance_48dp);
                        holder.subtitleText.setText("JEE, CAT, GATE, NEET, UPSC & more");
                        holder.subtitleText.setVisibility(View.VISIBLE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_school_48dp);
                        holder.subtitleText.setText("All Subjects and Branches");
                        holder.subtitleText.setVisibility(View.VISIBLE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_school_48dp);
                        holder.subtitleText.setText("Everything else that's not here");
                        holder.subtitleText.setVisibility(View.VISIBLE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_graduation_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_finance_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_foreign_languages_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_programming_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_skill_development_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_miscellaneous_48dp, 0, 0);
                        holder.subtitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    // The drawable gap is 10 dp in grid cells and 20 dp in the horizontal row.
                    holder.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(getActivity(), 10));

                    holder.clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An id other than "-1" drills into the category; "-1" restores the
                            // full grid. Example: a tap on a category with id "7" loads grouped
                            // sub-categories for main category "7".
                            if(!category.getId().equalsIgnoreCase("-1")) {
                                // mainCategoryName is later passed to JoinNewCourseActivity2 by
                                // openJoinCourses as mainCatName.
                                mainCategoryName = categories.get(position).getTitle();

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                // The layout manager is swapped before the scroll and the
                                // selection, so the tapped item is scrolled into view and
                                // highlighted in the new horizontal row.
                                mainCategoriesView.scrollToPosition(position);

                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                                loadDividedSubCategoriesFor(category.getId());

                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();

                                Bundle bundle = new Bundle();
                                bundle.putString("Cat_Name", mainCategoryName);
                                firebaseAnalytics.logEvent("Main_Category_Click", bundle);
                            }
                            else{
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                // categories may be the same list object as mainCategories, so
                                // a copy is taken before clear() empties it.
                                ArrayList<Category> allMain = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allMain);
                                MainCategoryAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });

                    if ((position == selectedPosition)) {
                        holder.clickArea.setSelected(true);
                    } else
                        holder.clickArea.setSelected(false);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                }
            }else {
                // These resets run first so a holder last bound as a grid cell does not keep its
                // larger text, icon or subtitle in the row.
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                holder.subtitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleLayout.setLayoutParams(layoutParams);

                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(category.getTitle());
                    if(category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_entrance_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_graduation_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_finance_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_foreign_languages_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_programming_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_skill_development_24dp, 0, 0, 0);
                    }
                    else if(category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_miscellaneous_24dp, 0, 0, 0);
                    }
                    holder.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(getActivity(), 20));

                    holder.clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In the row shape, any child categories from the previous main
                            // category are cleared before either branch runs, including the "-1"
                            // branch.
                            if(childCategories.size()!=0) {
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                            }
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                mainCategoryName = categories.get(position).getTitle();

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                mainCategoriesView.scrollToPosition(position);

                                loadDividedSubCategoriesFor(category.getId());

                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();
                            }else{
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                // The copy is needed because categories may be the same list
                                // object as mainCategories, and clear() would otherwise empty the
                                // source before addAll.
                                ArrayList<Category> allMain = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allMain);
                                MainCategoryAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });

                    if ((position == selectedPosition)){
                        holder.clickArea.setSelected(true);
                    } else
                        holder.clickArea.setSelected(false);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }

        void setSelectedPosition(int position){
            this.selectedPosition = position;
        }

        class MainCategoryHolder extends RecyclerView.ViewHolder {
            final TextView titleText, subtitleText;
            LinearLayout titleLayout, clickArea;
            ImageView iconImage;

            MainCategoryHolder(View view) {
                super(view);
                subtitleText = view.findViewById(R.id.tvCategorySubText);
                titleText = view.findViewById(R.id.tvCategoryName);
                titleLayout = view.findViewById(R.id.llCategoryName);
                iconImage = view.findViewById(R.id.ivIconImage);
                clickArea = view.findViewById(R.id.llContainer);
            }
        }
    }

    /**
     * Horizontal strip of the picked courses. Titles longer than 15 characters are cut to 13 plus
     * an ellipsis; for example, a 20-character title shows its first 13 characters and the
     * ellipsis. Tapping an item removes that pick and updates the label, the strip, the shared
     * selected count and the flags in the fragment's course list.
     */
    private class SelectedCourseAdapter extends RecyclerView.Adapter<SelectedCourseAdapter.SelectedCourseHolder> {

        private final ArrayList<Course> courses;

        SelectedCourseAdapter(ArrayList<Course> tests) {
            this.courses = tests;
        }

        @Override
        public SelectedCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_enroll_course, parent, false);
            return new SelectedCourseHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedCourseHolder holder, int position) {
            Course course = courses.get(position);
            String title = course.getTitle();
            if (!TextUtils.isEmpty(title) && title.length() > 15)
                title = title.substring(0, 13) + AppUtils.fromHtmlCompat("&#8230;");

            holder.titleText.setText(title);

            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCourseIds.remove(course.getCourseId());
                    enrolledCourses.remove(course);
                    // The shared count passed to CategoryCourseAdapter is set to the new size of
                    // enrolledCourses.
                    CategoryCourseAdapter.resetSelectedCount(enrolledCourses.size());
                    enrolledCourseAdapter.notifyDataSetChanged();
                    enrolledCoursesView.scrollToPosition(enrolledCourses.size()-1);
                    // Example: going from 2 picks to 1 reads "Join 1 course". Going to 0 reads
                    // "Join 0 courses", but the label is hidden a few lines below.
                    if (selectedCourseIds.size() == 1)
                        proceedText.setText("Join 1 course");
                    else
                        proceedText.setText("Join "+selectedCourseIds.size()+" courses");
                    // CourseEnrollFragment.this is needed because this adapter's own courses
                    // field, the picked list, shadows the fragment's course list. Matching is by
                    // title ignoring case, so every course with an equal title is unflagged and
                    // passed to removeAddedCourse.
                    for(Course course1: CourseEnrollFragment.this.courses){
                        if(course1.getTitle().equalsIgnoreCase(course.getTitle())){
                            course1.setFlag(false);
                            CategoryCourseAdapter.removeAddedCourse(course1);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                    if (enrolledCourses.size() == 0){
                        enrollHeader.setVisibility(View.GONE);
                        proceedText.setVisibility(View.GONE);
                    }else {
                        enrollHeader.setVisibility(View.VISIBLE);
                        proceedText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == courses ? 0 : courses.size();
        }

        class SelectedCourseHolder extends RecyclerView.ViewHolder {
            final TextView titleText;

            SelectedCourseHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.tvCategoryName);
            }
        }
    }

    /**
     * Asks the server what lies under a category. SubCategoriesOrCoursesCallback reads the first
     * item of the reply and chooses between a course list, a child category list or the join
     * screen. position is the tapped index it marks as selected. All three arguments are stored in
     * the callback so its retry dialog can repeat the same call.
     */
    final void loadSubCategoriesOrCourses(final String categoryId, final String catName, final int position) {

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryId",categoryId).build();

        RestClient.getNewApiInterface().getSubCategoriesOrCoursesList(params.getMap())
                .enqueue(new SubCategoriesOrCoursesCallback(this, getActivity(), true, "Enroll_GetSubCategoriesOrCoursesList",
                params.toString(), position, categoryId, catName));
    }

    /**
     * Loads one category's courses into the shared courses list through EnrollCoursesCallback. The
     * request map is logged with JoinNewCourseActivity's simple name as the tag.
     */
    final void loadCoursesForCategory(String categoryId, String categoryTitle) {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", categoryId)
                .build();
        Logger.log(JoinNewCourseActivity.class.getSimpleName(), "ApiParams: "+params.getMap().toString());

        RestClient.getNewApiInterface().getCategoriesCoursesList(params.getMap())
                .enqueue(new EnrollCoursesCallback(this, getActivity(), true, "GetCategoriesCoursesList",
                params.toString(), categoryTitle, categoryId));
    }

    /**
     * Loads the grouped sub-categories of main category 4 into the second expandable list at
     * startup. More than one group shows each as an expanded header over a grid. A single group
     * instead fills the sub-category strip as a two-column grid and clears the course list. Unlike
     * DividedCategoriesCallback, it never sets dividedListShown and always uses two columns.
     */
    private void loadDividedSubCategories() {
        CommonParams params = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("MainCategoryId", "4").build();
        RestClient.getNewApiInterface().getDividedSubCategoriesList(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<SubCategoryDivided>>(getActivity(),true,"GetSubCategoriesListDivided",params.toString()) {
            @Override
            public void success(ArrayList<SubCategoryDivided> subCategoryDivided) {
                if (subCategoryDivided.size() == 0)
                    return;
                if (subCategoryDivided.size() > 1) {
                    final DividedCategoryAdapter dividedCategoryAdapter = new DividedCategoryAdapter(subCategoryDivided);
                    entranceExams2View.setVisibility(View.VISIBLE);
                    // Returning true consumes group taps, so the groups expanded just below cannot
                    // be collapsed by the user.
                    entranceExams2View.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                            return true;
                        }
                    });
                    entranceExams2View.setAdapter(dividedCategoryAdapter);
                    for (int position = 0; position < dividedCategoryAdapter.getGroupCount(); position++) {
                        entranceExams2View.expandGroup(position);
                    }
                } else {
                    entranceExams2View.setVisibility(View.GONE);

                    final ArrayList<Category> subCategoryList = subCategoryDivided.get(0).getSubCategoryList();
                    // A single group with no items returns after entranceExams2View has already
                    // been hidden, leaving the strip and the course list unchanged.
                    if (subCategoryList.size() == 0)
                        return;

                    subCategories.clear();
                    subCategories.addAll(subCategoryList);

                    courses.clear();
                    emptyViewLayout.setVisibility(View.GONE);
                    courseAdapter.notifyDataSetChanged();

                    RecyclerView.LayoutManager layoutManager;
                    layoutManager = new GridLayoutManager(getActivity(), 2);
                    subCategoriesView.setLayoutManager(layoutManager);
                    subCategoriesView.setItemAnimator(new DefaultItemAnimator());

                    // -1 puts SubCategoryAdapter into grid mode with nothing highlighted, matching
                    // the two-column grid set just above.
                    subCategoryAdapter.setSelectedPosition(-1);
                    subCategoryAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void failure(APIError error) {
                CommonDialog2.getInstance(getActivity()).showDialog("Error",error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        loadDividedSubCategories();
                    }
                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
        });
    }

    /**
     * Same request for any main category id, handled by DividedCategoriesCallback. That callback
     * fills entranceExams1View, sets dividedListShown, and keeps the id for a retry and for
     * choosing the column count.
     */
    final void loadDividedSubCategoriesFor(String id) {
        CommonParams params = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("MainCategoryId", id).build();
        RestClient.getNewApiInterface().getDividedSubCategoriesList(params.getMap())
                .enqueue(new DividedCategoriesCallback(this, getActivity(), true, "GetSubCategoriesListDivided",
                params.toString(), id));
    }

    /**
     * Opens JoinNewCourseActivity2 with the category id and name plus the current
     * mainCategoryName. SubCategoriesOrCoursesCallback calls it at once when a token is stored, or
     * through DelayedJoinCoursesTask after a 2 s wait otherwise.
     */
    final void openJoinCourses(String catId, String catName){
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName",catName);
        bundle.putString("mainCatName", mainCategoryName);
        Intent intent = new Intent(getActivity(), JoinNewCourseActivity2.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog, starts the staged messages and the 10 s slow notice, and posts
     * every picked id in one request. Success and failure both remove the pending staged messages
     * and the slow notice before doing anything else.
     */
    private void enrollSelectedCourses(final String message) {
        LoadingDialog.show(getActivity(), message);

        // The ids are joined with commas in selection order. Example: picks "a1" then "b2" are
        // sent as "a1,b2".
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseIdListCommaSeprated", TextUtils.join(",", selectedCourseIds)).build();

        // Start delayed progress tasks
        uiHandler.postDelayed(setupAccountRunnable, 1500);
        timeoutHandler.postDelayed(slowProgressRunnable, 10000); // 10 seconds
        RestClient.getNewApiInterface().enrollMultipleCourses(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(getActivity(), "EnrollMultipleCourses", params.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                Intent myIntent = new Intent(getActivity(), MyNotificationPublisher.class);
                // AlarmManager.cancel removes an alarm only if it was set with a matching
                // PendingIntent, so the target class and request code 687 identify which reminder
                // is cancelled.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 687, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                UserTokenLoginTask loginTask = new UserTokenLoginTask(getActivity());
                loginTask.execute();
                uiHandler.removeCallbacks(setupAccountRunnable);
                uiHandler.removeCallbacks(createProfileRunnable);
                uiHandler.removeCallbacks(addCoursesRunnable);
                timeoutHandler.removeCallbacks(slowProgressRunnable);

                // A one-second pause lets the last message show before the dialog closes. The
                // clearing flags start HomeActivity as the only activity in a new task. A link
                // stored in clicked_link is then opened and its key removed, so it is handled
                // once.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(LoadingDialog.isShowing())
                            LoadingDialog.dismiss();
                        CategoryCourseAdapter.resetSelectedCount(0);
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        if (!TextUtils.isEmpty(clickedLink)) {
                            AppUtils.handleDeepLink(Uri.parse(clickedLink), getActivity(), "Explore Course");
                            prefs.edit().remove("clicked_link").apply();
                        }
                    }
                }, 1000);
            }
            @Override
            public void failure(APIError error) {
                // Remove all pending progress tasks
                uiHandler.removeCallbacks(setupAccountRunnable);
                uiHandler.removeCallbacks(createProfileRunnable);
                uiHandler.removeCallbacks(addCoursesRunnable);
                timeoutHandler.removeCallbacks(slowProgressRunnable);
                // Example: a first failure with retryCount 1 raises it to 2 and calls again with a
                // new message. A second failure, at 2, closes the dialog and shows the error.
                // Retry sets the count back to 1, so each round gets one silent retry; Cancel
                // leaves it at 2.
                if(retryCount<2){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retryCount++;
                            enrollSelectedCourses("This is taking a bit longer, please wait...");
                        }
                    });
                } else if(retryCount==2) {
                    LoadingDialog.dismiss();
                    CommonDialog2.getInstance(getActivity()).showDialog("Error", error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false,
                            new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    retryCount = 1;
                                    enrollSelectedCourses("Setting up your courses...");
                                }
                            });
                        }
                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Expandable list in which every group has exactly one child row, and that row is a two-column
     * RecyclerView over the group's whole sub-category list. getChild ignores childPosition and
     * returns that whole list, which matches getChildrenCount returning 1.
     */
    class DividedCategoryAdapter extends BaseExpandableListAdapter {
        private final ArrayList<SubCategoryDivided> groups;

        DividedCategoryAdapter(ArrayList<SubCategoryDivided> groups) {
            this.groups = groups;
        }

        @Override
        public ArrayList<Category> getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getSubCategoryList();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // The row view is reused when supplied, but a new SubCategoryAdapter and layout
            // manager are attached on every bind.
            if (convertView == null)
                convertView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_recyclerview_list, parent, false);

            final RecyclerView rvList = convertView.findViewById(R.id.rvSubCategories);
            final ArrayList<Category> childList = getChild(groupPosition, childPosition);
            // -1 puts the adapter into grid mode, and isDivided true makes its taps set
            // mainCategoryName to "Entrance Exams".
            final SubCategoryAdapter childLevelAdapter = new SubCategoryAdapter(childList, -1, true);

            rvList.setLayoutManager(new GridLayoutManager(getActivity(),2));
            rvList.setAdapter(childLevelAdapter);
            rvList.setItemAnimator(new DefaultItemAnimator());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public SubCategoryDivided getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_view_test_group, parent, false);
            final TextView tvLabel = convertView.findViewById(R.id.tvChapterName);
            // Group headers show the group's heading centered at 18 sp. Groups cannot collapse
            // because the group click listener consumes taps.
            tvLabel.setText(getGroup(groupPosition).getCatTitleHeading());
            tvLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
