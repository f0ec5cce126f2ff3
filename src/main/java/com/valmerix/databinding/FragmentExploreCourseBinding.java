/*
 * Wraps the fragment_explore_course layout. inflate turns the layout into a view tree and passes
 * its root to bind. bind looks up 47 child views by ID, one after another, and builds a binding
 * only when all of them are present. The first absent ID stops the chain and is named in a
 * NullPointerException. The binding keeps the root, returned by getRoot, plus the three
 * LinearLayouts under llContainer1 to llContainer3 and the view under trans_overlay. bind also
 * accepts a tree inflated by other code, as long as it holds these IDs with compatible view
 * classes.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.util.CustomFontTextView;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.valmerix.util.NonScrollExpandableListView;

/**
 * Instances can only be built through bind, because the constructor is private; both inflate
 * overloads end there.
 */
public final class FragmentExploreCourseBinding {
    /**
     * Typed RelativeLayout because bind casts its argument to that class once the child lookups
     * pass; a layout with a different root element throws ClassCastException.
     */
    private final RelativeLayout rootView;

    /**
     * Found under the ID llContainer1, not container1. Renaming that layout ID means changing the
     * lookup in bind, not this field.
     */
    public final LinearLayout container1;
    /**
     * Comes from llContainer2. Like the other exposed fields it is final and is never null in a
     * constructed binding.
     */
    public final LinearLayout container2;
    /**
     * Comes from llContainer3, which is looked up right after llContainer2.
     */
    public final LinearLayout container3;
    /**
     * Found under the ID trans_overlay and typed only as View, so any widget class in the layout
     * satisfies it.
     */
    public final View transOverlay;

    /**
     * Receives rootView and then all 47 looked-up views in the order bind finds them, with
     * container1 to container3 and transOverlay named after their fields rather than their IDs.
     * Only rootView and those four views are stored.
     */
    private FragmentExploreCourseBinding(
            RelativeLayout rootView,
            Button btnViewCourses,
            CardView cvExploreAllCourses,
            CardView cvJoinLeave,
            NonScrollExpandableListView elvEntranceExams1,
            NonScrollExpandableListView elvEntranceExams2,
            LatoRegularEditText etSearch,
            ImageView ivBackButton,
            ImageView ivClose,
            ImageView ivIconImage,
            ImageView ivIconImage2,
            ImageView ivIconImage3,
            ImageView ivSearch,
            ImageView ivSearch2,
            LinearLayout container1,
            LinearLayout container2,
            LinearLayout container3,
            LinearLayout llEmptyView,
            LinearLayout llOr,
            LinearLayout llRandom,
            NestedScrollView mScroll,
            NestedScrollView mScroll2,
            RelativeLayout rlSearchBar,
            RelativeLayout rlSearchLayout,
            RecyclerView rvCategoryCourses,
            RecyclerView rvChildCategories,
            RecyclerView rvEnrolledCourses,
            RecyclerView rvMainCategories,
            RecyclerView rvSearchCategories,
            RecyclerView rvSearchCourses,
            RecyclerView rvSubCategories,
            View separator,
            RelativeLayout toolbar,
            View transOverlay,
            LatoRegularText tvArrange,
            LatoBoldText tvCategoryName3,
            LatoRegularText tvCategorySubText,
            LatoRegularText tvCategorySubText2,
            LatoRegularText tvCategorySubText3,
            LatoRegularEditText tvEmptyView,
            LatoRegularText tvEnrollHeader,
            LatoBoldText tvExploreAllCourses,
            CustomFontTextView tvExploreOtherCourses,
            LatoBoldText tvJoinLeave,
            LatoRegularText tvNoResults,
            LatoRegularText tvProceed,
            LatoRegularText tvSearchPrompt,
            LatoBoldText tvWelcomeBack
    ) {
        // Each stored view is the same object found in rootView's tree, so changes made through
        // these fields act directly on the displayed views.
        this.rootView = rootView;
        this.container1 = container1;
        this.container2 = container2;
        this.container3 = container3;
        this.transOverlay = transOverlay;
    }

    /**
     * Returns the view passed to bind, typed as RelativeLayout. It heads the full
     * fragment_explore_course tree, whether or not inflate attached it to a parent.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent. The root's layout_* attributes then produce no LayoutParams, and
     * nothing is attached, so the caller must place the root itself.
     */
    public static FragmentExploreCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent works only with attachToParent false; with true, parent.addView is called on
     * null and a NullPointerException is thrown before bind runs.
     */
    public static FragmentExploreCourseBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the parent turn the root's layout_*
        // attributes into LayoutParams. inflate still returns the inflated root, which bind then
        // casts to RelativeLayout.
        View root = inflater.inflate(
                com.valmerix.clat.R.layout.fragment_explore_course,
                parent,
                false
        );

        // Attaching by hand keeps root, not parent, as the value handed to bind. Because attaching
        // happens first, a later bind failure leaves the root already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }

        // Any NullPointerException or ClassCastException from the lookups propagates out of
        // inflate unchanged.
        return bind(root);
    }

    /**
     * Checks views one at a time, each nested inside the success branch of the one before.
     * findViewById searches rootView and everything beneath it and returns the first view with the
     * ID. The result is cast to the variable's type, so a wrong widget class under a valid ID
     * raises ClassCastException instead of the missing-view error.
     */
    public static FragmentExploreCourseBinding bind(View rootView) {
        // Tracks the most recently requested ID. It is updated right before each findViewById, so
        // when a lookup returns null and the nesting unwinds, it still holds that ID for the
        // exception message.
        int id;

        // Lookups follow the ID names sorted alphabetically, from btnViewCourses to tvWelcomeBack;
        // when several IDs are missing, only the earliest in this order is reported.
        id = com.valmerix.clat.R.id.btnViewCourses;
        Button btnViewCourses = rootView.findViewById(id);
        // A null here skips every nested block below, and only the throw at the end of the method
        // runs.
        if (btnViewCourses != null) {

            // Both card lookups use androidx CardView, so the views under cvExploreAllCourses and
            // cvJoinLeave must be that class or a subclass.
            id = com.valmerix.clat.R.id.cvExploreAllCourses;
            CardView cvExploreAllCourses = rootView.findViewById(id);
            if (cvExploreAllCourses != null) {

                id = com.valmerix.clat.R.id.cvJoinLeave;
                CardView cvJoinLeave = rootView.findViewById(id);
                if (cvJoinLeave != null) {

                    // elvEntranceExams1 and elvEntranceExams2 must both be
                    // NonScrollExpandableListView from com.valmerix.util, and they are checked in
                    // that order.
                    id = com.valmerix.clat.R.id.elvEntranceExams1;
                    NonScrollExpandableListView elvEntranceExams1 = rootView.findViewById(id);
                    if (elvEntranceExams1 != null) {

                        id = com.valmerix.clat.R.id.elvEntranceExams2;
                        NonScrollExpandableListView elvEntranceExams2 = rootView.findViewById(id);
                        if (elvEntranceExams2 != null) {

                            // The view under etSearch must be a LatoRegularEditText; tvEmptyView
                            // requires the same class later in the chain.
                            id = com.valmerix.clat.R.id.etSearch;
                            LatoRegularEditText etSearch = rootView.findViewById(id);
                            if (etSearch != null) {

                                // Here ivBackButton is a plain ImageView, so any ImageView
                                // subclass under this ID passes. Each layout's binding sets its
                                // own required class for an ID name.
                                id = com.valmerix.clat.R.id.ivBackButton;
                                ImageView ivBackButton = rootView.findViewById(id);
                                if (ivBackButton != null) {

                                    // If every view before ivClose is found and ivClose is
                                    // missing, its resource name goes into the message.
                                    id = com.valmerix.clat.R.id.ivClose;
                                    ImageView ivClose = rootView.findViewById(id);
                                    if (ivClose != null) {

                                        // ivIconImage, ivIconImage2 and ivIconImage3 are checked
                                        // in that order. For example, if only ivIconImage2 is
                                        // absent, id holds R.id.ivIconImage2 when the chain stops,
                                        // and ivIconImage3 is never looked up.
                                        id = com.valmerix.clat.R.id.ivIconImage;
                                        ImageView ivIconImage = rootView.findViewById(id);
                                        if (ivIconImage != null) {

                                            id = com.valmerix.clat.R.id.ivIconImage2;
                                            ImageView ivIconImage2 = rootView.findViewById(id);
                                            if (ivIconImage2 != null) {

                                                id = com.valmerix.clat.R.id.ivIconImage3;
                                                ImageView ivIconImage3 = rootView.findViewById(id);
                                                if (ivIconImage3 != null) {

                                                    // ivSearch and ivSearch2 close the run of ImageView
                                                    // lookups; both must exist even though the binding
                                                    // keeps neither.
                                                    id = com.valmerix.clat.R.id.ivSearch;
                                                    ImageView ivSearch = rootView.findViewById(id);
                                                    if (ivSearch != null) {

                                                        id = com.valmerix.clat.R.id.ivSearch2;
                                                        ImageView ivSearch2 = rootView.findViewById(id);
                                                        if (ivSearch2 != null) {

                                                            // The first exposed view. Its place in the chain
                                                            // comes from sorting the ID llContainer1, not the
                                                            // field name container1, which is why it sits
                                                            // between ivSearch2 and llEmptyView.
                                                            id = com.valmerix.clat.R.id.llContainer1;
                                                            LinearLayout container1 = rootView.findViewById(id);
                                                            if (container1 != null) {

                                                                // llContainer2 maps to container2; because this is a
                                                                // LinearLayout lookup, a subclass of LinearLayout
                                                                // under this ID also passes.
                                                                id = com.valmerix.clat.R.id.llContainer2;
                                                                LinearLayout container2 = rootView.findViewById(id);
                                                                if (container2 != null) {

                                                                    // llContainer3 completes the three exposed
                                                                    // containers; once it passes, all three container
                                                                    // fields are known to be non-null.
                                                                    id = com.valmerix.clat.R.id.llContainer3;
                                                                    LinearLayout container3 = rootView.findViewById(id);
                                                                    if (container3 != null) {

                                                                        // llEmptyView, llOr and llRandom follow as
                                                                        // LinearLayouts; they are required but not stored.
                                                                        id = com.valmerix.clat.R.id.llEmptyView;
                                                                        LinearLayout llEmptyView = rootView.findViewById(id);
                                                                        if (llEmptyView != null) {

                                                                            id = com.valmerix.clat.R.id.llOr;
                                                                            LinearLayout llOr = rootView.findViewById(id);
                                                                            if (llOr != null) {

                                                                                id = com.valmerix.clat.R.id.llRandom;
                                                                                LinearLayout llRandom = rootView.findViewById(id);
                                                                                if (llRandom != null) {

                                                                                    // mScroll and mScroll2 must be androidx
                                                                                    // NestedScrollView instances; a platform ScrollView
                                                                                    // under either ID fails the cast.
                                                                                    id = com.valmerix.clat.R.id.mScroll;
                                                                                    NestedScrollView mScroll = rootView.findViewById(id);
                                                                                    if (mScroll != null) {

                                                                                        id = com.valmerix.clat.R.id.mScroll2;
                                                                                        NestedScrollView mScroll2 = rootView.findViewById(id);
                                                                                        if (mScroll2 != null) {

                                                                                            // rlSearchBar is checked before rlSearchLayout, and
                                                                                            // both must be RelativeLayouts.
                                                                                            id = com.valmerix.clat.R.id.rlSearchBar;
                                                                                            RelativeLayout rlSearchBar = rootView.findViewById(id);
                                                                                            if (rlSearchBar != null) {

                                                                                                id = com.valmerix.clat.R.id.rlSearchLayout;
                                                                                                RelativeLayout rlSearchLayout = rootView.findViewById(id);
                                                                                                if (rlSearchLayout != null) {

                                                                                                    // Seven RecyclerView lookups run from
                                                                                                    // rvCategoryCourses to rvSubCategories, and each
                                                                                                    // view must be an androidx RecyclerView or a
                                                                                                    // subclass.
                                                                                                    id = com.valmerix.clat.R.id.rvCategoryCourses;
                                                                                                    RecyclerView rvCategoryCourses = rootView.findViewById(id);
                                                                                                    if (rvCategoryCourses != null) {

                                                                                                        id = com.valmerix.clat.R.id.rvChildCategories;
                                                                                                        RecyclerView rvChildCategories = rootView.findViewById(id);
                                                                                                        if (rvChildCategories != null) {

                                                                                                            id = com.valmerix.clat.R.id.rvEnrolledCourses;
                                                                                                            RecyclerView rvEnrolledCourses = rootView.findViewById(id);
                                                                                                            if (rvEnrolledCourses != null) {

                                                                                                                id = com.valmerix.clat.R.id.rvMainCategories;
                                                                                                                RecyclerView rvMainCategories = rootView.findViewById(id);
                                                                                                                if (rvMainCategories != null) {

                                                                                                                    id = com.valmerix.clat.R.id.rvSearchCategories;
                                                                                                                    RecyclerView rvSearchCategories = rootView.findViewById(id);
                                                                                                                    if (rvSearchCategories != null) {

                                                                                                                        id = com.valmerix.clat.R.id.rvSearchCourses;
                                                                                                                        RecyclerView rvSearchCourses = rootView.findViewById(id);
                                                                                                                        if (rvSearchCourses != null) {

                                                                                                                            id = com.valmerix.clat.R.id.rvSubCategories;
                                                                                                                            RecyclerView rvSubCategories = rootView.findViewById(id);
                                                                                                                            if (rvSubCategories != null) {

                                                                                                                                // separator is a plain View lookup, so any widget
                                                                                                                                // under that ID passes.
                                                                                                                                id = com.valmerix.clat.R.id.separator;
                                                                                                                                View separator = rootView.findViewById(id);
                                                                                                                                if (separator != null) {

                                                                                                                                    // In this layout toolbar is a RelativeLayout, and
                                                                                                                                    // only this tree's view under that ID is checked.
                                                                                                                                    id = com.valmerix.clat.R.id.toolbar;
                                                                                                                                    RelativeLayout toolbar = rootView.findViewById(id);
                                                                                                                                    if (toolbar != null) {

                                                                                                                                        // The ID uses an underscore, trans_overlay, while
                                                                                                                                        // the field is transOverlay. It sorts between
                                                                                                                                        // toolbar and tvArrange, which sets its place in the
                                                                                                                                        // chain.
                                                                                                                                        id = com.valmerix.clat.R.id.trans_overlay;
                                                                                                                                        View transOverlay = rootView.findViewById(id);
                                                                                                                                        // Once this passes, all four exposed fields are
                                                                                                                                        // non-null; the remaining lookups are text views
                                                                                                                                        // that must exist but are not stored.
                                                                                                                                        if (transOverlay != null) {

                                                                                                                                            // The text views use LatoRegularText, LatoBoldText
                                                                                                                                            // and CustomFontTextView from com.valmerix.util, and
                                                                                                                                            // each ID must hold the class named at its lookup or
                                                                                                                                            // a subclass of it.
                                                                                                                                            id = com.valmerix.clat.R.id.tvArrange;
                                                                                                                                            LatoRegularText tvArrange = rootView.findViewById(id);
                                                                                                                                            if (tvArrange != null) {

                                                                                                                                                // tvCategoryName3 is LatoBoldText, while the three
                                                                                                                                                // tvCategorySubText views that follow are
                                                                                                                                                // LatoRegularText.
                                                                                                                                                id = com.valmerix.clat.R.id.tvCategoryName3;
                                                                                                                                                LatoBoldText tvCategoryName3 = rootView.findViewById(id);
                                                                                                                                                if (tvCategoryName3 != null) {

                                                                                                                                                    id = com.valmerix.clat.R.id.tvCategorySubText;
                                                                                                                                                    LatoRegularText tvCategorySubText = rootView.findViewById(id);
                                                                                                                                                    if (tvCategorySubText != null) {

                                                                                                                                                        id = com.valmerix.clat.R.id.tvCategorySubText2;
                                                                                                                                                        LatoRegularText tvCategorySubText2 = rootView.findViewById(id);
                                                                                                                                                        if (tvCategorySubText2 != null) {

                                                                                                                                                            id = com.valmerix.clat.R.id.tvCategorySubText3;
                                                                                                                                                            LatoRegularText tvCategorySubText3 = rootView.findViewById(id);
                                                                                                                                                            if (tvCategorySubText3 != null) {

                                                                                                                                                                // tvEmptyView is assigned to LatoRegularEditText,
                                                                                                                                                                // the same class as etSearch, not to
                                                                                                                                                                // LatoRegularText.
                                                                                                                                                                id = com.valmerix.clat.R.id.tvEmptyView;
                                                                                                                                                                LatoRegularEditText tvEmptyView = rootView.findViewById(id);
                                                                                                                                                                if (tvEmptyView != null) {

                                                                                                                                                                    id = com.valmerix.clat.R.id.tvEnrollHeader;
                                                                                                                                                                    LatoRegularText tvEnrollHeader = rootView.findViewById(id);
                                                                                                                                                                    if (tvEnrollHeader != null) {

                                                                                                                                                                        id = com.valmerix.clat.R.id.tvExploreAllCourses;
                                                                                                                                                                        LatoBoldText tvExploreAllCourses = rootView.findViewById(id);
                                                                                                                                                                        if (tvExploreAllCourses != null) {

                                                                                                                                                                            // tvExploreOtherCourses is the only
                                                                                                                                                                            // CustomFontTextView lookup in this method.
                                                                                                                                                                            id = com.valmerix.clat.R.id.tvExploreOtherCourses;
                                                                                                                                                                            CustomFontTextView tvExploreOtherCourses = rootView.findViewById(id);
                                                                                                                                                                            if (tvExploreOtherCourses != null) {

                                                                                                                                                                                // tvJoinLeave, like tvExploreAllCourses, is
                                                                                                                                                                                // LatoBoldText; tvNoResults, tvProceed and
                                                                                                                                                                                // tvSearchPrompt after it are LatoRegularText.
                                                                                                                                                                                id = com.valmerix.clat.R.id.tvJoinLeave;
                                                                                                                                                                                LatoBoldText tvJoinLeave = rootView.findViewById(id);
                                                                                                                                                                                if (tvJoinLeave != null) {

                                                                                                                                                                                    id = com.valmerix.clat.R.id.tvNoResults;
                                                                                                                                                                                    LatoRegularText tvNoResults = rootView.findViewById(id);
                                                                                                                                                                                    if (tvNoResults != null) {

                                                                                                                                                                                        id = com.valmerix.clat.R.id.tvProceed;
                                                                                                                                                                                        LatoRegularText tvProceed = rootView.findViewById(id);
                                                                                                                                                                                        if (tvProceed != null) {

                                                                                                                                                                                            id = com.valmerix.clat.R.id.tvSearchPrompt;
                                                                                                                                                                                            LatoRegularText tvSearchPrompt = rootView.findViewById(id);
                                                                                                                                                                                            if (tvSearchPrompt != null) {

                                                                                                                                                                                                // tvWelcomeBack is the last lookup. For example,
                                                                                                                                                                                                // with the other 46 views present and this one
                                                                                                                                                                                                // missing, id is R.id.tvWelcomeBack and the
                                                                                                                                                                                                // exception names it.
                                                                                                                                                                                                id = com.valmerix.clat.R.id.tvWelcomeBack;
                                                                                                                                                                                                LatoBoldText tvWelcomeBack = rootView.findViewById(id);
                                                                                                                                                                                                // Only this innermost branch returns; every other
                                                                                                                                                                                                // path falls out through the closing braces to the
                                                                                                                                                                                                // throw.
                                                                                                                                                                                                if (tvWelcomeBack != null) {
                                                                                                                                                                                                    // The root cast runs only after all 47 children are
                                                                                                                                                                                                    // found, so a root that is not a RelativeLayout,
                                                                                                                                                                                                    // with all children present, throws
                                                                                                                                                                                                    // ClassCastException rather than the missing-view
                                                                                                                                                                                                    // exception.
                                                                                                                                                                                                    return new FragmentExploreCourseBinding(
                                                                                                                                                                                                            (RelativeLayout) rootView,
                                                                                                                                                                                                            btnViewCourses,
                                                                                                                                                                                                            cvExploreAllCourses,
                                                                                                                                                                                                            cvJoinLeave,
                                                                                                                                                                                                            elvEntranceExams1,
                                                                                                                                                                                                            elvEntranceExams2,
                                                                                                                                                                                                            etSearch,
                                                                                                                                                                                                            ivBackButton,
                                                                                                                                                                                                            ivClose,
                                                                                                                                                                                                            ivIconImage,
                                                                                                                                                                                                            ivIconImage2,
                                                                                                                                                                                                            ivIconImage3,
                                                                                                                                                                                                            ivSearch,
                                                                                                                                                                                                            ivSearch2,
                                                                                                                                                                                                            container1,
                                                                                                                                                                                                            container2,
                                                                                                                                                                                                            container3,
                                                                                                                                                                                                            llEmptyView,
                                                                                                                                                                                                            llOr,
                                                                                                                                                                                                            llRandom,
                                                                                                                                                                                                            mScroll,
                                                                                                                                                                                                            mScroll2,
                                                                                                                                                                                                            rlSearchBar,
                                                                                                                                                                                                            rlSearchLayout,
                                                                                                                                                                                                            rvCategoryCourses,
                                                                                                                                                                                                            rvChildCategories,
                                                                                                                                                                                                            rvEnrolledCourses,
                                                                                                                                                                                                            rvMainCategories,
                                                                                                                                                                                                            rvSearchCategories,
                                                                                                                                                                                                            rvSearchCourses,
                                                                                                                                                                                                            rvSubCategories,
                                                                                                                                                                                                            separator,
                                                                                                                                                                                                            toolbar,
                                                                                                                                                                                                            transOverlay,
                                                                                                                                                                                                            tvArrange,
                                                                                                                                                                                                            tvCategoryName3,
                                                                                                                                                                                                            tvCategorySubText,
                                                                                                                                                                                                            tvCategorySubText2,
                                                                                                                                                                                                            tvCategorySubText3,
                                                                                                                                                                                                            tvEmptyView,
                                                                                                                                                                                                            tvEnrollHeader,
                                                                                                                                                                                                            tvExploreAllCourses,
                                                                                                                                                                                                            tvExploreOtherCourses,
                                                                                                                                                                                                            tvJoinLeave,
                                                                                                                                                                                                            tvNoResults,
                                                                                                                                                                                                            tvProceed,
                                                                                                                                                                                                            tvSearchPrompt,
                                                                                                                                                                                                            tvWelcomeBack
                                                                                                                                                                                                    );
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every failed check ends here. getResourceName converts the saved id into its resource
        // name, so the message identifies the layout ID rather than a bare integer. The exception
        // is a NullPointerException even though nothing was dereferenced.
        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
