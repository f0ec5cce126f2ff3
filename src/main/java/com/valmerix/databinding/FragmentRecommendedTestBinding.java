/*
 * Binds the fragment_recommended_test layout, whose root is a SwipeRefreshLayout. It exposes the
 * recommended, popular and weak-topic lists, their containers, several option cards, a no-data row
 * and two included layouts as nested bindings. inflate builds the tree and passes the root to
 * bind. bind performs twenty-four lookups in a fixed order (cards, rows, lists, then texts), hands
 * the two included views to their own bind methods, and throws with the first id that is absent.
 * The constructor receives twenty-six arguments and keeps the root plus twelve references.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class FragmentRecommendedTestBinding {
  /**
   * This is the same object as the rlswipe argument; getRoot returns it typed as
   * SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cvDynamicTestOthers;

  @NonNull
  public final CardView cvMarkedForReview;

  @NonNull
  public final CardView cvUnAttemptedTest;

  @NonNull
  public final LinearLayout llContentLayout;

  /**
   * Holds a nested binding for the included banner, not a View, so the banner's inner views are
   * reached through this object.
   */
  @NonNull
  public final InfinityBannerBinding llInfinityBanner;

  @NonNull
  public final LinearLayout llNoData;

  /**
   * Also a nested binding, wrapping the included view found under llPlaceHolder.
   */
  @NonNull
  public final PlaceholderBinding llPlaceHolder;

  @NonNull
  public final LinearLayout llPopularTests;

  @NonNull
  public final LinearLayout llRecommendedTests;

  @NonNull
  public final RecyclerView rvPopularTests;

  @NonNull
  public final RecyclerView rvRecommendedTests;

  @NonNull
  public final RecyclerView rvWeakTopics;

  /**
   * The parameter order must match the call at the end of bind exactly. Many neighbouring
   * parameters share a type (six CardViews, eight Lato text views), so a swapped argument would
   * compile and bind the wrong view.
   */
  private FragmentRecommendedTestBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView cvAttemptedTest, @NonNull CardView cvDynamicTestOthers,
      @NonNull CardView cvMarkedForReview, @NonNull CardView cvOtherOptions,
      @NonNull CardView cvUnAttemptedTest, @NonNull CardView cvWeakTopics,
      @NonNull LinearLayout llContentLayout,
      @NonNull InfinityBannerBinding llInfinityBanner, @NonNull LinearLayout llNoData,
      @NonNull PlaceholderBinding llPlaceHolder, @NonNull LinearLayout llPopularTests,
      @NonNull LinearLayout llRecommendedTests, @NonNull LinearLayout llWeakTopics,
      @NonNull SwipeRefreshLayout rlswipe, @NonNull RecyclerView rvPopularTests,
      @NonNull RecyclerView rvRecommendedTests, @NonNull RecyclerView rvWeakTopics,
      @NonNull LatoBoldText tvAttemptedTest, @NonNull LatoBoldText tvDynamicTestOthers,
      @NonNull LatoBoldText tvMarkedForReview, @NonNull LatoRegularText tvNoData,
      @NonNull LatoBlackText tvPopularTest, @NonNull LatoBlackText tvRecommendedTest,
      @NonNull LatoBoldText tvUnAttemptedTest, @NonNull LatoBlackText tvWeakTopics) {
    this.rootView = rootView;
    this.cvDynamicTestOthers = cvDynamicTestOthers;
    this.cvMarkedForReview = cvMarkedForReview;
    this.cvUnAttemptedTest = cvUnAttemptedTest;
    this.llContentLayout = llContentLayout;
    this.llInfinityBanner = llInfinityBanner;
    this.llNoData = llNoData;
    this.llPlaceHolder = llPlaceHolder;
    this.llPopularTests = llPopularTests;
    this.llRecommendedTests = llRecommendedTests;
    this.rvPopularTests = rvPopularTests;
    this.rvRecommendedTests = rvRecommendedTests;
    this.rvWeakTopics = rvWeakTopics;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the SwipeRefreshLayout root is what bind receives;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_recommended_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedTestBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      // Views that no field keeps, such as cvAttemptedTest, cvOtherOptions and cvWeakTopics, are
      // still mandatory, and removing one from the layout makes bind throw.
      id = R.id.cvAttemptedTest;
      CardView cvAttemptedTest = rootView.findViewById(id);
      if (cvAttemptedTest == null) {
        break missingId;
      }

      id = R.id.cvDynamicTestOthers;
      CardView cvDynamicTestOthers = rootView.findViewById(id);
      if (cvDynamicTestOthers == null) {
        break missingId;
      }

      id = R.id.cvMarkedForReview;
      CardView cvMarkedForReview = rootView.findViewById(id);
      if (cvMarkedForReview == null) {
        break missingId;
      }

      id = R.id.cvOtherOptions;
      CardView cvOtherOptions = rootView.findViewById(id);
      if (cvOtherOptions == null) {
        break missingId;
      }

      id = R.id.cvUnAttemptedTest;
      CardView cvUnAttemptedTest = rootView.findViewById(id);
      if (cvUnAttemptedTest == null) {
        break missingId;
      }

      id = R.id.cvWeakTopics;
      CardView cvWeakTopics = rootView.findViewById(id);
      if (cvWeakTopics == null) {
        break missingId;
      }

      id = R.id.llContentLayout;
      LinearLayout llContentLayout = rootView.findViewById(id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.llInfinityBanner;
      // The include is first found as a plain View, so a missing include is reported as
      // llInfinityBanner before InfinityBannerBinding.bind ever runs.
      View llInfinityBanner = rootView.findViewById(id);
      if (llInfinityBanner == null) {
        break missingId;
      }
      // Anything InfinityBannerBinding.bind raises for its own content surfaces here, ahead of the
      // checks for llNoData and the later ids.
      InfinityBannerBinding binding_llInfinityBanner = InfinityBannerBinding.bind(llInfinityBanner);

      id = R.id.llNoData;
      LinearLayout llNoData = rootView.findViewById(id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.llPlaceHolder;
      View llPlaceHolder = rootView.findViewById(id);
      if (llPlaceHolder == null) {
        break missingId;
      }
      // The placeholder include is wrapped the same way, and its bind runs before the list and
      // text lookups.
      PlaceholderBinding binding_llPlaceHolder = PlaceholderBinding.bind(llPlaceHolder);

      id = R.id.llPopularTests;
      LinearLayout llPopularTests = rootView.findViewById(id);
      if (llPopularTests == null) {
        break missingId;
      }

      id = R.id.llRecommendedTests;
      LinearLayout llRecommendedTests = rootView.findViewById(id);
      if (llRecommendedTests == null) {
        break missingId;
      }

      id = R.id.llWeakTopics;
      LinearLayout llWeakTopics = rootView.findViewById(id);
      if (llWeakTopics == null) {
        break missingId;
      }

      // The root is cast after thirteen lookups. A root of the wrong type therefore throws
      // ClassCastException only when all cards and rows were found; otherwise the missing id is
      // reported first.
      SwipeRefreshLayout rlswipe = (SwipeRefreshLayout) rootView;

      // The three lists and then the eight texts follow, in the same order as the constructor
      // parameters.
      id = R.id.rvPopularTests;
      RecyclerView rvPopularTests = rootView.findViewById(id);
      if (rvPopularTests == null) {
        break missingId;
      }

      id = R.id.rvRecommendedTests;
      RecyclerView rvRecommendedTests = rootView.findViewById(id);
      if (rvRecommendedTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTopics;
      RecyclerView rvWeakTopics = rootView.findViewById(id);
      if (rvWeakTopics == null) {
        break missingId;
      }

      id = R.id.tvAttemptedTest;
      LatoBoldText tvAttemptedTest = rootView.findViewById(id);
      if (tvAttemptedTest == null) {
        break missingId;
      }

      id = R.id.tvDynamicTestOthers;
      LatoBoldText tvDynamicTestOthers = rootView.findViewById(id);
      if (tvDynamicTestOthers == null) {
        break missingId;
      }

      id = R.id.tvMarkedForReview;
      LatoBoldText tvMarkedForReview = rootView.findViewById(id);
      if (tvMarkedForReview == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      LatoRegularText tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvPopularTest;
      LatoBlackText tvPopularTest = rootView.findViewById(id);
      if (tvPopularTest == null) {
        break missingId;
      }

      id = R.id.tvRecommendedTest;
      LatoBlackText tvRecommendedTest = rootView.findViewById(id);
      if (tvRecommendedTest == null) {
        break missingId;
      }

      id = R.id.tvUnAttemptedTest;
      LatoBoldText tvUnAttemptedTest = rootView.findViewById(id);
      if (tvUnAttemptedTest == null) {
        break missingId;
      }

      id = R.id.tvWeakTopics;
      LatoBlackText tvWeakTopics = rootView.findViewById(id);
      if (tvWeakTopics == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside rlswipe, so the constructor receives the same
      // object twice.
      return new FragmentRecommendedTestBinding((SwipeRefreshLayout) rootView, cvAttemptedTest,
          cvDynamicTestOthers, cvMarkedForReview, cvOtherOptions, cvUnAttemptedTest,
          cvWeakTopics, llContentLayout, binding_llInfinityBanner, llNoData, binding_llPlaceHolder,
          llPopularTests, llRecommendedTests, llWeakTopics, rlswipe, rvPopularTests,
          rvRecommendedTests, rvWeakTopics, tvAttemptedTest, tvDynamicTestOthers, tvMarkedForReview,
          tvNoData, tvPopularTest, tvRecommendedTest, tvUnAttemptedTest, tvWeakTopics);
    }
    // For example, if every card is present but llNoData is absent, id is R.id.llNoData at the
    // break, and the banner binding already built is dropped along with the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
