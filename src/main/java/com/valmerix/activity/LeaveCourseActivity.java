/*
 * Loads the user's enrolled courses with their progress into a ListView, and lets each course be
 * left through its close control. loadEnrolledCourses drives a placeholder area with a quote, a
 * progress wheel and a no-internet panel, then fills the shared courses list. Swipe-to-refresh,
 * the try-again text and onCreate all reload through it. CourseAdapter forwards close taps to a
 * callback in onCreate, which sends a remove request and drops the course from the list on
 * success. On destroy, a local broadcast tells other screens that enrolled courses may have
 * changed.
 */
package com.valmerix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;

public class LeaveCourseActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefresh;
    private ListView courseListView;
    private ArrayList<Course> courses;
    private CourseAdapter adapter;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private ProgressWheel progressWheel;
    private LinearLayout noInternetLayout;
    private UserSessionStore session;

    /**
     * Resets the screen to its loading state before each request: placeholder shown with a fresh
     * quote, wheel spinning, no-internet panel hidden.
     */
    private void loadEnrolledCourses() {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);

        // ShowCourseProgress 1 requests per-course progress, which the rows show as a bar and a
        // percentage.
        final CommonParams params = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("UserId", session.getUserId())
        .add("ShowCourseProgress", 1)
        .add("token", session.getToken()).build();

        RestClient.getNewApiInterface()
        .getEnrolledCourses(params.getMap())
        .enqueue(new ResponseResolver<CourseDictionary>(this, "Course_Enrolled", params.toString()) {
            @Override
            public void success(CourseDictionary dictionary) {
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                if (dictionary != null) {
                    if (dictionary.getPurchasedCourses() != null && dictionary.getPurchasedCourses().size() != 0) {
                        ArrayList<Course> courses = dictionary.getPurchasedCourses();
                        // Reverses the returned list in place before copying it, so the rows
                        // appear in the opposite of server order.
                        Collections.reverse(courses);
                        // Clears and refills the field instead of reassigning it, because the
                        // adapter holds this same list instance.
                        LeaveCourseActivity.this.courses.clear();
                        LeaveCourseActivity.this.courses.addAll(courses);
                        adapter.notifyDataSetChanged();
                        // Recomputes the ListView height after the data changes, so the list is
                        // sized to show all of its rows.
                        ViewUtils.setListViewHeightBasedOnChildren(courseListView);
                        placeholderLayout.setVisibility(View.GONE);
                    } else
                        placeholderText.setText(R.string.no_courses_found);
                }
            }

            @Override
            public void failure(APIError error) {
                placeholderLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                // A connectivity failure shows the retry panel. Any other error shows the server
                // message in the placeholder text instead.
                if (error.isNoInternet())
                    noInternetLayout.setVisibility(View.VISIBLE);
                else
                    {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Being static, it reaches the activity only through the context, list and callback passed in.
     */
    private static class CourseAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Course> courses;
        private com.valmerix.callback.ItemClickListener callback;

        CourseAdapter(Context context, ArrayList<Course> courses, com.valmerix.callback.ItemClickListener callback) {
            this.context = context;
            this.courses = courses;
            this.callback = callback;
        }

        @Override
        public Course getItem(int position) {
            return courses.get(position);
        }

        @Override
        public int getCount() {
            return (courses == null) ? 0 : courses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered. Views are then looked up and rebound
            // on every call.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_leave_course, parent, false);

            final Course course = getItem(position);

            ImageView ivCourseImage = (ImageView) convertView.findViewById(R.id.ivCourseImage);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            TextView tvClose = (TextView) convertView.findViewById(R.id.tvClose);
            TextView tvProgress = (TextView) convertView.findViewById(R.id.tvProgress);
            ProgressBar pbCourseProgress = (ProgressBar) convertView.findViewById(R.id.pbCourseProgress);

            tvTitle.setText(course.getTitle());

            // Loads the course image asynchronously, showing no_image_icon until it arrives.
            RequestCreator requestCreator = Picasso.get().load(course.getImage());
            requestCreator.placeholder(R.mipmap.no_image_icon);
            requestCreator.into(ivCourseImage);

            // Zero progress leaves the label empty. Any other value, for example 40, gives the
            // label "40% done" and the bar value 40.
            if (course.getProgress() == 0) {
                pbCourseProgress.setProgress(0);
                tvProgress.setText("");
            } else {
                pbCourseProgress.setProgress(course.getProgress());
                tvProgress.setText(String.format("%s%% done", course.getProgress()));
            }

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row position, not the course, so the receiver must check it
                    // against the current list.
                    callback.onItemClick(view, position);
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_leave_course);

        session = new UserSessionStore(this);
        courses = new ArrayList<>();

        ImageView ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.leave_courses);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEnrolledCourses();
            }
        });

        courseListView = (ListView) findViewById(R.id.lvLeaveCourses);
        adapter = new CourseAdapter(this, courses, new ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // leave the clicked course and drop it from the list on success
                if (position > -1 && position < courses.size()) {
                    final Course course = courses.get(position);

                    final CommonParams params = new CommonParams.Builder()
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("CourseId", course.getCourseId()).build();

                    RestClient.getNewApiInterface()
                    .removeEnrolledCourse(params.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(LeaveCourseActivity.this, true,true, "RemovePurchaseCourse", params.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            // Removes the course captured at tap time, wherever it now sits in
                            // the list.
                            courses.remove(course);
                            adapter.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(courseListView);
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
                }
            }
        });
        courseListView.setAdapter(adapter);

        // These lookups must happen before loadEnrolledCourses runs below, since it touches every
        // one of them.
        placeholderLayout = (RelativeLayout) findViewById(R.id.rlPlaceholder);
        placeholderText = (TextView) findViewById(R.id.tvPlaceholder);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);

        TextView tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadEnrolledCourses();
            }
        });

        loadEnrolledCourses();
    }

    @Override
    protected void onDestroy() {
        // broadcast the "enrolled_courses" action locally
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("enrolled_courses"));
        // The broadcast is sent on each destroy, whether or not any course was removed.
        super.onDestroy();
    }
}
