/*
 * Drives a course-joining screen: the user drills from main categories to sub-categories and child
 * categories, or searches, picks courses into a capped selection, and enrolls them in one request;
 * when all five registration extras arrive it first signs the user up. onCreate reads launch
 * extras and preferences, binds views and builds the inner adapters over ArrayLists that the
 * activity owns and shares with them. Network methods enqueue RestClient calls whose callbacks
 * refill those lists and notify adapters, while adapter click handlers write activity fields and
 * call back into those methods. onBackPressed infers the current level from list sizes, layout
 * managers and view visibility.
 */
package com.valmerix.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.valmerix.asynctask.UserTokenLoginTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityJoinNewCourseBinding;
import com.valmerix.databinding.DialogLayoutBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class JoinNewCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Retry link inside noInternetLayout; loadMainCategories attaches a listener to it that reruns
     * the load when the failure is a missing connection.
     */
    private TextView tryAgainText;
    
    /**
     * Main categories are shown either as a two-column grid or, after one is tapped, as a
     * horizontal strip; onBackPressed and MainCategoryAdapter tell these apart by the layout
     * manager type. The enrolled recycler is a horizontal strip of the current selection.
     */
    private RecyclerView mainCategoriesRecycler, enrolledCoursesRecycler;

    /**
     * Shows the shared subCategories list; it is switched between a grid of two or three columns
     * and a horizontal strip as the user selects, and SubCategoryAdapter sizes its cells by its
     * selected position.
     */
    RecyclerView subCategoriesRecycler;

    /**
     * View binding inflated in onCreate; used for the views that are not looked up with
     * findViewById.
     */
    private ActivityJoinNewCourseBinding binding;
    
    private RecyclerView searchCoursesRecycler;

    /**
     * ChildCategoryAdapter checks this recycler's layout manager on each bind to pick grid or
     * strip sizing.
     */
    RecyclerView childCategoriesRecycler;

    /**
     * Supplies the token sent with the authenticated requests here; tapping proceed also checks
     * whether it is empty.
     */
    UserSessionStore session;
    
    /**
     * Read from the default_selection extra and false when that extra is absent. When true,
     * onCreate skips category loading and opens the course list with a cap of 10, and the last
     * fallback of onBackPressed leaves the screen.
     */
    boolean defaultSelection = true;

    /**
     * The five registration values come from extras; signUpUser runs only when all five are
     * non-empty, and a back press at the top level is ignored in that case. mainCategoryName
     * drives span counts and entrance-exam handling; clickedLink is the stored deep link opened
     * after signup or enrollment.
     */
    private String mainCategoryName, firstName, lastName, email, password, gender, clickedLink;

    /**
     * maxCourses caps the selection, 10 in default-selection mode and 8 otherwise. retryCount
     * starts at 1 and becomes 2 after the one automatic enrollment retry; the manual retry in the
     * error dialog sets it back to 1.
     */
    private int maxCourses = 8, retryCount = 1;

    LinearLayout emptyLayout;
    
    /**
     * Backing lists for subCategoryAdapter and childCategoryAdapter. They are cleared and refilled
     * in place, not replaced, so the adapters keep seeing them; onBackPressed reads their sizes to
     * decide which level to step back from.
     */
    ArrayList<Category> subCategories, childCategories;
    
    private RelativeLayout placeholderLayout, searchLayout;
    
    private TextView placeholderText, proceedText, enrollHeaderText, searchPromptText, noResultsText;

    TextView welcomeText, emptyText;

    /**
     * Flags from the launch extras: showAllCourses shows the join-leave card and makes sub and
     * child category taps fetch courses directly; categoryNotification together with a false
     * showAllCourses schedules the reminder; showCategoryCourses enables the card for the stored
     * category; removedAllCourses changes what the close icon does.
     */
    private boolean showAllCourses, isFromLeave, categoryNotification, showCategoryCourses, removedAllCourses;

    SubCategoryAdapter subCategoryAdapter;

    private ProgressWheel progressWheel;

    /**
     * When true, stepping back restores the entrance exams expandable list instead of the
     * sub-category grid, and a sub-category tap copies that adapter's list into subCategories.
     */
    boolean isSubView;

    private EditText searchEdit;

    FirebaseAnalytics analytics;

    /**
     * Adapter over categoryCourses; created in onCreate in both branches, and tapping an item
     * opens that course.
     */
    EnrollCourseAdapter courseAdapter;

    /**
     * Adapter over searchCourses; a tap moves the course from the results into the selection.
     */
    private EnrollCourseAdapter searchCourseAdapter;
    
    private SharedPreferences prefs;

    /**
     * headerText becomes the welcome title when returning to the top level, with R.string.explore
     * used when it is empty. searchQuery records the last query sent, so the same text, compared
     * ignoring case, is not searched twice in a row.
     */
    private String headerText = "", searchQuery = "", catName;

    ChildCategoryAdapter childCategoryAdapter;

    /**
     * Overlay behind search results; shown only when a search returns courses or categories, and
     * looked up when the search icon is tapped.
     */
    private View transOverlay;

    /**
     * mainCategories is filled when loadMainCategories succeeds and also serves as the full list
     * MainCategoryAdapter restores when an item with id -1 is tapped. searchCategories holds the
     * category hits of the latest search.
     */
    private ArrayList<Category> mainCategories, searchCategories;

    private MainCategoryAdapter mainCategoryAdapter;

    private SearchCategoryAdapter searchCategoryAdapter;

    /**
     * searchCourses holds the course hits of the latest search minus those already selected.
     * selectedCourses parallels courseIds in order and backs the enrolled strip.
     */
    private ArrayList<Course> searchCourses, selectedCourses;

    private EnrolledCourseAdapter enrolledCourseAdapter;

    ExpandableListView entranceExamsList1;
    
    View separatorView;

    /**
     * Both Handlers are created on the main thread in onCreate, so the runnables they post run
     * there. mainHandler carries the 1.5 s message chain, the post-enrollment navigation and the
     * delayed enroll; delayHandler carries only the slow notice; onDestroy empties both.
     */
    Handler mainHandler;

    private Handler delayHandler;

    private LinearLayout noInternetLayout;
    
    /**
     * A visible mainScroll means a main category has been chosen; onBackPressed treats that as its
     * last level before leaving.
     */
    NestedScrollView mainScroll;

    private NestedScrollView secondaryScroll;
    
    /**
     * Courses of the selected category; when a selection is removed in the enrolled strip,
     * matching items here are unflagged by title.
     */
    ArrayList<Course> categoryCourses;

    private ExpandableListView entranceExamsList2;
    
    /**
     * Ids of the selected courses, kept in the same order as selectedCourses. Joined with commas
     * for enrollment and used to filter search results so a chosen course is not offered again.
     */
    private ArrayList<String> courseIds;

    /**
     * Dialog shown by the close icon after all courses were removed; dismissed in onDestroy if it
     * was created.
     */
    private Dialog progressDialog;
    
    private ImageView searchIcon;

    /**
     * The first three form a chain of loading messages: each shows its text and the first two post
     * the next after 1.5 s. slowRunnable shows a long-wait notice. enrollCourses starts them and
     * both enrollment callbacks cancel them.
     */
    private Runnable addingCoursesRunnable, setupAccountRunnable, creatingProfileRunnable, slowRunnable;


    /**
     * Requests the sub-categories or courses under catId. The resolver receives the position, id
     * and title of the tapped item; search chips pass -1 as the position.
     */
    final void loadSubCategoriesOrCourses(String catId, String title, int position) {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryId", catId)
                .build();
        RestClient.getNewApiInterface().getSubCategoriesOrCoursesList(params.getMap()).enqueue(new CourseSubCategoryResolver(this,
                this, true, "Enroll_GetSubCategoriesOrCoursesList", params.toString(), position, catId,title));
    }

    /**
     * Requests the sub-categories of a main category grouped into sections; called from the first
     * two containers with ids 4 and 2 and from main category taps with the tapped id.
     */
    final void loadSubCategoriesByMain(String mainCatId) {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("MainCategoryId", mainCatId)
                .build();
        RestClient.getNewApiInterface().getDividedSubCategoriesList(params.getMap()).enqueue(new DividedSubCategoryResolver(
                this, this, true, "GetSubCategoriesListDivided", params.toString(), mainCatId));
    }

    /**
     * Requests the course list for the given category ids and logs the parameter map first; name
     * and ids are handed to the resolver with the call.
     */
    final void fetchCategoryCourses(String ids, String name) {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", ids)
                .build();
        Logger.log(JoinNewCourseActivity.class.getSimpleName(), "ApiParams: " + params.getMap().toString());
        RestClient.getNewApiInterface().getCategoriesCoursesList(params.getMap()).enqueue(new CourseListResolver(
                this, this, true, "GetCategoriesCoursesList", params.toString(), name, ids));
    }

    /**
     * Searches courses and categories by free text. searchQuery is set before the request, so a
     * second submission of the same text while it is in flight is skipped by the callers'
     * equalsIgnoreCase checks.
     */
    private void searchForCourses(String query) {
        searchQuery = query;
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("query", query)
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterface().searchCourseWithCategories(params.getMap()).enqueue(new ResponseResolver<CourseWithCategories>(this,
                "Search_Course_With_Categories", params.toString()) {
            @Override
            public void failure(APIError error) {
                // On failure the prompt reappears as a tap target, and both result lists are
                // emptied so no stale hits remain under the hidden overlay.
                searchPromptText.setVisibility(View.VISIBLE);
                searchCourses.clear();
                searchCategories.clear();
                transOverlay.setVisibility(View.GONE);
                searchCategoryAdapter.notifyDataSetChanged();
                searchCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void success(CourseWithCategories courseWithCategories) {
                searchPromptText.setVisibility(View.GONE);
                boolean hasCourses = false, hasCategories = false;
                if(courseWithCategories.getCourses().size() != 0){
                    ArrayList<Course> fetchedCourses = courseWithCategories.getCourses();
                    // Courses already chosen are dropped through the iterator, since removing from
                    // an ArrayList inside a for-each loop throws ConcurrentModificationException.
                    // Example: hits A, B and C with B in courseIds leave A and C.
                    Iterator<Course> iterator= fetchedCourses.iterator();
                    while (iterator.hasNext()) {
                        Course course = iterator.next();
                        if (courseIds.contains(course.getCourseId())){
                            iterator.remove();
                        }
                    }
                    // Refilled in place because searchCourseAdapter holds this same ArrayList.
                    searchCourses.clear();
                    searchCourses.addAll(fetchedCourses);
                    hasCourses = true;
                } else {
                    searchCourses.clear();
                }
                searchCourseAdapter.notifyDataSetChanged();
                if(courseWithCategories.getCategories().size() != 0){
                    hasCategories = true;
                    searchCategories.clear();
                    searchCategories.addAll(courseWithCategories.getCategories());
                } else {
                    searchCategories.clear();
                }
                searchCategoryAdapter.notifyDataSetChanged();
                // The overlay shows when either list had entries; if both are empty the no-results
                // text shows instead. A response whose courses were all already selected still
                // counts as having courses, since hasCourses is set from the size before
                // filtering.
                if(hasCourses || hasCategories){
                    transOverlay.setVisibility(View.VISIBLE);
                    noResultsText.setVisibility(View.GONE);
                } else {
                    transOverlay.setVisibility(View.GONE);
                    noResultsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the grouped sub-categories of main category 4 at startup outside default-selection
     * mode. Several groups go to an expandable list; a single group fills the shared sub-category
     * grid directly; an empty response changes nothing.
     */
    private void loadDividedSubCategories() {
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("MainCategoryId", "4")
                .build();
        RestClient.getNewApiInterface().getDividedSubCategoriesList(params.getMap()).enqueue(new ResponseResolver<ArrayList<SubCategoryDivided>>
                (this, true, "GetSubCategoriesListDivided", params.toString()) {
            @Override
            public void failure(APIError error) {
                // The retry button calls this method again; cancel leaves the screen as it is.
                CommonDialog2.getInstance(JoinNewCourseActivity.this).showDialog("Error", error.getMessage(),
                        getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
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
            public void success(ArrayList<SubCategoryDivided> subCatList) {
                if(subCatList.size() != 0){
                    // With several groups each is shown expanded. The group click listener returns
                    // true, which consumes the tap so groups cannot be collapsed.
                    if(subCatList.size() > 1){
                        DividedSubCategoryAdapter adapter = new DividedSubCategoryAdapter(subCatList);
                        entranceExamsList2.setVisibility(View.VISIBLE);
                        entranceExamsList2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true;
                            }
                        });
                        entranceExamsList2.setAdapter(adapter);
                        // expandGroup runs after setAdapter because expansion needs the adapter's
                        // groups. Example: three groups are expanded at indexes 0, 1 and 2.
                        for(int i = 0; i < adapter.getGroupCount(); i++){
                            entranceExamsList2.expandGroup(i);
                        }
                    } else {
                        // Exactly one group: the expandable list is hidden and its sub-categories
                        // go straight into subCategories. An empty group returns before any other
                        // state changes.
                        entranceExamsList2.setVisibility(View.GONE);
                        ArrayList<Category> subCatNameList = subCatList.get(0).getSubCategoryList();
                        if(subCatNameList.size() == 0){
                            return;
                        }
                        // The grid now holds the sub-categories of main category 4, Entrance Exams.
                        mainCategoryName = "Entrance Exams";
                        subCategories.clear();
                        subCategories.addAll(subCatNameList);
                        // Course results from an earlier selection are cleared so they do not show
                        // under the new grid.
                        categoryCourses.clear();
                        emptyLayout.setVisibility(View.GONE);
                        courseAdapter.notifyDataSetChanged();
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                        subCategoriesRecycler.setLayoutManager(layoutManager);
                        subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                        // Selection -1 makes SubCategoryAdapter draw full-width two-line grid
                        // cells instead of compact strip cells.
                        subCategoryAdapter.setSelectedPosition(-1);
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Loads the main category list, showing a placeholder with a quote and a spinner meanwhile.
     * The result is appended to mainCategories, which the adapter built by the third container
     * reads later.
     */
    private void loadMainCategories() {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getMainCategories(params.getMap()).enqueue(new ResponseResolver<ArrayList<Category>>(this,
                "GetMainCategoriesList", params.toString()) {
            @Override
            public void failure(APIError error) {
                // Both outcomes stop and hide the spinner first. A missing connection shows the
                // no-internet layout with a retry link; any other error puts the message in the
                // placeholder and opens a retry dialog.
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                if(error.isNoInternet()){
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
                    CommonDialog2.getInstance(JoinNewCourseActivity.this).showDialog("Error", error.getMessage(),
                            getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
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

            @Override
            public void success(ArrayList<Category> mainCategoryList) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                if(mainCategoryList.size() != 0){
                    // Sorted ascending by getOrderBy, then the first two entries after sorting are
                    // left out and the rest appended. Example: five categories with orderBy 1 to 5
                    // add those with 3, 4 and 5.
                    Collections.sort(mainCategoryList, new Comparator<Category>() {
                        @Override
                        public int compare(Category o1, Category o2) {
                            return Integer.compare(o1.getOrderBy(), o2.getOrderBy());
                        }
                    });
                    mainCategories.addAll(mainCategoryList.subList(2, mainCategoryList.size()));
                    analytics.logEvent("ChooseCatScr1_view", null);
                }
            }
        });
    }

    /**
     * Registers the user from the extras collected earlier. registrationUrl combines the stored
     * install referrer and the clicked deep link: with referrer r and a link it reads "Referrer: r
     * URL: link", with only a link it starts with a space, and with neither it is empty.
     */
    private void signUpUser() {
        String referrer = prefs.getString("install_referrer", "");
        StringBuilder refURL = new StringBuilder();
        if(!TextUtils.isEmpty(referrer)){
            refURL.append("Referrer: ").append(referrer);
        }
        if(!TextUtils.isEmpty(clickedLink)){
            refURL.append(" URL: ").append(clickedLink);
        }
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("FullName", firstName + " " + lastName)
                .add("Email", email)
                .add("Password", password)
                .add("Gender",gender)
                .add("PhoneNumber","")
                .add("AppVersion",309)
                .add("registrationUrl",refURL.toString())
                .add("AndroidAdvertiserId",prefs.getString("AndroidAdvertiserId",""))
                .build();
        RestClient.getNewApiInterface().signUp(params.getMap()).enqueue(new ResponseResolver<UserData>(this,
                "Signup", params.toString()) {
            @Override
            public void failure(APIError error) {
                // Status 402 offers to open LoginActivity with the email prefilled, and both
                // buttons finish this screen. Any other failure shows a single-button error dialog
                // that also finishes it.
                if (error.getStatusCode() == 402) {
                    CommonDialog2.getInstance(JoinNewCourseActivity.this).showDialog(getString(R.string.error), error.getMessage(),
                            getString(R.string.okay), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(JoinNewCourseActivity.this, LoginActivity.class);
                            intent.putExtra("email", email);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                            finish();
                        }
                    });
                } else {
                    CommonDialog.getInstance(JoinNewCourseActivity.this).showDialog(getString(R.string.error),
                            error.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void success(UserData userData) {
                // The account counter and the new_account flag are written before the user data is
                // checked, so they change even when the response has no valid user id.
                int accountsCreated = prefs.getInt("accounts_created",0);
                prefs.edit().putInt("accounts_created", accountsCreated+1).apply();
                prefs.edit().putBoolean("new_account", true).apply();
                // A user id above 0 counts as success: the login reminder is cancelled and the
                // user data saved. Navigation to HomeActivity happens only when isShowCourses is
                // set; otherwise this screen stays open.
                if(userData != null && userData.getUserId() > 0){
                    analytics.logEvent("SignUp_signup_successful", null);
                    AppUtils.cancelLoginReminder(JoinNewCourseActivity.this);
                    UserSessionStore.getInstance(JoinNewCourseActivity.this).saveUserData(userData);
                    if(userData.isShowCourses()){
                        if(LoadingDialog.isShowing()) {
                            LoadingDialog.dismiss();
                        }
                        // The shared selected count is reset and this activity finished before
                        // HomeActivity starts with CLEAR_TOP and NEW_TASK. A stored deep link is
                        // then handled and removed from preferences so it is not opened again.
                        CategoryCourseAdapter.resetSelectedCount(0);
                        finish();
                        Intent intent = new Intent(JoinNewCourseActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if(!TextUtils.isEmpty(clickedLink)){
                            Uri uri = Uri.parse(clickedLink);
                            AppUtils.handleDeepLink(uri, JoinNewCourseActivity.this, "Explore Course");
                            prefs.edit().remove("clicked_link").apply();
                        }
                    }
                } else {
                    // A null response or a user id of 0 or below shows a warning and finishes.
                    CommonDialog.getInstance(JoinNewCourseActivity.this).showDialog(getString(R.string.warning),
                            getString(R.string.error_credentials), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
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
     * Enrolls every course in courseIds in one request; ids 12 and 40, for example, are sent as
     * "12,40". While waiting, the loading dialog steps through messages at 1.5, 3 and 4.5 seconds,
     * and the slow notice appears at 10 seconds if no answer has arrived.
     */
    private void enrollCourses(String title) {
        LoadingDialog.show(this, title);
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseIdListCommaSeprated", TextUtils.join(",", courseIds))
                .build();
        mainHandler.postDelayed(setupAccountRunnable, 1500);
        delayHandler.postDelayed(slowRunnable, 10000);
        RestClient.getNewApiInterface().enrollMultipleCourses(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(this,
                "EnrollMultipleCourses", params.toString()) {
            @Override
            public void failure(APIError error) {
                // All four pending messages are cancelled first so none replaces the error state
                // or the next attempt's title.
                mainHandler.removeCallbacks(setupAccountRunnable);
                mainHandler.removeCallbacks(creatingProfileRunnable);
                mainHandler.removeCallbacks(addingCoursesRunnable);
                delayHandler.removeCallbacks(slowRunnable);
                // Retry once automatically before asking the user
                if (retryCount < 2) {
                    // On the first failure retryCount goes from 1 to 2 and the request is resent
                    // with a longer-wait title. runOnUiThread runs the restart on the main thread,
                    // where the Handlers and LoadingDialog are used, and runs it at once if
                    // already there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retryCount++;
                            enrollCourses("This is taking a bit longer, please wait...");
                        }
                    });
                } else if (retryCount == 2) {
                    // After the automatic retry has failed too, the user chooses; Retry resets
                    // retryCount to 1, which allows one more automatic retry before the next
                    // prompt.
                    LoadingDialog.dismiss();
                    CommonDialog2.getInstance(JoinNewCourseActivity.this).showDialog("Error", error.getMessage(),
                            getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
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
            public void success(StatusMessage statusMessage) {
                Intent alarmIntent = new Intent(JoinNewCourseActivity.this, MyNotificationPublisher.class);
                // Same component and request code 687 as the reminder scheduled in onCreate;
                // PendingIntent matching ignores extras, so this cancels that reminder.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(JoinNewCourseActivity.this, 687, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (alarmManager != null)
                    alarmManager.cancel(pendingIntent);
                new UserTokenLoginTask(JoinNewCourseActivity.this).execute();
                // The message chain is cancelled, then navigation waits one second, during which
                // the loading dialog keeps its current text.
                mainHandler.removeCallbacks(setupAccountRunnable);
                mainHandler.removeCallbacks(creatingProfileRunnable);
                mainHandler.removeCallbacks(addingCoursesRunnable);
                delayHandler.removeCallbacks(slowRunnable);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(LoadingDialog.isShowing()) {
                            LoadingDialog.dismiss();
                        }
                        CategoryCourseAdapter.resetSelectedCount(0);
                        finish();
                        Intent intent = new Intent(JoinNewCourseActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if(!TextUtils.isEmpty(clickedLink)){
                            Uri uri = Uri.parse(clickedLink);
                            AppUtils.handleDeepLink(uri, JoinNewCourseActivity.this, "Explore Course");
                            prefs.edit().remove("clicked_link").apply();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Opens JoinNewCourseActivity2 for one category, passing its id, its title and the current
     * main category name.
     */
    final void openCategoryCourses(String catId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", title);
        bundle.putString("mainCatName", mainCategoryName);
        Intent intent = new Intent(this, JoinNewCourseActivity2.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Steps back one level per press, testing states in order: open search, child categories,
     * sub-categories scrolled to their start, main categories scrolled to their start, then the
     * top level. Both layout managers are cast to LinearLayoutManager, which holds for the grid
     * too since GridLayoutManager extends it.
     */
    @Override
    public void onBackPressed() {
        LinearLayoutManager mainLayoutManager = (LinearLayoutManager)mainCategoriesRecycler.getLayoutManager();
        LinearLayoutManager subLayoutManager = (LinearLayoutManager)subCategoriesRecycler.getLayoutManager();
        if(searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
        } else {
            // Child categories are showing: they are cleared, and the screen returns to the
            // entrance list, to the sub-category grid if any remain, or to the top level.
            if (childCategories.size() != 0){
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                if(isSubView){
                    subCategories.clear();
                    subCategoryAdapter.notifyDataSetChanged();
                    entranceExamsList1.setVisibility(View.VISIBLE);
                } else if(subCategories.size() != 0){
                    // Sub-categories go back to grid form: selection -1 gives full-width cells,
                    // and Class 1 - Class 12 uses three columns where others use two.
                    subCategoryAdapter.setSelectedPosition(-1);
                    subCategoryAdapter.notifyDataSetChanged();
                    int spanCount = 2;
                    if(mainCategoryName.equalsIgnoreCase("Class 1 - Class 12")){
                        spanCount = 3;
                    }
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, spanCount);
                    subCategoriesRecycler.setLayoutManager(layoutManager);
                    subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                    welcomeText.setText(R.string.select_a_sub_category);
                } else {
                    // No sub-categories remain, so the main scroll, lists and courses are hidden
                    // or cleared and the header returns to headerText or the explore string.
                    mainScroll.setVisibility(View.GONE);
                    entranceExamsList1.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    isSubView = false;
                    secondaryScroll.scrollTo(0,0);
                    separatorView.setVisibility(View.VISIBLE);
                    mainCategoriesRecycler.setVisibility(View.GONE);
                    subCategories.clear();
                    subCategoryAdapter.notifyDataSetChanged();
                    categoryCourses.clear();
                    courseAdapter.notifyDataSetChanged();
                    if(!TextUtils.isEmpty(headerText)){
                        welcomeText.setText(headerText);
                    } else {
                        welcomeText.setText(R.string.explore);
                    }
                }
            } else if(subLayoutManager != null && subLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && subCategories.size() != 0){
                // Reached only when sub-categories exist and the first one is fully visible. The
                // course list is cleared and the sub-categories return to their grid; for Entrance
                // Exams the separator is hidden.
                categoryCourses.clear();
                if(mainCategoryName.equalsIgnoreCase("Entrance Exams")){
                    separatorView.setVisibility(View.GONE);
                }
                emptyLayout.setVisibility(View.GONE);
                courseAdapter.notifyDataSetChanged();
                if(isSubView){
                    subCategories.clear();
                    subCategoryAdapter.notifyDataSetChanged();
                    entranceExamsList1.setVisibility(View.VISIBLE);
                } else {
                    subCategoryAdapter.setSelectedPosition(-1);
                    subCategoryAdapter.notifyDataSetChanged();
                    int spanCount = 2;
                    if(mainCategoryName.equalsIgnoreCase("Class 1 - Class 12")){
                        spanCount = 3;
                    }
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, spanCount);
                    subCategoriesRecycler.setLayoutManager(layoutManager);
                    subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                }
                welcomeText.setText(R.string.select_a_sub_category);
            } else if(mainLayoutManager != null && mainLayoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                // Reached when the main category strip's first item is fully visible: the
                // selection is cleared and the main categories return to a two-column grid.
                separatorView.setVisibility(View.VISIBLE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                mainCategoryAdapter.setSelectedPosition(-1);
                mainCategoryAdapter.notifyDataSetChanged();
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
                mainCategoriesRecycler.setLayoutManager(layoutManager);
                mainCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                welcomeText.setText(R.string.explore);
            } else {
                // At the top level, default-selection mode leaves; a visible main scroll is reset
                // instead of leaving; otherwise the screen is left only if a registration field is
                // missing, so a press is ignored while signup details are present.
                if(defaultSelection){
                    super.onBackPressed();
                } else if(mainScroll.getVisibility() == View.VISIBLE){
                    mainScroll.setVisibility(View.GONE);
                    entranceExamsList1.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    isSubView = false;
                    secondaryScroll.scrollTo(0,0);
                    separatorView.setVisibility(View.VISIBLE);
                    mainCategoriesRecycler.setVisibility(View.GONE);
                    subCategories.clear();
                    subCategoryAdapter.notifyDataSetChanged();
                    categoryCourses.clear();
                    courseAdapter.notifyDataSetChanged();
                    if(!TextUtils.isEmpty(headerText)){
                        welcomeText.setText(headerText);
                    } else {
                        welcomeText.setText(R.string.explore);
                    }
                } else if(TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                        || TextUtils.isEmpty(gender)){
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Handles the views registered with this listener in onCreate, told apart by id. The first two
     * containers select a fixed main category and load its grouped sub-categories; the third shows
     * all main categories as a grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContainer1:
                // Entrance Exams maps to main category id 4 and hides the separator; the child
                // list is emptied so no stale children remain under the new choice.
                mainCategoryName = "Entrance Exams";
                separatorView.setVisibility(View.GONE);
                mainCategoriesRecycler.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadSubCategoriesByMain("4");
                welcomeText.setText("Select your Exam");
                searchIcon.setVisibility(View.VISIBLE);
                Bundle catBundle1 = new Bundle();
                catBundle1.putString("Cat_Name", mainCategoryName);
                analytics.logEvent("Main_Category_Click", catBundle1);
                break;
            case R.id.llContainer2:
                // Class 1 - Class 12 maps to id 2; this name also makes onBackPressed use three
                // grid columns.
                mainCategoryName = "Class 1 - Class 12";
                separatorView.setVisibility(View.VISIBLE);
                mainCategoriesRecycler.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadSubCategoriesByMain("2");
                welcomeText.setText("Choose Your Class");
                searchIcon.setVisibility(View.VISIBLE);
                Bundle catBundle2 = new Bundle();
                catBundle2.putString("Cat_Name", mainCategoryName);
                analytics.logEvent("Main_Category_Click", catBundle2);
                break;
            case R.id.llContainer3:
                mainScroll.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                mainCategoriesRecycler.setVisibility(View.VISIBLE);
                // A new adapter with selection -1 over mainCategories, shown as a two-column grid,
                // so its binds take the grid branch.
                mainCategoryAdapter = new MainCategoryAdapter(mainCategories, -1);
                RecyclerView.LayoutManager mainLayoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                mainCategoriesRecycler.setLayoutManager(mainLayoutManager);
                mainCategoriesRecycler.setAdapter(mainCategoryAdapter);
                searchIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSearchPrompt:
                // A search runs only for non-empty text that differs, ignoring case, from the last
                // query; otherwise the keyboard is raised so the user can edit.
                String query = searchEdit.getText().toString().trim();
                if(!query.isEmpty() && !this.searchQuery.equalsIgnoreCase(query)){
                    searchForCourses(query);
                    AppUtils.hideKeyboard(this, searchEdit);
                } else {
                    AppUtils.showKeyboard(this, searchEdit);
                }
                break;
            case R.id.btnViewCourses:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab_index",0);
                // REORDER_TO_FRONT is set only when REORDER_TASKS is granted, bringing an existing
                // HomeActivity forward instead of stacking a new one; tab 0 is requested either
                // way.
                if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tvJoinLeave:
                analytics.logEvent("ExploreCourses_ChangeExam", null);
                startActivity(new Intent(this, LeaveCategoryActivity.class));
                break;
            case R.id.ivClose:
                // After all courses were removed the close icon opens a non-cancelable dialog that
                // only its close button dismisses; without that extra the icon just finishes.
                if (removedAllCourses) {
                    progressDialog = new Dialog(this);
                    progressDialog.setCancelable(false);
                    DialogLayoutBinding dialogLayoutBinding = DialogLayoutBinding.inflate(getLayoutInflater());
                    dialogLayoutBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressDialog.dismiss();
                        }
                    });
                    progressDialog.setContentView(dialogLayoutBinding.getRoot());
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // show is skipped for a finishing or destroyed activity, and any exception
                    // from it is ignored.
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            progressDialog.show();
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    finish();
                }
                break;
            case R.id.tvProceed:
                analytics.logEvent("Join_Multiple_Course_Click", null);
                // With no session token yet, enrollment waits 2 seconds before starting; with a
                // token it starts at once.
                if(TextUtils.isEmpty(session.getToken())) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enrollCourses("Setting up your courses...");
                        }
                    }, 2000);
                } else {
                    enrollCourses("Setting up your courses...");
                }
                break;
            case R.id.ivSearch:
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name","Join New Courses");
                analytics.logEvent("ExploreCourses_search_icon",bundle);
                // Each tap sets up the search screen: results use a vertical list, and the editor,
                // text watcher, back and search buttons get their listeners before the layout is
                // shown with the keyboard.
                try {
                    transOverlay = findViewById(R.id.trans_overlay);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                    searchCoursesRecycler.setLayoutManager(layoutManager);
                    searchCoursesRecycler.setAdapter(searchCourseAdapter);
                    ImageView backImage = findViewById(R.id.ivBackButton);
                    ImageView searchImage = findViewById(R.id.ivSearch2);
                    searchEdit.setHint("What do you want to learn?");
                    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // The IME search action follows the same rule as the prompt. Returning
                            // false lets the editor continue its default handling of the action.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                String searchText = searchEdit.getText().toString().trim();
                                if(!searchText.isEmpty() && !searchQuery.equalsIgnoreCase(searchText)){
                                    searchForCourses(searchText);
                                    AppUtils.hideKeyboard(JoinNewCourseActivity.this, searchEdit);
                                } else {
                                    AppUtils.showKeyboard(JoinNewCourseActivity.this, searchEdit);
                                }
                            }
                            return false;
                        }
                    });
                    searchEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any edit hides the no-results text; the prompt is visible exactly
                            // when the box is non-empty.
                            noResultsText.setVisibility(View.GONE);
                            if(s.length() > 0)
                                searchPromptText.setVisibility(View.VISIBLE);
                            else
                                searchPromptText.setVisibility(View.GONE);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String currentText = s.toString().trim();
                            // The automatic search runs only when the trimmed text is longer than
                            // 3 characters and the typed text ends in a space. Any other edit clears the results
                            // and resets searchQuery, so retyping the same query searches again.
                            if(currentText.length() > 0 && currentText.length() > 3 && s.charAt(s.length()-1) == ' '){
                                if(!searchQuery.equalsIgnoreCase(currentText)){
                                    searchForCourses(currentText);
                                }
                            } else {
                                searchQuery = "";
                                searchCourses.clear();
                                searchCategories.clear();
                                searchCourseAdapter.notifyDataSetChanged();
                                transOverlay.setVisibility(View.GONE);
                            }
                        }
                    });
                    backImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Back clears the text, the query and both result lists, then hides
                            // the search layout. Setting the text to empty also fires the
                            // watcher's clearing branch.
                            searchQuery = "";
                            searchEdit.setText("");
                            searchCourses.clear();
                            searchCategories.clear();
                            searchLayout.setVisibility(View.GONE);
                            searchCourseAdapter.notifyDataSetChanged();
                        }
                    });
                    searchImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The search image searches whatever is typed, even short text without
                            // a trailing space, as long as it differs from the last query.
                            String searchText = searchEdit.getText().toString().trim();
                            if(!searchQuery.equalsIgnoreCase(searchText)){
                                searchForCourses(searchText);
                                AppUtils.hideKeyboard(JoinNewCourseActivity.this, searchEdit);
                            }
                        }
                    });
                    searchLayout.setVisibility(View.VISIBLE);
                    AppUtils.showKeyboard(this, searchEdit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound before use, Handlers exist before the runnables that post to
     * them, and the shared lists are created before the adapters that wrap them. Then, outside
     * default-selection mode, categories load; signup runs if all registration extras are present,
     * and the reminder and the category card are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityJoinNewCourseBinding.inflate(getLayoutInflater());
        AppUtils.setStatusBarTheme(this);
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        clickedLink = prefs.getString("clicked_link","");
        mainHandler = new Handler();
        delayHandler = new Handler();
        // Each step calls LoadingDialog.show with new text: setting up account first, then
        // creating profile and adding courses 1.5 s apart.
        setupAccountRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(JoinNewCourseActivity.this, "Setting up account");
                mainHandler.postDelayed(creatingProfileRunnable, 1500);
            }
        };
        creatingProfileRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(JoinNewCourseActivity.this, "Creating Your Profile");
                mainHandler.postDelayed(addingCoursesRunnable, 1500);
            }
        };
        addingCoursesRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(JoinNewCourseActivity.this, "Adding your Courses");
            }
        };
        slowRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(JoinNewCourseActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };
        session = new UserSessionStore(this);
        // Without extras the registration fields stay null and showAllCourses and
        // categoryNotification keep their default false, so no reminder is scheduled.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            firstName = bundle.getString("first_name", "");
            lastName = bundle.getString("last_name", "");
            email = bundle.getString("email_address", "");
            password = bundle.getString("password", "");
            gender = bundle.getString("gender", "");
            showAllCourses = bundle.getBoolean("show_all_courses", false);
            isFromLeave = bundle.getBoolean("isFromLeaveActivity", false);
            Logger.log("isLeave",String.valueOf(isFromLeave));
            // category_notification defaults to true when extras exist but lack the key.
            categoryNotification = getIntent().getExtras().getBoolean("category_notification", true);
            showCategoryCourses = getIntent().getExtras().getBoolean("show_category_courses", false);
            if(!showAllCourses){
                binding.joinLeaveCard.setVisibility(View.GONE);
            } else {
                binding.joinLeaveCard.setVisibility(View.VISIBLE);
            }
        }
        // With removed_all_courses the close icon is visible; otherwise it is INVISIBLE, keeping
        // its space, and removedAllCourses stays false.
        if (getIntent().hasExtra("removed_all_courses")) {
            binding.closeImage.setVisibility(View.VISIBLE);
            removedAllCourses = getIntent().getExtras().getBoolean("removed_all_courses", false);
        } else {
            binding.closeImage.setVisibility(View.INVISIBLE);
        }
        if (getIntent().hasExtra("default_selection")){
            defaultSelection = getIntent().getExtras().getBoolean("default_selection", false);
        }else {
            defaultSelection = false;
        }
        // These lists are created once and afterwards only cleared and refilled, so every adapter
        // built below keeps the same references.
        categoryCourses = new ArrayList<>();
        courseIds = new ArrayList<>();
        selectedCourses = new ArrayList<>();
        subCategories = new ArrayList<>();
        childCategories = new ArrayList<>();
        searchCourses = new ArrayList<>();
        mainCategories = new ArrayList<>();
        searchCategories = new ArrayList<>();
        // A tapped search result is added only while the selection is below maxCourses; with the
        // cap of 8 reached, for example, the tap does nothing. The course leaves the results, so
        // it cannot be added twice from the same search.
        searchCourseAdapter = new EnrollCourseAdapter(false, searchCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (pos >= 0 && pos < searchCourses.size()) {
                    Course course = searchCourses.get(pos);
                    if(courseIds.size() < maxCourses){
                        courseIds.add(course.getCourseId());
                        selectedCourses.add(course);
                        proceedText.setVisibility(View.VISIBLE);
                        // The label uses the singular for one course and the count otherwise, e.g.
                        // Join 3 courses.
                        if(courseIds.size() == 1){
                            proceedText.setText("Join 1 course");
                        } else {
                            proceedText.setText("Join "+courseIds.size()+" courses");
                        }
                        searchCourses.remove(pos);
                        searchCourseAdapter.notifyDataSetChanged();
                        enrolledCourseAdapter.notifyDataSetChanged();
                        enrolledCoursesRecycler.scrollToPosition(selectedCourses.size()-1);
                    }
                }
            }
        });
        mainScroll = findViewById(R.id.mScroll);
        secondaryScroll = findViewById(R.id.mScroll2);
        searchIcon = findViewById(R.id.ivSearch);
        welcomeText = findViewById(R.id.tvWelcomeBack);
        searchPromptText = findViewById(R.id.tvSearchPrompt);
        emptyText = findViewById(R.id.tvEmptyView);
        tryAgainText = findViewById(R.id.tvTryAgain);
        mainCategoriesRecycler = findViewById(R.id.rvMainCategories);
        subCategoriesRecycler = findViewById(R.id.rvSubCategories);
        enrolledCoursesRecycler = findViewById(R.id.rvEnrolledCourses);
        childCategoriesRecycler = findViewById(R.id.rvChildCategories);
        searchCoursesRecycler = findViewById(R.id.rvSearchCourses);
        entranceExamsList1 = findViewById(R.id.elvEntranceExams1);
        entranceExamsList2 = findViewById(R.id.elvEntranceExams2);
        RecyclerView searchCategoriesRecycler = findViewById(R.id.rvSearchCategories);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this);
        horizontalManager.setOrientation(RecyclerView.HORIZONTAL);
        searchCategoriesRecycler.setLayoutManager(horizontalManager);
        searchCategoryAdapter = new SearchCategoryAdapter(searchCategories);
        searchCategoriesRecycler.setAdapter(searchCategoryAdapter);
        RecyclerView categoryCoursesRecycler = findViewById(R.id.rvCategoryCourses);
        subCategoryAdapter = new SubCategoryAdapter(subCategories, -1, false);
        subCategoriesRecycler.setAdapter(subCategoryAdapter);
        childCategoryAdapter = new ChildCategoryAdapter(childCategories, -1);
        childCategoriesRecycler.setAdapter(childCategoryAdapter);
        categoryCoursesRecycler.setNestedScrollingEnabled(false);
        categoryCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager enrolledLayoutManager = new LinearLayoutManager(this);
        enrolledLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        enrolledCoursesRecycler.setLayoutManager(enrolledLayoutManager);
        enrolledCourseAdapter = new EnrolledCourseAdapter(selectedCourses);
        enrolledCoursesRecycler.setAdapter(enrolledCourseAdapter);
        noInternetLayout = findViewById(R.id.llNoInternet);
        emptyLayout = findViewById(R.id.llEmptyView);
        TextView exploreAllCoursesText = findViewById(R.id.tvExploreAllCourses);
        TextView otherCategoriesText = findViewById(R.id.tvCategoryName3);
        // The third container's label is set from HTML: a bold title over two levels of smaller
        // text.
        otherCategoriesText.setText(AppUtils.fromHtmlCompat("<b>Others</b><br><small><small>Graduation, Coding, Languages, Startups etc</small></small>"));
        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        searchLayout = findViewById(R.id.rlSearchLayout);
        placeholderText = findViewById(R.id.tvPlaceholder);
        proceedText = findViewById(R.id.tvProceed);
        noResultsText = findViewById(R.id.tvNoResults);
        enrollHeaderText = findViewById(R.id.tvEnrollHeader);
        searchEdit = findViewById(R.id.etSearch);
        separatorView = findViewById(R.id.separator);
        Button viewCoursesButton = findViewById(R.id.btnViewCourses);
        CardView allCoursesCardView = findViewById(R.id.cvExploreAllCourses);
        TextView tvJoinLeave = findViewById(R.id.tvJoinLeave);
        // These views all route to onClick, which tells them apart by id.
        binding.containerOne.setOnClickListener(this);
        binding.containerTwo.setOnClickListener(this);
        binding.containerThree.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        proceedText.setOnClickListener(this);
        searchPromptText.setOnClickListener(this);
        viewCoursesButton.setOnClickListener(this);
        tvJoinLeave.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
        // catName defaults to "0" when not stored, which is non-empty and contains no Class, so
        // the exam wording is used. Only a stored empty string selects the combined exam-or-class
        // text.
        catName = prefs.getString("catName","0");
        if (!TextUtils.isEmpty(catName)) {
            if (catName.contains("Class") || catName.contains("class")) {
                tvJoinLeave.setText(R.string.change_your_class);
            } else {
                tvJoinLeave.setText(R.string.change_your_exam);
            }
        } else {
            tvJoinLeave.setText(R.string.change_your_exam_class);
        }
        // Default-selection mode shows the main scroll at once and raises the cap to 10.
        // headerText is still empty here, so the welcome text is blank.
        if (defaultSelection) {
            mainScroll.setVisibility(View.VISIBLE);
            maxCourses = 10;
            courseAdapter = new EnrollCourseAdapter(false, categoryCourses, new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    if(pos > -1 && pos < categoryCourses.size()){
                        Course course = categoryCourses.get(pos);
                        CourseNavigator.openCourse(JoinNewCourseActivity.this, course.getCourseId());
                    }
                }
            });
            categoryCoursesRecycler.setAdapter(courseAdapter);
            welcomeText.setText(headerText);
        } else {
            // Otherwise both category loads start together; the leave flow shows Select Exam,
            // which back navigation also restores through headerText.
            loadMainCategories();
            loadDividedSubCategories();
            searchIcon.setVisibility(View.VISIBLE);
            if(!isFromLeave) {
                if (TextUtils.isEmpty(firstName)) {
                    firstName = AppUtils.getUserFirstName(this);
                }
                welcomeText.setText(R.string.explore);
                welcomeText.setVisibility(View.VISIBLE);
            } else {
                headerText = "Select Exam";
                welcomeText.setText(headerText);
                welcomeText.setVisibility(View.VISIBLE);
            }
            // Both branches build the same course adapter; a tap opens the course when the
            // position is in range.
            maxCourses = 8;
            courseAdapter = new EnrollCourseAdapter(false, categoryCourses, new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    if(pos > -1 && pos < categoryCourses.size()){
                        Course course = categoryCourses.get(pos);
                        CourseNavigator.openCourse(JoinNewCourseActivity.this, course.getCourseId());
                    }
                }
            });
            categoryCoursesRecycler.setAdapter(courseAdapter);
        }
        // Signup starts only when all five registration values are non-empty.
        if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(gender)){
            signUpUser();
        }
        // Schedule a reminder in 30 minutes to pick a category
        if(!showAllCourses && categoryNotification){
            // The reopen intent for this activity travels as an extra; the launch extras are
            // copied into the alarm intent with name, email, password and gender removed, so the
            // alarm intent does not carry them.
            Intent intent = new Intent(this, JoinNewCourseActivity.class);
            Intent alarmIntent = new Intent(this, MyNotificationPublisher.class);
            if(getIntent().getExtras() != null){
                Bundle bundle = getIntent().getExtras();
                bundle.remove("first_name");
                bundle.remove("last_name");
                bundle.remove("password");
                bundle.remove("email_address");
                bundle.remove("gender");
                alarmIntent.putExtras(bundle);
            }
            alarmIntent.putExtra("intent", intent);
            alarmIntent.putExtra("title","Don't miss out on learning");
            alarmIntent.putExtra("text","Please select a category and discover the new way of learning");
            // Request code 687 with FLAG_UPDATE_CURRENT matches the cancel in enrollCourses.
            // Cancelling first and then setting leaves one reminder, due 30 × 60 × 1000 =
            // 1,800,000 ms from now.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 687, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30 * (60 * 1000)), pendingIntent);
            }
        }
        // The card for the stored category needs showCategoryCourses and both catId and catName
        // stored with values other than "0". With nothing stored both default to "0", so the card,
        // the or-container and the explore text are hidden.
        String catId = prefs.getString("catId","0");
        if(showCategoryCourses && !TextUtils.isEmpty(catId) && !catId.equalsIgnoreCase("0")
                && !TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")){
            allCoursesCardView.setVisibility(View.VISIBLE);
            exploreAllCoursesText.setText("View courses of "+catName);
            allCoursesCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.logEvent("ExploreCourses_ViewCatCourses", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    Intent intent = new Intent(JoinNewCourseActivity.this, CategoryCourseActivity.class).putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            allCoursesCardView.setVisibility(View.GONE);
            binding.orContainer.setVisibility(View.GONE);
            binding.exploreOtherCoursesText.setVisibility(View.GONE);
        }
    }

    /**
     * Expandable list adapter where each group is a heading and its one child row is a whole
     * two-column grid of that group's sub-categories.
     */
    class DividedSubCategoryAdapter extends BaseExpandableListAdapter {

        private final ArrayList<SubCategoryDivided> groups;

        DividedSubCategoryAdapter(ArrayList<SubCategoryDivided> groupList) {
            groups = groupList;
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
            if (convertView == null) {
                convertView = LayoutInflater.from(JoinNewCourseActivity.this).inflate(R.layout.item_recyclerview_list, parent, false);
            }
            RecyclerView recyclerView = convertView.findViewById(R.id.rvSubCategories);
            ArrayList<Category> subCategories = getChild(groupPosition, childPosition);
            // A new SubCategoryAdapter is made on every bind, with isEntranceExam true so its taps
            // set mainCategoryName to Entrance Exams, and selection -1 for full-width cells.
            SubCategoryAdapter adapter = new SubCategoryAdapter(subCategories, -1, true);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per group, which holds the grid.
            return 1;
        }

        @Override
        public SubCategoryDivided getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // A null group list counts as no groups.
            return (groups == null ? 0 : groups.size());
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(JoinNewCourseActivity.this).inflate(R.layout.item_view_test_group, parent, false);
            }
            TextView chapterTitleText = convertView.findViewById(R.id.tvChapterName);
            SubCategoryDivided group = getGroup(groupPosition);
            chapterTitleText.setText(group.getCatTitleHeading());
            chapterTitleText.setGravity(Gravity.CENTER_HORIZONTAL);
            // Headings are centered horizontally at 18sp.
            chapterTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable as list children; taps are handled by the click listeners of
            // the nested grid's cells.
            return false;
        }

    }

    /**
     * Holds the title of one chip in the enrolled strip.
     */
    private class CourseHolder extends RecyclerView.ViewHolder {

        final TextView titleText;

        CourseHolder(View itemLayout) {
            super(itemLayout);
            titleText = itemLayout.findViewById(R.id.tvCategoryName);
        }
    }

    /**
     * Holder for a child category cell; uses the same ids as SubCategoryHolder because both
     * inflate item_view_sub_category.
     */
    class ChildCategoryHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        LinearLayout containerLayout;

        ChildCategoryHolder(View itemLayout) {
            super(itemLayout);
            titleText = itemLayout.findViewById(R.id.tvSubCategoryName);
            containerLayout = itemLayout.findViewById(R.id.llSubCategoryName);
        }
    }

    /**
     * Holder for a sub-category cell; containerLayout gets new layout params on each bind.
     */
    class SubCategoryHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        LinearLayout containerLayout;

        SubCategoryHolder(View itemLayout) {
            super(itemLayout);
            titleText = itemLayout.findViewById(R.id.tvSubCategoryName);
            containerLayout = itemLayout.findViewById(R.id.llSubCategoryName);
        }
    }

    /**
     * Holder for a main category; the icon and subtitle are used only in the grid form.
     */
    private class MainCategoryHolder extends RecyclerView.ViewHolder {

        TextView titleText, subTitleText;
        LinearLayout clickContainer, titleContainer;
        ImageView iconImage;

        MainCategoryHolder(View itemLayout) {
            super(itemLayout);
            subTitleText = itemLayout.findViewById(R.id.tvCategorySubText);
            titleText = itemLayout.findViewById(R.id.tvCategoryName);
            titleContainer = itemLayout.findViewById(R.id.llCategoryName);
            iconImage = itemLayout.findViewById(R.id.ivIconImage);
            clickContainer = itemLayout.findViewById(R.id.llContainer);
        }
    }

    /**
     * Holder for a category chip in search results.
     */
    private class CategoryHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        LinearLayout containerLayout;

        CategoryHolder(View itemLayout) {
            super(itemLayout);
            titleText = itemLayout.findViewById(R.id.tvCourseCategory);
            containerLayout = itemLayout.findViewById(R.id.llCourseCategory);
        }
    }

    /**
     * Binds main categories in two forms chosen by the recycler's current layout manager: a grid
     * with large icons and subtitles, or a horizontal strip with small inline icons. A tap on a
     * real category switches to the strip and loads its sub-categories; a tap on the item with id
     * -1 returns to the full grid.
     */
    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryHolder> {

        ArrayList<Category> categories;
        private int selectedPosition;

        MainCategoryAdapter(ArrayList<Category> categoryList, int selectedPos) {
            categories = categoryList;
            selectedPosition = selectedPos;
        }

        @NonNull
        @Override
        public MainCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_category, parent, false);
            return new MainCategoryHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull MainCategoryHolder holder, int position) {
            final Category category = categories.get(position);
            // GridLayoutManager marks the grid form; the else branch covers the horizontal
            // LinearLayoutManager.
            if(mainCategoriesRecycler.getLayoutManager() instanceof GridLayoutManager){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(category.getTitle());
                    // Titles are matched ignoring case to pick icon, text size and subtitle; the
                    // two Class titles and Other Categories share the school icon.
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_entrance_48dp);
                        holder.subTitleText.setText("JEE, CAT, GATE, NEET, UPSC & more");
                        holder.subTitleText.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTitleText.setText("All Subjects and Branches");
                        holder.subTitleText.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconImage.setVisibility(View.VISIBLE);
                        holder.iconImage.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTitleText.setText("Everything else that's not here");
                        holder.subTitleText.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_graduation_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_finance_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_foreign_languages_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_programming_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_skill_development_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_miscellaneous_48dp, 0, 0);
                        holder.subTitleText.setVisibility(View.GONE);
                        holder.iconImage.setVisibility(View.GONE);
                    }
                    // 10dp between the text and its compound drawable in the grid form.
                    holder.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(JoinNewCourseActivity.this, 10));
                    holder.clickContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A category id of -1 loads nothing and restores the grid instead.
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                // A real category: the list becomes a horizontal strip scrolled to
                                // the tapped item, child categories are cleared, its
                                // sub-categories are requested and it is marked selected.
                                mainCategoryName = categories.get(position).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                mainCategoriesRecycler.setLayoutManager(layoutManager);
                                mainCategoriesRecycler.scrollToPosition(position);
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                                loadSubCategoriesByMain(category.getId());
                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();
                                welcomeText.setText(R.string.select_a_sub_category);
                                Bundle catBundle = new Bundle();
                                catBundle.putString("Cat_Name", mainCategoryName);
                                analytics.logEvent("Main_Category_Click", catBundle);
                            } else {
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                                mainCategoriesRecycler.setLayoutManager(layoutManager);
                                // The items are copied before clear because this adapter's list
                                // can be mainCategories itself, as the third container builds it;
                                // clearing first would empty the source too.
                                ArrayList<Category> allCategories = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allCategories);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // setSelected is applied on each bind, so a recycled holder takes the state of
                    // its new position.
                    if (position == selectedPosition) {
                        holder.clickContainer.setSelected(true);
                    } else {
                        holder.clickContainer.setSelected(false);
                    }
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                }
            } else {
                // Strip form: smaller text, no subtitle or large icon, wrapped width and an icon
                // on the left with 20dp padding.
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.subTitleText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_entrance_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_school_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_graduation_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_finance_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_foreign_languages_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_programming_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_skill_development_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_miscellaneous_24dp, 0, 0, 0);
                    }
                    holder.titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(JoinNewCourseActivity.this, 20));
                    holder.clickContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here child categories are cleared only if any exist, before the same
                            // selection steps as the grid form; no analytics event is sent.
                            if(childCategories.size() != 0){
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                            }
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                mainCategoryName = categories.get(position).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                mainCategoriesRecycler.setLayoutManager(layoutManager);
                                mainCategoriesRecycler.scrollToPosition(position);
                                loadSubCategoriesByMain(category.getId());
                                mainCategoryAdapter.setSelectedPosition(position);
                                mainCategoryAdapter.notifyDataSetChanged();
                                welcomeText.setText(R.string.select_a_sub_category);
                            } else {
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                                mainCategoriesRecycler.setLayoutManager(layoutManager);
                                ArrayList<Category> allCategories = new ArrayList<>(mainCategories);
                                categories.clear();
                                categories.addAll(allCategories);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    if (position == selectedPosition) {
                        holder.clickContainer.setSelected(true);
                    } else {
                        holder.clickContainer.setSelected(false);
                    }
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                }
            }
        }

        void setSelectedPosition(int selected) {
            selectedPosition = selected;
        }

        @Override
        public int getItemCount() {
            return (categories == null ? 0 : categories.size());
        }
    }

    /**
     * Binds sub-categories either as full-width grid cells while nothing is selected or as compact
     * strip cells. Class titles get ordinal styling; a tap either fetches courses directly under
     * showAllCourses or asks for deeper sub-categories or courses.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryHolder> {

        private ArrayList<Category> categories;
        private int selectedPosition;
        private boolean isEntranceExam;

        SubCategoryAdapter(ArrayList<Category> categoryList, int selectedPos, boolean entranceExam) {
            categories = categoryList;
            selectedPosition = selectedPos;
            isEntranceExam = entranceExam;
        }

        @NonNull
        @Override
        public SubCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new SubCategoryHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull SubCategoryHolder holder, final int position) {
            final Category category = categories.get(position);
            String title = category.getTitle();
            // Class titles show a big number with a small superscript ordinal: Class 1, 2 and 3
            // get st, nd and rd; any other title containing Class uses the text after its first
            // five characters with th, so Class 10 becomes " 10" plus th.
            if (title.contains("Class")) {
                switch (title) {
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
                        holder.titleText.setText(AppUtils.fromHtmlCompat("<b><big>" + title.substring(5) + "</big</b><sup><small><small>th</small></small></sup>"));
                        break;
                }
            } else {
                holder.titleText.setText(title);
            }
            // -1 means nothing selected and the grid is showing: full width, at least two lines,
            // 220dp minimum. With a selection the cells suit the horizontal strip: wrapped width,
            // one line, 75dp minimum.
            if (selectedPosition == -1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(layoutParams);
                holder.titleText.setMinLines(2);
                holder.titleText.setMinWidth(ViewUtils.dpToPx(JoinNewCourseActivity.this, 220));
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(layoutParams);
                holder.titleText.setMinWidth(ViewUtils.systemDpToPx(75));
                holder.titleText.setMinLines(1);
            }

            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEntranceExam is true only for the adapters built inside
                    // DividedSubCategoryAdapter.
                    if(isEntranceExam){
                        mainCategoryName = "Entrance Exams";
                    }
                    separatorView.setVisibility(View.VISIBLE);

                    // This reads the activity's subCategoryAdapter, not this instance, so taps in
                    // the expandable list's grids compare against the main grid's selection.
                    // Changing item clears the child categories.
                    if(position != subCategoryAdapter.getSelectedPosition()){
                        childCategories.clear();
                        childCategoryAdapter.notifyDataSetChanged();
                    }
                    Bundle catBundle3 = new Bundle();
                    catBundle3.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("Sub_Category_Click", catBundle3);
                    analytics.logEvent("ExploreCourses_OtherCourses", null);
                    // With showAllCourses the tapped item's courses load at once and the list
                    // turns into a horizontal strip scrolled to it; the selection mark goes on the
                    // activity's sub-category adapter.
                    if (showAllCourses) {
                        if(mainScroll.getVisibility() == View.GONE){
                            mainScroll.setVisibility(View.VISIBLE);
                        }
                        if (isSubView) {
                            // In the sub view this adapter's items are added to subCategories and
                            // the entrance list hidden, so the strip shows them.
                            subCategories.addAll(categories);
                            subCategoryAdapter.notifyDataSetChanged();
                            entranceExamsList1.setVisibility(View.GONE);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        subCategoriesRecycler.setLayoutManager(layoutManager);
                        subCategoriesRecycler.scrollToPosition(position);
                        fetchCategoryCourses(category.getId(), category.getTitle());
                        subCategoryAdapter.setSelectedPosition(position);
                        subCategoryAdapter.notifyDataSetChanged();
                    } else {
                        // Without showAllCourses the position, id and title go to the resolver of
                        // loadSubCategoriesOrCourses.
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                    }
                }
            });
            if (position == selectedPosition) {
                holder.titleText.setSelected(true);
            } else {
                holder.titleText.setSelected(false);
            }
        }

        void setSelectedPosition(int selected) {
            selectedPosition = selected;
        }

        int getSelectedPosition(){
            return selectedPosition;
        }

        @Override
        public int getItemCount() {
            return (categories == null ? 0 : categories.size());
        }
    }

    /**
     * Shows the current selection as chips; tapping a chip removes that course from the selection.
     */
    private class EnrolledCourseAdapter extends RecyclerView.Adapter<CourseHolder> {

        private final ArrayList<Course> courses;

        EnrolledCourseAdapter(ArrayList<Course> courseList) {
            courses = courseList;
        }

        @Override
        public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
            final Course course = courses.get(position);
            String title = course.getTitle();
            // Titles longer than 15 characters are cut to their first 13 followed by the one
            // character fromHtmlCompat gives for the entity, so a 20-character title shows 14
            // characters.
            if (!TextUtils.isEmpty(title) && title.length() > 15){
                title = title.substring(0, 13) + AppUtils.fromHtmlCompat("&#8230;");
            }
            holder.titleText.setText(title);
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // courseIds is matched by id value and selectedCourses by the Course object,
                    // then the shared selected count is set to the new size.
                    courseIds.remove(course.getCourseId());
                    selectedCourses.remove(course);
                    CategoryCourseAdapter.resetSelectedCount(selectedCourses.size());
                    enrolledCourseAdapter.notifyDataSetChanged();
                    enrolledCoursesRecycler.scrollToPosition(selectedCourses.size()-1);
                    if(courseIds.size() == 1){
                        proceedText.setText("Join 1 course");
                    } else {
                        proceedText.setText("Join "+courseIds.size()+" courses");
                    }
                    // Courses in the category list whose title matches, ignoring case, are
                    // unflagged and removed from the shared added set.
                    for(Course selectedCourse: categoryCourses){
                        if (selectedCourse.getTitle().equalsIgnoreCase(course.getTitle())){
                            selectedCourse.setFlag(false);
                            CategoryCourseAdapter.removeAddedCourse(selectedCourse);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                    // With nothing left the header and proceed button hide; the label already
                    // reads Join 0 courses but is not visible.
                    if(selectedCourses.size() == 0){
                        enrollHeaderText.setVisibility(View.GONE);
                        proceedText.setVisibility(View.GONE);
                    } else {
                        enrollHeaderText.setVisibility(View.VISIBLE);
                        proceedText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @NonNull
        @Override
        public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_enroll_course, parent, false);
            return new CourseHolder(itemLayout);
        }

        @Override
        public int getItemCount() {
            return (courses == null ? 0 : courses.size());
        }
    }

    /**
     * Binds child categories; cell sizing follows the recycler's current layout manager, and a tap
     * fetches courses or deeper categories as SubCategoryAdapter does.
     */
    class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryHolder> {

        private ArrayList<Category> categories;
        private int selectedPosition;

        ChildCategoryAdapter(ArrayList<Category> categoryList, int selectedPos) {
            categories = categoryList;
            selectedPosition = selectedPos;
        }

        @NonNull
        @Override
        public ChildCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ChildCategoryHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildCategoryHolder holder, final int position) {
            final Category category = categories.get(position);
            String title = category.getTitle();
            holder.titleText.setText(title);
            RecyclerView.LayoutManager layoutManager = childCategoriesRecycler.getLayoutManager();
            // Grid is tested first since GridLayoutManager is also a LinearLayoutManager; with no
            // layout manager neither sizing branch runs and the cell keeps its earlier params.
            if(layoutManager instanceof GridLayoutManager){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(layoutParams);
                holder.titleText.setMinWidth(ViewUtils.dpToPx(JoinNewCourseActivity.this, 220));
                holder.titleText.setMinLines(2);
            } else if(layoutManager instanceof LinearLayoutManager){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(layoutParams);
                holder.titleText.setMinWidth(0);
                holder.titleText.setMinLines(1);
            }
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle catBundle4 = new Bundle();
                    catBundle4.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("Child_Category_Click", catBundle4);
                    if (showAllCourses) {
                        fetchCategoryCourses(category.getId(), category.getTitle());
                    } else {
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), position);
                    }
                }
            });
            if (position == selectedPosition) {
                holder.titleText.setSelected(true);
            } else {
                holder.titleText.setSelected(false);
            }
        }

        void setSelectedPosition(int selected) {
            selectedPosition = selected;
        }

        @Override
        public int getItemCount() {
            return (categories == null ? 0 : categories.size());
        }
    }

    /**
     * Category chips from a search; a tap requests that category's sub-categories or courses with
     * position -1, as there is no selection to track.
     */
    private class SearchCategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

        private final ArrayList<Category> categories;

        SearchCategoryAdapter(ArrayList<Category> categoryList) {
            categories = categoryList;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            final Category category = categories.get(position);
            holder.titleText.setText(category.getTitle());
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSubCategoriesOrCourses(category.getId(), category.getTitle(), -1);
                }
            });
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(JoinNewCourseActivity.this).inflate(R.layout.item_view_search_category, parent, false);
            return new CategoryHolder(itemLayout);
        }

        @Override
        public int getItemCount() {
            return (categories == null ? 0 : categories.size());
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending runnable on both Handlers, so
     * no loading message or delayed navigation runs after destruction. The loading dialog, the
     * shared selected count and the close dialog are then cleared before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        LoadingDialog.dismiss();
        CategoryCourseAdapter.resetSelectedCount(0);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
