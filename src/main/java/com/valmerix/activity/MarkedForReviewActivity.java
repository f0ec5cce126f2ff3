package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;

import com.valmerix.adapter.QuestionSolutionAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityMarkedForReviewBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * The questions the user marked for review in tests, each with its answer and solution, loaded
 * through MarkedReviewResolver; its button opens them in TestActivity.
 */
public class MarkedForReviewActivity extends BaseActivity {

    ActivityMarkedForReviewBinding binding;
    final ArrayList<Question> markedQuestions = new ArrayList<>();
    boolean hasMarkedQuestions;
    /** MarkedReviewResolver shows the list once two loads are in: the list set up here, then the questions. */
    int loadedRequests;
    private QuestionSolutionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityMarkedForReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.titleText.setText(R.string.tests_marked_title);
        binding.toolbar.backButton.setOnClickListener(v -> finish());
        adapter = new QuestionSolutionAdapter(this, markedQuestions, "");
        binding.elvMarkedQuestions.setAdapter(adapter);
        loadedRequests = 1;
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeholder.progressWheel.startSpinning();
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(this).getToken())
                .build();
        RestClient.getNewApiInterface().getMarkedQuestions(commonParams.getMap())
                .enqueue(new MarkedReviewResolver(this, this, commonParams.toString()));
    }

    /** Shows the marked questions, or says there are none. */
    void showMarkedQuestions() {
        binding.placeholder.progressWheel.stopSpinning();
        binding.placeholder.progressWheel.setVisibility(View.GONE);
        if (hasMarkedQuestions) {
            binding.placeholder.getRoot().setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            binding.placeholder.tvPlaceholder.setText(R.string.tests_no_marked);
        }
    }
}
