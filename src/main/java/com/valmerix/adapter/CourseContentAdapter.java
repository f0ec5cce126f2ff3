/*
 * Shows a course's items as numbered cards and routes each tap to the right screen. Type 1 items
 * are documents or videos, type 2 are quizzes and type 3 are generated tests. The constructor
 * reads the login and subscription state once and builds pageList, a serialized list of the type 1
 * and 2 items that the viewer and the quiz screens use for paging. It also picks the single row
 * that shows the "unlock all" card. onBindViewHolder sets the icon, labels, colours and lock state
 * for each row. Its click handlers check the row's lock label to choose between the payment screen
 * and the content.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CourseContentAdapter extends RecyclerView.Adapter<CourseContentAdapter.ContentViewHolder>{

    /**
     * Serves as the context for Glide, analytics and the session store, and is the activity that
     * starts every follow-up screen, including the startActivityForResult calls.
     */
    private Activity activity;
    private ArrayList<CourseContentList> contents;
    /**
     * Built only once, in the constructor, from the type 1 and 2 entries of contents. Its indexes
     * therefore skip type 3 rows and can differ from adapter positions. Later changes to contents
     * are not reflected in it.
     */
    private ArrayList<ContentPageList> pageList;

    private String subCourseId, courseId, catId, catName, hierarchy, clickSource;
    private FirebaseAnalytics analytics;
    /**
     * Adapter position of the row that carries the unlock-all card; -1 means no row shows it.
     */
    private int firstLockedIndex = -1;
    /**
     * Captured once in the constructor, so a login or purchase made while this adapter is alive
     * shows only after a new adapter is built.
     */
    private boolean isSubscribed, isLoggedIn;

    /**
     * The constructor derives all the cached state that binding depends on, so it must run before
     * any row is bound.
     */
    public CourseContentAdapter(Activity activity, ArrayList<CourseContentList> contents, String subCourseId, String courseId, String catId, String catName, String hierarchy, String clickSource) {

        UserSessionStore session = new UserSessionStore(activity);
        UserData u = session.getUserData();
        // A null UserData counts as not subscribed, so every priced item then shows as locked.
        isSubscribed = u != null && session.getUserData().isSubscribed();
        // A logged-in user is one whose session token is non-empty. A null or empty token sends
        // every tap to the sign-up popup instead.
        isLoggedIn = !TextUtils.isEmpty(session.getToken());

        this.activity = activity;
        this.contents = contents;
        this.subCourseId = subCourseId;
        this.courseId = courseId;
        this.catId = catId;
        this.catName = catName;
        this.hierarchy = hierarchy;
        this.clickSource = clickSource;

        analytics = FirebaseAnalytics.getInstance(activity);

        pageList = new ArrayList<>();
        // Type 1 entries keep their own content type and duration, with an empty question field.
        // Type 2 entries are tagged "q" and, for practice quizzes, carry "518400" in place of
        // their time. Type 3 and any other type are left out.
        for (CourseContentList c: contents) {
            if (c.getType() == 1)
                pageList.add(new ContentPageList(c.getConId(), c.getContentType(), c.getQuizId(), c.getTitle(), c.getDuration(), "", subCourseId));
            else if (c.getType() == 2)
                pageList.add(new ContentPageList(c.getConId(), "q", c.getQuizId(), c.getTitle(), (c.isPractise() ? "518400" : c.getTime()), c.getQues(), subCourseId));
        }

        // The scan runs only for lists longer than 8 items, so the ternary always yields 7 and the
        // search starts at the eighth row. For example, with 10 items, prices 0 up to index 7, a
        // price of 50 at index 8 and no subscription, firstLockedIndex becomes 8. A subscribed
        // user never matches, so the value stays -1.
        if (contents.size() > 8)
            for (int i =  contents.size() > 8 ? 7 : 0; i < contents.size(); i++)
                if (Integer.parseInt(contents.get(i).getPrice()) > 0 && !isSubscribed) {
                    // Only the first priced row from index 7 on is taken; the break keeps later
                    // priced rows from moving the card.
                    firstLockedIndex = i;
                    break;
                }
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        CourseContentList content = contents.get(position);
        // The margins are converted from dp to pixels on each bind, so the spacing scales with
        // screen density.
        final int marginTop = ViewUtils.dpToPx(activity, 10);
        final int marginHorizontal = ViewUtils.dpToPx(activity, 8);
        final int marginBottom = ViewUtils.dpToPx(activity, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first row gets a 10dp top margin and the other rows 5dp, so the list starts with a
        // gap below its header while cards stay 10dp apart (5dp bottom plus 5dp top).
        if (position == 0) params.setMargins(marginHorizontal, marginTop, marginHorizontal, marginBottom);
        else params.setMargins(marginHorizontal, marginBottom, marginHorizontal, marginBottom);
        // Start and end margins are also set so the 8dp horizontal inset holds in right-to-left
        // layouts.
        params.setMarginStart(marginHorizontal);
        params.setMarginEnd(marginHorizontal);
        // From the "Course Screen" source, rows show their 1-based number instead of a thumbnail.
        // The comparison ignores case.
        if (clickSource.equalsIgnoreCase("Course Screen")){
            holder.imageView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
        } else {
            holder.numberView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Only the icon depends on the type here. Types other than 1, 2 and 3 keep whatever
            // image the recycled holder last showed.
            switch (content.getType()){
                case 1:{
                    if (!TextUtils.isEmpty(content.getContentType()) && !TextUtils.isEmpty(content.getIconPath()) && activity != null) {
                        // For video content ("v"), the icon path is used as a video id to build a
                        // thumbnail image URL. Any other content type loads the icon path directly
                        // as an image URL.
                        if (content.getContentType().equalsIgnoreCase("v"))
                            Glide.with(activity).load("http://img.youtube.com/vi/" + content.getIconPath() + "/0.jpg").placeholder(R.drawable.ic_doc_new_content_big).centerCrop().dontAnimate().into(holder.imageView);
                        else Glide.with(activity).load(content.getIconPath()).placeholder(R.drawable.ic_doc_new_content_big).centerCrop().dontAnimate().into(holder.imageView);
                    } else {
                        // The Glide request is cleared before the static drawable is set, so a
                        // pending load from the holder's previous row cannot overwrite it later.
                        Glide.with(activity).clear(holder.imageView);
                        holder.imageView.setImageResource(R.drawable.ic_doc_new_content_big);
                    }
                } break;
                case 2:
                case 3:{
                    Glide.with(activity).clear(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.ic_recom_tests);
                } break;
            }
        }
        holder.cardView.setLayoutParams(params);
        // Numbers are 1-based and zero-padded below 10. Position 0 shows "01." and position 9
        // shows "10.", because the check is made after the increment.
        int num = position;
        num++;
        if (num <= 9) holder.numberView.setText(String.format("0%s.", num));
        else holder.numberView.setText(String.format("%s.", num));
        holder.titleView.setText(content.getTitle());
        // A row is locked when its price is above 0 and the user is not subscribed. Later click
        // handlers read this label's visibility to decide whether to show the paywall.
        if (Integer.parseInt(content.getPrice()) > 0 && !isSubscribed) holder.unlockView.setVisibility(View.VISIBLE);
        else holder.unlockView.setVisibility(View.GONE);

        // Recycled holders hide the card in the else branch, so only the chosen row ever shows it.
        if (firstLockedIndex != -1 && firstLockedIndex == position) {
            holder.unlockCard.setVisibility(View.VISIBLE);
            // The listener captures this bind's content, so the id it sends belongs to the row the
            // card sits on.
            holder.unlockCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isLoggedIn){
                        AppUtils.showSignUpPopup(activity, "Unlock all button");
                    } else {
                        AppUtils.logSubscriptionSource(activity, "Unlock all button");
                        analytics.logEvent("SubCourseScr_Unlock_all_infinity_ad", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", courseId);
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putString("source","Unlock all button");
                        // The item is passed to the payment screen as "did=" plus the content id
                        // for type 1 rows, or "qid=" plus the quiz id for any other type.
                        if (content.getType() == 1)
                            bundle.putString("id", "did="+content.getConId());
                        else bundle.putString("id", "qid="+ content.getQuizId());

                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);

                        // REORDER_TO_FRONT is added only when the permission check passes;
                        // otherwise the intent carries no flags.
                        if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Request code 200 is shared by all three paywall paths, so the host
                        // activity cannot tell them apart by code.
                        activity.startActivityForResult(intent, 200);
                    }
                }
            });
        } else holder.unlockCard.setVisibility(View.GONE);

        // Because && binds tighter than ||, an attempted item is greyed out even when its read
        // status is empty. A read status of exactly "1" also greys it out.
        if (!TextUtils.isEmpty(content.getReadStatus()) && content.getReadStatus().equals("1") || content.getIsAttempted())
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
        else
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));

        if (content.getType() == 1) {
            holder.questionCountView.setVisibility(View.GONE);

            // The content type is read once and reused in the click handler. "c" and "v" count as
            // video, and anything else is treated as a document.
            String cType = content.getContentType();
            if (cType.equalsIgnoreCase("c") || cType.equalsIgnoreCase("v"))
                holder.typeView.setText(R.string.video);
            else
                holder.typeView.setText(R.string.doc);

            // An empty duration hides the time label rather than showing a blank one.
            if (!TextUtils.isEmpty(content.getDuration())) {
                holder.timeView.setText(content.getDuration());
                holder.timeView.setVisibility(View.VISIBLE);
            } else
                holder.timeView.setVisibility(View.GONE);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn){
                        AppUtils.showSignUpPopup(activity, "Course Content");
                    } else {
                        // The lock check repeats !isSubscribed, but the label's visibility already
                        // depends on it from bind time.
                        if (holder.unlockView.getVisibility() == View.VISIBLE && !isSubscribed) {
                            AppUtils.logSubscriptionSource(activity, "Paid Content");
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            bundle.putString("catId", catId);
                            bundle.putString("catName", catName);
                            bundle.putString("source","Paid Content");
                            bundle.putString("id", "did="+content.getConId());
                            // Only "p" and "t" get the locked-document loader text; every other
                            // type, including "c" and "v", gets the locked-video text.
                            if (cType.equalsIgnoreCase("p") || cType.equalsIgnoreCase("t"))
                                bundle.putString("loader", "Locked Document \nPart of ValmeRix Infinity Package");
                            else
                                bundle.putString("loader", "Locked Video \nPart of ValmeRix Infinity Package");

                            Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                            intent.putExtras(bundle);

                            if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivityForResult(intent, 200);
                        } else {
                            // The loop has no break, so the last entry with an equal content id
                            // wins. pos stays -1 when none matches.
                            int pos = -1;
                            for (ContentPageList pl : pageList) {
                                if (content.getConId() == pl.getConId())
                                    pos = pageList.indexOf(pl);
                            }

                            // The row is marked read in memory and recoloured at once, and a local
                            // "test_attempted" broadcast tells in-process listeners that progress
                            // has changed.
                            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                            content.setReadStatus("1");
                            Intent attemptedBroadcast = new Intent("test_attempted");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(attemptedBroadcast);

                            if (cType.equalsIgnoreCase("c") || cType.equalsIgnoreCase("v"))
                                analytics.logEvent("Course_Screen_Video_Click", null);
                            else
                                analytics.logEvent("Course_Screen_Document_Click", null);

                            // The viewer receives the whole serialized pageList together with the
                            // index of this item, so it can move to the neighbouring documents and
                            // videos.
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", pos);
                            bundle.putString("docsVideosList", new Gson().toJson(pageList));
                            bundle.putLong("conId", content.getConId());
                            bundle.putBoolean("isCalledFromCourse", true);
                            bundle.putString("contentType", cType);
                            bundle.putString("click_src", clickSource);
                            bundle.putString("click_src_name", "Course");
                            bundle.putString("catName", catName);
                            Logger.log("docTitle", hierarchy+"");
                            bundle.putString("hierarchy", hierarchy);

                            Intent intent = new Intent(activity, ContentPageActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            AppUtils.logContentClick(activity, clickSource, cType);
                        }
                    }
                }
            });
        } else if (content.getType() == 2) {
            holder.questionCountView.setVisibility(View.VISIBLE);
            holder.questionCountView.setText(String.format("%s ques", content.getQues()));

            // A practice quiz, or one whose time equals "518400", shows the no-time-limit label;
            // others show the time in minutes, such as "30 min".
            if (content.isPractise() || content.getTime().equals("518400"))
                holder.timeView.setText(R.string.no_time_limit);
            else
                holder.timeView.setText(String.format("%s min", content.getTime()));

            // An attempted quiz reuses the labels: the type reads as result, the question count
            // slot shows attempted, and the time is hidden.
            if (content.getIsAttempted()) {
                holder.typeView.setText(R.string.result);
                holder.timeView.setVisibility(View.GONE);
                holder.questionCountView.setText(R.string.attempted);
            } else {
                holder.typeView.setText(R.string.test);
                holder.timeView.setVisibility(View.VISIBLE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn){
                        AppUtils.showSignUpPopup(activity, "Course Content");
                    } else {
                        if (holder.unlockView.getVisibility() == View.VISIBLE && !isSubscribed) {
                            AppUtils.logSubscriptionSource(activity, "Paid Test");
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            bundle.putString("catId", catId);
                            bundle.putString("catName", catName);
                            bundle.putString("source","Paid Test");
                            bundle.putString("loader", "Locked Test \nPart of ValmeRix Infinity Package");
                            bundle.putString("id", "qid="+ content.getQuizId());

                            Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                            intent.putExtras(bundle);

                            if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivityForResult(intent, 200);
                        } else {
                            // Only the practice event requires both the practice flag and time
                            // "518400". Every other quiz is also greyed out on tap, but its read
                            // status is not stored, so a rebind restores the colour unless the
                            // item is attempted.
                            if (content.isPractise() && content.getTime().equals("518400"))
                                analytics.logEvent("Course_Screen_Prctice_Test_Click", null);
                            else {
                                holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                                analytics.logEvent("Course_Screen_OneTime_Test_Click", null);
                            }
                            // Quiz ids are matched ignoring case, and the last match wins; with no
                            // match, -1 is passed on as the position.
                            int pos = -1;
                            for (ContentPageList pl: pageList) {
                                if (content.getQuizId().equalsIgnoreCase(pl.getQuizId()))
                                    pos = pageList.indexOf(pl);
                            }

                            // The instructions screen receives the quiz id, an empty guid, both
                            // course ids and the serialized pageList with this quiz's index.
                            Intent intent = new Intent(activity, TestInstructionsActivity.class);
                            intent.putExtra("quizId", content.getQuizId());
                            intent.putExtra("quizGuid", "");
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("subCourseId", subCourseId);
                            intent.putExtra("docsVideosList", new Gson().toJson(pageList));
                            intent.putExtra("position", pos);
                            activity.startActivity(intent);
                            // The click is logged under the host activity's simple class name.
                            AppUtils.logTestClick(activity, activity.getClass().getSimpleName());
                        }
                    }
                }
            });

        } else if (content.getType() == 3) {
            // Type 3 always shows the question count and the time label.
            holder.questionCountView.setVisibility(View.VISIBLE);
            holder.questionCountView.setText(String.format("%s ques", content.getQues()));
            holder.typeView.setText(R.string.dynamic_test);
            holder.timeView.setText(R.string.no_time_limit);
            holder.timeView.setVisibility(View.VISIBLE);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This event is logged before the login check, so taps from logged-out users
                    // are counted too.
                    analytics.logEvent("SubCourseScr_content_dynamic_test_click", null);
                    if (!isLoggedIn){
                        AppUtils.showSignUpPopup(activity, "Course Content");
                    } else {
                        // The initial value is always overwritten by the switch. The match is
                        // case-sensitive: "Easy" gives 1, "Medium" 2, "Hard" 3, and any other text
                        // gives 0.
                        int quesLevel = 2; // medium
                        switch (content.getContentType()) {
                            case "Easy":
                                quesLevel = 1;
                                break;
                            case "Medium":
                                quesLevel = 2;
                                break;
                            case "Hard":
                                quesLevel = 3;
                                break;
                            default:
                                quesLevel = 0;
                                break;
                        }

                        Intent intent = new Intent(activity, TestActivity.class);
                        // The test screen receives the sub-course id under the "courseId" key. The
                        // question count is parsed from the item's question string into an int.
                        intent.putExtra("courseId", subCourseId);
                        intent.putExtra("count", Integer.parseInt(content.getQues()));
                        intent.putExtra("name", hierarchy);
                        intent.putExtra("quesLevel", quesLevel);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public @NonNull ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_course_content, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound.
        return (contents == null) ? 0 : contents.size();
    }

    /**
     * Looks up every row view once per holder, so binding does no view searches.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        CardView cardView, unlockCard;
        TextView titleView, typeView, questionCountView, timeView,
                numberView, premiumView, unlockView;
        ImageView imageView;

        ContentViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.mCardView);
            unlockCard = itemView.findViewById(R.id.cvUnlock);
            titleView = itemView.findViewById(R.id.tvContentTitle);
            typeView = itemView.findViewById(R.id.tvContentType);
            questionCountView = itemView.findViewById(R.id.tvQuestionCount);
            timeView = itemView.findViewById(R.id.tvTotalTime);
            numberView = itemView.findViewById(R.id.tvNumber);
            premiumView = itemView.findViewById(R.id.tvPremium);
            unlockView = itemView.findViewById(R.id.tvUnlock);
            imageView = itemView.findViewById(R.id.ivCourseImage);
        }
    }

}
