/*
 * Shows a user's profile timeline page by page: each request sends EndDate, and the date in each
 * response becomes the EndDate of the next request. loadFeed is the one request path, called from
 * onResume when the list is empty, from the no-internet tap with isLoading set to force a fresh
 * start, and from the adapter's load-more callback after it appends a null footer item. The feeds
 * list is shared with TimelineAdapter and changed in place, while isLoading, requestInFlight and
 * shouldReset carry state between these callbacks. Load-more is wired only once a first non-empty
 * page arrives.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.adapter.TimelineAdapter;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FeedFragmentBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class FeedFragment extends Fragment {

  private FeedFragmentBinding binding;
  /**
   * When isLoading is true, the next loadFeed clears the list and starts again with an empty
   * EndDate; every response sets it back to false.
   */
  private boolean isLoading = false, shouldReset = false;
  /**
   * True from just before a request is queued until its failure or success runs; it blocks retry
   * taps and a duplicate load from onResume.
   */
  private boolean requestInFlight = false;
  private TimelineAdapter timelineAdapter;
  private ArrayList<Feed> feeds;
  /**
   * endDate is sent as EndDate: empty for the first load or after a reset, then the last non-empty
   * date the server returned.
   */
  private String endDate = "", userId;
  private int page = 1;

  private UserSessionStore userSession;

  /**
   * Registers the adapter's load-more callback; a footer is added only when the last item is not
   * already null, so [a, b] becomes [a, b, null] and a second trigger leaves it as it is.
   * Exceptions in the callback are printed and swallowed.
   */
  private void setupLoadMore(int overflowLimit) {

    timelineAdapter.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            try {
              // a trailing null item stands for the loading footer
              if (feeds != null
                  && feeds.size() != 0
                  && feeds.get(feeds.size() - 1) != null)
              feeds.add(null);
              loadFeed();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * A forced reload empties the list, refreshes the adapter and shows the full placeholder with
   * its spinner; a normal load with an empty list shows just the spinner; a page load shows
   * neither, leaving the footer row to mark loading.
   */
  private void loadFeed() {
    if (isLoading) {
      page = 1;
      feeds.clear();
      if (timelineAdapter != null) {
        timelineAdapter.notifyDataSetChanged();
      }
      endDate = "";
      binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
    } else if (feeds.size() == 0) {
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
    }

    CommonParams commonParams =
        new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userSession.getToken())
            .add("userid", userId)
            .add("EndDate", endDate)
            .add("type", 3)
            .build();
    requestInFlight = true;
    RestClient.getNewApiInterface()
        .getUserProfileTimeline(commonParams.getMap())
        .enqueue(
            new ResponseResolver<HomeFeedResponse>(
                getActivity(), "UserProfile_TimeLine_New", commonParams.toString()) {
              @Override
              public void failure(APIError error) {
                // With nothing shown, the placeholder reports the error (no-internet panel or
                // message); with items shown, it is hidden and the list stays.
                if (feeds.size() == 0) {
                  if (error.isNoInternet()) {
                    binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                  } else {
                    binding.placeholder.tvPlaceholder.setText(error.getMessage());
                    binding.placeholder.llNoInternet.setVisibility(View.GONE);
                  }
                } else {
                  binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                }
                // Removes the footer and notifies at its old index: [a, b, null] has size 3, and
                // after removal size 2 is where the footer was; resetLoadingState lets the adapter
                // ask for more again.
                if (feeds.size() > 0 && feeds.get(feeds.size() - 1) == null) {
                  feeds.remove(feeds.size() - 1);
                  timelineAdapter.notifyItemRemoved(feeds.size());
                  timelineAdapter.resetLoadingState();
                }
                isLoading = false;
                requestInFlight = false;
                binding.placeholder.progressWheel.stopSpinning();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
              }

              @Override
              public void success(final HomeFeedResponse feedResponse) {
                Logger.log("ANR2", "ANR22");
                page = page + 1;

                // A response without a date keeps the previous endDate, so the next page repeats
                // the same EndDate.
                if (!TextUtils.isEmpty(feedResponse.getDate())) {
                  endDate = feedResponse.getDate();
                }
                // With shouldReset set, a non-empty response replaces the current items instead of
                // extending them.
                if (feeds.size() != 0 && shouldReset && feedResponse.getFeedList().size() != 0) {
                  feeds.clear();
                  timelineAdapter.notifyDataSetChanged();
                  shouldReset = false;
                }
                // An empty list here means a first page or a reset: an empty response shows the
                // empty-state message, otherwise the items are shown and load-more is wired.
                if (feeds.size() == 0) {
                  feeds.addAll(feedResponse.getFeedList());
                  if (feeds.size() == 0) {
                    binding.emptyStateLayout.setVisibility(View.VISIBLE);
                    binding.emptyStateText.setText("You have not viewed any documents or videos");
                  } else {
                    binding.emptyStateLayout.setVisibility(View.GONE);
                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                    timelineAdapter.notifyDataSetChanged();
                    setupLoadMore(3);
                  }
                } else {
                  // For a later page, the footer is removed first so the new items follow the last
                  // real feed.
                  if (feeds.get(feeds.size() - 1) == null) {
                    feeds.remove(feeds.size() - 1);
                    timelineAdapter.notifyItemRemoved(feeds.size());
                  }
                  // The append runs in a later pass of the current thread's message queue; an
                  // empty page adds nothing and leaves the adapter's loading state unreset.
                  new Handler()
                      .post(
                          new Runnable() {
                            @Override
                            public void run() {
                              if (feedResponse.getFeedList().size() != 0) {

                                int curSize = feeds.size();
                                // i counts list positions and j response positions, so all n items
                                // are appended in order: with 10 items and a page of 5, j runs
                                // from 0 to 4.
                                for (int i = curSize, j = 0;
                                    i < curSize + feedResponse.getFeedList().size();
                                    i++, j++) {
                                  feeds.add(feedResponse.getFeedList().get(j));
                                }

                                timelineAdapter.notifyDataSetChanged();
                                timelineAdapter.resetLoadingState();
                              }
                            }
                          });
                }
                isLoading = false;
                requestInFlight = false;
                binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                binding.placeholder.progressWheel.stopSpinning();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
              }
            });
  }

  public static FeedFragment newInstance(Bundle bundle) {
    FeedFragment viewedFragment = new FeedFragment();
    viewedFragment.setArguments(bundle);
    return viewedFragment;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    binding = FeedFragmentBinding.inflate(getLayoutInflater());
    RelativeLayout v = binding.getRoot();
    if (getArguments() != null) {
      userId = getArguments().getString("userId", "");
    }
    userSession = new UserSessionStore(getActivity());

    feeds = new ArrayList<>();
    // a view made again (its pager page attached again) loads from the newest item, as the list is new
    endDate = "";

    binding.placeholder.llNoInternet.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Taps while a request is pending are ignored; otherwise isLoading forces loadFeed to
            // clear the list and start again from an empty EndDate.
            if (requestInFlight) {
              return;
            }
            isLoading = true;
            timelineAdapter.resetLoadingState();
            loadFeed();
          }
        });
    binding.placeholder.tvPlaceholder.setText(getString(R.string.no_more_feed_for_today));
    // The host activity must be a RecommendedDocActivity; this button switches its pager to page
    // 0.
    binding.viewedTabButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ((RecommendedDocActivity) getActivity()).selectPage(0);
          }
        });

    binding.feedList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
    userSession = new UserSessionStore(getActivity());
    // The adapter gets the stored user's name, or "App User" when no user data is saved.
    String name = "App User";
    if (userSession.getUserData() != null) {
      name = userSession.getUserData().getName();
    }
    timelineAdapter = new TimelineAdapter(getActivity(), feeds, binding.feedList, "", userId, name, false);
    binding.feedList.setAdapter(timelineAdapter);
    binding.feedList.setHasFixedSize(true);

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loads only when nothing is shown, no request is pending and the view is attached, so
    // resuming a screen that already has items does not refetch.
    if (feeds != null
        && feeds.size() == 0
        && !requestInFlight
        && this.getView() != null
        && isAdded()) {
      loadFeed();
    }
  }
}
