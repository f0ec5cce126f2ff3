/*
 * Shows tests grouped under chapter names in an ExpandableListView. Groups are the map's keys.
 * They are ordered by the sort order of the first test in the flat tests list whose parent
 * sub-course title matches the key, ignoring case. Each group's children are the map's list for
 * that key. Child rows show the title, question count, time and premium label, and a tap opens the
 * test. The tap also logs an analytics event when the host is RecommendedTestActivity. The
 * subscription status is read once in the constructor.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Test;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class UnattemptedTestsExpandableAdapter extends BaseExpandableListAdapter {
    private HashMap<String, ArrayList<Test>> testsByGroup;
    private ArrayList<String> groupNames;
    private Context context;
    private boolean subscribed;

    public UnattemptedTestsExpandableAdapter(Context context, HashMap<String, ArrayList<Test>> testsByGroup,
                                             final ArrayList<Test> tests) {
        this.context = context;
        this.testsByGroup = testsByGroup;
        // HashMap key order is unspecified, so this copy is put in order only by the sort that
        // follows.
        this.groupNames = new ArrayList<>(testsByGroup.keySet());
        // Groups are ordered by the sort order of the first test belonging to each group
        Collections.sort(groupNames, new Comparator<String>() {
            @Override
            public int compare(String main, String dist) {
                // A name with no matching test keeps order 0 and sorts level with any group whose
                // first test has order 0. Example: names whose first matches have orders 3 and 1
                // are sorted with the order-1 name first.
                int mainSortOrder = 0, distSortOrder = 0;
                try {
                    // Only the first matching test counts, even if a later test with the same
                    // title has a lower sort order. Each comparison scans tests from the start.
                    for (Test test : tests) {
                        if (main.equalsIgnoreCase(test.getParentSubCourseTitle())) {
                            mainSortOrder = test.getSortOrder();
                            break;
                        }
                    }

                    for (Test test : tests) {
                        if (dist.equalsIgnoreCase(test.getParentSubCourseTitle())) {
                            distSortOrder = test.getSortOrder();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Integer.compare returns the sign of the difference without subtracting, so large
                // sort orders cannot overflow.
                return Integer.compare(mainSortOrder, distSortOrder);
            }
        });
        UserSessionStore session = new UserSessionStore(context);
        // Missing user data counts as not subscribed, and the value is never refreshed afterwards.
        subscribed = session.getUserData() != null && session.getUserData().isSubscribed();
    }

    @Override
    public Test getChild(int groupPosition, int childPosition) {
        // The group is looked up through the sorted groupNames, so child positions follow the
        // order on screen, not the map's order.
        String groupName = getGroup(groupPosition);
        return testsByGroup.get(groupName).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only positions within a group.
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Views are reused, so every field and listener below is set again on each bind.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_view_test_child, viewGroup, false);
        }
        final Test test = getChild(groupPosition, childPosition);
        TextView tvQuizTitle = (TextView) view.findViewById(R.id.tvQuizTitle);
        TextView tvTotalQuestion = (TextView) view.findViewById(R.id.tvTotalQuestion);
        TextView tvTotalTime = (TextView) view.findViewById(R.id.tvTotalTime);
        TextView tvPremium = (TextView) view.findViewById(R.id.tvPremium);
        LinearLayout llUnAttempted = (LinearLayout) view.findViewById(R.id.llUnAttempted);
        tvQuizTitle.setText(test.getTitle());
        tvTotalQuestion.setText(String.format(Locale.UK, "%d Questions", test.getTotalQues()));
        // Practice tests and a time of exactly 518400 show the no-limit text. Otherwise the
        // minutes are shown, so 45 gives "45 mins".
        if (test.isPractise() || test.getTime() == 518400) {
            tvTotalTime.setText(R.string.no_limit);
        } else {
            tvTotalTime.setText(String.format("%s mins", test.getTime()));
        }

        llUnAttempted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged only for that host, but the test opens from any host.
                if(context instanceof RecommendedTestActivity) {
                    FirebaseAnalytics.getInstance(context).logEvent("LearnScr_headerTestScr_unattempted_click", null);
                }
                CourseNavigator.openTest(context,
                        test.getId(),
                        "",
                        test.getCourseId());
            }
        });
        // This is set both ways because a reused child view may still show the label from another
        // test.
        if (test.isInfinity() && !subscribed) {
            tvPremium.setVisibility(View.VISIBLE);
        } else {
            tvPremium.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupName = groupNames.get(groupPosition);
        // A key whose list is null reports zero children, so that group shows empty.
        return testsByGroup.get(groupName) == null ? 0 : testsByGroup.get(groupName).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_view_test_group_unattempted, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tvChapterName)).setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the content changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
