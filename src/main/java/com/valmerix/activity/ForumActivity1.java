package com.valmerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

/**
 * Ask a question. Started from a class group (extra classId) it posts the question to the class chat as a
 * question message (Class_SaveClassMessage, postType 5) and returns RESULT_OK; the API has no call that posts
 * a question to the open forum, so elsewhere (extra screenName "feed") it says so.
 */
public class ForumActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_forum1);
        final EditText questionText = findViewById(R.id.etQuestion);
        final int classId = getIntent().getIntExtra("classId", 0);
        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            String question = questionText.getText().toString().trim();
            if (TextUtils.isEmpty(question)) return;
            if (classId == 0) {
                Toast.makeText(this, R.string.ask_in_class_only, Toast.LENGTH_LONG).show();
                return;
            }
            CommonParams params = new CommonParams.Builder().add("token", UserSessionStore.getInstance(this).getToken())
                    .add("apiKey", "YOUR_API_KEY").add("classId", classId).add("message", question).add("postType", 5).build();
            RestClient.getNewApiInterface().saveClassMessage(params.getMap()).enqueue(
                    new ResponseResolver<StatusMessage>(this, true, true, "Class_SaveClassMessage", params.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        });
    }
}
