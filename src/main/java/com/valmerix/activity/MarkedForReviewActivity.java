package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.datamodels.MarkedQuestionsResponse;
import com.valmerix.datamodels.Question;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Questions marked for review during tests (Test_MarkedForReview): how many there are, and a
 * button that opens them in TestActivity, with the extras MarkedReviewResolver gives it.
 */
public class MarkedForReviewActivity extends AppCompatActivity {

    private final ArrayList<Question> markedQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_marked_for_review);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.marked_for_review);
        final TextView messageText = findViewById(R.id.tvMessage);
        final TextView reviewButton = findViewById(R.id.markedReviewButton);
        messageText.setText(AppUtils.getNextQuote(this));
        reviewButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, TestActivity.class);
            intent.putExtra("isForMarkedQuestions", true);
            intent.putExtra("markedQuesList", new Gson().toJson(markedQuestions));
            startActivity(intent);
        });
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .build();
        RestClient.getNewApiInterface().getMarkedQuestions(commonParams.getMap())
                .enqueue(new ResponseResolver<MarkedQuestionsResponse>(this, "Test_MarkedForReview", commonParams.toString()) {
                    @Override
                    public void success(MarkedQuestionsResponse response) {
                        markedQuestions.clear();
                        if (response != null && response.getQuestions() != null) {
                            markedQuestions.addAll(response.getQuestions());
                        }
                        if (markedQuestions.isEmpty()) {
                            messageText.setText(R.string.no_marked_questions);
                            reviewButton.setVisibility(View.GONE);
                        } else {
                            messageText.setText(getResources().getQuantityString(R.plurals.marked_questions_count,
                                    markedQuestions.size(), markedQuestions.size()));
                            reviewButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        messageText.setText(error.getMessage());
                    }
                });
    }
}
