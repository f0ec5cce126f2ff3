/*
 * Shows one user's activity timeline as a paged, pull-to-refresh list with optional type filters.
 * loadTimeline sends the user id and an EndDate cursor to the timeline endpoint. The first page
 * fills both allFeeds, which holds every loaded item, and feeds, which the adapter displays. Later
 * pages are added to allFeeds and copied into feeds by updateFilterTabs, which also tags items by
 * type and applies any selected filter. Swipe-to-refresh, the retry button and a local
 * "question_deleted" broadcast all set isRefreshing before loading, which clears both lists, the
 * filter selection and the cursor; the adapter's load-more callback appends a null loading row and
 * requests the next page.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.FeedAdapter3;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.TimelineBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;
import com.valmerix.util.NpaLinearLayoutManager;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Listens for clicks on the five filter cards, but keeps each filter's selected state on the
 * matching tv* view rather than on the card.
 */
public class UserTimelineFragment extends Fragment implements View.OnClickListener {

    /**
     * feeds is the same list object handed to the adapter, so every change to it must be followed
     * by an adapter notify. allFeeds holds every item loaded since the last refresh in server
     * order, and filters read from it.
     */
    private ArrayList<Feed> feeds, allFeeds;
    /**
     * Distinct filter tags seen by updateFilterTabs; its size decides whether the filter bar is
     * shown.
     */
    private ArrayList<String> filterTypes;
    private FeedAdapter3 adapter;
    public RecyclerView recyclerView;
    /**
     * When true, the next loadTimeline starts over from the newest page; success and failure both
     * set it back to false.
     */
    private boolean isRefreshing = false;
    private LinearLayout checkBoxLayout, joiningDateLayout, noInternetLayout;
    private RelativeLayout placeholderLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressWheel progressWheel;
    private TextView placeholderText, joiningDateText;
    private FirebaseAnalytics analytics;
    private UserSessionStore userSession;
    private String joiningDate, userId;
    private boolean clearOnNextLoad = false;
    /**
     * Paging cursor sent as EndDate. Empty asks for the newest page, and each response's non-empty
     * date replaces it so the next request continues from there.
     */
    private String endDate = "";
    private int page = 1;
    private TimelineBinding binding;

    public UserTimelineFragment() {
    }

    /**
     * Create the fragment here, because onCreateView reads userId and joining_date from the
     * arguments bundle and would fail if none were set.
     */
    public static UserTimelineFragment newInstance(Bundle data) {
        UserTimelineFragment fragment = new UserTimelineFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = TimelineBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();

        Bundle bundle = getArguments();
        // Missing keys fall back to empty strings. An empty joining date later makes an empty
        // timeline show the placeholder instead of the joined line.
        userId = bundle.getString("userId", "");
        joiningDate = bundle.getString("joining_date", "");
        allFeeds = new ArrayList<>();
        feeds = new ArrayList<>();
        filterTypes = new ArrayList<>();

        checkBoxLayout = view.findViewById(R.id.llCheckBox);
        joiningDateLayout = view.findViewById(R.id.llJoiningDate);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        TextView tryAgain = view.findViewById(R.id.tvTryAgain);

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying is a full refresh, so paging and filters start over.
                isRefreshing = true;
                loadTimeline();
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadTimeline();
            }
        });

        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        joiningDateText = view.findViewById(R.id.tvJoiningDate);
        placeholderText.setText(getString(R.string.no_more_feed_for_today));

        binding.cvFilterByAnswer.setOnClickListener(this);
        binding.cvFilterByCourse.setOnClickListener(this);
        binding.cvFilterByQuestion.setOnClickListener(this);
        binding.cvFilterByTest.setOnClickListener(this);
        binding.cvFilterByDocVideo.setOnClickListener(this);

        // Registered for each view and unregistered in onDestroyView, so the receiver is removed
        // together with the views it updates.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(questionDeletedReceiver, new IntentFilter("question_deleted"));

        userSession = new UserSessionStore(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        // Fallback name used when the session has no stored user data.
        String userName = "LearnPoint User";
        if (userSession.getUserData() != null) {
            userName = userSession.getUserData().getName();
        }
        // The adapter keeps the feeds list itself, which is why this class edits feeds in place
        // instead of replacing it.
        adapter = new FeedAdapter3(getActivity(), feeds, recyclerView, joiningDate, userId, userName);
        recyclerView.setAdapter(adapter);

        // The first load runs with isRefreshing false and feeds empty, so it shows the placeholder
        // with a quote and the spinner until a result arrives.
        loadTimeline();

        return view;
    }

    /**
     * Any deletion broadcast reloads the timeline from the start, so deleted questions leave both
     * lists.
     */
    private final BroadcastReceiver questionDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefreshing = true;
            loadTimeline();
        }
    };

    /**
     * Unregisters the receiver added in onCreateView before the views are torn down.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(questionDeletedReceiver);
        super.onDestroyView();
    }

    /**
     * Fetches one page of the timeline. In refresh mode it first drops all loaded items, clears
     * every filter selection and resets the EndDate cursor. Otherwise it keeps the cursor so the
     * request continues after what is already loaded, and it shows the placeholder and spinner
     * only when nothing is on screen yet.
     */
    private void loadTimeline() {
        if (isRefreshing) {
            page = 1;
            feeds.clear();
            // The adapter is told about the emptied list at once; the null check covers a call
            // made before the adapter exists.
            if (adapter != null) adapter.notifyDataSetChanged();
            allFeeds.clear();
            binding.tvFilterByDocVideo.setSelected(false);
            binding.tvFilterByAnswer.setSelected(false);
            binding.tvFilterByQuestion.setSelected(false);
            binding.tvFilterByTest.setSelected(false);
            binding.tvFilterByCourse.setSelected(false);
            endDate = "";
        } else {
            // Load-more requests usually arrive with items already shown, so the full-screen
            // placeholder is skipped and the null loading row shows progress instead.
            if (feeds.size() == 0) {
                placeholderLayout.setVisibility(View.VISIBLE);
                placeholderText.setText(AppUtils.getNextQuote(getActivity()));
                progressWheel.startSpinning();
                progressWheel.setVisibility(View.VISIBLE);
            }
        }
        // endDate is read here, after the refresh branch may have reset it to empty.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userId)
                .add("EndDate", endDate)
                .build();

        RestClient.getNewApiInterface().getUserTimeline(commonParams.getMap())
                .enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(), "UserProfile_TimeLine", commonParams.toString()) {
                    @Override
                    public void success(HomeFeedResponse feedResponse) {
                        page++;
                        // An empty date leaves the previous cursor in place.
                        if (!TextUtils.isEmpty(feedResponse.getDate())) {
                            endDate = feedResponse.getDate();
                        }
                        if (feeds.size() != 0 && clearOnNextLoad && feedResponse.getFeedList().size() != 0) {
                            feeds.clear();
                            adapter.notifyDataSetChanged();
                            clearOnNextLoad = false;
                        }
                        // feeds is empty on the first load and after a refresh, so this branch
                        // builds the list from scratch; otherwise the response is a further page.
                        if (feeds.size() == 0) {
                            noInternetLayout.setVisibility(View.GONE);
                            feeds.addAll(feedResponse.getFeedList());
                            allFeeds.addAll(feedResponse.getFeedList());

                            // With no items, the view shows the user's joining date when one was
                            // passed in, and the no-feed placeholder when it was not.
                            if (feeds.size() == 0 && !TextUtils.isEmpty(joiningDate)) {
                                placeholderLayout.setVisibility(View.GONE);
                                joiningDateLayout.setVisibility(View.VISIBLE);
                                joiningDateText.setText("Joined LearnPoint on " + DateUtils.formatDate(joiningDate));
                            }
                            else if (feeds.size() == 0 && TextUtils.isEmpty(joiningDate)) {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(R.string.no_more_feed_for_today);
                            }
                            else if (feeds.size() != 0) {
                                joiningDateLayout.setVisibility(View.GONE);
                                placeholderLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                // Load-more is wired up only once a page with items has been
                                // shown.
                                setupLoadMore();
                            }
                        } else {
                            // Drops the null loading row added by the load-more listener before
                            // the new items are handled.
                            if (feeds.get(feeds.size() - 1) == null) {
                                feeds.remove(feeds.size() - 1);
                                adapter.notifyItemRemoved(feeds.size());
                            }
                            // Appends the new page to allFeeds only; feeds gets the items when
                            // updateFilterTabs rebuilds it below. The loop runs once per response
                            // item: with 10 items already loaded and 5 returned, j goes from 11 to
                            // 15 while i reads items 0 to 4.
                            if (feedResponse.getFeedList().size() != 0) {
                                int position = allFeeds.size();
                                for (int i = 0, j = position + 1; j <= position + feedResponse.getFeedList().size(); i++, j++) {
                                    allFeeds.add(feedResponse.getFeedList().get(i));
                                    adapter.notifyItemInserted(feeds.size() - 1);
                                }
                                // Lets the adapter fire load-more again for the next page; an
                                // empty page skips this.
                                adapter.resetLoadMore();
                            }
                        }
                        // Tags the new items and copies them into feeds, filtered if a filter is
                        // selected.
                        updateFilterTabs();
                        // Clears the refresh flag so later calls page forward instead of
                        // resetting.
                        isRefreshing = false;
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        // The callback can arrive after the fragment has been detached, when its
                        // views and activity can no longer be used.
                        if (isAdded()) {
                            if (adapter == null)
                                checkBoxLayout.setVisibility(View.GONE);
                            // With nothing on screen, the placeholder shows either the no-internet
                            // layout with its retry button or the server's error message.
                            if (feeds.size() == 0) {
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
                            // Removes the loading row and resets load-more so scrolling can retry
                            // the failed page. endDate is unchanged, so the same page is requested
                            // again.
                            if (feeds.size() > 0) {
                                if (feeds.get(feeds.size() - 1) == null) {
                                    feeds.remove(feeds.size() - 1);
                                    adapter.notifyItemRemoved(feeds.size());
                                    adapter.resetLoadMore();
                                }
                            }
                            isRefreshing = false;
                            swipeRefreshLayout.setRefreshing(false);
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Returns a new list of the items in allFeeds whose filter tag matches, ignoring case and
     * keeping load order; untagged items match no filter.
     */
    private ArrayList<Feed> getFeedsByFilter(String filter) {
        ArrayList<Feed> setFeeds = new ArrayList<>();
        for (Feed feed : allFeeds) {
            if (!TextUtils.isEmpty(feed.getFilter()) &&
                    feed.getFilter().equalsIgnoreCase(filter))
                setFeeds.add(feed);
        }
        return setFeeds;
    }

    /**
     * Runs after each successful load and does nothing while feeds is empty. It first gives each
     * untagged item of non-zero type in allFeeds a filter tag based on its type, shows the card
     * for each tag found and records the tag in filterTypes. It then rebuilds feeds from allFeeds
     * under the selected filter.
     */
    private void updateFilterTabs() {
        if (feeds.size() != 0) {
            for (Feed feed : allFeeds) { // set filter to feeds without filter tag
                int type = feed.getType();
                // Tags already set, by the server or by an earlier pass, are kept. Types outside
                // the listed ones stay untagged and appear only in the unfiltered list.
                if (type != 0 && TextUtils.isEmpty(feed.getFilter())) {
                    if (type == 1 || type == 13) {
                        feed.setFilter("doc");
                        if (!filterTypes.contains("doc"))
                            filterTypes.add("doc");
                        if (binding.cvFilterByDocVideo.getVisibility() == View.GONE)
                            binding.cvFilterByDocVideo.setVisibility(View.VISIBLE);
                    } else if (type == 7 || type == 15) {
                        feed.setFilter("course");
                        if (!filterTypes.contains("course"))
                            filterTypes.add("course");
                        if (binding.cvFilterByCourse.getVisibility() == View.GONE)
                            binding.cvFilterByCourse.setVisibility(View.VISIBLE);
                    } else if (type == 12) {
                        feed.setFilter("test");
                        if (!filterTypes.contains("test"))
                            filterTypes.add("test");
                        if (binding.cvFilterByTest.getVisibility() == View.GONE)
                            binding.cvFilterByTest.setVisibility(View.VISIBLE);
                    } else if (type == 18) {
                        feed.setFilter("question");
                        if (!filterTypes.contains("question"))
                            filterTypes.add("question");
                        if (binding.cvFilterByQuestion.getVisibility() == View.GONE)
                            binding.cvFilterByQuestion.setVisibility(View.VISIBLE);
                    } else if (type >= 20 && type <= 23) {
                        feed.setFilter("answer");
                        if (!filterTypes.contains("answer"))
                            filterTypes.add("answer");
                        if (binding.cvFilterByAnswer.getVisibility() == View.GONE)
                            binding.cvFilterByAnswer.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A single tag would filter nothing away, so the bar needs at least two distinct tags.
            // For example, items of types 1, 12 and 5 give doc and test, and the bar shows.
            if (filterTypes.size() >= 2) {
                binding.llFilters.setVisibility(View.VISIBLE);
            } else {
                binding.llFilters.setVisibility(View.GONE);
            }
            // Reapplies the selected filter so that matching items from the page just loaded
            // appear.
            if (binding.tvFilterByDocVideo.isSelected()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(getFeedsByFilter("doc"));
                adapter.notifyDataSetChanged();
            } else if (binding.tvFilterByCourse.isSelected()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(getFeedsByFilter("course"));
                adapter.notifyDataSetChanged();
            } else if (binding.tvFilterByTest.isSelected()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(getFeedsByFilter("test"));
                adapter.notifyDataSetChanged();
            } else if (binding.tvFilterByQuestion.isSelected()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(getFeedsByFilter("question"));
                adapter.notifyDataSetChanged();
            } else if (binding.tvFilterByAnswer.isSelected()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(getFeedsByFilter("answer"));
                adapter.notifyDataSetChanged();
            } else if (feeds.size() < allFeeds.size()) {
                feeds.clear();
                adapter.notifyDataSetChanged();
                feeds.addAll(allFeeds);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called once the first page has items. Each load-more appends a null item as the loading row,
     * unless the last item already is one, then requests the next page with the current cursor.
     */
    private void setupLoadMore() {
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // append a null item as the loading row, then fetch the next page
                    if (feeds != null && feeds.size() != 0 && feeds.get(feeds.size() - 1) != null) {
                        feeds.add(null);
                        // RecyclerView rejects change notifications made while it computes a
                        // layout, so the insert is announced only outside that pass.
                        if (!recyclerView.isComputingLayout()) {
                            adapter.notifyItemInserted(feeds.size() - 1);
                        }
                    }
                    loadTimeline();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Toggles the filter for the clicked card. A card not yet selected becomes the only selected
     * one, and feeds is rebuilt from the matching items in allFeeds. Clicking the selected card
     * clears every selection and restores the full list. updateFilterTabs reads the stored
     * selection on later pages, and a refresh clears it.
     */
    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        analytics.logEvent("OtherProfile_Timeline_filter_click", null);
        // Resets load-more because the list under it is about to be replaced.
        adapter.resetLoadMore();
        switch (view.getId()) {
            case R.id.cvFilterByDocVideo:
                if (!binding.tvFilterByDocVideo.isSelected()) {
                    binding.tvFilterByDocVideo.setSelected(true);
                    binding.tvFilterByCourse.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    // The adapter is notified after the clear and again after the refill, since it
                    // reads from this same list.
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(getFeedsByFilter("doc"));
                    adapter.notifyDataSetChanged();
                    // Jumps to the top because the filtered list can be much shorter than the
                    // current scroll position.
                    recyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    // Restores every loaded item, including those with no filter tag.
                    feeds.addAll(allFeeds);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.cvFilterByCourse:
                if (!binding.tvFilterByCourse.isSelected()) {
                    binding.tvFilterByCourse.setSelected(true);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(getFeedsByFilter("course"));
                    adapter.notifyDataSetChanged();
                    recyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    binding.tvFilterByCourse.setSelected(false);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.cvFilterByTest:
                if (!binding.tvFilterByTest.isSelected()) {
                    binding.tvFilterByTest.setSelected(true);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(getFeedsByFilter("test"));
                    adapter.notifyDataSetChanged();
                    recyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    binding.tvFilterByTest.setSelected(false);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.cvFilterByAnswer:
                if (!binding.tvFilterByAnswer.isSelected()) {
                    binding.tvFilterByAnswer.setSelected(true);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(getFeedsByFilter("answer"));
                    adapter.notifyDataSetChanged();
                } else {
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.cvFilterByQuestion:
                if (!binding.tvFilterByQuestion.isSelected()) {
                    binding.tvFilterByQuestion.setSelected(true);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(getFeedsByFilter("question"));
                    adapter.notifyDataSetChanged();
                    recyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    binding.tvFilterByQuestion.setSelected(false);
                    binding.tvFilterByDocVideo.setSelected(false);
                    binding.tvFilterByAnswer.setSelected(false);
                    binding.tvFilterByTest.setSelected(false);
                    binding.tvFilterByCourse.setSelected(false);
                    feeds.clear();
                    adapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    adapter.notifyDataSetChanged();
                }
                break;

            // Clicks from other view ids leave the list as it is.
            default:
        }
    }
}
