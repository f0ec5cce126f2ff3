/*
 * Shows FAQ categories fetched from the server, then the questions of the chosen category in an
 * expandable list where each question has exactly one answer row. onCreate calls loadCategories,
 * whose success fills categoryList and adds a trailing "Create a Course" entry. Tapping a category
 * calls loadFaqData, and FaqDataResolver fills the shared faqs, questionIds and questionTexts
 * lists and shows the scroll view. Back and the OK/Retry button clear those lists to return to the
 * categories. An optional "key" extra names a category to open automatically once categories
 * arrive.
 */
package com.valmerix.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.valmerix.callback.LinkClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.KeyValue;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class FAQActivity extends BaseActivity {

    private UserSessionStore userSession;
    /**
     * Passed by reference into the adapter and filled by FaqDataResolver, so they must be cleared
     * and refilled in place. Assigning new lists would leave the adapter showing the old ones.
     */
    ArrayList<String> questionIds, questionTexts;
    FaqExpandableAdapter adapter;
    NestedScrollView scrollView;
    /**
     * A non-empty faqs list means questions are on screen; the back arrow uses that to choose
     * between returning to the categories and finishing.
     */
    ArrayList<KeyValue> faqs;
    /**
     * Loaded categories are appended and never cleared here; the loading placeholder only shows
     * while this list is empty.
     */
    private ArrayList<KeyValue> categories;
    private ProgressWheel progressWheel;
    private LinearLayout noInternetLayout;
    private TextView placeholderText, tryAgainText, titleView;
    private Button okButton;
    private RelativeLayout placeholderLayout;
    private String initialCategory;
    private ImageView backButton;
    ListView categoryList;

    @Override
    public void onBackPressed()
    {
        // System back is routed through the back arrow's listener so both behave the same.
        backButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_faq);

        // Category name to open automatically; it is compared case-insensitively with the category
        // values once they load.
        if (getIntent().getExtras() != null)
            initialCategory = getIntent().getExtras().getString("key", "");

        questionIds = new ArrayList<>();
        questionTexts = new ArrayList<>();
        categories = new ArrayList<>();
        faqs = new ArrayList<>();
        userSession = new UserSessionStore(this);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(R.string.frequently_asked_questions);
        scrollView = findViewById(R.id.mScroll);
        progressWheel = findViewById(R.id.progress_wheel);
        noInternetLayout = findViewById(R.id.llNoInternet);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);
        tryAgainText = findViewById(R.id.tvTryAgain);
        okButton = findViewById(R.id.btnOk);
        // Acts as the Retry button after a failure and as the target of the try-again text: it
        // clears any shown questions and fetches the categories again.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                faqs.clear();
                questionIds.clear();
                questionTexts.clear();
                scrollView.setVisibility(View.GONE);
                // The adapter reads questionIds and questionTexts directly, so it must be notified
                // after they are cleared or it keeps stale rows.
                adapter.notifyDataSetChanged();
                titleView.setText(R.string.frequently_asked_questions);

                loadCategories();
            }
        });
        backButton = findViewById(R.id.ivBackButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Returns from the question view to the category list, or leaves the screen when
                // no questions are showing.
                if(faqs.size() != 0)
                {
                    faqs.clear();
                    questionIds.clear();
                    questionTexts.clear();
                    scrollView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    titleView.setText(R.string.frequently_asked_questions);
                    categoryList.setVisibility(View.VISIBLE);
                }
                else
                    finish();
            }
        });
        categoryList = findViewById(R.id.lvCategories);
        // The groups are questionIds, which hold the KeyValue keys, and the children are
        // questionTexts, which hold the values. So headers show keys and answers show values.
        adapter = new FaqExpandableAdapter(this, questionIds, questionTexts);
        ExpandableListView expandableList = findViewById(R.id.elvFaqs);
        expandableList.setAdapter(adapter);
        loadCategories();
    }

    private void loadCategories() {
        // The quote placeholder and spinner appear only before any categories have loaded.
        if (categories.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            placeholderText.setText(AppUtils.getNextQuote(this));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }
        final CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getFaqCategories(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<KeyValue>>(this, "Faq_Categories", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                placeholderLayout.setVisibility(View.VISIBLE);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);

                // With no connection, the try-again text reuses the OK button's click to reload.
                // Any other error shows its message with the OK button relabelled Retry.
                if(error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    tryAgainText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            okButton.performClick();
                        }
                    });
                }
                else
                {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setText(R.string.retry);
                }
            }

            @Override
            public void success(ArrayList<KeyValue> responseBody) {
                okButton.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);

                // List positions match indices in categories only when categories was empty before
                // this call, because the names below come from responseBody in the same order.
                categories.addAll(responseBody);
                placeholderLayout.setVisibility(View.GONE);
                ArrayList<String> categoryNames = new ArrayList<>();
                for(KeyValue data : responseBody)
                    categoryNames.add(data.getValue());

                // This entry sits at index responseBody.size(), one past the last real category.
                categoryNames.add("Create a Course");

                final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(FAQActivity.this, R.layout.item_view_simple_list_arrow, categoryNames);

                categoryList.setAdapter(categoryAdapter);
                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With 3 categories, positions 0 to 2 load that category's FAQs. Position
                        // 3 fails this check but equals categoryNames.size() - 1 (4 - 1), so it
                        // opens CreateCourseActivity.
                        if (position != -1 && position < categories.size()) {
                            String categoryId = categories.get(position).getKey();
                            String categoryName = categories.get(position).getValue();
                            // A category valued "Fees" gives the title "Fees Questions".
                            titleView.setText(String.format("%s Questions", categoryName));

                            loadFaqData(categoryId);
                        }

                        if (position != -1 && position == categoryNames.size() -  1)
                        {
                            startActivity(new Intent(FAQActivity.this, CreateCourseActivity.class));
                        }
                    }
                });
                // The first category whose value matches initialCategory, ignoring case, is
                // clicked programmatically. The item listener never reads the view argument, so
                // only the position i matters.
                if(!TextUtils.isEmpty(initialCategory)) {
                    for (int i = 0; i < responseBody.size(); i ++) {
                        if (responseBody.get(i).getValue().equalsIgnoreCase(initialCategory)) {
                            categoryList.performItemClick(
                                    categoryList.getChildAt(i),
                                    i,
                                    0);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from a category tap and from FaqDataRetryListener, so a retry repeats exactly the
     * same category request.
     */
    final void loadFaqData(String categoryId)
    {
        final CommonParams params = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", categoryId).build();
        RestClient.getNewApiInterface().getFaqData(params.getMap())
                .enqueue(new FaqDataResolver(this, this, true, false, "Faq_Data", params.toString(), categoryId));
    }

    /**
     * Presents each entry of groups as a question header with a single answer child taken from the
     * same index of children.
     */
    class FaqExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;

        private ArrayList<String> children;

        private ArrayList<String> groups;

        FaqExpandableAdapter(Context context, ArrayList<String> groups, ArrayList<String> children) {
            this.context = context;
            this.groups = groups;
            this.children = children;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return (groups == null) ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each question has exactly one answer row.
            return 1;
        }

        @Override
        public String getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            // childPosition is ignored and the answer is children at groupPosition, so both lists
            // must be the same length and in the same order.
            return children.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_view_faq_group, parent, false);
            }
            final String group = getGroup(groupPosition);
            TextView textView = convertView.findViewById(R.id.tvFaqQuestion);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(group);
            ImageView imageView = convertView.findViewById(R.id.ivArrow);
            // The arrow points up while the group is expanded and down while it is collapsed.
            if (isExpanded)
                imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
            else
                imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_view_faq_answer, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tvFaqAnswer);
            final String child = getChild(groupPosition, childPosition);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Links in the answer text open a share chooser with a fixed message that ends with
            // the tapped link.
            AppUtils.setTextWithLinks(textView, child, new LinkClickListener() {
                @Override
                public void onLinkClick(View v, String link) {
                    String shareBody = "Hey, I am using the StudyNest app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: " + link;
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    FAQActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                }
            });
            textView.setTextIsSelectable(true);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows are not selectable list items, but their text can still be selected
            // because of setTextIsSelectable.
            return false;
        }
    }
}
