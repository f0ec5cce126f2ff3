/*
 * Runs a course search for a query argument and lists the results, with a single-choice dialog
 * that narrows them by category. The screen also lists the user's enrolled courses and shows cards
 * tied to a category stored in default shared preferences. onCreateView wires the views and starts
 * searchCourses. Each successful response refills allCourses (the full result) and
 * displayedCourses (what the adapter renders) and resets selectedCategory. The filter always
 * rebuilds displayedCourses from allCourses, so allCourses must stay unfiltered. Swipe-to-refresh
 * and the try-again button rerun the same query.
 */
package com.valmerix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.LeaveCategoryActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SearchCourseFragment extends Fragment implements View.OnClickListener {

	/**
	 * noResultsLayout is the view with id llEnrolledCourses, made visible only when a search
	 * returns no courses.
	 */
	private LinearLayout noResultsLayout, noInternetLayout;
	private ListView listView;
	/**
	 * displayedCourses backs courseAdapter and is a filtered copy of allCourses; enrolledCourses
	 * backs the recycler adapter and is filled by the view model observer.
	 */
	private ArrayList<Course> displayedCourses, allCourses, enrolledCourses;
	private CourseListAdapter courseAdapter;
	private String query, catId, catName;
	/**
	 * Position checked in the filter dialog: -1 means nothing checked, 0 means "All", and higher
	 * values index the category choices.
	 */
	private int selectedCategory = -1;
	private EnrollCourseAdapter enrolledAdapter;
	private FloatingActionButton fab;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private AlertDialog filterDialog;
	private RelativeLayout rlPlaceholder;
	private TextView tvPlaceholder;
	private ProgressWheel pw;

	/**
	 * The loading placeholder, with a quote and a spinning wheel, appears only while there are no
	 * results yet, so a refresh over existing results keeps them on screen during the call.
	 */
	private void searchCourses(String keyword) {
		if (allCourses.size() == 0) {
			rlPlaceholder.setVisibility(View.VISIBLE);
			tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
			pw.startSpinning();
			pw.setVisibility(View.VISIBLE);
			fab.hide();
			noInternetLayout.setVisibility(View.GONE);
		}
		CommonParams.Builder builder = new CommonParams.Builder();
		builder.add("apiKey", "<API_KEY>");
		builder.add("query", keyword);
		builder.add("token", UserSessionStore.getInstance(getActivity()).getToken());
		CommonParams commonParams = builder.build();

		RestClient.getNewApiInterface().searchCourse(commonParams.getMap())
				.enqueue(new ResponseResolver<ArrayList<Course>>(getActivity(), "Search_Course", commonParams.toString()) {
					@Override
					public void success( ArrayList<Course> result) {
						// The response can arrive after the fragment is detached, and isAdded
						// gates every view update in this branch.
						if (SearchCourseFragment.this.isAdded()) {
							mSwipeRefreshLayout.setRefreshing(false);
							pw.stopSpinning();
							pw.setVisibility(View.GONE);

							// Both lists are cleared and the selection is reset, because an old
							// index would point into a different category list once the results
							// change.
							displayedCourses.clear();
							allCourses.clear();
							selectedCategory = -1;

							// The early return keeps a non-empty result from reaching the
							// no-results handling below.
							if(result.size()!=0){
								allCourses.addAll(result);
								displayedCourses.addAll(result);
								courseAdapter.notifyDataSetChanged();
								// The ListView height is recomputed after each content change so
								// that it matches its rows; the filter does the same.
								ViewUtils.setListViewHeightBasedOnChildren(listView);

								fab.show();
								rlPlaceholder.setVisibility(View.GONE);
								noResultsLayout.setVisibility(View.GONE);

								return;
							}
							// For an empty result, tab 2 of SearchResultActivity is selected, the
							// filter button is hidden and the placeholder shows a message that
							// names the keyword.
							SearchResultActivity.selectTab(2);
							fab.hide();
							courseAdapter.notifyDataSetChanged();

							rlPlaceholder.setVisibility(View.VISIBLE);
							tvPlaceholder.setText(String.format("No results found for this '%s'. You can try again with a different keyword.", keyword));
							noResultsLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void failure(APIError error) {
						// Every failure stops the refresh and the wheel and hides the filter
						// button. No-internet shows its own layout, and any other error puts its
						// message in the placeholder.
						mSwipeRefreshLayout.setRefreshing(false);
						if (error.isNoInternet()) {
							noInternetLayout.setVisibility(View.VISIBLE);
						} else {
							tvPlaceholder.setText(error.getMessage());
							noInternetLayout.setVisibility(View.GONE);
						}
						pw.stopSpinning();
						pw.setVisibility(View.GONE);
						fab.hide();
					}
				});
	}

	public static SearchCourseFragment newInstance(Bundle bundle) {
		SearchCourseFragment fragment = new SearchCourseFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View view) {
		String categoryName;
		int id = view.getId();
		// A click on cvJoinLeave opens LeaveCategoryActivity. The fab opens the filter only while
		// the fragment is attached and there are results.
		if (id != R.id.cvJoinLeave) {
			if (id == R.id.fab && isAdded()) {
				if (allCourses != null && allCourses.size() != 0) {
					// Distinct category names of the results, with "All" first
					ArrayList categoryNames = new ArrayList();
					for (Course course : allCourses) {
						// Blank category names are skipped, and contains keeps each name once,
						// matching case. For example, results in Math, Math and Physics give the
						// choices All, Math, Physics.
						if (!TextUtils.isEmpty((categoryName = course.getCatName()))) {
							if (!categoryNames.contains(categoryName)) {
								categoryNames.add(categoryName);
							}
						}
					}
					// Inserted after collecting, so "All" is always index 0 and category i sits at
					// choices[i].
					categoryNames.add(0, "All");
					final String[] choices = (String[]) categoryNames.toArray(new String[0]);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Filter courses by category");
					// The previous choice is pre-checked; it is an index into a list rebuilt on
					// every open, and it is cleared whenever a search replaces the results.
					builder.setSingleChoiceItems(choices, selectedCategory, null);
					builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The choice is read from the dialog's list, because i here identifies
							// the button that was pressed and not a list row.
							selectedCategory = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
							// If nothing is checked (-1), neither branch runs and displayedCourses
							// keeps its current contents.
							if (selectedCategory == 0) {
								displayedCourses.clear();
								displayedCourses.addAll(allCourses);
							} else if (selectedCategory > 0) {
								displayedCourses.clear();
								for (Course course : allCourses) {
									// The match ignores case, so a course in "math" is kept when
									// the choice is "Math".
									if (!TextUtils.isEmpty(course.getCatName()) && course.getCatName().equalsIgnoreCase(choices[selectedCategory])) {
										displayedCourses.add(course);
									}
								}
							}
							courseAdapter.notifyDataSetChanged();
							ViewUtils.setListViewHeightBasedOnChildren(listView);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					// Back presses and outside taps do not close the dialog, so it closes only
					// through OK or Cancel.
					builder.setCancelable(false);
					filterDialog = builder.create();
					// The dialog is not shown while the activity is finishing, since its window
					// would be closing.
					if (!getActivity().isFinishing()) {
						filterDialog.show();
					}
				}
			}
		} else {
			startActivity(new Intent(getActivity(), LeaveCategoryActivity.class));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_course, container, false);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both values default to "0", which the check further down treats as having no stored
		// category.
		catId = preferences.getString("catId", "0");
		catName = preferences.getString("catName", "0");

		displayedCourses = new ArrayList<>();
		allCourses = new ArrayList<>();
		query = getArguments().getString("query", "");
		courseAdapter = new CourseListAdapter(getActivity(), displayedCourses, 0, "Search Course Tab");
		listView = rootView.findViewById(R.id.gvList);
		listView.setAdapter(courseAdapter);

		fab = rootView.findViewById(R.id.fab);
		CardView cvCourse = rootView.findViewById(R.id.cvJoinLeave);
		TextView tvTitle = rootView.findViewById(R.id.tvJoinLeave);
		CardView cvExploreAllCourses = rootView.findViewById(R.id.cvExploreAllCourses);
		TextView tvExploreAllCourses = rootView.findViewById(R.id.tvExploreAllCourses);
		noInternetLayout = rootView.findViewById(R.id.llNoInternet);
		noResultsLayout = rootView.findViewById(R.id.llEnrolledCourses);
		pw =  rootView.findViewById(R.id.progress_wheel);
		rlPlaceholder =  rootView.findViewById(R.id.rlPlaceholder);
		tvPlaceholder =  rootView.findViewById(R.id.tvPlaceholder);
		TextView tvNumber =  rootView.findViewById(R.id.tvNumber);
		TextView tvTryAgain =  rootView.findViewById(R.id.tvTryAgain);

		catName = preferences.getString("catName","0");
		if (!TextUtils.isEmpty(catName)) {
			// The title depends on the stored name. For example, "Class 10" gives
			// change_your_class, while a name without "Class" or "class" gives change_your_exam.
			if (catName.contains("Class") || catName.contains("class")) {
				tvTitle.setText(R.string.change_your_class);
			} else {
				tvTitle.setText(R.string.change_your_exam);
			}
		} else {
			tvTitle.setText(R.string.change_your_exam_class);
		}

		tvTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchCourses(query);
			}
		});

		mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				searchCourses(query);
			}
		});
		searchCourses(query);

		enrolledCourses = new ArrayList<>();
		RecyclerView recyclerView = rootView.findViewById(R.id.rvEnrolledCourses);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Tapping an enrolled course opens it by its id through CourseNavigator.
		enrolledAdapter = new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				Course course = enrolledCourses.get(i);
				CourseNavigator.openCourse(getActivity(), course.getCourseId());
			}
		});
		recyclerView.setAdapter(enrolledAdapter);
		final HomeListsViewModel homeListsViewModel = new HomeListsViewModel(getActivity());
		homeListsViewModel.loadLists("enrolled_courses");

		// The observer is tied to the view lifecycle, so it stops when the view is destroyed. A
		// null or empty list is ignored, which keeps the previous entries on screen.
		homeListsViewModel.getCourseList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
			@Override
			public void onChanged( ArrayList<Course> arrayList) {
				if (arrayList != null && arrayList.size() != 0) {
					enrolledCourses.clear();
					enrolledCourses.addAll(arrayList);
					enrolledAdapter.notifyDataSetChanged();
				}
			}
		});

		// Both cards are hidden when either the stored id or the stored name is empty or "0".
		if (TextUtils.isEmpty(catId) || catId.equalsIgnoreCase("0") || TextUtils.isEmpty(catName) || catName.equalsIgnoreCase("0")) {
			cvExploreAllCourses.setVisibility(View.GONE);
			cvCourse.setVisibility(View.GONE);
		} else {
			cvExploreAllCourses.setVisibility(View.VISIBLE);
			cvCourse.setVisibility(View.VISIBLE);
			tvExploreAllCourses.setText(String.format("View courses of %s", catName));
			// The stored id and name are passed to CategoryCourseActivity as extras.
			cvExploreAllCourses.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putString("catId", catId);
					bundle.putString("catName", catName);
					Intent intent = new Intent(getActivity(), CategoryCourseActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		// The fab and cvJoinLeave both go to this fragment's onClick, which tells them apart by
		// view id.
		fab.setOnClickListener(this);
		cvCourse.setOnClickListener(this);
		searchCourses(query);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// An open filter dialog is dismissed here so that it does not outlive the fragment.
		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.dismiss();
		}
		super.onDestroy();
	}
}
