/*
 * Shows a user's documents and videos in one list that switches between three tabs: viewed
 * (timeline type 3), rated (type 2) and saved. loadTimeline fetches one timeline page, using the
 * endDate cursor returned by the previous page, and either fills the empty list or appends to it.
 * setupPagination attaches a load-more callback that adds a null loading row and asks for the next
 * page. All tabs share feedItems, pageNumber, endDate and two flags: isRefreshing makes the next
 * loadTimeline restart from page 1, and resetOnNextLoad lets a non-empty first page replace rows
 * already shown. Viewed pages of the signed-in user's own profile are stored in a content provider
 * under their page number, and onResume reads stored pages through a view model before it asks the
 * server again.
 */
package com.valmerix.fragment;

import android.content.BroadcastReceiver;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.TimelineAdapter;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentDocVideoBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ActivityFeedContract;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.WrapContentLinearLayoutManager;
import com.valmerix.viewmodels.DocVideoQuestionFeedViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserDocsVideosFragment extends Fragment implements View.OnClickListener {

    private UserSessionStore userSession;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * isRefreshing makes the next loadTimeline clear the list and reset pageNumber and endDate;
     * both response handlers set it back to false. resetOnNextLoad makes the next non-empty
     * response replace the current rows instead of being appended; an empty response leaves both
     * the rows and the flag as they are.
     */
    private boolean isRefreshing = false, resetOnNextLoad = false;
    /**
     * The adapter is built over this same list, so it is changed in place and each change is
     * followed by a notify call. A null entry at the end is the loading row.
     */
    private ArrayList<Feed> feedItems;
    private TimelineAdapter feedAdapter;
    /**
     * Sent as "EndDate". An empty value asks for the first page, and each response with a
     * non-empty date moves this value on for the next request.
     */
    private String endDate = "";
    /**
     * Starts at 1 and goes up after each success. It is also the cache row key, so the first
     * viewed page is stored as "1" and the next as "2".
     */
    private int pageNumber = 1;
    private LinearLayout checkBoxLayout, noInternetLayout;
    private RelativeLayout placeholderLayout;
    private ProgressWheel loadingWheel;
    private TextView placeholderText;
    private FirebaseAnalytics analytics;
    private String userId, joiningDate, userName;
    private boolean fromNewActivity;
    private FragmentDocVideoBinding binding;

    /**
     * Fetches the whole saved list in one request, with no date or page parameters, and never
     * attaches a load-more listener.
     */
    private void loadSavedContent() {
        // The spinner shows only when nothing is on screen; otherwise the swipe indicator alone
        // marks the request.
        if (feedItems.size() == 0) {
            loadingWheel.startSpinning();
            loadingWheel.setVisibility(View.VISIBLE);
        }
        String apiKey = "YOUR_API_KEY";
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", apiKey)
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getDocAndVideoSavedContent(params.getMap()).enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "SavedList_ContentOnly", params.toString()) {
            @Override
            public void success(ArrayList<Feed> response) {
                // The saved list is not written to the viewed feed's cache.
                pageNumber++;
                // Rows already shown are replaced only when the flag is set and the response has
                // items; an empty response keeps them.
                if (feedItems.size() != 0 && resetOnNextLoad) {
                    if (response.size() != 0) {
                        feedItems.clear();
                        feedAdapter.notifyDataSetChanged();
                        resetOnNextLoad = false;
                    }
                }
                // The response is used only when the list is empty at this point. With 5 rows
                // shown and resetOnNextLoad false, the response is dropped.
                if (feedItems.size() == 0) {
                    noInternetLayout.setVisibility(View.GONE);
                    feedItems.addAll(response);
                    if (feedItems.size() == 0) {
                        binding.noDataText.setVisibility(View.VISIBLE);
                        binding.noDataText.setText("You have not saved any documents or videos");
                    } else {
                        binding.noDataText.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
                // Both indicators are hidden after every success, whether or not any rows changed.
                swipeRefreshLayout.setRefreshing(false);
                loadingWheel.stopSpinning();
                loadingWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                // Once the fragment is detached, none of its views are touched.
                if (!isAdded()) {
                    return;
                }
                // The placeholder shows only when there is nothing else to show. It holds either
                // the no-internet panel or the server's error text. Rows already on screen stay
                // visible.
                if (feedItems.size() == 0) {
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
                if (feedItems.size() > 0) {
                    // Removes a trailing loading row so it does not stay on screen after a failed
                    // load, and clears the adapter's loading state.
                    if (feedItems.get(feedItems.size() - 1) == null) {
                        feedItems.remove(feedItems.size() - 1);
                        feedAdapter.notifyItemRemoved(feedItems.size());
                        feedAdapter.notifyItemRangeChanged(feedItems.size() - 1, feedItems.size());
                        feedAdapter.resetLoadingState();
                    }
                }
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingWheel.stopSpinning();
                loadingWheel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests one timeline page for userId. onClick passes 2 for the rated tab and 3 for the
     * viewed tab; every other caller passes 3.
     */
    private void loadTimeline(final int type) {
        // A refresh resets the paging state before the parameters are built, so the request
        // carries an empty EndDate and asks for the first page.
        if (isRefreshing) {
            pageNumber = 1;
            feedItems.clear();
            resetOnNextLoad = false;
            endDate = "";
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
            }
            loadingWheel.startSpinning();
            loadingWheel.setVisibility(View.VISIBLE);
        } else if (feedItems.size() == 0) {
            loadingWheel.startSpinning();
            loadingWheel.setVisibility(View.VISIBLE);
        }

        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userId)
                .add("EndDate", endDate)
                .add("type", type)
                .build();

        RestClient.getNewApiInterface().getUserProfileTimeline(params.getMap()).enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(), "UserProfile_TimeLine_New", params.toString()) {
            @Override
            public void success(HomeFeedResponse response) {
                // Only the viewed feed (type 3), which onResume shows from the cache, is cached.
                if (type == 3)
                    cacheFeedPage(response.getFeedList(), pageNumber);
                // The increment comes after caching so the stored key is the page just received:
                // the first response is saved as page 1 and pageNumber becomes 2.
                pageNumber++;
                // When the response has no date, the old cursor stays, and the next request
                // repeats it.
                if (!TextUtils.isEmpty(response.getDate())) {
                    endDate = response.getDate();
                    Logger.log("EndDate>11", endDate);
                }
                if (feedItems.size() != 0 && resetOnNextLoad) {
                    if (response.getFeedList().size() != 0) {
                        feedItems.clear();
                        feedAdapter.notifyDataSetChanged();
                        resetOnNextLoad = false;
                    }
                }
                // First-page branch. The empty text depends on the type, and pagination is
                // attached only when this page has rows, so an empty first page never triggers
                // load more.
                if (feedItems.size() == 0) {
                    noInternetLayout.setVisibility(View.GONE);
                    feedItems.addAll(response.getFeedList());
                    if (feedItems.size() == 0) {
                        binding.noDataText.setVisibility(View.VISIBLE);
                        if (type == 3)
                            binding.noDataText.setText("You have not viewed any documents or videos");
                        else
                            binding.noDataText.setText("You have not rated any documents or videos");
                    } else {
                        binding.noDataText.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);
                        feedAdapter.notifyDataSetChanged();
                        // Called each time the list is filled from empty; it replaces any earlier
                        // listener.
                        setupPagination(type);
                    }
                } else {
                    // Next-page branch. It first drops the null loading row that onLoadMore added.
                    if (feedItems.get(feedItems.size() - 1) == null) {
                        feedItems.remove(feedItems.size() - 1);
                        feedAdapter.notifyItemRemoved(feedItems.size());
                    }
                    // Appends in server order; i only bounds the loop while index walks the
                    // response. With 10 rows and 5 new items, i goes 10..14 and index goes 0..4.
                    // An empty page adds nothing and leaves the loading state alone.
                    if (response.getFeedList().size() != 0) {
                        int currentSize = feedItems.size();
                        int nextLimit = currentSize + response.getFeedList().size();
                        for (int i = currentSize, index = 0; i < nextLimit; i++, index++) {
                            feedItems.add(response.getFeedList().get(index));
                        }
                        feedAdapter.notifyDataSetChanged();
                        feedAdapter.resetLoadingState();
                    }
                }
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingWheel.stopSpinning();
                loadingWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                if (!isAdded()) {
                    return;
                }
                // Hides the checkbox row only when no adapter exists yet.
                if (feedAdapter == null) {
                    checkBoxLayout.setVisibility(View.GONE);
                }
                if (feedItems.size() == 0) {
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
                // Same loading-row cleanup as in the saved-list failure.
                if (feedItems.size() > 0) {
                    if (feedItems.get(feedItems.size() - 1) == null) {
                        feedItems.remove(feedItems.size() - 1);
                        feedAdapter.notifyItemRemoved(feedItems.size());
                        feedAdapter.notifyItemRangeChanged(feedItems.size() - 1, feedItems.size());
                        feedAdapter.resetLoadingState();
                    }
                }
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingWheel.stopSpinning();
                loadingWheel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so arguments must
     * be passed through newInstance.
     */
    public UserDocsVideosFragment() {
    }

    /**
     * onCreateView reads the keys "userId", "joining_date" and "isFromNewActivity" from this
     * bundle.
     */
    public static UserDocsVideosFragment newInstance(Bundle bundle) {
        UserDocsVideosFragment fragment = new UserDocsVideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Only the signed-in user's own feed pages are cached locally
    private void cacheFeedPage(ArrayList<Feed> response, int pageNumber) {
        // Saves one page as Gson JSON under its page number. It queries contentUri/<page>, updates
        // that row if it exists, and otherwise inserts into the table URI; for page 2 both _id and
        // the path segment are "2". Pages are written only when the session's user id, as text,
        // matches userId ignoring case.
        if (!isAdded() || getActivity() == null) return;
        if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(userId)) {
            String jsonResponse = new Gson().toJson(response);
            ContentValues pageValues = new ContentValues();
            pageValues.put("_id", String.valueOf(pageNumber));
            pageValues.put("doc_video_data", jsonResponse);
            Uri tableUri = Uri.withAppendedPath(ActivityFeedContract.TimelineDocVideo.contentUri, String.valueOf(pageNumber));
            String[] projection = {"_id"};
            Cursor cursor = getActivity().getContentResolver().query(tableUri, projection, null, null, null);
            // The cursor is closed on both branches.
            if (cursor != null && cursor.getCount() >= 1) {
                tableUri = Uri.withAppendedPath(ActivityFeedContract.TimelineDocVideo.contentUri, String.valueOf(pageNumber));
                int rowsUpdated = getActivity().getContentResolver().update(tableUri, pageValues, null, null);
                System.out.print(rowsUpdated);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                tableUri = ActivityFeedContract.TimelineDocVideo.contentUri;
                getActivity().getContentResolver().insert(tableUri, pageValues);
            }
        }
    }

    /**
     * The listener keeps the tab type it was created with, so load more continues the same list.
     */
    private void setupPagination(final int type) {
        feedAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // A null entry stands for the loading row at the end of the list
                    if (feedItems != null) {
                        // A second null is never added on top of an existing loading row, so
                        // repeated triggers during one request show only one loading row.
                        if (feedItems.size() != 0) {
                            if (feedItems.get(feedItems.size() - 1) != null)
                                feedItems.add(null);
                        }
                    }
                    // isRefreshing is normally false here, so the request continues from the
                    // current endDate and pageNumber.
                    loadTimeline(type);
                } catch (Exception exc) {
                    // Any exception is printed and swallowed, so a failed load-more does not crash
                    // the view.
                    exc.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged for every click before the switch, even for ids no case
        // handles.
        if (!isAdded() || getActivity() == null) return;

        analytics.logEvent("MyProfile_DocsVids_filter_click", null);
        switch (v.getId()) {
            // Rated and viewed set isRefreshing so loadTimeline restarts at page 1. Each tab first
            // removes the old load-more listener; loadTimeline attaches a new one only if the new
            // first page has rows.
            case R.id.tvRated:
                isRefreshing = true;
                binding.ratedText.setSelected(true);
                binding.viewedText.setSelected(false);
                binding.savedText.setSelected(false);
                feedItems.clear();
                feedAdapter.setOnLoadMoreListener(null);
                feedAdapter.resetLoadingState();
                feedAdapter.notifyDataSetChanged();
                loadTimeline(2);
                break;
            // Saved does not set isRefreshing or reset the loading state, so pageNumber and
            // endDate keep the values from the previous tab.
            case R.id.tvSaved:
                binding.ratedText.setSelected(false);
                binding.viewedText.setSelected(false);
                binding.savedText.setSelected(true);
                feedItems.clear();
                feedAdapter.setOnLoadMoreListener(null);
                feedAdapter.notifyDataSetChanged();
                loadSavedContent();
                break;
            case R.id.tvViewed:
                isRefreshing = true;
                binding.ratedText.setSelected(false);
                binding.viewedText.setSelected(true);
                binding.savedText.setSelected(false);
                feedItems.clear();
                feedAdapter.setOnLoadMoreListener(null);
                feedAdapter.resetLoadingState();
                feedAdapter.notifyDataSetChanged();
                loadTimeline(3);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments leave userId and joiningDate null and fromNewActivity false; present
        // bundles default the strings to "".
        binding = FragmentDocVideoBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        if (getArguments() != null) {
            userId = getArguments().getString("userId", "");
            joiningDate = getArguments().getString("joining_date", "");
            fromNewActivity = getArguments().getBoolean("isFromNewActivity");
        }
        // The list must exist before the adapter is built, because the adapter is given this same
        // list.
        feedItems = new ArrayList<>();
        checkBoxLayout = v.findViewById(R.id.llCheckBox);
        noInternetLayout = v.findViewById(R.id.llNoInternet);
        recyclerView = v.findViewById(R.id.mRecyclerView);
        TextView tryAgain = v.findViewById(R.id.tvTryAgain);
        // Try again always switches back to the viewed tab and refreshes it, whichever tab was
        // selected.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefreshing = true;
                binding.ratedText.setSelected(false);
                binding.viewedText.setSelected(true);
                binding.savedText.setSelected(false);
                feedAdapter.resetLoadingState();
                loadTimeline(3);
            }
        });
        swipeRefreshLayout = v.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.red);
        // Pull-to-refresh also always reloads the viewed tab from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                binding.ratedText.setSelected(false);
                binding.viewedText.setSelected(true);
                binding.savedText.setSelected(false);
                isRefreshing = true;
                feedAdapter.resetLoadingState();
                loadTimeline(3);
            }
        });
        loadingWheel = v.findViewById(R.id.progress_wheel);
        placeholderLayout = v.findViewById(R.id.rlPlaceholder);
        placeholderText = v.findViewById(R.id.tvPlaceholder);
        placeholderText.setText(getString(R.string.no_more_feed_for_today));

        binding.ratedText.setOnClickListener(this);
        binding.savedText.setOnClickListener(this);
        binding.viewedText.setOnClickListener(this);
        // The viewed tab starts selected, matching the type 3 load that onResume starts.
        binding.viewedText.setSelected(true);
        userSession = new UserSessionStore(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Falls back to "Guest User" when the session has no user data.
        userName = (userSession.getUserData() == null) ? "Guest User" : userSession.getUserData().getName();
        feedAdapter = new TimelineAdapter(getActivity(), feedItems, recyclerView, joiningDate, userId, userName, fromNewActivity);
        recyclerView.setAdapter(feedAdapter);

        // Both receivers are registered here and unregistered in onDestroyView, so they follow the
        // view's lifecycle.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(questionDeletedReceiver, new IntentFilter("question_deleted"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileUpdatedReceiver, new IntentFilter("profile_updated"));
        return v;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(questionDeletedReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileUpdatedReceiver);
        }
        super.onDestroyView();
    }

    private final BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the name and reloads the viewed tab without setting isRefreshing. When rows
            // are shown, the response is appended as a next page using the current endDate.
            userName = (userSession.getUserData() == null) ? "Guest User" : userSession.getUserData().getName();
            loadTimeline(3);
        }
    };

    private final BroadcastReceiver questionDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts the viewed tab from page 1.
            isRefreshing = true;
            feedAdapter.resetLoadingState();
            loadTimeline(3);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the list is empty and the view exists, so returning to a filled screen
        // does not reload it.
        if (feedItems != null) {
            if (feedItems.size() == 0 && getView() != null) {
                if (!isAdded()) return;
                DocVideoQuestionFeedViewModel docVideoQuestionFeedViewModel = new DocVideoQuestionFeedViewModel(getActivity());
                docVideoQuestionFeedViewModel.loadDocVideoFeeds().observe(getViewLifecycleOwner(), new Observer<ArrayList<Feed>>() {
                    @Override
                    public void onChanged(ArrayList<Feed> loadedFeeds) {
                        // Stored pages are shown only on the signed-in user's own profile. Because
                        // isRefreshing is then set, loadTimeline clears those rows and
                        // resetOnNextLoad before it requests page 1.
                        if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(userId)) {
                            if (loadedFeeds != null && loadedFeeds.size() != 0) {
                                feedItems.addAll(loadedFeeds);
                                feedAdapter.notifyDataSetChanged();
                                resetOnNextLoad = true;
                            }
                        }
                        isRefreshing = true;
                        loadTimeline(3);

                        // The observer removes itself after the first delivery, so later emissions
                        // do not start more requests.
                        docVideoQuestionFeedViewModel.docVideoFeeds.removeObserver(this);
                    }
                });
            }
        }
    }
}
