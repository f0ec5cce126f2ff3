/*
 * Shows search results for a query taken from the fragment arguments, with write-up, document and
 * video filter check boxes, and the user's enrolled courses below them. loadSearchResults fetches
 * the results and orders them by common count. It keeps the full list in allResults, sorts each
 * typed entry into one of three category lists and fills displayedList, the list the content
 * adapter shows. onCheckedChanged rebuilds displayedList from the categories of the checked boxes
 * and falls back to allResults when none is checked. The enrolled-course list is filled separately
 * through a view model observed for the view's lifetime.
 */
package com.valmerix.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ContentListAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.SubCourseContentAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.SearchSubCourseContentObject;
import com.valmerix.datamodels.SubCourseContent;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchContentFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private ListView listView;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private ProgressWheel progressWheel;
    private CheckBox writeUpCheckBox, documentCheckBox, videoCheckBox;
    private FirebaseAnalytics analytics;
    private SubCourseContentAdapter contentAdapter;
    /**
     * allResults holds the whole sorted reply; displayedList is handed to the content adapter,
     * changed in place, and holds either every result or the union of the checked categories.
     */
    private ArrayList<SubCourseContent> allResults, displayedList;
    /**
     * Category subsets of allResults, rebuilt on each successful search; an entry with an empty or
     * unmatched type belongs to none of them.
     */
    private ArrayList<SubCourseContent> writeUpList, documentList, videoList;
    private ContentListAdapter listAdapter;
    private String query;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout filterLayout, noInternetLayout;
    private RecyclerView subCourseRecycler;
    private ArrayList<Course> enrolledCourses;
    private EnrollCourseAdapter enrolledAdapter;

    /**
     * onCreateView reads this bundle and needs it present; its "query" key gives the search text.
     */
    public static SearchContentFragment newInstance(Bundle bundle) {
        SearchContentFragment searchContentFragment = new SearchContentFragment();
        searchContentFragment.setArguments(bundle);
        return searchContentFragment;
    }

    //,,,for write up/document/video filters
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isAdded() || getActivity() == null) return;
        // All three boxes come here and are told apart by view id; each branch logs its own
        // analytics event and restyles its box as bold primary when checked or normal gray when
        // unchecked.
        switch (compoundButton.getId()) {
            case R.id.cbDocument:
                analytics.logEvent("SearchScr_content_filter_docs_click", null);
                // Checking rebuilds displayedList from scratch, this box's category first and then
                // the other checked ones; after the clear, each containsAll guard is true only for
                // an empty category. Example: with videos already checked, checking documents
                // gives all documents followed by all videos.
                if (isChecked) {
                    displayedList.clear();
                    if (!displayedList.containsAll(documentList))
                        displayedList.addAll(documentList);
                    if (writeUpCheckBox.isChecked() && !displayedList.containsAll(writeUpList))
                        displayedList.addAll(writeUpList);
                    if (videoCheckBox.isChecked() && !displayedList.containsAll(videoList))
                        displayedList.addAll(videoList);

                    documentCheckBox.setTypeface(null, Typeface.BOLD);
                    documentCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    documentCheckBox.setTypeface(null, Typeface.NORMAL);
                    documentCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    // Unchecking removes only this category; when no other box is still checked,
                    // the emptied list is refilled with allResults, so clearing the last box
                    // brings back every result, untyped ones included.
                    if (displayedList.containsAll(documentList))
                        displayedList.removeAll(documentList);
                    if (!writeUpCheckBox.isChecked() && !videoCheckBox.isChecked())
                        displayedList.addAll(allResults);
                }
                break;
            case R.id.cbVideo:
                analytics.logEvent("SearchScr_content_filter_video_click", null);
                if (isChecked) {
                    displayedList.clear();
                    if (!displayedList.containsAll(videoList))
                        displayedList.addAll(videoList);
                    if (writeUpCheckBox.isChecked() && !displayedList.containsAll(writeUpList))
                        displayedList.addAll(writeUpList);
                    if (documentCheckBox.isChecked() && !displayedList.containsAll(documentList))
                        displayedList.addAll(documentList);
                    videoCheckBox.setTypeface(null, Typeface.BOLD);
                    videoCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    videoCheckBox.setTypeface(null, Typeface.NORMAL);
                    videoCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    if (displayedList.containsAll(videoList))
                        displayedList.removeAll(videoList);
                    if (!writeUpCheckBox.isChecked() && !documentCheckBox.isChecked())
                        displayedList.addAll(allResults);
                }
                break;
            case R.id.cbWriteUp:
                analytics.logEvent("SearchScr_content_filter_writeup_click", null);
                if (isChecked) {
                    displayedList.clear();
                    if (!displayedList.containsAll(writeUpList))
                        displayedList.addAll(writeUpList);
                    if (documentCheckBox.isChecked() && !displayedList.containsAll(documentList))
                        displayedList.addAll(documentList);
                    if (videoCheckBox.isChecked() && !displayedList.containsAll(videoList))
                        displayedList.addAll(videoList);
                    writeUpCheckBox.setTypeface(null, Typeface.BOLD);
                    writeUpCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    writeUpCheckBox.setTypeface(null, Typeface.NORMAL);
                    writeUpCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    if (displayedList.containsAll(writeUpList))
                        displayedList.removeAll(writeUpList);
                    if (!documentCheckBox.isChecked() && !videoCheckBox.isChecked())
                        displayedList.addAll(allResults);
                }
                break;
        }
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * The placeholder, a quote and the spinner appear only when no results are held, so a refresh
     * or retry keeps old results visible until the reply arrives.
     */
    private void loadSearchResults(final String query) {
        if (allResults.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey",  "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("query", query)
                .build();

        RestClient.getNewApiInterface().searchSubCourseAndContent(commonParams.getMap())
                .enqueue(new ResponseResolver<SearchSubCourseContentObject>(getActivity(), "Search_SubCourse_And_Content", commonParams.toString()) {
                    @Override
                    public void success(SearchSubCourseContentObject subCourseContent) {
                        // Returns before touching any view when the fragment is no longer
                        // attached.
                        if (!isAdded()) return;
                        // displayedList is emptied first so both branches start from nothing;
                        // checked filters are not reapplied here, so new results go in unfiltered.
                        displayedList.clear();
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        ArrayList<SubCourseContent> tempList = subCourseContent.getCombinedList();
                        // Ends up as the number of categories with entries: it starts at 1, drops
                        // to 0 when there are no documents, then gains 1 each for write-ups and
                        // videos. Example: documents and videos give 1 + 0 + 1 = 2 and the filter
                        // row shows; write-ups alone give 0 + 1 = 1 and it stays hidden.
                        int validFilters = 1;

//,,,set content and subcourse list together
                        if (tempList.size() == 0) {
                            // An empty reply clears every list so later filter changes find no
                            // entries from an earlier search.
                            allResults.clear();
                            documentList.clear();
                            writeUpList.clear();
                            videoList.clear();
                            filterLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(String.format("No results found for this '%s'. You can try again with a different keyword.", query));
                        } else {
                            // Sorts by common count ascending, then reverses the list so the
                            // highest counts come first. On equal counts an untyped entry compares
                            // as greater, so after the reverse it lands ahead of typed entries.
                            // Two untyped or two typed entries with equal counts compare as equal.
                            Collections.sort(tempList, new Comparator<SubCourseContent>() {
                                @Override
                                public int compare(SubCourseContent subCourseContent, SubCourseContent t1) {
                                    Integer common1 = subCourseContent.getCommonCount();
                                    Integer common2 = t1.getCommonCount();
                                    if (common1.equals(common2)) {
                                        //,,,on equal count, entries without a type come first once the list is reversed
                                        return Boolean.compare(TextUtils.isEmpty(subCourseContent.getType()), TextUtils.isEmpty(t1.getType()));
                                    } else
                                        return common1.compareTo(common2);
                                }
                            });
                            Collections.reverse(tempList);

//,,,remove placeholder
                            placeholderLayout.setVisibility(View.GONE);
                            // The sorted list is both shown and kept in allResults as the source
                            // for restoring the unfiltered view.
                            displayedList.addAll(tempList);
                            allResults.clear();
                            allResults.addAll(tempList);
                            documentList.clear();
                            writeUpList.clear();
                            videoList.clear();
//,,,add to arraylist for writeup, document and video filters
                            for (SubCourseContent subCourse : tempList) {
                                if (!TextUtils.isEmpty(subCourse.getType()) && subCourse.getType().equalsIgnoreCase("p")) {
                                    documentList.add(subCourse);
                                } else {
                                    if (!TextUtils.isEmpty(subCourse.getType()) && subCourse.getType().equalsIgnoreCase("t")) {
                                        writeUpList.add(subCourse);
                                    } else if (!TextUtils.isEmpty(subCourse.getType()) && (subCourse.getType().equalsIgnoreCase("c") || subCourse.getType().equalsIgnoreCase("v"))) {
                                        videoList.add(subCourse);
                                    }
                                }
                            }

//,,,show checkbox when there is content
                            if (documentList.size() != 0) {
                                documentCheckBox.setVisibility(View.VISIBLE);
                            } else {
                                documentCheckBox.setVisibility(View.GONE);
                                documentCheckBox.setChecked(false);
                                validFilters--;
                            }
                            if (writeUpList.size() != 0) {
                                writeUpCheckBox.setVisibility(View.VISIBLE);
                                validFilters++;
                            } else {
                                writeUpCheckBox.setVisibility(View.GONE);
                                writeUpCheckBox.setChecked(false);
                            }
                            if (videoList.size() != 0) {
                                videoCheckBox.setVisibility(View.VISIBLE);
                                validFilters++;
                            } else {
                                videoCheckBox.setVisibility(View.GONE);
                                videoCheckBox.setChecked(false);
                            }

                            if (validFilters >= 2) { //,,,show filters when more than 1 checkbox is valid
                                analytics.logEvent("SearchScr_contentTab_filter_view", null);
                                filterLayout.setVisibility(View.VISIBLE);
                            } else {
                                filterLayout.setVisibility(View.GONE);
                            }
                        }
                        contentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(APIError error) {
                        // After a failed request old results stay on screen; the no-internet view
                        // appears only when there is nothing to show, whatever the error was.
                        if (!isAdded()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        if (allResults.size() == 0)
                            noInternetLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_content, container, false);
        displayedList = new ArrayList<>();
        allResults = new ArrayList<>();
        writeUpList = new ArrayList<>();
        documentList = new ArrayList<>();
        videoList = new ArrayList<>();
        // getArguments() must not be null, so the fragment has to be made through newInstance with
        // a bundle; a missing "query" key gives an empty search text.
        query = getArguments().getString("query", "");
        analytics = FirebaseAnalytics.getInstance(getActivity());
        filterLayout = view.findViewById(R.id.llCheckBox);
        LinearLayout enrolledLayout = view.findViewById(R.id.llEnrolledCourses);
        listView = (ListView) view.findViewById(R.id.lvCustomList);
        listView.setAdapter(listAdapter);
        placeholderLayout = (RelativeLayout) view.findViewById(R.id.rlPlaceholder);
        placeholderText = (TextView) view.findViewById(R.id.tvPlaceholder);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        writeUpCheckBox = (CheckBox) view.findViewById(R.id.cbWriteUp);
        documentCheckBox = (CheckBox) view.findViewById(R.id.cbDocument);
        videoCheckBox = (CheckBox) view.findViewById(R.id.cbVideo);
        // The fragment itself listens to all three boxes; onCheckedChanged tells them apart by id.
        writeUpCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        documentCheckBox.setOnCheckedChangeListener(this);

        noInternetLayout = (LinearLayout) view.findViewById(R.id.llNoInternet);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unchecking the boxes before reloading makes the fresh results show unfiltered;
                // each box that was checked runs onCheckedChanged on the way.
                documentCheckBox.setChecked(false);
                writeUpCheckBox.setChecked(false);
                videoCheckBox.setChecked(false);
                loadSearchResults(query);
            }
        });

//,,,recyclerview
        subCourseRecycler = (RecyclerView) view.findViewById(R.id.rvSubCourses);
        subCourseRecycler.setNestedScrollingEnabled(false);
        subCourseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given displayedList, which the search and filter code then change in
        // place before notifying it.
        contentAdapter = new SubCourseContentAdapter(getActivity(), displayedList);
        subCourseRecycler.setAdapter(contentAdapter);
//,,,try again
        TextView tvTryAgain = view.findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSearchResults(query);
            }
        });
        // The first search starts as soon as the view is built, so each new view fetches again
        // with the stored query.
        loadSearchResults(query);

        enrolledCourses = new ArrayList<>();
        RecyclerView rvEnrolledCourses = (RecyclerView) view.findViewById(R.id.rvEnrolledCourses);
        rvEnrolledCourses.setNestedScrollingEnabled(false);
        rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        enrolledAdapter = new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes enrolledCourses directly, so that list must stay in
                // step with what the adapter shows; the course opens by its id.
                Course course = enrolledCourses.get(position);
                CourseNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });
        rvEnrolledCourses.setAdapter(enrolledAdapter);
        // The view model is built directly here with the activity and asked to load the
        // enrolled-course list.
        HomeListsViewModel viewModel = new HomeListsViewModel(getActivity());
        viewModel.loadLists("enrolled_courses");
        // Observing with the view's lifecycle owner stops updates once this view is destroyed.
        viewModel.getCourseList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courses) {
                // Null or empty updates are ignored, so an empty reply leaves the earlier courses
                // in place; otherwise the list is replaced in place and the adapter refreshed.
                if (courses == null || courses.size() == 0) return;
                enrolledCourses.clear();
                enrolledCourses.addAll(courses);
                enrolledAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }
}
