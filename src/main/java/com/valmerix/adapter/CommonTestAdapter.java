/*
 * Fills a ListView that compares the current user's score on each test with another user's score.
 * For each row, getView shows both scores over the total, rounded to at most two decimals. It
 * marks the higher score in green bold and points a toggle image at the leader. If the user has
 * not attempted the test, their score cell turns into a button that opens the test. Rows that lack
 * the other score or the total are hidden. The row count starts as the list size and can be
 * replaced through setCount.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmerix.clat.R;
import com.valmerix.datamodels.CommonTest;
import com.valmerix.util.CourseNavigator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonTestAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CommonTest> commonTests;
    /**
     * This is the row count reported to the list. It is kept apart from commonTests.size() so that
     * setCount can change it without touching the list.
     */
    private int count;

    /**
     * "#.##" keeps up to two decimals and drops trailing zeros: 45.0 prints as 45 and 45.678
     * prints as 45.68.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public CommonTestAdapter(Context context, ArrayList<CommonTest> commonTests) {
        this.context = context;
        this.commonTests = commonTests;
        // A null list gives zero rows.
        this.count = commonTests == null ? 0 : commonTests.size();
    }

    @Override
    public CommonTest getItem(int i) {
        return commonTests.get(i);
    }


    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A reused view keeps the colors, typefaces, listeners, backgrounds and visibility of its
        // last row. That is why every branch below sets these values explicitly.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_common_test, viewGroup, false);
        }
        TextView tvTestName = (TextView) view.findViewById(R.id.tvTestName);
        TextView tvUserScore = (TextView) view.findViewById(R.id.tvUserScore);
        TextView tvOtherUserScore = (TextView) view.findViewById(R.id.tvOtherUserScore);
        ImageView ivToggle = (ImageView) view.findViewById(R.id.ivToggle);
        final CommonTest test = getItem(i);
        tvTestName.setText(test.getTestName());
        // Both strings must be present because they are parsed with Double.parseDouble. That call
        // throws NumberFormatException on text that is not a number.
        if (!TextUtils.isEmpty(test.getOtherScore()) && !TextUtils.isEmpty(test.getTotalScore())) {
            // Visibility is set back to VISIBLE because a reused view may have been hidden by the
            // else branch below.
            view.setVisibility(View.VISIBLE);
            String total = decimalFormat.format(Double.parseDouble(test.getTotalScore()));
            // Example: other score "37.5" and total "50.00" give "37.5/\n50", which shows the
            // score above the total on two lines.
            tvOtherUserScore.setText(String.format("%s/\n%s", decimalFormat.format(Double.parseDouble(test.getOtherScore())), total));
            ivToggle.setVisibility(View.VISIBLE);
            // The test counts as attempted only when the attempted flag is exactly "1" and a score
            // is present. Anything else goes to the attempt-button branch.
            if (!TextUtils.isEmpty(test.getAttempted()) && !TextUtils.isEmpty(test.getMyScore()) && test.getAttempted().equals("1")) {
                tvUserScore.setText(String.format("%s/\n%s", decimalFormat.format(Double.parseDouble(test.getMyScore())), total));
                // These calls clear the border, ripple and click handler that the unattempted
                // branch may have left on this reused view.
                tvUserScore.setBackground(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvUserScore.setForeground(null);
                }
                tvUserScore.setOnClickListener(null);
                tvUserScore.setClickable(false);
                // A higher user score makes the user's score green bold and turns the toggle left.
                // A lower one makes the other user's score green bold and turns the toggle right.
                // Equal scores hide the toggle.
                if (Double.parseDouble(test.getMyScore()) > Double.parseDouble(test.getOtherScore())) {
                    tvUserScore.setTextColor(ContextCompat.getColor(context, R.color.green));
                    tvUserScore.setTypeface(null, Typeface.BOLD);
                    tvOtherUserScore.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                    tvOtherUserScore.setTypeface(null, Typeface.NORMAL);
                    ivToggle.setBackground(context.getResources().getDrawable(R.drawable.ic_toggle_left));
                } else if (Double.parseDouble(test.getMyScore()) < Double.parseDouble(test.getOtherScore())) {
                    tvOtherUserScore.setTextColor(ContextCompat.getColor(context, R.color.green));
                    tvOtherUserScore.setTypeface(null, Typeface.BOLD);
                    tvUserScore.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                    tvUserScore.setTypeface(null, Typeface.NORMAL);
                    ivToggle.setBackground(context.getResources().getDrawable(R.drawable.ic_toggle_right));
                } else if (Double.parseDouble(test.getMyScore()) == Double.parseDouble(test.getOtherScore())) {
                    tvUserScore.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                    tvUserScore.setTypeface(null, Typeface.NORMAL);
                    tvUserScore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    tvOtherUserScore.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                    tvOtherUserScore.setTypeface(null, Typeface.NORMAL);
                    ivToggle.setVisibility(View.INVISIBLE);
                }
            } else {
                // For an unattempted test, the user cell becomes a bordered attempt control and
                // the other user is always shown as the leader.
                tvUserScore.setText(R.string.attempt);
                tvUserScore.setTypeface(null, Typeface.NORMAL);
                tvUserScore.setBackgroundResource(R.drawable.border_quora_gray);
                tvUserScore.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                TypedValue outValue = new TypedValue();
                // This resolves the theme's selectableItemBackground to a drawable id for touch
                // feedback. TextView.setForeground exists only from API 23 (M), so older devices
                // get the border without the ripple.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    tvUserScore.setForeground(ContextCompat.getDrawable(context, outValue.resourceId));
                }

                tvUserScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An analytics event is logged before the test is opened, with an empty
                        // string as the second argument.
                        FirebaseAnalytics.getInstance(context).logEvent("Comparison_Test_Attempt_Click", null);
                        CourseNavigator.openTest(context,
                                test.getQuizId(),
                                "",
                                test.getCourseId());
                    }
                });

                tvOtherUserScore.setTextColor(ContextCompat.getColor(context, R.color.green));
                tvOtherUserScore.setTypeface(null, Typeface.BOLD);
                ivToggle.setBackground(context.getResources().getDrawable(R.drawable.ic_toggle_right));
            }

            // Tapping the test name opens the same test as the attempt button but logs a different
            // event.
            tvTestName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirebaseAnalytics.getInstance(context).logEvent("OtherProfile_CompareTab_Tests_click", null);
                    CourseNavigator.openTest(context,
                            test.getQuizId(),
                            "",
                            test.getCourseId());
                }
            });
        } else {
            // GONE hides the content, but the list still counts this position in getCount.
            view.setVisibility(View.GONE);
        }

        return view;
    }
}
