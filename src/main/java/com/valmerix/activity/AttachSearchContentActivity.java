/*
 * Search screen for content. Every way to search goes through the search icon's click handler: the
 * icon itself, the keyboard's search key, swipe-to-refresh and the "try again" link. That handler
 * logs an analytics event and passes the trimmed query to searchContent. searchContent sends the
 * query with the session token and fills the shared contents list behind the list adapter. If
 * there are no results or the request fails, it shows a placeholder message or the no-internet
 * view instead.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ContentSearchAdapter;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class AttachSearchContentActivity extends BaseActivity
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressWheel progressWheel;
    /**
     * This same list object is handed to the adapter, so results are applied by changing it in
     * place and then calling notifyDataSetChanged, never by replacing it.
     */
    private ArrayList<Content> contents;
    private ContentSearchAdapter contentAdapter;
    private RelativeLayout placeholderLayout;
    private LinearLayout noInternetLayout;
    private TextView placeholderText;
    private EditText searchEditText;
    private ImageView searchIcon;
    private UserSessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_search);
        session = new UserSessionStore(this);

        contents = new ArrayList<>();
        contentAdapter = new ContentSearchAdapter(this, contents);
        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        searchIcon = findViewById(R.id.ivSearch);
        searchEditText = findViewById(R.id.etSearch);
        noInternetLayout = findViewById(R.id.llNoInternet);
        ListView lvCustomList = findViewById(R.id.lvCustomList);
        lvCustomList.setAdapter(contentAdapter);

        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);
        progressWheel = findViewById(R.id.progress_wheel);
        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull-to-refresh re-runs the search with whatever text is in the box; with
                // empty text, the click handler only stops the spinner.
                searchIcon.performClick();
            }
        });

        TextView tvTryAgain = findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The try-again link in the no-internet view repeats the current search through
                // the same path.
                searchIcon.performClick();
            }
        });
        ivBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AttachSearchContentActivity.this.finish();
                // Passing 0 for both animations removes the exit transition when the screen
                // closes.
                overridePendingTransition(0, 0);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Attach Document");
                FirebaseAnalytics.getInstance(AttachSearchContentActivity.this).logEvent("Search_Icon_Click", bundle);
                final String searchString = searchEditText.getText().toString().trim();
                // An empty or whitespace-only query only logs the click and hides the
                // refresh spinner.
                if (!TextUtils.isEmpty(searchString))
                    searchContent(searchString);
                else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        searchEditText.setFilters(new InputFilter[]{ViewUtils.inputFilter});
        // Focus is put on the search box and the keyboard is asked for at once, so the user can
        // type straight away; getSystemService may return null, hence the check.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's search key starts the same search as the icon, and returning true
                // consumes it; any other editor action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    searchIcon.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void searchContent(String searchString)
    {
        // The full-screen loader appears only while the list is empty; when results are already
        // shown, a new search keeps them visible until the response replaces them.
        if (contents.size() == 0)
        {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(this));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
        }

        // The request carries the API key, the user's session token and the query; the params text
        // is also passed to the resolver along with the name "Search_Content".
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("query", searchString)
                .build();
        RestClient.getNewApiInterface().searchContent(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(this, "Search_Content", commonParams.toString()) {
            @Override
            public void success(final ArrayList<Content> results)
            {
                // The no-internet view is hidden as soon as a response arrives, before the delayed
                // update below.
                noInternetLayout.setVisibility(View.GONE);
                // The Handler binds to the looper of the thread running success, and the list
                // update runs 1000 ms later, so the spinners stay up for at least one more second.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        // An empty result clears the old list items and shows "no results".
                        if (results.size() != 0)
                        {
                            contents.clear();
                            contents.addAll(results);
                            contentAdapter.notifyDataSetChanged();
                            placeholderLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            contents.clear();
                            contentAdapter.notifyDataSetChanged();
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_results_found);
                        }
                    }
                }, 1000);
            }

            @Override
            public void failure(APIError error)
            {
                // The contents list is not cleared on failure, so earlier results stay in the
                // adapter behind the placeholder.
                swipeRefreshLayout.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                // With no connection, the placeholder keeps its current text (a quote or an
                // earlier message) and the no-internet view is shown; any other error replaces the
                // text with the error message.
                if (error.isNoInternet())
                    noInternetLayout.setVisibility(View.VISIBLE);
                else
                {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
