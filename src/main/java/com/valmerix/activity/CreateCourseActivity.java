/*
 * Collects a course request form, checks that name, email and title are filled, and folds every
 * field into one text message sent as AddFeedback with a rating of 0. On success a toast is shown
 * and the screen closes; on failure nothing is done here, so the form stays filled and can be sent
 * again.
 */
package com.valmerix.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityCreateCourseBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

/**
 * The "create your own course" request form (from Help and the FAQ list). The filled form is sent
 * to the team as feedback (AddFeedback), the only place the server takes free text from a user.
 */
public class CreateCourseActivity extends AppCompatActivity {

    private String text(int id) {
        // Trimmed, so a field holding only spaces counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        ActivityCreateCourseBinding binding = ActivityCreateCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(v -> finish());
        binding.toolbar.titleText.setText(R.string.create_course);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // Phone, qualification and message may be empty; they still appear in the text, with
            // nothing after their labels.
            if (text(R.id.etName).isEmpty() || text(R.id.etEmail).isEmpty() || text(R.id.etTitle).isEmpty()) {
                Toast.makeText(this, R.string.create_course_fill, Toast.LENGTH_SHORT).show();
                return;
            }
            // Teacher only when that button is checked; any other state, including none checked,
            // is sent as Student.
            String designation = ((RadioButton) findViewById(R.id.rbTeacher)).isChecked() ? "Teacher" : "Student";
            // For title Torts and name A the text begins "Create course request. Title: Torts;
            // Name: A; Email: ...", with the role between qualification and message.
            String message = "Create course request. Title: " + text(R.id.etTitle) + "; Name: " + text(R.id.etName)
                    + "; Email: " + text(R.id.etEmail) + "; Phone: " + text(R.id.etPhone) + "; Qualification: "
                    + text(R.id.etQualification) + "; " + designation + "; Message: " + text(R.id.etMessage);
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", UserSessionStore.getInstance(this).getToken())
                    .add("message", message)
                    .add("rating", 0)
                    .add("deviceInfo", "Model: " + Build.MODEL + " Android Version: " + Build.VERSION.RELEASE)
                    .add("appVersion", 309)
                    .build();
            RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "AddFeedback", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage data) {
                            Toast.makeText(CreateCourseActivity.this, R.string.create_course_sent, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        });
    }
}
