/*
 * Shows a discussion feed of top answers, a horizontal featured carousel and type filters, and
 * lets the user create or open class groups. loadTopAnswers fetches answers over REST and adds
 * synthetic items of types 1002, 1007 and 1001, plus 1006 for unsubscribed users. It then copies
 * the result into feeds (what the main adapter shows) and allFeeds (the unfiltered copy), and
 * caches it as JSON through a content provider. A FeedViewModel observer appends whatever it emits
 * to both lists and sets reloadPending, so onResume fetches fresh data. The filter checkboxes
 * rebuild feeds from allFeeds, a content_purchased local broadcast strips items of types 1006 and
 * 59, and swipe-to-refresh and the try-again button share one reload path in onClick.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.UploadActivity;
import com.valmerix.adapter.ClassListAdapter;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.adapter.FeedAdapter2;
import com.valmerix.clat.R;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.databinding.CreateClassGroupDialogBinding;
import com.valmerix.databinding.FragmentFeedBinding;
import com.valmerix.datamodels.CreateClassResponse;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.MyAllClasses;
import com.valmerix.leaderboardgroupchat.InviteLinkActivity;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ActivityFeedContract;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.FeedViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is itself the click, checkbox, group-create and class-list listener, so bindings
 * and adapters are handed this fragment, and every callback lands in one of the switch-based
 * handlers below; FeedAdapter2 receives it twice as a listener.
 */
public class ClassesFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FeedAdapter2.GroupCreateListener, ClassListAdapter.ClassListListener {

    private FragmentFeedBinding viewBinding;
    private FeedAdapter2 topAnswersAdapter;
    /**
     * The list the main adapter displays; filters and reloads change it in place, and each change
     * is followed by notifyDataSetChanged on topAnswersAdapter.
     */
    private ArrayList<Feed> feeds;
    /**
     * Unfiltered copy of the last loaded feed, including the inserted synthetic items; filters
     * read from it, and deselecting a filter restores feeds from it.
     */
    private ArrayList<Feed> allFeeds;
    /**
     * Items for the horizontal featured carousel, cleared and refilled on each featured-content
     * response.
     */
    private ArrayList<Feed> featuredFeeds;
    private UserSessionStore userSession;
    /**
     * The four has*Added flags make sure each synthetic item is inserted at most once per
     * response; loadTopAnswers clears all of them before sending each request.
     */
    private boolean hasType1002Added = false;
    /**
     * Set when the view-model observer delivers cached items, and cleared only after a non-empty
     * server response, so onResume keeps refetching until fresh data has arrived.
     */
    private boolean reloadPending = false;
    private boolean hasBannerAdded = false;
    private boolean hasType1007Added;
    private boolean hasType1001Added = false;
    /**
     * Public alias of the binding's rvFeed, used by onClick to look up the holders at adapter
     * positions 0 and 1.
     */
    public RecyclerView topAnswersRecycler;
    private FeedAdapter featuredAdapter;
    private SharedPreferences prefs;
    private FirebaseAnalytics analytics;
    /**
     * Makes sure the category-view analytics event is logged at most once per fragment instance
     * rather than on every scroll change; nothing resets it.
     */
    private boolean categoryViewTracked = false;
    /**
     * Read once in onCreateView from the stored user data, and false when there is no user data;
     * it decides how many items show before View more and whether a banner item is inserted.
     */
    private boolean isSubscribed;

    /**
     * Public no-argument constructor that the framework needs to recreate the fragment; all setup
     * happens in onCreateView instead.
     */
    public ClassesFragment() {
    }

    /**
     * Creates the fragment with the given bundle attached as its arguments.
     */
    public static ClassesFragment newInstance(Bundle params) {
        ClassesFragment fragment = new ClassesFragment();
        fragment.setArguments(params);
        return fragment;
    }

    // Loads the top answers and rebuilds the feed list
    private void loadTopAnswers() {
        // The loading placeholder appears only when nothing is displayed yet, so a refresh over
        // existing or cached items leaves them visible while the request runs.
        if (feeds == null || feeds.size() == 0) {
            viewBinding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            viewBinding.placeholder.tvPlaceholder.setText(R.string.loading);
            viewBinding.placeholder.progressWheel.startSpinning();
            viewBinding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        }
        // Clearing the flags lets the next successful response insert one of each synthetic item
        // again, which it needs because success rebuilds feeds from scratch.
        hasType1001Added = false;
        hasType1002Added = false;
        hasBannerAdded = false;
        hasType1007Added = false;
        // The request carries the session token and an API key; ResponseResolver also receives a
        // tag naming the call and the params as a string.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getTopAnswers(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "Get_TopAnswersListWith_CatId", commonParams.toString()) {
            // On failure the spinner stops. The placeholder is hidden if items are already shown,
            // for example cached ones; otherwise it shows the no-internet layout or the error
            // message text.
            @Override
            public void failure(APIError error) {
                viewBinding.refreshLayout.setRefreshing(false);
                viewBinding.placeholder.progressWheel.stopSpinning();
                viewBinding.placeholder.progressWheel.setVisibility(View.GONE);
                if (feeds != null && feeds.size() != 0) {
                    viewBinding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                } else if (error.isNoInternet()) {
                    viewBinding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.placeholder.tvPlaceholder.setText(error.getMessage());
                    viewBinding.placeholder.llNoInternet.setVisibility(View.GONE);
                }
            }

            // On success the server list is rewritten in place (type fixes, synthetic items) and
            // then becomes the content of feeds, allFeeds and the offline cache, with the visible
            // count capped by ncount.
            @Override
            public void success(ArrayList<Feed> answers) {
                viewBinding.refreshLayout.setRefreshing(false);
                viewBinding.placeholder.progressWheel.stopSpinning();
                viewBinding.placeholder.progressWheel.setVisibility(View.GONE);
                // Untyped answers (type 0) are split by whether they carry a PAnswer: an empty one
                // becomes type 18, otherwise type 20, and every other type passes through
                // unchanged.
                for (Feed answer : answers) {
                    if (answer.getType() == 0) {
                        if (TextUtils.isEmpty(answer.getPAnswer()))
                            answer.setType(18);
                        else
                            answer.setType(20);
                    }
                }
                // An empty response returns before feeds is cleared and before reloadPending is
                // reset, so earlier items stay in feeds while the nothing_here_yet placeholder is
                // shown, and onResume will still reload if reloadPending was set.
                if (answers.size() == 0) {
                    viewBinding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                    viewBinding.placeholder.tvPlaceholder.setText(R.string.nothing_here_yet);
                    return;
                }

                reloadPending = false;
                feeds.clear();


                // The synthetic items go into answers itself, so the cache and allFeeds receive
                // them too; the 1002 item always takes index 0.
                if (!hasType1002Added) {
                    Feed feedType1002 = new Feed();
                    feedType1002.setType(1002);
                    answers.add(0, feedType1002);
                    hasType1002Added = true;
                }
                // An empty response has already returned and the 1002 item was just added, so the
                // list normally has at least two entries here and 1007 lands at index 1; for
                // example [1002, a] becomes [1002, 1007, a].
                if (!hasType1007Added) {
                    Feed feedType1007 = new Feed();
                    feedType1007.setType(1007);
                    if (answers.size() > 1) {
                        answers.add(1, feedType1007);
                    } else {
                        answers.add(feedType1007);
                    }
                    hasType1007Added = true;
                }

                // The 1001 item goes at index 5 when there are more than five entries, otherwise
                // at the end. With 10 server answers the list is 12 long here, so 1001 becomes the
                // sixth entry; with 2 answers, [1002, 1007, a, b] just gets 1001 appended.
                if (!hasType1001Added) {
                    Feed feedType1001 = new Feed();
                    feedType1001.setType(1001);
                    if (answers.size() > 5) {
                        answers.add(5, feedType1001);
                    } else {
                        answers.add(feedType1001);
                    }
                    hasType1001Added = true;
                }
                // ncount is how many items the adapter shows before View more: 8 for subscribers
                // and 10 for everyone else.
                int ncount = 8;
                if (!isSubscribed) {
                    ncount = 10;
                    String bannerJson = prefs.getString("banner_data", "");
                    // The banner item (type 1006) is added only for unsubscribed users whose
                    // banner_data preference holds a non-empty string. With more than five entries
                    // it goes at index 4, which pushes the 1001 item from index 5 to 6; for
                    // example, 10 answers give 13 entries before this step and 14 after it.
                    if (!hasBannerAdded && !TextUtils.isEmpty(bannerJson)) {
                        Feed bannerFeeds = new Feed();
                        bannerFeeds.setType(1006);
                        if (answers.size() > 5) {
                            answers.add(4, bannerFeeds);
                        } else
                            answers.add(bannerFeeds);
                        hasBannerAdded = true;
                    }
                }

                // feeds, allFeeds and the cache all receive the same rewritten list, so a later
                // filter or cached load also sees the synthetic items.
                feeds.addAll(answers);
                allFeeds.clear();
                allFeeds.addAll(answers);
                // Caps the visible count. In the 14-entry example with ncount 10, the card reads
                // View 4 more and the adapter shows 10 items; with 5 entries, ncount drops to 5
                // and the card is hidden.
                if (feeds.size() <= ncount) {
                    ncount = feeds.size();
                    viewBinding.viewAllCard.setVisibility(View.GONE);
                } else {
                    viewBinding.tvViewAll.setText("View " + (feeds.size() - ncount) + " more");
                    viewBinding.viewAllCard.setVisibility(View.VISIBLE);
                }
                topAnswersAdapter.setItemCount(ncount);
                topAnswersAdapter.notifyDataSetChanged();
                // Saving comes after the UI update; saveFeeds skips the write if the fragment has
                // been detached by the time the response arrives.
                saveFeeds(answers);
                viewBinding.placeholder.rlPlaceholder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Matches each item's filter string against the given type, ignoring case; null items and
     * items with an empty filter are skipped, so an unknown type yields an empty list. It always
     * reads allFeeds, so a result is never narrowed by an earlier filter.
     */
    private ArrayList<Feed> filterFeedsByType(String type) {
        ArrayList<Feed> filteredFeeds = new ArrayList<>();
        for (Feed feed : allFeeds) {
            if (feed != null && !TextUtils.isEmpty(feed.getFilter()) && feed.getFilter().equalsIgnoreCase(type))
                filteredFeeds.add(feed);
        }
        return filteredFeeds;
    }

    /**
     * Keeps one cached row, id 1, that holds the whole list as Gson JSON. It first queries that
     * row's URI: no cursor or no rows means an insert on the directory URI, otherwise the row is
     * updated, so each save replaces the previous cache instead of adding rows.
     */
    private void saveFeeds(ArrayList<Feed> feeds) {
        // The guard is needed because this runs from a network callback and needs the activity's
        // ContentResolver.
        if (!isAdded() || getActivity() == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(feeds);
        ContentValues values = new ContentValues();
        values.put("_id", String.valueOf(1));
        values.put("feed_data", json);
        Uri uriDir = ActivityFeedContract.ActivityFeedOffline.contentUri;
        Uri uri = Uri.withAppendedPath(uriDir, String.valueOf(1));
        String[] projection = new String[]{"feed_data"};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);

        // The cursor only tests whether the row exists and is closed on both paths before the
        // write.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            getActivity().getContentResolver().insert(uriDir, values);
        } else {
            cursor.close();
            getActivity().getContentResolver().update(uri, values, null, null);
        }

    }


    /**
     * Modal error dialog with a single accept button; setCancelable(false) stops back presses and
     * outside touches from closing it, so only the button dismisses it.
     */
    private void showMessageDialog(String msg) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        Class400ErrorDialogBinding binding = Class400ErrorDialogBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        binding.tvHeader.setText(R.string.snap);
        binding.tvTitle.setText(msg);
        binding.tvAccept.setOnClickListener(view -> dialog.dismiss());
        Window window = dialog.getWindow();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Loads the featured carousel: entries with neither a title nor a qTitle are dropped, and the
     * carousel is shown only if something remains. A failure leaves the carousel exactly as it
     * was.
     */
    private void apiCallForFeaturedContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getUserStaticContent(commonParams.getMap())
                .enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(), "Get_UserStaticContent_CatId", commonParams.toString()) {
            @Override
            public void success(HomeFeedResponse feedResponse) {

                if (feedResponse.getFeedList() != null) {
                    // Iterator.remove is used because removing from the list inside a for-each
                    // loop would throw ConcurrentModificationException.
                    for (Iterator<Feed> iterator = feedResponse.getFeedList().iterator(); iterator.hasNext(); ) {
                        Feed feed = iterator.next();
                        if (TextUtils.isEmpty(feed.getTitle()) && TextUtils.isEmpty(feed.getQTitle()))
                            iterator.remove();
                    }
                }
                // Clearing before refilling stops repeated refreshes from duplicating carousel
                // items; when nothing is left, the adapter is not notified, but the whole section
                // is hidden.
                featuredFeeds.clear();
                if (feedResponse.getFeedList() != null && feedResponse.getFeedList().size() != 0) {
                    featuredFeeds.addAll(feedResponse.getFeedList());
                    featuredAdapter.notifyDataSetChanged();
                    viewBinding.featuredContent.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.featuredContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(com.valmerix.retrofit2.APIError error) {

            }
        });
    }

    /**
     * Sends the name entered in the create dialog. A successful response can still carry status
     * 400, which is shown as a message dialog; any other status opens InviteLinkActivity with the
     * new class id, invite link and name. Network failures are ignored without feedback.
     */
    public void createClassGroup(String className) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("className", className)
                .build();

        RestClient.getNewApiInterface().createClassGroup(commonParams.getMap())
                .enqueue(new ResponseResolver<CreateClassResponse>(getActivity(),"Class_CreateClass",commonParams.toString()) {
            @Override
            public void success(CreateClassResponse createClassResponse) {

                if (createClassResponse.getStatus() == 400) {
                    showMessageDialog(createClassResponse.getMessage());
                } else {
                    Intent intent = new Intent(getActivity(), InviteLinkActivity.class);
                    intent.putExtra("classId", createClassResponse.getClassId());
                    intent.putExtra("classInviteLink", createClassResponse.getInviteLink());
                    intent.putExtra("className",className);
                    // Request code 55 is shared with the class launch in onClassSelected;
                    // onActivityResult reloads the feed when either activity returns RESULT_OK.
                    startActivityForResult(intent, 55);
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Public entry point that reloads only the answer list; the featured carousel is not refetched
     * here.
     */
    public void refresh(){
        loadTopAnswers();
    }

    // Removes the banner and streak items once content is purchased
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        // Registered in onCreateView and unregistered in onDestroyView for the content_purchased
        // action. It removes items of type 1006 and 59 from feeds only, so allFeeds still holds
        // them, and a later filter change or restore can show them again.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (feeds == null || feeds.size() == 0)
                return;
            for (Iterator<Feed> iterator = feeds.iterator(); iterator.hasNext(); ) {
                Feed feed = iterator.next();
                if (feed.getType() == 1006 || feed.getType() == 59)
                    iterator.remove();
            }
            topAnswersAdapter.notifyDataSetChanged();
        }
    };

    //Create new class dialog
    public void showCreateGroupDialog() {
        // Returns early without a host activity, because the dialog needs it as its context. The
        // dialog is cancelable, and an empty or whitespace-only name keeps it open with a toast
        // instead of sending a request.
        if (getActivity() == null) return;
        analytics.logEvent("Discuss_Groups_create_icon", null);
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        CreateClassGroupDialogBinding binding = CreateClassGroupDialogBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.btnCreate.setOnClickListener(v -> {
            analytics.logEvent("gp_create_popup_create", null);
            String className = binding.classGroupName.getText().toString().trim();

            // The dialog is dismissed right after the request is enqueued, before any response, so
            // server errors appear through showMessageDialog rather than in this dialog.
            if (!className.isEmpty()) {
                createClassGroup(className);
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), R.string.enter_class_name_error_text, Toast.LENGTH_SHORT).show();
            }
        });
        binding.decline.setOnClickListener(v -> {
            analytics.logEvent("gp_create_popup_cancel", null);
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * A class id of -1 marks the list's create entry and opens the create dialog; any other id
     * opens the group screen with that id, invite URL and name, using the fade transition.
     */
    @Override
    public void onClassSelected(int adapterPosition, MyAllClasses selectedClass) {
        if (selectedClass.getClassId() == -1) {
            showCreateGroupDialog();
        } else {
            analytics.logEvent("Discuss_Groups_click",null);
            Intent intent = new Intent(getActivity(), LeaderBoardGroupActivity.class);
            intent.putExtra("classId", selectedClass.getClassId());
            intent.putExtra("classInviteLink",selectedClass.getInviteURL());
            intent.putExtra("ClassGroupName", selectedClass.getName());
            startActivityForResult(intent, 55);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreateGroupClick() {
        showCreateGroupDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 55 is handled, and only a RESULT_OK result reloads, so cancelled returns
        // keep the current list.
        if (requestCode == 55) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        }
    }

    /**
     * Implements single-choice filtering over six checkboxes. Checking a type box first unchecks
     * the others, which fires their listeners and may restore feeds from allFeeds; only then is
     * feeds cleared and refilled from filterFeedsByType, so the filtered result is what remains.
     * Unchecking a type box restores the full list.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards against callbacks while detached, since every branch resolves colours through
        // getActivity().
        if (!isAdded() || getActivity() == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.cbAll: // Restore the unfiltered list
                if (isChecked) {
                    // Equal sizes are taken to mean feeds already holds the full list, so it is
                    // rebuilt only when a filter had shrunk it.
                    if (allFeeds.size() != feeds.size()) {
                        feeds.clear();
                        topAnswersAdapter.notifyDataSetChanged();
                        feeds.addAll(allFeeds);
                        topAnswersAdapter.notifyDataSetChanged();
                    }
                    viewBinding.allCheckBox.setTypeface(null, Typeface.BOLD);
                    viewBinding.allCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    if (topAnswersAdapter != null) {
                        topAnswersAdapter.notifyDataSetChanged();
                    }
                    viewBinding.allCheckBox.setTypeface(null, Typeface.NORMAL);
                    viewBinding.allCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                }
                break;

            case R.id.cbQuestions:
                if (isChecked) {
                    viewBinding.allCheckBox.setChecked(false);
                    viewBinding.docsVideosCheckBox.setChecked(false);
                    viewBinding.coursesCheckBox.setChecked(false);
                    viewBinding.testsCheckBox.setChecked(false);
                    viewBinding.answersCheckBox.setChecked(false);
                    // Because the unchecks above run first, this clear also throws away any
                    // full-list restore that those callbacks performed.
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(filterFeedsByType("question"));
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.questionsCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    viewBinding.questionsCheckBox.setTypeface(null, Typeface.BOLD);
                } else {
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.questionsCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    viewBinding.questionsCheckBox.setTypeface(null, Typeface.NORMAL);
                }
                break;

            case R.id.cbDocsVideos:
                if (isChecked) {
                    viewBinding.allCheckBox.setChecked(false);
                    viewBinding.coursesCheckBox.setChecked(false);
                    viewBinding.testsCheckBox.setChecked(false);
                    viewBinding.questionsCheckBox.setChecked(false);
                    viewBinding.answersCheckBox.setChecked(false);
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    // The docs-and-videos box matches only items whose filter value is doc.
                    feeds.addAll(filterFeedsByType("doc"));
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.docsVideosCheckBox.setTypeface(null, Typeface.BOLD);
                    viewBinding.docsVideosCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.docsVideosCheckBox.setTypeface(null, Typeface.NORMAL);
                    viewBinding.docsVideosCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                }
                break;
            case R.id.cbCourses:
                if (isChecked) {
                    viewBinding.allCheckBox.setChecked(false);
                    viewBinding.docsVideosCheckBox.setChecked(false);
                    viewBinding.testsCheckBox.setChecked(false);
                    viewBinding.questionsCheckBox.setChecked(false);
                    viewBinding.answersCheckBox.setChecked(false);
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(filterFeedsByType("course"));
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.coursesCheckBox.setTypeface(null, Typeface.BOLD);
                    viewBinding.coursesCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.coursesCheckBox.setTypeface(null, Typeface.NORMAL);
                    viewBinding.coursesCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                }
                break;
            case R.id.cbTests:
                if (isChecked) {
                    viewBinding.allCheckBox.setChecked(false);
                    viewBinding.docsVideosCheckBox.setChecked(false);
                    viewBinding.coursesCheckBox.setChecked(false);
                    viewBinding.questionsCheckBox.setChecked(false);
                    viewBinding.answersCheckBox.setChecked(false);
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(filterFeedsByType("test"));
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.testsCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    viewBinding.testsCheckBox.setTypeface(null, Typeface.BOLD);
                } else {
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.testsCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    viewBinding.testsCheckBox.setTypeface(null, Typeface.NORMAL);
                }
                break;
            case R.id.cbAnswers:
                if (isChecked) {

                    viewBinding.allCheckBox.setChecked(false);
                    viewBinding.docsVideosCheckBox.setChecked(false);
                    viewBinding.coursesCheckBox.setChecked(false);
                    viewBinding.testsCheckBox.setChecked(false);
                    viewBinding.questionsCheckBox.setChecked(false);
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(filterFeedsByType("answer"));
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.answersCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    viewBinding.answersCheckBox.setTypeface(null, Typeface.BOLD);
                } else {
                    feeds.clear();
                    topAnswersAdapter.notifyDataSetChanged();
                    feeds.addAll(allFeeds);
                    topAnswersAdapter.notifyDataSetChanged();
                    viewBinding.answersCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    viewBinding.answersCheckBox.setTypeface(null, Typeface.NORMAL);
                }
                break;
        }
    }

    /**
     * Handles clicks for view all, the profile image, posting and try again; the swipe-to-refresh
     * listener also reaches the try-again case through performClick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvViewAll: //show all Feeds on Click view all
                // Expanding lifts the adapter's item cap to the full size of feeds and hides the
                // card; the card comes back only on the next successful load.
                viewBinding.viewAllCard.setVisibility(View.GONE);
                topAnswersAdapter.setItemCount(feeds.size());
                topAnswersAdapter.notifyDataSetChanged();
                break;
            case R.id.ivUserImage:
                CourseNavigator.openUserProfile(getActivity(), String.valueOf(userSession.getUserId()));
                break;

            case R.id.llPost:
                // The sheet offers asking a question or uploading. It cannot be cancelled by back
                // or an outside touch, so the close icon or one of the two options is the only way
                // to dismiss it.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_post_type, null);
                LinearLayout questionButton = dialogView.findViewById(R.id.llQuestionButton);
                LinearLayout uploadButton = dialogView.findViewById(R.id.llUpload);
                ImageView ivClose= dialogView.findViewById(R.id.ivClose);
                questionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), ForumActivity1.class));
                        bottomSheetDialog.dismiss();
                    }
                });

                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), UploadActivity.class));
                        bottomSheetDialog.dismiss();
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.setContentView(dialogView);
                // Showing is skipped when the activity is finishing or destroyed, and any
                // exception thrown by show is swallowed rather than propagated.
                try {
                    if (!this.getActivity().isFinishing() && !this.getActivity().isDestroyed())
                        bottomSheetDialog.show();
                } catch (Exception ignored) {
                }
                break;
            case R.id.tvTryAgain:
                // Shows the refresh spinner at once; either callback of loadTopAnswers turns it
                // off.
                viewBinding.refreshLayout.setRefreshing(true);
                try {
                    // The casts assume holders of these two types sit at positions 0 and 1, where
                    // loadTopAnswers places the 1002 and 1007 items. A holder of another type
                    // throws ClassCastException, which the catch logs, and the reloads below still
                    // run.
                    FeedAdapter2.GroupsHolder groupsHolder = (FeedAdapter2.GroupsHolder) topAnswersRecycler.findViewHolderForAdapterPosition(0);
                    FeedAdapter2.MyClassesHolder myClassesHolder = (FeedAdapter2.MyClassesHolder) topAnswersRecycler.findViewHolderForAdapterPosition(1);
                    if (groupsHolder != null) {
                        topAnswersAdapter.loadChatGroups(groupsHolder);
                    }
                    if (myClassesHolder != null) {
                        topAnswersAdapter.loadMyClasses(myClassesHolder);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Refetches both the answer list and the featured carousel, unlike refresh(),
                // which reloads answers only.
                loadTopAnswers();
                apiCallForFeaturedContent();
                break;
        }
    }


    /**
     * Creates both lists before the adapters so each adapter is built with a non-null list, then
     * wires the refresh, scroll, filter and broadcast listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentFeedBinding.inflate(inflater, container, false);
        feeds = new ArrayList<>();
        allFeeds = new ArrayList<>();
        new ArrayList<>();
        featuredFeeds = new ArrayList<>(); // Carousel

        analytics = FirebaseAnalytics.getInstance(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userSession = new UserSessionStore(getActivity());
        // isSubscribed is only assigned here, so a subscription change takes effect only when the
        // view is next created.
        isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();
        topAnswersRecycler = viewBinding.rvFeed;
        topAnswersRecycler.getRecycledViewPool().setMaxRecycledViews(1, 10);
        viewBinding.rvFeed.setLayoutManager(new LinearLayoutManager(getActivity()));
        topAnswersAdapter = new FeedAdapter2(getActivity(), feeds, "topAnswered",this,this);
        viewBinding.rvFeed.setAdapter(topAnswersAdapter);

        viewBinding.rvFeaturedContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        viewBinding.rvFeaturedContent.setNestedScrollingEnabled(false);
        featuredAdapter = new FeedAdapter(getActivity(), featuredFeeds);
        viewBinding.rvFeaturedContent.setAdapter(featuredAdapter);
        // Pull-to-refresh reuses the try-again handler by simulating a click, which keeps a single
        // reload path.
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewBinding.placeholder.tvTryAgain.performClick();
            }
        });
        viewBinding.refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        viewBinding.mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Logs the category-view event the first time the featured list becomes at least
                // partly visible during a scroll; categoryViewTracked stops it from repeating.
                Rect scrollBounds = new Rect();
                viewBinding.mScroll.getHitRect(scrollBounds);

                if (viewBinding.rvFeaturedContent.getLocalVisibleRect(scrollBounds) && !categoryViewTracked) {
                    analytics.logEvent("Discuss_category_update_view", null);
                    categoryViewTracked = true;
                }
            }
        });

        FeedViewModel userFeedViewModel = new FeedViewModel(getActivity());
        // Emitted items are appended to both lists, and reloadPending is set so onResume fetches
        // fresh data; a null or empty emission changes nothing. The observer is bound to the view
        // lifecycle owner, so it stops when the view does.
        userFeedViewModel.getFeeds().observe(getViewLifecycleOwner(), answers -> {
            if (answers != null && answers.size() != 0) {
                feeds.addAll(answers);
                allFeeds.addAll(answers);
                topAnswersAdapter.notifyDataSetChanged();
                reloadPending = true;
            }
        });

        /**
         *  Code to filter type of questions for Discuss fragment
         */
        viewBinding.allCheckBox.setOnCheckedChangeListener(this);
        viewBinding.docsVideosCheckBox.setOnCheckedChangeListener(this);
        viewBinding.coursesCheckBox.setOnCheckedChangeListener(this);
        viewBinding.testsCheckBox.setOnCheckedChangeListener(this);
        viewBinding.questionsCheckBox.setOnCheckedChangeListener(this);
        viewBinding.answersCheckBox.setOnCheckedChangeListener(this);
        // Registered for the life of the view and paired with the unregister in onDestroyView,
        // because the receiver touches feeds and topAnswersAdapter.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        viewBinding.placeholder.tvTryAgain.setOnClickListener(this);
        viewBinding.viewAllCard.setOnClickListener(this);
        return viewBinding.getRoot();
    }

    /**
     * Unregisters before calling super so no purchase broadcast reaches this receiver once the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when nothing is displayed or when cached items are waiting for a refresh; a
        // non-empty, fresh list is kept on return to the screen without a request.
        if ((feeds != null && feeds.size() == 0) || reloadPending) {
            if (getView() != null && isAdded()) {
                // feeds can only be null here when reloadPending is set, because the first half of
                // the condition requires a non-null list.
                if (feeds == null) {
                    feeds = new ArrayList<>();
                    allFeeds = new ArrayList<>();
                }
                loadTopAnswers();
                apiCallForFeaturedContent();
            }
        }
    }
}
