/*
 * Shows a user's profile timeline as a paged list with Asked, Answered and Upvoted tabs.
 * loadTimeline requests one page at a time, using the server-returned date as the cursor for the
 * next page, and appends results to allFeeds. applyFeedFilter tags each feed by type and rebuilds
 * displayedFeeds, the list handed to the adapter, from allFeeds according to the active tab. When
 * the profile is the signed-in user's own, each page is also written to a content provider, and
 * onResume shows those cached feeds until the first server page replaces them. onCreateView must
 * run before any load, because it creates the lists, views, session store and adapter that every
 * other method uses.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.AnswerQuestionActivity;
import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.ViewAnswersActivity;
import com.valmerix.adapter.TimelineAdapter;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentFeedBinding2;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ActivityFeedContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.DocVideoQuestionFeedViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Also the click listener for the three tab views and the filter checkboxes, so every one of those
 * clicks goes through onClick.
 */
public class UserProfileFeedFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as the apiKey parameter of every timeline request.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    // feedsFromCache: the list currently shows locally cached feeds that the next server page replaces
    private boolean reloadRequested = false, feedsFromCache = false;
    /**
     * endDate is the paging cursor. It is empty for the first page and afterwards holds the date
     * from the last response that carried one. userId and joiningDate come from the fragment
     * arguments.
     */
    private String userId, endDate = "", joiningDate, userName;
    /**
     * Row key for the page cache. It starts at 1, goes back to 1 on every reload and grows by one
     * after each successful response.
     */
    private int pageNumber = 1;
    public RecyclerView feedRecyclerView;
    private ProgressWheel progressWheel;
    private RelativeLayout placeholderLayout;
    private LinearLayout noInternetLayout, filterLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserSessionStore userSession;
    /**
     * displayedFeeds is the list passed to the adapter, so every change to it is followed by a
     * notify call; it may end in a null loading footer. allFeeds holds every feed loaded so far
     * whatever the tab, and the filters rebuild displayedFeeds from it.
     */
    private ArrayList<Feed> displayedFeeds, allFeeds;
    private TextView placeholderText;
    private TimelineAdapter feedAdapter;
    private CheckBox allCheckBox, docsVideosCheckBox, coursesCheckBox, testsCheckBox, questionsCheckBox, answersCheckBox;
    /**
     * onClick sets these so that at most one is true; all false means the unfiltered view.
     */
    private boolean questionsOnly, answersOnly, upvotedOnly;
    /**
     * Distinct filter tags seen so far; the filter bar is shown once there are at least two.
     */
    private ArrayList<String> filterTags;
    private FragmentFeedBinding2 binding;

    /**
     * The bundle is read in onCreateView for the keys "userId" and "joining_date".
     */
    public static UserProfileFeedFragment newInstance(Bundle data) {

        UserProfileFeedFragment f = new UserProfileFeedFragment();
        f.setArguments(data);
        return f;
    }

    /**
     * Fetches the next timeline page, or page one when reloadRequested is set, and merges it into
     * the lists; the outcome is handled asynchronously in the resolver callbacks.
     */
    private void loadTimeline() {
         // A reload empties both lists, unchecks the checkboxes and clears endDate so the server
         // starts from the first page. The tab flags and filterTags are kept.
         if (reloadRequested) {
            pageNumber = 1;
            displayedFeeds.clear();
            if (feedAdapter != null)
                feedAdapter.notifyDataSetChanged();
            allFeeds.clear();

            allCheckBox.setChecked(false);
            docsVideosCheckBox.setChecked(false);
            coursesCheckBox.setChecked(false);
            testsCheckBox.setChecked(false);
            questionsCheckBox.setChecked(false);

            endDate = "";
        } else {
            // On a normal load, the quote placeholder and spinner appear only when nothing is on
            // screen yet, so loading a later page does not cover the list.
            if (displayedFeeds.size() == 0) {
                placeholderLayout.setVisibility(View.VISIBLE);
                placeholderText.setText(AppUtils.getNextQuote(getActivity()));
                progressWheel.startSpinning();
                progressWheel.setVisibility(View.VISIBLE);
            }
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", API_KEY)
                .add("token", userSession.getToken())
                .add("userid", userId)
                .add("EndDate", endDate)
                .add("type", 1)
                .build();


         Logger.log("userId>", userId);
         Logger.log("EndDate>", endDate);

        RestClient.getNewApiInterface().getUserProfileTimeline(commonParams.getMap()).enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(), "UserProfile_TimeLine_New", commonParams.toString()) {
            @Override
            public void success(HomeFeedResponse homeFeedResponse) {
                // The page is cached under the current number before it is incremented, so the
                // first response becomes row 1 and pageNumber moves to 2.
                saveFeedPage(homeFeedResponse.getFeedList(), pageNumber);
                pageNumber++;
                // An empty date leaves endDate as it was, so the next request sends the same
                // cursor again.
                if (!TextUtils.isEmpty(homeFeedResponse.getDate())) {
                    endDate = homeFeedResponse.getDate();
                    Logger.log("EndDate>11", endDate);
                }

                // Cached feeds are replaced only by a non-empty server page. An empty page leaves
                // them on screen and feedsFromCache stays true.
                if (displayedFeeds.size() != 0 && feedsFromCache && homeFeedResponse.getFeedList().size() != 0) {
                    displayedFeeds.clear();
                    allFeeds.clear();
                    feedAdapter.notifyDataSetChanged();

                    feedsFromCache = false;
                }

                // An empty list means this is the first page, or the first page after a reload or
                // a cache swap.
                if (displayedFeeds.size() == 0) {
                    noInternetLayout.setVisibility(View.GONE);
                    displayedFeeds.addAll(homeFeedResponse.getFeedList());
                    allFeeds.addAll(homeFeedResponse.getFeedList());
                    // The click toggles the checkbox and runs onClick. Its id matches no tab case
                    // there, so only resetLoadingState takes effect.
                    allCheckBox.performClick();

                    // Which empty state is used depends on whether a joining date was passed in
                    // the arguments.
                    if (displayedFeeds.size() == 0 && !TextUtils.isEmpty(joiningDate)) {
                        placeholderLayout.setVisibility(View.GONE);
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("No Questions are present under this tab");
                    } else if (displayedFeeds.size() == 0 && TextUtils.isEmpty(joiningDate)) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        placeholderText.setText(R.string.no_more_feed_for_today);
                    } else if (displayedFeeds.size() != 0){
                        placeholderLayout.setVisibility(View.GONE);
                        binding.llEmptyState.setVisibility(View.GONE);
                        feedAdapter.notifyDataSetChanged();
                        // Pagination is wired only after a non-empty first page, so scrolling an
                        // empty timeline never asks for more.
                        setupPagination();
                    }
                } else {
                    // drop the loading footer added by the load-more listener
                    if (displayedFeeds.get(displayedFeeds.size() - 1) == null) {
                        displayedFeeds.remove(displayedFeeds.size() - 1);
                        feedAdapter.notifyItemRemoved(displayedFeeds.size());
                        feedAdapter.notifyItemRangeChanged(displayedFeeds.size() - 1, displayedFeeds.size());
                    }

                    // Later pages go into allFeeds only; applyFeedFilter below copies them into
                    // displayedFeeds.
                    int start = 0;

                    if (homeFeedResponse.getFeedList().size() != 0) {
                        int allFeedSize = allFeeds.size();
                        int allHomeFeedSize = allFeedSize + homeFeedResponse.getFeedList().size();

                        // Example: with 10 feeds held and 5 received, start is 11 and the loop
                        // runs for i = 11 to 15, so k goes 0 to 4 and copies every received feed
                        // once.
                        start = allFeedSize + 1;
                        int k = 0;
                        for (int i = start; i <= allHomeFeedSize; i++) {
                            allFeeds.add(homeFeedResponse.getFeedList().get(k));
                            feedAdapter.notifyItemInserted(displayedFeeds.size() - 1);
                            k = k + 1;
                        }

                        // resetLoadingState is called here only when the page had feeds.
                        feedAdapter.resetLoadingState();
                    }
                }

                // Tags the new feeds and rebuilds the visible list for the active tab. The flags
                // and indicators are reset after this, on every success path.
                applyFeedFilter();
                reloadRequested = false;
                swipeRefreshLayout.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {

                // A response that arrives after the fragment is detached is ignored.
                if (isAdded()) {
                    if (feedAdapter == null) {
                        filterLayout.setVisibility(View.GONE);
                    }

                    // The placeholder is used only when nothing is on screen. A no-internet error
                    // shows the retry layout, and any other error shows the server message.
                    if (displayedFeeds.size() == 0) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    } else {
                        placeholderLayout.setVisibility(View.GONE);
                    }

                    // Removes the loading footer after a failed load-more, then resets loading and
                    // re-registers the listener so that scrolling again can retry.
                    if (displayedFeeds.size() > 0 && displayedFeeds.get(displayedFeeds.size() - 1) == null) {
                        displayedFeeds.remove(displayedFeeds.size() - 1);
                        feedAdapter.notifyItemRemoved(displayedFeeds.size());
                        feedAdapter.notifyItemRangeChanged(displayedFeeds.size() - 1, displayedFeeds.size());
                        feedAdapter.resetLoadingState();

                        setupPagination();
                    }

                    reloadRequested = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressWheel.stopSpinning();
                    progressWheel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns a new list of the feeds in allFeeds whose tag matches filterBy, ignoring case.
     * Untagged feeds never match, and an empty allFeeds gives an empty list.
     */
    private ArrayList<Feed> filterFeeds(String filterBy){
        ArrayList<Feed> filteredFeeds = new ArrayList<>();

        for(Feed feed : allFeeds){
            if(!TextUtils.isEmpty(feed.getFilter()) && feed.getFilter().equalsIgnoreCase(filterBy))
                filteredFeeds.add(feed);
        }

        return filteredFeeds;
    }

    // Caches the page locally only when the timeline belongs to the signed-in user
    private void saveFeedPage(ArrayList<Feed> data, int pageNo) {
        if (!isAdded() || getActivity() == null)
            return;

        // The same user check guards the cache read in onResume, so another user's timeline is
        // never cached or shown from cache.
        if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(userId)) {
            Gson gson = new Gson();
            String myModelJson = gson.toJson(data);

            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", String.valueOf(pageNo));
            contentValues.put("question_data", myModelJson);
            Uri contentUri = ActivityFeedContract.TimelineQuestion.contentUri;

            // Asks whether a row for this page already exists, to choose between insert and
            // update.
            Uri uri = Uri.withAppendedPath(contentUri, String.valueOf(pageNo));
            String[] projection = new String[]{"_id"};
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cursor = cr.query(uri, projection, null, null, null);

            // A null cursor is treated as "no row" and leads to an insert; both paths close a
            // non-null cursor.
            if (cursor == null || cursor.getCount() < 1) {
                cr.insert(contentUri, contentValues);
                if (cursor != null)
                    cursor.close();
            } else {
                int count = getActivity().getContentResolver().update(
                        Uri.withAppendedPath(contentUri, String.valueOf(pageNo)),
                        contentValues,                    // A map of column names and new values to use
                        null,                       // The criteria for selecting rows for update
                        null                     // The criteria selection arguments
                );
                System.out.print(count);
                cursor.close();
            }
        }
    }

    /**
     * Does nothing while displayedFeeds is empty. So when a tab currently shows no feeds, later
     * pages reach allFeeds but stay hidden until a tab is tapped.
     */
    private void applyFeedFilter(){

        if(displayedFeeds.size() != 0) {
            for (Feed feed : allFeeds) {
                int type = feed.getType();
                // Only untagged feeds with a non-zero type are examined, so each feed is tagged at
                // most once.
                if (type != 0 && TextUtils.isEmpty(feed.getFilter())) {

                    // Type 18 is tagged as a question, 20 as an answer and 22 as upvoted. Other
                    // types stay untagged and appear only in the unfiltered view. Upvoted feeds
                    // have no checkbox to reveal.
                    if(type == 18){
                        feed.setFilter("question");

                        if(!filterTags.contains("question"))
                            filterTags.add("question");

                        if(questionsCheckBox.getVisibility() == View.GONE)
                            questionsCheckBox.setVisibility(View.VISIBLE);
                    }
                    else if(type == 20){
                        feed.setFilter("answer");

                        if(!filterTags.contains("answer"))
                            filterTags.add("answer");

                        if(answersCheckBox.getVisibility() == View.GONE)
                            answersCheckBox.setVisibility(View.VISIBLE);
                    }
                    else if(type == 22)
                    {
                        feed.setFilter("upvoted");

                        if(!filterTags.contains("upvoted"))
                            filterTags.add("upvoted");
                    }
                }
            }

            if (filterTags.size() >= 2)
                filterLayout.setVisibility(View.VISIBLE);
            else
                filterLayout.setVisibility(View.GONE);

            // With a tab active, the visible list is replaced by that tab's feeds from allFeeds.
            // An empty result leaves it empty, and no empty-state message is set here.
            if (questionsOnly) {
                displayedFeeds.clear();
                feedAdapter.notifyDataSetChanged();

                displayedFeeds.addAll(filterFeeds("question"));
                feedAdapter.notifyDataSetChanged();
            } else if (answersOnly) {
                displayedFeeds.clear();
                feedAdapter.notifyDataSetChanged();

                displayedFeeds.addAll(filterFeeds("answer"));
                feedAdapter.notifyDataSetChanged();
            } else if (upvotedOnly) {
                displayedFeeds.clear();
                feedAdapter.notifyDataSetChanged();

                displayedFeeds.addAll(filterFeeds("upvoted"));
                feedAdapter.notifyDataSetChanged();
            } else if (displayedFeeds.size() < allFeeds.size()) {
                displayedFeeds.clear();
                feedAdapter.notifyDataSetChanged();

                displayedFeeds.addAll(allFeeds);
                feedAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Replaces any earlier load-more listener on the adapter.
     */
    private void setupPagination() {
      feedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
              try {
                  // A null footer is added only when the last item is not already one, so repeated
                  // triggers add one footer. On an empty list the lookup throws, the catch absorbs
                  // it, and no request is made.
                  if (displayedFeeds != null && displayedFeeds.get(displayedFeeds.size() - 1) != null) {
                      displayedFeeds.add(null);
                      feedAdapter.notifyItemInserted(displayedFeeds.size() - 1);
                  }

                  loadTimeline();
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      });
    }

    /**
     * Each tab toggles. Tapping an inactive tab makes it the only active filter. Tapping the
     * active tab clears all filters and restores allFeeds. The checkboxes match none of the cases
     * and only reset the adapter's loading state.
     */
    @Override
    public void onClick(View view) {

        if(!isAdded() || getActivity() == null)
            return;

        // Runs for every click, including the checkbox click made from loadTimeline.
        feedAdapter.resetLoadingState();

        switch (view.getId()) {
            case R.id.tvAnswered:
                if (!answersOnly) {
                    answersOnly = true;
                    questionsOnly = false;
                    upvotedOnly = false;


                    binding.tvAsked.setSelected(false);
                    binding.tvAnswered.setSelected(true);
                    binding.tvUpVoted.setSelected(false);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();

                    // When nothing matches, the empty state gets an action button that opens the
                    // screen for answering questions.
                    displayedFeeds.addAll(filterFeeds("answer"));
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("You have not answered any question yet.");
                        binding.llEmptyAction.setVisibility(View.VISIBLE);
                        binding.tvEmptyAction.setText("Answer question");
                        binding.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(new Intent(getActivity(), AnswerQuestionActivity.class));
                            }
                        });
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();

                    // Scrolls back to the top because the filtered list starts over from its first
                    // item.
                    feedRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    answersOnly = false;
                    questionsOnly = false;
                    upvotedOnly = false;

                    binding.tvAsked.setSelected(false);
                    binding.tvAnswered.setSelected(false);
                    binding.tvUpVoted.setSelected(false);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();
                    displayedFeeds.addAll(allFeeds);
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("No Questions are present under this tab");
                        binding.llEmptyAction.setVisibility(View.GONE);
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tvAsked:
                if (!questionsOnly) {
                    questionsOnly = true;
                    answersOnly = false;
                    upvotedOnly = false;

                    binding.tvAsked.setSelected(true);
                    binding.tvAnswered.setSelected(false);
                    binding.tvUpVoted.setSelected(false);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();

                    // When nothing matches, the action button opens the forum screen with
                    // screenName "feed".
                    displayedFeeds.addAll(filterFeeds("question"));
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("You have not asked any question yet.");
                        binding.llEmptyAction.setVisibility(View.VISIBLE);
                        binding.tvEmptyAction.setText("Ask question");
                        binding.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(new Intent(getActivity(), ForumActivity1.class).putExtra("screenName", "feed"));
                            }
                        });
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();

                    feedRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    questionsOnly = false;
                    answersOnly = false;
                    upvotedOnly = false;

                    binding.tvAsked.setSelected(false);
                    binding.tvAnswered.setSelected(false);
                    binding.tvUpVoted.setSelected(false);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();
                    displayedFeeds.addAll(allFeeds);
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("No Questions are present under this tab");
                        binding.llEmptyAction.setVisibility(View.GONE);
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tvUpVoted:
                if (!upvotedOnly) {
                    upvotedOnly = true;

                    answersOnly = false;
                    questionsOnly = false;

                    binding.tvAsked.setSelected(false);
                    binding.tvAnswered.setSelected(false);
                    binding.tvUpVoted.setSelected(true);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();

                    // When nothing matches, the action button opens the answers screen.
                    displayedFeeds.addAll(filterFeeds("upvoted"));
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("You have not upvoted any question yet.");
                        binding.llEmptyAction.setVisibility(View.VISIBLE);
                        binding.tvEmptyAction.setText("Upvote question");
                        binding.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(new Intent(getActivity(), ViewAnswersActivity.class));
                            }
                        });
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();

                    feedRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    upvotedOnly = false;
                    answersOnly = false;
                    questionsOnly = false;

                    binding.tvAsked.setSelected(false);
                    binding.tvAnswered.setSelected(false);
                    binding.tvUpVoted.setSelected(false);

                    displayedFeeds.clear();
                    feedAdapter.notifyDataSetChanged();
                    displayedFeeds.addAll(allFeeds);
                    if (displayedFeeds == null || displayedFeeds.size() == 0) {
                        binding.llEmptyState.setVisibility(View.VISIBLE);
                        binding.tvEmptyMessage.setText("No Questions are present under this tab");
                        binding.llEmptyAction.setVisibility(View.GONE);
                    } else {
                        binding.llEmptyState.setVisibility(View.GONE);
                    }

                    feedAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding is inflated here, and its views, such as the tabs and empty-state views, are
        // used by onClick and the load callbacks.
        binding= FragmentFeedBinding2.inflate(getLayoutInflater());

        final View rootView = binding.getRoot();

        // Without arguments, userId and joiningDate stay null. With arguments, missing keys fall
        // back to empty strings.
        if (getArguments() != null) {
            userId = getArguments().getString("userId", "");
            joiningDate = getArguments().getString("joining_date", "");
        }

        // These lists live for the whole view. Reloads clear them in place rather than replacing
        // them, because the adapter keeps displayedFeeds itself.
        allFeeds = new ArrayList<>();
        displayedFeeds = new ArrayList<>();
        filterTags = new ArrayList<>();

        allCheckBox = rootView.findViewById(R.id.cbAll);
        docsVideosCheckBox = rootView.findViewById(R.id.cbDocsVideos);
        coursesCheckBox = rootView.findViewById(R.id.cbCourses);
        testsCheckBox = rootView.findViewById(R.id.cbTests);
        questionsCheckBox = rootView.findViewById(R.id.cbQuestions);
        answersCheckBox = rootView.findViewById(R.id.cbAnswers);
        filterLayout = rootView.findViewById(R.id.llCheckBox);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        feedRecyclerView = rootView.findViewById(R.id.mRecyclerView);

        // Both the retry button and the pull-to-refresh gesture run a full reload from page one.
        rootView.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadRequested = true;
                loadTimeline();
            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadRequested = true;
                loadTimeline();
            }
        });

        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        // Default placeholder text shown until a load decides what to display.
        placeholderText.setText(getString(R.string.no_more_feed_for_today));

        allCheckBox.setOnClickListener(this);
        docsVideosCheckBox.setOnClickListener(this);
        coursesCheckBox.setOnClickListener(this);
        testsCheckBox.setOnClickListener(this);
        questionsCheckBox.setOnClickListener(this);
        answersCheckBox.setOnClickListener(this);

        binding.tvAsked.setOnClickListener(this);
        binding.tvAnswered.setOnClickListener(this);
        binding.tvUpVoted.setOnClickListener(this);

        userSession = new UserSessionStore(getActivity());
        feedRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Falls back to a fixed display name when the session has no user data.
        userName = userSession.getUserData() == null ? "Acme User" : userSession.getUserData().getName();
        // The adapter receives displayedFeeds itself, which is why every change to that list is
        // followed by a notify call.
        feedAdapter = new TimelineAdapter(getActivity(), displayedFeeds, feedRecyclerView, joiningDate, userId, userName, false);
        feedRecyclerView.setAdapter(feedAdapter);

        // Both receivers are registered here and unregistered in onDestroyView, tying them to the
        // view's lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                questionDeletedReceiver, new IntentFilter(("question_deleted")));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                profileUpdatedReceiver, new IntentFilter(("profile_updated")));

        return rootView;
    }

    private final BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without setting reloadRequested, the request uses the current endDate, so it fetches
            // the next page rather than starting over.
            userName = userSession.getUserData() == null ? "Acme User" : userSession.getUserData().getName();
            loadTimeline();
        }
    };

    /**
     * A deleted question triggers a full reload, so the list and cache pages are rebuilt from page
     * one.
     */
    private final BroadcastReceiver questionDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadRequested = true;
            loadTimeline();
        }
    };

    @Override
    public void onDestroyView() {
        // Both receivers are removed whenever an activity is attached, matching the registrations
        // made in onCreateView.
        if(getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(questionDeletedReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileUpdatedReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only while nothing is loaded, so returning to a loaded screen does not reload.
        // Cached feeds, if any, are shown first and are then replaced by the server page because
        // feedsFromCache is set.
        if(displayedFeeds != null && displayedFeeds.size() == 0 && allFeeds.size() == 0 && getView() != null && isAdded()) {
            // A new view model is created on each qualifying resume, and its cached feeds are read
            // once.
            DocVideoQuestionFeedViewModel feedViewModel = new DocVideoQuestionFeedViewModel(getActivity());
            feedViewModel.loadQuestionFeeds().observe(getViewLifecycleOwner(), new Observer<ArrayList<Feed>>() {
                @Override
                public void onChanged(ArrayList<Feed> feeds) {
                    // The cache is used only on the signed-in user's own profile and only when it
                    // holds feeds. In every case loadTimeline runs next, so the server is always
                    // asked for a page.
                    if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(userId) && feeds != null && feeds.size() != 0) {
                        displayedFeeds.addAll(feeds);
                        allFeeds.addAll(feeds);
                        feedAdapter.notifyDataSetChanged();

                        applyFeedFilter();
                        feedsFromCache = true;
                    }

                    loadTimeline();
                    // The observer removes itself after the first delivery, so later cache updates
                    // cannot add duplicates or start another load.
                    feedViewModel.questionFeeds.removeObserver(this);
                }
            });
        }
    }
}
