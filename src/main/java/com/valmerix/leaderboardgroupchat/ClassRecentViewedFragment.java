/*
 * Lists the class content the user recently viewed, loaded from the server when the view is
 * created and again on each swipe to refresh. onCreate takes the class id from the arguments
 * written by newInstance. onCreateView creates the binding, the list and the adapter before
 * starting the first load, since loadRecentlyViewed writes to all three. The callback either
 * copies the server items into the shared list or turns the placeholder into an empty, error or
 * no-internet message.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ClassContentAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentViewedContentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassRecentViewedFragment extends Fragment
{
    private ClassContentAdapter adapter;
    /**
     * Backing list of the adapter; loads only clear and refill it, so the adapter's list and this
     * field stay one object.
     */
    private ArrayList<Content> contents;
    /**
     * Stays 0 when the fragment has no arguments; only passed on to the adapter together with the
     * "recent" string.
     */
    private int classId;
    private FragmentViewedContentBinding binding;

    public ClassRecentViewedFragment() {
        // Required empty public constructor
    }

    private void loadRecentlyViewed() {
        // Only an empty list gets the quote and shimmer, so refreshing with rows visible keeps
        // them on screen while the request runs.
        if(contents.size() == 0) {
            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
            binding.placeholder.shimmerView.startShimmer();
            binding.placeholder.shimmerView.setVisibility(View.VISIBLE);
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
        }
        // The token is read through UserSessionStore.getInstance at each load rather than kept in
        // a field, so every request asks for it anew.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        // Asynchronous; the views are updated later in success or failure, never inside this
        // method.
        RestClient.getNewApiInterface().getClassRecentlyViewedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Class_Recent_ViewedContent", commonParams.toString()) {
            @Override
            public void success(ArrayList<Content> contentArrayList) {
                binding.placeholder.llNoInternet.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
                // The server's items go in unchanged. An empty result clears any earlier rows and
                // shows the "no documents" message.
                if (contentArrayList.size() != 0) {
                    contents.clear();
                    contents.addAll(contentArrayList);
                    adapter.notifyDataSetChanged();
                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                } else {
                    contents.clear();
                    adapter.notifyDataSetChanged();
                    binding.placeholder.tvPlaceholder.setText(R.string.no_documents_found);
                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.swipeRefreshLayout.setRefreshing(false);
                // A no-internet failure leaves the placeholder text as it was. Any other error replaces it
                // with the error text.
                if (error.isNoInternet())
                    binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                else {
                    // Because the placeholder's visibility is left as it was, an error over
                    // existing rows changes hidden text only; it shows once the list is empty.
                    binding.placeholder.tvPlaceholder.setText(error.getMessage());
                    binding.placeholder.llNoInternet.setVisibility(View.GONE);
                }
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
            }
        });
    }

    public static ClassRecentViewedFragment newInstance(int classId) {
        ClassRecentViewedFragment fragment = new ClassRecentViewedFragment();
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getInt("classId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the inflater passed in and no parent; the framework attaches the returned
        // root.
        binding = FragmentViewedContentBinding.inflate(inflater);
        contents = new ArrayList<>();
        adapter = new ClassContentAdapter(getActivity(), contents, classId, "recent");
        binding.recentlyViewedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recentlyViewedList.setAdapter(adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentlyViewed();
            }
        });
        // First load as soon as the view exists; after that only a swipe starts one.
        loadRecentlyViewed();
        return binding.getRoot();
    }
}
