/*
 * Shows the user's saved documents and videos in a list fetched from the server with the session
 * token. onCreateView builds the shared feedList, the adapter that displays it and the refresh and
 * try-again handlers. onResume starts a load while that list is still empty. Both handlers set
 * clearOnNextLoad before calling loadSavedContent, whose callbacks decide whether a response
 * replaces the list, fills it or is ignored, and switch between the list, the empty-data message
 * and the placeholder with its progress wheel.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.TimelineAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentSavedDocVideoBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class SavedContentFragment extends Fragment {
    private String tag, userName;
    /**
     * List handed to TimelineAdapter and changed in place before each notify call; whether it is
     * empty decides if the spinner shows, if onResume loads and if a response is taken at all.
     */
    private ArrayList<Feed> feedList;
    private boolean clearOnNextLoad = false; //when set, the current list is replaced by the next non-empty response
    private boolean loadInProgress;

    private FragmentSavedDocVideoBinding binding;
    private UserSessionStore userSession;
    private TimelineAdapter adapter;

    /**
     * Starts an asynchronous fetch; the progress wheel is shown only when nothing is on screen
     * yet, so a refresh over existing items relies on the swipe indicator alone.
     */
    private void loadSavedContent() {
        if (feedList.size() == 0) {
            binding.placeholder.progressWheel.startSpinning();
            binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        }
        final CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();

        RestClient.getNewApiInterface().getDocAndVideoSavedContent(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "SavedList_ContentOnly", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Feed> list) {
                        // A pending refresh clears the old items only when the reply has some, so
                        // refreshing into an empty reply keeps, say, 5 old items on screen and
                        // leaves the flag set for the next load.
                        if (feedList.size() != 0 && clearOnNextLoad && list.size() != 0){
                            feedList.clear();
                            adapter.notifyDataSetChanged();
                            clearOnNextLoad = false;
                        }
                        // Items are added only into an empty list, so a reply arriving while items
                        // are shown and no refresh is pending is dropped.
                        if (feedList.size() == 0) {
                            feedList.addAll(list);

                            // Still empty after adding means the server sent nothing, so the
                            // empty-data message takes the list's place.
                            if (feedList.size() == 0){
                                binding.recyclerView.setVisibility(View.GONE);
                                binding.noDataLayout.setVisibility(View.VISIBLE);
                                binding.noDataText.setText("You have not saved any documents or videos");
                            }else {
                                binding.recyclerView.setVisibility(View.VISIBLE);
                                binding.noDataLayout.setVisibility(View.GONE);
                                binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        if (!isAdded()) return;
                        // With nothing on screen the placeholder explains the failure, either
                        // through the no-internet view or the error's message; with items shown it
                        // is hidden and the old items stay.
                        if (feedList.size() == 0) {
                            if (error.isNoInternet())
                                binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                            else {
                                binding.placeholder.tvPlaceholder.setText(error.getMessage());
                                binding.placeholder.llNoInternet.setVisibility(View.GONE);
                            }
                        } else {
                            binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                        }
                        // A null entry at the end of the list is removed, the adapter is told
                        // which position went away and its loading state is reset.
                        if (feedList.size() > 0 && feedList.get(feedList.size() - 1) == null) {
                            feedList.remove(feedList.size() - 1);
                            adapter.notifyItemRemoved(feedList.size());
                            adapter.notifyItemRangeChanged(feedList.size() - 1, feedList.size());
                            adapter.resetLoadingState();
                        }
                        loadInProgress = false;
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                    }
                });
    }

    public static SavedContentFragment newInstance() {
        return new SavedContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (binding = FragmentSavedDocVideoBinding.inflate(this.getLayoutInflater())).getRoot();
        userSession = new UserSessionStore(getActivity());
        feedList = new ArrayList<>();
        binding.placeholder.tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as a swipe refresh: the adapter's loading state is reset and the next
                // non-empty reply replaces the list.
                loadInProgress = true;
                clearOnNextLoad = true;
                adapter.resetLoadingState();
                loadSavedContent();
            }
        });
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.red);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInProgress = true;
                clearOnNextLoad = true;
                adapter.resetLoadingState();
                loadSavedContent();
            }
        });
        binding.placeholder.tvPlaceholder.setText(getString(R.string.no_more_feed_for_today));
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // Falls back to a fixed display name when no user data is stored; the name is passed to
        // the adapter.
        if (userSession.getUserData() == null) {
            userName = "ValmeRix User";
        } else {
            userName = userSession.getUserData().getName();
        }
        adapter = new TimelineAdapter(getActivity(), feedList, binding.recyclerView, "", tag, userName, false);
        binding.recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown, so coming back to a filled screen does not refetch;
        // the view and attachment checks keep a load from touching the layout when the fragment
        // has none.
        if (feedList != null && feedList.size() == 0) {
            if (getView() == null || !isAdded()) return;
            loadSavedContent();
        }
    }
}
