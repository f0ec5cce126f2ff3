/*
 * Wraps the activity_sub_course layout. inflate builds the view tree from that layout and passes
 * its root to bind. bind looks up 37 child views by ID, one after another, and builds a binding
 * only when every one is found. The first missing ID stops the chain and is named in a
 * NullPointerException. The binding keeps the root, returned by getRoot, and the view under
 * tabSeparator; every other looked-up view must still be present for bind to succeed. bind can
 * also be called directly on a view tree that was inflated elsewhere.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances can only be created through bind, because the constructor is private; both inflate
 * overloads also end in bind.
 */
public final class ActivitySubCourseBinding {
    /**
     * bind casts the view it is given to CoordinatorLayout, but only after all child lookups pass,
     * so a layout with a different top-level element fails there with ClassCastException.
     */
    private final CoordinatorLayout rootView;

    /**
     * The only child view kept as a public field. In any constructed binding it is never null,
     * because bind throws before construction when the tabSeparator lookup fails.
     */
    public final View tabSeparator;

    /**
     * Receives rootView and then every looked-up view, in the same order bind finds them. Only
     * rootView and tabSeparator are assigned to fields, and bind has already checked every
     * argument for null before this runs.
     */
    private ActivitySubCourseBinding(
            CoordinatorLayout rootView,
            View box1,
            View box2,
            View box3,
            View box4,
            View boxBottomLeft1,
            View boxBottomLeft2,
            View boxBottomLeft3,
            View boxBottomLeft4,
            View boxBottomRight1,
            View boxBottomRight2,
            View boxBottomRight3,
            View boxBottomRight4,
            View boxTopLeft1,
            View boxTopLeft2,
            View boxTopLeft3,
            View boxTopLeft4,
            AppBarLayout homeAppBarLayout,
            AppCompatImageView ivBackButton,
            LinearLayout llUser,
            RelativeLayout rlDemoAll,
            RelativeLayout rlDemoDocs,
            RelativeLayout rlDemoTest,
            RelativeLayout rlDemoVideo,
            RelativeLayout rlLeftSideIcon,
            View tabSeparator,
            CustomTabLayout tabs,
            RelativeLayout toolbar,
            LatoRegularText tvDemoContent,
            LatoRegularText tvDemoCourse,
            LatoRegularText tvDemoDocs,
            LatoRegularText tvDemoTest,
            LatoRegularText tvDone1,
            LatoRegularText tvDone2,
            LatoRegularText tvDone3,
            LatoRegularText tvDone4,
            LatoBlackText tvTitle,
            ViewPager viewPager
    ) {
        this.rootView = rootView;
        // The field is final, so it always refers to the separator found at bind time, even if the
        // view tree is rearranged later.
        this.tabSeparator = tabSeparator;
    }

    /**
     * Returns the same view object that bind received, typed as CoordinatorLayout. It heads the
     * whole activity_sub_course tree, whether or not inflate attached it to a parent.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. With no parent, the layout_* attributes on
     * the layout's root element produce no LayoutParams, so whoever adds the root to a container
     * must supply them.
     */
    public static ActivitySubCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls
     * parent.addView directly.
     */
    public static ActivitySubCourseBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The third argument is always false, even when attaching is requested. With false,
        // inflate returns the layout's own root rather than parent, which is the view bind must
        // receive. A non-null parent still turns the root's layout_* attributes into LayoutParams.
        View root = inflater.inflate(
                com.valmerix.clat.R.layout.activity_sub_course,
                parent,
                false
        );

        // Attaching by hand after inflation keeps the inflated root, not the parent, as the value
        // passed to bind. addView uses the LayoutParams that inflate already set on root.
        if (attachToParent) {
            parent.addView(root);
        }

        // Failures from bind propagate out of inflate unchanged. Because attaching happens first,
        // a failed lookup can leave the root already inside parent.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one built by inflate. findViewById searches rootView and
     * its descendants and returns the first view with the ID. The result is cast to the variable's
     * declared type, so a view of the wrong class under a valid ID raises ClassCastException
     * rather than the missing-view NullPointerException.
     */
    public static ActivitySubCourseBinding bind(View rootView) {
        // Holds the ID of the latest lookup. It is overwritten just before each findViewById and
        // the nesting stops at the first null, so on failure it names exactly the view that was
        // not found.
        int id;

        // Lookups run in the order of their ID names sorted alphabetically, from box1 to
        // viewPager. If both box1 and tvTitle were missing, only box1 would be reported, because
        // the chain never gets past the first failure.
        id = com.valmerix.clat.R.id.box1;
        View box1 = rootView.findViewById(id);

        // Every following lookup is nested inside this block, so a null here skips straight to the
        // throw at the end of the method.
        if (box1 != null) {
            id = com.valmerix.clat.R.id.box2;
            View box2 = rootView.findViewById(id);

            if (box2 != null) {
                id = com.valmerix.clat.R.id.box3;
                View box3 = rootView.findViewById(id);

                if (box3 != null) {
                    // Worked case: with box1 to box3 found and box4 absent, id now holds
                    // R.id.box4, the inner block is skipped, and the thrown message carries the
                    // resource name of box4.
                    id = com.valmerix.clat.R.id.box4;
                    View box4 = rootView.findViewById(id);

                    if (box4 != null) {
                        // The boxBottomLeft views are typed only as View, so any widget class
                        // under these IDs satisfies the lookup; only their presence is checked.
                        id = com.valmerix.clat.R.id.boxBottomLeft1;
                        View boxBottomLeft1 = rootView.findViewById(id);

                        if (boxBottomLeft1 != null) {
                            id = com.valmerix.clat.R.id.boxBottomLeft2;
                            View boxBottomLeft2 = rootView.findViewById(id);

                            if (boxBottomLeft2 != null) {
                                id = com.valmerix.clat.R.id.boxBottomLeft3;
                                View boxBottomLeft3 = rootView.findViewById(id);

                                if (boxBottomLeft3 != null) {
                                    id = com.valmerix.clat.R.id.boxBottomLeft4;
                                    View boxBottomLeft4 = rootView.findViewById(id);

                                    if (boxBottomLeft4 != null) {

                                        // boxBottomRight1 to boxBottomRight4 come next, again as
                                        // plain View, and each must exist even though the binding
                                        // does not keep it.
                                        id = com.valmerix.clat.R.id.boxBottomRight1;
                                        View boxBottomRight1 = rootView.findViewById(id);

                                        if (boxBottomRight1 != null) {
                                            id = com.valmerix.clat.R.id.boxBottomRight2;
                                            View boxBottomRight2 = rootView.findViewById(id);

                                            if (boxBottomRight2 != null) {
                                                id = com.valmerix.clat.R.id.boxBottomRight3;
                                                View boxBottomRight3 = rootView.findViewById(id);

                                                if (boxBottomRight3 != null) {
                                                    id = com.valmerix.clat.R.id.boxBottomRight4;
                                                    View boxBottomRight4 = rootView.findViewById(id);

                                                    if (boxBottomRight4 != null) {

                                                        // The boxTopLeft group ends the sixteen box lookups;
                                                        // once boxTopLeft4 passes, every box ID is present
                                                        // somewhere under rootView.
                                                        id = com.valmerix.clat.R.id.boxTopLeft1;
                                                        View boxTopLeft1 = rootView.findViewById(id);

                                                        if (boxTopLeft1 != null) {
                                                            id = com.valmerix.clat.R.id.boxTopLeft2;
                                                            View boxTopLeft2 = rootView.findViewById(id);

                                                            if (boxTopLeft2 != null) {
                                                                id = com.valmerix.clat.R.id.boxTopLeft3;
                                                                View boxTopLeft3 = rootView.findViewById(id);

                                                                if (boxTopLeft3 != null) {
                                                                    id = com.valmerix.clat.R.id.boxTopLeft4;
                                                                    View boxTopLeft4 = rootView.findViewById(id);

                                                                    if (boxTopLeft4 != null) {

                                                                        // From here on the lookups use concrete types. The
                                                                        // view under homeAppBarLayout must be an
                                                                        // AppBarLayout or a subclass, or the assignment
                                                                        // fails with ClassCastException.
                                                                        id = com.valmerix.clat.R.id.homeAppBarLayout;
                                                                        AppBarLayout homeAppBarLayout =
                                                                                rootView.findViewById(id);

                                                                        if (homeAppBarLayout != null) {

                                                                            // The view under ivBackButton is assigned to
                                                                            // AppCompatImageView, so this layout must hold that
                                                                            // class or a subclass under this ID.
                                                                            id = com.valmerix.clat.R.id.ivBackButton;
                                                                            AppCompatImageView ivBackButton =
                                                                                    rootView.findViewById(id);

                                                                            if (ivBackButton != null) {

                                                                                // llUser must be a LinearLayout or a subclass of it,
                                                                                // because the check is a cast on assignment.
                                                                                id = com.valmerix.clat.R.id.llUser;
                                                                                LinearLayout llUser =
                                                                                        rootView.findViewById(id);

                                                                                if (llUser != null) {

                                                                                    // The rlDemo views are checked in the order All,
                                                                                    // Docs, Test, Video. This order only decides which
                                                                                    // ID a failure reports when several are missing.
                                                                                    id = com.valmerix.clat.R.id.rlDemoAll;
                                                                                    RelativeLayout rlDemoAll =
                                                                                            rootView.findViewById(id);

                                                                                    // A null here, as anywhere in the chain, means no
                                                                                    // view with this ID exists under rootView, rootView
                                                                                    // itself included.
                                                                                    if (rlDemoAll != null) {

                                                                                        id = com.valmerix.clat.R.id.rlDemoDocs;
                                                                                        RelativeLayout rlDemoDocs =
                                                                                                rootView.findViewById(id);

                                                                                        if (rlDemoDocs != null) {

                                                                                            id = com.valmerix.clat.R.id.rlDemoTest;
                                                                                            RelativeLayout rlDemoTest =
                                                                                                    rootView.findViewById(id);

                                                                                            if (rlDemoTest != null) {

                                                                                                id = com.valmerix.clat.R.id.rlDemoVideo;
                                                                                                RelativeLayout rlDemoVideo =
                                                                                                        rootView.findViewById(id);

                                                                                                if (rlDemoVideo != null) {

                                                                                                    // rlLeftSideIcon closes the RelativeLayout group.
                                                                                                    // The next lookup is the one view the binding stores
                                                                                                    // as a public field.
                                                                                                    id = com.valmerix.clat.R.id.rlLeftSideIcon;
                                                                                                    RelativeLayout rlLeftSideIcon =
                                                                                                            rootView.findViewById(id);

                                                                                                    if (rlLeftSideIcon != null) {

                                                                                                        // Found the same way as every other view; because it
                                                                                                        // sits inside the chain, a missing separator reports
                                                                                                        // its own ID rather than a later one.
                                                                                                        id = com.valmerix.clat.R.id.tabSeparator;
                                                                                                        View tabSeparator =
                                                                                                                rootView.findViewById(id);

                                                                                                        if (tabSeparator != null) {

                                                                                                            // The view under tabs is assigned to CustomTabLayout
                                                                                                            // from com.valmerix.util; any view under that ID
                                                                                                            // that is not that class or a subclass fails the
                                                                                                            // cast.
                                                                                                            id = com.valmerix.clat.R.id.tabs;
                                                                                                            CustomTabLayout tabs =
                                                                                                                    rootView.findViewById(id);

                                                                                                            if (tabs != null) {

                                                                                                                // In this layout the ID toolbar holds a
                                                                                                                // RelativeLayout, and the lookup requires that type.
                                                                                                                id = com.valmerix.clat.R.id.toolbar;
                                                                                                                RelativeLayout toolbar =
                                                                                                                        rootView.findViewById(id);

                                                                                                                if (toolbar != null) {

                                                                                                                    // The four tvDemo text views are LatoRegularText,
                                                                                                                    // checked in the order Content, Course, Docs, Test.
                                                                                                                    id = com.valmerix.clat.R.id.tvDemoContent;
                                                                                                                    LatoRegularText tvDemoContent =
                                                                                                                            rootView.findViewById(id);

                                                                                                                    if (tvDemoContent != null) {

                                                                                                                        id = com.valmerix.clat.R.id.tvDemoCourse;
                                                                                                                        LatoRegularText tvDemoCourse =
                                                                                                                                rootView.findViewById(id);

                                                                                                                        if (tvDemoCourse != null) {

                                                                                                                            id = com.valmerix.clat.R.id.tvDemoDocs;
                                                                                                                            LatoRegularText tvDemoDocs =
                                                                                                                                    rootView.findViewById(id);

                                                                                                                            if (tvDemoDocs != null) {

                                                                                                                                id = com.valmerix.clat.R.id.tvDemoTest;
                                                                                                                                LatoRegularText tvDemoTest =
                                                                                                                                        rootView.findViewById(id);

                                                                                                                                if (tvDemoTest != null) {

                                                                                                                                    // tvDone1 to tvDone4 follow in numeric order, each a
                                                                                                                                    // LatoRegularText.
                                                                                                                                    id = com.valmerix.clat.R.id.tvDone1;
                                                                                                                                    LatoRegularText tvDone1 =
                                                                                                                                            rootView.findViewById(id);

                                                                                                                                    if (tvDone1 != null) {

                                                                                                                                        id = com.valmerix.clat.R.id.tvDone2;
                                                                                                                                        LatoRegularText tvDone2 =
                                                                                                                                                rootView.findViewById(id);

                                                                                                                                        if (tvDone2 != null) {

                                                                                                                                            id = com.valmerix.clat.R.id.tvDone3;
                                                                                                                                            LatoRegularText tvDone3 =
                                                                                                                                                    rootView.findViewById(id);

                                                                                                                                            if (tvDone3 != null) {

                                                                                                                                                id = com.valmerix.clat.R.id.tvDone4;
                                                                                                                                                LatoRegularText tvDone4 =
                                                                                                                                                        rootView.findViewById(id);

                                                                                                                                                if (tvDone4 != null) {

                                                                                                                                                    // tvTitle alone is typed LatoBlackText, so the
                                                                                                                                                    // layout must use that class or a subclass of it for
                                                                                                                                                    // this ID.
                                                                                                                                                    id = com.valmerix.clat.R.id.tvTitle;
                                                                                                                                                    LatoBlackText tvTitle =
                                                                                                                                                            rootView.findViewById(id);

                                                                                                                                                    if (tvTitle != null) {

                                                                                                                                                        // viewPager is the last lookup. Reaching the block
                                                                                                                                                        // below means all 37 child IDs were found with
                                                                                                                                                        // compatible classes.
                                                                                                                                                        id = com.valmerix.clat.R.id.viewPager;
                                                                                                                                                        ViewPager viewPager =
                                                                                                                                                                rootView.findViewById(id);

                                                                                                                                                        // This is the only path that returns; any null along
                                                                                                                                                        // the way falls through all the closing braces to
                                                                                                                                                        // the throw.
                                                                                                                                                        if (viewPager != null) {
                                                                                                                                                            // The root cast happens only after every child is
                                                                                                                                                            // found, so a wrong root type surfaces as
                                                                                                                                                            // ClassCastException and never as the missing-view
                                                                                                                                                            // error.
                                                                                                                                                            return new ActivitySubCourseBinding(
                                                                                                                                                                    (CoordinatorLayout) rootView,
                                                                                                                                                                    box1,
                                                                                                                                                                    box2,
                                                                                                                                                                    box3,
                                                                                                                                                                    box4,
                                                                                                                                                                    boxBottomLeft1,
                                                                                                                                                                    boxBottomLeft2,
                                                                                                                                                                    boxBottomLeft3,
                                                                                                                                                                    boxBottomLeft4,
                                                                                                                                                                    boxBottomRight1,
                                                                                                                                                                    boxBottomRight2,
                                                                                                                                                                    boxBottomRight3,
                                                                                                                                                                    boxBottomRight4,
                                                                                                                                                                    boxTopLeft1,
                                                                                                                                                                    boxTopLeft2,
                                                                                                                                                                    boxTopLeft3,
                                                                                                                                                                    boxTopLeft4,
                                                                                                                                                                    homeAppBarLayout,
                                                                                                                                                                    ivBackButton,
                                                                                                                                                                    llUser,
                                                                                                                                                                    rlDemoAll,
                                                                                                                                                                    rlDemoDocs,
                                                                                                                                                                    rlDemoTest,
                                                                                                                                                                    rlDemoVideo,
                                                                                                                                                                    rlLeftSideIcon,
                                                                                                                                                                    tabSeparator,
                                                                                                                                                                    tabs,
                                                                                                                                                                    toolbar,
                                                                                                                                                                    tvDemoContent,
                                                                                                                                                                    tvDemoCourse,
                                                                                                                                                                    tvDemoDocs,
                                                                                                                                                                    tvDemoTest,
                                                                                                                                                                    tvDone1,
                                                                                                                                                                    tvDone2,
                                                                                                                                                                    tvDone3,
                                                                                                                                                                    tvDone4,
                                                                                                                                                                    tvTitle,
                                                                                                                                                                    viewPager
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

        // Reached from any failed check. getResourceName turns the saved integer id into its full
        // resource name for the message. The exception is a NullPointerException even though
        // nothing was dereferenced.
        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
