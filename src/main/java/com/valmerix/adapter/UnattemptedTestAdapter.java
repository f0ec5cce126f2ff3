/*
 * Lists tests as ListView rows showing the title, question count, time limit and a premium label.
 * The subscription status is read once in the constructor and used for every row. Tapping a row
 * opens its test through CourseNavigator. The chapter name is shown only when the host is
 * UnAttemptedTestActivity.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Test;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.Locale;

public class UnattemptedTestAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is read once at construction and never refreshed, so the labels reflect the session as
     * it was when the adapter was built.
     */
    private boolean subscribed;

    private ArrayList<Test> tests;

    public UnattemptedTestAdapter(Activity activity, ArrayList<Test> tests) {
        this.activity = activity;
        this.tests = tests;
        UserSessionStore session = new UserSessionStore(activity);
        // Missing user data counts as not subscribed.
        subscribed = session.getUserData() != null && session.getUserData().isSubscribed();
    }

    @Override
    public int getCount() {
        // tests must not be null, because size() is called on it directly.
        return tests.size();
    }

    @Override
    public Object getItem(int i) {
        return tests.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LinearLayout.inflate(activity, R.layout.item_view_unattempted_test, null);
        }
        final Test test = tests.get(i);

        TextView tvQuizTitle = (TextView) view.findViewById(R.id.tvQuizTitle);
        TextView tvTotalQuestion = (TextView) view.findViewById(R.id.tvTotalQuestion);
        TextView tvTotalTime = (TextView) view.findViewById(R.id.tvTotalTime);
        TextView tvChapterName = (TextView) view.findViewById(R.id.tvChapterName);
        TextView tvPremium = (TextView) view.findViewById(R.id.tvPremium);
        // The host activity's type decides whether the chapter line appears. It is set both ways
        // because views are reused.
        if (activity instanceof UnAttemptedTestActivity) {
            tvChapterName.setText(test.getParentSubCourseTitle());
            tvChapterName.setVisibility(View.VISIBLE);
        } else {
            tvChapterName.setVisibility(View.GONE);
        }
        tvQuizTitle.setText(test.getTitle());
        // Locale.UK keeps the digit formatting the same on every device, for example "25
        // Questions".
        tvTotalQuestion.setText(String.format(Locale.UK, "%d Questions", test.getTotalQues()));
        // Practice tests and a time of exactly 518400 show the no-limit text. Any other time is
        // shown in minutes, so 30 gives "30 mins".
        if (test.isPractise() || test.getTime() == 518400) {
            tvTotalTime.setText(R.string.no_limit);
        } else {
            tvTotalTime.setText(String.format("%s mins", test.getTime()));
        }

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.llUnAttempted);
        // A new listener is set on each bind so it captures this row's test, since a reused view
        // may have shown another test before.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseNavigator.openTest(activity,
                        test.getId(),
                        "",
                        test.getCourseId());
            }
        });
        // The premium label shows only for a test flagged infinity when the user is not
        // subscribed.
        if (test.isInfinity() && !subscribed) {
            tvPremium.setVisibility(View.VISIBLE);
        } else {
            tvPremium.setVisibility(View.GONE);
        }
        return view;
    }

}
