package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.util.AppUtils;

/**
 * Personal chat with one user (extras chat_user_id, chat_user_name, chat_user_image, chat_block_setting).
 * The API has no personal-chat calls, so the screen names the user and says the chat is not available.
 */
public class ContactChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_list_screen);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(getIntent().getStringExtra("chat_user_name"));
        ((TextView) findViewById(R.id.tvMessage)).setText(R.string.personal_chat_unavailable);
        findViewById(R.id.listView).setVisibility(View.GONE);
    }
}
