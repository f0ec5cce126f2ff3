/*
 * Loads the top answers once, when the screen is created, and shows them in a FeedAdapter2 in
 * "topAnswered" mode. The success callback retypes the items before adding them to the shared
 * list. It then sets the adapter's item count explicitly and notifies the adapter. The message
 * view shows a quote while loading, hides on success and shows the error text on failure.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.adapter.FeedAdapter2;
import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * Answers to read: the top answers (Get_TopAnswersListWith_CatId) in FeedAdapter2's "topAnswered" rows, type 0
 * items typed as ClassesFragment types them (18 without answer text, 20 with).
 */
public class ViewAnswersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_view_answers);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.top_answers);
        final TextView messageText = findViewById(R.id.tvMessage);
        messageText.setText(AppUtils.getNextQuote(this));
        // feeds is shared with the adapter; items are added to this list, never swapped for
        // another one.
        final ArrayList<Feed> feeds = new ArrayList<>();
        final FeedAdapter2 adapter = new FeedAdapter2(this, feeds, "topAnswered");
        RecyclerView answersList = findViewById(R.id.rvAnswers);
        answersList.setLayoutManager(new LinearLayoutManager(this));
        answersList.setAdapter(adapter);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(this).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getTopAnswers(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Feed>>(this, "Get_TopAnswersListWith_CatId", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Feed> answers) {
                        for (Feed answer : answers) {
                            // Only items arriving with type 0 are retyped: a null or empty answer
                            // text gives 18, any other text gives 20, and items of other types
                            // pass through unchanged.
                            if (answer.getType() == 0) answer.setType(TextUtils.isEmpty(answer.getPAnswer()) ? 18 : 20);
                        }
                        feeds.addAll(answers);
                        // FeedAdapter2's count is set to the full list size before the adapter is
                        // notified.
                        adapter.setItemCount(feeds.size());
                        adapter.notifyDataSetChanged();
                        messageText.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        // The message view is still visible, so the error text simply replaces the
                        // loading quote.
                        messageText.setText(error.getMessage());
                    }
                });
    }
}
