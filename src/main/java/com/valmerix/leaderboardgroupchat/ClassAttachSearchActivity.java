/*
 * Runs one search for the text passed in by the attach screens and lists what it finds. onCreate
 * reads query, classId and type from the Intent extras, shows the query as the title and calls
 * loadResults, which pull-to-refresh also calls. loadResults puts up the placeholder with a quote
 * and a spinner, then sends the query to one of three endpoints chosen by type: 1 for content, 2
 * for tests, 3 for questions. The response then fills the list with the matching adapter and a
 * count line, shows a no-results message, or shows the no-internet view or the error text.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ClassContentAdapter;
import com.valmerix.adapter.ForumPostAdapter3;
import com.valmerix.adapter.TestAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityClassAttachSearchBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassAttachSearchActivity extends AppCompatActivity {

    private ActivityClassAttachSearchBinding binding;
    private String query;
    /**
     * searchType picks the endpoint in loadResults; it stays 0 when no extras arrive, and 0
     * matches no case.
     */
    private int classId, searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityClassAttachSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without extras, query stays null and classId and searchType stay 0.
        if (getIntent().getExtras() != null) {
            query = getIntent().getExtras().getString("query", "");
            classId = getIntent().getExtras().getInt("classId", 0);
            searchType = getIntent().getExtras().getInt("type", 0);
        }

        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.titleText.setText(query);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadResults();
            }
        });

        binding.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // First load; later loads come only from the refresh listener above.
        loadResults();
    }

    /**
     * Each call resets the placeholder to its loading state, so a refresh shows the placeholder
     * and spinner again until the new response hides them.
     */
    private void loadResults() {
        binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        binding.placeholder.llNoInternet.setVisibility(View.GONE);

        // The query is sent under three keys, query, searchText and SearchString, together with
        // the session token from UserSessionStore.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .add("query", query)
                .add("searchText", query)
                .add("SearchString", query)
                .add("CurrentPostId", "")
                .build();

        // A type outside 1 to 3 sends no request, so the spinner started above keeps turning and
        // nothing else changes.
        switch (searchType) {
            case 1:
                RestClient.getNewApiInterface().searchContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(this, "Search_Content", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Content> contents) {
                        binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        // The list appears 1000 ms after the response arrives; until then the
                        // spinner keeps turning and the refresh indicator stays on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.swipeRefreshLayout.setRefreshing(false);
                                binding.placeholder.progressWheel.stopSpinning();
                                binding.placeholder.progressWheel.setVisibility(View.GONE);
                                if (contents.size() != 0) {
                                    int count = contents.size();
                                    // Example: 4 items with query "essay" give "Showing 4
                                    // docs/videos for: essay", with the query in bold after
                                    // fromHtmlCompat.
                                    binding.resultCountText.setText(AppUtils.fromHtmlCompat("Showing " + count + " docs/videos for: <b>" + query + "</b>"));
                                    binding.resultCountText.setVisibility(View.VISIBLE);
                                    ClassContentAdapter adapter = new ClassContentAdapter(ClassAttachSearchActivity.this,
                                            contents, classId, "search");
                                    binding.recyclerView.setAdapter(adapter);
                                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                                } else {
                                    // An empty list shows the stock no-results text in the
                                    // placeholder; the adapter on the list is not replaced.
                                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                                    binding.placeholder.tvPlaceholder.setText(R.string.no_results_found);
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        // The placeholder is still visible from loadResults. With no connection
                        // the no-internet view is shown and the quote text stays; otherwise the
                        // error message replaces the quote.
                        if (error.isNoInternet()) {
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 2:
                RestClient.getNewApiInterface().searchTest(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Test>>(this, "GetQuizWithName", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Test> tests) {
                        binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        // Test results wait 2000 ms, twice the content delay, before the spinner
                        // stops and the list is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.swipeRefreshLayout.setRefreshing(false);
                                binding.placeholder.progressWheel.stopSpinning();
                                binding.placeholder.progressWheel.setVisibility(View.GONE);
                                if (tests.size() != 0) {
                                    int count = tests.size();
                                    binding.resultCountText.setText(AppUtils.fromHtmlCompat("Showing " + count + " tests for: <b>" + query + "</b>"));
                                    binding.resultCountText.setVisibility(View.VISIBLE);
                                    // Here the placeholder is hidden before the adapter is set,
                                    // the reverse of the content branch; the visible result is the
                                    // same.
                                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                                    TestAdapter adapter = new TestAdapter(ClassAttachSearchActivity.this,
                                            tests, classId, false, "search");
                                    binding.recyclerView.setAdapter(adapter);
                                } else {
                                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                                    // The query is formatted into the message, e.g. query "logic"
                                    // gives "No results found for this 'logic'. You can try again
                                    // with a different keyword."
                                    binding.placeholder.tvPlaceholder.setText(String.format("No results found for this '%s'. You can try again with a different keyword.", query));
                                }
                            }
                        }, 2000);
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        if (error.isNoInternet()) {
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }
                        // The spinner is stopped after the message is set rather than before it,
                        // ending in the same state as the content failure.
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                    }
                });
                break;
            case 3:
                RestClient.getNewApiInterface().getSimilarQuestions(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<ForumPost>>(this, "SimilarQuestions", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<ForumPost> posts) {
                        // Unlike types 1 and 2, questions are shown as soon as the response
                        // arrives, with no delay.
                        binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        if (posts.size() != 0) {
                            // Every returned post has its type set to 1 before ForumPostAdapter3
                            // receives the list.
                            for (ForumPost item : posts) {
                                item.setType(1);
                            }

                            int count = posts.size();
                            binding.resultCountText.setText(AppUtils.fromHtmlCompat("Showing " + count + " questions for: <b>" + query + "</b>"));
                            binding.resultCountText.setVisibility(View.VISIBLE);

                            binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                            // The true flag and the "search" tag are passed to ForumPostAdapter3
                            // together with the class id.
                            ForumPostAdapter3 adapter = new ForumPostAdapter3(ClassAttachSearchActivity.this,
                                    posts, classId, true, "search");
                            binding.recyclerView.setAdapter(adapter);
                        } else {
                            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                            binding.placeholder.tvPlaceholder.setText(String.format("No results found for this '%s'. You can try again with a different keyword.", query));
                        }
                    }

                    // On failure, the spinner and refresh indicator are stopped and the error
                    // is shown.
                    @Override
                    public void failure(APIError error) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        // With no connection the loading quote stays in the placeholder beside the
                        // no-internet view; otherwise the error message replaces it.
                        if (error.isNoInternet()) {
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }
                    }
                });
                break;
        }
    }
}
