/*
 * Shows the user's saved class content, fetched as saved-list entries from the server when the
 * view is created and on each swipe to refresh. newInstance puts a class id in the arguments,
 * onCreate reads it, and onCreateView sets up the binding, list and adapter that loadSavedList
 * fills. The success callback keeps only entries of save list type 1 and converts each into a
 * Content row, so there can be fewer rows than entries received. Failures switch the placeholder
 * to an error or no-internet state.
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
import com.valmerix.databinding.FragmentSavedListBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.SavedList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassSavedListFragment extends Fragment
{
    private ClassContentAdapter adapter;
    /**
     * Adapter's backing list; rebuilt in place on each successful load so the adapter keeps the
     * same object.
     */
    private ArrayList<Content> contents;
    /**
     * Stays 0 without arguments; only handed to the adapter with the "saved" string.
     */
    private int classId;
    private FragmentSavedListBinding binding;

    public ClassSavedListFragment() {
        // Required empty public constructor
    }

    private void loadSavedList() {
        // Quote and shimmer only while nothing is listed, so a refresh over existing rows leaves
        // them visible until the response.
        if(contents.size() == 0) {
            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
            binding.placeholder.shimmerView.startShimmer();
            binding.placeholder.shimmerView.setVisibility(View.VISIBLE);
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        // The response type is SavedList, not Content, which is why the success callback maps
        // entries into new Content objects.
        RestClient.getNewApiInterface().getUsersSavedList(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<SavedList>>(getActivity(), "GetUsersSavedList", commonParams.toString()) {
            @Override
            public void success(ArrayList<SavedList> savedLists) {
                binding.placeholder.llNoInternet.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
                // A non-empty response can still hold no type-1 entries. The list then ends up
                // empty and the "no saved items" message is shown.
                if (savedLists.size() != 0) {
                    // Cleared before filtering so rows from an earlier load never mix with the new
                    // ones.
                    contents.clear();
                    // Only entries of save list type 1 are turned into content items
                    for (SavedList list: savedLists) {
                        // For example, entries of types 1, 2 and 1 give two rows, in server order;
                        // entries of any other type are dropped.
                        if(list.getSaveListType() == 1) {
                            Content content = new Content();
                            content.setConId(list.getConId());
                            content.setType(list.getType());
                            // The entry's rating becomes the row's average rating; every other
                            // copied field keeps its name.
                            content.setAvgRating(list.getRating());
                            content.setTitle(list.getTitle());
                            content.setName(list.getName());
                            content.setLink(list.getLink());
                            content.setViews(list.getViews());
                            contents.add(content);
                        }
                    }
                    // Notified once after the whole loop rather than per row.
                    adapter.notifyDataSetChanged();
                    if (contents.size() == 0) {
                        binding.placeholder.tvPlaceholder.setText(R.string.no_saved_items);
                        binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                    }
                    else
                        binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                }
                else {
                    // An empty server list clears any rows from an earlier load and shows this message.
                    contents.clear();
                    adapter.notifyDataSetChanged();
                    binding.placeholder.tvPlaceholder.setText(R.string.no_saved_items);
                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.swipeRefreshLayout.setRefreshing(false);
                // On no-internet, the placeholder text is left as it was. Other errors show the server
                // message instead.
                if (error.isNoInternet())
                    binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                else {
                    // Visibility of the placeholder container is unchanged, so with rows on screen
                    // this message stays hidden.
                    binding.placeholder.tvPlaceholder.setText(error.getMessage());
                    binding.placeholder.llNoInternet.setVisibility(View.GONE);
                }
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
            }
        });
    }

    public static ClassSavedListFragment newInstance(int classId) {
        ClassSavedListFragment fragment = new ClassSavedListFragment();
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
        // Inflated without a parent; the framework attaches the returned root.
        binding = FragmentSavedListBinding.inflate(inflater);
        contents = new ArrayList<>();
        adapter = new ClassContentAdapter(getActivity(), contents, classId, "saved");
        binding.savedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.savedList.setAdapter(adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadSavedList();
            }
        });
        // First load right after the view is set up; swipe refresh starts the later ones.
        loadSavedList();
        return binding.getRoot();
    }
}
