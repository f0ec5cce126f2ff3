/*
 * Sends a comment and a star rating as AddFeedback, together with the device model, maker, Android
 * release and a fixed app version. The title extra replaces the text above the box; hide removes
 * the welcome banner and the rating, so a problem report goes out with whatever value the hidden
 * bar holds. An empty comment is refused in place; a success toast closes the screen, and Ask
 * later closes it without sending.
 */
package com.valmerix.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityFeedbackBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

/**
 * Sends the user's feedback or problem report (AddFeedback). Extras: "title" replaces the
 * message above the box; "hide" hides the rating for a plain problem report.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        ActivityFeedbackBinding binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final EditText comment = binding.getRoot().findViewById(R.id.etComment);
        final RatingBar ratingBar = binding.getRoot().findViewById(R.id.mRatingBar);
        String title = getIntent().getStringExtra("title");
        // Only a non-empty title replaces the default text.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) binding.getRoot().findViewById(R.id.tvFeedbackMessage)).setText(title);
        }
        // Without the extra the rating stays visible.
        if (getIntent().getBooleanExtra("hide", false)) {
            binding.llWelcomeBack.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            binding.getRoot().findViewById(R.id.tvRating).setVisibility(View.GONE);
        }
        binding.tvAskLater.setOnClickListener(v -> finish());
        binding.tvSubmit.setOnClickListener(v -> {
            // Trimmed, so a comment made only of spaces is refused.
            String message = comment.getText().toString().trim();
            if (message.isEmpty()) {
                // The error stays on the box and nothing is sent.
                comment.setError(getString(R.string.feedback_empty));
                return;
            }
            // The version is sent twice: as text inside deviceInfo and as the number 309 in
            // appVersion.
            String deviceInfo = "Model: " + Build.MODEL + " Manufacturer: " + Build.MANUFACTURER
                    + " App Version: " + "3.0.9_clat" + " Android Version: " + Build.VERSION.RELEASE;
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", UserSessionStore.getInstance(this).getToken())
                    .add("message", message)
                    .add("rating", Math.round(ratingBar.getRating()))
                    .add("deviceInfo", deviceInfo)
                    .add("appVersion", 309)
                    .build();
            RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "AddFeedback", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage data) {
                            Toast.makeText(FeedbackActivity.this, R.string.feedback_success_message, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        });
    }
}
