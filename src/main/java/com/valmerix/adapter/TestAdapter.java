/*
 * Lists tests with title, question count, duration and a score line. Tapping a test posts it to a
 * class as a message and then closes the screen with RESULT_OK. showScore chooses between the
 * user's own score and the average score, and classId is sent with every post. The test's guid is
 * used as the posted content id, or its id when the guid is empty.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.databinding.AttachTestItemBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder> {

    private ArrayList<Test> tests;
    private int classId;
    private Activity activity;
    private boolean showScore;
    /**
     * Prints at most two decimals and drops trailing zeros, so 7.456 gives "7.46" and 10.0 gives
     * "10".
     */
    private DecimalFormat scoreFormat = new DecimalFormat("#.##");

    public TestAdapter(Activity activity, ArrayList<Test> tests, int classId, boolean showScore, String routerId) {
        this.tests = tests;
        this.classId = classId;
        this.activity = activity;
        this.showScore = showScore;
        FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        Test test = tests.get(position);

        // A max score of 0 hides the score line in both modes, so no "x/0" is ever shown.
        if (showScore) {
            if (test.getMaxScore() != 0) {
                holder.binding.scoreText.setVisibility(View.VISIBLE);
                // For example, a score of 7.5 out of 10 shows "Score: 7.5/10".
                holder.binding.scoreText.setText(String.format("Score: %s/%s", scoreFormat.format(test.getScore()), scoreFormat.format(test.getMaxScore())));
            } else {
                holder.binding.scoreText.setVisibility(View.GONE);
            }
        } else {
            if (test.getMaxScore() != 0) {
                holder.binding.scoreText.setVisibility(View.VISIBLE);
                holder.binding.scoreText.setText(String.format("Average Score: %s/%s", scoreFormat.format(test.getAvgScore()), scoreFormat.format(test.getMaxScore())));
            } else {
                holder.binding.scoreText.setVisibility(View.GONE);
            }
        }

        holder.binding.quizTitleText.setText(test.getTitle());
        holder.binding.totalQuestionText.setText(String.format("%s Questions", test.getTotalQues()));
        // Practice tests and very large time values are shown without a limit
        if (test.isPractise() || test.getTime() >= 518400) {
            holder.binding.durationText.setText(R.string.time_no_limit);
        } else {
            // For example, a time of 45 shows "45 mins".
            holder.binding.durationText.setText(String.format("%s mins", test.getTime()));
        }

        // Set on each bind so a tap sends the test bound now, not one from an earlier use of the
        // holder.
        holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentId;
                if (!TextUtils.isEmpty(test.getGuid()))
                    contentId = test.getGuid();
                else
                    contentId = test.getId();
                sendClassMessage(contentId);
            }
        });
    }

    /**
     * Posts with postType 3, an empty message text, the session token and the given content id. On
     * success the activity is closed with RESULT_OK. On failure nothing is done, so the screen
     * stays open.
     */
    private void sendClassMessage(String contentId) {

        CommonParams commonParams = new CommonParams.Builder().add("token", UserSessionStore.getInstance(activity).getToken())
                .add("apiKey", "YOUR_API_KEY").add("classId", classId).add("message", "").add("postType", 3)
                .add("contentId", contentId).build();
        RestClient.getNewApiInterface().saveClassMessage(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_SaveClassMessage", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }


    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachTestItemBinding binding = AttachTestItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TestViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return tests == null ? 0 : tests.size();
    }

    /**
     * Keeps the generated binding so each bind sets views without looking them up again.
     */
    static class TestViewHolder extends RecyclerView.ViewHolder {
        private AttachTestItemBinding binding;

        public TestViewHolder(AttachTestItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
