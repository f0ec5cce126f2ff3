package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout bottomLayout;
    private Handler handler;
    private TextView priceText, originalPriceText;
    private LinearLayout infinityBenefits;
    private LinearLayout reasonsLayout;
    private ProgressWheel progressWheel;
    private LinearLayout fourthContainer;
    private boolean hasShownFeedbackDialog = false;

    // The order of these choices is the order in which the cancellation options are listed.
    final String[] cancelReasons = {
            "I want something else",
            "I am not able to afford this",
            "I will buy later",
            "Show me the payment options",
            "Other Reasons"
    };

    double originalPrice = 0.0, finalPrice = 0.0, finalAmount = 0.0;
    private Dialog couponDialog;
    private boolean couponActive, couponPending, applyEmoney, showAllCourses, scrollToSection, categoryCoursesViewed;
    private String loaderType, categoryId, courseId, categoryName, pageUrl, contactUsFlag, inviteCode,
            darkModeSetting;
    private int uiMode;
    private RelativeLayout loadingLayout;
    private NonScrollExpandableListView faqList;
    private boolean isRedirected;
    FirebaseAnalytics analytics;
    private WebView webView;
    private TextView headerText, amountView, infinityMessage2Text, monthlyCostPrice2Text, yearlyPriceText;
    private double actualAmount;
    private NestedScrollView scrollView;
    AlertDialog alertDialog, alertDialog2;
    private LinearLayout categoryCoursesLayout;
    private CountDownTimer countDownTimer;
    UserSessionStore userSession;

    @Override
    public void onDestroy() {
        // The timer and dialogs are stopped here so they do not keep firing or stay attached to a
        // window that is being destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (couponDialog != null)
            couponDialog.dismiss();
        if (alertDialog != null)
            alertDialog.dismiss();
        if (alertDialog2 != null)
            alertDialog2.dismiss();
        LoginHelper.release();

        getWindow().clearFlags(1024);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new content is loaded into the existing activity, so the scroll position is reset
        // first.
        if (scrollView != null)
            scrollView.N(0, 0);

        // Without extras the earlier field values stay as they are, and loadSubscriptionData still
        // runs below.
        if (intent.getExtras() != null) {
            // Missing ids and names fall back to the string "0", not null.
            categoryId = intent.getExtras().getString("catId", "0");
            categoryName = intent.getExtras().getString("catName", "0");
            courseId = intent.getExtras().getString("courseId", "0");
            scrollToSection = intent.getExtras().getBoolean("scrollTo", false);
            inviteCode = intent.getExtras().getString("inviteCode", "");
            // campaign attribution extras, joined into pageUrl
            String url = intent.getExtras().getString("url", "");
            String source = intent.getExtras().getString("source", "");
            String medium = intent.getExtras().getString("medium", "");
            String campaign = intent.getExtras().getString("campaign", "");
            String ref = intent.getExtras().getString("referrer", "");
            String adText = intent.getExtras().getString("ad_text", "");
            String adId = intent.getExtras().getString("id", "");

            loaderType = intent.getExtras().getString("loader", "");
            applyEmoney = intent.getExtras().getBoolean("apply_emoney");
            contactUsFlag = intent.getExtras().getString("contactUs", "0");
            // Only non-empty extras are joined, each followed by ';', so a segment's position is
            // not fixed. For example, url "a", an empty source and medium "m" give "a;m;". With no
            // campaign extras the result is "".
            StringBuilder pageURL = new StringBuilder();
            if (!TextUtils.isEmpty(url))
                pageURL.append(url).append(";");
            if (!TextUtils.isEmpty(source))
                pageURL.append(source).append(";");
            if (!TextUtils.isEmpty(medium))
                pageURL.append(medium).append(";");
            if (!TextUtils.isEmpty(campaign))
                pageURL.append(campaign).append(";");
            if (!TextUtils.isEmpty(ref))
                pageURL.append(ref).append(";");
            if (!TextUtils.isEmpty(adText))
                pageURL.append(adText).append(";");
            if (!TextUtils.isEmpty(adId))
                pageURL.append(adId).append(";");
            pageUrl = pageURL.toString();
        }

        loadSubscriptionData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process, not just this one. It is paired with
        // resumeTimers in onResume.
        if (webView != null) {
            pauseWebView();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Timers resume before the view itself, which reverses the order used in onPause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    private class SliderPagerAdapter extends PagerAdapter {
        private final ArrayList<Slider> slides;

        SliderPagerAdapter(ArrayList<Slider> slides) {
            this.slides = slides;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the inflated view itself as the page key, so the key is cast
            // straight back to View here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            // Inflate without attaching, because instantiateItem adds the view to the container
            // itself below.
            View view = LayoutInflater.from(SubscriptionPaymentActivity.this).inflate(R.layout.item_view_about_slider, parent, false);
            TextView tvSlideText = view.findViewById(R.id.tvAbout);
            ImageView ivSlideImage = (view.findViewById(R.id.ivAbout));
            Slider currentSlide = slides.get(position);
            tvSlideText.setText(currentSlide.getMainText());

            // Glide rejects loads into an activity that is finishing or destroyed, so the image is
            // skipped in that case and the slide keeps only its text.
            if (!isFinishing())
                Glide.with(SubscriptionPaymentActivity.this).load(currentSlide.getImageResource()).into(ivSlideImage);
            parent.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page key and the view are the same object, so an identity comparison is enough.
            return view == o;
        }
    }

    private class FaqExpandableAdapter extends BaseExpandableListAdapter {
        private ArrayList<String> groups, answers;
        private boolean isGroupListMode;
        int groupCount;

        FaqExpandableAdapter(ArrayList<String> groups, ArrayList<String> answers, boolean isGroupListMode) {
            this.groups = groups;
            this.answers = answers;
            this.isGroupListMode = isGroupListMode;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // In list mode the count follows the groups list, and a null list shows as empty.
            // Otherwise the count comes from setGroupCount, which can show fewer rows than the
            // list holds. It must never exceed groups.size(), or getGroup will throw.
            if (isGroupListMode)
                return groups == null ? 0 : groups.size();
            else
                return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inf = LayoutInflater.from(SubscriptionPaymentActivity.this);
                view = inf.inflate(R.layout.item_view_faq_group, parent, false);
            }
            FrameLayout rlParent = view.findViewById(R.id.rlParent);
            FrameLayout mCardView = (CardView) view.findViewById(R.id.mCardView);

            // Rows in list mode use the dialog background colour, while the inline FAQ uses plain
            // white.
            if (isGroupListMode)
                mCardView.setBackgroundColor(getResources().getColor(R.color.dialog_white));
            else
                mCardView.setBackgroundColor(getResources().getColor(R.color.white));

            // the sixth question is shown faded and locked in this mode
            if (showAllCourses && groupPosition == 5 && !isGroupListMode && (darkModeSetting.equalsIgnoreCase("dark_mode_no") || uiMode == Configuration.UI_MODE_NIGHT_NO)) {
                rlParent.setEnabled(false);
                // Disabling the row and placing a gradient over it is what gives the locked row
                // its faded look.
                rlParent.setForeground(ContextCompat.getDrawable(SubscriptionPaymentActivity.this, R.drawable.ic_white_gradient));
            } else {
                rlParent.setEnabled(true);
                rlParent.setForeground(null);
            }

            TextView title = view.findViewById(R.id.tvFaqQuestion);
            String question = getGroup(groupPosition);
            title.setText(question);
            ImageView ivArrow = view.findViewById(R.id.ivArrow);
            if (isExpanded) {
                ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_20dp_orange);
                String key = "";
                // Analytics keys are tied to row position, not to the question text. Reordering
                // the FAQ list changes what each key reports. Rows past index 11 log an empty key.
                switch (groupPosition) {
                    case 0:
                        key = "Sub_faq_what_is_valmerix_infinity";
                        break;
                    case 1:
                        key = "Sub_faq_is_there_a_limit";
                        break;
                    case 2:
                        key = "Sub_faq_what_is_level_of";
                        break;
                    case 3:
                        key = "Sub_faq_does_valmerix_offer";
                        break;
                    case 4:
                        key = "Sub_faq_will_all_of_the_courses";
                        break;
                    case 5:
                        key = "Sub_faq_do_i_need_to_buy";
                        break;
                    case 6:
                        key = "Sub_faq_should_i_join";
                        break;
                    case 7:
                        key = "Sub_faq_which_all_payment";
                        break;
                    case 8:
                        key = "Sub_faq_i_wasnt_able_to";
                        break;
                    case 9:
                        key = "Sub_faq_can_valmerix_be_used";
                        break;
                    case 10:
                        key = "Sub_faq_why_are_we_charging";
                        break;
                    case 11:
                        key = "Sub_faq_what_all_is_included";
                        break;
                }
                // This runs on every bind of an expanded group, not only when the user taps it.
                Bundle bundle = new Bundle();
                bundle.putString("Question", key);
                analytics.logEvent("Sub_faq", bundle);
                saveSubscriptionPageEvent(question, key);
            } else
                ivArrow.setImageResource(R.drawable.ic_arrow_down_orange);

            return view;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            // The answer is looked up by group position and childPosition is ignored, so each
            // question has one answer. The answers list must run parallel to groups and be at
            // least as long.
            return answers.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inf = LayoutInflater.from(SubscriptionPaymentActivity.this);
                view = inf.inflate(R.layout.item_view_faq_answer, parent, false);
            }
            TextView txtListChild = view.findViewById(R.id.tvFaqAnswer);
            // Newlines become <br> before HTML parsing, because HTML collapses plain line breaks.
            // If parsing fails, the raw string is shown with the <br> tags still in it.
            String dataString = getChild(groupPosition, childPosition).replaceAll("\n", "<br>");

            try {
                Spanned sp = AppUtils.fromHtmlCompat(dataString);
                // trimSequence is applied across the whole span, from 0 to sp.length().
                txtListChild.setText(AppUtils.trimSequence(sp, 0, sp.length()));
            } catch (Exception e) {
                txtListChild.setText(dataString);
            }
            txtListChild.setMovementMethod(LinkMovementMethod.getInstance());
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // This is the exact negation of the lock test in getGroupView, so a faded, locked
            // sixth question reports no children and cannot open. If either condition changes,
            // change the other one too, or the locked row will expand.
            if (!showAllCourses || groupPosition != 5 || isGroupListMode || (!darkModeSetting.equalsIgnoreCase("dark_mode_no") && uiMode != Configuration.UI_MODE_NIGHT_NO))
                return 1;
            return 0;
        }
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
        private ArrayList<Course> courses;
        private ItemClickListener clickListener;
        private int itemCount;

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_vertical, parent, false);
            final CourseViewHolder holder = new CourseViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not when the
                    // holder is created, so it follows rebinding.
                    clickListener.onItemClick(v, holder.k());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
            Course course = courses.get(position);
            // The same guard as in the slider applies here. The placeholder icon covers a missing
            // or still-loading course image.
            if (!isFinishing())
                ((RequestBuilder) ((RequestBuilder) Glide.with(SubscriptionPaymentActivity.this).load(course.getImage()).f()).a0(R.mipmap.no_image_icon)).into(holder.imageView);
            holder.titleView.setText(course.getTitle());
            String includes = AppUtils.getIncludesText(String.valueOf(course.getDocCount()), String.valueOf(course.getQuizCount()), String.valueOf(course.getVidCount()));
            // Only the counts are kept, dropping the "Includes: " prefix that getIncludesText
            // adds.
            holder.courseCountView.setText(includes.replace("Includes: ", ""));
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getItemCount() {
            // The count is held apart from the list and can be lowered through setItemCount to
            // show only the first items. It must not exceed courses.size(), or onBindViewHolder
            // will index past the end.
            return itemCount;
        }

        CourseAdapter(ArrayList<Course> courses, ItemClickListener clickListener) {
            this.courses = courses;
            this.clickListener = clickListener;
            // A null course list starts as zero items.
            itemCount = courses == null ? 0 : courses.size();
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, courseCountView;
            ImageView imageView;

            CourseViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                courseCountView = itemView.findViewById(R.id.tvCourseCount);
                CardView mCardView = itemView.findViewById(R.id.mCardView);
                imageView = itemView.findViewById(R.id.ivCourseImage);
            }
        }
    }
}
