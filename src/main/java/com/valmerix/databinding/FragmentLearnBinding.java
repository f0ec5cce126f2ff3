/*
 * Turns the fragment_learn layout into a typed object whose fields point straight at its views, so
 * callers look each view up once instead of calling findViewById again and again. Control runs one
 * way: either inflate overload inflates the layout and hands its root to bind, or a caller that
 * already has the tree calls bind directly. bind walks a fixed list of ids in order and turns each
 * included layout's root into its own binding object. Only when every lookup succeeds does it call
 * the private constructor, and the resulting object holds no state beyond these final references.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldButton;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularButton;
import com.valmerix.util.LatoRegularText;

/**
 * Holds the views of the fragment_learn layout, each found once by id. After bind succeeds every
 * public field is final and non-null, and the binding keeps each of these views reachable for as
 * long as the binding itself is. Included layouts are exposed as their own binding objects, for
 * example valmerixMoney as WalletCardBinding, not as raw views.
 */
public final class FragmentLearnBinding {

  /**
   * Root of the tree that bind received, cast to SwipeRefreshLayout. It is the same object as
   * refreshLayout. Because the field is private, getRoot is the only way to read it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * btnDone1 through btnDone3 and btnEnroll are LatoRegularButton, while btnDone4 through btnDone6
   * are LatoBoldButton. bind assigns each findViewById result to these declared types, so if a
   * button's class changes in the layout it must change here too, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LatoRegularButton btnDone1;

  @NonNull
  public final LatoRegularButton btnDone2;

  @NonNull
  public final LatoRegularButton btnDone3;

  @NonNull
  public final LatoBoldButton btnDone4;

  @NonNull
  public final LatoBoldButton btnDone5;

  @NonNull
  public final LatoBoldButton btnDone6;

  @NonNull
  public final LatoRegularButton btnEnroll;

  /**
   * Holds the binding object that bind created from the view with id correctQuestions. The raw
   * include root is not kept in a separate field here.
   */
  @NonNull
  public final RisingLevelCardBinding correctQuestions;

  @NonNull
  public final ApplyCouponCardBinding couponLayout;

  @NonNull
  public final CardView cvCourseCleaning;

  @NonNull
  public final CardView cvDemoEnrolled;

  @NonNull
  public final CardView cvDemoLeaveCourse;

  @NonNull
  public final CardView cvDemoRecentContent;

  @NonNull
  public final CardView cvDemoRecentlyViewed;

  @NonNull
  public final CardView cvDemoRecommendedCourses;

  @NonNull
  public final CardView cvDemoTrendingTest;

  @NonNull
  public final CardView cvValmeRixPricing;

  @NonNull
  public final CardView cvExploreAllCourses;

  @NonNull
  public final CardView cvJoinNewCourses;

  @NonNull
  public final CardView cvLearnWithFriends;

  @NonNull
  public final CardView cvOtherOptions;

  @NonNull
  public final CardView cvShareWithFriends;

  @NonNull
  public final CardView cvUnAttemptedTest;

  @NonNull
  public final CardView cvUploadYourContent;

  @NonNull
  public final CardView cvViewAll1;

  @NonNull
  public final CardView cvViewAll2;

  @NonNull
  public final CardView cvViewAll3;

  @NonNull
  public final CardView cvViewMore2;

  @NonNull
  public final CardView cvViewMore3;

  @NonNull
  public final CardView cvViewmore1;

  /**
   * Like the other binding-typed fields, this one is created in bind from the root of its include,
   * found by the id of the same name. If that root is absent, the whole bind fails.
   */
  @NonNull
  public final WalletCardBinding valmerixMoney;

  @NonNull
  public final InfinityBannerBinding infinity;

  @NonNull
  public final ImageView ivBannerAd1;

  @NonNull
  public final ImageView ivCourseCleaning;

  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llEnrolledCourses;

  @NonNull
  public final LinearLayout llFeaturedContent;

  @NonNull
  public final LinearLayout llInviteFriends;

  @NonNull
  public final LinearLayout llNewCourses;

  @NonNull
  public final LinearLayout llRecentContent;

  @NonNull
  public final LinearLayout llRecentTests;

  @NonNull
  public final LinearLayout llRecentlyViewed;

  @NonNull
  public final LinearLayout llRecommendedContent;

  @NonNull
  public final LinearLayout llRecommendedCourses;

  @NonNull
  public final LinearLayout llRecommendedTests;

  @NonNull
  public final LinearLayout llWeakTopics;

  /**
   * The field name differs from its id. bind finds this include under R.id.llWhatToDo and wraps it
   * with CourseOptionsBinding, so the layout id to look for is llWhatToDo, not whatToDo.
   */
  @NonNull
  public final CourseOptionsBinding whatToDo;

  @NonNull
  public final ListView lvEnrolledCourses;

  @NonNull
  public final NestedScrollView mScroll;

  /**
   * Not looked up by id. bind casts the root itself, so refreshLayout and the value of getRoot are
   * one object, and listeners set on either reach the same view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final DialogRatingBinding rating;

  /**
   * Also named apart from its id. bind uses R.id.recommend_scale, with an underscore, and turns
   * that view into a RecommendScaleBinding.
   */
  @NonNull
  public final RecommendScaleBinding recommendScale;

  @NonNull
  public final ReferralBinding referral;

  @NonNull
  public final TimeLeftBinding renew;

  @NonNull
  public final RelativeLayout rlBannerAd;

  @NonNull
  public final RecyclerView rvCourseCategories;

  @NonNull
  public final RecyclerView rvFeaturedContent;

  @NonNull
  public final RecyclerView rvNewCourses;

  @NonNull
  public final RecyclerView rvPopularTests;

  @NonNull
  public final RecyclerView rvRecentContent;

  @NonNull
  public final RecyclerView rvRecentTests;

  @NonNull
  public final RecyclerView rvRecentlyViewed;

  @NonNull
  public final RecyclerView rvRecommendedContent;

  @NonNull
  public final RecyclerView rvRecommendedCourses;

  @NonNull
  public final RecyclerView rvRecommendedTests;

  @NonNull
  public final RecyclerView rvTrendingContent;

  @NonNull
  public final RecyclerView rvTrendingTests;

  @NonNull
  public final RecyclerView rvWeakTopics;

  /**
   * streakActivation and streakProgress use two distinct binding classes, StreakProgressBinding2
   * and StreakProgressBinding. Each include is therefore bound by a separate bind method, and the
   * two fields are not interchangeable.
   */
  @NonNull
  public final StreakProgressBinding2 streakActivation;

  @NonNull
  public final StreakProgressBinding streakProgress;

  @NonNull
  public final CardDialogBinding tryValmeRix;

  @NonNull
  public final LatoRegularText tvCourseMessage;

  @NonNull
  public final LatoBlackText tvCoursesJoined;

  @NonNull
  public final LatoBlackText tvRecommendedContent;

  @NonNull
  public final LatoBlackText tvRecommendedTest;

  @NonNull
  public final LatoBoldText tvShareWithFriends;

  @NonNull
  public final LatoBlackText tvStreakText;

  @NonNull
  public final LatoRegularText tvTimer2;

  @NonNull
  public final LatoRegularText tvTrendingTests;

  @NonNull
  public final LatoBlackText tvViewMore1;

  /**
   * Last field. bind looks up userActivation after every other id, so a layout that lacks several
   * views reports whichever comes first in bind's order. The message names userActivation only
   * when every earlier id exists.
   */
  @NonNull
  public final UserActivationBinding userActivation;

  /**
   * Only bind calls this private constructor, passing each view by position in the same order as
   * its lookups. Many neighbouring parameters share a type, such as the long runs of CardView and
   * LinearLayout, so swapping two arguments still compiles and silently points a field at the
   * wrong view. Some parameters have no matching field and are not stored, though bind still
   * requires them to exist. Among them are lineSeparator, separator, llPopularTests,
   * llTrendingContent, ivLeaveLearn and tvDemoStartCourses.
   */
  private FragmentLearnBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LatoRegularButton btnDone1, @NonNull LatoRegularButton btnDone2,
      @NonNull LatoRegularButton btnDone3, @NonNull LatoBoldButton btnDone4,
      @NonNull LatoBoldButton btnDone5, @NonNull LatoBoldButton btnDone6,
      @NonNull LatoRegularButton btnEnroll, @NonNull RisingLevelCardBinding correctQuestions,
      @NonNull ApplyCouponCardBinding couponLayout,
      @NonNull CardView cvCourseCleaning, @NonNull CardView cvDemoEnrolled,
      @NonNull CardView cvDemoLeaveCourse, @NonNull CardView cvDemoRecentContent,
      @NonNull CardView cvDemoRecentlyViewed, @NonNull CardView cvDemoRecommendedCourses,
      @NonNull CardView cvDemoTrendingTest, @NonNull CardView cvValmeRixPricing,
      @NonNull CardView cvExploreAllCourses, @NonNull CardView cvJoinNewCourses,
      @NonNull CardView cvLearnWithFriends, @NonNull CardView cvOtherOptions,
      @NonNull CardView cvShareWithFriends, @NonNull CardView cvUnAttemptedTest,
      @NonNull CardView cvUploadYourContent, @NonNull CardView cvViewAll1,
      @NonNull CardView cvViewAll2, @NonNull CardView cvViewAll3, @NonNull CardView cvViewMore2,
      @NonNull CardView cvViewMore3, @NonNull CardView cvViewmore1,
      @NonNull WalletCardBinding valmerixMoney, @NonNull InfinityBannerBinding infinity,
      @NonNull ImageView ivBannerAd1, @NonNull ImageView ivCourseCleaning,
      @NonNull ImageView ivLearnWithFriends, @NonNull ImageView ivLeaveLearn,
      @NonNull ImageView ivRecentContent, @NonNull ImageView ivRecentlyViewed,
      @NonNull ImageView ivRecommendedCourses, @NonNull ImageView ivShareWithFriends,
      @NonNull ImageView ivStartCourses, @NonNull ImageView ivTrendingTests,
      @NonNull View lineSeparator, @NonNull LinearLayout llBanner,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llEnrolledCourses,
      @NonNull LinearLayout llFeaturedContent, @NonNull LinearLayout llInviteFriends,
      @NonNull LinearLayout llNewCourses, @NonNull LinearLayout llPopularTests,
      @NonNull LinearLayout llRecentContent, @NonNull LinearLayout llRecentTests,
      @NonNull LinearLayout llRecentlyViewed, @NonNull LinearLayout llRecommendedContent,
      @NonNull LinearLayout llRecommendedCourses, @NonNull LinearLayout llRecommendedTests,
      @NonNull LinearLayout llTrendingContent, @NonNull LinearLayout llTrendingTests,
      @NonNull LinearLayout llWeakTopics, @NonNull CourseOptionsBinding whatToDo,
      @NonNull ListView lvEnrolledCourses, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull PlaceholderBinding placeholder,
      @NonNull DialogRatingBinding rating, @NonNull RecommendScaleBinding recommendScale,
      @NonNull ReferralBinding referral, @NonNull TimeLeftBinding renew,
      @NonNull RelativeLayout rlBannerAd, @NonNull RecyclerView rvCourseCategories,
      @NonNull RecyclerView rvFeaturedContent, @NonNull RecyclerView rvNewCourses,
      @NonNull RecyclerView rvPopularTests, @NonNull RecyclerView rvRecentContent,
      @NonNull RecyclerView rvRecentTests, @NonNull RecyclerView rvRecentlyViewed,
      @NonNull RecyclerView rvRecommendedContent, @NonNull RecyclerView rvRecommendedCourses,
      @NonNull RecyclerView rvRecommendedTests, @NonNull RecyclerView rvTrendingContent,
      @NonNull RecyclerView rvTrendingTests, @NonNull RecyclerView rvWeakTopics,
      @NonNull View separator,
      @NonNull StreakProgressBinding2 streakActivation, @NonNull StreakProgressBinding streakProgress,
      @NonNull CardDialogBinding tryValmeRix, @NonNull LatoRegularText tvCourseMessage,
      @NonNull LatoBlackText tvCoursesJoined, @NonNull LatoRegularText tvDemoRecentContent,
      @NonNull LatoRegularText tvDemoRecentlyViewed, @NonNull LatoRegularText tvDemoRecommendedCourses,
      @NonNull LatoRegularText tvDemoStartCourses, @NonNull LatoBoldText tvValmeRixPricing,
      @NonNull LatoBoldText tvExploreAllCourses, @NonNull LatoBoldText tvLearnWithFriends,
      @NonNull LatoRegularText tvLeaveLearn, @NonNull LatoBoldText tvPopularTest,
      @NonNull LatoBlackText tvRecommendedContent, @NonNull LatoBlackText tvRecommendedTest,
      @NonNull LatoBoldText tvShareWithFriends, @NonNull LatoBlackText tvStreakText,
      @NonNull LatoRegularText tvTimer2, @NonNull LatoBoldText tvTrendingContent,
      @NonNull LatoBoldText tvTrendingTest, @NonNull LatoRegularText tvTrendingTests,
      @NonNull LatoBoldText tvUpload, @NonNull LatoBlackText tvViewAll1,
      @NonNull LatoBlackText tvViewAll2, @NonNull LatoBlackText tvViewAll3,
      @NonNull LatoBlackText tvViewMore1, @NonNull LatoBlackText tvViewMore2,
      @NonNull LatoBlackText tvViewMore3, @NonNull LatoBlackText tvWeakTopics,
      @NonNull UserActivationBinding userActivation) {
    // Plain assignments with no null checks. bind has already left its labeled block for any null
    // view before it reaches this constructor.
    this.rootView = rootView;
    this.btnDone1 = btnDone1;
    this.btnDone2 = btnDone2;
    this.btnDone3 = btnDone3;
    this.btnDone4 = btnDone4;
    this.btnDone5 = btnDone5;
    this.btnDone6 = btnDone6;
    this.btnEnroll = btnEnroll;
    this.correctQuestions = correctQuestions;
    this.couponLayout = couponLayout;
    this.cvCourseCleaning = cvCourseCleaning;
    this.cvDemoEnrolled = cvDemoEnrolled;
    this.cvDemoLeaveCourse = cvDemoLeaveCourse;
    this.cvDemoRecentContent = cvDemoRecentContent;
    this.cvDemoRecentlyViewed = cvDemoRecentlyViewed;
    this.cvDemoRecommendedCourses = cvDemoRecommendedCourses;
    this.cvDemoTrendingTest = cvDemoTrendingTest;
    this.cvValmeRixPricing = cvValmeRixPricing;
    this.cvExploreAllCourses = cvExploreAllCourses;
    this.cvJoinNewCourses = cvJoinNewCourses;
    this.cvLearnWithFriends = cvLearnWithFriends;
    this.cvOtherOptions = cvOtherOptions;
    this.cvShareWithFriends = cvShareWithFriends;
    this.cvUnAttemptedTest = cvUnAttemptedTest;
    this.cvUploadYourContent = cvUploadYourContent;
    this.cvViewAll1 = cvViewAll1;
    this.cvViewAll2 = cvViewAll2;
    this.cvViewAll3 = cvViewAll3;
    this.cvViewMore2 = cvViewMore2;
    this.cvViewMore3 = cvViewMore3;
    this.cvViewmore1 = cvViewmore1;
    this.valmerixMoney = valmerixMoney;
    this.infinity = infinity;
    this.ivBannerAd1 = ivBannerAd1;
    this.ivCourseCleaning = ivCourseCleaning;
    this.llBanner = llBanner;
    this.llContainer = llContainer;
    this.llEnrolledCourses = llEnrolledCourses;
    this.llFeaturedContent = llFeaturedContent;
    this.llInviteFriends = llInviteFriends;
    this.llNewCourses = llNewCourses;
    this.llRecentContent = llRecentContent;
    this.llRecentTests = llRecentTests;
    this.llRecentlyViewed = llRecentlyViewed;
    this.llRecommendedContent = llRecommendedContent;
    this.llRecommendedCourses = llRecommendedCourses;
    this.llRecommendedTests = llRecommendedTests;
    this.llWeakTopics = llWeakTopics;
    this.whatToDo = whatToDo;
    this.lvEnrolledCourses = lvEnrolledCourses;
    this.mScroll = mScroll;
    this.refreshLayout = refreshLayout;
    this.placeholder = placeholder;
    this.rating = rating;
    this.recommendScale = recommendScale;
    this.referral = referral;
    this.renew = renew;
    this.rlBannerAd = rlBannerAd;
    this.rvCourseCategories = rvCourseCategories;
    this.rvFeaturedContent = rvFeaturedContent;
    this.rvNewCourses = rvNewCourses;
    this.rvPopularTests = rvPopularTests;
    this.rvRecentContent = rvRecentContent;
    this.rvRecentTests = rvRecentTests;
    this.rvRecentlyViewed = rvRecentlyViewed;
    this.rvRecommendedContent = rvRecommendedContent;
    this.rvRecommendedCourses = rvRecommendedCourses;
    this.rvRecommendedTests = rvRecommendedTests;
    this.rvTrendingContent = rvTrendingContent;
    this.rvTrendingTests = rvTrendingTests;
    this.rvWeakTopics = rvWeakTopics;
    this.streakActivation = streakActivation;
    this.streakProgress = streakProgress;
    this.tryValmeRix = tryValmeRix;
    this.tvCourseMessage = tvCourseMessage;
    this.tvCoursesJoined = tvCoursesJoined;
    this.tvRecommendedContent = tvRecommendedContent;
    this.tvRecommendedTest = tvRecommendedTest;
    this.tvShareWithFriends = tvShareWithFriends;
    this.tvStreakText = tvStreakText;
    this.tvTimer2 = tvTimer2;
    this.tvTrendingTests = tvTrendingTests;
    this.tvViewMore1 = tvViewMore1;
    this.userActivation = userActivation;
  }

  /**
   * Returns the top of the tree that bind was given. It is the same object stored in
   * refreshLayout, which is why the return type is SwipeRefreshLayout rather than plain View.
   */
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root then gets no LayoutParams from a container,
   * so layout attributes on the root that need a parent to resolve are dropped.
   */
  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the one combination of the
    // three-argument overload that never touches a parent.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to build the root's LayoutParams, and attachToParent then decides
   * whether the root is also added to it. attachToParent true with a null parent fails at
   * parent.addView with a NullPointerException, so callers must pass a parent whenever they ask to
   * attach.
   */
  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. This way it
    // returns the inflated root rather than the parent, and attaching is done by hand on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_learn, parent, false);
    if (attachToParent) {
      // addView keeps the LayoutParams that inflate generated from parent, so the root's
      // layout_width and layout_height survive the attach.
      parent.addView(root);
    }
    // bind runs after attaching. If it throws for a missing view, the root has already been added
    // to parent and stays there.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a SwipeRefreshLayout and that contains every required
   * id at or below that root. It returns a binding on success and throws NullPointerException
   * naming the first missing id on failure. It throws ClassCastException if a found view, or the
   * root, is not of the declared class. Each call does a fresh set of lookups and builds new
   * sub-bindings, and nothing is cached between calls.
   */
  @NonNull
  public static FragmentLearnBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump with break straight past it. The normal path
    // leaves only through the return at its end, so the code after the block runs only on failure.
    missingId: {
      // id is set before each lookup, not after, so at a break it holds the id that just failed.
      // For example, if btnDone1 is found but btnDone2 is not, id is R.id.btnDone2 at the break
      // and the message names btnDone2.
      id = R.id.btnDone1;
      // findViewById searches rootView and all its descendants, so a required view may sit at any
      // depth, not only as a direct child of the root.
      LatoRegularButton btnDone1 = rootView.findViewById(id);
      if (btnDone1 == null) {
        break missingId;
      }

      id = R.id.btnDone2;
      LatoRegularButton btnDone2 = rootView.findViewById(id);
      if (btnDone2 == null) {
        break missingId;
      }

      id = R.id.btnDone3;
      LatoRegularButton btnDone3 = rootView.findViewById(id);
      if (btnDone3 == null) {
        break missingId;
      }

      id = R.id.btnDone4;
      LatoBoldButton btnDone4 = rootView.findViewById(id);
      if (btnDone4 == null) {
        break missingId;
      }

      id = R.id.btnDone5;
      LatoBoldButton btnDone5 = rootView.findViewById(id);
      if (btnDone5 == null) {
        break missingId;
      }

      id = R.id.btnDone6;
      LatoBoldButton btnDone6 = rootView.findViewById(id);
      if (btnDone6 == null) {
        break missingId;
      }

      id = R.id.btnEnroll;
      LatoRegularButton btnEnroll = rootView.findViewById(id);
      if (btnEnroll == null) {
        break missingId;
      }

      id = R.id.correctQuestions;
      // Include roots are fetched as plain View because only their binding class depends on what
      // is inside them. The null check still runs before the wrapper is built.
      View correctQuestions = rootView.findViewById(id);
      if (correctQuestions == null) {
        break missingId;
      }
      // The sub-binding is created right away, before later ids are checked. Any exception thrown
      // by RisingLevelCardBinding.bind therefore propagates ahead of the lookups further down this
      // method.
      RisingLevelCardBinding binding_correctQuestions = RisingLevelCardBinding.bind(correctQuestions);

      id = R.id.couponLayout;
      View couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }
      ApplyCouponCardBinding binding_couponLayout = ApplyCouponCardBinding.bind(couponLayout);

      id = R.id.cvCourseCleaning;
      CardView cvCourseCleaning = rootView.findViewById(id);
      if (cvCourseCleaning == null) {
        break missingId;
      }

      id = R.id.cvDemoEnrolled;
      CardView cvDemoEnrolled = rootView.findViewById(id);
      if (cvDemoEnrolled == null) {
        break missingId;
      }

      id = R.id.cvDemoLeaveCourse;
      CardView cvDemoLeaveCourse = rootView.findViewById(id);
      if (cvDemoLeaveCourse == null) {
        break missingId;
      }

      id = R.id.cvDemoRecentContent;
      CardView cvDemoRecentContent = rootView.findViewById(id);
      if (cvDemoRecentContent == null) {
        break missingId;
      }

      id = R.id.cvDemoRecentlyViewed;
      CardView cvDemoRecentlyViewed = rootView.findViewById(id);
      if (cvDemoRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.cvDemoRecommendedCourses;
      CardView cvDemoRecommendedCourses = rootView.findViewById(id);
      if (cvDemoRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.cvDemoTrendingTest;
      CardView cvDemoTrendingTest = rootView.findViewById(id);
      if (cvDemoTrendingTest == null) {
        break missingId;
      }

      id = R.id.cvValmeRixPricing;
      CardView cvValmeRixPricing = rootView.findViewById(id);
      if (cvValmeRixPricing == null) {
        break missingId;
      }

      id = R.id.cvExploreAllCourses;
      CardView cvExploreAllCourses = rootView.findViewById(id);
      if (cvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.cvJoinNewCourses;
      CardView cvJoinNewCourses = rootView.findViewById(id);
      if (cvJoinNewCourses == null) {
        break missingId;
      }

      id = R.id.cvLearnWithFriends;
      CardView cvLearnWithFriends = rootView.findViewById(id);
      if (cvLearnWithFriends == null) {
        break missingId;
      }

      id = R.id.cvOtherOptions;
      CardView cvOtherOptions = rootView.findViewById(id);
      if (cvOtherOptions == null) {
        break missingId;
      }

      id = R.id.cvShareWithFriends;
      CardView cvShareWithFriends = rootView.findViewById(id);
      if (cvShareWithFriends == null) {
        break missingId;
      }

      id = R.id.cvUnAttemptedTest;
      CardView cvUnAttemptedTest = rootView.findViewById(id);
      if (cvUnAttemptedTest == null) {
        break missingId;
      }

      id = R.id.cvUploadYourContent;
      CardView cvUploadYourContent = rootView.findViewById(id);
      if (cvUploadYourContent == null) {
        break missingId;
      }

      id = R.id.cvViewAll1;
      CardView cvViewAll1 = rootView.findViewById(id);
      if (cvViewAll1 == null) {
        break missingId;
      }

      id = R.id.cvViewAll2;
      CardView cvViewAll2 = rootView.findViewById(id);
      if (cvViewAll2 == null) {
        break missingId;
      }

      id = R.id.cvViewAll3;
      CardView cvViewAll3 = rootView.findViewById(id);
      if (cvViewAll3 == null) {
        break missingId;
      }

      id = R.id.cvViewMore2;
      CardView cvViewMore2 = rootView.findViewById(id);
      if (cvViewMore2 == null) {
        break missingId;
      }

      id = R.id.cvViewMore3;
      CardView cvViewMore3 = rootView.findViewById(id);
      if (cvViewMore3 == null) {
        break missingId;
      }

      id = R.id.cvViewmore1;
      CardView cvViewmore1 = rootView.findViewById(id);
      if (cvViewmore1 == null) {
        break missingId;
      }

      id = R.id.valmerixMoney;
      View valmerixMoney = rootView.findViewById(id);
      if (valmerixMoney == null) {
        break missingId;
      }
      WalletCardBinding binding_valmerixMoney = WalletCardBinding.bind(valmerixMoney);

      id = R.id.infinity;
      View infinity = rootView.findViewById(id);
      if (infinity == null) {
        break missingId;
      }
      InfinityBannerBinding binding_infinity = InfinityBannerBinding.bind(infinity);

      id = R.id.ivBannerAd1;
      ImageView ivBannerAd1 = rootView.findViewById(id);
      if (ivBannerAd1 == null) {
        break missingId;
      }

      id = R.id.ivCourseCleaning;
      ImageView ivCourseCleaning = rootView.findViewById(id);
      if (ivCourseCleaning == null) {
        break missingId;
      }

      // This image view and the others through ivTrendingTests must exist for bind to succeed, but
      // they are passed to the constructor without being stored in any field.
      id = R.id.ivLearnWithFriends;
      ImageView ivLearnWithFriends = rootView.findViewById(id);
      if (ivLearnWithFriends == null) {
        break missingId;
      }

      id = R.id.ivLeaveLearn;
      ImageView ivLeaveLearn = rootView.findViewById(id);
      if (ivLeaveLearn == null) {
        break missingId;
      }

      id = R.id.ivRecentContent;
      ImageView ivRecentContent = rootView.findViewById(id);
      if (ivRecentContent == null) {
        break missingId;
      }

      id = R.id.ivRecentlyViewed;
      ImageView ivRecentlyViewed = rootView.findViewById(id);
      if (ivRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.ivRecommendedCourses;
      ImageView ivRecommendedCourses = rootView.findViewById(id);
      if (ivRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.ivShareWithFriends;
      ImageView ivShareWithFriends = rootView.findViewById(id);
      if (ivShareWithFriends == null) {
        break missingId;
      }

      id = R.id.ivStartCourses;
      ImageView ivStartCourses = rootView.findViewById(id);
      if (ivStartCourses == null) {
        break missingId;
      }

      id = R.id.ivTrendingTests;
      ImageView ivTrendingTests = rootView.findViewById(id);
      if (ivTrendingTests == null) {
        break missingId;
      }

      // Fetched as a plain View, so a view of any class with this id passes. The lookup checks
      // presence only.
      id = R.id.lineSeparator;
      View lineSeparator = rootView.findViewById(id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.llBanner;
      LinearLayout llBanner = rootView.findViewById(id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llEnrolledCourses;
      LinearLayout llEnrolledCourses = rootView.findViewById(id);
      if (llEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.llFeaturedContent;
      LinearLayout llFeaturedContent = rootView.findViewById(id);
      if (llFeaturedContent == null) {
        break missingId;
      }

      id = R.id.llInviteFriends;
      LinearLayout llInviteFriends = rootView.findViewById(id);
      if (llInviteFriends == null) {
        break missingId;
      }

      id = R.id.llNewCourses;
      LinearLayout llNewCourses = rootView.findViewById(id);
      if (llNewCourses == null) {
        break missingId;
      }

      id = R.id.llPopularTests;
      LinearLayout llPopularTests = rootView.findViewById(id);
      if (llPopularTests == null) {
        break missingId;
      }

      id = R.id.llRecentContent;
      LinearLayout llRecentContent = rootView.findViewById(id);
      if (llRecentContent == null) {
        break missingId;
      }

      id = R.id.llRecentTests;
      LinearLayout llRecentTests = rootView.findViewById(id);
      if (llRecentTests == null) {
        break missingId;
      }

      id = R.id.llRecentlyViewed;
      LinearLayout llRecentlyViewed = rootView.findViewById(id);
      if (llRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.llRecommendedContent;
      LinearLayout llRecommendedContent = rootView.findViewById(id);
      if (llRecommendedContent == null) {
        break missingId;
      }

      id = R.id.llRecommendedCourses;
      LinearLayout llRecommendedCourses = rootView.findViewById(id);
      if (llRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.llRecommendedTests;
      LinearLayout llRecommendedTests = rootView.findViewById(id);
      if (llRecommendedTests == null) {
        break missingId;
      }

      id = R.id.llTrendingContent;
      LinearLayout llTrendingContent = rootView.findViewById(id);
      if (llTrendingContent == null) {
        break missingId;
      }

      id = R.id.llTrendingTests;
      LinearLayout llTrendingTests = rootView.findViewById(id);
      if (llTrendingTests == null) {
        break missingId;
      }

      id = R.id.llWeakTopics;
      LinearLayout llWeakTopics = rootView.findViewById(id);
      if (llWeakTopics == null) {
        break missingId;
      }

      id = R.id.llWhatToDo;
      View llWhatToDo = rootView.findViewById(id);
      if (llWhatToDo == null) {
        break missingId;
      }
      // The result goes to the constructor in the whatToDo position, which is how the llWhatToDo
      // include ends up in the whatToDo field.
      CourseOptionsBinding binding_llWhatToDo = CourseOptionsBinding.bind(llWhatToDo);

      id = R.id.lvEnrolledCourses;
      ListView lvEnrolledCourses = rootView.findViewById(id);
      if (lvEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      // No lookup and no break here: the root is cast directly, so this step can never fail with a
      // missing-id error. If the root is not a SwipeRefreshLayout, a ClassCastException is thrown
      // at this point, after all earlier lookups have already passed.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rating;
      View rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }
      DialogRatingBinding binding_rating = DialogRatingBinding.bind(rating);

      // The id is written recommend_scale, while the local variable and the field use camel case.
      // The R constant must match the id in the layout exactly.
      id = R.id.recommend_scale;
      View recommendScale = rootView.findViewById(id);
      if (recommendScale == null) {
        break missingId;
      }
      RecommendScaleBinding binding_recommendScale = RecommendScaleBinding.bind(recommendScale);

      id = R.id.referral;
      View referral = rootView.findViewById(id);
      if (referral == null) {
        break missingId;
      }
      ReferralBinding binding_referral = ReferralBinding.bind(referral);

      id = R.id.renew;
      View renew = rootView.findViewById(id);
      if (renew == null) {
        break missingId;
      }
      TimeLeftBinding binding_renew = TimeLeftBinding.bind(renew);

      id = R.id.rlBannerAd;
      RelativeLayout rlBannerAd = rootView.findViewById(id);
      if (rlBannerAd == null) {
        break missingId;
      }

      id = R.id.rvCourseCategories;
      RecyclerView rvCourseCategories = rootView.findViewById(id);
      if (rvCourseCategories == null) {
        break missingId;
      }

      id = R.id.rvFeaturedContent;
      RecyclerView rvFeaturedContent = rootView.findViewById(id);
      if (rvFeaturedContent == null) {
        break missingId;
      }

      id = R.id.rvNewCourses;
      RecyclerView rvNewCourses = rootView.findViewById(id);
      if (rvNewCourses == null) {
        break missingId;
      }

      id = R.id.rvPopularTests;
      RecyclerView rvPopularTests = rootView.findViewById(id);
      if (rvPopularTests == null) {
        break missingId;
      }

      id = R.id.rvRecentContent;
      RecyclerView rvRecentContent = rootView.findViewById(id);
      if (rvRecentContent == null) {
        break missingId;
      }

      id = R.id.rvRecentTests;
      RecyclerView rvRecentTests = rootView.findViewById(id);
      if (rvRecentTests == null) {
        break missingId;
      }

      id = R.id.rvRecentlyViewed;
      RecyclerView rvRecentlyViewed = rootView.findViewById(id);
      if (rvRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.rvRecommendedContent;
      RecyclerView rvRecommendedContent = rootView.findViewById(id);
      if (rvRecommendedContent == null) {
        break missingId;
      }

      id = R.id.rvRecommendedCourses;
      RecyclerView rvRecommendedCourses = rootView.findViewById(id);
      if (rvRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.rvRecommendedTests;
      RecyclerView rvRecommendedTests = rootView.findViewById(id);
      if (rvRecommendedTests == null) {
        break missingId;
      }

      id = R.id.rvTrendingContent;
      RecyclerView rvTrendingContent = rootView.findViewById(id);
      if (rvTrendingContent == null) {
        break missingId;
      }

      id = R.id.rvTrendingTests;
      RecyclerView rvTrendingTests = rootView.findViewById(id);
      if (rvTrendingTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTopics;
      RecyclerView rvWeakTopics = rootView.findViewById(id);
      if (rvWeakTopics == null) {
        break missingId;
      }

      // Like lineSeparator, this is a plain View that is required only to be present.
      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.streakActivation;
      View streakActivation = rootView.findViewById(id);
      if (streakActivation == null) {
        break missingId;
      }
      // Built by StreakProgressBinding2, a different class from the one used for streakProgress
      // just below. Swapping the two ids would still compile but would hand each include to the
      // other's bind method.
      StreakProgressBinding2 binding_streakActivation = StreakProgressBinding2.bind(streakActivation);

      id = R.id.streakProgress;
      View streakProgress = rootView.findViewById(id);
      if (streakProgress == null) {
        break missingId;
      }
      StreakProgressBinding binding_streakProgress = StreakProgressBinding.bind(streakProgress);

      id = R.id.tryValmeRix;
      View tryValmeRix = rootView.findViewById(id);
      if (tryValmeRix == null) {
        break missingId;
      }
      CardDialogBinding binding_tryValmeRix = CardDialogBinding.bind(tryValmeRix);

      id = R.id.tvCourseMessage;
      LatoRegularText tvCourseMessage = rootView.findViewById(id);
      if (tvCourseMessage == null) {
        break missingId;
      }

      id = R.id.tvCoursesJoined;
      LatoBlackText tvCoursesJoined = rootView.findViewById(id);
      if (tvCoursesJoined == null) {
        break missingId;
      }

      id = R.id.tvDemoRecentContent;
      LatoRegularText tvDemoRecentContent = rootView.findViewById(id);
      if (tvDemoRecentContent == null) {
        break missingId;
      }

      id = R.id.tvDemoRecentlyViewed;
      LatoRegularText tvDemoRecentlyViewed = rootView.findViewById(id);
      if (tvDemoRecentlyViewed == null) {
        break missingId;
      }

      id = R.id.tvDemoRecommendedCourses;
      LatoRegularText tvDemoRecommendedCourses = rootView.findViewById(id);
      if (tvDemoRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.tvDemoStartCourses;
      LatoRegularText tvDemoStartCourses = rootView.findViewById(id);
      if (tvDemoStartCourses == null) {
        break missingId;
      }

      id = R.id.tvValmeRixPricing;
      LatoBoldText tvValmeRixPricing = rootView.findViewById(id);
      if (tvValmeRixPricing == null) {
        break missingId;
      }

      id = R.id.tvExploreAllCourses;
      LatoBoldText tvExploreAllCourses = rootView.findViewById(id);
      if (tvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.tvLearnWithFriends;
      LatoBoldText tvLearnWithFriends = rootView.findViewById(id);
      if (tvLearnWithFriends == null) {
        break missingId;
      }

      id = R.id.tvLeaveLearn;
      LatoRegularText tvLeaveLearn = rootView.findViewById(id);
      if (tvLeaveLearn == null) {
        break missingId;
      }

      id = R.id.tvPopularTest;
      LatoBoldText tvPopularTest = rootView.findViewById(id);
      if (tvPopularTest == null) {
        break missingId;
      }

      id = R.id.tvRecommendedContent;
      LatoBlackText tvRecommendedContent = rootView.findViewById(id);
      if (tvRecommendedContent == null) {
        break missingId;
      }

      id = R.id.tvRecommendedTest;
      LatoBlackText tvRecommendedTest = rootView.findViewById(id);
      if (tvRecommendedTest == null) {
        break missingId;
      }

      id = R.id.tvShareWithFriends;
      LatoBoldText tvShareWithFriends = rootView.findViewById(id);
      if (tvShareWithFriends == null) {
        break missingId;
      }

      id = R.id.tvStreakText;
      LatoBlackText tvStreakText = rootView.findViewById(id);
      if (tvStreakText == null) {
        break missingId;
      }

      id = R.id.tvTimer2;
      LatoRegularText tvTimer2 = rootView.findViewById(id);
      if (tvTimer2 == null) {
        break missingId;
      }

      id = R.id.tvTrendingContent;
      LatoBoldText tvTrendingContent = rootView.findViewById(id);
      if (tvTrendingContent == null) {
        break missingId;
      }

      id = R.id.tvTrendingTest;
      LatoBoldText tvTrendingTest = rootView.findViewById(id);
      if (tvTrendingTest == null) {
        break missingId;
      }

      id = R.id.tvTrendingTests;
      LatoRegularText tvTrendingTests = rootView.findViewById(id);
      if (tvTrendingTests == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      LatoBoldText tvUpload = rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tvViewAll1;
      LatoBlackText tvViewAll1 = rootView.findViewById(id);
      if (tvViewAll1 == null) {
        break missingId;
      }

      id = R.id.tvViewAll2;
      LatoBlackText tvViewAll2 = rootView.findViewById(id);
      if (tvViewAll2 == null) {
        break missingId;
      }

      id = R.id.tvViewAll3;
      LatoBlackText tvViewAll3 = rootView.findViewById(id);
      if (tvViewAll3 == null) {
        break missingId;
      }

      id = R.id.tvViewMore1;
      LatoBlackText tvViewMore1 = rootView.findViewById(id);
      if (tvViewMore1 == null) {
        break missingId;
      }

      id = R.id.tvViewMore2;
      LatoBlackText tvViewMore2 = rootView.findViewById(id);
      if (tvViewMore2 == null) {
        break missingId;
      }

      id = R.id.tvViewMore3;
      LatoBlackText tvViewMore3 = rootView.findViewById(id);
      if (tvViewMore3 == null) {
        break missingId;
      }

      id = R.id.tvWeakTopics;
      LatoBlackText tvWeakTopics = rootView.findViewById(id);
      if (tvWeakTopics == null) {
        break missingId;
      }

      // The final lookup. Reaching the return below means every id checked in this block was
      // found.
      id = R.id.userActivation;
      View userActivation = rootView.findViewById(id);
      if (userActivation == null) {
        break missingId;
      }
      UserActivationBinding binding_userActivation = UserActivationBinding.bind(userActivation);

      // The root is cast again for the constructor's first argument, and the earlier cast into
      // refreshLayout has already shown that this cast succeeds. The argument order must follow
      // the constructor's parameter list exactly.
      return new FragmentLearnBinding((SwipeRefreshLayout) rootView, btnDone1, btnDone2, btnDone3,
          btnDone4, btnDone5, btnDone6, btnEnroll, binding_correctQuestions, binding_couponLayout,
          cvCourseCleaning,
          cvDemoEnrolled, cvDemoLeaveCourse, cvDemoRecentContent, cvDemoRecentlyViewed,
          cvDemoRecommendedCourses, cvDemoTrendingTest, cvValmeRixPricing, cvExploreAllCourses,
          cvJoinNewCourses, cvLearnWithFriends, cvOtherOptions, cvShareWithFriends,
          cvUnAttemptedTest, cvUploadYourContent, cvViewAll1, cvViewAll2, cvViewAll3, cvViewMore2,
          cvViewMore3, cvViewmore1, binding_valmerixMoney, binding_infinity, ivBannerAd1,
          ivCourseCleaning, ivLearnWithFriends, ivLeaveLearn, ivRecentContent, ivRecentlyViewed,
          ivRecommendedCourses, ivShareWithFriends, ivStartCourses, ivTrendingTests, lineSeparator,
          llBanner, llContainer, llEnrolledCourses, llFeaturedContent, llInviteFriends, llNewCourses,
          llPopularTests, llRecentContent, llRecentTests, llRecentlyViewed, llRecommendedContent,
          llRecommendedCourses, llRecommendedTests, llTrendingContent, llTrendingTests, llWeakTopics,
          binding_llWhatToDo, lvEnrolledCourses, mScroll, refreshLayout, binding_placeholder,
          binding_rating, binding_recommendScale, binding_referral, binding_renew, rlBannerAd,
          rvCourseCategories, rvFeaturedContent, rvNewCourses, rvPopularTests, rvRecentContent,
          rvRecentTests, rvRecentlyViewed, rvRecommendedContent, rvRecommendedCourses,
          rvRecommendedTests, rvTrendingContent, rvTrendingTests, rvWeakTopics, separator,
          binding_streakActivation, binding_streakProgress, binding_tryValmeRix, tvCourseMessage,
          tvCoursesJoined, tvDemoRecentContent, tvDemoRecentlyViewed, tvDemoRecommendedCourses,
          tvDemoStartCourses, tvValmeRixPricing, tvExploreAllCourses, tvLearnWithFriends,
          tvLeaveLearn, tvPopularTest, tvRecommendedContent, tvRecommendedTest, tvShareWithFriends,
          tvStreakText, tvTimer2, tvTrendingContent, tvTrendingTest, tvTrendingTests, tvUpload,
          tvViewAll1, tvViewAll2, tvViewAll3, tvViewMore1, tvViewMore2, tvViewMore3, tvWeakTopics,
          binding_userActivation);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // in the form package:type/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind keeps its @NonNull result. The caller sees the
    // failure at once, with the missing view's name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
