/*
 * Lists the categories of the user's enrolled courses as checkboxes and lets the user mark
 * several, then removes the marked categories' courses through one request. loadEnrolledCategories
 * fills catIdByName and categoryNames from the enrolled-courses call, and the adapter shares that
 * same name list. Taps on rows add or remove category ids in selectedCategoryIds, which drives
 * both the row colours and whether the proceed button shows. The proceed button joins the selected
 * ids and calls removeCategoryCourses, which opens JoinNewCourseActivity on success. Back handling
 * first hides the statement panel and the proceed button before leaving.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveCategoryActivity extends BaseActivity {

    /**
     * The same list instance is handed to CategoryAdapter, so adding to it and notifying the
     * adapter is enough to update the rows.
     */
    private ArrayList<String> categoryNames;
    /**
     * Maps a category name to its id. It also removes duplicate names, since many courses can
     * share one category.
     */
    private HashMap<String, String> catIdByName;
    private CategoryAdapter adapter;
    private RelativeLayout statementLayout;
    private TextView proceedButton;
    private UserSessionStore session;
    /**
     * Holds category ids, not names. Rows look up their id by name to test membership.
     */
    private ArrayList<String> selectedCategoryIds;

    /**
     * ShowCourseProgress 0 asks for the course list without progress data, since only category
     * fields are read here.
     */
    private void loadEnrolledCategories() {
        final CommonParams params = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("UserId", session.getUserId())
        .add("ShowCourseProgress", 0)
        .add("token", session.getToken()).build();

        RestClient.getNewApiInterface()
        .getEnrolledCourses(params.getMap())
        .enqueue(new ResponseResolver<CourseDictionary>(this, true,true, "Course_Enrolled", params.toString()) {
            @Override
            public void success(CourseDictionary dictionary) {
                if (dictionary != null && dictionary.getPurchasedCourses() != null && dictionary.getPurchasedCourses().size() != 0) {
                    // Only the first course seen per category name sets its id. For example,
                    // courses in ("Law", 5), ("Law", 7) and ("Math", 9) give {Law=5, Math=9} and
                    // two rows.
                    for (Course course : new ArrayList<>(dictionary.getPurchasedCourses())) {
                        if (!catIdByName.containsKey(course.getCatName()))
                            catIdByName.put(course.getCatName(), course.getCatId());
                    }
                    // Rows follow HashMap key order, which is not the server order. The names are
                    // appended to the list, not replacing it.
                    categoryNames.addAll(catIdByName.keySet());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Despite its name, catId holds every selected id joined by commas, for example "5,9", as
     * built by the proceed button.
     */
    private void removeCategoryCourses(String catId) {
        final CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", catId)
                .build();
        RestClient.getNewApiInterface()
                .removeEnrolledCategoryCourse(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "RemoveEnrolledCategoryCourse", params.toString()) {
                    @Override
                    public void failure(APIError error) {
                    }

                    @Override
                    public void success(StatusMessage statusMessage) {
                        final Intent intent = new Intent(LeaveCategoryActivity.this, JoinNewCourseActivity.class);
                        intent.putExtra("isFromLeaveActivity", true);
                        intent.putExtra("show_all_courses", false);
                        intent.putExtra("default_selection", false);
                        intent.putExtra("category_notification", false);
                        // Compares how many ids are selected against how many category rows exist.
                        // For example, 2 selected of 2 rows sends true. This activity is not
                        // finished here, so back returns to it.
                        intent.putExtra("removed_all_courses", selectedCategoryIds.size() == categoryNames.size());
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the statement panel is open, back only closes it and the proceed button. The
        // screen closes only on a second press.
        if (statementLayout.getVisibility() == View.VISIBLE) {
            statementLayout.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private final ArrayList<String> categories;

        CategoryAdapter(ArrayList<String> categories) {
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, int position) {
            final String name = categories.get(position);
            holder.checkBox.setText(name);
            // Checked state and colour are derived from selectedCategoryIds on every bind, so a
            // recycled row never keeps another category's state.
            boolean selected = selectedCategoryIds.contains(catIdByName.get(name));
            holder.checkBox.setChecked(selected);
            holder.checkBox.setTextColor(ContextCompat.getColor(LeaveCategoryActivity.this, selected ? R.color.incorrect_red : R.color.almost_black));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.nameContainer.setLayoutParams(layoutParams);

            holder.checkBox.setMinLines(2);

            // toggle the category's selection; the proceed button shows while any is selected
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = catIdByName.get(name);
                    if (selectedCategoryIds.contains(key)) {
                        selectedCategoryIds.remove(key);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setTextColor(ContextCompat.getColor(LeaveCategoryActivity.this, R.color.almost_black));
                    } else {
                        selectedCategoryIds.add(key);
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setTextColor(ContextCompat.getColor(LeaveCategoryActivity.this, R.color.incorrect_red));
                    }
                    if (selectedCategoryIds.size() == 0)
                        proceedButton.setVisibility(View.GONE);
                    else
                        proceedButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(LeaveCategoryActivity.this).inflate(R.layout.item_view_leave_category, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return (categories == null) ? 0 : categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;
            LinearLayout nameContainer;

            CategoryViewHolder(View itemView) {
                super(itemView);

                nameContainer = (LinearLayout) itemView.findViewById(R.id.llSubCategoryName);

                RelativeLayout rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
                checkBox = (CheckBox) itemView.findViewById(R.id.cbCategory);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_leave_category);

        // The collections must exist before the adapter is built and before loading starts, since
        // both use them.
        selectedCategoryIds = new ArrayList<>();
        catIdByName = new HashMap<>();
        session = new UserSessionStore(this);
        categoryNames = new ArrayList<>();

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.change_exam_or_class);

        TextView tvLeave = (TextView) findViewById(R.id.tvLeave);
        TextView tvEnroll = (TextView) findViewById(R.id.tvEnroll);
        proceedButton = (TextView) findViewById(R.id.tvProceed);
        TextView tvStatement = (TextView) findViewById(R.id.tvStatement);
        statementLayout = (RelativeLayout) findViewById(R.id.rlStatement);

        ImageView ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed, except that it finishes directly instead of using the
                // default back behaviour.
                if (statementLayout.getVisibility()==View.VISIBLE) {
                    statementLayout.setVisibility(View.GONE);
                    proceedButton.setVisibility(View.GONE);
                } else
                    finish();
            }
        });

        RecyclerView rvEnrolledCategories = (RecyclerView) findViewById(R.id.rvEnrolledCategories);
        // Nested scrolling is turned off for the list, so it does not run its own nested scroll.
        rvEnrolledCategories.setNestedScrollingEnabled(false);
        rvEnrolledCategories.setLayoutManager(new LinearLayoutManager(this));
        rvEnrolledCategories.setAdapter(adapter = new CategoryAdapter(categoryNames));

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: selected ids [5, 9] become "5,9". No request is sent without a tap, and
                // the button is only visible while at least one id is selected.
                String catIds = TextUtils.join(",", selectedCategoryIds);
                removeCategoryCourses(catIds);
            }
        });


        loadEnrolledCategories();
    }
}
