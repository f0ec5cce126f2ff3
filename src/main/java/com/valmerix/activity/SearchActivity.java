/*
 * Lets the user search courses, drill down from main categories through subcategories and child
 * categories to course lists, and pick courses to enroll in; when opened with full signup details,
 * it creates the account first. onCreate binds views and listeners, reads intent extras and
 * preferences, and starts the network loads. Each request's callback refills one of the activity's
 * shared lists and then notifies the inner adapter that wraps that same list object. Picked
 * courses collect in selectedCourses and selectedCourseIds until the proceed label calls
 * enrollCourses, which shows staged loading messages through two handlers and retries once.
 * onBackPressed unwinds the drill-down one level per press, and recent searches round-trip through
 * preferences as JSON between saveRecentSearch and onResume.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.adapter.CategoryCourseAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.StringListAdapter;
import com.valmerix.asynctask.UserTokenLoginTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivitySearchBinding;
import com.valmerix.databinding.DialogLayoutBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSearchResult;
import com.valmerix.datamodels.CourseWithCategories;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.datamodels.UserData;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Implements View.OnClickListener itself, so the back button, search icon, category containers,
 * proceed label, search prompt and join/leave controls all route through the single switch in
 * onClick. Inner adapters and anonymous callbacks read and change the activity's fields directly
 * rather than receiving them as parameters, so any field rename or reset affects them too.
 */
public class SearchActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * Pixel sizes computed in onCreate from 10dp and 5dp. They are used as the vertical padding
     * and icon gap of each recent-search chip and as each chip's end margin in the flow layout.
     */
    private int smallPadding;
    private int tagMarginEnd;
    private Typeface typeface;
    private SharedPreferences prefs;
    /**
     * recentSearches is assigned only in onResume, from JSON in preferences, and written back by
     * saveRecentSearch. trendingSearches starts empty in onCreate and is filled by
     * loadTrendingQueries. saveRecentSearch reads both lists and skips any query already present
     * in either one.
     */
    private ArrayList<String> recentSearches, trendingSearches;
    private LinearLayout recentSearchesContainer;
    private FlowLayout recentSearchesLayout;
    /**
     * Mode flags read from the launching intent's extras in onCreate. They keep their false
     * default when the intent carries no extras at all, which also means no reminder alarm is
     * scheduled in that case.
     */
    private boolean showAllCourses, isLeave, categoryNotification, showCategoryCourses, showExitDialog;
    /**
     * catName comes from preferences, the five signup fields from intent extras and clickedLink
     * from preferences. selectedMainCategoryName holds whichever main category was tapped last; it
     * stays null until one is tapped, and openJoinCourse passes it on as is.
     */
    private String catName, welcomeMessage = "", firstName, lastName,
            email, password, gender, clickedLink, selectedMainCategoryName;
    /**
     * handler runs the staged loading messages and the delayed navigation, while
     * slowEnrollRunnable runs on timeoutHandler. Each callback is removed from its own handler by
     * reference in both enrollCourses outcomes.
     */
    Handler handler;
    private Handler timeoutHandler;
    /**
     * The first three runnables form a chain: setupAccountRunnable posts creatingProfileRunnable,
     * which posts addingCoursesRunnable, each 1500 ms later. Because enrollCourses posts the first
     * one at 1.5 s, the loading text changes at 1.5 s, 3.0 s and 4.5 s. slowEnrollRunnable fires
     * alone at 10 s.
     */
    private Runnable setupAccountRunnable, creatingProfileRunnable, addingCoursesRunnable, slowEnrollRunnable;
    private ProgressWheel progressWheel;
    private RelativeLayout placeholderLayout, searchLayout;
    private NestedScrollView secondaryScroll;
    TextView emptyView, welcomeText;
    private TextView enrollHeader, placeholderText, searchPrompt;
    private LinearLayout noInternetLayout;
    private TextView tryAgainView;
    /**
     * Kept as a field so that onDestroy can dismiss the dialog if it is still showing.
     */
    private Dialog exitDialog;

    FirebaseAnalytics analytics;
    private Gson gson;
    private ListView trendingList;

    /**
     * enrolledCoursesAdapter renders selectedCourses as a horizontal row of chosen courses, and
     * enrollCoursesAdapter renders searchedCourses. Both hold the very list objects the activity
     * mutates, so every change to those lists must be followed by notifyDataSetChanged on the
     * matching adapter.
     */
    private EnrolledCourseAdapter enrolledCoursesAdapter;
    private MainCategoryAdapter mainCategoryAdapter;
    private EnrollCourseAdapter enrollCoursesAdapter;

    /**
     * Views for the drill-down levels. The code switches each of them between grid and horizontal
     * layout managers as the user goes deeper or backs out.
     */
    RecyclerView subCategoriesView, childCategoriesView;
    private RecyclerView mainCategoriesView, enrolledCoursesView;
    private ActivitySearchBinding binding;
    private ImageView ivSearchIcon;
    /**
     * entranceExamsList1 is shown or hidden by onBackPressed and by subcategory taps in category
     * mode. entranceExamsList2 receives the grouped subcategory adapter in
     * loadDividedSubCategories.
     */
    ExpandableListView entranceExamsList1;
    private ExpandableListView entranceExamsList2;

    private TextView proceedText;
    NestedScrollView mainScroll;
    private EditText searchEditText, searchPromptEditText;

    /**
     * selectedCourses and selectedCourseIds are kept in step: the search-result tap handler adds
     * to both together, and EnrolledCourseAdapter removes from both together. searchedCourses
     * holds the latest search results minus anything already selected.
     */
    private ArrayList<Course> selectedCourses, searchedCourses;
    EnrollCourseAdapter courseAdapter;
    /**
     * exploreCourses backs courseAdapter, the course list under the category views. It is cleared
     * whenever the user backs out of a subcategory and when a single-group divided list is loaded.
     */
    ArrayList<Course> exploreCourses;

    /**
     * mainCategories is appended to on each successful loadMainCategories and is wrapped directly
     * by MainCategoryAdapter. searchCategories holds the category chips returned with a course
     * search. subCategories and childCategories back the two drill-down adapters.
     */
    private ArrayList<Category> mainCategories, searchCategories;
    ArrayList<Category> subCategories, childCategories;
    private ArrayList<String> selectedCourseIds;
    ChildCategoryAdapter childCategoryAdapter;
    SubCategoryAdapter subCategoryAdapter;
    private SearchCategoryAdapter searchCategoryAdapter;
    View separator;
    LinearLayout emptyLayout;
    /**
     * Initialised to true but always overwritten in onCreate; it ends up true only when the intent
     * carries default_selection set to true.
     */
    boolean defaultSelection = true;
    private ArrayList<String> suggestions;
    UserSessionStore session;
    /**
     * Upper bound on how many search results can be added to the selection. onCreate sets it to 10
     * in default-selection mode and 8 otherwise. Once the cap is reached, further taps on search
     * results are ignored.
     */
    private int maxEnroll = 8;
    /**
     * Counts enrollCourses attempts: it is 1 for the first try and is raised to 2 before the
     * single automatic retry. A failure after that shows a dialog, and that dialog's Retry resets
     * the count to 1.
     */
    private int retryCount = 1;

    /**
     * When true, going back from a subcategory or child list empties subCategories and shows
     * entranceExamsList1 again, instead of restoring the subcategory grid. onBackPressed sets it
     * to false whenever the whole category area is closed.
     */
    boolean isCategoryMode;


    /**
     * Adapter over suggestions. searchAutoComplete fills the list, and the item listener built in
     * onCreate opens the tapped suggestion.
     */
    private StringListAdapter suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through view binding. Later code mixes binding fields and
        // findViewById lookups against the same root, so both refer to the same views.
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setStatusBarTheme(this);
        trendingSearches = new ArrayList<>();
        analytics = FirebaseAnalytics.getInstance(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gson = new Gson();

        // Loaded once here and applied to every recent-search chip that showRecentSearches builds.
        typeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");


        ImageView ivBack = findViewById(R.id.ivBackButton);
        recentSearchesLayout = findViewById(R.id.flRecent);
        ivSearchIcon = findViewById(R.id.ivSearch);
        searchEditText = findViewById(R.id.etSearch);
        searchPromptEditText = findViewById(R.id.etSearch1);
        ImageView ivClearRecent = findViewById(R.id.ivClearRecent);
        RecyclerView rvRecommendedContent = findViewById(R.id.rvRecommendedContent);
        RecyclerView rvRecommendedTests = findViewById(R.id.rvRecommendedTests);
        recentSearchesContainer = findViewById(R.id.llRecentSearches);

        trendingList = findViewById(R.id.lvTrendingSearches);

        CardView cvJoinLeave = findViewById(R.id.cvJoinLeave);
        cvJoinLeave.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivSearchIcon.setOnClickListener(this);
        ivClearRecent.setOnClickListener(this);

        // The single filter from ViewUtils replaces any filters the field already had, so it is
        // the only input constraint on this field.
        searchEditText.setFilters(new InputFilter[]{ViewUtils.inputFilter});

        // First of two watchers on the same field. This one logs an analytics event on every text
        // change, including each character typed or deleted.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                analytics.logEvent("Search_Screen_Typing", null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action needed here
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. A trimmed, non-empty query opens
                // SearchResultActivity and is saved to recents. Blank input is still consumed by
                // returning true, so nothing else reacts to the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        Bundle extras = new Bundle();
                        extras.putString("query", query);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtras(extras);
                        // Request code 9000 ties into onActivityResult: if the results screen
                        // returns RESULT_OK, this activity finishes too.
                        startActivityForResult(intent, 9000);
                        saveRecentSearch(query);
                    }
                    return true;
                }
                return false;
            }
        });

        suggestions = new ArrayList<>();
        // The listener checks the index against suggestions because the autocomplete watcher or a
        // failed request can clear the list after the row was drawn.
        suggestionAdapter = new StringListAdapter(this, suggestions, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (index > -1 && index < suggestions.size()) {
                    String keyword = suggestions.get(index);
                    if (!TextUtils.isEmpty(keyword)) {
                        Bundle extras = new Bundle();
                        extras.putString("query", keyword);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtras(extras);
                        startActivityForResult(intent, 9000);
                        saveRecentSearch(keyword);
                    }
                }
            }
        });
        binding.rvSuggestions.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSuggestions.setAdapter(suggestionAdapter);



        // Second watcher, which drives autocomplete. lastQuery is shared with searchCourses, which
        // assigns it; this path only resets it. So a request is skipped when the finished word
        // equals the last search sent from the prompt.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No implementation needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No implementation needed here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Auto-complete once a word longer than three characters has been finished with a space
                if (s.length() > 0 && s.length() > 3 && s.charAt(s.length() - 1) == ' ') {
                    String query = s.toString().trim();
                    if (!lastQuery.equalsIgnoreCase(query)) {
                        searchAutoComplete(query, binding.rlLayout, binding.progressWheel);
                    }
                } else {
                    // Hiding the panel and resetting lastQuery here lets the same word trigger a
                    // fresh request the next time it is finished with a space.
                    binding.rlLayout.setVisibility(View.GONE);
                    lastQuery = "";
                    suggestions.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        });


        // Pixel sizes for showRecentSearches, computed once because they do not depend on the
        // individual chip.
        smallPadding = ViewUtils.systemDpToPx(10);
        tagMarginEnd = ViewUtils.systemDpToPx(5);

        // A pending link stored in preferences. After a successful signup that shows courses, or
        // after enrollment, it is opened as a deep link and then removed.
        clickedLink = prefs.getString("clicked_link", "");
        handler = new Handler();
        timeoutHandler = new Handler();

        // Each staged runnable replaces the loading dialog's text by calling LoadingDialog.show
        // again. Both enrollCourses callbacks cancel all of them together.
        setupAccountRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Setting up account");
                handler.postDelayed(creatingProfileRunnable, 1500);
            }
        };

        creatingProfileRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Creating Your Profile");
                handler.postDelayed(addingCoursesRunnable, 1500);
            }
        };

        addingCoursesRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Adding your Courses");
            }
        };

        slowEnrollRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };

        session = new UserSessionStore(this);

        // The extras carry the signup fields and the mode flags. categoryNotification defaults to
        // true here, so a launch with extras but without that key still schedules the reminder
        // alarm below unless showAllCourses is set.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            firstName = extras.getString("first_name", "");
            lastName = extras.getString("last_name", "");
            email = extras.getString("email_address", "");
            password = extras.getString("password", "");
            gender = extras.getString("gender", "");
            showAllCourses = extras.getBoolean("show_all_courses", false);
            isLeave = extras.getBoolean("is_leave", false);
            categoryNotification = extras.getBoolean("category_notification", true);
            showCategoryCourses = extras.getBoolean("show_category_courses", false);

            // The join/leave card is visible only when the caller asked for all courses. Without
            // extras, its visibility is left as inflated.
            if (!showAllCourses) {
                binding.cvJoinLeave.setVisibility(View.GONE);
            } else {
                binding.cvJoinLeave.setVisibility(View.VISIBLE);
            }
        }

        // hasExtra returning true guarantees that getExtras is non-null here. Without the key,
        // defaultSelection becomes false, so the field's initial true never survives onCreate.
        if (getIntent().hasExtra("default_selection"))
            defaultSelection = getIntent().getExtras().getBoolean("default_selection", false);
        else
            defaultSelection = false;

        exploreCourses = new ArrayList<>();
        selectedCourseIds = new ArrayList<>();
        selectedCourses = new ArrayList<>();
        subCategories = new ArrayList<>();
        childCategories = new ArrayList<>();
        searchedCourses = new ArrayList<>();
        mainCategories = new ArrayList<>();
        searchCategories = new ArrayList<>();

        // Tapping a search result moves it into the selection while the selection is under
        // maxEnroll. Its id and object are appended, the proceed label is updated, it leaves
        // searchedCourses, and the selected row scrolls to its end. Example: with two courses
        // already chosen, a tap makes the label "Join 3 courses"; at the cap, the tap does
        // nothing.
        enrollCoursesAdapter = new EnrollCourseAdapter(false, searchedCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The index is checked because a new search can replace searchedCourses between
                // binding and the tap.
                if (index < 0 || index >= searchedCourses.size())
                    return;
                Course course = searchedCourses.get(index);
                if (selectedCourseIds.size() < maxEnroll) {
                    selectedCourseIds.add(course.getCourseId());
                    selectedCourses.add(course);
                    proceedText.setVisibility(View.VISIBLE);
                    if (selectedCourseIds.size() == 1)
                        proceedText.setText("Join 1 course");
                    else
                        proceedText.setText("Join " + selectedCourseIds.size() + " courses");
                    // Removal by index comes after the selection lists are updated, so the same
                    // Course object moves from one list to the other.
                    searchedCourses.remove(index);
                    enrollCoursesAdapter.notifyDataSetChanged();
                    enrolledCoursesAdapter.notifyDataSetChanged();
                    enrolledCoursesView.scrollToPosition(selectedCourses.size() - 1);
                }
            }
        });

        // ivSearchIcon and searchEditText are looked up again with the same ids as earlier, which
        // yields the same views. The listeners attached to them before remain in place.
        mainScroll = findViewById(R.id.mScroll);
        secondaryScroll = findViewById(R.id.mScroll2);
        ivSearchIcon = findViewById(R.id.ivSearch);
        welcomeText = findViewById(R.id.tvWelcomeBack);
        searchPrompt = findViewById(R.id.tvSearchPrompt);
        emptyView = findViewById(R.id.tvEmptyView);
        tryAgainView = findViewById(R.id.tvTryAgain);
        mainCategoriesView = findViewById(R.id.rvMainCategories);
        subCategoriesView = findViewById(R.id.rvSubCategories);
        enrolledCoursesView = findViewById(R.id.rvEnrolledCourses);
        childCategoriesView = findViewById(R.id.rvChildCategories);
        entranceExamsList1 = findViewById(R.id.elvEntranceExams1);
        entranceExamsList2 = findViewById(R.id.elvEntranceExams2);

        RecyclerView searchCategoriesView = findViewById(R.id.rvSearchCategories);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        searchCategoriesView.setLayoutManager(linearLayoutManager2);
        // Horizontal row of the categories returned with course searches. Its adapter wraps
        // searchCategories, which searchCourses refills.
        searchCategoryAdapter = new SearchCategoryAdapter(searchCategories);
        searchCategoriesView.setAdapter(searchCategoryAdapter);

        RecyclerView categoryCoursesView = findViewById(R.id.rvCategoryCourses);
        // A selected position of -1 means nothing is chosen, which SubCategoryAdapter renders as
        // wide grid cells.
        subCategoryAdapter = new SubCategoryAdapter(subCategories, -1, false);
        subCategoriesView.setAdapter(subCategoryAdapter);

        childCategoryAdapter = new ChildCategoryAdapter(childCategories, -1);
        childCategoriesView.setAdapter(childCategoryAdapter);

        // The course list sits inside a scroll view, so its own nested scrolling is turned off and
        // it scrolls with the parent.
        categoryCoursesView.setNestedScrollingEnabled(false);
        categoryCoursesView.setLayoutManager(new LinearLayoutManager(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        enrolledCoursesView.setLayoutManager(linearLayoutManager);
        // The selected-courses row shares the selectedCourses list. Additions from the
        // search-result tap handler and removals from EnrolledCourseAdapter both show up here
        // after notifyDataSetChanged.
        enrolledCoursesAdapter = new EnrolledCourseAdapter(selectedCourses);
        enrolledCoursesView.setAdapter(enrolledCoursesAdapter);

        noInternetLayout = findViewById(R.id.llNoInternet);
        emptyLayout = findViewById(R.id.llEmptyView);
        TextView exploreAllCoursesView = findViewById(R.id.tvExploreAllCourses);
        TextView tvOtherCategory = findViewById(R.id.tvCategoryName3);
        // The Others card text combines a bold title with two steps of smaller text, parsed from
        // HTML.
        tvOtherCategory.setText(AppUtils.fromHtmlCompat("<b>Others</b><br><small><small>Graduation, Coding, Languages, Startups etc</small></small>"));
        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        searchLayout = findViewById(R.id.rlSearchLayout);
        placeholderText = findViewById(R.id.tvPlaceholder);
        proceedText = findViewById(R.id.tvProceed);
        enrollHeader = findViewById(R.id.tvEnrollHeader);
        searchEditText = findViewById(R.id.etSearch);
        separator = findViewById(R.id.separator);
        Button viewCoursesButton = findViewById(R.id.btnViewCourses);
        FrameLayout exploreAllCoursesCard = findViewById(R.id.cvExploreAllCourses);
        TextView joinLeaveView = findViewById(R.id.tvJoinLeave);

        binding.llContainer1.setOnClickListener(this);
        binding.llContainer2.setOnClickListener(this);
        binding.llContainer3.setOnClickListener(this);
        ivSearchIcon.setOnClickListener(this);
        proceedText.setOnClickListener(this);
        searchPrompt.setOnClickListener(this);
        viewCoursesButton.setOnClickListener(this);
        joinLeaveView.setOnClickListener(this);

        // The fallback "0" means no saved category, which picks the combined text.
        catName = prefs.getString("catName", "0");
        // The saved name picks the label: any name containing "Class" or "class" gets the
        // change-class text, and any other real name gets the change-exam text. Example: "Class 9"
        // shows change_your_class.
        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            if (catName.contains("Class") || catName.contains("class"))
                joinLeaveView.setText(R.string.change_your_class);
            else
                joinLeaveView.setText(R.string.change_your_exam);
        } else {
            joinLeaveView.setText(R.string.change_your_exam_class);
        }

        // Default-selection mode skips the category loads, raises the selection cap to 10 and
        // shows the course area at once. welcomeMessage is still empty at this point, so the
        // welcome text is blank.
        if (defaultSelection) {
            mainScroll.setVisibility(View.VISIBLE);
            maxEnroll = 10;
            courseAdapter = new EnrollCourseAdapter(false, exploreCourses, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (index > -1 && index < exploreCourses.size()) {
                        Course course = exploreCourses.get(index);
                        CourseNavigator.openCourse(SearchActivity.this, course.getCourseId());
                    }
                }
            });
            categoryCoursesView.setAdapter(courseAdapter);
            welcomeText.setText(welcomeMessage);
        } else {
            // Normal mode: main categories and the divided subcategory lists are requested
            // together, and the cap stays at 8. For a leave flow, welcomeText gets its message but
            // is then hidden.
            loadMainCategories();
            loadDividedSubCategories();
            ivSearchIcon.setVisibility(View.VISIBLE);
            if (!isLeave) {
                if (TextUtils.isEmpty(firstName)) {
                    // The stored first name fills in only firstName. The signup check below still
                    // needs all five fields to have come from the extras.
                    firstName = AppUtils.getUserFirstName(this);
                }
                welcomeText.setText(R.string.explore);
            } else {
                welcomeMessage = "Select the categories you want to join";
                welcomeText.setText(welcomeMessage);
                welcomeText.setVisibility(View.GONE);
            }
            maxEnroll = 8;
            // Both branches build the same adapter over exploreCourses. Tapping a course opens it
            // through CourseNavigator, after checking the index against the list's current size.
            courseAdapter = new EnrollCourseAdapter(false, exploreCourses, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (index > -1 && index < exploreCourses.size()) {
                        Course course = exploreCourses.get(index);
                        CourseNavigator.openCourse(SearchActivity.this, course.getCourseId());
                    }
                }
            });
            categoryCoursesView.setAdapter(courseAdapter);
        }

        // Signup runs only when the intent supplied every one of the five fields; any blank field
        // skips it.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)
                && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(gender)) {
            signUp3();
        }

        // Schedules a reminder broadcast to MyNotificationPublisher 30 minutes ahead (1800000 ms)
        // unless the screen is in all-courses mode. The wrapped intent reopens this activity, and
        // the signup credentials are stripped from the copied extras first.
        if (!showAllCourses && categoryNotification) {
            Intent intent = new Intent(this, SearchActivity.class);
            Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                extras.remove("first_name");
                extras.remove("last_name");
                extras.remove("password");
                extras.remove("email_address");
                extras.remove("gender");
                notificationIntent.putExtras(extras);
            }
            notificationIntent.putExtra("intent", intent);
            notificationIntent.putExtra("title", "Don't miss out on learning");
            notificationIntent.putExtra("text", "Please select a category and discover the new way of learning");
            // Request code 687 with FLAG_UPDATE_CURRENT gives one reusable PendingIntent, and
            // cancelling before setExact replaces any earlier reminder. On success, enrollCourses
            // builds a PendingIntent with the same code and target class. Since PendingIntent
            // matching ignores extras, its cancel removes this alarm.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 687, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1800000L, alarmIntent);
            }
        }

        // The explore card appears only when the caller asked for category courses and both the
        // saved id and name are real, meaning neither empty nor "0". Otherwise the card, the "or"
        // divider and the other-courses heading are all hidden.
        String catId = prefs.getString("catId", "0");
        if (showCategoryCourses && !TextUtils.isEmpty(catId) && !catId.equalsIgnoreCase("0")
                && !TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            exploreAllCoursesCard.setVisibility(View.VISIBLE);
            exploreAllCoursesView.setText("View courses of " + catName);
            exploreAllCoursesCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // catId is a local read once above, so the listener captures that value.
                    // catName is a field and is read at click time.
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    Intent intent = new Intent(SearchActivity.this, CategoryCourseActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            exploreAllCoursesCard.setVisibility(View.GONE);
            binding.llOr.setVisibility(View.GONE);
            binding.tvExploreOtherCourses.setVisibility(View.GONE);
        }

        // Trending queries load in every mode, after everything else has been wired.
        loadTrendingQueries();
    }
    
    /**
     * The last query text that searchCourses sent. The prompt button compares against it to avoid
     * repeating a search, and the autocomplete watcher compares against it to avoid a duplicate
     * request.
     */
    private String lastQuery = "";

    // Method to perform the auto-suggest search using the search query and update the UI
    private void searchAutoComplete(String searchQuery, RelativeLayout rlLayout, ProgressWheel progressWheel) {
        progressWheel.startSpinning();
        rlLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);

        // Constructing the parameters for the search request
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .add("query", searchQuery)
                .build();

        // Sending the request and handling the response
        RestClient.getNewApiInterface().searchCourseAutoComplete(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<CourseSearchResult>>(this, "Search_Course_AutoComplete", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<CourseSearchResult> leaderboardList) {
                        // Stopping the progress spinner
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        // Updating the suggestions list with the search results
                        if (leaderboardList.size() != 0) {
                            suggestions.clear();
                            // At most ten titles are kept: 14 results give 10 suggestions, and 3
                            // results give 3.
                            int threshold = Math.min(leaderboardList.size(), 10);
                            for (int i = 0; i < threshold; i++) {
                                suggestions.add(leaderboardList.get(i).getTitle());
                            }
                            suggestionAdapter.notifyDataSetChanged();
                        } else {
                            suggestions.clear();
                            suggestionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(final APIError error) {
                        // Stopping the progress spinner and clearing the suggestions list
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        suggestions.clear();
                        suggestionAdapter.notifyDataSetChanged();
                    }
                });
    }

    // Method to perform the search operation using the search query and update the UI
    private void searchCourses(String keyword) {
        // lastQuery is set before the request is sent; a failed search clears it, so the prompt can
        // retry the same text.
        lastQuery = keyword;

        // Constructing the parameters for the search request
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("query", keyword)
                .add("token", session.getToken())
                .build();

        // Sending the request and handling the response
        RestClient.getNewApiInterface().searchCourseWithCategories(commonParams.getMap())
                .enqueue(new ResponseResolver<CourseWithCategories>(this, "Search_Course_With_Categories", commonParams.toString()) {
                    @Override
                    public void success(final CourseWithCategories courseWithCategories) {
                        // Hiding the search prompt
                        searchPrompt.setVisibility(View.GONE);

                        // Updating the searchedCourses list with the search results
                        if (courseWithCategories.getCourses().size() != 0) {
                            ArrayList<Course> courses = courseWithCategories.getCourses();
                            // Courses already selected are dropped from the results by id before
                            // display, so a course cannot be added twice. Example: results A, B
                            // and C with B already selected show only A and C.
                            Iterator<Course> iterator = courses.iterator();
                            while (iterator.hasNext()) {
                                Course course = iterator.next();
                                if (selectedCourseIds.contains(course.getCourseId()))
                                    iterator.remove();
                            }
                            searchedCourses.clear();
                            searchedCourses.addAll(courses);
                        } else {
                            searchedCourses.clear();
                        }
                        enrollCoursesAdapter.notifyDataSetChanged();

                        // Updating the searchCategories list with the search results
                        if (courseWithCategories.getCategories().size() != 0) {
                            // Categories are replaced wholesale, and an empty result also clears
                            // the row.
                            searchCategories.clear();
                            searchCategories.addAll(courseWithCategories.getCategories());
                        } else {
                            searchCategories.clear();
                        }
                        searchCategoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(final APIError error) {
                        // Showing the search prompt and clearing the searchedCourses and searchCategories lists
                        searchPrompt.setVisibility(View.VISIBLE);
                        lastQuery = "";
                        searchedCourses.clear();
                        searchCategories.clear();
                        searchCategoryAdapter.notifyDataSetChanged();
                        enrollCoursesAdapter.notifyDataSetChanged();
                    }
                });
    }

    // Method to load the top search queries and update the UI
    private void loadTrendingQueries() {
        // Constructing the parameters for the request
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(this).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        // Sending the request and handling the response
        RestClient.getNewApiInterface().getTopSearchQueries(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<String>>(this, "GetTopSearchQueries", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<String> leaderboardList) {
                        // Updating the trendingSearches list with the search results
                        if (leaderboardList.size() != 0) {
                            // trendingSearches is refilled in place and then copied by a fresh
                            // TrendingSearchAdapter, so the list view shows the snapshot taken
                            // here.
                            trendingSearches.clear();
                            trendingSearches.addAll(leaderboardList);
                            // Showing the trending searches layout and setting the adapter
                            binding.llTrendingSearches.setVisibility(View.VISIBLE);
                            trendingList.setAdapter(new TrendingSearchAdapter(trendingSearches));
                            // Adjusting the height of the list to its items
                            ListView listView = trendingList;
                            ViewUtils.setListViewHeightBasedOnChildren(listView);
                            analytics.logEvent("Search_trending_view", null);
                        } else {
                            binding.llTrendingSearches.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(final APIError error) {
                        binding.llTrendingSearches.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Requests the courses of one category and hands the response to CoursesCallback, together
     * with the title and id. Called from subcategory taps in all-courses mode and from
     * child-category taps in that mode.
     */
    final void loadCategoryCourses(String catId, String catTitle) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", catId)
                .build();

        Logger.log(SearchActivity.class.getSimpleName(), "CategoryIds: " + catId);

        RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap())
                .enqueue(new CoursesCallback(this, this, true, "GetCategoriesCoursesList", commonParams.toString(), catTitle, catId));
    }

    /**
     * Requests the grouped subcategories of a main category, and SubCategoryCallback receives the
     * id. Used by the Entrance Exams and Class containers and by main-category taps.
     */
    final void loadSubCategoriesForMain(String catId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("MainCategoryId", catId)
                .build();

        RestClient.getNewApiInterface().getDividedSubCategoriesList(commonParams.getMap())
                .enqueue(new SubCategoryCallback(this, this, true, "GetSubCategoriesListDivided", commonParams.toString(), catId));
    }

    /**
     * Requests whatever lies below a category. CourseListCallback receives the tapped position,
     * which is -1 when the tap came from a search-result category chip.
     */
    final void loadSubCategoriesOrCourses(String catId, String catTitle, int position) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryId", catId)
                .build();

        Logger.log("CategoryId11", catId);

        RestClient.getNewApiInterface().getSubCategoriesOrCoursesList(commonParams.getMap())
                .enqueue(new CourseListCallback(this, this, true,
                        "Enroll_GetSubCategoriesOrCoursesList", commonParams.toString(), position, catId, catTitle));
    }

    /**
     * Shows the placeholder with a quote and a spinner, then requests the main categories. Success
     * hides the placeholder. Failure keeps it and offers a retry, through the try-again link when
     * there is no connection or through a dialog for other errors; both call this method again.
     */
    private void loadMainCategories() {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getMainCategories(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(this, "GetMainCategoriesList", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<Category> leaderboardList) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);
                        if (leaderboardList.size() != 0) {
                            // Sorted ascending by orderBy, then every entry after the first two is
                            // appended to mainCategories. Example: orders 3, 1, 2, 5 sort to 1, 2,
                            // 3, 5, and only the categories with 3 and 5 are added. The list is
                            // not cleared first.
                            Collections.sort(leaderboardList, new Comparator<Category>() {
                                @Override
                                public int compare(Category category, Category category1) {
                                    return Integer.compare(category.getOrderBy(), category1.getOrderBy());
                                }
                            });
                            mainCategories.addAll(leaderboardList.subList(2, leaderboardList.size()));
                            analytics.logEvent("ChooseCatScr1_view", null);
                        }
                    }

                    @Override
                    public void failure(final APIError error) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    loadMainCategories();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            CommonDialog2.getInstance(SearchActivity.this).showDialog("Error", error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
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
     * Loads the grouped subcategories for main category id "4" at startup. More than one group
     * fills entranceExamsList2 with every group expanded. Exactly one group hides that list and
     * shows its categories in the two-column subcategory grid. An empty result, or a single group
     * with no categories, changes nothing. Failure offers a retry dialog.
     */
    private void loadDividedSubCategories() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("MainCategoryId", "4")
                .build();

        RestClient.getNewApiInterface().getDividedSubCategoriesList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<SubCategoryDivided>>(this,
                        true, "GetSubCategoriesListDivided", commonParams.toString()) {
                    @Override
                    public void failure(final APIError error) {
                        CommonDialog2.getInstance(SearchActivity.this).showDialog("Error", error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                loadDividedSubCategories();
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        });
                    }

                    @Override
                    public void success(ArrayList<SubCategoryDivided> result) {
                        if (result.size() != 0) {
                            if (result.size() > 1) {
                                DividedSubCategoryAdapter subCategoryAdapter2 = new DividedSubCategoryAdapter(result);
                                entranceExamsList2.setVisibility(View.VISIBLE);
                                // Returning true consumes group clicks, so the groups expanded
                                // below cannot be collapsed.
                                entranceExamsList2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
                                        return true;
                                    }
                                });
                                entranceExamsList2.setAdapter(subCategoryAdapter2);
                                for (int i = 0; i < subCategoryAdapter2.getGroupCount(); i++) {
                                    entranceExamsList2.expandGroup(i);
                                }
                                return;
                            }
                            entranceExamsList2.setVisibility(View.GONE);
                            // A single group bypasses the expandable list. Its categories replace
                            // subCategories, any shown courses are cleared, and the grid is reset
                            // with no selection.
                            ArrayList<Category> categories2 = result.get(0).getSubCategoryList();
                            if (categories2.size() == 0) {
                                return;
                            }
                            subCategories.clear();
                            subCategories.addAll(categories2);
                            exploreCourses.clear();
                            emptyLayout.setVisibility(View.GONE);
                            courseAdapter.notifyDataSetChanged();
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 2);
                            subCategoriesView.setLayoutManager(gridLayoutManager);
                            subCategoriesView.setItemAnimator(new DefaultItemAnimator());
                            subCategoryAdapter.setSelectedPosition(-1);
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Registers the account from the intent's signup fields. registrationUrl joins the stored
     * install referrer and the clicked link. Referrer "r" and link "l" give "Referrer: r URL: l",
     * a link alone gives " URL: l", and neither gives an empty string.
     */
    private void signUp3() {
        String referrer = prefs.getString("install_referrer", "");
        StringBuilder urlBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(referrer))
            urlBuilder.append("Referrer: ").append(referrer);
        if (!TextUtils.isEmpty(clickedLink))
            urlBuilder.append(" URL: ").append(clickedLink);
        String url = urlBuilder.toString();

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("FullName", firstName + " " + lastName)
                .add("Email", email)
                .add("Password", password)
                .add("Gender", gender)
                .add("PhoneNumber", "")
                .add("AppVersion", 309)
                .add("registrationUrl", url)
                .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                .build();

        RestClient.getNewApiInterface().signUp(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(this, "Signup", commonParams.toString()) {
                    @Override
                    public void success(UserData data) {
                        // The accounts_created counter and the new_account flag are written before
                        // the user id is checked. So they change on every successful response,
                        // including one that is rejected just below.
                        int accountsCreated = prefs.getInt("accounts_created", 0);
                        prefs.edit().putInt("accounts_created", accountsCreated + 1).apply();
                        prefs.edit().putBoolean("new_account", true).apply();

                        // A missing body or a non-positive user id counts as failure and shows a
                        // warning dialog whose OK closes the screen.
                        if (data == null || data.getUserId() <= 0) {
                            CommonDialog.getInstance(SearchActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }
                            });
                        } else {
                            analytics.logEvent("SignUp_signup_successful", null);
                            AppUtils.cancelLoginReminder(SearchActivity.this);
                            UserSessionStore.getInstance(SearchActivity.this).saveUserData(data);
                            // The user leaves for HomeActivity only when the response says to show
                            // courses. Otherwise the user data is saved and this screen stays
                            // open.
                            if (data.isShowCourses()) {
                                if (LoadingDialog.isShowing()) {
                                    LoadingDialog.dismiss();
                                }
                                CategoryCourseAdapter.resetSelectedCount(0);
                                finish();
                                // finish is called before startActivity, and the flags start
                                // HomeActivity in a fresh task. The pending deep link is opened
                                // afterwards and removed from preferences, so it is handled once.
                                startActivity(new Intent(SearchActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                if (!TextUtils.isEmpty(clickedLink)) {
                                    AppUtils.handleDeepLink(Uri.parse(clickedLink), SearchActivity.this, "Explore Course");
                                    prefs.edit().remove("clicked_link").apply();
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Status 402 gets a two-button dialog: OK opens LoginActivity with the
                        // entered email and closes this screen, while Cancel just closes it. Every
                        // other failure shows a one-button dialog that closes the screen.
                        if (error.getStatusCode() == 402) {
                            CommonDialog2.getInstance(SearchActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                                @Override
                                public void onNegativeClick() {
                                    finish();
                                }

                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent(SearchActivity.this, LoginActivity.class).putExtra("email", email);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            CommonDialog.getInstance(SearchActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog and enrolls every selected course in a single request, with the ids
     * comma-joined: ids 12 and 40 become "12,40". The staged messages are posted just before the
     * request is sent, and both callbacks remove them.
     */
    private void enrollCourses(String progressMsg) {
        LoadingDialog.show(this, progressMsg);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseIdListCommaSeprated", TextUtils.join(",", selectedCourseIds))
                .build();

        // setupAccountRunnable starts the message chain at 1.5 s, and slowEnrollRunnable replaces
        // the text at 10 s if no answer has arrived by then.
        handler.postDelayed(setupAccountRunnable, 1500);
        timeoutHandler.postDelayed(slowEnrollRunnable, 10 * 1000);

        RestClient.getNewApiInterface().enrollMultipleCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "EnrollMultipleCourses", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        handler.removeCallbacks(setupAccountRunnable);
                        handler.removeCallbacks(creatingProfileRunnable);
                        handler.removeCallbacks(addingCoursesRunnable);
                        timeoutHandler.removeCallbacks(slowEnrollRunnable);
                        // The first failure raises retryCount to 2 and calls this method again
                        // with a different message. The second failure dismisses the loader and
                        // shows a dialog. Example: fail, retry, fail shows the dialog; its Retry
                        // resets the count, so one more automatic retry is available.
                        if (retryCount < 2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    retryCount += 1;
                                    enrollCourses("This is taking a bit longer, please wait...");
                                }
                            });
                        } else if (retryCount == 2) {
                            LoadingDialog.dismiss();
                            CommonDialog2.getInstance(SearchActivity.this).showDialog("Error", error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            retryCount = 1;
                                            enrollCourses("Setting up your courses...");
                                        }
                                    });
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                        }
                    }

                    @Override
                    public void success(StatusMessage message) {
                        // Cancels the reminder alarm scheduled in onCreate. The same target class
                        // and request code 687 match that PendingIntent, since extras are not part
                        // of the match.
                        Intent intent = new Intent(SearchActivity.this, MyNotificationPublisher.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SearchActivity.this,
                                687, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        if (alarmManager != null) {
                            alarmManager.cancel(pendingIntent);
                        }

                        // A token login task runs and the staged messages are cancelled. After one
                        // second, the screen hands off to HomeActivity in a cleared task, opening
                        // and removing any pending link.
                        new UserTokenLoginTask(SearchActivity.this).execute();

                        handler.removeCallbacks(setupAccountRunnable);
                        handler.removeCallbacks(creatingProfileRunnable);
                        handler.removeCallbacks(addingCoursesRunnable);
                        timeoutHandler.removeCallbacks(slowEnrollRunnable);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LoadingDialog.isShowing()) {
                                    LoadingDialog.dismiss();
                                }
                                // Resets CategoryCourseAdapter's shared selected count before
                                // leaving, as signUp3 and onDestroy also do.
                                CategoryCourseAdapter.resetSelectedCount(0);
                                finish();
                                startActivity(new Intent(SearchActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                if (!TextUtils.isEmpty(clickedLink)) {
                                    AppUtils.handleDeepLink(Uri.parse(clickedLink), SearchActivity.this, "Explore Course");
                                    prefs.edit().remove("clicked_link").apply();
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Opens JoinNewCourseActivity2 for a category, passing its id, its name and the current main
     * category name. The main category name is null if no main category has been tapped yet.
     */
    final void openJoinCourse(String catId, String catName) {
        Bundle extras = new Bundle();
        extras.putString("catId", catId);
        extras.putString("catName", catName);
        extras.putString("mainCatName", selectedMainCategoryName);
        Intent intent = new Intent(SearchActivity.this, JoinNewCourseActivity2.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Rebuilds the recent-search chips from recentSearches in list order, newest first. Each chip
     * is a text view with 15dp side padding, 10dp top and bottom padding, a leading history icon
     * and end ellipsis. Tapping a chip fills the search field with the cursor at the end and opens
     * the results screen.
     */
    private void showRecentSearches() {
        recentSearchesLayout.removeAllViews();
        int leftPaddingPx = ViewUtils.systemDpToPx(15);
        for (final String search : recentSearches) {
            TextView chipView = new TextView(this);
            chipView.setPadding(leftPaddingPx, smallPadding, leftPaddingPx, smallPadding);
            chipView.setTextColor(ContextCompat.getColor(this, R.color.almost_black));

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(tagMarginEnd);
            chipView.setLayoutParams(params);

            TypedValue outValue = new TypedValue();
            // selectableItemBackground is looked up from the current theme so the chip shows
            // pressed-state feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            chipView.setTypeface(typeface);
            chipView.setBackgroundResource(outValue.resourceId);
            chipView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recent_search, 0, 0, 0);
            chipView.setCompoundDrawablePadding(smallPadding);
            chipView.setEllipsize(TextUtils.TruncateAt.END);
            chipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chipView.setGravity(Gravity.CENTER_VERTICAL);

            chipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText(search);
                    searchEditText.setSelection(search.length());
                    Bundle extras = new Bundle();
                    extras.putString("query", search);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 9000);
                    // Saving a query that is already in recents keeps its position; only new
                    // queries go to the front.
                    saveRecentSearch(search);
                }
            });

            chipView.setText(search);
            recentSearchesLayout.addView(chipView);
        }
    }


    /**
     * Adds a query to the front of recents only when it is in neither recents nor trending, using
     * a case-sensitive match. It then trims to five and saves the list as JSON for onResume.
     * Example: [a, b, c, d, e] plus f becomes [f, a, b, c, d, e], then [f, a, b, c, d]; saving b
     * again leaves the list unchanged.
     */
    private void saveRecentSearch(String search) {
        if (!recentSearches.contains(search) && !trendingSearches.contains(search)) {
            recentSearches.add(0, search);
        }
        // Removing index 5 drops one entry, which is enough because each call adds at most one.
        if (recentSearches.size() > 5)
            recentSearches.remove(5);
        prefs.edit().putString("recent_searches", gson.toJson(recentSearches)).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the results screen returns RESULT_OK for any search started with code 9000, this
        // screen closes as well.
        if (requestCode == 9000 && resultCode == RESULT_OK) {
            finish();
        }
    }


    /**
     * Unwinds one level per press, checking in order: the search overlay, an open child-category
     * list, a subcategory list scrolled to its start, a main-category list scrolled to its start,
     * default-selection mode, the open course area, and finally the signup fields. Only the
     * default-selection and missing-signup-field cases fall through to the normal back action.
     */
    @Override
    public void onBackPressed() {
        // Both casts also accept GridLayoutManager, which extends LinearLayoutManager. A null
        // manager simply skips the branch that uses it.
        LinearLayoutManager mLayoutManger = (LinearLayoutManager) mainCategoriesView.getLayoutManager();
        LinearLayoutManager mLayoutManagerSub = (LinearLayoutManager) subCategoriesView.getLayoutManager();
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        } else if (childCategories.size() != 0) {
            childCategories.clear();
            childCategoryAdapter.notifyDataSetChanged();
            // In category mode, the subcategory row is emptied and entranceExamsList1 is shown,
            // instead of rebuilding the grid.
            if (isCategoryMode) {
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                entranceExamsList1.setVisibility(View.VISIBLE);
            } else if (subCategories.size() != 0) {
                subCategoryAdapter.setSelectedPosition(-1);
                subCategoryAdapter.notifyDataSetChanged();
                int spanCount;
                // The class main category uses three columns; every other main category uses two.
                if (selectedMainCategoryName.equalsIgnoreCase("Class 1 - Class 12"))
                    spanCount = 3;
                else
                    spanCount = 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                subCategoriesView.setLayoutManager(gridLayoutManager);
                subCategoriesView.setItemAnimator(new DefaultItemAnimator());
                welcomeText.setText(R.string.select_a_sub_category);
            } else {
                // With no subcategories left, the whole course area closes, the same reset as the
                // mainScroll branch further down.
                mainScroll.setVisibility(View.GONE);
                entranceExamsList1.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                isCategoryMode = false;
                secondaryScroll.scrollTo(0, 0);
                separator.setVisibility(View.VISIBLE);
                mainCategoriesView.setVisibility(View.GONE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                exploreCourses.clear();
                courseAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(welcomeMessage))
                    welcomeText.setText(welcomeMessage);
                else
                    welcomeText.setText(R.string.explore);
            }
        } else if (mLayoutManagerSub != null && mLayoutManagerSub.findFirstVisibleItemPosition() == 0
                && subCategories.size() != 0) {
            // Reached when subcategories are listed and scrolled to their first item, with no
            // child list open. Courses are cleared, and the subcategory grid is restored, or in
            // category mode replaced by entranceExamsList1.
            exploreCourses.clear();
            // The separator is hidden only for Entrance Exams, matching the state set when that
            // container was tapped.
            if ("Entrance Exams".equalsIgnoreCase(selectedMainCategoryName))
                separator.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            courseAdapter.notifyDataSetChanged();
            if (isCategoryMode) {
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                entranceExamsList1.setVisibility(View.VISIBLE);
            } else {
                subCategoryAdapter.setSelectedPosition(-1);
                subCategoryAdapter.notifyDataSetChanged();
                int spanCount;
                if ("Class 1 - Class 12".equalsIgnoreCase(selectedMainCategoryName))
                    spanCount = 3;
                else
                    spanCount = 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                subCategoriesView.setLayoutManager(gridLayoutManager);
                subCategoriesView.setItemAnimator(new DefaultItemAnimator());
            }
            welcomeText.setText(R.string.select_a_sub_category);
        } else if (mLayoutManger != null && mLayoutManger.findFirstVisibleItemPosition() == 0) {
            // Main categories scrolled to the start: the subcategories are removed, the selection
            // is cleared and the main list returns to a two-column grid.
            separator.setVisibility(View.VISIBLE);
            subCategories.clear();
            subCategoryAdapter.notifyDataSetChanged();
            mainCategoryAdapter.setSelectedPosition(-1);
            mainCategoryAdapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mainCategoriesView.setLayoutManager(gridLayoutManager);
            mainCategoriesView.setItemAnimator(new DefaultItemAnimator());
            welcomeText.setText(R.string.explore);
        } else if (defaultSelection) {
            // In default-selection mode, the remaining presses leave the screen normally.
            super.onBackPressed();
        } else if (mainScroll.getVisibility() == View.VISIBLE) {
            // Closes the course area and resets all drill-down state, restoring either the welcome
            // message or the explore string.
            mainScroll.setVisibility(View.GONE);
            entranceExamsList1.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            isCategoryMode = false;
            secondaryScroll.scrollTo(0, 0);
            separator.setVisibility(View.VISIBLE);
            mainCategoriesView.setVisibility(View.GONE);
            subCategories.clear();
            subCategoryAdapter.notifyDataSetChanged();
            exploreCourses.clear();
            courseAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(welcomeMessage))
                welcomeText.setText(welcomeMessage);
            else
                welcomeText.setText(R.string.explore);
        } else if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
                || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(gender)) {
            // The normal back action runs only when signup details are incomplete. With every
            // field present, this final branch is skipped and the press does nothing.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click registered with this activity lands here, keyed by view id.
        switch (v.getId()) {

            case R.id.ivSearch:
                String query = searchEditText.getText().toString().trim();

                // If the search query is not empty, start a new SearchResultActivity
                if (!TextUtils.isEmpty(query)) {
                    Bundle extras = new Bundle();
                    extras.putString("query", query);
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 9000);
                    // Save the search query in recent search terms
                    saveRecentSearch(query);
                }
                break;

            case R.id.ivClearRecent:
                recentSearches.clear(); // Clear the list of recent search terms
                recentSearchesContainer.setVisibility(View.GONE); // Hide the container for recent search terms
                prefs.edit().remove("recent_searches").apply(); // Clear the recent search terms from SharedPreferences
                break;

            // Entrance Exams container: records the main category name, which later decides span
            // counts and the separator, hides the main list, clears child categories and requests
            // subcategories for id "4".
            case R.id.llContainer1:
                selectedMainCategoryName = "Entrance Exams";
                separator.setVisibility(View.GONE);
                mainCategoriesView.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadSubCategoriesForMain("4");
                welcomeText.setText("Select your Exam");
                ivSearchIcon.setVisibility(View.VISIBLE);
                Bundle examData = new Bundle();
                examData.putString("Cat_Name", selectedMainCategoryName);
                analytics.logEvent("Main_Category_Click", examData);
                break;
            // Class container: the same flow with id "2". The name set here gives a three-column
            // grid when going back.
            case R.id.llContainer2:
                selectedMainCategoryName = "Class 1 - Class 12";
                separator.setVisibility(View.VISIBLE);
                mainCategoriesView.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadSubCategoriesForMain("2");
                welcomeText.setText("Choose Your Class");
                ivSearchIcon.setVisibility(View.VISIBLE);
                Bundle classData = new Bundle();
                classData.putString("Cat_Name", selectedMainCategoryName);
                analytics.logEvent("Main_Category_Click", classData);
                break;
            // Others container: shows the full main-category list as a two-column grid, with a
            // fresh adapter over mainCategories and no selection.
            case R.id.llContainer3:
                mainScroll.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                mainCategoriesView.setVisibility(View.VISIBLE);
                mainCategoryAdapter = new MainCategoryAdapter(mainCategories, -1);

                GridLayoutManager mainCategoriesViewlayoutManager = new GridLayoutManager(SearchActivity.this, 2);
                mainCategoriesView.setLayoutManager(mainCategoriesViewlayoutManager);
                mainCategoriesView.setAdapter(mainCategoryAdapter);
                ivSearchIcon.setVisibility(View.VISIBLE);
                break;
            // Both the card and the text inside it open LeaveCategoryActivity.
            case R.id.cvJoinLeave:
            case R.id.tvJoinLeave:
                startActivity(new Intent(SearchActivity.this, LeaveCategoryActivity.class));
                break;
            case R.id.ivBackButton:
                finish();
                // Passing zero for both transitions removes the closing animation.
                overridePendingTransition(0, 0);
                break;
            // When showExitDialog is set, a non-cancelable custom dialog is shown, and its button
            // only dismisses it. It is shown only while the activity is neither finishing nor
            // destroyed. Otherwise the screen closes.
            case R.id.ivClose:
                if (showExitDialog) {
                    exitDialog = new Dialog(SearchActivity.this);
                    exitDialog.setCancelable(false);
                    DialogLayoutBinding dialogLayoutBinding = DialogLayoutBinding.inflate(getLayoutInflater());
                    dialogLayoutBinding.dismissButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.setContentView(dialogLayoutBinding.getRoot());
                    exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            exitDialog.show();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    finish();
                }
                break;
            // Starts enrollment of the selected courses. Without a session token the call waits 2
            // seconds first; with a token it starts immediately.
            case R.id.tvProceed:
                analytics.logEvent("Join_Multiple_Course_Click", null);
                if (TextUtils.isEmpty(session.getToken())) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enrollCourses("Setting up your courses...");
                        }
                    }, 2000);
                } else {
                    enrollCourses("Setting up your courses...");
                }
                break;
            case R.id.tvSearchPrompt:
                // The prompt's text is searched unless it is empty or equal, ignoring case, to
                // lastQuery; in those cases the keyboard is raised instead.
                String query1 = searchPromptEditText.getText().toString().trim();
                if (query1.isEmpty() || lastQuery.equalsIgnoreCase(query1)) {
                    AppUtils.showKeyboard(this, searchPromptEditText);
                } else {
                    searchCourses(query1);
                    AppUtils.hideKeyboard(this, searchPromptEditText);
                }
                break;
            case R.id.btnViewCourses: {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab_index", 0);
                // Reorder-to-front is applied only if REORDER_TASKS is granted. Either way,
                // HomeActivity opens at tab 0 and this screen finishes.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    /**
     * Renders subcategories in two shapes decided by selectedPosition: -1 means grid cells, and
     * anything else means compact chips for the horizontal row. It backs the activity's main
     * subcategory row and, with isDivided set to true, the grid inside each divided group.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {
        private int selectedPosition;
        private ArrayList<Category> categoryList;
        private boolean isDivided;

        SubCategoryAdapter(ArrayList<Category> categoryList, int selectedPosition,
                           boolean isDivided) {
            this.selectedPosition = selectedPosition;
            this.categoryList = categoryList;
            this.isDivided = isDivided;
        }

        /**
         * Changes layout and highlight only on the next bind, so callers follow this with
         * notifyDataSetChanged.
         */
        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new SubCategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SubCategoryHolder holder, final int position) {
            final Category category = categoryList.get(position);
            final String subCatName = category.getTitle();
            // Titles containing "Class" become a bold number with a superscript suffix. "Class 1"
            // gets st, "Class 2" nd and "Class 3" rd. Other titles take everything from index 5
            // plus th; for example, "Class 10" shows " 10" with th.
            if (subCatName.contains("Class")) {
                switch (subCatName) {
                    case "Class 1":
                        holder.nameView.setText(AppUtils.fromHtmlCompat("<b><big>1</big</b><sup><small><small>st</small></small></sup>"));
                        break;
                    case "Class 2":
                        holder.nameView.setText(AppUtils.fromHtmlCompat("<b><big>2</big</b><sup><small><small>nd</small></small></sup>"));
                        break;
                    case "Class 3":
                        holder.nameView.setText(AppUtils.fromHtmlCompat("<b><big>3</big</b><sup><small><small>rd</small></small></sup>"));
                        break;
                    default:
                        holder.nameView.setText(AppUtils.fromHtmlCompat("<b><big>" + subCatName.substring(
                                5) + "</big</b><sup><small><small>th</small></small></sup>"));
                        break;
                }
            } else {
                holder.nameView.setText(subCatName);
            }
            // With no selection, the cell is full width, at least 220dp wide and two lines tall.
            // With a selection, it is a content-width chip of at least 75dp and one line, for the
            // horizontal row.
            if (selectedPosition == -1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.nameView.setMinLines(2);
                holder.nameView.setMinWidth(ViewUtils.dpToPx(SearchActivity.this, 220));
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.nameView.setMinWidth(ViewUtils.systemDpToPx(75));
                holder.nameView.setMinLines(1);
            }
            holder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps in the divided lists set the main name to Entrance Exams, because those
                    // lists come from the id "4" request.
                    if (isDivided)
                        selectedMainCategoryName = "Entrance Exams";
                    separator.setVisibility(View.VISIBLE);
                    // The comparison uses the activity's subCategoryAdapter, not this instance, so
                    // a tap in a divided group is compared with the main row's selection. A
                    // different position clears the child list.
                    if (position != subCategoryAdapter.getSelectedPosition()) {
                        childCategories.clear();
                        childCategoryAdapter.notifyDataSetChanged();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("Sub_Category_Click", bundle);

                    if (showAllCourses) {
                        if (mainScroll.getVisibility() == View.GONE) {
                            mainScroll.setVisibility(View.VISIBLE);
                        }
                        // categoryList may be subCategories itself, so it is copied before
                        // subCategories is cleared.
                        if (isCategoryMode) {
                            ArrayList<Category> tappedList = new ArrayList<>(categoryList);
                            subCategories.clear();
                            subCategories.addAll(tappedList);
                            subCategoryAdapter.notifyDataSetChanged();
                            entranceExamsList1.setVisibility(View.GONE);
                        }
                        // In all-courses mode, the row collapses to a horizontal strip scrolled to
                        // the tapped item. The category's courses are requested, and the
                        // activity's subCategoryAdapter records the selection. Otherwise, the tap
                        // asks for the next level.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        subCategoriesView.setLayoutManager(layoutManager);
                        subCategoriesView.scrollToPosition(position);
                        loadCategoryCourses(category.getId(), category.getTitle());
                        subCategoryAdapter.setSelectedPosition(position);
                        subCategoryAdapter.notifyDataSetChanged();
                    } else {
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                    }
                }
            });
            if (position == selectedPosition) {
                holder.nameView.setSelected(true);
            } else {
                holder.nameView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        class SubCategoryHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            LinearLayout containerLayout;

            SubCategoryHolder(View v) {
                super(v);
                nameView = v.findViewById(R.id.tvSubCategoryName);
                containerLayout = v.findViewById(R.id.llSubCategoryName);
            }
        }
    }

    /* Expandable list of divided subcategories, one grid per group */
    class DividedSubCategoryAdapter extends BaseExpandableListAdapter {

        /**
         * Holds the list that was passed in, not a copy.
         */
        private final ArrayList<SubCategoryDivided> groups;

        DividedSubCategoryAdapter(ArrayList<SubCategoryDivided> data) {
            this.groups = data;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has exactly one child row, and that row holds a whole grid of the group's
            // categories.
            return 1;
        }

        @Override
        public SubCategoryDivided getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public ArrayList<Category> getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getSubCategoryList();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_view_test_group, parent, false);
            }
            TextView heading = convertView.findViewById(R.id.tvChapterName);
            heading.setText(getGroup(groupPosition).getCatTitleHeading());
            heading.setGravity(Gravity.CENTER_HORIZONTAL);
            heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // A new SubCategoryAdapter, with isDivided set to true and no selection, is built on
            // every call. So a recycled row always shows the requested group in a two-column grid.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_recyclerview_list, parent, false);
            }

            RecyclerView categoriesView = convertView.findViewById(R.id.rvSubCategories);
            ArrayList<Category> child = getChild(groupPosition, childPosition);
            SubCategoryAdapter categoryAdapter = new SubCategoryAdapter(
                    child, -1, true);
            categoriesView.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
            categoriesView.setAdapter(categoryAdapter);
            categoriesView.setItemAnimator(new DefaultItemAnimator());

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled inside the nested grid instead.
            return false;
        }

    }

    /**
     * Renders child categories, with the cell shape following childCategoriesView's layout
     * manager.
     */
    class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryHolder> {
        private int selectedPosition;
        private ArrayList<Category> categoryList;

        ChildCategoryAdapter(ArrayList<Category> categoryList, int selectedPosition) {
            this.selectedPosition = selectedPosition;
            this.categoryList = categoryList;
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public ChildCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ChildCategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ChildCategoryHolder holder, final int position) {
            final Category category = categoryList.get(position);
            holder.nameView.setText(category.getTitle());

            LinearLayout.LayoutParams params;
            // GridLayoutManager is checked first because it extends LinearLayoutManager; in the
            // reverse order, grids would get the chip layout. Any other manager leaves the
            // parameters from the previous bind.
            if (childCategoriesView.getLayoutManager() instanceof GridLayoutManager) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.nameView.setMinWidth(ViewUtils.dpToPx(SearchActivity.this, 220));
                holder.nameView.setMinLines(2);
            } else if (childCategoriesView.getLayoutManager() instanceof LinearLayoutManager) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.nameView.setMinWidth(0);
                holder.nameView.setMinLines(1);
            }
            holder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("Child_Category_Click", bundle);
                    // All-courses mode loads this category's courses; otherwise the next level is
                    // requested with this position.
                    if (showAllCourses) {
                        loadCategoryCourses(category.getId(), category.getTitle());
                    } else {
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                    }
                }
            });

            if (position == selectedPosition) {
                holder.nameView.setSelected(true);
            } else {
                holder.nameView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        class ChildCategoryHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            LinearLayout containerLayout;

            ChildCategoryHolder(View v) {
                super(v);
                nameView = v.findViewById(R.id.tvSubCategoryName);
                containerLayout = v.findViewById(R.id.llSubCategoryName);
            }
        }
    }

    /**
     * Renders main categories as grid cards when mainCategoriesView uses a GridLayoutManager, or
     * as compact entries in a horizontal row otherwise. Titles pick an icon, and the first three
     * kinds also get a subtitle. A blank title hides the cell. When created from the Others
     * container, its list is mainCategories itself.
     */
    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryHolder> {
        ArrayList<Category> categories;
        private int selectedPosition;

        MainCategoryAdapter(ArrayList<Category> categories, int selectedPosition) {
            this.categories = categories;
            this.selectedPosition = selectedPosition;
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public MainCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_category, parent, false);
            return new MainCategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MainCategoryHolder holder, final int position) {
            final Category category = categories.get(position);

            LinearLayout.LayoutParams params;
            // Grid branch: full-width cells that show either a large icon view or a top drawable,
            // depending on the title.
            if (mainCategoriesView.getLayoutManager() instanceof GridLayoutManager) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.nameContainer.setLayoutParams(params);
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.nameContainer.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_entrance_48dp);
                        holder.subTextView.setText("JEE, CAT, GATE, NEET, UPSC & more");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12")
                            || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTextView.setText("All Subjects and Branches");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTextView.setText("Everything else that's not here");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_graduation_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_finance_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_foreign_languages_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_programming_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_skill_development_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_miscellaneous_48dp, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    }
                    holder.nameView.setCompoundDrawablePadding(ViewUtils.dpToPx(SearchActivity.this, 10));
                    holder.containerLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An id of "-1" returns to the full grid: the layout becomes two
                            // columns and the list is refilled from mainCategories. Any other id
                            // collapses the list into a horizontal row at the tapped item, clears
                            // child categories, loads its subcategories, marks it selected and
                            // logs the click.
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                selectedMainCategoryName = categories.get(position).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                mainCategoriesView.scrollToPosition(position);

                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                                loadSubCategoriesForMain(category.getId());
                                // This refers to the field, which is this same adapter when it was
                                // created in onClick.
                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();
                                welcomeText.setText(R.string.select_a_sub_category);
                                Bundle bundle = new Bundle();
                                bundle.putString("Cat_Name", selectedMainCategoryName);
                                analytics.logEvent("Main_Category_Click", bundle);
                            } else {
                                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
                                mainCategoriesView.setLayoutManager(gridLayoutManager2);
                                // categories may be the same list object as mainCategories, so
                                // a copy is taken before it is cleared.
                                ArrayList<Category> allMain = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allMain);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    if (position == selectedPosition) {
                        holder.containerLayout.setSelected(true);
                    } else {
                        holder.containerLayout.setSelected(false);
                    }
                } else {
                    holder.nameContainer.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                }
            } else {
                // Horizontal-row branch: 15sp text with a small leading icon and no subtitle or
                // large icon. Its click handler follows the grid one, but clears child categories
                // only when there are any and logs no event.
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.subTextView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.nameContainer.setLayoutParams(params);
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.nameContainer.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_entrance_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12")
                            || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_graduation_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_finance_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_foreign_languages_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_programming_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_skill_development_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_miscellaneous_24dp, 0, 0, 0);
                    }
                    holder.nameView.setCompoundDrawablePadding(ViewUtils.dpToPx(SearchActivity.this, 20));
                    holder.containerLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (childCategories.size() != 0) {
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                            }
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                selectedMainCategoryName = categories.get(position).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mainCategoriesView.setLayoutManager(layoutManager);
                                mainCategoriesView.scrollToPosition(position);
                                loadSubCategoriesForMain(category.getId());
                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();
                                welcomeText.setText(R.string.select_a_sub_category);
                            } else {
                                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
                                mainCategoriesView.setLayoutManager(gridLayoutManager2);
                                ArrayList<Category> allMain = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allMain);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    if (position == selectedPosition) {
                        holder.containerLayout.setSelected(true);
                    } else {
                        holder.containerLayout.setSelected(false);
                    }
                } else {
                    holder.nameContainer.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        class MainCategoryHolder extends RecyclerView.ViewHolder {
            TextView nameView, subTextView;
            LinearLayout containerLayout, nameContainer;
            ImageView iconView;

            MainCategoryHolder(View v) {
                super(v);
                subTextView = v.findViewById(R.id.tvCategorySubText);
                nameView = v.findViewById(R.id.tvCategoryName);
                nameContainer = v.findViewById(R.id.llCategoryName);
                iconView = v.findViewById(R.id.ivIconImage);
                containerLayout = v.findViewById(R.id.llContainer);
            }
        }
    }

    /**
     * Shows the chosen courses as removable chips, backed by selectedCourses.
     */
    private class EnrolledCourseAdapter extends RecyclerView.Adapter<EnrolledCourseAdapter.EnrolledCourseHolder> {
        private final ArrayList<Course> courses;

        EnrolledCourseAdapter(ArrayList<Course> courses) {
            this.courses = courses;
        }

        @Override
        public EnrolledCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_enroll_course, parent, false);
            return new EnrolledCourseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final EnrolledCourseHolder holder, int position) {
            final Course item = courses.get(position);
            String courseTitle = item.getTitle();
            if (!TextUtils.isEmpty(courseTitle)) {
                // Titles longer than 15 characters are cut to 13 plus an ellipsis, so a
                // 20-character title shows 13 characters then the ellipsis. A title of exactly 15
                // characters is shown whole.
                if (courseTitle.length() > 15) {
                    courseTitle = courseTitle.substring(0, 13) + AppUtils.fromHtmlCompat("&#8230;");
                }
            }
            holder.titleView.setText(courseTitle);
            holder.titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Removing a chip drops the course from both selection lists and syncs
                    // CategoryCourseAdapter's count to the new size. It also unflags explore
                    // courses with the same title, compared case-insensitively. The course is not
                    // put back into searchedCourses; it returns only with a later search result.
                    selectedCourseIds.remove(item.getCourseId());
                    selectedCourses.remove(item);
                    CategoryCourseAdapter.resetSelectedCount(selectedCourses.size());
                    enrolledCoursesAdapter.notifyDataSetChanged();
                    enrolledCoursesView.scrollToPosition(selectedCourses.size() - 1);
                    if (selectedCourseIds.size() == 1)
                        proceedText.setText("Join 1 course");
                    else
                        proceedText.setText("Join " + selectedCourseIds.size() + " courses");
                    for (Course course : exploreCourses) {
                        if (course.getTitle().equalsIgnoreCase(item.getTitle())) {
                            course.setFlag(false);
                            CategoryCourseAdapter.removeAddedCourse(course);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                    // The header and proceed label are shown only while something is selected.
                    // With nothing selected, the label text "Join 0 courses" is set but hidden.
                    if (selectedCourses.size() == 0) {
                        enrollHeader.setVisibility(View.GONE);
                        proceedText.setVisibility(View.GONE);
                    } else {
                        enrollHeader.setVisibility(View.VISIBLE);
                        proceedText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses == null ? 0 : courses.size();
        }

        class EnrolledCourseHolder extends RecyclerView.ViewHolder {
            final TextView titleView;

            EnrolledCourseHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.tvCategoryName);
            }
        }
    }

    /**
     * Category chips from search results. Tapping one requests its next level with position -1,
     * since it does not come from a drill-down row.
     */
    private class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryHolder> {
        private final ArrayList<Category> categories;

        SearchCategoryAdapter(ArrayList<Category> categories) {
            this.categories = categories;
        }

        @Override
        public SearchCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_view_search_category, parent, false);
            return new SearchCategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SearchCategoryHolder holder, int position) {
            final Category category = categories.get(position);
            holder.titleView.setText(category.getTitle());
            holder.containerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSubCategoriesOrCourses(category.getId(), category.getTitle(), -1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        class SearchCategoryHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            LinearLayout containerLayout;

            SearchCategoryHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.tvCourseCategory);
                containerLayout = v.findViewById(R.id.llCourseCategory);
            }
        }
    }

    /**
     * ListView adapter over a private copy of the trending queries. Tapping a query fills the
     * search field and opens the results with isTrending set. It is not saved to recents, and
     * saveRecentSearch would reject it anyway because it is in trendingSearches.
     */
    private class TrendingSearchAdapter extends BaseAdapter {
        private final ArrayList<String> items;

        TrendingSearchAdapter(ArrayList<String> items) {
            // Because the list is copied here, later changes to trendingSearches do not reach this
            // adapter; loadTrendingQueries creates a new adapter for each load.
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_trending_search, parent, false);
            }
            final String item = getItem(position);

            TextView textView = convertView.findViewById(R.id.text1);
            textView.setText(item);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText(item);
                    searchEditText.setSelection(item.length());
                    Bundle extras = new Bundle();
                    extras.putString("query", item);
                    extras.putBoolean("isTrending", true);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 9000);
                    analytics.logEvent("Search_trending_click", null);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog and exit dialog and resets CategoryCourseAdapter's shared
        // count before the activity goes away.
        LoadingDialog.dismiss();
        CategoryCourseAdapter.resetSelectedCount(0);
        if (exitDialog != null)
            exitDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recents are read again on every resume, defaulting to an empty JSON array, so searches
        // saved while the results screen was open appear on return. The container and chips are
        // shown only for a non-empty list; an empty list leaves the container as it was.
        String json = prefs.getString("recent_searches", gson.toJson(new ArrayList<>()));
        recentSearches = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (recentSearches.size() != 0) {
            recentSearchesContainer.setVisibility(View.VISIBLE);
            showRecentSearches();
        }
    }
}
