/*
 * Shows the signed-in user's attempted tests in a list fetched from the API, and offers sorting,
 * re-attempting and result viewing. One ArrayList is shared with the adapter: loads refill it with
 * clear/addAll, sorting reorders it in place, and each change is followed by notifyDataSetChanged.
 * onCreateView starts no fetch, so the first load comes from onResume when the list is empty.
 * Later loads come from swipe-to-refresh, the try-again button and the local "test_attempted"
 * broadcast. Tapping a row's more action logs an analytics event and opens a dialog whose buttons
 * re-check attempt status before starting the test, or open the result screen.
 */
package com.valmerix.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.AttemptedTestAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.DialogAttemptAgainBinding;
import com.valmerix.databinding.FragmentAttemptedTestBinding;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class MyTestsFragment extends Fragment implements View.OnClickListener, AttemptedTestAdapter.OnMoreClickListener {

    public RecyclerView recyclerView;
    private AttemptedTestAdapter adapter;
    /**
     * The same instance is handed to the adapter in onCreateView, so it must be mutated in place
     * and never reassigned, or the adapter would keep showing the old rows.
     */
    private ArrayList<Test> tests;
    private RelativeLayout placeholderLayout;
    private LinearLayout headerLayout;
    private LinearLayout noInternetLayout;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;
    private TextView retryText;
    private TextView placeholderText;
    private ImageView placeholderImage;
    private CardView retryCard;
    /**
     * Sort direction flags, one per header. Each header click resets the other two to false, so at
     * most one is true at any time.
     */
    private boolean dateAscending;
    private boolean scoreAscending;
    private boolean rankAscending;
    private TextView dateSortView;
    private TextView rankSortView;
    private TextView scoreSortView;
    private FragmentAttemptedTestBinding binding;
    private UserSessionStore userSession;
    /**
     * Read from the arguments in onCreateView and used only to pick which analytics event
     * onMoreClick logs.
     */
    private boolean isFromRecommendedTest = false;
    /**
     * Registered for "test_attempted" in onCreateView and unregistered in onDestroyView, so a
     * finished attempt refreshes the list only while a view exists.
     */
    private BroadcastReceiver attemptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAttemptedTests();
        }
    };

    public MyTestsFragment() {
    }

    /**
     * The first parameter is stored under "user_id" and later sent as the UserId request field by
     * loadAttemptedTests.
     */
    public static MyTestsFragment newInstance(String subCourseId, boolean isFRomRecomendedTest) {
        MyTestsFragment fragment = new MyTestsFragment();

        Bundle args = new Bundle();
        args.putString("user_id", subCourseId);
        args.putBoolean("IsFromRecommendedTest", isFRomRecomendedTest);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The position is captured when the dialog opens, but each button reads tests.get(position)
     * only when tapped, so it uses whatever entry sits at that index at tap time.
     */
    private void showTestOptionsDialog(final int position) {

        if (getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        DialogAttemptAgainBinding dialogBinding = DialogAttemptAgainBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.cvAttemptAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Re-attempting goes through startTestAttempt, which asks the server about the
                // one-time attempt before opening the test screen.
                startTestAttempt(tests.get(position).getId(), tests.get(position).getGuid(), tests.get(position).getCourseId(), tests.get(position).getSubCourseId());
            }
        });
        dialogBinding.tvViewResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result screen needs both a quiz id and a title. If either is missing, a
                // toast is shown and nothing is opened.
                if (position == -1 ||
                        TextUtils.isEmpty(tests.get(position).getId()) ||
                        TextUtils.isEmpty(tests.get(position).getTitle())) {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle bundle = new Bundle();
                // An empty course id is replaced with "-1" so the result screen always receives a
                // value. The sub-course id and guid are passed through unchecked.
                bundle.putString("courseId", !TextUtils.isEmpty(tests.get(position).getCourseId()) ? tests.get(position).getCourseId() : "-1");
                bundle.putString("subCourseId", tests.get(position).getSubCourseId());
                bundle.putString("quizId", tests.get(position).getId());
                bundle.putString("quizName", tests.get(position).getTitle());
                bundle.putString("quizGuid", tests.get(position).getGuid());
                Intent intent = new Intent(getActivity(), TestResultActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        // A transparent window background leaves only the inflated layout's own background visible
        // around the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * The header row is hidden at the start of every load. The full-screen placeholder and spinner
     * are shown only when there are no rows yet. With rows already listed, the refresh runs behind
     * the swipe indicator and the old rows stay visible.
     */
    private void loadAttemptedTests() {
        headerLayout.setVisibility(View.GONE);
        if (tests.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }
        // The request carries the user id from the arguments (defaulting to an empty string), plus
        // the API key and the session token read when this fragment's view was created.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", getArguments().getString("user_id", ""))
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getAttemptedTests(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Test>>(getActivity(), "Testing_GetMyAllQuizResult", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Test> attemptedTests) {
                        // The reply can arrive after the fragment has been detached. Touching
                        // views or getActivity() then would act on a fragment that is no longer
                        // shown, so the whole callback is skipped.
                        if (isAdded()) {
                            swipeRefresh.setRefreshing(false);
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            // Only a non-empty reply replaces the list. An empty reply leaves any
                            // existing rows in place and shows the placeholder with a card that
                            // opens UnAttemptedTestActivity.
                            if (attemptedTests.size() != 0) {
                                tests.clear();
                                tests.addAll(attemptedTests);
                                adapter.notifyDataSetChanged();
                                placeholderText.setText("");
                                placeholderLayout.setVisibility(View.GONE);
                            } else {
                                retryCard.setVisibility(View.VISIBLE);
                                retryText.setText(R.string.view_all_unattempted_tests);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderImage.setImageResource(R.drawable.ic_recom_tests);
                                placeholderText.setText(R.string.unattempted_message);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        if (isAdded()) {
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // A missing connection swaps in the no-internet layout, whose
                            // try-again button calls this method again. Other errors put the
                            // server message into the placeholder text instead.
                            if (error.isNoInternet()) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            } else {
                                placeholderText.setText(error.getMessage());
                                noInternetLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * The token comes from UserSessionStore.getInstance rather than the userSession field. Only
     * the quiz id is sent; the guid and both course ids are held for the intent built on success.
     */
    private void startTestAttempt(String quizId, String quizGuid, String courseId, String subCourseId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();
        RestClient.getNewApiInterface()
                .checkForOneTimeAttempt(commonParams.getMap())
                .enqueue(new ResponseResolver<CheckOneTimeAttempt>(getActivity(), true, true, "CheckOneTimeAttempt", commonParams.toString()) {
                    @Override
                    public void success(CheckOneTimeAttempt oneTimeAttempt) {
                        if (!isAdded()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quizGuid);
                        bundle.putString("courseId", courseId);
                        bundle.putString("subCourseId", subCourseId);
                        // When the server says a one-time test may not be started, the test screen
                        // is opened with secondAttempt true. For example, isStartOneTimeTest false
                        // gives secondAttempt true.
                        final boolean secondAttempt = !oneTimeAttempt.isStartOneTimeTest();
                        bundle.putBoolean("secondAttempt", secondAttempt);
                        Intent intent = new Intent(getActivity(), TestActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }

                    // On failure no screen opens and nothing is shown from here.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Called by the adapter with the tapped row's position. The event name depends on which screen
     * created this fragment, and the dialog opens in both cases.
     */
    @Override
    public void onMoreClick(int position) {
        if (isFromRecommendedTest) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("LearnScr_headerTestScr_attempted_click", null);
        } else {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("MyProfile_TestsTab_test_click", null);
        }

        showTestOptionsDialog(position);
    }

    /**
     * Each header toggles its own flag. The first tap sorts ascending; the next tap reverses the
     * list that is already sorted. The other two headers lose their arrow and their flags are
     * reset, so returning to one of them sorts by it again.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tvRank) {
            binding.tvDate.setSelected(false);
            binding.tvRank.setSelected(true);
            binding.tvScore.setSelected(false);
            dateAscending = false;
            scoreAscending = false;

            // First tap, or the first tap after another header was used: sort ascending and show
            // the up arrow. The arrows on the other two headers are cleared in both branches.
            if (rankAscending == false) {
                rankAscending = true;
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                Collections.sort(tests, new Comparator<Test>() {
                    @Override
                    public int compare(Test o1, Test o2) {
                        // Ranks arrive as strings and are compared as ints, so rank 2 sorts before
                        // rank 10, where text order would put "10" first. A rank that is not an
                        // integer makes parseInt throw NumberFormatException out of the sort.
                        return Integer.compare(Integer.parseInt(o1.getRank()), Integer.parseInt(o2.getRank()));
                    }
                });
                adapter.notifyDataSetChanged();
            } else {
                rankAscending = false;
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // Reversal depends on the list still being in this header's ascending order. Any
                // reload in between makes it reverse whatever order is current.
                Collections.reverse(tests);
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tvDate) {
            binding.tvDate.setSelected(true);
            binding.tvRank.setSelected(false);
            binding.tvScore.setSelected(false);
            rankAscending = false;
            scoreAscending = false;

            if (dateAscending == false) {
                dateAscending = true;
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // Newest first
                Collections.sort(tests, new Comparator<Test>() {
                    @Override
                    public int compare(Test o1, Test o2) {
                        // Both timestamps stay 0 when either date fails to parse. A bad date
                        // therefore makes the pair compare equal rather than aborting the sort.
                        long date = 0, date1 = 0;
                        try {
                            // The pattern uses a 12-hour clock with an AM/PM marker. Locale.US
                            // keeps the marker parseable whatever the device language is.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                            Date dateObject = simpleDateFormat.parse(o1.getDate());
                            Date dateObject1 = simpleDateFormat.parse(o2.getDate());
                            date = dateObject.getTime();
                            date1 = dateObject1.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The arguments are swapped to make the order descending. For example,
                        // date 1000 and date1 2000 give a positive result, so o1 (the older entry)
                        // is placed after o2.
                        return Long.compare(date1, date);
                    }
                });
                adapter.notifyDataSetChanged();
            } else {
                dateAscending = false;
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                Collections.reverse(tests);
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tvScore) {
            binding.tvDate.setSelected(false);
            binding.tvRank.setSelected(false);
            binding.tvScore.setSelected(true);
            dateAscending = false;
            rankAscending = false;

            if (scoreAscending == false) {
                scoreAscending = true;
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                Collections.sort(tests, new Comparator<Test>() {
                    @Override
                    public int compare(Test o1, Test o2) {
                        Double d1 = o1.getScore();
                        Double d2 = o2.getScore();

                        // The scores are compared as numbers. For example, 7.5 vs 8.0 gives -1,
                        // 8.0 vs 8.0 gives 0 through equals, and 8.0 vs 7.5 gives 1.
                        return d1 < d2 ? -1 : d1.equals(d2) ? 0 : 1;
                    }
                });
                adapter.notifyDataSetChanged();
            } else {
                scoreAscending = false;
                scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                Collections.reverse(tests);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up with findViewById on the binding's root, while the context menu
        // registration below goes through the binding field itself.
        binding = FragmentAttemptedTestBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        userSession = new UserSessionStore(getActivity()) ;

        progressWheel = v.findViewById(R.id.progress_wheel);
        swipeRefresh = v.findViewById(R.id.mSwipeRefreshLayout);
        if (getArguments() != null) {
            isFromRecommendedTest = getArguments().getBoolean("IsFromRecommendedTest");
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAttemptedTests();
            }
        });

        // The list must exist before the adapter is built from it and before onResume checks its
        // size.
        tests = new ArrayList<>();
        recyclerView = v.findViewById(R.id.mRecyclerView);

        adapter = new AttemptedTestAdapter(getActivity(), tests, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        retryText = v.findViewById(R.id.tvRetry);
        retryCard = v.findViewById(R.id.cvRetry);
        placeholderImage = v.findViewById(R.id.ivPlaceholder);
        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
            }
        });
        placeholderLayout = v.findViewById(R.id.rlPlaceholder);
        headerLayout = v.findViewById(R.id.llHeader);
        noInternetLayout = v.findViewById(R.id.llNoInternet);
        placeholderText = v.findViewById(R.id.tvPlaceholder);
        // The placeholder image is pushed 100dp down and the spinner 85dp down, both centered
        // horizontally. The params are edited and then set back so the new rules take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) placeholderImage.getLayoutParams();
        params.setMargins(0, ViewUtils.dpToPx(getActivity(), 100), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressWheel.getLayoutParams();
        lp.setMargins(0, ViewUtils.dpToPx(getActivity(), 85), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        placeholderImage.setLayoutParams(params);
        progressWheel.setLayoutParams(lp);

        dateSortView = v.findViewById(R.id.tvDate);
        scoreSortView = v.findViewById(R.id.tvScore);
        rankSortView = v.findViewById(R.id.tvRank);
        dateSortView.setOnClickListener(this);
        scoreSortView.setOnClickListener(this);
        rankSortView.setOnClickListener(this);
        v.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAttemptedTests();
            }
        });
        // This registration is paired with the unregister in onDestroyView. Because each new view
        // registers again, the two calls must stay in matching lifecycle callbacks.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(attemptReceiver, new IntentFilter("test_attempted"));
        registerForContextMenu(binding.recyclerView);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView so the receiver does not call
        // loadAttemptedTests on views that have been destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(attemptReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched only while it is empty and a view is attached. Returning to a screen
        // that already has rows does not refetch; the broadcast receiver and swipe-to-refresh
        // cover later updates.
        if (tests != null &&
                tests.size() == 0 &&
                getView() != null &&
                isAdded()
        ) {
            loadAttemptedTests();
        }
    }
}
