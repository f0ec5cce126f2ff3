package com.valmerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.leaderboardgroupchat.GroupChatFragment;
import com.valmerix.util.AppUtils;

/**
 * A study group's chat on its own: the group's messages (GroupChatFragment) under the group's
 * name. Started by group links, the course page and the feed's group list with the extras
 * "chat_group_id" (the group id as text) and "chat_group_name".
 */
public class GroupChatActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);
    setContentView(R.layout.activity_group_chat);
    String groupName = getIntent().getStringExtra("chat_group_name");
    ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
    toolbar.titleText.setText(String.format("%s Group", groupName));
    toolbar.backButton.setOnClickListener(v -> onBackPressed());
    if (savedInstanceState == null) {
      int groupId = Integer.parseInt(getIntent().getStringExtra("chat_group_id"));
      getSupportFragmentManager().beginTransaction()
          .add(R.id.flGroupChat, GroupChatFragment.newInstance(groupId, groupName)).commit();
    }
  }
}
