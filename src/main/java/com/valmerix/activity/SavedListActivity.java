/*
 * Lists the user's saved items and keeps the message view in step with the list. loadSavedList
 * shows a quote in the message view while the request runs. On success it refills savedLists in
 * place, since the adapter holds the same list, and notifies the adapter. The message then hides,
 * or onListEmpty shows the no-items text. The adapter also calls onListEmpty when its removals
 * empty the list. On failure the error text replaces the quote and the list keeps its earlier
 * contents.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.adapter.SavedListAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.datamodels.SavedList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * My saved list (GetUsersSavedList): saved contents, courses and tests, each removable through
 * SavedListAdapter; the message shows when the list is or becomes empty.
 */
public class SavedListActivity extends AppCompatActivity implements SavedListAdapter.OnSavedListEmptyListener {

    /**
     * Changed in place rather than reassigned, because SavedListAdapter holds this same list
     * object.
     */
    private final ArrayList<SavedList> savedLists = new ArrayList<>();
    private SavedListAdapter adapter;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_list_screen);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.my_saved_list);
        messageText = findViewById(R.id.tvMessage);
        // This activity is passed as the empty-list listener, so the adapter can call onListEmpty.
        adapter = new SavedListAdapter(this, savedLists, this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadSavedList();
    }

    private void loadSavedList() {
        // The message stays visible while loading; success hides it unless the list comes back
        // empty.
        messageText.setText(AppUtils.getNextQuote(this));
        messageText.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(this).getToken())
                .build();
        RestClient.getNewApiInterface().getUsersSavedList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<SavedList>>(this, "GetUsersSavedList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<SavedList> lists) {
                        // The list is cleared before adding, so a reload does not duplicate items;
                        // a null response counts as an empty list.
                        savedLists.clear();
                        if (lists != null) {
                            savedLists.addAll(lists);
                        }
                        adapter.notifyDataSetChanged();
                        if (savedLists.isEmpty()) {
                            onListEmpty();
                        } else {
                            messageText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Only the message changes; the list and adapter keep what they had.
                        messageText.setText(error.getMessage());
                    }
                });
    }

    @Override
    public void onListEmpty() {
        // Sets the message visible again because an earlier successful load may have hidden it.
        messageText.setText(R.string.no_saved_items);
        messageText.setVisibility(View.VISIBLE);
    }
}
