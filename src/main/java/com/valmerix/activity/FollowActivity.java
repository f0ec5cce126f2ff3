package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.fragment.FollowListFragment;

/**
 * Followers ("api_type" 1) or followings ("api_type" 2) of the user "userid": hosts
 * FollowListFragment with the extras it was started with.
 */
public class FollowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getIntExtra("api_type", 1) == 1 ? R.string.followers : R.string.following);
        findViewById(R.id.ivBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle args = getIntent().getExtras();
        // the Following list has no follower to remove: its rows hide their actions
        if (getIntent().getIntExtra("api_type", 1) == 2)
            args.putBoolean("isFromOthersFollowing", true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flFollowList, FollowListFragment.newInstance(args))
                    .commit();
        }
    }
}
