/*
 * Drives a RecyclerView feed that mixes content cards with header rows for posting, recommended
 * people, chat groups, the user's classes, recommended tests and a sale banner. getItemViewType
 * turns each Feed's type code into one of eight view kinds, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Feed cards are built entirely from the Feed
 * model, while the header rows fetch their own data through RestClient calls and fill nested
 * ListViews or RecyclerViews. The adapter keeps the groups and classes lists that back the nested
 * adapters, a shared tap timestamp for WebView taps, and an item count that the caller sets apart
 * from the feed list's size. Taps start activities, request share links from the server, or send
 * upvotes and saves while updating the Feed objects in place.
 */
package com.valmerix.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.AnswerQuestionActivity;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.FAQActivity;
import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UploadActivity;
import com.valmerix.activity.ViewAnswersActivity;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.ChatList;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GroupList;
import com.valmerix.datamodels.MyAllClasses;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.databinding.JoinGroupDialogBinding;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.FormValidator;
import com.valmerix.util.Logger;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Every row kind is rendered by this one adapter, and the dispatch rests on holder classes, so a
 * new row kind needs a type code in getItemViewType, a branch in onCreateViewHolder and an
 * instanceof branch in onBindViewHolder.
 */
public class FeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference. getItemViewType and onBindViewHolder index it directly, so
     * changes the caller makes show up after the caller notifies the adapter.
     */
    private final ArrayList<Feed> feeds;
    private final Context context;
    /**
     * Compared against "recentAnswered", "topAnswered" and "recentUnAnswered" only to choose
     * analytics events. It must not be null, because forumCard's click handler switches on it and
     * the upvote and share handlers call equalsIgnoreCase on it.
     */
    private final String feedType;
    private final FirebaseAnalytics analytics;
    /**
     * Filled by loadChatGroups and shown through groupAdapter. The groups row checks whether it is
     * empty to decide if it must fetch again, so it doubles as a cache for the lifetime of the
     * adapter.
     */
    private final ArrayList<GroupList> groups;
    private final GroupListAdapter groupAdapter;
    private final SharedPreferences prefs;
    /**
     * Set only by the five-argument constructor. Rows of view type 7 (Feed type 1007) call
     * loadMyClasses, which uses this list, so feeds that hold such entries need that constructor.
     */
    private ArrayList<MyAllClasses> classes;
    private ClassListAdapter adapterClasses;
    private final UserSessionStore userSession;
    /**
     * Also set only by the five-argument constructor. The MyClasses popup menu and the
     * create-group layout call it directly, with no null check.
     */
    private GroupCreateListener groupCreateListener;
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    /**
     * CSS color strings injected into WebView HTML so that question and answer text follows the
     * app's colors. Only the RGB part is kept, because the alpha byte is masked off when the value
     * is built.
     */
    private final String textColorHex;
    private final String backgroundColorHex;
    /**
     * Formats ratings with at most one decimal and no trailing zero: 4.0 shows as "4" and 3.46 as
     * "3.5".
     */
    private final DecimalFormat ratingFormat = new DecimalFormat("#.#");
    /**
     * The position at which the referral card is shown inside a feed item. It starts at -1, which
     * no adapter position equals, so the card stays hidden while the value is unchanged.
     */
    private int referralPosition = -1;
    /**
     * Returned by getItemCount and kept apart from feeds.size(). Positions at or past feeds.size()
     * map to the progress row, so with 10 feeds and a count of 11, position 10 shows a spinner.
     */
    private int itemCount;
    /**
     * One timestamp shared by the touch listeners of every question and answer WebView. A down on
     * one view and an up on another are timed against the same value.
     */
    private long lastTapTime;

    /**
     * Changes only the stored count. The caller still has to call a notify method, and a count
     * larger than feeds.size() adds progress rows at the end.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Lets the host screen react when the user chooses to create a group from the MyClasses row,
     * either through its popup menu or through the create-group layout.
     */
    public interface GroupCreateListener {
        void onCreateGroupClick();
    }

    /**
     * Returns the caller-set count rather than feeds.size(), which is how extra trailing progress
     * rows come to exist.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The context is cast to Activity here and in many handlers, so it must be an Activity or the
     * constructor throws ClassCastException. The class list, its adapter and the group-create
     * listener stay null.
     */
    public FeedAdapter2(Context context, ArrayList<Feed> feeds, String type) {
        this.feeds = feeds;
        this.context = context;
        this.feedType = type;
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.userSession = new UserSessionStore(context);

        groups = new ArrayList<>();
        // The groups adapter wraps the shared groups list, so filling that list in loadChatGroups
        // and then calling notifyDataSetChanged is enough to refresh the nested ListView.
        groupAdapter = new GroupListAdapter((Activity) context, groups);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both Lato fonts are read from assets once per adapter. The upvote label switches between
        // them: bold when upvoted, regular otherwise.
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        // Integer.toHexString drops leading zeros. A color whose RGB part is zero therefore
        // becomes "#0", which is why the HTML built later replaces "#0;" with "#000;".
        textColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) & 0x00ffffff);
        backgroundColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white) & 0x00ffffff);

        // A null feed list gives a count of zero, so getItemViewType, which calls feeds.size(), is
        // never asked for a position.
        itemCount = feeds == null ? 0 : feeds.size();
    }

    /**
     * Full constructor for screens that show the MyClasses row. It builds everything the short
     * constructor does, plus the class list, its ClassListAdapter and the group-create listener.
     */
    public FeedAdapter2(Context context,
                        ArrayList<Feed> feeds,
                        String type,
                        GroupCreateListener groupCreateListener,
                        ClassListAdapter.ClassListListener listener) {
        this.feeds = feeds;
        this.context = context;
        this.feedType = type;
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.userSession = new UserSessionStore(context);

        groups = new ArrayList<>();
        groupAdapter = new GroupListAdapter((Activity) context, groups);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        classes = new ArrayList<>();
        // The ClassListListener is handed straight to ClassListAdapter, which reports taps on
        // class entries. This adapter only sets the adapter's visible count and the list height.
        adapterClasses = new ClassListAdapter((Activity) context, classes, listener);
        this.groupCreateListener = groupCreateListener;
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        textColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) & 0x00ffffff);
        backgroundColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white) & 0x00ffffff);

        itemCount = feeds == null ? 0 : feeds.size();
    }

    /**
     * Called on every bind of a PeopleHolder, so each bind sends a new request. The holder is cast
     * to PeopleHolder inside the callbacks, so it must still be that kind when the response
     * arrives.
     */
    private void loadRecommendedPeople(final RecyclerView.ViewHolder holder) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendedPeople(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ChatList>>((Activity) context, "RecomendedPeople", commonParams.toString()) {
            @Override
            public void success(final ArrayList<ChatList> list) {
                // An empty response hides both the title and the list, so the leaderboard row
                // takes no space in the feed.
                if (list.size() == 0) {
                    ((PeopleHolder) holder).peopleList.setVisibility(View.GONE);
                    ((PeopleHolder) holder).leaderBoardTitle.setVisibility(View.GONE);
                    return;
                }
                // A missing category defaults to "0", which is treated the same as empty. In
                // either case the title keeps whatever text it had before, for example from the
                // layout.
                String catName = prefs.getString("catName", "0");
                if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
                    ((PeopleHolder) holder).leaderBoardTitle.setText(String.format("Popular Users of %s", catName));
                }
                ((PeopleHolder) holder).peopleList.setVisibility(View.VISIBLE);
                // A new RecommendedPeopleAdapter is built for each response. The click listener
                // below reads the same list the adapter shows, so a position maps straight to a
                // list entry.
                RecommendedPeopleAdapter adapter = new RecommendedPeopleAdapter((Activity) context, list);
                ((PeopleHolder) holder).peopleList.setAdapter(adapter);
                ((PeopleHolder) holder).peopleList.setOnItemClickListener((parent, view, position, id) -> {
                    // The position check guards list.get against any position outside the response
                    // list before the user profile is opened.
                    if (position < list.size()) {
                        analytics.logEvent("feed_leaderboard_click", null);
                        CourseNavigator.openUserProfile(context, list.get(position).getUserId());
                    }
                });
                analytics.logEvent("feed_leaderboard_view", null);
                // The ListView sits inside a RecyclerView row, so its height is set from the
                // heights of its children. Without this it would show only part of its entries.
                ViewUtils.setListViewHeightBasedOnChildren(((PeopleHolder) holder).peopleList);
            }

            // On a failed request both views are hidden, just as for an empty list, so a network
            // error leaves no blank leaderboard.
            @Override
            public void failure(APIError error) {
                ((PeopleHolder) holder).peopleList.setVisibility(View.GONE);
                ((PeopleHolder) holder).leaderBoardTitle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * WebViews are emptied when their holder goes back to the pool, so a reused row never shows
     * the previous post. Both must be non-null, because the fallback layout inflated in
     * onCreateViewHolder may not contain them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedItemHolder) {
            // The clearing runs only when both WebViews exist, and each view gets the same steps:
            // disable app cache, load about:blank, load empty data, then clear cache, form data,
            // history, matches and SSL choices.
            if (((FeedItemHolder) holder).questionWebView != null && ((FeedItemHolder) holder).answerWebView != null) {
                ((FeedItemHolder) holder).questionWebView.getSettings().setAppCacheEnabled(false);
                ((FeedItemHolder) holder).questionWebView.loadUrl("about:blank");
                ((FeedItemHolder) holder).questionWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                ((FeedItemHolder) holder).questionWebView.clearCache(true);
                ((FeedItemHolder) holder).questionWebView.clearFormData();
                ((FeedItemHolder) holder).questionWebView.clearHistory();
                ((FeedItemHolder) holder).questionWebView.clearMatches();
                ((FeedItemHolder) holder).questionWebView.clearSslPreferences();
                ((FeedItemHolder) holder).answerWebView.getSettings().setAppCacheEnabled(false);
                ((FeedItemHolder) holder).answerWebView.loadUrl("about:blank");
                ((FeedItemHolder) holder).answerWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                ((FeedItemHolder) holder).answerWebView.clearCache(true);
                ((FeedItemHolder) holder).answerWebView.clearFormData();
                ((FeedItemHolder) holder).answerWebView.clearHistory();
                ((FeedItemHolder) holder).answerWebView.clearMatches();
                ((FeedItemHolder) holder).answerWebView.clearSslPreferences();
            }
        }
    }

    /**
     * Fetches the user's chat groups into the shared groups list. The "view all" link is hidden
     * until a response arrives, so it can never act on stale data.
     */
    public void loadChatGroups(final RecyclerView.ViewHolder holder) {
        ((GroupsHolder) holder).viewAllText.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken()).add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getChatGroupList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<GroupList>>((Activity) context, "Chat_GroupList", commonParams.toString()) {
            @Override
            public void success(final ArrayList<GroupList> list) {
                // An empty response clears the shared list. Because onBindViewHolder fetches again
                // while groups is empty, a later bind will retry.
                if (list.size() == 0) {
                    groups.clear();
                    ((GroupsHolder) holder).groupList.setVisibility(View.GONE);
                    ((GroupsHolder) holder).viewAllText.setVisibility(View.GONE);
                    return;
                }
                groups.clear();
                groups.addAll(list);
                // The demo card for study groups is handed to AppUtils.hideDemoCard with the key
                // "demo_study_group", the same preference key that the done button in
                // onBindViewHolder sets.
                AppUtils.hideDemoCard(context, ((GroupsHolder) holder).demoStudyGroupCard, "demo_study_group");
                ((GroupsHolder) holder).groupList.setVisibility(View.VISIBLE);
                // At most three groups show at first. With 5 groups the count is set to 3 and
                // "view all" appears. Tapping it raises the count to 5 and changes the label to
                // "view less". With 2 groups the count is 2 and no link is shown.
                if (groups.size() <= 3) {
                    groupAdapter.setGroupCount(groups.size());
                    ((GroupsHolder) holder).viewAllText.setVisibility(View.GONE);
                } else {
                    groupAdapter.setGroupCount(3);
                    ((GroupsHolder) holder).viewAllText.setVisibility(View.VISIBLE);
                    ((GroupsHolder) holder).viewAllText.setText(R.string.view_all);
                    ((GroupsHolder) holder).viewAllText.setOnClickListener(v -> {
                        // The toggle state is read back from the label text, so the two string
                        // resources must stay different for the toggle to work.
                        if (((GroupsHolder) holder).viewAllText.getText().toString().equals(context.getString(R.string.view_all))) {
                            ((GroupsHolder) holder).viewAllText.setText(R.string.view_less);
                            groupAdapter.setGroupCount(list.size());
                            groupAdapter.notifyDataSetChanged();
                            // After the visible count changes, the ListView height is measured
                            // again. Otherwise the taller or shorter list would be clipped inside
                            // the row.
                            ViewUtils.setListViewHeightBasedOnChildren(((GroupsHolder) holder).groupList);
                        } else {
                            ((GroupsHolder) holder).viewAllText.setText(R.string.view_all);
                            groupAdapter.setGroupCount(3);
                            groupAdapter.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(((GroupsHolder) holder).groupList);
                        }
                    });
                }
                ((GroupsHolder) holder).groupList.setAdapter(groupAdapter);
                ViewUtils.setListViewHeightBasedOnChildren(((GroupsHolder) holder).groupList);
            }

            @Override
            public void failure(APIError error) {
                ((GroupsHolder) holder).groupList.setVisibility(View.GONE);
                ((GroupsHolder) holder).viewAllText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called on every bind of a MyClassesHolder. Only the five-argument constructor creates
     * classes and adapterClasses, which the callbacks below use.
     */
    public void loadMyClasses(final RecyclerView.ViewHolder holder) {
        Logger.log("refresh apiGetAllMyClasses", "class api call");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getAllMyClasses(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<MyAllClasses>>((Activity) context, "Class_GetAllMyClasses", commonParams.toString()) {
            @Override
            public void success(ArrayList<MyAllClasses> list) {
                // With no classes, the class list is hidden and the create-group layout is shown
                // in its place.
                if (list.size() == 0) {
                    ((MyClassesHolder) holder).myClassesLayout.setVisibility(View.GONE);
                    ((MyClassesHolder) holder).createGroupLayout.setVisibility(View.VISIBLE);
                    classes.clear();
                    ((MyClassesHolder) holder).classList.setVisibility(View.GONE);
                    ((MyClassesHolder) holder).viewAllText.setVisibility(View.GONE);
                    return;
                }
                Logger.log("refresh apiGetAllMyClasses size", "" + list.size());
                ((MyClassesHolder) holder).myClassesLayout.setVisibility(View.VISIBLE);
                ((MyClassesHolder) holder).createGroupLayout.setVisibility(View.GONE);
                classes.clear();

                // placeholder entry appended after the user's classes
                MyAllClasses myClasses = new MyAllClasses();
                // A sentinel entry with class id -1 is added to the response list itself before it
                // is copied. Both list and classes therefore hold one entry more than the server
                // sent.
                myClasses.setClassId(-1);
                list.add(myClasses);
                classes.addAll(list);

                ((MyClassesHolder) holder).classList.setVisibility(View.VISIBLE);
                // The count includes the sentinel. Two server classes make 3 entries, so all show
                // and no link appears. Three server classes make 4 entries, so only 3 show and
                // "view all" appears.
                if (classes.size() <= 3) {
                    adapterClasses.setClassCount(classes.size());
                    ((MyClassesHolder) holder).viewAllText.setVisibility(View.GONE);
                } else {
                    adapterClasses.setClassCount(3);
                    ((MyClassesHolder) holder).viewAllText.setVisibility(View.VISIBLE);
                    ((MyClassesHolder) holder).viewAllText.setText(R.string.view_all);
                    ((MyClassesHolder) holder).viewAllText.setOnClickListener(v -> {
                        // The analytics event is logged on every tap of the link, before the
                        // current state is checked.
                        analytics.logEvent("Discuss_Groups_view_all", null);
                        // Expanding hides the link and uses list.size(), which includes the
                        // sentinel because list was changed in place above.
                        if (((MyClassesHolder) holder).viewAllText.getText().toString().equals(context.getString(R.string.view_all))) {
                            ((MyClassesHolder) holder).viewAllText.setVisibility(View.GONE);
                            adapterClasses.setClassCount(list.size());
                            adapterClasses.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(((MyClassesHolder) holder).classList);
                        } else {
                            ((MyClassesHolder) holder).viewAllText.setText(R.string.view_all);
                            adapterClasses.setClassCount(3);
                            adapterClasses.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(((MyClassesHolder) holder).classList);
                        }
                    });
                }
                ((MyClassesHolder) holder).classList.setAdapter(adapterClasses);
                ViewUtils.setListViewHeightBasedOnChildren(((MyClassesHolder) holder).classList);
            }

            @Override
            public void failure(APIError error) {
                ((MyClassesHolder) holder).classList.setVisibility(View.GONE);
                ((MyClassesHolder) holder).viewAllText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * There is no bounds check, so an index outside feeds throws IndexOutOfBoundsException.
     * onBindViewHolder only calls this after comparing the position with feeds.size().
     */
    public Feed getFeed(int position) {
        return feeds.get(position);
    }

    /**
     * Maps Feed type codes to view types: 0 to post box (4), 1001 to people (2), 1002 to groups
     * (3), 1003 to recommended tests (5), 1006 to banner (6), 1007 to my classes (7), and any
     * other code to a feed card (1). Positions past the list, or null entries, become the progress
     * row (0). These numbers must match the branches in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (position >= feeds.size() || feeds.get(position) == null)
            return 0;
        int type = feeds.get(position).getType();
        switch (type) {
            case 0:
                return 4;
            case 1006:
                return 6;
            case 1007:
                return 7;
            case 1001:
                return 2;
            case 1002:
                return 3;
            case 1003:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * The feed is resolved from the holder's adapter position instead of the position argument. It
     * is null past the end of the list, where only progress rows appear, and those rows never read
     * it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Feed feed = holder.getAdapterPosition() < feeds.size() ? getFeed(holder.getAdapterPosition()) : null;
        String image;
        String imageUrl;
        // set data to view
        if (holder instanceof PostTypeHolder) {
            ((PostTypeHolder) holder).postTypeLayout.setVisibility(View.VISIBLE);
            // The avatar comes from the stored user data. With no user data, or an empty image,
            // the image view keeps whatever it held before.
            image = userSession.getUserData() != null ? userSession.getUserData().getSImage() : "";
            if (!TextUtils.isEmpty(image)) {
                // Spaces in the image URL are replaced with '+' before Picasso loads it. The same
                // replacement is used for every avatar URL in the adapter.
                RequestCreator creator = Picasso.get().load(image.replace(" ", "+"));
                creator.transform(new CircleTransform());
                creator.fit();
                creator.centerCrop();
                creator.into(((PostTypeHolder) holder).userImage);
            }

            ((PostTypeHolder) holder).userImage.setOnClickListener(v -> CourseNavigator.openUserProfile(context, String.valueOf(userSession.getUserId())));

            ((PostTypeHolder) holder).postLayout.setOnClickListener(v -> {
                // A new bottom sheet is built on each tap, offering two choices: ask a question or
                // upload. Either choice starts its activity and then closes the sheet.
                BottomSheetDialog coursePickerDialog = new BottomSheetDialog(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_post_type, null);
                LinearLayout layQuestion = (LinearLayout) dialogView.findViewById(R.id.llQuestionButton);
                LinearLayout layUpload = (LinearLayout) dialogView.findViewById(R.id.llUpload);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);

                layQuestion.setOnClickListener(questionView -> {
                    context.startActivity(new Intent(context, ForumActivity1.class));
                    coursePickerDialog.dismiss();
                });

                layUpload.setOnClickListener(uploadView -> {
                    context.startActivity(new Intent(context, UploadActivity.class));
                    coursePickerDialog.dismiss();
                });

                ivClose.setOnClickListener(closeView -> coursePickerDialog.dismiss());

                // The sheet cannot be dismissed by back or by tapping outside, so only the close
                // icon or one of the two choices closes it.
                coursePickerDialog.setCancelable(false);
                coursePickerDialog.setCanceledOnTouchOutside(false);
                coursePickerDialog.setContentView(dialogView);
                // Showing a dialog on a finishing or destroyed activity would fail, so in that
                // case the sheet is built but never shown.
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    coursePickerDialog.show();
                }

            });

        } else  if (holder instanceof FeedItemHolder) {
            // The top spacer appears only for the first row and only when the adapter is not
            // hosted in HomeActivity.
            if (context instanceof HomeActivity) {
                ((FeedItemHolder) holder).spaceView.setVisibility(View.GONE);
            } else if(position==0){
                ((FeedItemHolder) holder).spaceView.setVisibility(View.VISIBLE);
            } else {
                ((FeedItemHolder) holder).spaceView.setVisibility(View.GONE);
            }
            ((FeedItemHolder) holder).questionExpandCheck = true;
            ((FeedItemHolder) holder).questionExpanded = false;
            ((FeedItemHolder) holder).answerExpandCheck = true;
            ((FeedItemHolder) holder).answerExpanded = false;

            // When the author image field holds several URLs separated by commas, only the first
            // is loaded. For example, "a.jpg,b.jpg" loads "a.jpg".
            if (!TextUtils.isEmpty(feed.getAuImage())) {
                imageUrl = feed.getAuImage();
                if (imageUrl.contains(","))
                    imageUrl = imageUrl.split(",")[0];

                RequestCreator creator = Picasso.get().load(imageUrl.replace(" ", "+"));
                creator.placeholder(R.mipmap.user_icon_placeholder);
                creator.fit();
                creator.centerCrop();
                creator.into(((FeedItemHolder) holder).userImage);
            }

            // The header line is HTML: the author name in a span colored with textColorHex,
            // followed by an action phrase picked from the feed type and answer count.
            String title;
            if (!(context instanceof AnswerQuestionActivity)) {
                title = "<span style='color:" + textColorHex + ";'>" + feed.getAuName() + "</span>";
                // Type 59 gives "<name> and N others joined ...". A non-zero answer count gives,
                // for example with "4", "<name> and 4 others answered". Otherwise it is just
                // "<name> answered".
                if (feed.getType() == 59) {
                    title += " and " + feed.getOtherUsers() + " others joined StudyHub Infinity";
                }
                else if (!TextUtils.isEmpty(feed.getPAnsTotalAnswer()) && !feed.getPAnsTotalAnswer().equalsIgnoreCase("0")) {
                    // parseInt requires the answer count to be integer text. Anything else that is
                    // not empty and not "0" throws NumberFormatException here.
                    title += " and " + Integer.parseInt(feed.getPAnsTotalAnswer()) + " others answered";
                } else {
                    title += " answered";
                }
            } else {
                // Inside AnswerQuestionActivity every card is worded as "asked a question",
                // whatever its type or answer count.
                title = "<span style='color:" + textColorHex + ";'>" + feed.getAuName() + "</span> asked a question";
            }
            ((FeedItemHolder) holder).nameActionText.setText(AppUtils.fromHtmlCompat(title));
            // The "by uploader" line is shown for every type except 7 when an uploader name
            // exists. Some branches below change its visibility again.
            if (!TextUtils.isEmpty(feed.getUploaderName()) && feed.getType() != 7) {
                ((FeedItemHolder) holder).uploadedByText.setVisibility(View.VISIBLE);
                ((FeedItemHolder) holder).uploadedByText.setText(String.format("by %s", feed.getUploaderName()));
            } else {
                ((FeedItemHolder) holder).uploadedByText.setVisibility(View.GONE);
            }

            // Picks which card the holder shows. Forum types show forumCard, type 59 shows the
            // promotion card, and the other listed codes show feedCard with either the title or
            // the test title. Any other type leaves the card visibility from the holder's previous
            // binding.
            switch (feed.getType()) {
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 43:
                    ((FeedItemHolder) holder).feedCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).forumCard.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).allShareLayout.setVisibility(View.GONE);
                    // A post containing images, subscripts or superscripts is drawn as HTML in the
                    // WebView. Any other post is turned into plain text in questionText. A layout
                    // without a WebView always takes the text path.
                    if (!TextUtils.isEmpty(feed.getFPost())) {
                        if ((feed.getFPost().contains("<img") || feed.getFPost().contains("<sub") || feed.getFPost().contains("<sup"))
                                && ((FeedItemHolder) holder).questionWebView != null) {
                            // Uploaded images get an inline max-width of 100%, so wide pictures
                            // scale to the card width instead of scrolling sideways.
                            String questionHtml = feed.getFPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                            questionHtml = questionHtml.replace("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");

                            ((FeedItemHolder) holder).questionWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), ((Activity) context), "Discuss Tab");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), ((Activity) context), "Discuss Tab");
                                    return true;
                                }
                            });
                            ((FeedItemHolder) holder).questionWebView.setVerticalScrollBarEnabled(false);
                            ((FeedItemHolder) holder).questionWebView.setHorizontalScrollBarEnabled(false);
                            ((FeedItemHolder) holder).questionText.setVisibility(View.GONE);
                            ((FeedItemHolder) holder).questionWebView.setVisibility(View.VISIBLE);
                            ((FeedItemHolder) holder).questionWebView.loadUrl("about:blank");
                            String htmlData = "<link rel='stylesheet' type='text/css' href='solution.css' />" +
                                    "<style> body {color: " + textColorHex + "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'><b>" +
                                    questionHtml + "</b></body>";
                            ((FeedItemHolder) holder).questionWebView.loadDataWithBaseURL("file:///android_asset/", htmlData.replace("#0;", "#000;"),
                                    "text/html; charset=utf-8", "UTF-8", "");
                            // a short tap on the web view opens the post like a tap on the card
                            ((FeedItemHolder) holder).questionWebView.setOnTouchListener((view, event) -> {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    lastTapTime = System.currentTimeMillis();
                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    long currentTime = System.currentTimeMillis();
                                    if (currentTime - lastTapTime <= ViewConfiguration.getTapTimeout() + 50) {
                                        ((FeedItemHolder) holder).forumCard.performClick();
                                    }
                                    return true;
                                }
                                return true;
                            });
                        } else {
                            ((FeedItemHolder) holder).questionText.setVisibility(View.VISIBLE);
                            // The text path hides the WebView, if the layout has one, so a
                            // recycled holder that last showed HTML does not show both.
                            if (((FeedItemHolder) holder).questionWebView != null)
                                ((FeedItemHolder) holder).questionWebView.setVisibility(View.GONE);
                            // HTML is turned into a Spanned and then into a plain String, so links
                            // and styling are dropped before ViewUtils.cleanText runs.
                            String postData = AppUtils.fromHtmlCompat(feed.getFPost()).toString();
                            postData = ViewUtils.cleanText(postData);
                            ((FeedItemHolder) holder).questionText.setText(postData);
                            ((FeedItemHolder) holder).questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }

                    // With no answer text, the else branch below hides the upvote bar, the answer
                    // text, the answer count and the answer layout.
                    if (!TextUtils.isEmpty(feed.getPAnswer())) {
                        ((FeedItemHolder) holder).upvoteLayout.setVisibility(View.VISIBLE);

                        // Only an answer that contains images goes to the WebView. Subscripts and
                        // superscripts, which send a question to the WebView, stay in the text
                        // path for answers.
                        if (feed.getPAnswer().contains("<img") && ((FeedItemHolder) holder).answerWebView != null) {
                            String answerHtml = feed.getPAnswer().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                            answerHtml = answerHtml.replaceAll("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");
                            ((FeedItemHolder) holder).answerWebView.setVerticalScrollBarEnabled(false);
                            ((FeedItemHolder) holder).answerWebView.setHorizontalScrollBarEnabled(false);
                            ((FeedItemHolder) holder).answerWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), ((Activity) context), "Discuss Tab");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), ((Activity) context), "Discuss Tab");
                                    return true;
                                }
                            });
                            ((FeedItemHolder) holder).answerWebView.loadUrl("about:blank");
                            ((FeedItemHolder) holder).answerWebView.loadDataWithBaseURL("", null, "text/html; charset=utf-8", "UTF-8", "");
                            String htmlData = "<link rel='stylesheet' type='text/css' href='solution.css' />" +
                                    "<style> body {color: " + textColorHex + "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'><b>" +
                                    answerHtml + "</b></body>";
                            ((FeedItemHolder) holder).answerWebView.loadDataWithBaseURL("file:///android_asset/", htmlData.replace("#0;", "#000;"),
                                    "text/html; charset=utf-8", "UTF-8", "");
                            ((FeedItemHolder) holder).answerWebView.setVisibility(View.VISIBLE);
                            ((FeedItemHolder) holder).answerText.setVisibility(View.GONE);
                            ((FeedItemHolder) holder).answerWebView.setOnTouchListener((view, event) -> {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    lastTapTime = System.currentTimeMillis();
                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    long currentTime = System.currentTimeMillis();
                                    if (currentTime - lastTapTime <= ViewConfiguration.getTapTimeout() + 50) {
                                        ((FeedItemHolder) holder).forumCard.performClick();
                                    }
                                    return true;
                                }
                                return true;
                            });
                        } else {
                            // First removes opening and closing div tags, so "<div
                            // class='a'>Hi</div>" becomes "Hi". After HTML conversion, each pair
                            // of newlines collapses to one, so "a\n\n\nb" becomes "a\n\nb".
                            String answerData = feed.getPAnswer().replaceAll("</*div.*?>", "");
                            answerData = AppUtils.fromHtmlCompat(answerData).toString();
                            answerData = answerData.replaceAll("\n\n", "\n");

                            ((FeedItemHolder) holder).answerText.setText(answerData);
                            ((FeedItemHolder) holder).answerText.setMovementMethod(LinkMovementMethod.getInstance());
                            ((FeedItemHolder) holder).answerText.setVisibility(View.VISIBLE);
                            if (((FeedItemHolder) holder).answerWebView != null)
                                ((FeedItemHolder) holder).answerWebView.setVisibility(View.GONE);
                        }

                        // Empty or "0" likes show the plain upvote label. Otherwise the count
                        // appears in brackets, with "Upvoted" or "Upvote" chosen from the feed's
                        // upvoted flag.
                        if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && !feed.getPAnswerLikes().equals("0")) {
                            if (feed.isUpvoted())
                                ((FeedItemHolder) holder).upvoteText.setText(String.format("Upvoted (%s)", feed.getPAnswerLikes()));
                            else
                                ((FeedItemHolder) holder).upvoteText.setText(String.format("Upvote (%s)", feed.getPAnswerLikes()));
                        } else {
                            ((FeedItemHolder) holder).upvoteText.setText(R.string.upvote);
                        }

                        // The answerer cannot upvote their own answer: the bar is made
                        // non-clickable and drawn in grey. Both IDs are compared as strings,
                        // ignoring case.
                        if (!TextUtils.isEmpty(feed.getPAnswerUserId()) && feed.getPAnswerUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                            ((FeedItemHolder) holder).upvoteLayout.setClickable(false);
                            ((FeedItemHolder) holder).upvoteLayout.setFocusable(false);
                            ((FeedItemHolder) holder).upvoteText.setTypeface(regularTypeface);
                            ((FeedItemHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(context, R.color.grey));
                            ((FeedItemHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
                        } else if (feed.isUpvoted()) {
                            ((FeedItemHolder) holder).upvoteLayout.setClickable(true);
                            ((FeedItemHolder) holder).upvoteLayout.setFocusable(true);
                            ((FeedItemHolder) holder).upvoteText.setTypeface(boldTypeface);
                            ((FeedItemHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            ((FeedItemHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                            ((FeedItemHolder) holder).upvoteLayout.setOnClickListener(v -> {
                                // Removing an upvote lowers a positive count by one. With "3" the
                                // label becomes the upvoted string with (2). With "1" the count
                                // reaches 0 and the plain upvote label is shown.
                                if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                    int likes = Integer.parseInt(feed.getPAnswerLikes()) - 1;
                                    feed.setPAnswerLikes(String.valueOf(likes));
                                    if (likes != 0) {
                                        ((FeedItemHolder) holder).upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), likes));
                                    } else {
                                        ((FeedItemHolder) holder).upvoteText.setText(context.getString(R.string.upvote));
                                    }
                                }
                                ((FeedItemHolder) holder).upvoteText.setTypeface(regularTypeface);
                                ((FeedItemHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                                ((FeedItemHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                                // The Feed object is changed before notifyItemChanged, so the
                                // rebind reads the new state. Only the two-argument
                                // onBindViewHolder is overridden, so the payload leads to a full
                                // rebind.
                                feed.setUpvoted(false);
                                notifyItemChanged(position, feed);
                                // The server call comes after the local change, and nothing in
                                // this handler rolls the count back if the call fails.
                                AppUtils.removeUpvote((Activity) context, feed.getPAnswerId());
                            });

                        } else {
                            ((FeedItemHolder) holder).upvoteLayout.setClickable(true);
                            ((FeedItemHolder) holder).upvoteLayout.setFocusable(true);
                            ((FeedItemHolder) holder).upvoteText.setTypeface(regularTypeface);
                            ((FeedItemHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                            ((FeedItemHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                            ((FeedItemHolder) holder).upvoteLayout.setOnClickListener(v -> {
                                // Upvoting requires stored user data with a verified mobile
                                // number. Otherwise the phone-verification flow starts and nothing
                                // changes locally.
                                UserData userData = userSession.getUserData();
                                if (userData != null && userData.isMobileVerified()) {
                                    if (feedType.equalsIgnoreCase("recentAnswered")) {
                                        analytics.logEvent("Discuss_HeaderRecent_upvote", null);
                                    } else if (feedType.equalsIgnoreCase("topAnswered")) {
                                        analytics.logEvent("feed_answered_ques_upvote_btn_click", null);
                                    }
                                    // The share strip is revealed 300 ms after the upvote, through
                                    // a Handler on the current thread's looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((FeedItemHolder) holder).allShareLayout.setVisibility(View.VISIBLE);
                                        }
                                    }, 300);
                                    // A positive count goes up by one, so "5" becomes "6". An
                                    // empty or zero count is set straight to "1".
                                    if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                        int likes = Integer.parseInt(feed.getPAnswerLikes()) + 1;
                                        feed.setPAnswerLikes(String.valueOf(likes));
                                        ((FeedItemHolder) holder).upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), likes));
                                    } else {
                                        feed.setPAnswerLikes("1");
                                        ((FeedItemHolder) holder).upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), "1"));
                                    }
                                    ((FeedItemHolder) holder).upvoteText.setTypeface(boldTypeface);
                                    ((FeedItemHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                    ((FeedItemHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                                    feed.setUpvoted(true);
                                    notifyItemChanged(position, feed);
                                    // As with removal, the Feed and label change first and the
                                    // server request follows, with no rollback in this handler.
                                    AppUtils.upvoteForumPost2((Activity) context, feed.getPAnswerId());

                                } else
                                    LoginHelper.requestPhoneVerification((Activity) context, "");
                            });
                            ((FeedItemHolder) holder).allShareLayout.setOnClickListener(v -> {
                                if (feedType.equalsIgnoreCase("topAnswered")) {
                                    AppUtils.logShareClick(context, "Feed Upvote Share");
                                }
                                analytics.logEvent("feed_answered_ques_share_btn_click", null);
                                // The loading dialog is dismissed in both success and failure, so
                                // a failed request does not leave it on screen.
                                LoadingDialog.show((Activity) context, "Sharing this answer...");
                                CommonParams commonParams = new CommonParams.Builder()
                                        .add("token", userSession.getToken())
                                        .add("apiKey", "YOUR_API_KEY")
                                        .add("Id", feed.getFId())
                                        .add("type", 7)
                                        .add("userId", userSession.getUserId())
                                        .add("catId", prefs.getString("catId", "0"))
                                        .add("catName", prefs.getString("catName", "0"))
                                        .add("linkType", 20)
                                        .build();
                                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                                    @Override
                                    public void success(StatusMessage statusMessage) {
                                        LoadingDialog.dismiss();
                                        if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                            String s = "Check out this question: " + statusMessage.getUrl();
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                                            context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                                        }
                                    }

                                    @Override
                                    public void failure(APIError error) {
                                        LoadingDialog.dismiss();
                                    }
                                });
                            });
                        }

                        // When the answerer's name is empty, the view keeps whatever name a
                        // previous binding put there.
                        if (!TextUtils.isEmpty(feed.getPAnsUserName())) {
                            ((FeedItemHolder) holder).answerUserNameText.setText(AppUtils.ellipsize(feed.getPAnsUserName(), context));
                        }

                        // The answerer's avatar falls back to the post author's image when the
                        // answer has no image of its own.
                        if (!TextUtils.isEmpty(feed.getPAnsUserImage())) {
                            RequestCreator creator = Picasso.get().load(feed.getPAnsUserImage().replace(" ", "+"));
                            creator.transform(new CircleTransform());
                            creator.placeholder(R.mipmap.user_icon_placeholder);
                            creator.fit();
                            creator.centerCrop();
                            creator.into(((FeedItemHolder) holder).answerUserImage);
                        } else if (!TextUtils.isEmpty(feed.getAuImage())) {
                            RequestCreator creator = Picasso.get().load(feed.getAuImage().replace(" ", "+"));
                            creator.transform(new CircleTransform());
                            creator.placeholder(R.mipmap.user_icon_placeholder);
                            creator.fit();
                            creator.centerCrop();
                            creator.into(((FeedItemHolder) holder).answerUserImage);
                        }
                    } else {
                        ((FeedItemHolder) holder).upvoteLayout.setVisibility(View.GONE);
                        ((FeedItemHolder) holder).answerText.setVisibility(View.GONE);
                        ((FeedItemHolder) holder).answerCountText.setVisibility(View.GONE);
                        ((FeedItemHolder) holder).answerLayout.setVisibility(View.GONE);
                    }
                    break;
                // Type 59 is a subscription promotion drawn with fixed text and an icon. Its
                // header line says "and N others joined".
                case 59:
                    ((FeedItemHolder) holder).feedCard.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).forumCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).unattemptedLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).titleText.setText("Unlimited tests, videos and notes");
                    ((FeedItemHolder) holder).titleText.setGravity(Gravity.CENTER);
                    ((FeedItemHolder) holder).courseImage.setImageResource(R.mipmap.ic_infinity_newer);
                    ((FeedItemHolder) holder).ratingCommentLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).allShareLayout.setVisibility(View.GONE);
                    break;
                // These content and course types use the feed title, while the test types in the
                // next case use the test title.
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                case 11:
                case 13:
                case 15:
                case 16:
                case 17:
                case 45:
                    ((FeedItemHolder) holder).feedCard.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).forumCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).titleText.setText(feed.getTitle());
                    ((FeedItemHolder) holder).titleText.setGravity(Gravity.START);
                    ((FeedItemHolder) holder).allShareLayout.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 12:
                case 14:
                case 44:
                    ((FeedItemHolder) holder).feedCard.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).forumCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).titleText.setText(feed.getQTitle());
                    ((FeedItemHolder) holder).titleText.setGravity(Gravity.START);
                    ((FeedItemHolder) holder).allShareLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Test types 9, 12 and 44 show an attempt label, a test icon, the time limit and the
            // question count, and hide the rating and count layouts.
            if (feed.getType() == 12 || feed.getType() == 9 || feed.getType() == 44) {
                ((FeedItemHolder) holder).viewText.setText(R.string.attempt);
                ((FeedItemHolder) holder).courseImage.setImageResource(R.drawable.icon_test_new);
                ((FeedItemHolder) holder).uploadedByText.setVisibility(View.GONE);
                ((FeedItemHolder) holder).unattemptedLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(feed.getQTime())) {
                    ((FeedItemHolder) holder).totalTimeText.setVisibility(View.VISIBLE);
                    // This exact string shows the no-limit text. Any other non-empty value is
                    // shown as "<value> mins".
                    if (feed.getQTime().equals("518400")) {
                        ((FeedItemHolder) holder).totalTimeText.setText(R.string.no_limit);
                    } else {
                        ((FeedItemHolder) holder).totalTimeText.setText(String.format("%s mins", feed.getQTime()));
                    }
                } else
                    ((FeedItemHolder) holder).totalTimeText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(feed.getQuesCount())) {
                    ((FeedItemHolder) holder).totalQuestionsText.setText(String.format("%s Questions", feed.getQuesCount()));
                    ((FeedItemHolder) holder).totalQuestionsText.setVisibility(View.VISIBLE);
                } else {
                    ((FeedItemHolder) holder).totalQuestionsText.setVisibility(View.GONE);
                }
                ((FeedItemHolder) holder).countLayout.setVisibility(View.GONE);
                ((FeedItemHolder) holder).ratingCommentLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(feed.getConType()) || feed.getType() == 45) {
                ((FeedItemHolder) holder).viewText.setText(R.string.view);
                ((FeedItemHolder) holder).uploadedByText.setVisibility(View.VISIBLE);
                ((FeedItemHolder) holder).unattemptedLayout.setVisibility(View.GONE);
                ((FeedItemHolder) holder).countLayout.setVisibility(View.GONE);
                ((FeedItemHolder) holder).ratingCommentLayout.setVisibility(View.VISIBLE);

                // Views must be integer text. The line appears only when the count is above zero,
                // for example "120 views".
                if (!TextUtils.isEmpty(feed.getViews()) && Integer.parseInt(feed.getViews()) > 0) {
                    ((FeedItemHolder) holder).contentViewsText.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).contentViewsText.setText(feed.getViews() + " views");
                } else
                    ((FeedItemHolder) holder).contentViewsText.setVisibility(View.GONE);

                // isNumeric is checked before parseDouble, so a malformed rating hides the line
                // instead of throwing.
                if (!TextUtils.isEmpty(feed.getRating()) && AppUtils.isNumeric(feed.getRating()) && Double.parseDouble(feed.getRating())>0) {
                    ((FeedItemHolder) holder).contentRatingText.setVisibility(View.VISIBLE);
                    double rating = Double.parseDouble(feed.getRating());
                    ((FeedItemHolder) holder).contentRatingText.setText(ratingFormat.format(rating) + " stars");
                } else
                    ((FeedItemHolder) holder).contentRatingText.setVisibility(View.GONE);

                // An empty content type is mapped to "" because switching on a null String throws
                // NullPointerException. Video items ("v") load a video thumbnail built from the
                // feed's link id.
                switch (TextUtils.isEmpty(feed.getConType()) ? "" : feed.getConType()) {
                    case "v": {
                        RequestCreator creator = Picasso.get().load("http://img.youtube.com/vi/" + feed.getLink() + "/0.jpg");
                        creator.placeholder(R.drawable.icon_video_new);
                        creator.into(((FeedItemHolder) holder).courseImage);
                        break;
                    }
                    case "t":
                    case "p":
                        ((FeedItemHolder) holder).courseImage.setImageResource(R.drawable.icon_doc_new);
                        break;
                    case "c":
                        ((FeedItemHolder) holder).courseImage.setImageResource(R.drawable.icon_video_new);
                        break;
                    default:
                        break;
                }
            } else if (feed.getType() == 7) {
                ((FeedItemHolder) holder).viewText.setText(R.string.view);
                ((FeedItemHolder) holder).uploadedByText.setVisibility(View.VISIBLE);
                ((FeedItemHolder) holder).unattemptedLayout.setVisibility(View.GONE);
                ((FeedItemHolder) holder).countLayout.setVisibility(View.VISIBLE);
                ((FeedItemHolder) holder).ratingCommentLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(feed.getImage())) {
                    RequestCreator creator = Picasso.get().load(feed.getImage());
                    creator.placeholder(R.mipmap.no_image_icon);
                    creator.into(((FeedItemHolder) holder).courseImage);
                }

                // The enrolled count is parsed twice: as int to compare with zero, and as long for
                // AppUtils.formatCount.
                if (!TextUtils.isEmpty(feed.getEnrolled()) && Integer.parseInt(feed.getEnrolled()) > 0) {
                    ((FeedItemHolder) holder).enrolledCountText.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).enrolledCountText.setText(AppUtils.formatCount(Long.parseLong(feed.getEnrolled())) + " users");
                } else
                    ((FeedItemHolder) holder).enrolledCountText.setVisibility(View.GONE);

                // The summary is built in steps. Docs "3" and videos "2" give "3 docs & 2 videos".
                // Videos alone give "2 videos". With neither, the line is hidden.
                String desc = "";
                if (!TextUtils.isEmpty(feed.getDCount())  && Integer.parseInt(feed.getDCount()) > 0) {
                    ((FeedItemHolder) holder).contentCountText.setVisibility(View.VISIBLE);
                    desc = feed.getDCount() + " docs";
                    ((FeedItemHolder) holder).contentCountText.setText(desc);
                }

                if (!TextUtils.isEmpty(feed.getQCount()) && Integer.parseInt(feed.getQCount()) > 0) {
                    ((FeedItemHolder) holder).quizCountText.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).quizCountText.setText(feed.getQCount() + " tests");
                } else
                    ((FeedItemHolder) holder).quizCountText.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(feed.getVCount()) && Integer.parseInt(feed.getVCount()) > 0) {
                    if (!TextUtils.isEmpty(desc)) {
                        desc = desc + " & " + feed.getVCount() + " videos";
                    } else {
                        desc = feed.getVCount() + " videos";
                    }
                    ((FeedItemHolder) holder).contentCountText.setText(desc);
                } else {
                    if (TextUtils.isEmpty(desc))
                    ((FeedItemHolder) holder).contentCountText.setVisibility(View.GONE);
                }
            }

            // Picks the action bar. Type 59 hides both bars, forum types show the voting bar, and
            // other types show the default bar. Types 18 and 22 may also show a one-time demo
            // card.
            switch (feed.getType()) {
                case 59:
                    ((FeedItemHolder) holder).defaultLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).votingLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                    break;
                case 18:
                    // The demo flags live in the "show_demo" preferences file. A card shows until
                    // its done button stores true, and then stays hidden on later binds.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("show_demo",
                            Context.MODE_PRIVATE);
                    boolean showAnswerDemo = sharedPreferences.getBoolean("demo_answer", false);
                    if (!showAnswerDemo) {
                        ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.VISIBLE);
                        ((FeedItemHolder) holder).doneButton1.setOnClickListener(v -> {
                            ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("demo_answer", true);
                            editor.apply();
                        });
                    } else{
                        ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                    }
                    ((FeedItemHolder) holder).defaultLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).votingLayout.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                    break;
                case 22:
                    SharedPreferences sharedPreferences2 = context.getSharedPreferences("show_demo",
                            Context.MODE_PRIVATE);
                    boolean showUpvoteDemo = sharedPreferences2.getBoolean("demo_upvote", false);
                    if (!showUpvoteDemo) {
                        ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.VISIBLE);
                        ((FeedItemHolder) holder).doneButton2.setOnClickListener(v -> {
                            ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = sharedPreferences2.edit();
                            editor.putBoolean("demo_upvote", true);
                            editor.apply();
                        });
                    } else {
                        ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                    }
                    ((FeedItemHolder) holder).defaultLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).votingLayout.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                    break;
                case 19:
                case 20:
                case 21:
                case 23:
                case 43:
                    ((FeedItemHolder) holder).defaultLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).votingLayout.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                    break;

                default:
                    ((FeedItemHolder) holder).defaultLayout.setVisibility(View.VISIBLE);
                    ((FeedItemHolder) holder).votingLayout.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).demoAnswerCard.setVisibility(View.GONE);
                    ((FeedItemHolder) holder).demoUpvoteCard.setVisibility(View.GONE);
                    break;

            }

            ((FeedItemHolder) holder).feedCard.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(feed.getConType())) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("conId", feed.getConId());
                    bundle.putString("contentType", feed.getConType());
                    bundle.putString("click_src", "Discuss Tab");
                    bundle.putString("click_src_name", "Discuss Tab");
                    Intent intent = new Intent(context, ContentPageActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    AppUtils.logContentClick(context, "Discuss Tab", feed.getConType());
                } else if (feed.getType() == 12 || feed.getType() == 44) {
                    CourseNavigator.openTest(context, feed.getQId(), "", feed.getCourseId());
                } else if (!TextUtils.isEmpty(feed.getCourseId()) && feed.getType() != 12) {
                    CourseNavigator.openCourse(context, feed.getCourseId());
                } else if (feed.getType() == 59) {
                    AppUtils.logSubscriptionSource(context, "Feed Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", prefs.getString("catId", "0"));
                    bundle.putString("catName", prefs.getString("catName", "0"));
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Feed Ad");
                    bundle.putString("ad_text", feed.getTitle());
                    Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when the app holds REORDER_TASKS.
                    // Otherwise a new subscription activity is started normally.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    context.startActivity(intent);
                    analytics.logEvent("DiscussTab_joined_infinity_feed_ad", null);
                }
            });

            ((FeedItemHolder) holder).userImage.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(feed.getPAnswerUserId())) {
                    CourseNavigator.openUserProfile(context, feed.getPAnswerUserId());
                } else
                    CourseNavigator.openUserProfile(context, feed.getAuUId());

            });

            ((FeedItemHolder) holder).userActionLayout.setOnClickListener(view -> ((FeedItemHolder) holder).userImage.performClick());

            ((FeedItemHolder) holder).viewLayout.setOnClickListener(view -> ((FeedItemHolder) holder).feedCard.performClick());

            // Saved state comes from the Feed. Once saved, the save control is disabled and cannot
            // be tapped again.
            if (feed.isSaved()) {
                ((FeedItemHolder) holder).saveText.setText(R.string.saved);
                ((FeedItemHolder) holder).saveLayout.setEnabled(false);
            } else {
                ((FeedItemHolder) holder).saveText.setText(R.string.save);
                ((FeedItemHolder) holder).saveLayout.setEnabled(true);
            }

            ((FeedItemHolder) holder).saveLayout.setOnClickListener(view -> {
                // Maps the feed type to the save request: content sends Type "1" with the content
                // id, courses send "2" with the course id, and tests send "3" with the test id.
                // Any other type sends two empty strings.
                String contentId = "", type = "";
                switch (feed.getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 13:
                    case 45:
                        contentId = String.valueOf(feed.getConId());
                        type = "1";
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 15:
                    case 16:
                    case 17:
                        type = "2";
                        contentId = feed.getCourseId();
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 12:
                    case 14:
                    case 44:
                        type = "3";
                        contentId = feed.getQId();
                        break;
                }
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("ContentId", contentId)
                        .add("Type", type)
                        .build();
                RestClient.getNewApiInterface().addToSavedList(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "AddToUsersSavedList", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // On success the Feed is marked saved as well as the views, so a later
                        // rebind keeps the disabled "saved" state.
                        Toast.makeText(context, "Saved to your list", Toast.LENGTH_SHORT).show();
                        ((FeedItemHolder) holder).saveLayout.setEnabled(false);
                        ((FeedItemHolder) holder).saveText.setText(R.string.saved);
                        feed.setSaved(true);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
            });

            ((FeedItemHolder) holder).shareLayout.setOnClickListener(view -> {
                // Maps the feed type to a share kind and link type: content gives 1 and 17,
                // courses 2 and 18, tests 3 and 19. For other types both stay 0 and the id stays
                // empty.
                String id = "";
                int type = 0, linkType = 0;
                switch (feed.getType()) {
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 15:
                    case 16:
                    case 17:
                    case 46:
                        id = feed.getCourseId();
                        type = 2;
                        linkType = 18;
                        break;
                    case 10:
                    case 12:
                    case 44:
                    case 55:
                        id = feed.getQId();
                        type = 3;
                        linkType = 19;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 13:
                    case 45:
                        id = String.valueOf(feed.getConId());
                        type = 1;
                        linkType = 17;
                        break;
                }
                // Only the three known share kinds log a share click and show a loading dialog.
                // The server request below is sent for every type.
                if (type != 1) {
                    if (type != 2) {
                        if (type == 3) {
                            AppUtils.logShareClick(context, "Feed Test Share");
                            LoadingDialog.show((Activity) context, "Sharing this test...");
                        }
                    } else {
                        AppUtils.logShareClick(context, "Feed Course Share");
                        LoadingDialog.show((Activity) context, "Sharing this course...");
                    }
                } else {
                    AppUtils.logShareClick(context, "Feed Content Share");
                    LoadingDialog.show((Activity) context, "Sharing this content...");
                }

                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", id)
                        .add("type", type)
                        .add("userId", userSession.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", linkType)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                LoadingDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                UserData sharer = userSession.getUserData();
                                // The share text is "<user name> shared <url>" when user data
                                // exists, and just the URL otherwise.
                                intent.putExtra(Intent.EXTRA_TEXT, (sharer != null ? sharer.getName() + " shared " : "") + statusMessage.getUrl());
                                intent.setType("text/plain");
                                context.startActivity(Intent.createChooser(intent, "Share using"));
                            }

                            @Override
                            public void failure(APIError error) {
                                LoadingDialog.dismiss();
                            }
                        });
            });

            ((FeedItemHolder) holder).uploadedByText.setOnClickListener(view -> ((FeedItemHolder) holder).userImage.performClick());

            ((FeedItemHolder) holder).forumCard.setOnClickListener(view -> {
                // Logs a different event for each header tab; the top-answered tab skips its event
                // for type 18. Every tap then opens the forum post without the answer editor.
                switch (feedType) {
                    case "recentUnAnswered":
                        analytics.logEvent("Discuss_HeaderAnswer_recentTab_ques", null);
                        break;
                    case "topAnswered":
                        if(feed.getType() != 18) {
                            analytics.logEvent("feed_answered_ques_click", null);
                        }
                        break;
                    case "recentAnswered":
                        analytics.logEvent("Discuss_HeaderRecent_answer", null);
                        break;
                }
                CourseNavigator.openForumPost(context, feed.getFId(), false);
            });

            ((FeedItemHolder) holder).questionText.setOnClickListener(view -> ((FeedItemHolder) holder).forumCard.performClick());
            ((FeedItemHolder) holder).answerText.setOnClickListener(view -> ((FeedItemHolder) holder).forumCard.performClick());

            ((FeedItemHolder) holder).answerUserImage.setOnClickListener(view -> {
                String userId = feed.getPAnswerUserId();
                CourseNavigator.openUserProfile(context, userId);
            });

            ((FeedItemHolder) holder).answerUserNameText.setOnClickListener(view -> ((FeedItemHolder) holder).answerUserImage.performClick());

            ((FeedItemHolder) holder).answerButtonLayout.setOnClickListener(view -> {
                // The answer button logs an unanswered-question event for type 18 and an answered
                // one otherwise, and opens the forum post with the answer editor.
                if (feed.getType() == 18) {
                    analytics.logEvent("feed_unanswered_ques_answer_btn_click", null);
                } else {
                    analytics.logEvent("feed_answered_ques_answer_btn_click", null);
                }
                CourseNavigator.openForumPost(context, feed.getFId(),true);
            });

            ((FeedItemHolder) holder).share2Layout.setOnClickListener(view -> {
                // Shares the question with link type 48, while the strip revealed after an upvote
                // uses link type 20 for the same forum id.
                if (feedType.equalsIgnoreCase("topAnswered")) {
                    AppUtils.logShareClick(context, "Feed Answered Question Share");
                }
                analytics.logEvent("feed_answered_ques_share_btn_click", null);
                LoadingDialog.show((Activity) context, "Sharing this question...");
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", feed.getFId())
                        .add("type", 7)
                        .add("userId", userSession.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", 48)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        LoadingDialog.dismiss();
                        if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                            String s = "Check out this question: " + statusMessage.getUrl();
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                            context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        LoadingDialog.dismiss();
                    }
                });
            });

            // Collapsing long text has to wait for layout, because the line count is only known
            // after measuring. A one-shot listener then caps text longer than 10 lines at 8 and
            // shows "see more". Text of 14 lines is capped; text of 9 lines is left alone.
            if (((FeedItemHolder) holder).questionText.getVisibility() == View.VISIBLE) {
                ((FeedItemHolder) holder).questionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The check flag makes sure only the first layout pass after a bind
                        // measures the text, even if the callback runs again before it is removed.
                        if (((FeedItemHolder) holder).questionExpandCheck) {
                            ((FeedItemHolder) holder).questionExpandCheck = false;
                            if (((FeedItemHolder) holder).questionText.getLineCount() > 10) {
                                ((FeedItemHolder) holder).seeMoreText.setVisibility(View.VISIBLE);
                                // The zero-duration ObjectAnimator sets maxLines at once through
                                // the animator, the same way the later expand and collapse
                                // animations set it.
                                ObjectAnimator.ofInt(((FeedItemHolder) holder).questionText, "maxLines", 8).setDuration(0).start();
                            } else {
                                ((FeedItemHolder) holder).seeMoreText.setVisibility(View.GONE);
                            }
                        }
                        ((FeedItemHolder) holder).questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                ((FeedItemHolder) holder).seeMoreText.setOnClickListener(view -> {
                    if (!((FeedItemHolder) holder).questionExpanded) {
                        ((FeedItemHolder) holder).questionExpanded = true;
                        // Expanding animates maxLines to 100 over 100 ms and hides "see more", so
                        // a post longer than 100 lines is still cut off.
                        ObjectAnimator.ofInt(((FeedItemHolder) holder).questionText, "maxLines", 100).setDuration(100).start();
                        ((FeedItemHolder) holder).seeMoreText.setVisibility(View.GONE);
                    } else {
                        ((FeedItemHolder) holder).questionExpanded = false;
                        ObjectAnimator.ofInt(((FeedItemHolder) holder).questionText, "maxLines", 8).setDuration(100).start();
                        ((FeedItemHolder) holder).seeMoreText.setText(R.string.view_more_small);
                    }
                });
            } else {
                ((FeedItemHolder) holder).seeMoreText.setVisibility(View.GONE);
            }

            // Same collapse logic for the answer, run only when answer text exists and is showing
            // in the TextView rather than the WebView.
            if (!TextUtils.isEmpty(feed.getPAnswer()) && ((FeedItemHolder) holder).answerText.getVisibility() == View.VISIBLE) {
                ((FeedItemHolder) holder).answerText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (((FeedItemHolder) holder).answerExpandCheck) {
                            ((FeedItemHolder) holder).answerExpandCheck = false;
                            if (((FeedItemHolder) holder).answerText.getLineCount() > 10) {
                                ((FeedItemHolder) holder).seeMore2Text.setVisibility(View.VISIBLE);
                                ObjectAnimator.ofInt(((FeedItemHolder) holder).answerText, "maxLines", 8).setDuration(0).start();
                            } else {
                                ((FeedItemHolder) holder).seeMore2Text.setVisibility(View.GONE);
                            }
                        }
                        ((FeedItemHolder) holder).answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                ((FeedItemHolder) holder).seeMore2Text.setOnClickListener(view -> {
                    if (!((FeedItemHolder) holder).answerExpanded) {
                        ((FeedItemHolder) holder).answerExpanded = true;
                        ObjectAnimator.ofInt(((FeedItemHolder) holder).answerText, "maxLines", 100).setDuration(100).start();
                        ((FeedItemHolder) holder).seeMore2Text.setVisibility(View.GONE);
                    } else {
                        ((FeedItemHolder) holder).answerExpanded = false;
                        ObjectAnimator.ofInt(((FeedItemHolder) holder).answerText, "maxLines", 8).setDuration(100).start();
                        ((FeedItemHolder) holder).seeMore2Text.setText(R.string.view_more_small);
                    }
                });
            } else {
                ((FeedItemHolder) holder).seeMore2Text.setVisibility(View.GONE);
            }


            // The referral card appears only in the row at referralPosition. Every other row hides
            // it, so a recycled holder never shows it by mistake.
            if (position == referralPosition) {
                ((FeedItemHolder) holder).referralView.setVisibility(View.VISIBLE);
                // A coupon code already held in the stored user data is shown at once. Otherwise
                // it is fetched from the server and saved into the user data for next time.
                if (!TextUtils.isEmpty(userSession.getUserData().getCouponCode())) {
                    String s = String.format("or Share Code: %s | FAQs", userSession.getUserData().getCouponCode());
                    SpannableString ss = new SpannableString(s);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Intent intent = new Intent(context, FAQActivity.class);
                            intent.putExtra("key", "Invite & Earn");
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(true);
                            ds.setColor(Color.parseColor("#000000"));
                            ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
                        }
                    };

                    // Only the "FAQs" text is clickable. For "or Share Code: ABC | FAQs", indexOf
                    // gives 21, so the span covers characters 21 to 25.
                    ss.setSpan(clickableSpan, s.indexOf("FAQs"), s.length(), 0);
                    ((FeedItemHolder) holder).shareCodeText.setText(ss);
                    ((FeedItemHolder) holder).shareCodeText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .build();
                    RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, "GetUserSpecificCouponCode", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                                String shareText = String.format("or Share Code: %s | FAQs", statusMessage.getMessage());

                                SpannableString spannableString = new SpannableString(shareText);
                                ClickableSpan clickableSpan = new ClickableSpan() {

                                    @Override
                                    public void onClick(View textView) {
                                        Intent intent = new Intent(context, FAQActivity.class);
                                        intent.putExtra("key", "Invite & Earn");
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(true);
                                        ds.setColor(Color.parseColor("#000000"));
                                        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
                                    }
                                };

                                spannableString.setSpan(clickableSpan, shareText.indexOf("FAQs"), shareText.length(), 0);

                                ((FeedItemHolder) holder).shareCodeText.setText(spannableString);
                                ((FeedItemHolder) holder).shareCodeText.setMovementMethod(LinkMovementMethod.getInstance());
                                // The fetched code is written back into UserSessionStore, so later
                                // binds take the branch above and make no request.
                                UserData userData = userSession.getUserData();
                                if (userData != null) {
                                    userData.setCouponCode(statusMessage.getMessage());
                                    userSession.saveUserData(userData);
                                }
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
                }

                // The referral card's texts and image come from AppUtils.setupReferralCard, which
                // is told whether the user is subscribed. Missing user data counts as not
                // subscribed.
                boolean isPremium = userSession.getUserData() != null && userSession.getUserData().isSubscribed();
                AppUtils.setupReferralCard(context, ((FeedItemHolder) holder).alertTitleText, ((FeedItemHolder) holder).statementText, ((FeedItemHolder) holder).referText, ((FeedItemHolder) holder).referImage, isPremium);
                ((FeedItemHolder) holder).referText.setOnClickListener(v -> {
                    // Every tap asks the server for the code again, then shares an app-store
                    // install link with the code as the referrer. An empty code shows an error
                    // toast.
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .build();
                    RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "GetUserSpecificCouponInstallLink", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                                String s = "Hey, I am using the StudyHub app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: https://play.google.com/store/apps/details?id=com.example.studyhub&referrer="
                                        + statusMessage.getMessage();
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                            } else
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
                });

                ((FeedItemHolder) holder).applyCouponText.setOnClickListener(view -> {
                    // An empty input sends nothing. Otherwise the code is sent along with the
                    // device's ANDROID_ID and the stored advertiser id.
                    String couponCode = ((FeedItemHolder) holder).referralCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(couponCode)) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        String advertisementId = prefs.getString("AndroidAdvertiserId", "");
                        CommonParams commonParams = new CommonParams.Builder()
                                .add("token", userSession.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .add("couponCode", couponCode)
                                .add("advertisementId", advertisementId)
                                .add("androidId", androidId)
                                .add("instanceId", "")
                                .build();
                        RestClient.getNewApiInterface().applyUserSpecificCouponCode(commonParams.getMap())
                                .enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "ApplyUserSpecificCouponCode", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                                    // Any non-empty server message is shown in a dialog, whatever
                                    // the status. Only status 200 hides the apply layout and
                                    // stores "referral_applied".
                                    CommonDialog.getInstance((Activity) context)
                                            .showDialog(null, statusMessage.getMessage(), context.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                                @Override
                                                public void onPositiveClick() {
                                                }
                                            });
                                }
                                if (statusMessage.getStatus() == 200) {
                                    ((FeedItemHolder) holder).applyLayout.setVisibility(View.GONE);
                                    prefs.edit().putBoolean("referral_applied", true).apply();
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
                    }
                });

            } else {
                ((FeedItemHolder) holder).referralView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ProgressHolder) {
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof PeopleHolder) {
            // The people list is fetched again on every bind of this row. Nothing is cached,
            // unlike the groups row below.
            loadRecommendedPeople(holder);
        } else if (holder instanceof GroupsHolder) {
            ((GroupsHolder) holder).askQuestionLayout.setOnClickListener(v -> {
                analytics.logEvent("Discuss_HeaderAsk", null);
                context.startActivity(new Intent(context, ForumActivity1.class)
                        .putExtra("screenName", "feed"));
            });

            ((GroupsHolder) holder).answerQuestionLayout.setOnClickListener(v -> {
                analytics.logEvent("Discuss_HeaderAnswer", null);
                context.startActivity(new Intent(context, AnswerQuestionActivity.class));
            });

            ((GroupsHolder) holder).viewAnswersLayout.setOnClickListener(v -> {
                analytics.logEvent("Discuss_HeaderRecent", null);
                context.startActivity(new Intent(context, ViewAnswersActivity.class));
            });

            // Groups are fetched only while the shared list is empty. After a non-empty response,
            // later binds reuse the list and skip both the request and the setup of the done
            // button.
            if (groups.size() == 0) {
                loadChatGroups(holder);
                ((GroupsHolder) holder).doneStudyGroupButton.setOnClickListener(v -> {
                    ((GroupsHolder) holder).demoStudyGroupCard.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = context.getSharedPreferences("show_demo",
                            Context.MODE_PRIVATE).edit();
                    editor.putBoolean("demo_study_group", true);
                    editor.apply();
                });
            }
        } else if (holder instanceof RecommendedTestsHolder) {
            // Tests are read from the JSON in the "recommended_tests" preference. The default is
            // an empty list serialized by the same Gson, so a missing key gives an empty list.
            Gson gson = new Gson();
            String all = gson.toJson(new ArrayList<Test>());
            ArrayList<Test> list = gson.fromJson(prefs.getString("recommended_tests", all),
                    new TypeToken<ArrayList<Test>>() {
                    }.getType());
            if (list == null || list.size() == 0) {
                ((RecommendedTestsHolder) holder).testsLayout.setVisibility(View.GONE);
                ((RecommendedTestsHolder) holder).testsRecycler.setVisibility(View.GONE);
                ((RecommendedTestsHolder) holder).testsTitle.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins of 9 dp on the left, right and bottom are set on every bind that has
                // tests, replacing whatever layout params the row had.
                int margin = ViewUtils.dpToPx(context, 9);
                param.setMargins(margin, 0, margin, margin);
                ((RecommendedTestsHolder) holder).testsLayout.setLayoutParams(param);
                ((RecommendedTestsHolder) holder).testsLayout.setVisibility(View.VISIBLE);
                ((RecommendedTestsHolder) holder).testsRecycler.setVisibility(View.VISIBLE);
                ((RecommendedTestsHolder) holder).testsTitle.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((RecommendedTestsHolder) holder).testsRecycler.setLayoutManager(layoutManager);
                // The click handler reads the same list the adapter shows, so a position maps
                // straight to the test that is opened.
                TestListAdapter testAdapter = new TestListAdapter(context, list, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        analytics.logEvent("Learn_Screen_RecommTest_Click", null);
                        Test t = list.get(position);
                        CourseNavigator.openTest(context, t.getId(), "", t.getCourseId());
                    }
                });
                ((RecommendedTestsHolder) holder).testsRecycler.setAdapter(testAdapter);
            }
        } else if (holder instanceof BannerHolder) {
            // The banner is stored as JSON in the "banner_data" preference. It shows only when
            // that JSON holds an image URL, and each shown bind logs a view event with the
            // banner's type.
            String adData = prefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(adData)) {
                BannerAd banner = new Gson().fromJson(adData, new TypeToken<BannerAd>() {
                }.getType());
                String day = banner.getDay();
                String coupon = banner.getCoupon();
                String type = banner.getType();
                String url = banner.getImage();
                if (!TextUtils.isEmpty(url)) {
                    ((BannerHolder) holder).bannerLayout.setVisibility(View.VISIBLE);
                    ((BannerHolder) holder).bannerImage.setVisibility(View.VISIBLE);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Type", type);
                    analytics.logEvent("Discuss_sale_banner_view", bundle1);
                    RequestCreator creator = Picasso.get().load(url);
                    creator.into(((BannerHolder) holder).bannerImage);
                } else {
                    ((BannerHolder) holder).bannerLayout.setVisibility(View.GONE);
                    ((BannerHolder) holder).bannerImage.setVisibility(View.GONE);
                }

                ((BannerHolder) holder).bannerLayout.setOnClickListener(view -> {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Type", type);
                    analytics.logEvent("Discuss_sale_banner_click", bundle1);

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("catId", prefs.getString("catId", "0"));
                    bundle2.putString("catName", prefs.getString("catName", "0"));
                    bundle2.putString("courseId", "0");
                    // The banner's coupon is passed as the invite code, and its type and day are
                    // joined into the ad text, for example "sale_3".
                    bundle2.putString("inviteCode", coupon);
                    bundle2.putString("source", "Discuss Tab Banner Ad");
                    bundle2.putString("ad_text", type + "_" + day);
                    Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle2);
                    if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    context.startActivity(intent);
                });
            } else {
                ((BannerHolder) holder).bannerLayout.setVisibility(View.GONE);
                ((BannerHolder) holder).bannerImage.setVisibility(View.GONE);
            }


        } else if (holder instanceof MyClassesHolder) {

            ((MyClassesHolder) holder).moreImage.setOnClickListener(view -> {
                // The popup offers two actions. Join opens a dialog that takes a link, and create
                // calls groupCreateListener. It returns true for these two actions and false for
                // any other menu item.
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_join_create_group, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int i = menuItem.getItemId();
                        if (i == R.id.action_join) {

                            final Dialog dialog = new Dialog(context);
                            dialog.setCancelable(true);
                            final JoinGroupDialogBinding binding;
                            binding = JoinGroupDialogBinding.inflate(((Activity) context).getLayoutInflater());
                            dialog.setContentView(binding.getRoot());
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            binding.joinButton.setOnClickListener(v -> {
                                FormValidator formValidator = new FormValidator((Activity) context);
                                String link = binding.linkInput.getText().toString().trim();
                                // A link goes on only when the validator's isEmpty2 returns false
                                // and URLUtil says the URL is valid. The dialog stays open after
                                // the deep link is handled.
                                if (!formValidator.isEmpty2(binding.linkInput)) {
                                    if (URLUtil.isValidUrl(link)) {
                                        AppUtils.handleDeepLink(Uri.parse(link), ((Activity) context), "Discuss Tab");
                                    }
                                }
                            });

                            binding.cancelButton.setOnClickListener(v -> dialog.dismiss());
                            // The show call is guarded against a finishing or destroyed activity,
                            // and any exception it throws is ignored.
                            try {
                                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                    dialog.show();
                                }
                            } catch (Exception ignored) {
                            }
                            return true;
                        } else if (i == R.id.action_create) {
                            groupCreateListener.onCreateGroupClick();
                            return true;
                        }
                        return false;
                    }
                });
                popup.show();
            });

            ((MyClassesHolder) holder).createGroupLayout.setOnClickListener(view -> groupCreateListener.onCreateGroupClick());

            // Classes are fetched again on every bind. The callback clears and refills the shared
            // list before it is shown, so repeated binds do not add duplicates.
            loadMyClasses(holder);
        }

    }

    /**
     * Inflates the layout for each view type from getItemViewType. An unknown type returns null,
     * which RecyclerView does not accept.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View itemView;
            // If the WebView layout fails to inflate, the feed card falls back to a layout without
            // WebViews. This is why FeedItemHolder's WebView fields may be null and are checked
            // before use.
            try {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_feed, viewGroup, false);
            } catch (InflateException e) {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_feed_no_webview, viewGroup, false);
            }
            holder = new FeedItemHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_progress_bar, viewGroup, false);
            holder = new ProgressHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_people_list, viewGroup, false);
            holder = new PeopleHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_discuss_list, viewGroup, false);
            holder = new GroupsHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_post_type, viewGroup, false);
            holder = new PostTypeHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recommended_tests, viewGroup, false);
            holder = new RecommendedTestsHolder(itemView);
        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_feed_banner, viewGroup, false);
            holder = new BannerHolder(itemView);
        } else if (viewType == 7) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_my_classes_group, viewGroup, false);
            holder = new MyClassesHolder(itemView);
        }
        return holder;
    }

    /**
     * Row shown for positions at or past the end of the feed list. Its spinner is set to
     * indeterminate on each bind.
     */
    private static class ProgressHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Header row holding the ask, answer and recent-answers shortcuts, the chat group list with
     * its view-all toggle, and the study-group demo card.
     */
    public static class GroupsHolder extends RecyclerView.ViewHolder {
        private final ListView groupList;
        private final TextView viewAllText;
        private final LinearLayout askQuestionLayout;
        private final LinearLayout viewAnswersLayout;
        private final LinearLayout answerQuestionLayout;
        private final CardView demoStudyGroupCard;
        private final Button doneStudyGroupButton;

        GroupsHolder(View itemView) {
            super(itemView);
            groupList = itemView.findViewById(R.id.lvGroups);
            viewAllText = itemView.findViewById(R.id.tvViewAll);
            askQuestionLayout = itemView.findViewById(R.id.llAskQuestion);
            viewAnswersLayout = itemView.findViewById(R.id.llViewAnswers);
            answerQuestionLayout = itemView.findViewById(R.id.llAnswerQuestion);
            demoStudyGroupCard = itemView.findViewById(R.id.cvDemoStudyGroup);
            doneStudyGroupButton = itemView.findViewById(R.id.btnDoneStudyGroup);
        }
    }

    /**
     * Leaderboard row whose ListView is filled by loadRecommendedPeople and hidden when the
     * request fails or returns nothing.
     */
    private static class PeopleHolder extends RecyclerView.ViewHolder {
        private final TextView leaderBoardTitle;
        private final ListView peopleList;

        PeopleHolder(View itemView) {
            super(itemView);
            leaderBoardTitle = itemView.findViewById(R.id.tvLeaderBoard);
            peopleList = itemView.findViewById(R.id.lvRecommendedPeople);
        }
    }

    /**
     * Sale banner row, filled from the stored banner JSON. Both views are hidden when there is no
     * JSON or no image URL.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout bannerLayout;
        private final ImageView bannerImage;

        BannerHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.rlBannerAd);
            bannerImage = itemView.findViewById(R.id.ivBannerAd);
        }
    }

    /**
     * Row with a horizontal list of recommended tests read from preferences. The title, layout and
     * list are hidden together when that list is empty.
     */
    private static class RecommendedTestsHolder extends RecyclerView.ViewHolder {
        private final RecyclerView testsRecycler;
        private final LinearLayout testsLayout;
        private final TextView testsTitle;

        RecommendedTestsHolder(View view) {
            super(view);
            testsRecycler = view.findViewById(R.id.rvInitialTests);
            testsLayout = view.findViewById(R.id.llInitialTests);
            testsTitle = view.findViewById(R.id.tvInitialTest);
        }
    }

    /**
     * Post box at the top of the feed: the user's avatar and a tap area that opens the choice
     * between asking and uploading.
     */
    private static class PostTypeHolder extends RecyclerView.ViewHolder {
        private final ImageView userImage;
        private final LinearLayout postLayout;
        private final LinearLayout postTypeLayout;

        PostTypeHolder(View view) {
            super(view);
            postLayout = view.findViewById(R.id.llPost);
            postTypeLayout = view.findViewById(R.id.llPostType);
            userImage = view.findViewById(R.id.ivUserImage);
        }
    }

    /**
     * Class list row, switched by loadMyClasses between the class list and the create-group
     * prompt, with a popup for joining or creating a group.
     */
    public static class MyClassesHolder extends RecyclerView.ViewHolder {
        private final LinearLayout createGroupLayout;
        private final LinearLayout myClassesLayout;
        private final TextView viewAllText;
        private final ListView classList;
        private final ImageView moreImage;

        MyClassesHolder(View itemView) {
            super(itemView);
            viewAllText = itemView.findViewById(R.id.tvViewAllClasses);
            classList = itemView.findViewById(R.id.lvMyClass);
            myClassesLayout = itemView.findViewById(R.id.llMyClasses);
            createGroupLayout = itemView.findViewById(R.id.llCreateGroup);
            moreImage = itemView.findViewById(R.id.ivMore);
        }
    }

    /**
     * Holder for every content and forum card. One layout carries both card styles, the action
     * bars, the demo cards and the referral card, and onBindViewHolder toggles their visibility
     * for each feed type.
     */
    private static class FeedItemHolder extends RecyclerView.ViewHolder {
        /**
         * Reset to true on every bind and cleared by the first global-layout callback, so the line
         * count is measured only once per bind.
         */
        boolean questionExpandCheck;
        boolean answerExpandCheck;
        /**
         * Tracks whether the question text is expanded past 8 lines. It is reset to false on every
         * bind, so a recycled holder starts collapsed.
         */
        boolean questionExpanded;
        boolean answerExpanded;
        View spaceView;
        LinearLayout feedCard;
        LinearLayout forumCard;
        TextView saveText;
        TextView questionText;
        TextView answerText;
        TextView answerCountText;
        TextView answerUserNameText;
        TextView viewText;
        TextView nameActionText;
        TextView titleText;
        TextView uploadedByText;
        TextView enrolledCountText;
        TextView contentCountText;
        TextView contentViewsText;
        TextView contentRatingText;
        TextView quizCountText;
        TextView totalTimeText;
        TextView totalQuestionsText;
        TextView referText;
        TextView applyCouponText;
        TextView alertTitleText;
        TextView statementText;
        TextView shareCodeText;
        ImageView userImage;
        ImageView answerUserImage;
        ImageView courseImage;
        ImageView referImage;
        RelativeLayout ratingCommentLayout;
        RelativeLayout applyLayout;
        LinearLayout unattemptedLayout;
        LinearLayout countLayout;
        LinearLayout answerLayout;
        LinearLayout defaultLayout;
        LinearLayout votingLayout;
        LinearLayout answerButtonLayout;
        LinearLayout upvoteLayout;
        LinearLayout allShareLayout;
        TextView upvoteText;
        TextView seeMoreText;
        TextView seeMore2Text;
        View referralView;
        Button doneButton1;
        Button doneButton2;
        RelativeLayout userActionLayout;
        LinearLayout viewLayout;
        LinearLayout saveLayout;
        LinearLayout shareLayout;
        LinearLayout share2Layout;
        CardView demoAnswerCard;
        CardView demoUpvoteCard;
        /**
         * Null when the holder was built from the layout without WebViews, so every use of either
         * WebView checks for null first.
         */
        WebView answerWebView;
        WebView questionWebView;
        EditText referralCodeInput;

        FeedItemHolder(View view) {
            super(view);
            spaceView = view.findViewById(R.id.space);
            feedCard = view.findViewById(R.id.feed_card);
            forumCard = view.findViewById(R.id.forum_card);
            saveText = view.findViewById(R.id.tvSave);
            questionText = view.findViewById(R.id.tvQuestion);
            answerText = view.findViewById(R.id.tvAnswer);
            answerCountText = view.findViewById(R.id.tvAnswerCount);
            answerUserNameText = view.findViewById(R.id.tvAnswerUserName);
            TextView answerDateText = view.findViewById(R.id.tvAnswerDate);
            viewText = view.findViewById(R.id.tvView);
            nameActionText = view.findViewById(R.id.tvNameAndAction);
            TextView tagText = view.findViewById(R.id.tvTag);
            titleText = view.findViewById(R.id.tvTitle);
            uploadedByText = view.findViewById(R.id.tvUploadedBy);
            enrolledCountText = view.findViewById(R.id.tvEnrolledCount);
            contentCountText = view.findViewById(R.id.tvContentCount);
            contentViewsText = view.findViewById(R.id.tvContentViews);
            contentRatingText = view.findViewById(R.id.tvContentRating);
            quizCountText = view.findViewById(R.id.tvQuizCount);
            TextView videoCountText = view.findViewById(R.id.tvVideoCount);
            totalTimeText = view.findViewById(R.id.tvTotalTime);
            totalQuestionsText = view.findViewById(R.id.tvTotalQuestion);
            TextView cancelText = view.findViewById(R.id.tvCancel);
            TextView inviteText = view.findViewById(R.id.tvInvite);
            referText = view.findViewById(R.id.tvRefer);
            applyCouponText = view.findViewById(R.id.tvApplyCoupon);
            alertTitleText = view.findViewById(R.id.tvAlertTitle);
            statementText = view.findViewById(R.id.tvStatement);
            shareCodeText = view.findViewById(R.id.tvShareCode);
            userImage = view.findViewById(R.id.ivUserImage);
            answerUserImage = view.findViewById(R.id.ivAnswerUserImage);
            courseImage = view.findViewById(R.id.ivCourseImage);
            referImage = view.findViewById(R.id.ivRefer);
            ratingCommentLayout = view.findViewById(R.id.rlRatingCommentLayout);
            applyLayout = view.findViewById(R.id.rlApply);
            unattemptedLayout = view.findViewById(R.id.llUnAttempted);
            countLayout = view.findViewById(R.id.llCountLayout);
            answerLayout = view.findViewById(R.id.llAnswerLayout);
            defaultLayout = view.findViewById(R.id.llDefaultLayout);
            votingLayout = view.findViewById(R.id.llVotingLayout);
            answerButtonLayout = view.findViewById(R.id.llAnswerButton);
            upvoteLayout = view.findViewById(R.id.llUpvote);
            allShareLayout = view.findViewById(R.id.llAllShare);
            upvoteText = view.findViewById(R.id.tvUpvote);
            TextView bulletText = view.findViewById(R.id.tvBullet);
            seeMoreText = view.findViewById(R.id.tvSeeMore);
            seeMore2Text = view.findViewById(R.id.tvSeeMore2);
            referralView = view.findViewById(R.id.referral);
            doneButton1 = view.findViewById(R.id.btnDone1);
            doneButton2 = view.findViewById(R.id.btnDone2);
            userActionLayout = view.findViewById(R.id.llUserAction);
            LinearLayout buttonLayout = view.findViewById(R.id.llButtonLayout);
            viewLayout = view.findViewById(R.id.llView);
            saveLayout = view.findViewById(R.id.llSave);
            shareLayout = view.findViewById(R.id.llShare);
            share2Layout = view.findViewById(R.id.llShare2);
            demoAnswerCard = view.findViewById(R.id.cvDemoAnswer);
            demoUpvoteCard = view.findViewById(R.id.cvDemoUpVote);
            answerWebView = view.findViewById(R.id.wvAnswer);
            questionWebView = view.findViewById(R.id.wvQuestion);
            referralCodeInput = view.findViewById(R.id.etReferralCode);
            view.findViewById(R.id.upvoteSeparator);
        }
    }
}
