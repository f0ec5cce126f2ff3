/*
 * Runs a two-step picker for a custom test: a grid of question counts, then a list of difficulty
 * levels. Tapping a count stores it in questionCount and swaps the grid for the level list.
 * Tapping a level turns it into a "quesLevel" code and starts TestActivity with courseId, count,
 * name and quesLevel. It then finishes this screen, logs an analytics event and sends a local
 * "dynamic_test_started" broadcast. System back on the level step returns to the grid. Users whose
 * session data says they are unsubscribed also see a free-attempt counter and a link to the
 * subscription screen. An intro dialog appears on the first two opens, counted in default shared
 * preferences.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.ChoiceListAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityDynamicTestBinding;
import com.valmerix.databinding.DialogBinding;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class DynamicTestActivity extends BaseActivity
{
    /**
     * Code sent as "quesLevel": 1, 2 or 3 for Easy, Medium or Hard and 0 for Mixed. It is set to
     * -1 when back leaves the level step.
     */
    private int questionLevel;
    /**
     * Set by a grid-cell tap before the level list becomes visible, so it already holds the chosen
     * count when a level tap launches the test.
     */
    private int questionCount;
    private TextView headerView;
    private Typeface typeface;
    private FirebaseAnalytics analytics;
    private String courseId, testName, catId, catName;
    private ActivityDynamicTestBinding binding;;
    /**
     * Kept as a field so both the close button and onDestroy can dismiss the intro dialog.
     */
    private AlertDialog dialog;

    @Override
    public void onBackPressed() {
        // A visible level list means the user is on the second step, so back returns to the count
        // grid instead of leaving the screen.
        if (binding.difficultyLevelList.getVisibility() == View.VISIBLE) {
            questionLevel = -1;
            binding.difficultyLevelList.setVisibility(View.GONE);
            binding.gridView.setVisibility(View.VISIBLE);
            headerView.setText(R.string.select_no_of_questions);

        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityDynamicTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Loaded once here and applied by CountAdapter to every count cell it binds.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        analytics = FirebaseAnalytics.getInstance(this);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both default to "0" and are only passed on to the subscription screen.
        catId = preferences.getString("catId", "0");
        catName = preferences.getString("catName", "0");

        final UserSessionStore userSession = new UserSessionStore(this);
        headerView = findViewById(R.id.tvListHeader);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(R.string.dynamic_test);
        title.setTextColor(ContextCompat.getColor(this, R.color.gray));
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; without them bundle is null and this call
        // throws.
        courseId =  bundle.getString("courseId", "");
        ImageView back = findViewById(R.id.ivBackButton);
        back.setVisibility(View.VISIBLE);
        // The on-screen arrow always finishes the screen, unlike system back, which first steps
        // back from the level list.
        back.setOnClickListener(v -> finish());

        testName =  bundle.getString("name", "");
        TextView name = findViewById(R.id.tvTestName);
        name.setText(testName);

        // Each value is shown as one grid cell and later parsed with Integer.parseInt, so each
        // must be a plain decimal integer.
        final String[] questionCountData = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50"};
        CountAdapter countAdapter = new CountAdapter(questionCountData);
        binding.gridView.setAdapter(countAdapter);

        final String[] questionLevelData = {"Easy", "Medium", "Hard", "Mixed"};
        binding.difficultyLevelList.setLayoutManager(new LinearLayoutManager(this));
        ChoiceListAdapter questionLevelAdapter = new ChoiceListAdapter(DynamicTestActivity.this, new ArrayList<>(Arrays.asList(questionLevelData)), new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Only the four list positions are acted on; any other position, such as -1,
                // launches nothing.
                if (position > -1 && position < questionLevelData.length) {
                    // list position to the "quesLevel" value passed on; "Mixed" is 0
                    switch (position) {
                        case 0:
                            questionLevel = 1;
                            break;
                        case 1:
                            questionLevel = 2;
                            break;
                        case 2:
                            questionLevel = 3;
                            break;
                        case 3:
                            questionLevel = 0;
                            break;
                    }

                    // For example, tapping "Hard" (position 2) after tapping "25" sends count 25
                    // and quesLevel 3.
                    Intent intent = new Intent(DynamicTestActivity.this, TestActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("count", questionCount);
                    intent.putExtra("name", testName);
                    intent.putExtra("quesLevel", questionLevel);

                    startActivity(intent);
                    // Finishing removes the picker from the back stack, so back from the test does
                    // not return here.
                    DynamicTestActivity.this.finish();
                    analytics.logEvent("DynamicTest_start_test_btn_click", null);
                    // The broadcast goes only to receivers registered in this app's
                    // LocalBroadcastManager.
                    LocalBroadcastManager.getInstance(DynamicTestActivity.this)
                                        .sendBroadcast(new Intent("dynamic_test_started"));
                }
            }
        });
        binding.difficultyLevelList.setAdapter(questionLevelAdapter);
        TextView dynamicTestCount = findViewById(R.id.tvNumberOfTests);
        // This count is only read here. The counter line is shown when it is above zero and the
        // user has session data and is not subscribed; a stored 3 shows "3/7 free Dynamic Tests
        // attempted".
        int testCount = preferences.getInt("dynamic_test_count", 0);
        if (testCount > 0) {
            if (userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
                dynamicTestCount.setText(testCount + "/7 free Dynamic Tests attempted");
                dynamicTestCount.setVisibility(View.VISIBLE);
            }
        }

        TextView goInfinity = findViewById(R.id.tvValmeRixInfinity);
        // Same subscription check as above, but independent of the attempt count, so a new
        // unsubscribed user sees the prompt with no counter.
        if (userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
            analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_view", null);
            goInfinity.setText(R.string.infinity_to_attempt_dynamic_tests);
            goInfinity.setVisibility(View.VISIBLE);
            goInfinity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logInfinityScreenView(DynamicTestActivity.this, "Dynamic Test");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    // The subscription screen gets courseId "0" and the category read from
                    // preferences, not this screen's courseId.
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Dynamic Test Screen");

                    Intent intent = new Intent(DynamicTestActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when REORDER_TASKS is granted;
                    // otherwise the intent is started without flags.
                    if (ContextCompat.checkSelfPermission(DynamicTestActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_click", null);
                }
            });
        }

        // the intro dialog is shown on the first two visits only
        int openCount =  preferences.getInt("dynamic_screen_view_count", 0);
        // Trace: a stored 0 shows the dialog and stores 1, a 1 shows it and stores 2, and from 2
        // on nothing is shown.
        if (openCount < 2) {
            preferences.edit().putInt("dynamic_screen_view_count", openCount + 1).apply();
            DialogBinding dialogBinding = DialogBinding.inflate(getLayoutInflater());
            dialog = new AlertDialog.Builder(this)
                    .setView(dialogBinding.getRoot()).create();
            dialogBinding.closeButton.setOnClickListener(v -> {
                if (dialog != null)
                    dialog.dismiss();
            });
            try {
                // Returning here skips nothing else, because showing the dialog is the last step
                // of onCreate. Any exception thrown by show() is caught and ignored.
                if (isFinishing() || isDestroyed())
                    return;
                dialog.show();
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to the destroyed activity.
        if (dialog != null)
            dialog.dismiss();
    }
    /**
     * Backs the count grid, with one cell per string in values. It reads the outer activity's
     * typeface, analytics, binding and headerView fields.
     */
    private class CountAdapter extends BaseAdapter {
        private final String[] values;

        CountAdapter(String[] arr) {this.values = arr;}

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            return values == null ? 0 : values.length;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one and inflates a new one only
            // otherwise.
            if (convertView == null)
                convertView = LayoutInflater.from(DynamicTestActivity.this).inflate(R.layout.item_view_ques_count, parent, false);

            final TextView number = convertView.findViewById(R.id.tvNumber);
            final CardView cardView = convertView.findViewById(R.id.cvNumber);
            final String value = values[position];

            number.setText(value);
            number.setTypeface(typeface);
            // The listener is replaced on every bind and captures this position's value, so a
            // recycled cell acts on the number it now shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    analytics.logEvent("DynamicTest_select_ques", bundle);

                    // For example, the "15" cell sets questionCount to 15. The grid is then hidden
                    // and the level list shown, which is the state onBackPressed checks.
                    questionCount = Integer.parseInt(value);
                    binding.gridView.setVisibility(View.GONE);
                    binding.difficultyLevelList.setVisibility(View.VISIBLE);
                    headerView.setText(R.string.select_level_of_questions);
                }
            });
            return convertView;
        }

    }
}
