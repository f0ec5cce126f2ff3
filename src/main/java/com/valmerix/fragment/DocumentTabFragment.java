/*
 * Shows one user's uploaded or rated documents in a ListView with swipe-to-refresh. onCreateView
 * reads the type and user id from the arguments set by newInstance and starts the first load, and
 * the fragment itself is the refresh listener that reloads with the same arguments. getDocuments
 * builds the request parameters and picks the endpoint by type. On success it copies the result
 * into the shared contents list before updateViews sets the spinner, placeholder and adapter. The
 * lastDate field is reset to "0" before every load and sent as the type's date parameter.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ContentListAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Content;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class DocumentTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private ProgressWheel progressWheel;
    private ContentListAdapter adapter;
    private ArrayList<Content> contents;
    private TextView placeholderText;
    private RelativeLayout placeholderLayout;
    private ListView listView;
    /**
     * Set to "0" in onCreateView and onRefresh and not changed anywhere else in this class.
     */
    private String lastDate;

    public DocumentTabFragment() {
    }

    /**
     * Stores the type under "api_type" and the id under "user_id"; onCreateView and onRefresh read
     * the arguments without a null check, so the fragment must be built through this method.
     */
    public static DocumentTabFragment newInstance(int apiType, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("api_type", apiType);
        bundle.putString("user_id", userId);
        DocumentTabFragment documentTabFragment = new DocumentTabFragment();
        documentTabFragment.setArguments(bundle);
        return documentTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_document, container, false);

        // Backing list shared with the adapter; each successful load clears and refills it in
        // place.
        contents = new ArrayList<>();
        listView = rootView.findViewById(R.id.lvCustomList);
        adapter = new ContentListAdapter(getActivity(), contents, "My Rated Content");
        listView.setAdapter(adapter);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        // The fragment implements the listener, so a swipe calls onRefresh below.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);

        final String userId = getArguments().getString("user_id", "");
        final int apiType = getArguments().getInt("api_type");
        lastDate = "0";
        getDocuments(apiType, userId);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Resetting the date first makes a refresh send the same parameters as the first load.
        lastDate = "0";
        int apiType = getArguments().getInt("api_type");
        String userId = getArguments().getString("user_id");
        getDocuments(apiType, userId);
    }

    // apiType 0 loads uploaded documents, 1 loads rated documents
    private void getDocuments(final int apiType, final String userId) {

        // The placeholder, quote and spinner appear only when nothing is listed; a refresh over
        // existing items shows just the swipe indicator.
        if (contents.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
        }

        // A builder is kept rather than a built object, because each branch below calls build()
        // twice: once for the request map and once for the string passed to ResponseResolver.
        CommonParams.Builder commonParams = new CommonParams.Builder();
        commonParams.add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("userId", userId);

        // Any type other than 0 falls to the default and sends lastRatedDT, but the next switch
        // enqueues a request only for 0 and 1.
        switch (apiType) {
            case 0:
                commonParams.add("lastUpldDT", lastDate);
                break;
            default:
                commonParams.add("lastRatedDT", lastDate);
                break;
        }

        switch (apiType) {
            case 0:
                RestClient.getNewApiInterface().getUploadedContent(commonParams.build().getMap())
                        .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "UploadedDocs", commonParams.build().toString()) {
                            @Override
                            public void success(ArrayList<Content> uploadedContentList) {
                                // The result is applied only while the fragment is attached, since
                                // updateViews touches its views; a response arriving after
                                // detaching is dropped.
                                if (isAdded()) {
                                    contents.clear();
                                    contents.addAll(uploadedContentList);
                                    updateViews(apiType);
                                }
                            }

                            // On failure the contents list is left as it was, and the error
                            // message replaces the placeholder text.
                            @Override
                            public void failure(APIError error) {
                                refreshLayout.setRefreshing(false);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(error.getMessage());
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                            }
                        });
                break;
            case 1:
                RestClient.getNewApiInterface().getRatedContent(commonParams.build().getMap())
                        .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "RatedDocs", commonParams.build().toString()) {
                            @Override
                            public void success(ArrayList<Content> contentList) {
                                if (isAdded()) {
                                    contents.clear();
                                    contents.addAll(contentList);
                                    updateViews(apiType);
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                                refreshLayout.setRefreshing(false);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(error.getMessage());
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                            }
                        });
                break;
        }
    }

    /**
     * Called only from a success callback after contents has been refilled; it stops every loading
     * indicator before choosing what to show.
     */
    private void updateViews(int apiType) {
        progressWheel.stopSpinning();
        progressWheel.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);

        // An empty result shows a type-specific message; the adapter is still notified so the
        // cleared list is reflected.
        if (contents.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // Only types 0 and 1 set a message; for any other type the placeholder keeps whatever
            // text it already had.
            switch (apiType) {
                case 0:
                    placeholderText.setText(R.string.no_uploaded_documents);
                    break;
                case 1:
                    placeholderText.setText(R.string.not_rated_documents);
                    break;
            }
        } else {
            placeholderLayout.setVisibility(View.GONE);
            placeholderText.setText("");
            adapter.notifyDataSetChanged();
            // Runs after the adapter is notified, so it works on the refilled rows.
            ViewUtils.setListViewHeightBasedOnChildren(listView);
        }
    }
}
