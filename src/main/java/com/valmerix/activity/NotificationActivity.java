/*
 * Shows the user's notification list. onCreate sets up the toolbar, the RecyclerView and the
 * refresh controls, then starts a server fetch and, when a stored flag says there are unread
 * notifications, a mark-as-read call. loadNotifications handles the first load, pull-to-refresh
 * and the try-again button; its callback rebuilds the shared notifications list and tells the
 * adapter to redraw. Two notifications built on the device are added after the server results on
 * each successful load. A failure only shows the placeholder or the no-internet view when nothing
 * has been loaded yet.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.NotificationAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private UserSessionStore userSession;
    private ArrayList<ValmeRixNotification> notifications;
    private LinearLayout noInternetLayout;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private ProgressWheel progressWheel;

    /**
     * The adapter holds the same list object as notifications, so the list must be changed in
     * place rather than replaced, or the adapter would keep drawing the old one.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Both built-in items are read by the success callback of loadNotifications, so they must be
     * assigned before that callback runs.
     */
    private ValmeRixNotification infinityNotification;
    private ValmeRixNotification welcomeNotification;

    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_notification);

        firebaseAnalytics = FirebaseAnalytics.getInstance(NotificationActivity.this);

        ImageView mIvSearch = findViewById(R.id.ivSearch);
        mIvSearch.setVisibility(View.GONE);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle screenParam = new Bundle();
                screenParam.putString("Screen_Name", "Notification");
                firebaseAnalytics.logEvent("Search_Icon_Click", screenParam);
                startActivity(new Intent(NotificationActivity.this, SearchActivity.class));
            }
        });

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tvTitle);
        tvToolbarTitle.setText(getString(R.string.title_activity_notification));


        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(view -> {
            firebaseAnalytics.logEvent("NotifScr_back_btn_click", null);
            finish();
        });

        userSession = new UserSessionStore(this);
        notifications = new ArrayList<>();

        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        RecyclerView rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        // Passing the field's list here is what lets the clear and add calls in the success
        // callback reach the adapter, followed by notifyDataSetChanged.
        notificationAdapter = new NotificationAdapter(this, notifications);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        rvNotifications.setAdapter(notificationAdapter);

        placeholderLayout = (RelativeLayout) findViewById(R.id.rlPlaceholder);
        placeholderText = (TextView) findViewById(R.id.tvPlaceholder);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        TextView tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
        // Try-again and pull-to-refresh both call the same loader, so they share its empty-list
        // check and its callbacks.
        tvTryAgain.setOnClickListener(v -> loadNotifications());

        swipeRefreshLayout.setOnRefreshListener(this::loadNotifications);

        loadNotifications();
        // The mark-read request is sent separately and does not wait for the fetch.
        markNotificationsRead();

        // The first name becomes the start of the welcome title, for example "Ann, Welcome to ..."
        // for the name Ann.
        String user= AppUtils.getUserFirstName(this);
        // Records that this screen has been opened.
        preferences.edit().putBoolean("notification_viewed", true).apply();
        infinityNotification = new ValmeRixNotification(
                "What is StudyNest Infinity?", "Infinity is StudyNest's special plan which unlocks all " +
                "locked content on StudyNest, removes all maximum limits and does even more than " +
                "that! Want to know more? Tap on this to find out!", 48,
                "https://studynest.example/subscription", "", "", "", "", R.mipmap.ic_infinity_newer);
        welcomeNotification = new ValmeRixNotification(user + ", Welcome to StudyNest!", "We are glad " +
                "to have you become a part of one of the greatest learning community!" +
                " We promise to try our best to make your learning much much better! Hope to see " +
                "you happily learning forward! <br>-Team StudyNest", 48, "https://studynest" +
                ".example/feedback", "", "", "",
                "", R.drawable.ic_valmerix_80dp);
    }

    private void loadNotifications() {
        // The spinner and placeholder quote appear only when the list is empty. On a refresh after
        // a load, the old items stay on screen and only the swipe indicator shows progress.
        if(notifications.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(this));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        // The same token and key parameters are sent with both requests made by this screen.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getNotifications(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<ValmeRixNotification>>(
                this, "GetAllMyNotification", commonParams.toString()) {
            @Override
            public void success(ArrayList<ValmeRixNotification> valmeRixNotifications) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                // The refresh indicator is cleared on both success and failure so a
                // pull-to-refresh never keeps spinning.
                swipeRefreshLayout.setRefreshing(false);

                // Built-in notifications always follow the server ones
                notifications.clear();
                notifications.add(infinityNotification);
                notifications.add(welcomeNotification);
                if (valmeRixNotifications.size() != 0) {
                    // Inserting at index 0 puts server items ahead of the two fixed ones. With 3
                    // server items, they take positions 0 to 2, the infinity item takes 3 and the
                    // welcome item takes 4. An empty response leaves only the two fixed items.
                    notifications.addAll(0, valmeRixNotifications);
                }
                notificationAdapter.notifyDataSetChanged();
                placeholderLayout.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError e) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // If an earlier load already filled the list, those items stay visible and the
                // error is not shown.
                if (notifications == null || notifications.size() == 0) {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    // A missing connection shows the try-again layout over the quote. Any other
                    // error puts its message in the placeholder text.
                    if (e.isNoInternet()) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderText.setText(e.getMessage());
                        noInternetLayout.setVisibility(View.GONE);
                    }

                } else {
                    placeholderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void markNotificationsRead() {
        // The default is true, so the request goes out only when this key has already been stored
        // as false. A missing key sends nothing.
        if(!preferences.getBoolean("read_all_notifications", true)) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .build();
            RestClient.getNewApiInterface().markNotificationRead(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(
                    this, "MarkNotification", commonParams.toString()) {
                @Override
                public void success(StatusMessage data) {
                    // The flag is set only after the server confirms, so the call is not repeated
                    // on later openings.
                    preferences.edit().putBoolean("read_all_notifications", true).apply();
                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }
}
