/*
 * Offers a two-row choice between a write-up and a video and opens EditorActivity for the chosen
 * one. Row 0 maps to "writeup" and any other row to "video". A RESULT_OK from the editor is passed
 * back with its data and closes this screen; any other result leaves the chooser open.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.util.AppUtils;

/**
 * Upload chooser: a write-up or a video, each written in EditorActivity ("type" writeup/video), which gets the
 * caller's extras (courseId, catId, catName, classId); its result is passed back to the caller.
 */
public class UploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_list_screen);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.upload);
        // The shared list layout's message view is hidden because this list is fixed and needs no
        // loading text.
        findViewById(R.id.tvMessage).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.write_up), getString(R.string.video)}));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EditorActivity.class);
            // The caller's extras are copied only when present; "type" is put after them, so it
            // overrides any "type" the caller passed.
            if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
            startActivityForResult(intent.putExtra("type", position == 0 ? "writeup" : "video"), 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK returning here is passed back and
        // closes the chooser.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
