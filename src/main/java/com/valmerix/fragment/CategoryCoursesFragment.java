/*
 * Shows two course lists. The first holds courses for a category id read from default shared
 * preferences; they are fetched through RestClient and applied by CategoryCoursesCallback. The
 * second holds enrolled courses delivered by a HomeListsViewModel LiveData. The callback and the
 * retry listener touch categoryCourses, categoryAdapter and binding directly, so these fields are
 * package-visible and must be set before any request is sent. A subscription banner appears for
 * users whose stored session is not subscribed, and it opens SubscriptionPaymentActivity.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CategoryCourseAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentRecommendedCourseBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class CategoryCoursesFragment extends Fragment {
    ArrayList<Course> categoryCourses;
    CategoryCourseAdapter categoryAdapter;
    FragmentRecommendedCourseBinding binding;
    private UserSessionStore userSession;

    private EnrollCourseAdapter enrolledAdapter;
    private ArrayList<Course> enrolledCourses;

    /**
     * Shows the placeholder with a quote and a spinner, then enqueues the request; the callback
     * later hides or keeps the placeholder. Every call, retries included, creates a new
     * CategoryCoursesCallback that carries the same category id. The method relies on binding and
     * userSession having been set in onCreateView.
     */
    final void loadCategoryCourses(String categoryId) {
        binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", categoryId)
                .build();

        RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap()).enqueue(new CategoryCoursesCallback(this, getActivity(), "GetCategoriesCoursesList", commonParams.toString(), categoryId));
    }

    /**
     * Stores the bundle as arguments, but onCreateView never reads them; the category comes from
     * preferences instead.
     */
    public static CategoryCoursesFragment newInstance(Bundle bundle) {
        CategoryCoursesFragment fragment = new CategoryCoursesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecommendedCourseBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // These lists are created before the adapters, which hold the same instances. Later
        // updates change them in place rather than replacing them.
        categoryCourses = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        userSession = new UserSessionStore(getActivity());
        FirebaseAnalytics.getInstance(getActivity());
        binding.rvCategoryCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryAdapter = new CategoryCourseAdapter(getActivity(), categoryCourses, 8);
        binding.rvCategoryCourses.setAdapter(categoryAdapter);
        binding.rvCategoryCourses.setNestedScrollingEnabled(false);

        String firstName = AppUtils.getUserFirstName(getActivity());
        if (!TextUtils.isEmpty(firstName)) {
            binding.tvCoursesJoined.setText(String.format("Courses joined by %s", firstName));
        } else {
            binding.tvCoursesJoined.setText(R.string.courses_joined_by_you);
        }

        // The bounds check drops any click whose position is -1 or past the end of the current
        // list, so get is never called with an invalid index.
        enrolledAdapter = new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position > -1 && position < enrolledCourses.size()) {
                    Course course = enrolledCourses.get(position);
                    CourseNavigator.openCourse(getActivity(), course.getCourseId());
                }
            }
        });

        binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvEnrolledCourses.setAdapter(enrolledAdapter);
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);

        HomeListsViewModel homeListsViewModel = new HomeListsViewModel(getActivity());
        homeListsViewModel.loadLists("enrolled_courses");
        // Observing with the view lifecycle owner stops updates once the view is destroyed. A null
        // or empty list is ignored, which leaves any earlier enrolled courses and the section's
        // visibility unchanged.
        homeListsViewModel.getCourseList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> enrolledCourses) {
                if (enrolledCourses != null && enrolledCourses.size() != 0) {
                    CategoryCoursesFragment.this.enrolledCourses.clear();
                    CategoryCoursesFragment.this.enrolledCourses.addAll(enrolledCourses);
                    enrolledAdapter.notifyDataSetChanged();
                    binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                }
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key yields "0" rather than null, and this same catId is passed to
        // loadCategoryCourses at the end.
        String catId = prefs.getString("catId", "0");
        String catName = prefs.getString("catName", "0");
        // The banner shows only when session data exists and isSubscribed is false; in every other
        // case it is hidden.
        if (!TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName) && userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
            binding.infinityBanner.llInfinityBanner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(catName)) {
                AppUtils.setupAdBanner(getActivity(), binding.infinityBanner.llInfinityBanner, binding.infinityBanner.tvAdMainText, binding.infinityBanner.tvAdSubText, binding.infinityBanner.tvAdSubText2, binding.infinityBanner.ivLogo, binding.infinityBanner.ivBannerAd, binding.infinityBanner.tvStart, catName);
            } else {
                binding.infinityBanner.tvAdMainText.setText(R.string.all_that_you_need_to_study);
                binding.infinityBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
            }
            // The click bundles the stored category, a course id of "0", a source label and the
            // banner's current main text, so the payment screen receives whatever text
            // setupAdBanner or the fallback strings placed there.
            binding.infinityBanner.llInfinityBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logInfinityScreenView(getActivity(), "LearnTab Header Course");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Learn Tab Header Course");
                    bundle.putString("ad_text", binding.infinityBanner.tvAdMainText.getText().toString());
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when the REORDER_TASKS permission
                    // is granted; without it a normal launch is made.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);
                }
            });
        } else {
            binding.infinityBanner.llInfinityBanner.setVisibility(View.GONE);
        }

        // This call comes last because the callback updates the views and adapters built above.
        loadCategoryCourses(catId);
        return view;
    }
}
