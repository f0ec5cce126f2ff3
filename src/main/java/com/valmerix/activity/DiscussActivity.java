/*
 * Lists the study groups the user can chat in. A quote fills the message line while Chat_GroupList
 * loads; when it answers, the groups go to GroupListAdapter. An empty answer replaces the quote
 * with a no-groups note, and a failure shows the error text in the same line with the list left
 * empty.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.adapter.GroupListAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.datamodels.GroupList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * My messages: the study groups the user can chat in (Chat_GroupList), shown by GroupListAdapter,
 * which opens a group's chat.
 */
public class DiscussActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_list_screen);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.my_messages);
        final TextView messageText = findViewById(R.id.tvMessage);
        final ListView listView = findViewById(R.id.listView);
        // Shown only until the call returns.
        messageText.setText(AppUtils.getNextQuote(this));
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .build();
        RestClient.getNewApiInterface().getChatGroupList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<GroupList>>(this, "Chat_GroupList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<GroupList> groups) {
                        // The adapter is set before the check below, so it gets the list exactly
                        // as returned, null included.
                        listView.setAdapter(new GroupListAdapter(DiscussActivity.this, groups));
                        if (groups == null || groups.isEmpty()) {
                            messageText.setText(R.string.no_study_groups);
                        } else {
                            // With groups to show, the message line is hidden.
                            messageText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // The error's own message replaces the quote.
                        messageText.setText(error.getMessage());
                    }
                });
    }
}
